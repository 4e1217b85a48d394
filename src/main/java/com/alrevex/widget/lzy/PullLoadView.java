/*
 * Vertical LinearLayout that wraps one content view between two tip labels: one held above the top
 * edge by a negative margin, the other placed below the content. When the content cannot scroll
 * further in the drag direction, onInterceptTouchEvent enters header or footer mode. onTouchEvent
 * then scrolls this whole layout to uncover the matching tip. On a release past the tip height,
 * the layout first scrolls back to rest and then fires the matching listener.
 */
package com.alrevex.widget.lzy;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 上下拉加载：内容在顶部时下拉回调 OnHeaderRefreshListener，在底部时上拉回调 OnFooterRefreshListener，
 * 完成后调用 onHeaderRefreshComplete / onFooterRefreshComplete 收回。
 */
public class PullLoadView extends LinearLayout {

    private static final int MODE_NONE = 0;
    private static final int MODE_HEADER = 1;
    private static final int MODE_FOOTER = 2;

    private final int mTouchSlop;
    /**
     * 50dp converted to pixels and rounded; for example, density 2.0 gives 100px. It is both the
     * tip height and the pull distance needed to trigger a callback.
     */
    private final int mTipHeight;
    private TextView mHeaderView;
    private TextView mFooterView;
    /**
     * When true, pulling down never enters header mode.
     */
    private boolean mIsTopPosition;
    /**
     * Set by onInterceptTouchEvent and read by onTouchEvent. It is reset to MODE_NONE on every
     * down event and after each release.
     */
    private int mMode = MODE_NONE;
    private float mDownY;

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullLoadView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullLoadView view);
    }

    public PullLoadView(Context context) {
        this(context, null);
    }

    public PullLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTipHeight = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onFinishInflate() {
        // The tips are added after inflation, so the inflated content already exists and the
        // header can be placed in front of it.
        super.onFinishInflate();
        mHeaderView = createTip("下拉查看上一类");
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mTipHeight);
        // A negative top margin equal to the header's height keeps it just above the visible area
        // until a negative scroll reveals it.
        headerParams.topMargin = -mTipHeight;
        addView(mHeaderView, 0, headerParams);
        mFooterView = createTip("上拉查看下一类");
        // Appended last, so it sits below the content and a positive scroll shows it.
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mTipHeight));
    }

    private TextView createTip(String text) {
        TextView tip = new TextView(getContext());
        tip.setText(text);
        tip.setGravity(Gravity.CENTER);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tip.setTextColor(Color.parseColor("#999999"));
        return tip;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    /**
     * 当前是否是第一类：是时不能下拉
     */
    public void setTopPosition(boolean isTopPosition) {
        mIsTopPosition = isTopPosition;
    }

    public void onHeaderRefreshComplete() {
        finishRefresh();
    }

    public void onFooterRefreshComplete() {
        finishRefresh();
    }

    private void finishRefresh() {
        mMode = MODE_NONE;
        // Scrolling back to 0 hides both tips again; the two public complete methods only reset
        // this state.
        scrollTo(0, 0);
    }

    /**
     * 头部和底部提示之间的内容 View
     */
    private View getContentView() {
        // Returns the first child that is not a tip. With several inflated children, only that
        // first one is checked for scrollability.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                View content = getContentView();
                // Moves smaller than the touch slop are left to the children, so taps and small
                // jitters still reach them.
                if (content == null || Math.abs(dy) < mTouchSlop) {
                    break;
                }
                // canScrollVertically(-1) returning false means the content is at its top, so a
                // downward pull belongs to this layout.
                if (dy > 0 && !mIsTopPosition && mOnHeaderRefreshListener != null
                        && !content.canScrollVertically(-1)) {
                    mMode = MODE_HEADER;
                    // Resetting the start point here makes the pull distance count from where
                    // interception began, not from the original down event.
                    mDownY = ev.getY();
                    return true;
                }
                if (dy < 0 && mOnFooterRefreshListener != null && !content.canScrollVertically(1)) {
                    mMode = MODE_FOOTER;
                    mDownY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == MODE_NONE) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Halving the finger travel adds drag resistance. Example: 250px further down in
                // header mode gives 125, which is clamped to at most two tip heights, so the
                // layout scrolls to -125.
                int distance = (int) ((event.getY() - mDownY) / 2);
                if (mMode == MODE_HEADER) {
                    scrollTo(0, -Math.max(0, Math.min(distance, mTipHeight * 2)));
                } else {
                    // Footer mode mirrors this: upward travel gives a positive scroll in the same
                    // range, and moving back past the start point stays at 0.
                    scrollTo(0, Math.max(0, Math.min(-distance, mTipHeight * 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a 100px tip, a release at scroll -125 triggers and one at -80 does not; a
                // cancel never triggers.
                boolean trigger = Math.abs(getScrollY()) >= mTipHeight && event.getAction() == MotionEvent.ACTION_UP;
                // The mode is saved because finishRefresh resets mMode before the callback is
                // chosen.
                int mode = mMode;
                finishRefresh();
                if (trigger) {
                    // 切换分类很快，不停留在加载状态
                    if (mode == MODE_HEADER) {
                        // Header mode is only entered while a header listener is set.
                        mOnHeaderRefreshListener.onHeaderRefresh(this);
                    } else {
                        mOnFooterRefreshListener.onFooterRefresh(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
