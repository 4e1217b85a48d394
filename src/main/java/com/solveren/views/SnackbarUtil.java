/*
 * Shows a short Snackbar attached to the activity's content frame, placed at the top, centre or
 * bottom by rewriting its layout gravity and top margin. The public methods differ only in the
 * gravity and margin they pass to show; the title variant uses the theme's action bar height. When
 * there is no content view or no Snackbar can be built, a Toast with the same text is shown.
 */
package com.solveren.views;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

/**
 * Snackbar 提示：可显示在页面顶部、标题栏下方、中间或底部
 */
public class SnackbarUtil {

    private SnackbarUtil() {
    }

    /** 页面顶部 */
    public static void showSnackbarOnHead(Activity activity, String msg) {
        show(activity, msg, Gravity.TOP, 0);
    }

    /** 标题栏下方 */
    public static void showSnackbarOnTitle(Activity activity, String msg) {
        show(activity, msg, Gravity.TOP, titleBarHeight(activity));
    }

    /** 页面中间 */
    public static void showSnackbarOnMiddle(Activity activity, String msg) {
        show(activity, msg, Gravity.CENTER, 0);
    }

    /** 页面底部 */
    public static void showSnackbarOnFoot(Activity activity, String msg) {
        show(activity, msg, Gravity.BOTTOM, 0);
    }

    private static void show(Activity activity, String msg, int gravity, int topMargin) {
        // A null or finishing activity, or a null message, returns without showing anything.
        if (activity == null || activity.isFinishing() || msg == null) {
            return;
        }
        // android.R.id.content is the frame that holds the activity's layout, and the Snackbar is
        // attached from there.
        View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        Snackbar snackbar;
        try {
            snackbar = Snackbar.make(content, msg, Snackbar.LENGTH_SHORT);
        } catch (IllegalArgumentException e) {
            // 页面主题不是 AppCompat 时无法创建 Snackbar，改用 Toast
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        View view = snackbar.getView();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Placement is applied only when the Snackbar view has FrameLayout parameters; the top
        // margin is set, not added, so the centre and bottom variants reset it to 0.
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
            lp.gravity = gravity;
            lp.topMargin = topMargin;
            view.setLayoutParams(lp);
        }
        snackbar.show();
    }

    private static int titleBarHeight(Activity activity) {
        TypedValue tv = new TypedValue();
        // Resolves the theme's actionBarSize and converts it to pixels, e.g. 56dp at density 3
        // gives 168px; a theme without it gives 0, so the bar sits at the very top.
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }
}
