/*
 * Preference store named by SP_SHOTCUT, built on AbstractSharedPrefer with the application
 * context.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.storages.AbstractSharedPrefer;

public class ShotCutSharedPrefer extends AbstractSharedPrefer {

    @Override
    public Context getContext() {
        return OldBaseApplication.getInstance();
    }

    private static ShotCutSharedPrefer instance;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ShotCutSharedPrefer() {
    }

    public static ShotCutSharedPrefer getInstance() {
        // The lock is taken only while the instance is still null, and the second check inside it
        // prevents a second creation when two threads arrive together.
        if (instance == null) {
            synchronized (ShotCutSharedPrefer.class) {
                if (instance == null) {
                    instance = new ShotCutSharedPrefer();
                }
            }
        }
        return instance;
    }

    private static final String SP_SHOTCUT = "shotcut";

    @Override
    public String getPreferName() {
        return SP_SHOTCUT;
    }

}
