/*
 * Binds AbstractSharedPrefer to the royal_system_city_window_mask preference name and the
 * application context, exposing one lazily created instance.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.storages.AbstractSharedPrefer;

public class SystemCityWindowSharedPrefer extends AbstractSharedPrefer {

    @Override
    public Context getContext() {
        return OldBaseApplication.getInstance();
    }

    private static SystemCityWindowSharedPrefer sharedPrefer;

    public static SystemCityWindowSharedPrefer getInstance() {
        // Created lazily on the first call, with no locking; afterwards the cached object in the
        // static field is returned to every caller.
        if (sharedPrefer == null) {
            sharedPrefer = new SystemCityWindowSharedPrefer();
        }
        return sharedPrefer;
    }

    private static final String PREFER_NAME = "royal_system_city_window_mask";

    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
