/*
 * Searches red-packet activity stores by name near the user's latest location, using the list
 * adapter in search mode, which has no banner row. Nothing loads when the screen opens. A search
 * starts when the edit box's right button is tapped with non-empty text: that stores the query,
 * resets to page one and re-enables load-more. A footer pull-up fetches the next page for the
 * stored query. Responses follow the same paging rules as the store list: replace or append, stop
 * load-more after a short page, and roll the page back on error.
 */
package com.elsabex.shareredpacket;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.shareredpacket.RedPacketActivityStoreListResponse;
import com.alrevex.widget.MBaseEditTextView;

/**
 * 红包活动-店铺搜索
 */
public class RedPacketActivityStoreSearchActivity extends MBaseActivity implements View.OnClickListener,
        MBaseEditTextView.OnEditRightBtnClickListener, PullToRefreshView.OnFooterRefreshListener {

    private final String TAG = getClass().getSimpleName();
    private MBaseEditTextView mMBaseEditTextView;
    private RecyclerView mRecyclerView;
    private RedPacketActivityStoreListAdapter mStoreListAdapter;
    private PullToRefreshView mPullToRefreshView;
    private int mCurrPage = 1;// 当前分页
    private final int PAGE_SIZE = 20;
    /**
     * Kept between requests, so footer loads reuse the text from the last search tap, not whatever
     * the box holds now.
     */
    private String searchStoreName;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.storesearch_loading_title_root_layout);
        initView();
    }

    private void initView() {
        findViewById(R.id.titleBarBack).setOnClickListener(this);
        mMBaseEditTextView = findViewById(R.id.edt_input_search);
        mMBaseEditTextView.setOnEditRightBtnClickListener(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mStoreListAdapter = new RedPacketActivityStoreListAdapter(this, RedPacketActivityStoreListAdapter.TYPE_STORE_SEARCH);
        mRecyclerView.setAdapter(mStoreListAdapter);
        mPullToRefreshView = findViewById(R.id.pull_to_refresh);
        // Only the footer load-more gesture is used.
        mPullToRefreshView.setEnablePullTorefresh(false);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setVisibility(View.VISIBLE);
    }

    /**
     * 搜索下一页
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances the page before searching; onError undoes this if the load fails.
        mCurrPage++;
        searchData();
    }

    @Override
    public void rightBtnEditClickListener(View v) {
        searchStoreName = mMBaseEditTextView.getMBaseEditText();
        // Empty input is ignored, and the previous results and page stay as they were.
        if (TextUtils.isEmpty(searchStoreName)) {
            return;
        }
        // Re-enabled because a short result from an earlier search may have turned load-more off.
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
        mCurrPage = 1;
        searchData();
    }

    private void searchData() {
        // A wait dialog covers each page request and is closed in both callbacks.
        showMBaseWaitDialog();
        // 请求店铺列表
        ConsumerRedPacketApi.getRedPacketActivityStoreList(ConsumerApplication.getLatelyLocationInfoBean().mLatitude,
                ConsumerApplication.getLatelyLocationInfoBean().mLongitude,
                ConsumerApplication.getLatelyLocationInfoBean().mProvinceId,
                ConsumerApplication.getLatelyLocationInfoBean().mCityId,
                ConsumerApplication.getLatelyLocationInfoBean().mAreaId,
                searchStoreName,
                mCurrPage,
                PAGE_SIZE,
                new BaseMetaCallBack<RedPacketActivityStoreListResponse>() {
                    @Override
                    public void onSuccess(RedPacketActivityStoreListResponse response, int headers_status) {
                        closeMBaseWaitDialog();
                        // An empty first page only shows a toast. refreshData is not called, so
                        // earlier results stay listed.
                        if (mCurrPage == 1 && response.body != null && response.body.size() == 0) {
                            showToast(getResources().getString(R.string.MBaseLayout_no_data));
                        } else {
                            // Page 1 replaces the rows and later pages append to them.
                            mStoreListAdapter.refreshData(response.body, mCurrPage != 1);
                            mPullToRefreshView.onFooterRefreshComplete();
                        }
                        if (response.body != null) {
                            mPullToRefreshView.setEnablePullLoadMoreDataStatus(response.body.size() == PAGE_SIZE);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg, int headers_status) {
                        closeMBaseWaitDialog();
                        // A first-page failure shows a general network message as well as the
                        // server's message below it.
                        if (mCurrPage == 1) {
                            showToast(getResources().getString(R.string.MBaseLayout_Internet_Exception));
                        }
                        mPullToRefreshView.onFooterRefreshComplete();
                        showToast(msg);
                        // Rolls the page back so the next pull-up asks for the same page again.
                        if (mCurrPage > 1) {
                            mCurrPage--;
                        }
                    }
                }, TAG);
    }

    @Override
    public void rightBtnNormalClickListener(View v) {
        showToast("请输入店铺名称");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titleBarBack) {
            finish();
        }
    }

}
