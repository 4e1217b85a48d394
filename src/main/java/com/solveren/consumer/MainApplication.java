/*
 * Application class that adds nothing to RoyalApplication's own onCreate startup.
 */
package com.solveren.consumer;

import com.normelin.royal.RoyalApplication;

public class MainApplication extends RoyalApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }


}
