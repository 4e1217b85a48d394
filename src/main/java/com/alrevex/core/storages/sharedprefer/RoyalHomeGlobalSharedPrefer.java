/*
 * Binds AbstractSharedPrefer to the royal_home_global_xml preference name and the application
 * context, and exposes one lazily created instance.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.storages.AbstractSharedPrefer;

public class RoyalHomeGlobalSharedPrefer extends AbstractSharedPrefer {

    @Override
    public Context getContext() {
        return OldBaseApplication.getInstance();
    }

    private static RoyalHomeGlobalSharedPrefer sharedPrefer;

    public static RoyalHomeGlobalSharedPrefer getInstance() {
        // The first caller creates the instance; all later calls return the cached one, so every
        // user shares it.
        if (sharedPrefer == null) {
            sharedPrefer = new RoyalHomeGlobalSharedPrefer();
        }
        return sharedPrefer;
    }

    private static final String PREFER_NAME = "royal_home_global_xml";

    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
