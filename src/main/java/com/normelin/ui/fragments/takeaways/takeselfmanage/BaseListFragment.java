/*
 * Base for a pull-to-refresh RecyclerView list with simple paging. onMBaseCreateView runs
 * initViews and then initData, so the adapter and layout manager from the subclass exist before
 * data is loaded. Scrolling that comes to rest at the bottom calls loadMoreData. A refresh resets
 * pageNo and mDatas. Subclasses supply the adapter and layout manager and override the two empty
 * hooks to load pages.
 */
package com.normelin.ui.fragments.takeaways.takeselfmanage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T> extends MBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public RecyclerView mRecyclerView;
    public RecyclerView.Adapter mAdapter;

    public SwipeRefreshLayout mSwipeRefreshLayout;
    public int pageNo = 1;
    public List<T> mDatas = new ArrayList<>();

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        initViews();
        initData();
    }

    public void initViews() {
        setContentView(R.layout.fragment_base_list);
        mRecyclerView = ((RecyclerView) findViewById(R.id.rv_base));
        // getAdapter is called after setContentView, and mDatas is already initialised, so
        // subclasses can build the adapter on that list and add views that need the activity.
        mAdapter = getAdapter();
        mRecyclerView.setLayoutManager(getManager());
        mSwipeRefreshLayout = ((SwipeRefreshLayout) findViewById(R.id.layout_base_refresh));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e("Test", "change");
                // Only the idle state is checked, so loading is triggered once per scroll that
                // stops at the bottom, and again on each later scroll that ends there.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean isToBottom = isSlideToBottom(mRecyclerView);
                    if (isToBottom) {
                        Log.e("Test", "============================>>>>>到底部了");
                        loadMoreData();
                    }
                }
            }
        });
    }

    public abstract RecyclerView.Adapter getAdapter();

    public abstract RecyclerView.LayoutManager getManager();

    public void initData() {

    }

    @Override
    public void onRefresh() {
        // A refresh resets to page 1, empties the list and stops the spinner. Reloading is left to
        // subclasses.
        pageNo = 1;
        mDatas.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void loadMoreData() {

    }

    /**
     * At the bottom when visible extent plus offset reaches the total range: with range 3000,
     * extent 1200 and offset 1800, the sum is 3000, which gives true. A list shorter than the view
     * has offset 0 and extent equal to range, so it also counts as the bottom.
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

}
