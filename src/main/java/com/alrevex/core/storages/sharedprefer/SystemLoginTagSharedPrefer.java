/*
 * Preference store named royal_system_login_tag, built on AbstractSharedPrefer with the
 * application object as its context.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.storages.AbstractSharedPrefer;

public class SystemLoginTagSharedPrefer extends AbstractSharedPrefer {

    @Override
    public Context getContext() {
        return OldBaseApplication.getInstance();
    }

    private static SystemLoginTagSharedPrefer sharedPrefer;

    public static SystemLoginTagSharedPrefer getInstance() {
        // The first call constructs the instance; all later calls return the same cached object,
        // so callers share its state.
        if (sharedPrefer == null) {
            sharedPrefer = new SystemLoginTagSharedPrefer();
        }
        return sharedPrefer;
    }

    private static final String PREFER_NAME = "royal_system_login_tag";

    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
