/*
 * Re-exports the shared horizontal pull-to-refresh layout in this package; the constructor passes
 * context and XML attributes straight to the parent.
 */
package com.solveren.views.horizontalrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 横向拉动刷新布局（与外卖首页共用）
 */
public class HorizontalRefreshLayout extends com.normelin.ui.widgets.horizontalrefreshlayout.HorizontalRefreshLayout {

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
