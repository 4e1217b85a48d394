/*
 * Adds no behaviour of its own: both constructors pass straight to
 * com.elsabex.view.stick.HeaderViewPager, which supplies the layout and scrolling.
 */
package com.alrevex.widget.lzy;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 头部 + 内容的竖直布局，即 {@link com.elsabex.view.stick.HeaderViewPager}（由它完成全部工作）。
 */
public class HeaderViewPager extends com.elsabex.view.stick.HeaderViewPager {

    public HeaderViewPager(Context context) {
        super(context);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
