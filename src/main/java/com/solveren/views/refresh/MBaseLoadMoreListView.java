/*
 * A ListView that adds a footer row for paging, showing either a prompt text or an animated
 * loading view. A load starts when the footer is tapped, or when scrolling comes to rest with the
 * last row in view. Both paths go through checkCanAutoLoadMore and then showFootViewLoading, which
 * sets isloadMore and calls the listener's loadMore. The caller reports the outcome with
 * showFootViewWhenPrepareLoad, showFootViewWhenException or showFootViewWhenNoMore, which clear
 * isloadMore and set isHasMore. While setIsRefresh(true) holds, no load starts.
 */
package com.solveren.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solveren.views.R;

/**
 * Description:<br/>
 * ListView的基类封装
 * 1、实现点击加载更多
 * 2、实现上滑自动加载更多，自行判断是否还有更多数据
 * 3、上滑或点击加载更多的监听回调
 * 4、在加载更多页开始加载时可以调用setIsloadMore()设置是否在加载更多
 * 5、在刷新开始时可以调用setIsRefresh()设置是否在刷新
 * 6、showFootViewWhenPrepareLoad 显示点击加载更多
 * 7、showFootViewWhenException 显示异常
 * 8、showFootViewWhenNoMore 显示没有更多数据，并禁用上滑自动加载更多
 * 9、closeFootView 关闭加载更多视图
 */
public class MBaseLoadMoreListView extends ListView implements MBaseLoadMoreViewImpl {

    private View mbaseFootView = null;//底部视图
    private MBaseLoadMoreView loadMoreView = null;//底部Loading视图
    private TextView mbaseFootView_text = null;//底部Text提醒
    private LoadMoreListener loadMoreListener;

    private boolean isloadMore = false;//正在加载更多
    /**
     * Starts false, but init turns it true through showFootViewWhenPrepareLoad; only
     * showFootViewWhenNoMore sets it back to false.
     */
    private boolean isHasMore = false;//是否还有更多可加载
    private boolean isRefresh = false;//正在刷新
    private boolean isAddFootView = false;//是否已经添加底部

    public boolean isloadMore() {
        return isloadMore;
    }

    public void setIsloadMore(boolean isloadMore) {
        this.isloadMore = isloadMore;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    /**
     * Nothing in this class clears this flag, so the caller must reset it after a refresh or
     * loading stays blocked.
     */
    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public LoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    /**
     * With no listener, checkCanAutoLoadMore returns false, so taps and scrolls do nothing.
     */
    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public MBaseLoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public MBaseLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The list is passed as parent with attachToRoot false, so the footer gets list layout
        // params without being attached here.
        mbaseFootView = inflater.inflate(R.layout.mbasefootview_layout, this, false);
        loadMoreView = (MBaseLoadMoreView) mbaseFootView.findViewById(R.id.mbaseFootLoadView);
        mbaseFootView_text = (TextView) mbaseFootView.findViewById(R.id.mbaseFootView_text);
        // Must run after both findViewById calls because it touches both child views; it also sets
        // isHasMore to true.
        showFootViewWhenPrepareLoad();
        // A ListView holds one scroll listener, so a later outside call to setOnScrollListener
        // replaces this one and turns off auto-loading.
        setOnScrollListener(onScrollListener);
        if (!isAddFootView) {
            isAddFootView = true;
            addFooterView(mbaseFootView);
            mbaseFootView.setOnClickListener(mbaseFootViewOnClick);
        }
    }

    /**
     * 检测是否能够滑动加载更多
     */
    private boolean checkCanAutoLoadMore() {
        // Every guard must pass: footer present, listener set, footer not closed, not refreshing,
        // not already loading, more data expected, adapter set.
        if (mbaseFootView == null) {
            return false;
        } else if (loadMoreListener == null) {
            return false;
        } else if (!isAddFootView) {
            return false;
        } else if (isRefresh) {
            return false;
        } else if (isloadMore) {
            return false;
        } else if (!isHasMore) {
            return false;
        } else if (getAdapter() == null) {
            return false;
        } else {
            // Once the footer is added, getAdapter returns a wrapper that counts the footer row.
            // With 20 items the count is 21, so this is true when position 20, the footer, is the
            // last one visible.
            if (getLastVisiblePosition() == getAdapter().getCount() - 1) {
                return true;
            }
        }
        return false;
    }


    /**
     * 点击FootView开始加载
     */
    private void showFootViewLoading() {
        if (loadMoreListener != null) {
            // Set before loadMore so further taps or scrolls are refused during the load, and a
            // listener that finishes at once can still clear it.
            isloadMore = true;
            // INVISIBLE hides the text but keeps its space.
            mbaseFootView_text.setVisibility(View.INVISIBLE);
            loadMoreView.setVisibility(View.VISIBLE);
            loadMoreListener.loadMore();
        }
    }

    /**
     * 准备加载更多时刻调用
     */
    public void showFootViewWhenPrepareLoad() {
        isHasMore = true;
        isloadMore = false;
        mbaseFootView_text.setVisibility(View.VISIBLE);
        mbaseFootView_text.setText(getResources().getString(R.string.MBaseFootView_Prepare_Load));
        loadMoreView.setVisibility(View.GONE);//GONE表示完全隐藏，不占位置
    }

    /**
     * 异常时候调用
     */
    public void showFootViewWhenException() {
        isloadMore = false;
        // Leaving isHasMore true lets a tap or scroll retry the failed load.
        isHasMore = true;
        mbaseFootView_text.setVisibility(View.VISIBLE);
        mbaseFootView_text.setText(getResources().getString(R.string.MBaseFootView_Exception));
        loadMoreView.setVisibility(View.GONE);//GONE表示完全隐藏，不占位置
    }

    /**
     * 没有更多的时候调用
     */
    public void showFootViewWhenNoMore() {
        // Blocks tap and scroll loading until showFootViewWhenPrepareLoad or
        // showFootViewWhenException runs again.
        isHasMore = false;
        isloadMore = false;
        mbaseFootView_text.setVisibility(View.VISIBLE);
        mbaseFootView_text.setText(getResources().getString(R.string.MBaseFootView_No_More));
        loadMoreView.setVisibility(View.GONE);//GONE表示完全隐藏，不占位置
    }

    public void closeFootView() {
        // The footer only stops showing and stays in the list.
        mbaseFootView.setVisibility(GONE);
        // Once false, checkCanAutoLoadMore always fails, and nothing here sets it back to true.
        isAddFootView = false;
    }

    private OnClickListener mbaseFootViewOnClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tapping uses the same test as scrolling, so a tap after showFootViewWhenNoMore does
            // nothing.
            if (checkCanAutoLoadMore()) {
                showFootViewLoading();
            }
        }
    };

    OnScrollListener onScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            doOnScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            doOnScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    };

    public void doOnScrollStateChanged(AbsListView view, int scrollState) {
        //当滑动到最下面
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && getLastVisiblePosition() + 1 == getAdapter().getCount()) {
            if (checkCanAutoLoadMore()) {
                showFootViewLoading();
            }
        }
    }

    /**
     * Empty hook that receives every onScroll call, for subclasses to override.
     */
    public void doOnScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
