/*
 * Binds AbstractSharedPrefer to the share_wlw_data preference name and the application context,
 * shared through one lazily made instance.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.storages.AbstractSharedPrefer;

public class ShareWlwDataSharedPrefer extends AbstractSharedPrefer {

    @Override
    public Context getContext() {
        return OldBaseApplication.getInstance();
    }

    private static ShareWlwDataSharedPrefer sharedPrefer;

    public static ShareWlwDataSharedPrefer getInstance() {
        // The first call constructs the instance without locking, and every later call returns the
        // same object from the static field.
        if (sharedPrefer == null) {
            sharedPrefer = new ShareWlwDataSharedPrefer();
        }
        return sharedPrefer;
    }

    private static final String PREFER_NAME = "share_wlw_data";

    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
