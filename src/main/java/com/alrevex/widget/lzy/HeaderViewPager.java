package com.alrevex.widget.lzy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 头部 + 内容的竖直布局：向上滑动先把第一个子 View（头部）滑出，头部滑出后再交给当前的可滚动 View；
 * 向下滑动时可滚动 View 到顶后再把头部滑回来。
 */
public class HeaderViewPager extends LinearLayout {

    private static final int DIRECTION_UP = 1;
    private static final int DIRECTION_DOWN = 2;

    private final Scroller mScroller;
    private HeaderScrollHelper mScrollable = new HeaderScrollHelper();
    private final HeaderScrollHelper mMainScrollable = mScrollable;
    private final HeaderScrollHelper mSubScrollable = new HeaderScrollHelper();
    private int mSubWidth;
    private boolean mHasSub;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;

    private int mTopOffset = 0;
    private View mHeadView;
    private int mMaxY = 0;
    private final int mMinY = 0;
    private int mCurY;
    private int mDirection;
    private int mLastScrollerY;
    private boolean mDisallowScroll;
    private boolean mVerticalScroll;
    private boolean mIsClickHead;
    private float mDownX;
    private float mDownY;
    private float mLastY;

    private OnScrollListener onScrollListener;

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    /**
     * 头部完全展开且可滚动 View 在顶部时，才允许下拉刷新
     */
    public boolean canPtr() {
        return mCurY == mMinY && mScrollable.isTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mHeadView = getChildCount() > 0 ? getChildAt(0) : null;
        if (mHeadView == null || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            mMaxY = 0;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChildWithMargins(mHeadView, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
        mMaxY = Math.max(0, mHeadView.getMeasuredHeight() - mTopOffset);
        // 高度加上头部可滑出的距离，头部滑出后内容刚好占满
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY));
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
                mDisallowScroll = false;
                mVerticalScroll = false;
                mDownX = currentX;
                mDownY = currentY;
                mLastY = currentY;
                mIsClickHead = mHeadView != null && currentY + getScrollY() <= mHeadView.getBottom();
                mScrollable = mHasSub && currentX < mSubWidth ? mSubScrollable : mMainScrollable;
                mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDisallowScroll) {
                    break;
                }
                deltaY = mLastY - currentY;
                mLastY = currentY;
                if (shiftX > mTouchSlop && shiftX > shiftY) {
                    // 横向滑动（ViewPager 切换）不处理
                    mVerticalScroll = false;
                } else if (shiftY > mTouchSlop && shiftY > shiftX) {
                    mVerticalScroll = true;
                }
                if (mVerticalScroll && (!isStickied() || (mScrollable.isTop() && deltaY < 0) || mIsClickHead)) {
                    // 头部没完全滑出，或内容在顶部且向下拉，由本控件滚动
                    scrollBy(0, (int) (deltaY + 0.5f));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mVerticalScroll && mVelocityTracker != null) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    float yVelocity = -mVelocityTracker.getYVelocity();
                    if (Math.abs(yVelocity) > mMinimumVelocity) {
                        mDirection = yVelocity > 0 ? DIRECTION_UP : DIRECTION_DOWN;
                        if ((mDirection == DIRECTION_UP && isStickied()) || (!isStickied() && getScrollY() == 0
                                && mDirection == DIRECTION_DOWN)) {
                            // 已到边界，惯性交给子 View
                        } else {
                            mScroller.fling(0, getScrollY(), 0, (int) yVelocity, 0, 0,
                                    -Integer.MAX_VALUE, Integer.MAX_VALUE);
                            mScroller.computeScrollOffset();
                            mLastScrollerY = getScrollY();
                            invalidate();
                        }
                    }
                    // 有纵向滑动时，取消子 View 的点击
                    if (shiftY > mTouchSlop || shiftX > mTouchSlop) {
                        int action = ev.getAction();
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        boolean dispatch = super.dispatchTouchEvent(ev);
                        ev.setAction(action);
                        recycleVelocityTracker();
                        return dispatch;
                    }
                }
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        mDisallowScroll = disallowIntercept;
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
                    // 头部已滑出，剩余速度交给可滚动 View
                    int distance = mScroller.getFinalY() - currY;
                    int duration = mScroller.getDuration() - mScroller.timePassed();
                    mScrollable.smoothScrollBy((int) mScroller.getCurrVelocity(), distance, duration);
                    mScroller.abortAnimation();
                    return;
                } else {
                    scrollTo(0, currY);
                }
            } else {
                if (mScrollable.isTop()) {
                    int deltaY = currY - mLastScrollerY;
                    int toY = getScrollY() + deltaY;
                    scrollTo(0, toY);
                    if (mCurY <= mMinY) {
                        mScroller.abortAnimation();
                        return;
                    }
                }
                invalidate();
            }
            mLastScrollerY = currY;
            invalidate();
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        int scrollY = getScrollY();
        int toY = scrollY + y;
        if (toY >= mMaxY) {
            toY = mMaxY;
        } else if (toY <= mMinY) {
            toY = mMinY;
        }
        y = toY - scrollY;
        super.scrollBy(x, y);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y >= mMaxY) {
            y = mMaxY;
        } else if (y <= mMinY) {
            y = mMinY;
        }
        mCurY = y;
        if (onScrollListener != null && mMaxY > 0) {
            onScrollListener.onScroll(y, mMaxY);
        }
        super.scrollTo(x, y);
    }

    /**
     * 头部是否已完全滑出
     */
    private boolean isStickied() {
        return mCurY == mMaxY;
    }
}
