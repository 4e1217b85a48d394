/*
 * A ViewPager with touch handling switched off, so pages change only from code and, through the
 * one-argument setter, without scroll animation.
 */
package com.solveren.views.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动切换的ViewPager，只能通过 setCurrentItem 切换页面
 */
public class NoHorizontalScrollViewPager extends ViewPager {

    public NoHorizontalScrollViewPager(Context context) {
        super(context);
    }

    public NoHorizontalScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Neither intercepting nor consuming touches leaves them with the child views, so a drag never
     * becomes a page swipe.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Only the one-argument form is overridden, so a caller of setCurrentItem(int, boolean) that
     * passes true still gets the animation.
     */
    @Override
    public void setCurrentItem(int item) {
        // 切换时不做滑动动画
        super.setCurrentItem(item, false);
    }
}
