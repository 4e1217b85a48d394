/*
 * Holds the Application and tracks live activities through lifecycle callbacks that init registers
 * on it. Created, started and resumed each move the activity to the end of sActivityList, so the
 * last element is the one most recently brought forward; destroyed removes it. ActivityUtils reads
 * and clears the same list. getApplication, and every helper built on it, throws until init has
 * run.
 */
package com.solveren.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * 工具类初始化：保存 Application，并记录当前打开的 Activity（最后一个为栈顶）
 */
public final class Utils {

    private static Application sApplication;
    /**
     * Package-private so ActivityUtils can read and clear it; it is a plain LinkedList with no
     * locking, changed from lifecycle callbacks.
     */
    static final LinkedList<Activity> sActivityList = new LinkedList<>();

    private static final Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setTopActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            setTopActivity(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTopActivity(activity);
        }

        // Pausing and stopping leave the order alone; an activity stays listed until it is
        // destroyed.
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
            // Removes by equals; this does nothing if finishAllActivities has already cleared the
            // list.
            sActivityList.remove(activity);
        }
    };

    private Utils() {
    }

    /**
     * 在 Application.onCreate 中调用
     */
    public static void init(Application app) {
        // Calling init again unregisters from the earlier Application first, so the callbacks are
        // never registered twice; the activity list is kept.
        if (sApplication != null) {
            sApplication.unregisterActivityLifecycleCallbacks(mCallbacks);
        }
        sApplication = app;
        sApplication.registerActivityLifecycleCallbacks(mCallbacks);
    }

    public static Application getApplication() {
        if (sApplication == null) {
            throw new NullPointerException("u should init first");
        }
        return sApplication;
    }

    public static Context getApplicationContext() {
        return getApplication().getApplicationContext();
    }

    /**
     * Moves the activity to the end only if it is not already last; e.g. with [A, B], resuming B
     * leaves it as is, while resuming A gives [B, A].
     */
    private static void setTopActivity(Activity activity) {
        if (sActivityList.contains(activity)) {
            if (!sActivityList.getLast().equals(activity)) {
                sActivityList.remove(activity);
                sActivityList.addLast(activity);
            }
        } else {
            sActivityList.addLast(activity);
        }
    }
}
