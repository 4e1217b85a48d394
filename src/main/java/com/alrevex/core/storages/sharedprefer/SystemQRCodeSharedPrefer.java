/*
 * Binds AbstractSharedPrefer to the royal_system_Ewm preference name and the application context,
 * with one lazily created instance.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.storages.AbstractSharedPrefer;

public class SystemQRCodeSharedPrefer extends AbstractSharedPrefer {

    @Override
    public Context getContext() {
        return OldBaseApplication.getInstance();
    }

    private static SystemQRCodeSharedPrefer sharedPrefer;

    public static SystemQRCodeSharedPrefer getInstance() {
        // Built on the first request and kept in the static field; every later call returns that
        // object without locking.
        if (sharedPrefer == null) {
            sharedPrefer = new SystemQRCodeSharedPrefer();
        }
        return sharedPrefer;
    }

    private static final String PREFER_NAME = "royal_system_Ewm";

    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
