/*
 * Colours the status bar or lets content draw behind it, on Lollipop and later only; earlier
 * versions return without changes. Both setters turn off translucent-status mode and have the
 * window draw the bar background itself. setTranslucentForImageView also lays content out under
 * the bar. It pushes one view down by the bar height and marks it with a tag so repeated calls do
 * not add the height twice.
 */
package com.solveren.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与沉浸式
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * 设置状态栏颜色
     *
     * @param statusBarAlpha 叠加在颜色上的黑色透明度 0-255
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and
        // FLAG_TRANSLUCENT_STATUS is off, so these two steps must come first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
    }

    /**
     * 图片延伸到状态栏下方（状态栏透明），needOffsetView 向下偏移状态栏的高度
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_FULLSCREEN lets content extend under the status bar; this call replaces any
        // system UI flags already set on the decor view.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The bar becomes black at the given alpha, so 0 makes it fully transparent.
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        if (needOffsetView != null) {
            // The view's own id is the tag key, so the mark is kept per view; a view with NO_ID is
            // never marked and is shifted again on every call.
            Object tag = needOffsetView.getTag(needOffsetView.getId());
            if (tag != null && (Boolean) tag) {
                return;
            }
            ViewGroup.LayoutParams params = needOffsetView.getLayoutParams();
            // Only views whose parameters carry margins can be shifted; other views are left alone
            // and unmarked.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                // Adds to the existing margin instead of replacing it, e.g. 16px plus a 72px bar
                // gives 88px.
                lp.topMargin += getStatusBarHeight(activity);
                needOffsetView.setLayoutParams(lp);
                if (needOffsetView.getId() != View.NO_ID) {
                    needOffsetView.setTag(needOffsetView.getId(), true);
                }
            }
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the framework dimen by name; returns 0 if the resource is missing.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Darkens each channel by the factor 1 - alpha/255 and forces full opacity; e.g. 0xFF808080
     * with alpha 128 gives 128 × 0.498 + 0.5, so 64 per channel, giving 0xFF404040.
     */
    private static int calculateStatusColor(int color, int alpha) {
        // With alpha 0 the colour comes back unchanged, keeping its own alpha byte; any other
        // alpha forces it opaque.
        if (alpha == 0) {
            return color;
        }
        float a = 1 - alpha / 255f;
        int red = (int) (((color >> 16) & 0xff) * a + 0.5);
        int green = (int) (((color >> 8) & 0xff) * a + 0.5);
        int blue = (int) ((color & 0xff) * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
