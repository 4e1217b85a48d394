/*
 * Detects the device vendor from Build's manufacturer and brand, lowercased for case-insensitive
 * substring checks, with null fields treated as empty so they never match.
 */
package com.alrevex.utils;

import android.os.Build;

/**
 * 系统 / 厂商判断
 */
public class AppSysUtil {

    /**
     * 是否是华为（含荣耀）手机
     */
    public static boolean isHuaWei() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        return manufacturer.contains("huawei") || brand.contains("huawei") || brand.contains("honor");
    }
}
