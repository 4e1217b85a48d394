/*
 * A pull-to-refresh layout that can show its spinner from code via autoRefresh.
 */
package com.elsabex.shoppingmall;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新布局，autoRefresh 在代码中直接显示刷新状态
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    public SwipeRefreshView(Context context) {
        super(context);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 显示刷新圈（不回调 OnRefreshListener） */
    public void autoRefresh() {
        // Posting defers setRefreshing until the view is attached and laid out, so calling this
        // right after creation still shows the spinner.
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        });
    }
}
