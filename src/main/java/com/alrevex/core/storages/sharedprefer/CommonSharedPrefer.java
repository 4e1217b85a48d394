/*
 * Preference store, named by PREFER_NAME, that FactoryCache uses for all of its factory_ keys; it
 * binds AbstractSharedPrefer to the application context.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.storages.AbstractSharedPrefer;

public class CommonSharedPrefer extends AbstractSharedPrefer {

    @Override
    public Context getContext() {
        return OldBaseApplication.getInstance();
    }

    private static CommonSharedPrefer sharedPrefer;

    public static CommonSharedPrefer getInstance() {
        // The first call builds the instance lazily with no lock, and every later call reuses it.
        if (sharedPrefer == null) {
            sharedPrefer = new CommonSharedPrefer();
        }
        return sharedPrefer;
    }

    private static final String PREFER_NAME = "xhh_shared_preference";


    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
