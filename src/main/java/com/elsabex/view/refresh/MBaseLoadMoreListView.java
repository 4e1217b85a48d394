/*
 * A ListView with a footer row that shows a prompt, error or no-more text, or a loading animation,
 * and asks a LoadMoreListener for the next page. A load starts when scrolling stops with the last
 * adapter position visible, or when the footer is tapped, and only if checkCanAutoLoadMore passes.
 * Starting a load sets isloadMore. The caller must then call one of the showFootViewWhen methods,
 * which clear it, or no further load can start.
 */
package com.elsabex.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal_home.R;

public class MBaseLoadMoreListView extends ListView implements MBaseLoadMoreViewImpl {
    private View mbaseFootView = null;		//尾部布局
    private MBaseLoadMoreView loadMoreView = null;	//动画
    private TextView mbaseFootView_text = null;		//文字说明

    /**
     * This flag blocks a second load while one is running and is cleared only by the
     * showFootViewWhen methods.
     */
    private boolean isloadMore = false;		//正在加载更多标识
    /**
     * Set true by the prepare and exception states and false only by the no-more state.
     */
    private boolean isHasMore = false;		//否有更多标识
    /**
     * This flag is only set from outside and blocks loading while a refresh is running.
     */
    private boolean isRefresh = false;		//正在刷新标识

    /**
     * closeFootView sets this false, and nothing in this class sets it back, so loading stays off
     * afterwards.
     */
    private boolean isAddFootView = false;	//是否添加了尾部布局

    private LoadMoreListener loadMoreListener;	//加载更多监听器

    public MBaseLoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public MBaseLoadMoreListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    @Override
    public boolean isloadMore() {
        return isloadMore;
    }

    @Override
    public void setIsloadMore(boolean isloadMore) {
        this.isloadMore = isloadMore;
    }

    @Override
    public boolean isRefresh() {
        return isRefresh;
    }

    @Override
    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    @Override
    public LoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    @Override
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    private void init(Context context)
    {
        // The list is passed as parent with attach false, so the footer gets list layout params
        // without being added twice.
        mbaseFootView = LayoutInflater.from(context).inflate(
                R.layout.mbasefootview_layout, this,
                false);
        loadMoreView = (MBaseLoadMoreView) mbaseFootView.findViewById(R.id.mbaseFootLoadView);
        mbaseFootView_text = (TextView) mbaseFootView.findViewById(R.id.mbaseFootView_text);

        // This must follow the lookups because it uses both child views. It also sets isHasMore
        // true, so loading can start once a listener and an adapter exist.
        showFootViewWhenPrepareLoad();
        setOnScrollListener(onScrollListener);

        // The flag is still false here, so the footer is always added once at construction.
        if (!isAddFootView)
        {
            isAddFootView = true;
            this.addFooterView(mbaseFootView);
            mbaseFootView.setOnClickListener(mbaseFootViewOnClick);
        }
    }


    /**
     * 判断是否能自动加载更多.只有当listview处于最后一条的时候才判断
     * @return
     */
    private boolean checkCanAutoLoadMore()
    {
        if(mbaseFootView == null)
        {
            return false;
        }
        if(loadMoreListener == null)
        {
            return false;
        }
        if(!isAddFootView)
        {
            return false;
        }
        if(isRefresh)
        {
            return false;
        }
        if(isloadMore)
        {
            return false;
        }
        if(!isHasMore)
        {
            return false;
        }
        if(getAdapter() == null)
        {
            return false;
        }
        // With 20 data rows plus the footer, the count is 21, so a last visible position of 20
        // passes.
        if(getLastVisiblePosition() == getAdapter().getCount() - 1)
        {
            return true;
        }
        return false;
    }


    private OnClickListener mbaseFootViewOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // A tap goes through the same checks, so after the exception state, which keeps
            // isHasMore true, tapping retries; a tap while loading or after no-more does nothing.
            if(checkCanAutoLoadMore())
            {
                showFootViewLoading();
            }
        }
    };

    private void showFootViewLoading()
    {
        if(loadMoreListener != null)
        {
            isloadMore = true;
            // The text becomes INVISIBLE rather than GONE, so it keeps its space while the
            // animation shows.
            mbaseFootView_text.setVisibility(View.INVISIBLE);
            loadMoreView.setVisibility(View.VISIBLE);
            loadMoreListener.loadMore();
        }
    }


    @Override
    public void showFootViewWhenPrepareLoad(){
        isHasMore = true;
        isloadMore = false;
        mbaseFootView_text.setVisibility(View.VISIBLE);
        mbaseFootView_text.setText(getResources().getString(R.string.MBaseFootView_Prepare_Load));
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void showFootViewWhenException() {
        isloadMore = false;
        isHasMore = true;
        mbaseFootView_text.setVisibility(View.VISIBLE);
        mbaseFootView_text.setText(getResources().getString(R.string.MBaseFootView_Exception));
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void showFootViewWhenNoMore() {
        isHasMore = false;
        isloadMore = false;
        mbaseFootView_text.setVisibility(View.VISIBLE);
        mbaseFootView_text.setText(getResources().getString(R.string.MBaseFootView_No_More));
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * The footer is hidden but stays attached, and the show methods do not make it visible again.
     */
    @Override
    public void closeFootView() {
        mbaseFootView.setVisibility(View.GONE);
        this.isAddFootView = false;
    }

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            doOnScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            doOnScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    };


    /**
     * An empty public hook that subclasses can fill in.
     */
    public void doOnScroll(AbsListView view, int firstVisibleItem,
                           int visibleItemCount, int totalItemCount)
    {

    }

    public void doOnScrollStateChanged(AbsListView view, int scrollState)
    {
        // Loading is checked only when scrolling comes to rest, not on every scroll frame.
        if(scrollState == OnScrollListener.SCROLL_STATE_IDLE)
        {
            if(getLastVisiblePosition() + 1 == getAdapter().getCount())//已经到了底部
            {
                if(this.checkCanAutoLoadMore())
                {
                    showFootViewLoading();
                }
            }
        }
    }
}
