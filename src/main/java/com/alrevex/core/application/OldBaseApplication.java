/*
 * Application subclass that keeps a static reference to itself, tracks the most recently resumed
 * Activity through lifecycle callbacks, and lazily builds a Handler on the main looper. The
 * instance is stored in attachBaseContext and again in onCreate, so getInstance already works once
 * the base context is attached. The current Activity is held weakly and is cleared only when that
 * same Activity is destroyed.
 */
package com.alrevex.core.application;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * 老代码使用的应用基类：全局实例、当前显示的 Activity、主线程 Handler
 */
public class OldBaseApplication extends BaseApplication {

    private static OldBaseApplication sInstance;

    private static Handler sMainThreadHandler;

    /**
     * A weak reference lets the tracked Activity still be garbage collected; after that, get()
     * returns null.
     */
    private WeakReference<Activity> mCurrentActivity;

    /**
     * A static method that hides BaseApplication.getInstance and returns the narrower type.
     */
    public static OldBaseApplication getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Compares by identity, so destroying an Activity that is no longer the latest
                // resumed one leaves the reference alone.
                if (mCurrentActivity != null && mCurrentActivity.get() == activity) {
                    mCurrentActivity = null;
                }
            }
        });
    }

    /**
     * 当前处于前台（最后 resume）的 Activity，没有时返回 null
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    /**
     * 主线程 Handler
     */
    public Handler getMainThreadHandler() {
        if (sMainThreadHandler == null) {
            sMainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return sMainThreadHandler;
    }
}
