/*
 * Shows a store's custom goods categories in an expandable list and opens the goods list for
 * whichever category is tapped. onMBaseCreate reads the store id, lays out the views, and starts
 * the request through IndexGoodsAllCategoryHelper. The activity is the helper's callback, so the
 * result returns as loadDataSuccess, which builds the adapter, or loadDataFailure, which shows a
 * message in the tip view. A tap on the header row or on a category row launches
 * CustomCategoryGoodsActivity with the store id, category id and name. onDestroy cancels the
 * pending request through the helper.
 */
package com.normelin.royal.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.normelin.royal.adapter.goods.IndexGoodsAllCategoryAdapter;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.goods.GetCustomCategoryResponse;

import java.util.List;

public class IndexGoodsAllCategoryActivity extends MBaseActivity implements View.OnClickListener,
        IndexGoodsAllCategoryAdapter.OnCategoryItemClickListener, IndexGoodsAllCategoryInterface {

    private ExpandableListView mExpandableListView;
    private LoadTipView mLoadTipView;

    /**
     * Created in initView, so it stays null when onMBaseCreate finishes early; onDestroy checks
     * for that.
     */
    private IndexGoodsAllCategoryHelper mAllCategoryHelper;
    /**
     * Built only once categories arrive, so it is null while loading or after a failure.
     */
    private IndexGoodsAllCategoryAdapter mCategotyAdapter;

    private String mStoreId;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);

        // The id arrives as "shopId" but is forwarded as "store_id". An empty id toasts and
        // finishes before any layout is set, so initView and the request never run.
        mStoreId = getIntent().getStringExtra("shopId");
        if (TextUtils.isEmpty(mStoreId)) {
            showToast("商铺id异常");
            finish();
            return;
        }
        setContentView(R.layout.index_goods_category_activity_layout);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_tital)).setText("商品分类");

        mExpandableListView = (ExpandableListView) findViewById(R.id.expand_list_goods_category);

        mLoadTipView = (LoadTipView) findViewById(R.id.load_tip_view);
        mLoadTipView.setRelevanceView(mExpandableListView);

        // The header sits above all groups and opens the all-goods list; it is added here, before
        // initData sets the adapter.
        View headerView = View.inflate(this, R.layout.index_goods_category_list_header_layout, null);
        headerView.findViewById(R.id.all_goods_layout).setOnClickListener(this);
        mExpandableListView.addHeaderView(headerView);

        // Passing this makes the activity receive the helper's success or failure callback.
        mAllCategoryHelper = new IndexGoodsAllCategoryHelper(this);
        mAllCategoryHelper.requestData(mStoreId);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.all_goods_layout) {
            // The header reuses the category path, passing "0" as the category id with the
            // all-goods title.
            onItemCategoryClick("0", "全部商品");
        }
    }

    @Override
    public void onItemCategoryClick(String categoryId, String title) {
        Intent intent = new Intent(this, CustomCategoryGoodsActivity.class);
        intent.putExtra("store_id", mStoreId);
        intent.putExtra("class_id", categoryId);
        intent.putExtra("class_name", title);
        startActivity(intent);
    }

    @Override
    public void onArrowCategoryClick(int groupPosition) {

        // Toggles the group, so one arrow tap expands a collapsed group and the next collapses it.
        boolean expanded = mExpandableListView.isGroupExpanded(groupPosition);
        if (!expanded) {
            mExpandableListView.expandGroup(groupPosition);
        } else {
            mExpandableListView.collapseGroup(groupPosition);
        }
    }

    @Override
    public void loadDataSuccess(List<GetCustomCategoryResponse.BodyBean> categoryEntityList) {

        // A null or empty list shows the empty tip instead of building an adapter.
        if (categoryEntityList != null && categoryEntityList.size() > 0) {
            initData(categoryEntityList);
        } else {
            // 无数据
            mLoadTipView.showEmpty("暂无分类");
        }
    }

    @Override
    public void loadDataFailure(String failureMsg) {
        mLoadTipView.showEmpty(failureMsg);
    }

    private void initData(List<GetCustomCategoryResponse.BodyBean> categoryEntityList) {
        // The adapter is also given the list view itself, alongside the category list.
        mCategotyAdapter = new IndexGoodsAllCategoryAdapter(categoryEntityList, mExpandableListView);
        mCategotyAdapter.setOnCategoryItemClickListener(this);
        mExpandableListView.setAdapter(mCategotyAdapter);
        // The tip is hidden only after the adapter is attached, so the list appears with its rows.
        mLoadTipView.hide();
    }

    @Override
    protected void onDestroy() {

        // Cancels the request tagged with the helper, then drops the reference so a second call
        // does nothing.
        if (mAllCategoryHelper != null) {
            mAllCategoryHelper.destroyHelper();
            mAllCategoryHelper = null;
        }
        super.onDestroy();
    }
}
