/*
 * Backs the store named "upload_shared_preference" by giving the inherited AbstractSharedPrefer
 * the application instance as context and that name. getInstance creates one shared object on the
 * first call and reuses it on later calls.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.storages.AbstractSharedPrefer;

public class UploadSharedPrefer extends AbstractSharedPrefer {
    private static UploadSharedPrefer sharedPrefer;
    private final static String PREFER_NAME = "upload_shared_preference";

    @Override
    public Context getContext() {
        return OldBaseApplication.getInstance();
    }

    public static UploadSharedPrefer getInstance() {
        if (sharedPrefer == null) {
            sharedPrefer = new UploadSharedPrefer();
        }
        return sharedPrefer;
    }

    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
