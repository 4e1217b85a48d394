/*
 * Thin subclass of the alrevex MBaseViewPager that adds nothing; one constructor serves creation
 * in code and the other XML inflation, and both delegate to the parent.
 */
package com.solveren.views.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可自动轮播的ViewPager（消费端沿用 alrevex 的 MBaseViewPager）
 */
public class MBaseViewPager extends com.alrevex.widget.viewpager.MBaseViewPager {

    public MBaseViewPager(Context context) {
        super(context);
    }

    public MBaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
