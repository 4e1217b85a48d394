/*
 * Reads the screen's pixel width, pixel height and density once into public static fields.
 */
package com.normelin.royal.apkupdate.manager;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕信息
 */
public class DeviceInfo {

    public static int ScreenWidthPixels;
    public static int ScreenHeightPixels;
    public static float Density;

    static {
        // Runs once at class load from the system Resources, so the values are not updated after
        // rotation or other configuration changes.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        ScreenWidthPixels = dm.widthPixels;
        ScreenHeightPixels = dm.heightPixels;
        Density = dm.density;
    }
}
