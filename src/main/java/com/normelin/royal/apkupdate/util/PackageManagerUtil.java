/*
 * Reads the running app's own PackageInfo and returns its version name or version code.
 */
package com.normelin.royal.apkupdate.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 当前应用的版本信息
 */
public class PackageManagerUtil {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Any exception, such as the package not being found, becomes null, and the callers
            // turn that into "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPackageVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getPackageVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }
}
