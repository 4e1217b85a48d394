/*
 * Lists every statement for a mall or a store, grouped under sticky year headers. onMBaseCreate
 * reads the type and ids, leaves if required ids are missing, sets up the list, and requests data.
 * The request goes to one of two StoreMarketApi calls depending on the type, and both calls route
 * their callbacks into onSuccessUI or onErrorUI. MBaseLayoutContainer switches the RecyclerView
 * between loading, empty, error and content states, and a tap on its error view repeats the
 * request.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.ShopMallAccounResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.ScreenUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.stickyrecyclerview.StickyRecyclerHeadersDecoration;

public class MallAllAccountActivity extends MBaseActivity implements View.OnClickListener {

    private int mAccountType;
    private String mMallId;
    private String mStoreId;
    private String mStoreName;
    private MallAllAccountAdapter mAllAccountAdapter;
    private TopView mTopView;
    private RecyclerView mRecyclerView;
    private MBaseLayoutContainer mBaseLayoutContainer;
    private TextView mTvStoreName;

    /**
     * 参数1:账单类型（1：商场账单 2：商场对账单  3：店铺账单）
     * 当时商场账单时， Mall_id不能为空
     * 当时对账单时， STORE_ID不能为空
     */
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // Defaults to type 1 (mall) when the extra is absent, whereas the statement screen
        // defaults to -1 and closes.
        mAccountType = getIntent().getIntExtra("key_bundle_data_1", 1);
        mMallId = getIntent().getStringExtra("key_mall_id");
        mStoreId = getIntent().getStringExtra("key_store_id");
        mStoreName = getIntent().getStringExtra("key_store_name");

        // The mall id is always required, and the store id is required only for types other than
        // 1.
        if (StringUtil.isEmpty(mMallId) || (mAccountType != 1 && StringUtil.isEmpty(mStoreId))) {
            finish();
            return;
        }

        setContentView(R.layout.activity_mall_all_account);
        initView();
        requestData();
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.top_view);

        mTopView.setTitle(mAccountType == 1 ? "商场全部账单" : mAccountType == 2 ? "全部对账单" : "店铺全部账单");
        mTopView.getIv_left().setOnClickListener(this);
        mTvStoreName = (TextView) findViewById(R.id.tv_store_name);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_all_account);
        // The screen width is passed in so that each sticky year header can be stretched to full
        // width. An empty store id is passed on as an empty string.
        mAllAccountAdapter = new MallAllAccountAdapter(ScreenUtil.getScreenWidth(this), mAccountType, mMallId, StringUtil.isEmpty(mStoreId) ? "" : mStoreId);
        mRecyclerView.setAdapter(mAllAccountAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAllAccountAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        // Rebuilds the decoration's headers whenever the adapter reports a full data change, as
        // refreshData does, so that the year headers match the new rows.
        mAllAccountAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        mBaseLayoutContainer = new MBaseLayoutContainer(mRecyclerView);
        // A tap on the error view shows the progress state again and repeats the same request.
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View contentView, View clickView, IMBaseLayout baseLayout) {
                mBaseLayoutContainer.showLoadingViewProgress();
                requestData();
            }
        });
        // The loading state is shown from the start, because onMBaseCreate calls requestData
        // straight after initView.
        mBaseLayoutContainer.showLoadingViewProgress();
    }

    private void requestData() {
        int requestCode;
        // Type 1 loads the mall's accounting list by mall id. Types 2 and 3 load the store's list
        // by mall id and store id, and the remaining string parameters are passed as empty
        // strings.
        if (mAccountType == 1) {
            requestCode = StoreMarketApi.getShopMallAccountingList(mMallId, "", "", new BaseMetaCallBack<ShopMallAccounResponse>() {
                @Override
                public void onSuccess(ShopMallAccounResponse shopMallAccounResponse, int i) {
                    onSuccessUI(shopMallAccounResponse);
                }

                @Override
                public void onError(int i, String s, int result) {
                    onErrorUI(s);
                }
            });
        } else {
            requestCode = StoreMarketApi.getStoreAllAccountList(mMallId, mStoreId, "", new BaseMetaCallBack<ShopMallAccounResponse>() {
                @Override
                public void onSuccess(ShopMallAccounResponse shopMallAccounResponse, int i) {
                    onSuccessUI(shopMallAccounResponse);
                }

                @Override
                public void onError(int i, String s, int result) {
                    onErrorUI(s);
                }
            }, "");
        }
        // Both API calls return a parameter-check code. Any value other than the success code is
        // shown as a toast message, and the container stays in whatever state it was in.
        if (requestCode != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(requestCode));
        }
    }

    private void onSuccessUI(ShopMallAccounResponse response) {
        if (!MallAllAccountActivity.this.isFinishing()) {
            // A null or empty body shows the empty view and leaves the adapter untouched.
            if (response.body == null || response.body.size() == 0) {
                mBaseLayoutContainer.showEmptyView(R.drawable.icon_mall_account_empty, "没有更多数据");
                return;
            }

            // refreshData appends to the rows the adapter already holds rather than replacing
            // them.
            mAllAccountAdapter.refreshData(response.body);

            if (!StringUtil.isEmpty(mStoreName))
                mTvStoreName.setText(mStoreName);
            // The store-name line is visible only for type 3. Its text is set only when a name was
            // passed in.
            mTvStoreName.setVisibility(mAccountType == 3 ? View.VISIBLE : View.GONE);
            mBaseLayoutContainer.showContentView();
        }
    }

    private void onErrorUI(String msg) {
        if (!MallAllAccountActivity.this.isFinishing()) {
            // The error view carries a retry label, and a click on it reaches the listener set in
            // initView.
            mBaseLayoutContainer.showCustomView(R.drawable.icon_mall_account_empty, msg, "重新加载", "");
            showToast(msg);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_left) {
            this.finish();
        }
    }
}
