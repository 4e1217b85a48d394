/*
 * Subclass of the shared horizontal refresh header that is built from a context alone and adds no
 * behaviour.
 */
package com.solveren.views.horizontalrefreshlayout;

import android.content.Context;

/**
 * 横向刷新头（与外卖首页共用）
 */
public class NiceRefreshHeader extends com.normelin.ui.widgets.horizontalrefreshlayout.refreshhead.NiceRefreshHeader {

    public NiceRefreshHeader(Context context) {
        super(context);
    }
}
