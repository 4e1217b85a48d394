/*
 * Shows a paged, pull-to-refresh list of recommended stores for the province, city and area ids
 * read from the launch bundle. Loading starts once the bundle is read. A header pull resets to
 * page 1, a footer pull moves to the next page, and a click on the layout container reloads page 1
 * with the full-screen loading view. Each successful response replaces the adapter's list (page 1)
 * or appends to it, and a failed later page rolls the page counter back. Tapping a row opens that
 * store's detail screen with its user id.
 */
package com.normelin.royal.home.hotsale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.hotsale.HotStoreResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

/**
 * 推荐店铺
 */
public class HotsaleStoreActivity extends MBaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, IMBaseLayout.OnMBaseLayoutClick, AdapterView.OnItemClickListener {
    public static final String TAG = HotsaleStoreActivity.class.getName();
    public static final String TITLE_TAG = "推荐店铺";
    public static final String PROVID = "provid";
    public static final String CITYID = "cityid";
    public static final String AREAID = "areaid";
    private PullToRefreshView mPullToRefreshView;
    private ListView mlistview;
    private MBaseLayoutContainer mMBaseLayoutContainer;
    private String provid;
    private String cityid;
    private String areaid;
    private HotsaleStoreAdapter adapter;
    /**
     * 1-based page counter shared by the refresh handlers and the request callback, which reads
     * this field when the reply arrives.
     */
    private int page = 1;

    @Override
    protected void onMBaseCreate(final Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.hotsalestore_activity_layout);
        setTitle(TITLE_TAG);

        initView();
    }

    @Override
    protected void onMBaseBundleCreate(final Bundle bundle) {
        super.onMBaseBundleCreate(bundle);

        provid = bundle.getString(PROVID);
        cityid = bundle.getString(CITYID);
        areaid = bundle.getString(AREAID);

        // First load runs here, after the three region ids are set, with isFirst true: the
        // full-screen loading view is shown, and a page-1 failure shows the network-error view
        // instead of a toast.
        hotstore(true);
    }

    private void initView() {
        mPullToRefreshView = findViewById(R.id.mPullToRefreshView);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        mlistview = findViewById(R.id.mlistview);
        adapter = new HotsaleStoreAdapter(this);
        mlistview.setAdapter(adapter);

        // The container swaps the refresh view for loading, empty, error or content views, and
        // reports its clicks through mbaseLayoutClick, which retries the load.
        mMBaseLayoutContainer = new MBaseLayoutContainer(mPullToRefreshView);
        mMBaseLayoutContainer.setFullOnClick(true);
        mMBaseLayoutContainer.setOnMBaseLayoutClick(this);

        mlistview.setOnItemClickListener(this);
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        page = 1;
        hotstore(false);
    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // The page is raised before the request and lowered again by the failure branches, so if
        // page 3 fails it drops back to 2 and the next pull asks for 3 again.
        page++;
        hotstore(false);
    }

    /**
     * isFirst only decides whether the loading view is shown and how a page-1 failure is reported:
     * error view when true, toast when false.
     */
    private void hotstore(final boolean isFirst) {
        if (isFirst) {
            mMBaseLayoutContainer.showLoadingViewProgress();
        }

        String userid = AppTools.getLoginId();
        ApiManager.hotstore(areaid, cityid, provid, userid, page, new BaseMetaCallBack<HotStoreResponse>() {
            @Override
            public void onSuccess(final HotStoreResponse response, final int id) {
                if (response != null && response.body != null) {
                    // Page 1 replaces the list, for a first load or a header refresh; later pages
                    // append. An empty body on page 1 leaves the count at 0 and shows the empty
                    // view.
                    if (page == 1) {
                        adapter.getAdapterList().clear();
                    }

                    adapter.getAdapterList().addAll(response.body);
                    adapter.notifyDataSetChanged();

                    if (adapter.getCount() > 0) {
                        mMBaseLayoutContainer.showContentView();
                    } else {
                        mMBaseLayoutContainer.showEmptyView();
                    }
                } else if (page == 1) {
                    if (isFirst) {
                        mMBaseLayoutContainer.showInternetExceptionView();
                    } else {
                        AppTools.showToast(HotsaleStoreActivity.this, "网络加载失败");
                    }
                } else {
                    page--;
                    AppTools.showToast(HotsaleStoreActivity.this, "网络加载失败");
                }
            }

            @Override
            public void onError(final int id, final String msg, final int code) {
                if (page == 1) {
                    if (isFirst) {
                        mMBaseLayoutContainer.showInternetExceptionView();
                    } else {
                        AppTools.showToast(HotsaleStoreActivity.this, "网络加载失败");
                    }
                } else {
                    page--;
                    AppTools.showToast(HotsaleStoreActivity.this, "网络加载失败");
                }
            }

            // Both indicators are completed whichever pull started the request, so a spinner is
            // not left running.
            @Override
            public void onAfter(final int id) {
                super.onAfter(id);
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        });
    }

    @Override
    public void mbaseLayoutClick(final View layoutView, final View clickView, final IMBaseLayout layout) {
        // Reset to page 1 so the retry replaces the list rather than appending a later page.
        page = 1;
        hotstore(true);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        Intent i = new Intent(this, StoreInfoActivity.class);
        // position indexes the adapter's list directly to get the store user id passed to the
        // detail screen.
        i.putExtra("storeUserId", adapter.getAdapterList().get(position).userid);
        startActivity(i);
    }
}
