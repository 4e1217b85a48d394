/*
 * Provides a paged store search by name for subclasses, which supply the search URL, extra request
 * parameters and the handling of an item click. A search starts from the edit view's right button,
 * which stores the name and resets to page 1. A footer pull advances the page and a header pull
 * returns to page 1, both reusing that stored name. searchStore posts the name, page and a page
 * size of 20 with OkHttpUtils, and the shared resuleCallback replaces the adapter list for page 1
 * or appends later pages. The page is rolled back when a later page is empty or the request fails,
 * so the next pull retries it.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamHelper;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.shoppingmall.StoreBranchsBean;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.widget.MBaseEditTextView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * @explain：搜索关联分店/入驻店铺基类
 */
public abstract class BaseStoreSearchActivity extends MBaseActivity implements PullToRefreshView.OnFooterRefreshListener, View.OnClickListener,
        StoreSearchAdapter.IStoreSearchItemClickListener, MBaseEditTextView.OnEditRightBtnClickListener, PullToRefreshView.OnHeaderRefreshListener {

    private MBaseEditTextView mMBaseEditTextView;
    private RecyclerView mRecyclerView;
    private StoreSearchAdapter mSearchAdapter;
    private PullToRefreshView mPullToRefreshView;

    /**
     * Page numbers start at 1; the value is advanced before a footer request and decremented again
     * after an empty later page or an error.
     */
    private int mCurrPage = 1;
    private final int PAGESIZE = 20;//每页数据量
    /**
     * The name from the last accepted search, reused by both pulls so paging never picks up text
     * typed since then.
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
        mMBaseEditTextView = (MBaseEditTextView)findViewById(R.id.edt_input_search);
        mMBaseEditTextView.setOnEditRightBtnClickListener(this);
        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSearchAdapter = new StoreSearchAdapter(this,isShopMall());
        mRecyclerView.setAdapter(mSearchAdapter);
        mPullToRefreshView = (PullToRefreshView)findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // With an empty list there is no search to continue, so the spinner is stopped without a
        // request.
        if(mSearchAdapter.getData().size() == 0){
            mPullToRefreshView.onFooterRefreshComplete();
            return;
        }
        mCurrPage++;
        searchStore();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // As with the footer, pulling down only reruns a search that already has results.
        if(mSearchAdapter.getData().size() == 0){
            mPullToRefreshView.onHeaderRefreshComplete();
            return;
        }
        // Re-enables load-more, which an earlier last-page response may have switched off.
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
        mCurrPage = 1;
        searchStore();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.titleBarBack){
            finish();
        }
    }
    //是不是商城选择店铺
    public boolean isShopMall() {return false;}
    @Override
    public void onStoreSearchItemClick(View v,int position,StoreInfoBean storeInfoBean){
        onItemClick(v,position,storeInfoBean);
    }

    protected abstract void onItemClick(View v,int position,StoreInfoBean storeInfoBean);
    protected abstract String getStoreSearchUrl();
    protected abstract Map<String,String> getStoreType();


    @Override
    public void rightBtnEditClickListener(View view) {
        searchStoreName = mMBaseEditTextView.getMBaseEditText();
        // Empty input starts no search and leaves the current page and results untouched.
        if(TextUtils.isEmpty(searchStoreName)){
            return;
        }
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
        mCurrPage = 1;
        searchStore();
    }

    @Override
    public void rightBtnNormalClickListener(View view) {
        showToast("请输入搜索名称");
    }

    private void searchStore() {
        String storeSearchUrl = getStoreSearchUrl();
        if(TextUtils.isEmpty(storeSearchUrl)){
            return;
        }
        // The subclass's type entries go in first, so any of its keys named name, page or pageSize
        // would be replaced by the values put next.
        Map<String,String> params = new HashMapNotNull<>();
        params.putAll(getStoreType());
        params.put("name",searchStoreName);
        params.put("page",String.valueOf(mCurrPage));
        params.put("pageSize",String.valueOf(PAGESIZE));
        // Receives the URL and the finished map, after the last put.
        ParamHelper.generatePostKey(storeSearchUrl,params);
        showMBaseWaitDialog();
        // Every page uses the same callback instance; the tag lets OkHttpUtils identify these
        // requests.
        OkHttpUtils.post()
                .url(storeSearchUrl)
                .params(params)
                .tag("storeSearch")
                .build()
                .execute(resuleCallback);
    }

    private BaseMetaCallBack resuleCallback = new BaseMetaCallBack<StoreBranchsBean>() {
        @Override
        public void onSuccess(StoreBranchsBean response, int id) {
            if (isFinishing()) {
                return;
            }
            closeMBaseWaitDialog();
            if(response != null && response.isSuccess()){
                if(response.body != null){
                    // isLastPage turns load-more off, so no footer pull is offered past the end.
                    mPullToRefreshView.setEnablePullLoadMoreDataStatus(!response.body.isLastPage);
                    if(response.body.stores != null && response.body.stores.size()>0){
                        // Example: page 1 with 20 stores replaces the list; a footer pull for page
                        // 2 that returns 5 appends them, giving 25 rows.
                        mSearchAdapter.addData(response.body.stores,mCurrPage == 1 ? false : true);
                        mPullToRefreshView.setVisibility(View.VISIBLE);
                    }else{
                        // An empty first page clears the old results and hides the list; an empty
                        // later page keeps the rows already shown.
                        if(mCurrPage == 1){
                            mSearchAdapter.addData(new ArrayList<StoreInfoBean>(),false);
                        }
                        mPullToRefreshView.setVisibility(mCurrPage == 1 ? View.INVISIBLE : View.VISIBLE);
                        showToast(mCurrPage  == 1 ? "没有匹配的店铺" : "没有更多数据");
                        // Example: page 3 comes back empty, mCurrPage returns to 2, and the next
                        // footer pull asks for page 3 again.
                        if(mCurrPage > 1){
                            mCurrPage--;
                        }
                    }
                }else{
                    showToast(mCurrPage == 1 ? response.meta.msg : "没有更多数据");
                }
            }else{
                showToast(response.meta.msg);
            }
            // Both completions run whichever pull started the request.
            mPullToRefreshView.onFooterRefreshComplete();
            mPullToRefreshView.onHeaderRefreshComplete();
        }

        @Override
        public void onError(int httpErrorCode, String msg, int id) {
            if (isFinishing()) {
                return;
            }
            closeMBaseWaitDialog();
            showToast(msg);
            // Same rollback as for an empty later page, so a failed footer pull can be repeated.
            if(mCurrPage > 1){
                mCurrPage--;
            }
            mPullToRefreshView.onFooterRefreshComplete();
            mPullToRefreshView.onHeaderRefreshComplete();
        }
    };
}
