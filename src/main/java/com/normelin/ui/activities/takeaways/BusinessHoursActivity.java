/*
 * Shows a store's service time ranges in a list and lets the user add, edit or delete them. The
 * store id comes from the "store_id" extra; initData fetches the ranges through TakeawayOrderApi
 * into datas, which the QuickAdapter displays, while the MBaseLayoutContainer switches between
 * loading, content and network-error views. Tapping a row, or choosing edit in its long-press
 * menu, opens AddBusinessHoursActivity with RequestCodeOk, and the add button does the same with
 * no item. A RESULT_OK coming back triggers a full reload, while a successful delete only removes
 * the row locally.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.shoppingmall.SelectPhotoDialog;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.takeaway.StoreServiceTimesResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;

/**
 * 营业时间列表
 */
public class BusinessHoursActivity extends MBaseActivity implements View.OnClickListener {

    ListView listView;
    MBaseLayoutContainer baseLayoutContainer;
    private String storeId;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps reading the same object.
     */
    private ArrayList<StoreServiceTimesResponse.BodyBean> datas = new ArrayList<>();
    QuickAdapter<StoreServiceTimesResponse.BodyBean> adapter;
    View layoutAddTime;
    View tvEmptyTip;
    private boolean mNeedResult = false;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeaway_business_hours_activity);
        if (getIntent() != null) {
            storeId = getIntent().getStringExtra("store_id");
            mNeedResult = getIntent().getBooleanExtra("need_result", false);
        }
        tvEmptyTip = findViewById(R.id.tvEmptyTip);
        findViewById(R.id.titleBarBack).setOnClickListener(this);
        findViewById(R.id.btnAddHours).setOnClickListener(this);
        layoutAddTime = findViewById(R.id.layoutAddTime);
        listView = (ListView) findViewById(R.id.listView);
        baseLayoutContainer = new MBaseLayoutContainer(listView);

        adapter = new QuickAdapter<StoreServiceTimesResponse.BodyBean>(this, R.layout.takeaway_business_hours_item, datas) {
            @Override
            protected void convert(BaseAdapterHelper helper, StoreServiceTimesResponse.BodyBean item, int position) {
                // Each row shows the range as start, "---", end, and the item's remark in tvDes.
                helper.setText(R.id.tvTime, item.serviceTimeStart + "---" + item.serviceTimeEnd);
                helper.setText(R.id.tvDes, item.remark);
                helper.getView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The photo-picker dialog is reused as a three-option menu labelled
                        // delete, edit and exit: its first callback deletes the item and its
                        // second opens the editor for it.
                        SelectPhotoDialog.selectPhoto(BusinessHoursActivity.this, "删除", "编辑", "退出",
                                R.color.color_666666, R.color.color_666666, R.color.color_666666,
                                new SelectPhotoDialog.ISelectPhotoCallback() {
                                    @Override
                                    public void selectFromTake() {
                                        deleteBusinessHoursItem(item);
                                    }

                                    @Override
                                    public void selectFromLocal() {
                                        AddBusinessHoursActivity.gotoEditBusinessHours(BusinessHoursActivity.this, datas, item, storeId, RequestCodeOk);
                                    }
                                });
                        return true;
                    }
                });
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddBusinessHoursActivity.gotoEditBusinessHours(BusinessHoursActivity.this, datas, item, storeId, RequestCodeOk);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        // Tapping the container's placeholder view retries the load.
        baseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View vClicked, View vLayout, IMBaseLayout imBaseLayout) {
                initData();
            }
        });
        initData();
    }

    /**
     * Shared by the add and edit launches; onActivityResult reloads only for this code with
     * RESULT_OK.
     */
    public static final int RequestCodeOk = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RequestCodeOk) {
            initData();
        }
    }

    private void initData() {
        // Without a store id nothing is requested and no loading view is shown.
        if (StringUtil.isEmpty(storeId))
            return;
        // The add button stays hidden while a load is pending or after it fails, and appears only
        // once a body arrives.
        layoutAddTime.setVisibility(View.GONE);
        baseLayoutContainer.showLoadingViewProgress();
        TakeawayOrderApi.getStoreServiceTimes(storeId, "getStoreServiceTimesTag", new BaseMetaCallBack<StoreServiceTimesResponse>() {
            @Override
            public void onSuccess(StoreServiceTimesResponse storeServiceTimesResponse, int actionId) {
                if (storeServiceTimesResponse.body != null) {
                    layoutAddTime.setVisibility(View.VISIBLE);
                    datas.clear();
                    datas.addAll(storeServiceTimesResponse.body);

                    boolean empty = datas.size() == 0;
                    baseLayoutContainer.showContentView();
                    // An empty result still shows the content view, with the empty tip on top of
                    // the empty list.
                    if (empty) {
                        tvEmptyTip.setVisibility(View.VISIBLE);
                    } else {
                        tvEmptyTip.setVisibility(View.GONE);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A response with no body is handled as a failure, with a network-error
                    // message.
                    onError(-1, "网络异常", -1);
                }
            }

            @Override
            public void onError(int meta, String msg, int actionId) {
                layoutAddTime.setVisibility(View.GONE);
                baseLayoutContainer.showInternetExceptionView();
                showToast(msg);
            }
        });
    }

    private void deleteBusinessHoursItem(final StoreServiceTimesResponse.BodyBean item) {
        if (item == null)
            return;
        showMBaseWaitDialog();
        TakeawayOrderApi.deleteStoreServiceTimeById(item.sstid + "", "deleteStoreServiceTimeByIdTag", new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int actionId) {
                closeMBaseWaitDialog();
                showToast("删除营业时间成功!");
                // List.remove(Object) matches by equals, so only the first equal entry is taken
                // out.
                datas.remove(item);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int meta, String msg, int actionId) {
                closeMBaseWaitDialog();
                showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBarBack:
                finish();
                break;
            case R.id.btnAddHours:
                // Adding is refused once five ranges exist; editing an existing range has no such
                // check.
                if (datas.size() >= 5) {
                    showToast("最多可设置5个营业时间");
                    break;
                }
                AddBusinessHoursActivity.gotoEditBusinessHours(BusinessHoursActivity.this, datas, null, storeId, RequestCodeOk);
                break;
        }
    }

}
