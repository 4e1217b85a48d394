/*
 * Shows the goods of one store category in a paged grid and opens goods details on tap. The store
 * id, category id and name come from intent extras, and without a store id the screen finishes at
 * once. Each page is requested through CustomCategoryGoodsHelper, which answers through this
 * class's loadDataSuccess or loadDataFailure. Pull-down resets to page 1, pull-up advances the
 * page while the last response said more exist, and a failure rolls the page back.
 */
package com.normelin.royal.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.adapter.goods.StoreCategoryGoodsAdapter;
import com.normelin.royal.bean.goods.CustomCategoryGoodsBean;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

import java.util.List;

/**
 * 自定义分类下商品列表
 */
public class CustomCategoryGoodsActivity extends MBaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        StoreCategoryGoodsAdapter.OnItemclickListener, CustomCategoryGoodsInterface {
    private PullToRefreshView mPullToRefreshView;
    private GridView mGridView;
    private StoreCategoryGoodsAdapter mCategoryGoodsAdapter;
    private String mStoreId;
    private String mClassId;
    private String mClassName;

    private LoadTipView mLoading;
    /**
     * 1-based page; it changes before each request and is decremented on failure.
     */
    private int mCurrPage = 1;
    /**
     * Set from the response's is_next flag; only "1" allows another pull-up request.
     */
    private boolean mHasLoadMore = true;

    //网络请求
    private CustomCategoryGoodsHelper mGoodsHelper;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        mStoreId = getIntent().getStringExtra("store_id");
        mClassId = getIntent().getStringExtra("class_id");
        mClassName = getIntent().getStringExtra("class_name");
        // Returns before setContentView, so initView and requestData never run without a store id.
        if (TextUtils.isEmpty(mStoreId)) {
            showToast("invalid store id");
            finish();
            return;
        }
        setContentView(R.layout.custom_category_goods_activity);
        initView();
        requestData();
    }

    private void initView() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        TextView tv_tital = (TextView) findViewById(R.id.tv_tital);
        // Falls back to an all-goods title when no class name was passed.
        tv_tital.setText(TextUtils.isEmpty(mClassName) ? "全部商品" : mClassName);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.layout_data_content);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        mGridView = (GridView) findViewById(R.id.gridview_goods);
        mCategoryGoodsAdapter = new StoreCategoryGoodsAdapter();
        mCategoryGoodsAdapter.setOnItemclickListener(this);
        mGridView.setAdapter(mCategoryGoodsAdapter);

        mLoading = (LoadTipView) findViewById(R.id.layout_loading);
        mLoading.setRelevanceView(mGridView);
        mLoading.showLoading("加载中...");

        //网络请求
        mGoodsHelper = new CustomCategoryGoodsHelper(this);

    }

    private void requestData() {
        mGoodsHelper.requestGoodsData(mStoreId, mClassId, mCurrPage);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }

    //下拉刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mCurrPage = 1;
        mHasLoadMore = true;
        requestData();
    }

    //上拉加载
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // No request is made once the last page said nothing follows, so the footer spinner is
        // stopped here because no callback will stop it.
        if (mHasLoadMore) {
            mCurrPage++;
            requestData();
        } else {
            showToast("没有更多数据");
            mPullToRefreshView.onFooterRefreshComplete();
        }
    }

    @Override
    public void onGoodsItemClick(String goodsId) {
        Intent detialIntent = new Intent(this, GoodsDetailsActivity.class);
        detialIntent.putExtra("GoodsId", goodsId);
        startActivity(detialIntent);
    }

    //请求结果返回
    @Override
    public void loadDataSuccess(CustomCategoryGoodsBean.BodyBean data) {
        // Both indicators are completed because either pull could have triggered this response.
        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();

        List<CustomCategoryGoodsBean.BodyBean.ListBean> pageData = data.getList();
        mHasLoadMore = data.getIs_next().equals("1");
        if (pageData != null && pageData.size() > 0) {
            mLoading.hide();
            // The flag tells the adapter whether this is a later page rather than page 1.
            mCategoryGoodsAdapter.refreshData(pageData, mCurrPage != 1);
        } else {
            // An empty page 1 shows the empty view; an empty later page only shows a toast and
            // keeps the grid.
            if (mCurrPage == 1) {
                mLoading.showEmpty("没有商品");
            } else {
                showToast("没有更多数据");
            }
        }
    }

    @Override
    public void loadDataFailure(String msg) {
        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();
        // Example: a failed page 3 sets mCurrPage back to 2, so the next pull-up asks for page 3
        // again; the message is then shown in the tip view.
        if (mCurrPage > 1) {
            mCurrPage--;
        }
        mLoading.showEmpty(msg);
    }
}
