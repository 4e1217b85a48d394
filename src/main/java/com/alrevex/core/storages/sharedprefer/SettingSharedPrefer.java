/*
 * Preference store for the name royal_settings, built on AbstractSharedPrefer with the application
 * object as its context.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.storages.AbstractSharedPrefer;

public class SettingSharedPrefer extends AbstractSharedPrefer {

    @Override
    public Context getContext() {
        return OldBaseApplication.getInstance();
    }

    private static SettingSharedPrefer sharedPrefer;

    public static SettingSharedPrefer getInstance() {
        // Created lazily on the first call; after that the static field is returned as it is, so
        // all callers share one object.
        if (sharedPrefer == null) {
            sharedPrefer = new SettingSharedPrefer();
        }
        return sharedPrefer;
    }

    private static final String PREFER_NAME = "royal_settings";

    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
