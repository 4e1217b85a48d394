/*
 * Gives AbstractSharedPrefer the application context and the preference name royal_chat_bg, and
 * hands out one lazily created instance.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.storages.AbstractSharedPrefer;

public class ChatBgSharedPrefer extends AbstractSharedPrefer {

    @Override
    public Context getContext() {
        return OldBaseApplication.getInstance();
    }

    private static ChatBgSharedPrefer sharedPrefer;

    public static ChatBgSharedPrefer getInstance() {
        // Created on the first call without locking; later calls return the same object, so all
        // callers share its state.
        if (sharedPrefer == null) {
            sharedPrefer = new ChatBgSharedPrefer();
        }
        return sharedPrefer;
    }

    private static final String PREFER_NAME = "royal_chat_bg";

    @Override
    public String getPreferName() {
        return PREFER_NAME;
    }

}
