/*
 * A ListView that adds a footer row and asks a listener to load more items when a scroll comes to
 * rest on the last row after an upward swipe. Touch handling records the last raw Y position.
 * Upward drags at the end of the list stretch the footer's bottom margin, and lifting the finger
 * animates the margin back to zero through a Scroller that computeScroll steps each frame. The
 * view registers itself as its own scroll listener and forwards both callbacks to any listener
 * passed to setOnScrollListener. A loading flag blocks repeat requests until the caller reports a
 * result through setLoadMoreSate or the success, empty or fail helpers.
 */
package com.elsabex.shoppingmall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 上拉加载更多的ListView
 *
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /** 移动距离百分比系数 */
    private static final float OFFSET_RADIO = 1.8f;
    /** 滑动时滚动条返回时间的毫秒值 */
    private static final int SCROLL_DURATION = 400;

    /** ListView的移动距离的滚动条式 */
    private Scroller mScroller;
    /**
     * Receives the forwarded scroll callbacks, because this view holds the ListView's own scroll
     * listener slot itself.
     */
    private OnScrollListener mDelegateScrollListener;
    private ILoadMoreListener loadMoreListener;

    private FooterView footerView;
    /**
     * A value of -1 means no gesture is being tracked. onTouchEvent seeds it from the first event
     * it sees and resets it on any action other than down or move.
     */
    private float mLastY = -1; // save event y
    private int mTouchSlop;
    /** 是否已经添加FooterView的标示 */
    private boolean mFooterReadyAdded = false;

    /** 是否正在加载中 */
    private boolean loading = false;

    /** 是否可以自动加载更多，当手指向下滑动的时候这个值为false */
    private boolean canLoadMore = true;

    /** 可以设置是否可以自动加载更多 */
    private boolean enableAutoLoadMore = true;

    private Context context;

    public LoadMoreListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * 设置是否启动自动加载更多
     * @param enableAutoLoadMore
     */
    public void setEnableAutoLoadMore(boolean enableAutoLoadMore) {
        this.enableAutoLoadMore = enableAutoLoadMore;
    }

    /**
     * 加载成功
     */
    public void loadStateSucess(){
        setLoadMoreSate(FooterView.STATE_SUCCESS);
    }

    /**
     * 加载全部成功
     */
    public void loadStateEmpty(){
        setLoadMoreSate(FooterView.STATE_EMPTY);
    }

    /**
     * 加载失败
     */
    public void loadStateFail(){
        setLoadMoreSate(FooterView.STATE_FAIL);
    }

    /**
     * 加载
     */
    public void loadStateLoading(){
        setLoadMoreSate(FooterView.STATE_LOADING);
        // setLoadMoreSate clears loading, so the flag must be set after that call. In the other
        // order it would stay false and let startLoadMore fire again.
        loading = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Seeding here stops a move event that arrives without a down from measuring its delta
        // against -1.
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A negative delta means the finger moved up. For example, a raw Y going from 500
                // to 482 gives -18.
                final float deltaY = e.getRawY() - mLastY;
                // 手指向上滑动时才允许自动加载更多
                if(deltaY < 0){
                    canLoadMore = true;
                }else{
                    canLoadMore = false;
                }
                mLastY = e.getRawY();
                // 如果已经移到list的最后一条可见的item，且上拉，有一块来改变footer移动的区域
                if (getLastVisiblePosition() == getCount() - 1
                        && (footerView.getBottomMargin() > 0 && deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                    footerView.setState(FooterView.STATE_EMPTY);
                }
                break;
            default:
                // Up and cancel both land here. The footer springs back only when the list is
                // still showing its last row.
                mLastY = -1; // reset
                if (getLastVisiblePosition() == getCount() - 1) {
                    resetFooterHeight();
                }
                break;
        }
        // Every event still reaches the ListView, so normal scrolling and flinging keep working
        // alongside the footer stretch.
        return super.onTouchEvent(e);
    }

    /**
     * 在滑动的时候，当移动ListView的View距离小于底部footerView的高度的时候，可以让FooterView连贯动画
     */
    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            // Animates from the current margin to zero over 400 ms. A margin of 30 gives a start
            // of 30 and a dy of -30, and computeScroll applies each intermediate value.
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller is running, each frame copies its current Y into the footer margin
        // and posts another redraw. The loop ends when computeScrollOffset returns false.
        if (mScroller.computeScrollOffset()) {
            footerView.setBottomMargin(mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * 更新 Footer 的高度（显示状态）
     *
     * @param delta
     */
    private void updateFooterHeight(float delta) {
        // The int cast drops the fraction, so a delta under one pixel leaves the margin unchanged.
        int height = footerView.getBottomMargin() + (int) delta;
        footerView.setBottomMargin(height);
    }

    private void init() {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // 获取系统的最小滑动距离
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // Calls super because this class's own setOnScrollListener only stores a delegate. Calling
        // it here would never register this view with the ListView.
        super.setOnScrollListener(this);

        footerView = new FooterView(context);
        // A tap on the footer in its fail state retries through startLoadMore, so the same repeat
        // guard applies.
        footerView.setFailClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    private void startLoadMore(){
        //防止重复点击
        if(!loading){
            // The flag stays true until setLoadMoreSate clears it. Scroll stops and footer taps in
            // between do nothing.
            loading = true;
            footerView.setState(FooterView.STATE_LOADING);
            if(loadMoreListener !=null){
                loadMoreListener.onLoadMore();
            }
        }
    }

    /**
     *
     * @param state FooterView.State
     */
    public void setLoadMoreSate(int state){
        footerView.setState(state);
        loading = false;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added before super.setAdapter, and the flag ensures it is added only once
        // when adapters are swapped.
        if (!mFooterReadyAdded) {//这里确保只添加一次
            mFooterReadyAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mDelegateScrollListener = l;
    }

    public void setLoadMoreListener(ILoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public interface ILoadMoreListener {
        void onLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        if(mDelegateScrollListener !=null){
            mDelegateScrollListener.onScrollStateChanged(absListView, scrollState);
        }

        // Requires that the scroll has come to rest, the last drag was upward, auto-loading is
        // enabled, and the last visible position is the final index, which counts the footer.
        if(scrollState == SCROLL_STATE_IDLE && canLoadMore && enableAutoLoadMore  && getLastVisiblePosition() == getCount()-1 ){//加载更多

            // When the adapter's rows fit within the on-screen children, the whole list is already
            // visible, so the footer shows the success state instead of starting a load.
            if (getAdapter() != null && getAdapter().getCount() <= getChildCount()){
                if(footerView !=null){
                    footerView.setState(FooterView.STATE_SUCCESS);
                }
            }else{
                startLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(mDelegateScrollListener !=null){
            mDelegateScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }


}
