/*
 * Makes ViewPager page vertically: the transformer moves pages along y instead of x, and touch
 * coordinates are swapped so the base class reads vertical drags as horizontal swipes.
 */
package com.elsabex.store.vip.manager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 上下翻页的ViewPager：页面纵向排列，上下滑动切换
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /** 把横向的页面切换变成纵向 */
    private static class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            if (position < -1 || position > 1) {
                view.setAlpha(0);
            } else {
                // At position 0.5 the base pager offsets the page half a width to the right; the x
                // translation cancels that and the y translation puts it half a height down.
                view.setAlpha(1);
                // 抵消默认的横向移动
                view.setTranslationX(view.getWidth() * -position);
                // 改为纵向移动
                view.setTranslationY(position * view.getHeight());
            }
        }
    }

    /** 交换触摸事件的横纵坐标 */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Skipped at zero size to avoid dividing by zero; in a 1080x1920 view, (270, 1440) becomes
        // (810, 480).
        if (width > 0 && height > 0) {
            float newX = (ev.getY() / height) * width;
            float newY = (ev.getX() / width) * height;
            ev.setLocation(newX, newY);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping again restores the original point, since the mapping undoes itself, so children
        // see the real coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
