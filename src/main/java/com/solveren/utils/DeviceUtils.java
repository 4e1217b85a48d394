/*
 * Returns the user-visible Android release string from Build.VERSION.RELEASE, such as "9".
 */
package com.solveren.utils;

import android.os.Build;

/**
 * 设备信息
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * 系统版本号，例如 "9"
     */
    public static String getFirmware() {
        return Build.VERSION.RELEASE;
    }
}
