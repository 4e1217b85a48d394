/*
 * Scroller that ignores any requested duration and runs every scroll for the value given at
 * construction or through setScrollDuration, so page-change animations take a fixed time.
 */
package com.normelin.ui.widgets.scrollers;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滚动时长的 Scroller，替换 ViewPager 的默认 Scroller 以控制翻页动画时长。
 */
public class DurationScroller extends Scroller {

    private int mScrollDuration;

    public DurationScroller(Context context, Interpolator interpolator, int duration) {
        super(context, interpolator);
        mScrollDuration = duration;
    }

    public void setScrollDuration(int duration) {
        mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is discarded, so callers that pass their own timing still get the
        // stored one.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }
}
