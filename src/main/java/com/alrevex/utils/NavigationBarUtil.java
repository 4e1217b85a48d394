/*
 * Makes the status bar transparent with the layout drawn underneath, using system bar colors on
 * Lollipop and up and the translucent flag on KitKat; older versions are left as they are.
 * setTopHeight sizes a placeholder view to the status bar height so content can sit below it.
 */
package com.alrevex.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class NavigationBarUtil {

    /**
     * 4.4 及以上支持透明状态栏
     */
    public static boolean supportTranparent() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * 状态栏透明，内容延伸到状态栏下面
     */
    public static void setStatusBarTranparent(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag must be cleared and system bar backgrounds enabled, or
            // setStatusBarColor has no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 把占位 View 的高度设为状态栏高度
     */
    public static void setTopHeight(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int height = getStatusBarHeight(view);
        // A view not yet added to a parent has no layout params, so generic MATCH_PARENT ones are
        // made.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    private static int getStatusBarHeight(View view) {
        int resourceId = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return view.getResources().getDimensionPixelSize(resourceId);
        }
        // Fallback when the system dimen isn't found (id 0): 25 dp, e.g. 75 px at density 3.
        return (int) (25 * view.getResources().getDisplayMetrics().density + 0.5f);
    }
}
