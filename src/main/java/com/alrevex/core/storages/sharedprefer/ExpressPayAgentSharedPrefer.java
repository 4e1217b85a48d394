/*
 * Binds AbstractSharedPrefer to the application context and to the preference name held in
 * SP_EXPRESSPAYAGENT, with a lazily built shared instance.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;

import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.storages.AbstractSharedPrefer;

public class ExpressPayAgentSharedPrefer extends AbstractSharedPrefer {

    @Override
    public Context getContext() {
        return OldBaseApplication.getInstance();
    }

    private static ExpressPayAgentSharedPrefer instance;

    public static ExpressPayAgentSharedPrefer getInstance() {
        // The outer null check skips the lock once the instance exists. The inner check, under the
        // class lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ExpressPayAgentSharedPrefer.class) {
                if (instance == null) {
                    instance = new ExpressPayAgentSharedPrefer();
                }
            }
        }
        return instance;
    }

    private static final String SP_EXPRESSPAYAGENT = "expressPayAgent";

    @Override
    public String getPreferName() {
        return SP_EXPRESSPAYAGENT;
    }

}
