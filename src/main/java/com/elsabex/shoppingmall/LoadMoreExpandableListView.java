/*
 * An ExpandableListView that adds a footer and asks a listener for more data when the list comes
 * to rest at its last row after an upward finger drag. onTouchEvent records the drag direction in
 * canLoadMore and, at the bottom, stretches the footer's bottom margin. resetFooterHeight then
 * animates that margin back to zero through the Scroller and computeScroll. onScrollStateChanged
 * starts a load once scrolling goes idle, and the loading flag blocks further loads until the
 * caller reports an outcome through setLoadMoreSate or one of the loadState methods. The view
 * installs itself as the real scroll listener and forwards events to any listener the caller sets.
 */
package com.elsabex.shoppingmall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Scroller;

/**
 * 支持滑动到底部自动加载更多的ExpandableListView
 */
public class LoadMoreExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private FooterView footerView;
    private Scroller mScroller;// used for scroll back
    private AbsListView.OnScrollListener mDelegateScrollListener;// user's scroll listener
    private Context context;
    /**
     * -1 means no previous y is saved; onTouchEvent then seeds it from the current event.
     */
    private float mLastY = -1; // save event y
    private int mTouchSlop;
    private static final int SCROLL_DURATION = 400; // smooth scroll duration
    /**
     * Drag distance is divided by this when the footer is stretched, so the footer grows more
     * slowly than the finger moves.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private boolean mFooterReadyAdded = false;
    /**
     * True from startLoadMore until setLoadMoreSate runs; while it is set, further load requests
     * are ignored.
     */
    private boolean loading = false;
    /**
     * Set on each ACTION_MOVE: true only when the finger moved up (deltaY < 0), which is the only
     * case that allows an automatic load.
     */
    private boolean canLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private ILoadMoreListener loadMoreListener;

    public LoadMoreExpandableListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LoadMoreExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LoadMoreExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }


    public void setEnableAutoLoadMore(boolean enableAutoLoadMore) {
        this.enableAutoLoadMore = enableAutoLoadMore;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                if (deltaY < 0) {
                    canLoadMore = true;
                } else {
                    canLoadMore = false;
                }
                mLastY = ev.getRawY();
                // The footer stretches only when the last item is visible, the footer already has
                // a positive bottom margin and the finger moves up. For example, deltaY = -18 adds
                // 18 / 1.8 = 10 px.
                if (getLastVisiblePosition() == getCount() - 1 && footerView.getBottomMargin() > 0
                        && deltaY < 0) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                    footerView.setState(FooterView.STATE_EMPTY);
                }
                break;
            default:
                // Any other action, such as ACTION_UP or ACTION_CANCEL, clears the saved y and
                // springs the footer back if the list is at its end.
                mLastY = -1; // reset
                if (getLastVisiblePosition() == getCount() - 1) {
                    resetFooterHeight();
                }
                break;
        }
        // The event is always passed on, so normal scrolling and group expansion still work.
        return super.onTouchEvent(ev);
    }

    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            // Animates the margin from its current value to 0 over SCROLL_DURATION; computeScroll
            // applies each step.
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin,
                    SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller is running, each frame copies its current y into the footer margin
        // and schedules another frame.
        if (mScroller.computeScrollOffset()) {
            footerView.setBottomMargin(mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    private void updateFooterHeight(float delta) {
        // The float delta is truncated toward zero, so a drag step worth less than one pixel adds
        // nothing.
        int height = footerView.getBottomMargin() + (int) delta;
        footerView.setBottomMargin(height);
    }

    private void init() {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Registers through super because this class's own setOnScrollListener only stores a
        // delegate.
        super.setOnScrollListener(this);
        footerView = new FooterView(context);
        // The footer's fail-click listener retries through startLoadMore and is subject to the
        // same loading guard.
        footerView.setFailClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    private void startLoadMore() {
        if (!loading) {
            loading = true;
            footerView.setState(FooterView.STATE_LOADING);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    /**
     * Every outcome method ends here and clears loading, so the next scroll to the end can load
     * again; the msg overloads apply only the state.
     */
    public void setLoadMoreSate(int state) {
        footerView.setState(state);
        loading = false;
    }
    public void setLoadMoreSate(int state,String msg) {
        footerView.setState(state);
        loading = false;
    }
    public void loadStateSucess() {
        setLoadMoreSate(FooterView.STATE_SUCCESS);
    }

    public void loadStateEmpty() {
        setLoadMoreSate(FooterView.STATE_EMPTY);
    }
    public void loadStateEmpty(String msg) {
        setLoadMoreSate(FooterView.STATE_EMPTY);
    }
    public void loadStateFail() {
        setLoadMoreSate(FooterView.STATE_FAIL);
    }

    public void loadStateLoading() {
        setLoadMoreSate(FooterView.STATE_LOADING);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The footer is added only on the first call, before the adapter is set, so later
        // setAdapter calls do not add it again.
        if (!mFooterReadyAdded) {
            mFooterReadyAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Stores the caller's listener without replacing this view as the real listener; onScroll
        // and onScrollStateChanged forward events to it.
        mDelegateScrollListener = l;
    }

    public void setLoadMoreListener(ILoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mDelegateScrollListener != null) {
            mDelegateScrollListener.onScrollStateChanged(view, scrollState);
        }
        // An automatic load needs the list to be idle, the last drag to have been upward,
        // auto-load to be enabled and the last position to be visible.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && canLoadMore) {
            //滑动到底部，自动加载更多
            if (enableAutoLoadMore) {
                if (getLastVisiblePosition() == getCount() - 1) {
                    //如果自动加载更多，要检测内容是否足够
                    boolean isReachEnd = true;
                    //如果内容明显不够显示，而明显没有滑动，显示完成界面
                    if (getAdapter() != null && getAdapter().getCount() <= getChildCount()) {
                        isReachEnd = false;
                    }
                    if (isReachEnd) {
                        startLoadMore();
                    } else {
                        if (footerView != null) {
                            footerView.setState(FooterView.STATE_SUCCESS);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (mDelegateScrollListener != null) {
            mDelegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /*自动加载更多回调*/
    public interface ILoadMoreListener {
        /**
         * Called once per load attempt; the implementer must report the result through
         * setLoadMoreSate or a loadState method, or no further load will start.
         */
        void onLoadMore();
    }

}
