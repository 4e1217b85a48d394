/*
 * Binds AbstractSharedPrefer to a preference file named count and to the application context, and
 * exposes one shared instance.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.storages.AbstractSharedPrefer;

public class CountSharedPrefer extends AbstractSharedPrefer {

    @Override
    public Context getContext() {
        return OldBaseApplication.getInstance();
    }

    private static CountSharedPrefer sharedPrefer;

    public static CountSharedPrefer getInstance() {
        // Built on first use and cached in the static field; later calls skip construction and
        // return that object.
        if (sharedPrefer == null) {
            sharedPrefer = new CountSharedPrefer();
        }
        return sharedPrefer;
    }

    private static final String PREFER_NAME = "count";

    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
