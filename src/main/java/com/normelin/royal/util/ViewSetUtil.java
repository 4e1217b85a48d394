/*
 * Small view helpers: one sizes a GridView so all adapter items sit in a single horizontal row,
 * and the other turns on a translucent status bar for an activity.
 */
package com.normelin.royal.util;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 控件设置
 */
public class ViewSetUtil {

    /** 横向一行显示的 GridView：每格宽 itemWidth，列数等于条目数 */
    public static void gridViewSpace(ListAdapter adapter, GridView gridView, int itemWidth) {
        // Same as the four-argument form, with no spacing between cells.
        gridViewSpace(adapter, gridView, itemWidth, 0);
    }

    /** 横向一行显示的 GridView：每格宽 itemWidth，格间距 hSpacing，列数等于条目数 */
    public static void gridViewSpace(ListAdapter adapter, GridView gridView, int itemWidth, int hSpacing) {
        if (adapter == null || gridView == null) {
            return;
        }
        int count = adapter.getCount();
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (params != null) {
            // Example: 3 items of width 100 with spacing 10 give 3*100 + 2*10 = 320; with no items
            // the width is 0.
            params.width = count * itemWidth + Math.max(count - 1, 0) * hSpacing;
            gridView.setLayoutParams(params);
        }
        gridView.setColumnWidth(itemWidth);
        gridView.setHorizontalSpacing(hSpacing);
        gridView.setStretchMode(GridView.NO_STRETCH);
        // At least one column is set, so an empty adapter still gets a valid column count.
        gridView.setNumColumns(Math.max(count, 1));
    }

    /** 聊天界面使用透明状态栏 */
    public static void setChatActivityTranslucentStatus(Activity activity) {
        if (activity == null) {
            return;
        }
        // The translucent flag exists only from KitKat on, so older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
