/*
 * Shows the store's takeaway categories in a list that the user reorders by dragging, then submits
 * the new order. On creation the category list is requested, and the layout container shows the
 * loading, empty, error or content view according to the result; tapping the container repeats the
 * request. Drags start only through onStartDrag, because long-press dragging is turned off.
 * Leaving by the back arrow or the back key opens a save-or-discard dialog. Saving sends the
 * adapter's category id string and, on success, posts a tagged EventBus event and closes the
 * screen.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;

import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwayCategorySortAdapter;
import com.elsabex.ItemDragHelperCallback;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.OnStartDragListener;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.TakeAwayGoodsCategoryResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import org.simple.eventbus.EventBus;

/**
 * 外卖（分类管理）分类排序
 */

public class TakeAwayCategorySortActivity extends MBaseActivity implements View.OnClickListener,OnStartDragListener {

    /**
     * Holds the categories in their current on-screen order, and produces the id string that gets
     * saved.
     */
    private TakeAwayCategorySortAdapter mSortAdapter;
    private RecyclerView mRecyclerView;
    private ItemTouchHelper mTouchHelper;
    private MBaseLayoutContainer mBaseLayoutContainer;
    /**
     * Created on the first exit request and reused for every later one.
     */
    private MBaseSimpleDialog mConfirmDialog;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_take_away_category_sort);

        findViewById(R.id.iv_back_arrow).setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // With long-press dragging disabled, a row moves only when startDrag is called from
        // onStartDrag.
        ItemDragHelperCallback callback = new ItemDragHelperCallback(){
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

        };
        mTouchHelper = new ItemTouchHelper(callback);
        mTouchHelper.attachToRecyclerView(mRecyclerView);
        mSortAdapter = new TakeAwayCategorySortAdapter(this);
        mRecyclerView.setAdapter(mSortAdapter);

        mBaseLayoutContainer = new MBaseLayoutContainer(mRecyclerView);
        // Clicking the container's view, such as the error view, shows the progress view again and
        // repeats the request.
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View v, View view, IMBaseLayout layout) {
                mBaseLayoutContainer.showLoadingViewProgress();
                requestData();
            }
        });
        mBaseLayoutContainer.showLoadingViewProgress();

        requestData();

    }


    private void requestData(){
        TakeAwayGoodsManageApi.getTakeAwayStoreGoodsClassList(com.normelin.royal.tools.AppTools.getStoreid(), 0, new BaseMetaCallBack<TakeAwayGoodsCategoryResponse>() {
            @Override
            public void onSuccess(TakeAwayGoodsCategoryResponse takeAwayGoodsCategoryResponse, int statusCode) {
                // Callbacks can arrive while the activity is finishing; returning early keeps a
                // closing screen's views from being updated.
                if (isFinishing()) return;
                // A null body and an empty one both lead to the empty view, so the adapter is
                // refreshed only when there is at least one category.
                if (takeAwayGoodsCategoryResponse.getBody() == null || takeAwayGoodsCategoryResponse.getBody().size() <= 0){
                    mBaseLayoutContainer.showEmptyView();
                }else{
                    mSortAdapter.refreshData(takeAwayGoodsCategoryResponse.getBody());
                    mBaseLayoutContainer.showContentView();
                }
            }

            @Override
            public void onError(int errorCode, String message, int statusCode) {
                if (isFinishing()) return;
                // The container click handler set in onMBaseCreate turns this error view into a
                // retry.
                mBaseLayoutContainer.showInternetExceptionView();
                showToast(message);
            }
        }, this);
    }

    public void onSaveCategorySort(View view){
        String tag = mSortAdapter.getAllCateforyIdsStr(",");
        // With no ids to send, the screen closes without making a request.
        if (StringUtil.isEmpty(tag)){
            finish();
            return;
        }

        showMBaseWaitDialog();
        TakeAwayGoodsManageApi.sortTakeAwayGoodsCategory(tag, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int statusCode) {
                if (isFinishing()) return;
                closeMBaseWaitDialog();
                // Subscribers registered for this tag learn that the order was saved; the event
                // itself carries an empty string.
                EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_category_sort_success");
                finish();
            }

            @Override
            public void onError(int errorCode, String message, int statusCode) {
                if (isFinishing()) return;
                showToast(message);
                closeMBaseWaitDialog();
            }
        }, this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.iv_back_arrow){
            exitActivityConfirm();
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mTouchHelper.startDrag(viewHolder);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // While the confirm dialog is showing, the key gets default handling; otherwise it is
            // consumed and the dialog is opened instead of leaving.
            if (mConfirmDialog != null && mConfirmDialog.isShowing()){
                return super.onKeyDown(keyCode, event);
            }else{
                exitActivityConfirm();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitActivityConfirm(){
        if (mConfirmDialog == null){
            mConfirmDialog = new MBaseSimpleDialog(this, "", "是否保存排序？", "不保存", "保存");
            mConfirmDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                    finish();
                }

                @Override
                public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                    onSaveCategorySort(v);
                }
            });
        }
        mConfirmDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests that were given this activity when they were made.
        TakeAwayGoodsManageApi.cancel(this);
    }

}
