/*
 * Lets the user pick several branch stores and delete them in one request. Rows come from a list
 * passed in the intent or, if that is empty, from page 1 of this store's branches of the given
 * type, 20 per page, with pull-down to reload and pull-up for more. The adapter owns the
 * selection, and every change to it goes through refreshUI to update the count, the delete button
 * and the select-all label. Confirming the dialog sends the comma-joined ids; on success it posts
 * BatchDeleteBranchsSuccessEvent on EventBus and closes the screen.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.BranchAndHeadShopApi;
import com.alrevex.bean.shoppingmall.StoreBranchsBean;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 批量删除分店
 */
public class BatchDeleteBranchStoreActivity extends MBaseActivity implements View.OnClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener,
        BatchDeleteAdapter.IBatchDeleteItemClickListener {
    /**
     * Sent to the server as the branch filter; -1 means the extra was missing.
     */
    private int mBranchType;
    /**
     * 1-based page of the last load; it is raised before a more-load and lowered again when that
     * load brings nothing or fails.
     */
    private int mCurrPage;
    /**
     * Rows handed over by the caller; a non-empty list is shown without a network request.
     */
    private ArrayList<StoreInfoBean> mStoreBranchs;
    private PullToRefreshView mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private BatchDeleteAdapter mBatchDeleteAdapter;
    private TextView mTvHasSelectedCount;
    private TextView mTvDeleteConfirm;
    private TextView mTvAllSelect;
    private MBaseSimpleDialog mDeleteDialog;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        mBranchType = this.getIntent().getIntExtra("branch_type", -1);
        mCurrPage = this.getIntent().getIntExtra("current_page", 1);
        mStoreBranchs = (ArrayList<StoreInfoBean>) this.getIntent().getSerializableExtra("store_branchs");

        // Checked before setContentView, and the return skips initView, so a missing type closes
        // the screen without building any views.
        if (mBranchType == -1) {
            showToast("分店数据异常");
            finish();
            return;
        }
        setContentView(R.layout.batch_delete_branch_store_activity);
        initView();
    }

    private void initView() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        findViewById(R.id.iv_left).setOnClickListener(this);
        mTvHasSelectedCount = (TextView) findViewById(R.id.tv_has_selected_count);
        mTvDeleteConfirm = (TextView) findViewById(R.id.tv_delete_confirm);
        mTvDeleteConfirm.setOnClickListener(this);
        mTvAllSelect = (TextView) findViewById(R.id.tv_all_select);
        mTvAllSelect.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBatchDeleteAdapter = new BatchDeleteAdapter(this);
        mRecyclerView.setAdapter(mBatchDeleteAdapter);
        // When the passed list is used, mCurrPage keeps the intent's value, so the next pull-up
        // asks for the page after it.
        if (null != mStoreBranchs && mStoreBranchs.size() > 0) {
            mBatchDeleteAdapter.addData(mStoreBranchs, false);
        } else {
            // Page reset to 1 so the result replaces the rows instead of appending.
            mCurrPage = 1;
            showMBaseWaitDialog();
            requestData();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_delete_confirm) {
            // The dialog is built on the first tap and reused afterwards.
            if (null == mDeleteDialog) {
                initDeleteConfirmDialog();
            }
            mDeleteDialog.show();
        } else if (id == R.id.tv_all_select) {
            // Acts as a toggle: if every row is selected it clears all, otherwise it selects all.
            if (mBatchDeleteAdapter.hasSelectedAll()) {
                mBatchDeleteAdapter.unSelectedAll();
            } else {
                mBatchDeleteAdapter.selectedAll();
            }
            // The adapter does not call the listener for select-all, so the counters are refreshed
            // here.
            refreshUI();
        }
    }

    @Override
    public void onBatchDeleteItemClick(View view, int pos) {
        // Runs after the adapter has toggled the id, so the count is already current.
        refreshUI();
    }

    private void refreshUI() {
        int hasSelected = mBatchDeleteAdapter.getSelectedIdsList().size();
        // The button is disabled and greyed at zero selections, and enabled with white text
        // otherwise.
        mTvDeleteConfirm.setEnabled(!(hasSelected == 0));
        mTvDeleteConfirm.setTextColor(getResources().getColor(hasSelected == 0 ? R.color.color_999999 : R.color.white));
        mTvHasSelectedCount.setText(String.format("已选中 (%s)", hasSelected));
        mTvAllSelect.setSelected(mBatchDeleteAdapter.hasSelectedAll());
        // Label reads "反选" when all rows are selected and "全选" otherwise, matching the toggle in
        // onClick.
        mTvAllSelect.setText(mBatchDeleteAdapter.hasSelectedAll() ? "反选" : "全选");
    }

    private void initDeleteConfirmDialog() {
        // No dialog is built for a screen that is already closing.
        if (isFinishing()) return;
        mDeleteDialog = new MBaseSimpleDialog(this, "", "确定删除这些分店吗？删除后，你将无法获取这些店铺商品销量、会员等信息，同时系统会发消息通知这些店铺。", "取消", "确定");
        mDeleteDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                // Only the right button ("确定") deletes; the left button's handler does nothing.
                deleteStoreBranchs();
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
            }
        });
    }

    private void deleteStoreBranchs() {
        // For selected ids "3" and "7" the request sends "3,7".
        String hasSelectedIds = mBatchDeleteAdapter.getSelectedIdsString();
        showMBaseWaitDialog();
        BranchAndHeadShopApi.delStoreBranchs(com.normelin.royal.tools.AppTools.getStoreid(), hasSelectedIds, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int requestCode) {
                closeMBaseWaitDialog();
                // A null response closes the wait dialog without any message.
                if (null == response || !response.isSuccess()) {
                    if (null != response) showToast(response.meta.msg);
                } else {
                    // The event is posted before finish so subscribed screens can reload their
                    // branch lists.
                    EventBus.getDefault().post(new BatchDeleteBranchsSuccessEvent());
                    showToast("分店删除成功");
                    finish();
                }
            }

            @Override
            public void onError(int code, String msg, int requestCode) {
                closeMBaseWaitDialog();
                showToast(msg);
            }
        });
    }

    private void requestData() {
        // Asks for 20 stores on page mCurrPage for this store and branch type.
        BranchAndHeadShopApi.getStoreBranchs(com.normelin.royal.tools.AppTools.getStoreid(), String.valueOf(mBranchType), "", mCurrPage, 20, new BaseMetaCallBack<StoreBranchsBean>() {
            @Override
            public void onSuccess(StoreBranchsBean response, int requestCode) {
                // Results that arrive after the screen began closing are dropped.
                if (isFinishing()) return;
                closeMBaseWaitDialog();
                if (null == response || !response.isSuccess()) {
                    if (null != response) showToast(response.meta.msg);
                } else {
                    if (null != response.body) {
                        // Pull-up loading stays enabled only while the server reports more pages.
                        mPullToRefreshView.setEnablePullLoadMoreDataStatus(!response.body.isLastPage);
                        if (null != response.body.stores && response.body.stores.size() > 0) {
                            // Page 1 replaces the rows; any later page is appended.
                            mBatchDeleteAdapter.addData(response.body.stores, !(mCurrPage == 1));
                        } else {
                            showToast(mCurrPage == 1 ? "没有店铺" : "没有更多数据");
                            // An empty first page clears rows left from before.
                            if (mCurrPage == 1) mBatchDeleteAdapter.addData(new ArrayList<StoreInfoBean>(), false);
                            // 加载更多无数据时回退页码
                            if (mCurrPage > 1) mCurrPage--;
                        }
                    } else {
                        // With no body, page 1 shows the server message; a later page steps the
                        // page number back and stops pull-up loading.
                        showToast(mCurrPage == 1 ? response.meta.msg : "没有更多数据");
                        if (mCurrPage > 1) {
                            mCurrPage--;
                            mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
                        }
                    }
                }
                // Both indicators are stopped because either gesture may have started this
                // request.
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onError(int code, String msg, int requestCode) {
                if (isFinishing()) return;
                closeMBaseWaitDialog();
                showToast(msg);
                // Stepping back lets the next pull-up ask for the same page again.
                if (mCurrPage > 1) mCurrPage--;
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Raised before the request; requestData lowers it again if the page is empty or fails.
        mCurrPage++;
        requestData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reset to 1 so the first page replaces the current rows.
        mCurrPage = 1;
        requestData();
    }
}
