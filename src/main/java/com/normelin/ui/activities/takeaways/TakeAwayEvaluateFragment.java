/*
 * Shows one tab of a store's reviews, filtered by a detail type, in a list with pull-to-refresh
 * and load-more paging. onCreateViewLazy reads the type and store id from the arguments and binds
 * the views. initData then creates the list and adapter and wires both gestures before the first
 * page is requested. Every load goes through getData, which allows one request at a time:
 * isOnloading is set before the call and cleared in onAfter, and both gestures stay disabled in
 * between. pageNum is shared state: a refresh resets it to 1, and load-more raises it before
 * requesting.
 */
package com.normelin.ui.activities.takeaways;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwayEvaluateAdapter;
import com.elsabex.shoppingmall.LoadMoreListView;
import com.elsabex.shoppingmall.SwipeRefreshView;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.TakeAwayEvaluateBean;
import com.alrevex.bean.takeaway.TakeAwayEvaluateResponse;
import com.alrevex.core.base.fragment.LazyFragment;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

/**
 * 描述：评价
 */
public class TakeAwayEvaluateFragment extends LazyFragment {

    private LoadMoreListView mListView;
    private TakeAwayEvaluateAdapter adapter;
    private List<TakeAwayEvaluateBean> list;

    private SwipeRefreshView mSwipeRefreshLayout;
    private MBaseLayoutContainer mBaseLayoutContainer;

    /**
     * Filter sent with every request: 3 means unanswered bad reviews, 2 unanswered, 1 all. It
     * stays 1 when the arguments carry no type.
     */
    private int mDetailType = 1;// 3未回复差评 2未回复 1全部
    private final String REQUEST_TAG = "TakeAwayEvaluateFragment_comment_request";
    /**
     * One-based page number sent to the server; a refresh puts it back to 1.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    private String storeid = "";

    /**
     * True from the start of a request until its onAfter runs. getData returns at once while it is
     * set.
     */
    private boolean isOnloading = false;

    /**
     * Set when an order-status refresh arrives while a request is running; onAfter runs it then.
     */
    private boolean isRefreshPending = false;

    /**
     * Packs the type and store id into the arguments bundle, which onCreateViewLazy reads back
     * with the same keys.
     */
    public static TakeAwayEvaluateFragment instanceFragment(int detailType, String storeid) {
        Bundle args = new Bundle();
        args.putInt("detailtype", detailType);
        args.putString("store_id", storeid);
        TakeAwayEvaluateFragment f = new TakeAwayEvaluateFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected void onCreateViewLazy(Bundle saveInstanceState) {
        super.onCreateViewLazy(saveInstanceState);
        setContentView(R.layout.take_away_evaluate_status_fragment_layout);
        mDetailType = getArguments().getInt("detailtype", 1);
        storeid = getArguments().getString("store_id");
        mSwipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.swipeRefreshLayout);
        mListView = (LoadMoreListView) findViewById(R.id.refresh_ListView);
        // The container wraps the swipe layout and switches it between the loading, content and
        // error views.
        mBaseLayoutContainer = new MBaseLayoutContainer(mSwipeRefreshLayout);
        initData();
        // The first load is not a refresh, so page 1 is appended to the empty list.
        getData(false);
    }

    private void initData() {
        list = new ArrayList<TakeAwayEvaluateBean>();
        adapter = new TakeAwayEvaluateAdapter(getActivity(), list);
        mListView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Goes back to page 1 with isRefresh true, so a successful reply replaces the rows
                // instead of adding to them.
                pageNum = 1;
                getData(true);
            }
        });
        mListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the call so the request asks for the next page. After page 1 is
                // shown, the next load-more requests page 2 and appends it.
                pageNum++;
                getData(false);
            }
        });
    }

    private void getData(final boolean isRefresh) {

        // A call made while a request runs is dropped, not queued. Only the order-status event
        // handler keeps a pending refresh.
        if (isOnloading) {
            return;
        }

        isOnloading = true;
        // Both gestures are switched off while loading, so neither can start a second request.
        mSwipeRefreshLayout.setEnabled(!isOnloading);
        mListView.setEnableAutoLoadMore(!isOnloading);

        // Uses the same tag that the request below is registered under.
        ApiManager.cancel(REQUEST_TAG);
        TakeawayApi.getListCommentsOnTKOrders(storeid, pageSize, pageNum, mDetailType,
                                              new BaseMetaCallBack<TakeAwayEvaluateResponse>() {

                                                  @Override
                                                  public void onBefore(Request request, int self) {
                                                      super.onBefore(request, self);
                                                      // The full-screen loading view is used only while
                                                      // the list is empty. When rows are already on
                                                      // screen, they stay visible during the load.
                                                      boolean isShow = list.size() == 0;
                                                      if (isShow) {
                                                          mBaseLayoutContainer.showLoadingViewProgress();
                                                      }
                                                  }

                                                  @Override
                                                  public void onSuccess(TakeAwayEvaluateResponse response, int id) {
                                                      // Stops the pull spinner and resets the load-more
                                                      // footer; onError does the same.
                                                      mSwipeRefreshLayout.setRefreshing(false);
                                                      mListView.loadStateSucess();
                                                      if (response.isSuccess()) {
                                                          // A refresh replaces the rows, and any other load
                                                          // appends the new page.
                                                          if (isRefresh) {
                                                              list.clear();
                                                          }
                                                          list.addAll(response.getBody());
                                                          adapter.notifyDataSetChanged();

                                                      }
                                                      // The content view is shown even when the response
                                                      // reports no success, leaving the old rows in place.
                                                      mBaseLayoutContainer.showContentView();
                                                  }

                                                  @Override
                                                  public void onError(int id, String e, int statusCode) {
                                                      mSwipeRefreshLayout.setRefreshing(false);
                                                      mListView.loadStateSucess();
                                                      // The error view shows the message, and tapping it
                                                      // reloads page 1 as a refresh.
                                                      mBaseLayoutContainer.showOtherExceptionView(e);
                                                      mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                                                          @Override
                                                          public void mbaseLayoutClick(View mBaseLayout,
                                                                                       View containView,
                                                                                       IMBaseLayout layout) {
                                                              pageNum = 1;
                                                              getData(true);
                                                          }
                                                      });
                                                  }

                                                  @Override
                                                  public void onAfter(int id) {
                                                      super.onAfter(id);
                                                      // The flag must be cleared before the pending
                                                      // refresh below runs, or getData would return
                                                      // without loading.
                                                      isOnloading = false;
                                                      mSwipeRefreshLayout.setEnabled(!isOnloading);
                                                      mListView.setEnableAutoLoadMore(!isOnloading);
                                                      if (isRefreshPending) {
                                                          isRefreshPending = false;
                                                          // The deferred reload runs only if the fragment is
                                                          // still attached to its activity.
                                                          if (isAdded() && getActivity() != null) {
                                                              pageNum = 1;
                                                              getData(true);
                                                          }
                                                      }
                                                  }
                                              }, REQUEST_TAG);
    }

    @Subscriber(tag = "tag_takeaway_order_status_refresh")
    public void refreshOrderStatus(EventBusBean eventBusBean) {
        // Events that arrive while the fragment is detached are ignored.
        if (isAdded() && getActivity() != null) {
            // getData would drop this call while a request is running, so the refresh is
            // remembered and run from onAfter.
            if (isOnloading) {
                isRefreshPending = true;
                return;
            }
            pageNum = 1;
            getData(true);
        }
    }

}
