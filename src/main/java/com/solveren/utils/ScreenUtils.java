/*
 * Reports the default display size in pixels through the application context, so Utils.init must
 * have run. Width and height each query the display again.
 */
package com.solveren.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * 屏幕相关
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth() {
        return getScreenSize().x;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight() {
        return getScreenSize().y;
    }

    private static Point getScreenSize() {
        Context context = Utils.getApplicationContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // Without a WindowManager, the resource display metrics are used instead.
        if (wm == null) {
            point.x = context.getResources().getDisplayMetrics().widthPixels;
            point.y = context.getResources().getDisplayMetrics().heightPixels;
        } else {
            // getSize can leave out areas taken by system decorations such as the navigation bar.
            wm.getDefaultDisplay().getSize(point);
        }
        return point;
    }
}
