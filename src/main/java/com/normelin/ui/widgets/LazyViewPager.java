package com.normelin.ui.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 配合 LazyPageIndicator 使用的 ViewPager，页面切换事件通过 LazyViewPager.OnPageChangeListener 分发。
 */
public class LazyViewPager extends ViewPager {

    private OnPageChangeListener mLazyListener;

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 只保留一个监听，再次设置时替换前一个。
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        if (mLazyListener != null) {
            removeOnPageChangeListener(mLazyListener);
        }
        mLazyListener = listener;
        if (listener != null) {
            addOnPageChangeListener(listener);
        }
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
