/*
 * Lets the user reorder takeaway goods within each category and save the new order. A category
 * list and a draggable goods list both read from mGoodsSortList, and mSelectedClassId decides
 * which category is highlighted and whose goods TakeAwayGoodsSortAdapter shows. requestData fills
 * the list on create and on retry and selects the first category. onSaveGoodsSort builds a JSON
 * string from the adapter, sends it, and on success posts a tagged EventBus event and finishes.
 * Back and onFinishActivity go through a confirm dialog that either leaves without saving or
 * saves.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwayGoodsSortAdapter;
import com.elsabex.ItemDragHelperCallback;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.OnStartDragListener;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.TakeAwayGoodsSortResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class TakeAwayGoodsSortActivity extends MBaseActivity implements OnStartDragListener, View.OnClickListener {

    private MBaseLayoutContainer mLayoutContainer;
    /**
     * Passed to mCategoryAdapter as its data, so it is updated in place with clear/addAll followed
     * by a notify rather than reassigned.
     */
    private List<TakeAwayGoodsSortResponse.BodyBean> mGoodsSortList = new ArrayList<>();

    //一级分类
    private RecyclerView mRvGoodsSortCategory;
    private CommonAdapter<TakeAwayGoodsSortResponse.BodyBean> mCategoryAdapter;

    private TextView mTvSave;
    private RecyclerView mRvGoodsSortList;
    private TakeAwayGoodsSortAdapter mGoodsSortAdapter;
    private ItemTouchHelper mTouchHelper;
    /**
     * Class id of the selected category; each category row compares it with getClassid() to pick
     * its highlight, and it is passed to refreshData along with that category's goods.
     */
    private int mSelectedClassId;

    private MBaseSimpleDialog mConfirmDialog;

    @Override
    protected void onMBaseCreate(Bundle bundle) {
        super.onMBaseCreate(bundle);
        setContentView(R.layout.activity_take_away_goods_sort);
        mLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.layout_content_view));
        // Tapping the loading, empty or error layout acts as a retry: the progress view is shown
        // again and the data is requested again.
        mLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View mbaseLayoutCapsuleView, View v, IMBaseLayout layout) {
                mLayoutContainer.showLoadingViewProgress();
                requestData();
            }
        });
        mLayoutContainer.showLoadingViewProgress();

        initView();

        requestData();
    }

    private void initView() {
        mRvGoodsSortCategory = findViewById(R.id.rv_goods_sort_category);
        mRvGoodsSortCategory.setLayoutManager(new LinearLayoutManager(this));
        mTvSave = findViewById(R.id.tv_save_goods_sort);
        mTvSave.setOnClickListener(this);

        // Cleared before it is handed to the adapter, so the category list starts empty until
        // requestData succeeds.
        mGoodsSortList.clear();
        mCategoryAdapter = new CommonAdapter<TakeAwayGoodsSortResponse.BodyBean>(this, R.layout.item_take_away_goods_manage_category_layout, mGoodsSortList) {
            @Override
            protected void convert(ViewHolder holder, final TakeAwayGoodsSortResponse.BodyBean goodsSortCategoryBean, final int position) {
                holder.setText(R.id.tv_goods_category_name, goodsSortCategoryBean.getClassName());
                // The selected row gets a white background and the red marker, and the others get
                // the gray background; notifyDataSetChanged after a tap rebinds every row, so only
                // one row stays highlighted.
                boolean isSelect = mSelectedClassId == goodsSortCategoryBean.getClassid();
                int bgColor = getResources().getColor(isSelect ? R.color.white : R.color.bg_gray);
                holder.itemView.setBackgroundColor(bgColor);
                holder.setVisible(R.id.view_red_sign, isSelect);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the category at the bound position, switches the goods list to it,
                        // then rebinds the categories to move the highlight.
                        mSelectedClassId = mGoodsSortList.get(position).getClassid();
                        List<TakeAwayGoodsSortResponse.BodyBean.GoodsListBean> goodsList = mGoodsSortList.get(position).getGoodsList();
                        mGoodsSortAdapter.refreshData(mSelectedClassId, goodsList);
                        mCategoryAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        mRvGoodsSortCategory.setAdapter(mCategoryAdapter);


        mRvGoodsSortList = findViewById(R.id.rv_goods_sort_list);
        mRvGoodsSortList.setLayoutManager(new LinearLayoutManager(this));
        // Long-press dragging is turned off, so a drag begins only when onStartDrag hands a holder
        // to mTouchHelper.
        ItemDragHelperCallback callback = new ItemDragHelperCallback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }
        };
        mTouchHelper = new ItemTouchHelper(callback);
        mTouchHelper.attachToRecyclerView(mRvGoodsSortList);
        // The adapter receives this activity, which implements OnStartDragListener.
        mGoodsSortAdapter = new TakeAwayGoodsSortAdapter(this);
        mRvGoodsSortList.setAdapter(mGoodsSortAdapter);
    }

    private void requestData() {
        TakeAwayGoodsManageApi.getTakeAwayGoodsSortInfo(new BaseMetaCallBack<TakeAwayGoodsSortResponse>() {
            @Override
            public void onSuccess(TakeAwayGoodsSortResponse response, int stateCode) {
                // The callback can arrive after the activity has started finishing; returning
                // early keeps it from touching views.
                if (isFinishing()) {
                    return;
                }

                // A null or empty body shows the empty view and leaves the previous list as it
                // was.
                if (response.getBody() != null && response.getBody().size() > 0) {
                    mGoodsSortList.clear();
                    mGoodsSortList.addAll(response.getBody());
                    // The first category is selected by default; for example, a body of [A, B]
                    // selects A and shows A's goods.
                    mSelectedClassId = mGoodsSortList.get(0).getClassid();
                    mCategoryAdapter.notifyDataSetChanged();
                    mGoodsSortAdapter.refreshData(mSelectedClassId, mGoodsSortList.get(0).getGoodsList());
                    mLayoutContainer.showContentView();
                } else {
                    mLayoutContainer.showEmptyView();
                }
            }

            @Override
            public void onError(int errCode, String errMsg, int stateCode) {
                if (isFinishing()) {
                    return;
                }

                showToast(errMsg);

                mLayoutContainer.showInternetExceptionView();
            }
        }, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_save_goods_sort) {
            onSaveGoodsSort();
        }
    }

    public void onSaveGoodsSort() {
        // If nothing is loaded there is nothing to sort, so the tap is ignored.
        if (mGoodsSortList.size() == 0) {
            return;
        }
        // The order is taken from the goods adapter across all categories in mGoodsSortList.
        String sortJsonStr = mGoodsSortAdapter.getAllSortJsonStr(mGoodsSortList);
        // An empty string or an empty JSON array means there is nothing to send, so the screen
        // just closes.
        if (StringUtil.isEmpty(sortJsonStr) || sortJsonStr.equalsIgnoreCase("[]")) {
            finish();
            return;
        }
        //保存商品排序
        showMBaseWaitDialog();
        // Save is disabled while the request is in flight, so repeated taps send one request;
        // onError enables it again.
        mTvSave.setEnabled(false);
        TakeAwayGoodsManageApi.sortTakeAwayGoods(sortJsonStr, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int stateCode) {
                if (isFinishing()) {
                    return;
                }

                closeMBaseWaitDialog();
                // Listeners subscribed to this tag learn that the order changed; the event carries
                // an empty string.
                EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_goods_sort_success");
                finish();
            }

            @Override
            public void onError(int errCode, String errMsg, int stateCode) {
                if (isFinishing()) {
                    return;
                }

                closeMBaseWaitDialog();
                showToast(errMsg);
                mTvSave.setEnabled(true);
            }
        }, this);
    }

    public void onFinishActivity(View view) {
        exitActivityConfirm();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mTouchHelper.startDrag(viewHolder);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed to show the confirm dialog unless that dialog is already showing, in
        // which case the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mConfirmDialog == null || !mConfirmDialog.isShowing()) {
                exitActivityConfirm();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitActivityConfirm() {
        // The dialog is built once and reused. The left button leaves without saving, and the
        // right button runs onSaveGoodsSort, which finishes only on success or when there is
        // nothing to send.
        if (mConfirmDialog == null) {
            mConfirmDialog = new MBaseSimpleDialog(this, "", "是否保存排序？", "不保存", "保存");
            mConfirmDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                    finish();
                }

                @Override
                public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                    onSaveGoodsSort();
                }
            });
        }
        mConfirmDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes this activity to cancel; it is the same object given as the last argument of each
        // API call.
        TakeAwayGoodsManageApi.cancel(this);
    }
}
