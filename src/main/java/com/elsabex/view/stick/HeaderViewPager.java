/*
 * A vertical LinearLayout whose own scrollY, kept between minY (0) and maxY, hides the first child
 * as it grows. It is measured taller than its parent by maxY, so the rest still fills the screen
 * once the header is gone. Every touch goes through dispatchTouchEvent. Vertical moves scroll this
 * layout while the header is not fully hidden, the content is at its top, or the touch began on
 * the header, and the event still reaches the children. Flings run on a Scroller, and
 * computeScroll hands an upward fling's leftover speed to the content through a
 * HeaderScrollHelper.
 */
package com.elsabex.view.stick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 头部可以滚出屏幕的布局：第一个子 View 是头部，向上滑先把头部滚走，再交给 ScrollableContainer 的内容滚动；
 * 内容到顶后向下滑再把头部滚回来。
 */
public class HeaderViewPager extends LinearLayout {

    private static final int DIRECTION_UP = 1;
    private static final int DIRECTION_DOWN = 2;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    /**
     * Helper for the gesture in progress; it points at mMainScrollable or mSubScrollable and is
     * chosen on each ACTION_DOWN.
     */
    private HeaderScrollHelper mScrollable = new HeaderScrollHelper();
    private final HeaderScrollHelper mMainScrollable = mScrollable;
    private final HeaderScrollHelper mSubScrollable = new HeaderScrollHelper();
    private int mSubWidth;
    private boolean mHasSub;
    private VelocityTracker mVelocityTracker;

    private View mHeadView;
    private int mHeadHeight;
    private int maxY = 0;
    private int minY = 0;
    /**
     * The last clamped position set by scrollTo; isStickied, isHeadTop and canPtr compare it with
     * the ends of the range.
     */
    private int mCurY;
    private int topOffset = 0;

    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean verticalScrollFlag = false;
    private int mDirection;
    private int mLastScrollerY;
    private boolean mDisallowIntercept;
    private boolean isClickHead;

    private OnScrollListener onScrollListener;

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer scrollableContainer) {
        mMainScrollable.setCurrentScrollableContainer(scrollableContainer);
        mHasSub = false;
        mScrollable = mMainScrollable;
    }

    /**
     * 左右两个可滚动区域：手指按在左边 subWidth 宽度内时用 subContainer，否则用 mainContainer
     */
    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer mainContainer, int subWidth,
                                              HeaderScrollHelper.ScrollableContainer subContainer) {
        mMainScrollable.setCurrentScrollableContainer(mainContainer);
        mSubScrollable.setCurrentScrollableContainer(subContainer);
        mSubWidth = subWidth;
        mHasSub = subContainer != null;
        mScrollable = mMainScrollable;
    }

    public HeaderScrollHelper getHeaderScrollHelper() {
        return mScrollable;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mHeadView = getChildAt(0);
            if (!mHeadView.isClickable()) {
                mHeadView.setClickable(true);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeadView == null && getChildCount() > 0) {
            mHeadView = getChildAt(0);
        }
        if (mHeadView != null) {
            // MeasureSpec.UNSPECIFIED used as a whole spec is size 0 with unspecified mode, so the
            // header is measured at its natural height.
            measureChildWithMargins(mHeadView, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            mHeadHeight = mHeadView.getMeasuredHeight();
            // Example: a 300px header with topOffset 100 gives maxY 200, leaving 100px of header
            // on screen when stuck; a topOffset above the header height gives 0.
            maxY = Math.max(mHeadHeight - topOffset, 0);
        }
        // The extra maxY pixels are what scrolling reveals at the bottom as the header leaves the
        // top.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        // Recording the flag lets ACTION_MOVE stop moving the header while a child, such as the
        // map or slider views, holds the gesture; it is cleared on each ACTION_DOWN.
        mDisallowIntercept = disallowIntercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float currentX = ev.getX();
        float currentY = ev.getY();
        float shiftX = Math.abs(currentX - mDownX);
        float shiftY = Math.abs(currentY - mDownY);
        float deltaY;
        obtainVelocityTracker(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDisallowIntercept = false;
                verticalScrollFlag = false;
                mDownX = currentX;
                mDownY = currentY;
                mLastY = currentY;
                checkIsClickHead((int) currentY, mHeadHeight, getScrollY());
                // The container is picked by where the finger lands; without a sub container the
                // main one is used.
                mScrollable = mHasSub && currentX < mSubWidth ? mSubScrollable : mMainScrollable;
                mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDisallowIntercept) {
                    break;
                }
                deltaY = mLastY - currentY;
                mLastY = currentY;
                // The axis is settled by whichever displacement from the down point first passes
                // the touch slop and dominates; until then nothing scrolls.
                if (shiftX > mTouchSlop && shiftX > shiftY) {
                    verticalScrollFlag = false;
                } else if (shiftY > mTouchSlop && shiftY > shiftX) {
                    verticalScrollFlag = true;
                }
                if (verticalScrollFlag && (!isStickied() || mScrollable.isTop() || isClickHead)) {
                    // deltaY is positive when the finger moves up, so a move from y 500 to 480
                    // gives 20 and collapses the header by 20px. Adding 0.5 rounds positive
                    // deltas, and downward ones are truncated toward zero.
                    scrollBy(0, (int) (deltaY + 0.5));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (verticalScrollFlag) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    // The value is negated so that a positive value means the finger moved up, the
                    // direction that hides the header.
                    float yVelocity = -mVelocityTracker.getYVelocity();
                    boolean dislowChild = false;
                    if (Math.abs(yVelocity) > mMinimumVelocity) {
                        mDirection = yVelocity > 0 ? DIRECTION_UP : DIRECTION_DOWN;
                        // An upward fling with the header already hidden, or a downward fling with
                        // it fully shown, has nothing to move here, so the release goes only to
                        // the children and they fling themselves.
                        if ((mDirection == DIRECTION_UP && isStickied()) || (!isStickied() && getScrollY() == 0 && mDirection == DIRECTION_DOWN)) {
                            dislowChild = true;
                        } else {
                            // The bounds are left open, because scrollTo clamps every step to the
                            // scroll range.
                            mScroller.fling(0, getScrollY(), 0, (int) yVelocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                            mScroller.computeScrollOffset();
                            mLastScrollerY = getScrollY();
                            invalidate();
                        }
                    }
                    if (!dislowChild && (isClickHead || !isStickied())) {
                        int action = ev.getAction();
                        // When the header was being moved (the touch began on it, or it is not
                        // fully hidden), children get the release as ACTION_CANCEL so they don't
                        // treat it as a click; the original action is restored for the caller.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        boolean dispatchResult = super.dispatchTouchEvent(ev);
                        ev.setAction(action);
                        recycleVelocityTracker();
                        return dispatchResult;
                    }
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(ev);
        // Returning true keeps this layout receiving the rest of the gesture, whatever the
        // children did.
        return true;
    }

    /** 跳过头部滚动处理，直接按普通布局分发事件 */
    public boolean superDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void checkIsClickHead(int downY, int headHeight, int scrollY) {
        // This converts the touch to content coordinates: with scrollY 150 and a touch at y 100
        // the point is 250, which is inside a 300px header.
        isClickHead = ((downY + scrollY) <= headHeight);
    }

    private void obtainVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            final int currY = mScroller.getCurrY();
            if (mDirection == DIRECTION_UP) {
                if (isStickied()) {
                    // Once the header is hidden mid-fling, the remaining distance and time, plus
                    // the scroller's current speed, go to the content, and this scroller stops.
                    int distance = mScroller.getFinalY() - currY;
                    int duration = calcDuration(mScroller.getDuration(), mScroller.timePassed());
                    mScrollable.smoothScrollBy(getScrollerVelocity(distance, duration), distance, duration);
                    mScroller.abortAnimation();
                    return;
                } else {
                    scrollTo(0, currY);
                }
            } else {
                // While the content is not at its top, the scroller keeps running without moving
                // the header, yet mLastScrollerY still advances. The header therefore only takes
                // the steps left once the content reaches the top.
                if (mScrollable.isTop() || isClickHead) {
                    int deltaY = (currY - mLastScrollerY);
                    int toY = getScrollY() + deltaY;
                    scrollTo(0, toY);
                    // Stop as soon as the header is fully shown.
                    if (mCurY <= minY) {
                        mScroller.abortAnimation();
                        return;
                    }
                }
                invalidate();
            }
            mLastScrollerY = currY;
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        int scrollY = getScrollY();
        int toY = scrollY + y;
        // This clamps the target to the range and scrolls by the trimmed amount; View.scrollBy
        // then calls the scrollTo below, which updates mCurY and the listener.
        if (toY >= maxY) {
            toY = maxY;
        } else if (toY <= minY) {
            toY = minY;
        }
        y = toY - scrollY;
        super.scrollBy(x, y);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y >= maxY) {
            y = maxY;
        } else if (y <= minY) {
            y = minY;
        }
        mCurY = y;
        if (onScrollListener != null) {
            // The listener is called on every scrollTo, even when the position does not change.
            onScrollListener.onScroll(y, maxY);
        }
        super.scrollTo(x, y);
    }

    private int getScrollerVelocity(int distance, int duration) {
        if (mScroller == null) {
            return 0;
        }
        return (int) mScroller.getCurrVelocity();
    }

    private int calcDuration(int duration, int timepass) {
        return duration - timepass;
    }

    /** 头部是否已经完全收起 */
    public boolean isStickied() {
        return mCurY == maxY;
    }

    /** 头部完全展开且内容在顶部时才允许下拉刷新 */
    public boolean canPtr() {
        return verticalScrollFlag && mCurY == minY && mScrollable.isTop();
    }

    public boolean isHeadTop() {
        return mCurY == minY;
    }

    public int getMaxY() {
        return maxY;
    }
}
