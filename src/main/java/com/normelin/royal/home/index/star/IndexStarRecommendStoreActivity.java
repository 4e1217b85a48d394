/*
 * Lists the stores recommended for one promotion in a pull-to-refresh ListView, with an empty view
 * and a network-error view that take the list's place. Paging runs through the page field: a
 * pull-down sets it to 1, and a pull-up increments it before initData calls
 * ApiManager.getStarPromotionStoresList. A null or non-200 response steps it back. Successful
 * responses reach showStarSotresList, which keeps the accumulated rows in mStarDataList, and item
 * clicks read from that list by position. hideLoading also relies on page to decide which refresh
 * indicator to close.
 */
package com.normelin.royal.home.index.star;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.home.index.star.adapter.StarStoresListAdapter;
import com.normelin.royal.home.index.star.bean.StarStoresListBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;

import java.util.ArrayList;

import okhttp3.Request;

public class IndexStarRecommendStoreActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    TopView mTopView;

    PullToRefreshView mRefreshView;
    ListView mStoresListView;

    RelativeLayout mLayoutNoData;
    TextView mHintTextView;
    TextView mTipsTextView;

    RelativeLayout mLayoutNetError;
    TextView mReloadTextView;

    private ArrayList<StarStoresListBean.Body> mStarDataList;

    private StarStoresListAdapter mStoreListAdapter;

    /**
     * One-based page number of the latest request. The refresh callbacks change it before initData
     * runs, and the response callback steps it back on a bad response.
     */
    private int page = 1;
    /**
     * Only the first load shows the blocking loading dialog; both refresh callbacks clear this
     * flag, so later loads rely on the pull indicator alone.
     */
    private boolean isFirstLoading = true;

    private String promId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_star_recommend_store);

        mTopView = (TopView) findViewById(R.id.topbar);

        mRefreshView = (PullToRefreshView) findViewById(R.id.refresh_star_store);
        mStoresListView = (ListView) findViewById(R.id.lv_star_stores);

        mLayoutNetError = (RelativeLayout) findViewById(R.id.layout_net_error);
        mLayoutNoData = (RelativeLayout) findViewById(R.id.layout_no_data);
        mHintTextView = (TextView) findViewById(R.id.tv_normal);
        mTipsTextView = (TextView) findViewById(R.id.tv_hint);
        mReloadTextView = (TextView) findViewById(R.id.tv_reload);

        promId = getIntent().getStringExtra("promId");

        initView();
        initData();
    }

    private void initView() {
        mTopView.setTitle("店铺推荐");

        mStarDataList = new ArrayList<>();

        mLayoutNoData.setVisibility(View.GONE);

        mTopView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mStoresListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without a user id do not open; position indexes mStarDataList, which holds
                // the rows from every loaded page.
                if (!TextUtils.isEmpty(mStarDataList.get(position).userid)){
                    ActivityJumpManager.toNewStoreInfoActivity(IndexStarRecommendStoreActivity.this,mStarDataList.get(position).userid,mStarDataList.get(position).getStoreid());
                }
            }
        });

        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setOnFooterRefreshListener(this);
    }

    private void initData() {
        if (AppTools.checkNetworkEnable(this)) {
            if (isFirstLoading){
                showLoadingDialog(true);
            }
            ApiManager.getStarPromotionStoresList(this, promId, page, new OkHttpClientManager.ResultCallback<StarStoresListBean>() {
                @Override
                public void onError(Request request, Exception e) {
                    hideLoading();
                    showFailedData();
                    AppTools.showToast(RoyalApplication.getInstance(), getString(R.string.connect_to_the_network_error));
                }

                @Override
                public void onResponse(StarStoresListBean starStoresListBean) {
                    hideLoading();

                    if (starStoresListBean == null){
                        AppTools.showToast(RoyalApplication.getInstance(), getString(R.string.connect_to_the_network_error));
                        // A null body counts as a failed page. Stepping page back lets the next
                        // pull-up retry it, and the guard keeps page from going below 1.
                        if (page > 1) page--;
                        return;
                    }

                    // Only meta code 200 counts as success; any other code shows the server's
                    // description, or a generic error text when meta is missing.
                    if (starStoresListBean.meta != null && starStoresListBean.meta.getCode() == 200){
                        mRefreshView.setVisibility(View.VISIBLE);
                        showStarSotresList(starStoresListBean.body);
                    } else {
                        AppTools.showToast(RoyalApplication.getInstance(), starStoresListBean.meta != null ? starStoresListBean.meta.getDesc() : getString(R.string.connect_to_the_network_error));
                        if (page > 1) page--;
                    }
                }
            });
        } else {
            hideLoading();
            showFailedData();
            AppTools.showToast(RoyalApplication.getInstance(), getString(R.string.connect_to_the_network));
        }
    }

    private void showStarSotresList(ArrayList<StarStoresListBean.Body> starStoresListBean){
        if (starStoresListBean != null){
            mLayoutNoData.setVisibility(View.GONE);
            mLayoutNetError.setVisibility(View.GONE);

            // Page 1 replaces the previous rows, so a pull-down starts the list afresh.
            if (page == 1){
                mStarDataList.clear();
            }

            // An empty first page shows the empty layout but still falls through, adding nothing
            // and setting up the adapter.
            if (page == 1 && starStoresListBean.size() == 0){
                showEmptyLayout();
            }

            // An empty later page only shows the no-more-data toast and leaves the rows and the
            // adapter untouched.
            if (starStoresListBean.size() == 0 && page > 1){
                AppTools.showToast(this, "没有更多数据了");
                return;
            }

            mStarDataList.addAll(starStoresListBean);

            // The adapter is created on the first non-null response; later responses hand it the
            // full accumulated list and ask it to redraw.
            if (mStoreListAdapter == null){
                mStoreListAdapter = new StarStoresListAdapter(IndexStarRecommendStoreActivity.this, starStoresListBean, 1);
                mStoresListView.setAdapter(mStoreListAdapter);
            } else {
                mStoreListAdapter.setData(mStarDataList);
                mStoreListAdapter.notifyDataSetChanged();
            }
        } else {
            if (page == 1){
                showEmptyLayout();
            } else {
                AppTools.showToast(this, "没有更多数据了");
            }
        }
    }

    private void showEmptyLayout(){
        mLayoutNoData.setVisibility(View.VISIBLE);
        mTipsTextView.setText("暂无店铺推荐数据");
        mHintTextView.setText("");
        mRefreshView.setVisibility(View.GONE);
        mLayoutNetError.setVisibility(View.GONE);
    }

    /**
     * Unlike an empty page, a failure hides the list even when earlier pages are loaded, and the
     * reload button restarts from page 1.
     */
    private void showFailedData() {
        mLayoutNoData.setVisibility(View.GONE);
        mRefreshView.setVisibility(View.GONE);
        mLayoutNetError.setVisibility(View.VISIBLE);
        mReloadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                initData();
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        isFirstLoading = false;
        initData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        isFirstLoading = false;
        // Incremented before the request so initData asks for the next page, for example page 2
        // after the first load; hideLoading then closes the footer indicator because page is above
        // 1.
        ++page;
        initData();
    }

    private void hideLoading() {
        showLoadingDialog(false);
        if (page == 1) {
            mRefreshView.onHeaderRefreshComplete();
        } else {
            mRefreshView.onFooterRefreshComplete();
        }
    }

}
