/*
 * Preference store named islocation, built on AbstractSharedPrefer with the application context
 * and one lazily created instance.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.storages.AbstractSharedPrefer;

public class IsLocationSharedPrefer extends AbstractSharedPrefer {

    @Override
    public Context getContext() {
        return OldBaseApplication.getInstance();
    }

    private static IsLocationSharedPrefer sharedPrefer;

    public static IsLocationSharedPrefer getInstance() {
        // Created on the first call to getInstance; every later call gets that same object, so
        // callers share its state.
        if (sharedPrefer == null) {
            sharedPrefer = new IsLocationSharedPrefer();
        }
        return sharedPrefer;
    }

    private static final String PREFER_NAME = "islocation";

    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
