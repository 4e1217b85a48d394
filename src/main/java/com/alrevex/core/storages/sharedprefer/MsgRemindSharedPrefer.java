/*
 * Preference store named msgremind, built on AbstractSharedPrefer with the application context and
 * a single shared instance.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.storages.AbstractSharedPrefer;

public class MsgRemindSharedPrefer extends AbstractSharedPrefer {

    @Override
    public Context getContext() {
        return OldBaseApplication.getInstance();
    }

    private static MsgRemindSharedPrefer sharedPrefer;

    public static MsgRemindSharedPrefer getInstance() {
        // Built on the first request and kept in the static field, with no locking; later calls
        // return it unchanged.
        if (sharedPrefer == null) {
            sharedPrefer = new MsgRemindSharedPrefer();
        }
        return sharedPrefer;
    }

    private static final String PREFER_NAME = "msgremind";

    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
