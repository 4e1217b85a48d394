/*
 * Binds AbstractSharedPrefer to the store_register_id preference name and the application context,
 * with one lazily created instance.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.storages.AbstractSharedPrefer;

public class StoreRegisterIdSharedPrefer extends AbstractSharedPrefer {

    @Override
    public Context getContext() {
        return OldBaseApplication.getInstance();
    }

    private static StoreRegisterIdSharedPrefer sharedPrefer;

    public static StoreRegisterIdSharedPrefer getInstance() {
        // Created on the first call without locking; later calls reuse the object held in the
        // static field, so its state is shared.
        if (sharedPrefer == null) {
            sharedPrefer = new StoreRegisterIdSharedPrefer();
        }
        return sharedPrefer;
    }

    private static final String PREFER_NAME = "store_register_id";

    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
