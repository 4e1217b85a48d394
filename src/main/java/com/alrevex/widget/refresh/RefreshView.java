/*
 * LinearLayout that inserts a HeaderView as its first child and resizes it with finger drags to
 * give pull-to-refresh. dispatchTouchEvent grows the header while RefreshViewHelper reports the
 * content at its top. On release the velocity goes to showScrollAnim, which either settles the
 * header at mMinHeaderHeight and calls onRefresh, or collapses it. completeRefresh collapses it
 * again and clears mRefreshing, and while mRefreshing is set the drag handling is skipped. The
 * header height lives only in its LayoutParams, which every path reads and writes.
 */
package com.alrevex.widget.refresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alrevex.views.R;

public class RefreshView extends LinearLayout {

    private int mTouchSlop;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    //下拉的容器
    private HeaderView mHeaderView;
    //需要滚动的子控件
    private View mScrollView;

    private VelocityTracker mVelocityTracker;
    //down的坐标位置
    private int mDownX;
    private int mDownY;

    //记录当前的坐标位置
    private int mCurrentX;
    /**
     * Y of the previous event; each move adds half the difference from it to the header height.
     */
    private int mCurrentY;
    //headerView的高度范围
    private int mMinHeaderHeight;
    /**
     * The maximum caps how far the header can be pulled; the minimum is both the refresh threshold
     * and the height the header rests at while refreshing.
     */
    private int mMaxHeaderHeight;
    
    private OnRefreshListener mOnRefreshListener;
    /**
     * Set when a refresh starts and cleared only when the collapse animation from completeRefresh
     * ends; while set, pulling is ignored.
     */
    private boolean mRefreshing = false;
    private boolean mRefreshable = false;
    /**
     * When false, every touch is swallowed during a refresh; when true, touches reach the children
     * unchanged.
     */
    private boolean mCanOperateWhileRefreshing = true;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setScrollView(View scrollView) {
        mScrollView = scrollView;
    }

    /**
     * Registering a listener also enables pulling, so setRefreshable(false) must come after it to
     * keep pulling off.
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
        mRefreshable = true;
    }

    public void setRefreshable(boolean refreshable) {
        mRefreshable=refreshable;
    }

    /**
     * The collapse runs even when no refresh is active; mRefreshing is cleared only at the end of
     * that animation.
     */
    public void completeRefresh() {
        refreshEndAnimation();
    }

    public void setCanOperateWhileRefreshing(boolean canOperateWhileRefreshing) {
        mCanOperateWhileRefreshing = canOperateWhileRefreshing;
    }

    public RefreshView(Context context) {
        super(context);
        init();
        // Built in code nothing is inflated, so the header is added here; set the content with
        // setScrollView.
        onFinishInflate();
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated instances get their header in onFinishInflate, which the inflater calls after
        // adding the children.
        init();
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();

        mMaxHeaderHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.refresh_view_max_header_height);
        mMinHeaderHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.refresh_view_min_header_height);
    }

    @Override
    protected void onFinishInflate() {
        // The content must be taken before the header is inserted at index 0, or child 0 would be
        // the header; with no children the content stays null, which isTop treats as at the top.
        if (getChildCount() > 0) {
            mScrollView = getChildAt(0);
        }
        mHeaderView = new HeaderView(getContext());
        // Starts collapsed at height 0; the casts to LinearLayout.LayoutParams elsewhere rely on
        // these params.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        addView(mHeaderView, 0, layoutParams);
        super.onFinishInflate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //正在重置的时候,可以支持滚动,除非用户设置了
        if (!mRefreshing && mRefreshable) {
            // Every event is fed to the velocity tracker so the release speed can be measured on
            // up.
            obtainVelocityTracker(event);
            int rawX = (int) event.getX();
            int rawY = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = rawX;
                    mDownY = rawY;
                    mCurrentX = rawX;
                    mCurrentY = rawY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    LayoutParams layoutParams = (LayoutParams) mHeaderView.getLayoutParams();
                    //只有在scrollView顶部才可以继续往下拉动
                    if (layoutParams.height > 0 || RefreshViewHelper.isTop(mScrollView)) {
                        // Once open, the header follows the finger even if the content is not at
                        // its top; half the movement is applied and clamped to
                        // 0..mMaxHeaderHeight, e.g. height 100 plus a 30 pixel drag down gives
                        // 115.
                        int height = layoutParams.height + (rawY - mCurrentY)/2;
                        if (height < 0) {
                            height = 0;
                        }
                        if (height > mMaxHeaderHeight) {
                            height = mMaxHeaderHeight;
                        }
                        if (layoutParams.height != height) {
                            layoutParams.height = height;
                            mHeaderView.setLayoutParams(layoutParams);
                        }
                    }
                    //计算当前位置
                    mCurrentX = rawX;
                    mCurrentY = rawY;
                    // While the header is open, the move is not passed to super, so the content
                    // does not scroll at the same time.
                    if (layoutParams.height > 0) {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Velocity is in pixels per second, capped at the system maximum fling speed,
                    // and halved before it decides where the header ends up.
                    if (RefreshViewHelper.isTop(mScrollView)) {
                        mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                        int velocityY = (int) mVelocityTracker.getYVelocity();
                        //根据当前的位置和速度决定结束位置
                        showScrollAnim(velocityY / 2);
                        recycleVelocityTracker();
                    }
                    // With the header open, children get a cancel instead of an up, so they end
                    // the gesture without acting on a release.
                    if (mHeaderView.getLayoutParams().height > 0) {
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture counts as a release at zero velocity: an open header
                    // refreshes if at least mMinHeaderHeight, otherwise it collapses.
                    if (mHeaderView.getLayoutParams().height > 0) {
                        showScrollAnim(0);
                    }
                    recycleVelocityTracker();
                    break;
            }
            return super.dispatchTouchEvent(event);
        } else {
            // During a refresh, touches go to children unless mCanOperateWhileRefreshing is false;
            // when pulling is disabled, they always pass through.
            if (mRefreshing && !mCanOperateWhileRefreshing) {
                return false;
            }
            return super.dispatchTouchEvent(event);
        }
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

    //开始刷新这个动作
    public void startRefresh() {
        // Refresh started from code: the header jumps to mMinHeaderHeight without animation and
        // onRefresh runs at once; ignored while disabled or already refreshing.
        if (mRefreshable&&!mRefreshing) {
            mRefreshing = true;
            LayoutParams layoutParams = (LayoutParams) mHeaderView.getLayoutParams();
            layoutParams.height = mMinHeaderHeight;
            mHeaderView.setLayoutParams(layoutParams);
            mHeaderView.setAnimating(true);
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }
        }
    }

    //往下拉 监听松手后的效果
    private void showScrollAnim(long startVelocity) {
        int headerHeight = ((LayoutParams) mHeaderView.getLayoutParams()).height;
        // Projected extra travel is v squared over 20000, always positive; downward velocity adds
        // it and upward subtracts it, e.g. height 120 with v 1000 gives 170, and with v -1000
        // gives 70.
        long distance = startVelocity * startVelocity / 20000;
        ValueAnimator animator;
        if (startVelocity > 0) {
            distance += headerHeight;
        } else {
            distance = headerHeight - distance;
        }
        if (distance < 0) {
            distance = 0;
        }
        if (distance > mMaxHeaderHeight) {
            distance = mMaxHeaderHeight;
        }
        //超过最小高度，进行刷新动作
        if (distance >= mMinHeaderHeight) {
            // With mMinHeaderHeight 150, the 170 case refreshes: the header animates 120 to 170
            // and back to 150, and onRefresh fires at the end; mRefreshing is set at once, so
            // touches stop driving the header mid-animation.
            mRefreshing = true;
            animator = ValueAnimator.ofInt(headerHeight, (int) distance, mMinHeaderHeight);
            mHeaderView.setAnimating(true);
            if (mOnRefreshListener != null) {
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        } else {
            // Below the threshold, a downward fling still overshoots to the projected height
            // before collapsing to 0; otherwise the header drops straight to 0.
            if (startVelocity > 0) {
                animator = ValueAnimator.ofInt(headerHeight, (int) distance, 0);
            } else {
                animator = ValueAnimator.ofInt(headerHeight, 0);
            }
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the value into the header's LayoutParams, and setLayoutParams
                // requests a new layout at that height.
                int animatedValue = (int) animation.getAnimatedValue();
                LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
                lp.height = animatedValue;
                mHeaderView.setLayoutParams(lp);
            }
        });
        // For three-value animations both legs share the 300 ms.
        animator.setDuration(300);
        animator.start();
    }


    private void refreshEndAnimation() {
        // Reversing first makes the cart leave to the right while the header shrinks, rather than
        // sliding back the way it came.
        mHeaderView.setHorizonReverse(true);
        ValueAnimator animator = ValueAnimator.ofInt(((LayoutParams) mHeaderView.getLayoutParams()).height, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
                lp.height = animatedValue;
                mHeaderView.setLayoutParams(lp);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only here does the view accept pulls again; the icons stop and the cart
                // direction resets for the next pull.
                mRefreshing = false;
                mHeaderView.setHorizonReverse(false);
                mHeaderView.setAnimating(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(200);
        animator.start();
    }
}
