/*
 * Binds AbstractSharedPrefer to the royal_system_login preference file, using the application
 * object as its context.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.storages.AbstractSharedPrefer;

public class LoginSharedPrefer extends AbstractSharedPrefer {


    @Override
    public Context getContext() {
        return OldBaseApplication.getInstance();
    }

    private static LoginSharedPrefer instance;

    public static LoginSharedPrefer getInstance() {
        // Lazy single instance: the first call creates the object and every later call reuses it.
        if (instance == null) {
            instance = new LoginSharedPrefer();
        }
        return instance;
    }

    private static final String PREFER_NAME = "royal_system_login";

    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
