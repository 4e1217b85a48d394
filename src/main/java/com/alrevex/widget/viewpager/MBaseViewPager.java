/*
 * Extends ViewPager with timed auto paging, driven by a main-looper Handler that posts one delayed
 * message and schedules the next after each step. Touch handling pauses paging while a finger is
 * down, and at the first and last page it decides whether the parent may take the drag or the
 * pager jumps to the other end. Page-change speed is set by swapping ViewPager's private scroller,
 * through reflection, for FixedSpeedScroller, whose duration setScrollDuration writes. The pending
 * step is dropped on detach and re-armed on attach while auto scroll is on. canScroll gates manual
 * dragging but not timed steps.
 */
package com.alrevex.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动轮播的 ViewPager：
 * interval 轮播间隔（毫秒），direction 方向（LEFT / RIGHT），cycle 到最后一页后是否回到第一页，
 * stopScrollWhenTouch 触摸时暂停，slideBorderMode 在首尾页继续滑动时的处理，canScroll 是否允许手动滑动。
 */
public class MBaseViewPager extends ViewPager {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    /**
     * 首尾页继续滑动：不处理 / 循环到另一端 / 交给父控件
     */
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    /**
     * This is the only message code. sendScrollMessage removes pending copies first, so at most
     * one step is queued at a time.
     */
    private static final int SCROLL_WHAT = 0;
    private static final int DEFAULT_INTERVAL = 1500;

    private int interval = DEFAULT_INTERVAL;
    private int direction = RIGHT;
    private boolean isCycle = true;
    private boolean stopScrollWhenTouch = true;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean isBorderAnimation = true;
    private boolean canScroll = true;
    private int scrollDuration = -1;

    private boolean isAutoScroll = false;
    private boolean isStopByTouch = false;
    private float downX;
    private FixedSpeedScroller scroller;

    /**
     * Each message pages once and then schedules the next one, so the loop runs until
     * stopAutoScroll or detach removes the pending message. interval is read at every tick, so
     * setInterval applies from the next scheduling.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SCROLL_WHAT) {
                scrollOnce();
                sendScrollMessage(interval);
            }
        }
    };

    public MBaseViewPager(Context context) {
        super(context);
        setViewPagerScroller();
    }

    public MBaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewPagerScroller();
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage(interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    private void sendScrollMessage(long delayTimeInMills) {
        // Removing first means repeated startAutoScroll calls restart the countdown instead of
        // stacking steps.
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
    }

    private void setViewPagerScroller() {
        try {
            // The private mScroller and sInterpolator fields are reached through reflection. If
            // any lookup or set throws, the pager keeps its own scroller and scroller stays null,
            // and setScrollDuration then only stores the value.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // sInterpolator is static, hence get(null). Reusing it means only the duration differs
            // from ordinary paging.
            scroller = new FixedSpeedScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
        }
    }

    /**
     * 按方向滚动一页
     */
    public void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int currentItem = getCurrentItem();
        int totalCount;
        // Paging stops here with no adapter or fewer than two pages. The count is assigned inside
        // the condition, and only when the adapter is present.
        if (adapter == null || (totalCount = adapter.getCount()) <= 1) {
            return;
        }
        // Example with 3 pages: RIGHT from page 2 gives nextItem 3, which equals totalCount, so
        // with cycle on it wraps to page 0. LEFT from page 0 gives -1 and wraps to page 2. Any
        // direction value other than LEFT moves forward.
        int nextItem = (direction == LEFT) ? --currentItem : ++currentItem;
        if (nextItem < 0) {
            if (isCycle) {
                setCurrentItem(totalCount - 1, isBorderAnimation);
            }
        } else if (nextItem == totalCount) {
            if (isCycle) {
                setCurrentItem(0, isBorderAnimation);
            }
        } else {
            // Steps between interior pages always animate; only the wrap-around jumps follow
            // isBorderAnimation.
            setCurrentItem(nextItem, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (stopScrollWhenTouch) {
            // isStopByTouch is set only by a press during active auto scroll. Lifting the finger
            // therefore resumes paging only when the touch itself paused it, not after an explicit
            // stopAutoScroll.
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStopByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
                isStopByTouch = false;
                startAutoScroll();
            }
        }
        if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT || slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
            float touchX = ev.getX();
            if (action == MotionEvent.ACTION_DOWN) {
                downX = touchX;
            }
            int currentItem = getCurrentItem();
            PagerAdapter adapter = getAdapter();
            int pageCount = adapter == null ? 0 : adapter.getCount();
            // A pull past the edge is a rightward or zero move (downX <= x) on the first page, or
            // a leftward or zero move on the last page. downX comes from the most recent
            // ACTION_DOWN.
            if ((currentItem == 0 && downX <= touchX) || (currentItem == pageCount - 1 && downX >= touchX)) {
                if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
                    // The parent is allowed to intercept, so an outer scrolling container can take
                    // over the drag at the edge.
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (pageCount > 1 && downX != touchX) {
                        // pageCount - currentItem - 1 maps one edge to the other: with 5 pages,
                        // page 0 goes to 4 and page 4 goes to 0. The downX != touchX test stops
                        // the bare ACTION_DOWN, or any event without movement, from jumping.
                        setCurrentItem(pageCount - currentItem - 1, isBorderAnimation);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return super.dispatchTouchEvent(ev);
            }
        }
        // Outside the edge cases the parent is asked not to intercept, so horizontal drags stay
        // with the pager.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With canScroll false the pager neither intercepts nor consumes touches, so its children
        // and parent get them. setCurrentItem and auto paging still work.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending step stops the handler from paging a detached view. isAutoScroll is
        // left unchanged so onAttachedToWindow can resume.
        handler.removeMessages(SCROLL_WHAT);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            sendScrollMessage(interval);
        }
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getDirection() {
        // Any stored value other than LEFT reads back as RIGHT, matching how scrollOnce treats it.
        return direction == LEFT ? LEFT : RIGHT;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isStopScrollWhenTouch() {
        return stopScrollWhenTouch;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public int getSlideBorderMode() {
        return slideBorderMode;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public boolean isBorderAnimation() {
        return isBorderAnimation;
    }

    public void setBorderAnimation(boolean isBorderAnimation) {
        this.isBorderAnimation = isBorderAnimation;
    }

    /**
     * 翻页动画时长（毫秒），-1 为 ViewPager 默认
     */
    public int getScrollDuration() {
        return scrollDuration;
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
        // A value of 0 or below makes FixedSpeedScroller fall back to the duration it is asked
        // for, so -1 restores the default timing.
        if (scroller != null) {
            scroller.mDuration = scrollDuration;
        }
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * 可以固定翻页时长的 Scroller
     */
    private static class FixedSpeedScroller extends Scroller {

        /**
         * Override in milliseconds, used only when positive.
         */
        int mDuration = -1;

        FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // ViewPager passes its own computed duration here. A positive mDuration replaces it,
            // for example 600 makes every page change take 600 ms.
            super.startScroll(startX, startY, dx, dy, mDuration > 0 ? mDuration : duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Without an override, this form uses 250 ms, the same as the plain Scroller default.
            super.startScroll(startX, startY, dx, dy, mDuration > 0 ? mDuration : 250);
        }
    }
}
