/*
 * Gives the app one shared store named "alrevex" by passing the application instance as context
 * and that name to the inherited AbstractSharedPrefer logic. getInstance creates the object on the
 * first call and returns the same one after that.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.storages.AbstractSharedPrefer;

/**
 * 全局
 *
 */
public class AlrevexSharedPrefer extends AbstractSharedPrefer {
    private static AlrevexSharedPrefer sharedPrefer;
    private final static String PREFER_NAME = "alrevex";

    @Override
    public Context getContext() {
        return OldBaseApplication.getInstance();
    }

    public static AlrevexSharedPrefer getInstance() {
        if (sharedPrefer == null) {
            sharedPrefer = new AlrevexSharedPrefer();
        }
        return sharedPrefer;
    }

    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
