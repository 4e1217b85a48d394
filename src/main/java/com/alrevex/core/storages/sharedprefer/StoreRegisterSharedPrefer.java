/*
 * Preference store named store_register, built on AbstractSharedPrefer with the application
 * context and one shared instance.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.storages.AbstractSharedPrefer;

public class StoreRegisterSharedPrefer extends AbstractSharedPrefer {

    @Override
    public Context getContext() {
        return OldBaseApplication.getInstance();
    }

    private static StoreRegisterSharedPrefer sharedPrefer;

    public static StoreRegisterSharedPrefer getInstance() {
        // The first call builds the instance, and every later call returns that same cached object
        // from the static field.
        if (sharedPrefer == null) {
            sharedPrefer = new StoreRegisterSharedPrefer();
        }
        return sharedPrefer;
    }

    private static final String PREFER_NAME = "store_register";

    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
