/*
 * Looks up package data through the application context that Utils holds, so each call throws if
 * Utils.init has not run. getAppVersionCode reads this app's own PackageInfo, and launchApp asks
 * the PackageManager for another package's launcher intent and starts it.
 */
package com.solveren.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 应用相关
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * 当前应用包名
     */
    public static String getAppPackageName() {
        return Utils.getApplicationContext().getPackageName();
    }

    /**
     * 当前应用版本号，取不到时为 -1
     */
    public static int getAppVersionCode() {
        Context context = Utils.getApplicationContext();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // -1 stands for "unknown", both for a null PackageInfo and for a package that is not
            // found.
            return pi == null ? -1 : pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 打开指定包名的应用
     */
    public static void launchApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Context context = Utils.getApplicationContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // null when the package is not installed or has no launcher activity; the call then does
        // nothing.
        if (intent == null) {
            return;
        }
        // Needed because the start goes through the application context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
