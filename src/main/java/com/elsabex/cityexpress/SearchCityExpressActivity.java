/*
 * Lets a store search its city-express orders by a keyword typed into an edit box, and shows the
 * matches in an expandable list with every group opened. The edit box's right button stores the
 * keyword and calls requestData. requestData checks the network, asks CityExpressStoreApi for the
 * store's list and passes a successful reply to setValue. mbaseLayoutContainer switches the list
 * between loading, content, empty and error views. The list field is the same object
 * CityExpressListOfStoreAdapter was given, so setValue refills it in place, and the adapter's row
 * callbacks read orders from it by groupPosition to edit, cancel, track, rate or inspect them.
 */
package com.elsabex.cityexpress;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressStoreApi;
import com.alrevex.bean.cityexpress.CityExpressListResponse;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.cityexpress.TypeListBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.views.dialogs.DialogUtil;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;

public class SearchCityExpressActivity extends MBaseActivity implements
        IMBaseLayout.OnMBaseLayoutClick,
        View.OnClickListener,
        MBaseEditTextView.OnEditRightBtnClickListener,
        CityExpressListOfStoreAdapter.IClickCallBackListener {

    private MBaseLayoutContainer mbaseLayoutContainer;
    /**
     * Set on every press of the edit box's right button, even when empty, and reused by the
     * container's retry click.
     */
    private String keyword;
    private String remain;

    /**
     * The same object handed to the adapter in initData, so it must be cleared and refilled, not
     * replaced, for the adapter to see new rows.
     */
    private ArrayList<CityExpressListResponse.BodyBean.ListBean> list;
    private CityExpressListOfStoreAdapter mAdapter;
    /**
     * Kept in a field so the confirm dialog's button listeners can dismiss it; they read the field
     * when clicked.
     */
    private Dialog dialog;
    /**
     * Refilled from each successful reply and sent to DisputeHandlingActivity by the result
     * dialog's right button.
     */
    private ArrayList<TypeListBean> typeList = new ArrayList<TypeListBean>();

    private ExpandableListView mExpandableListView;
    private MBaseEditTextView mMBaseEditTextView;

    /**
     * Tag sent with both API requests; it holds the simple name of CityExpressListOfStoreActivity,
     * not of this class.
     */
    public final String getDeliverOrderListTag = CityExpressListOfStoreActivity.class.getSimpleName();

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city_express);
        // initView must run first: initLayout wraps mExpandableListView, and initData sets its
        // adapter, so both need the view already found.
        initView();
        initLayout();
        initData();
    }

    private void initView() {
        findViewById(R.id.titleBarBack).setOnClickListener(this);
        mExpandableListView = (ExpandableListView) findViewById(R.id.expandable_order);
        mMBaseEditTextView = (MBaseEditTextView) findViewById(R.id.edt_input_search);
        mMBaseEditTextView.setOnEditRightBtnClickListener(this);
    }

    private void initData() {
        list = new ArrayList<>();
        mAdapter = new CityExpressListOfStoreAdapter(this, this, list);
        mExpandableListView.setAdapter(mAdapter);
    }

    private void initLayout() {
        mbaseLayoutContainer = new MBaseLayoutContainer(mExpandableListView);
        mbaseLayoutContainer.setFullOnClick(false);
        mbaseLayoutContainer.setOnMBaseLayoutClick(this);
    }

    @Override
    public void mbaseLayoutClick(View mBaseView, View childView, IMBaseLayout mBaseLayout) {
        // A click on the container's state views works as a retry: it repeats the last search, or
        // shows the edit_express_no_or_phone toast if no keyword is stored.
        if (!TextUtils.isEmpty(keyword)) {
            requestData(keyword);
        } else {
            AppTools.showToast(this, getString(R.string.edit_express_no_or_phone));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titleBarBack:
                finish();
                break;
        }
    }

    @Override
    public void rightBtnEditClickListener(View view) {
        // The keyword is stored before the empty check, so an empty entry also clears the keyword
        // the retry click would reuse.
        keyword = mMBaseEditTextView.getMBaseEditText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            requestData(keyword);
        }
    }

    @Override
    public void rightBtnNormalClickListener(View view) {
        finish();
    }

    /**
     * 加载数据
     */
    private void requestData(String keyword) {
        // Without a network no request is sent; the container shows its internet-exception view
        // instead of the loading view.
        if (AppTools.checkNetworkEnable(this)) {
            mbaseLayoutContainer.showLoadingViewProgress();
        } else {
            mbaseLayoutContainer.showInternetExceptionView();
            return;
        }

        // Every outcome updates the container: a successful reply goes to setValue, and meta code
        // 202 in a reply or 202 as an error code both show the empty view. Any other failure shows
        // its description or error message.
        CityExpressStoreApi.getStoreExpressList(AppTools.getStoreid(), keyword, 0, 0, getDeliverOrderListTag, new BaseMetaCallBack<CityExpressListResponse>() {

            @Override
            public void onSuccess(CityExpressListResponse response, int requestCode) {
                if (response.isSuccess()) {
                    remain = response.body.remain;
                    setValue(response);
                } else {
                    if (response.meta.code == 202) {
                        mbaseLayoutContainer.showEmptyView();
                    } else {
                        mbaseLayoutContainer.showOtherExceptionView(response.meta.desc);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, int requestCode) {
                if (errorCode == 202) {
                    mbaseLayoutContainer.showEmptyView();
                } else {
                    mbaseLayoutContainer.showOtherExceptionView(errorMsg);
                }
            }
        });
    }

    private void setValue(CityExpressListResponse response) {
        if (response.body != null && response.body.list != null) {
            // Both lists are cleared only when the reply carries a list, so a reply without one
            // leaves the previous rows behind the internet-exception view.
            list.clear();
            typeList.clear();
            // addAll needs body.typeList to be non-null whenever body.list is present.
            typeList.addAll(response.body.typeList);
            list.addAll(response.body.list);
            // With at least one row the adapter is notified and the content view shown; with zero
            // rows only the empty view is shown.
            if (list.size() > 0) {
                mAdapter.notifyDataSetChanged();
                mbaseLayoutContainer.showContentView();
            } else {
                mbaseLayoutContainer.showEmptyView();
            }
        } else {
            mbaseLayoutContainer.showInternetExceptionView();
        }
        // Runs after every reply that reaches setValue, whatever its content, so children show
        // without a tap; for example, a group count of 3 expands groups 0, 1 and 2.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mExpandableListView.expandGroup(i);
        }
    }

    /**
     * 编辑别人物流单
     *
     * @param view
     * @param groupPosition
     * @param childPosition
     */
    @Override
    public void onEditSingleExpressListener(View view, int groupPosition, int childPosition) {
        // groupPosition indexes list directly and childPosition is unused; the editor gets type 2,
        // the store id, the group's order number and the edit_delivery_info title.
        Intent pack = new Intent(this, EditExpressInfoActivity.class);
        pack.putExtra("type", 2);
        pack.putExtra("storeId", AppTools.getStoreid());
        pack.putExtra("orderNo", list.get(groupPosition).orderNo);
        pack.putExtra("title", getString(R.string.edit_delivery_info));
        startActivity(pack);
    }

    @Override
    public void onGotoPayAdvance(View view, int groupPosition, int childPosition) {

    }

    @Override
    public void onPayMoneyToDelivery(View view, int groupPosition, int childPosition) {

    }

    /**
     * 取消单子
     *
     * @param view
     * @param groupPosition
     * @param childPosition
     */
    @Override
    public void onCancelOrderListener(View view, int groupPosition, int childPosition) {
        // A confirm dialog showing alertText appears only when isCancelAlert is the string "1";
        // any other value, including null, cancels the order at once.
        if ("1".equals(list.get(groupPosition).isCancelAlert)) {
            showTipDialog(list.get(groupPosition).alertText, list.get(groupPosition).orderNo);
        } else {
            onCancelExpressOrder(list.get(groupPosition).orderNo);
        }
    }

    private void showTipDialog(String msg, final String orderNo) {
        // The dialog is built anew on each call, so it carries this order's message and number.
        dialog = null;
        if (null == dialog) {
            dialog = DialogUtil.getOkCancelTipDialog(SearchCityExpressActivity.this, getString(R.string.common_dialog_title), msg, getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Confirm sends the cancel request for the orderNo captured by this call and
                    // then dismisses; the other button only dismisses.
                    onCancelExpressOrder(orderNo);
                    dialog.dismiss();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            }, true);
        }
        dialog.show();
    }

    @Override
    public void onLookDeliveryInfo(View view, int groupPosition, int childPosition) {
        // Needs a logged-in user; the order number is added only when non-empty, so
        // DeliverierBaseInfoActivity can start without it.
        if (null != list && null != list.get(groupPosition) && AppTools.isLogin()) {
            Intent pack = new Intent(SearchCityExpressActivity.this, DeliverierBaseInfoActivity.class);
            if (!TextUtils.isEmpty(list.get(groupPosition).orderNo)) {
                pack.putExtra("orderNo", list.get(groupPosition).orderNo);
            }

            startActivity(pack);
        }
    }

    @Override
    public void onTrackExpress(View view, int groupPosition, int childPosition) {
        // Opens tracking only for a logged-in user and an order with a non-empty number; otherwise
        // the tap does nothing.
        if (null != list && null != list.get(groupPosition) && AppTools.isLogin()) {
            if (!TextUtils.isEmpty(list.get(groupPosition).orderNo)) {
                ExpressTrackActivity.gotoExpressTrackActivity(SearchCityExpressActivity.this, AppTools.getStoreid(), list.get(groupPosition).orderNo);
            }
        }
    }

    @Override
    public void onEvaluateDelivery(View view, int groupPosition, int childPosition) {
        if (null != list && null != list.get(groupPosition) && AppTools.isLogin()) {
            if (!TextUtils.isEmpty(list.get(groupPosition).orderNo)) {
                // Same checks as tracking, but passes the user id from getReleaseFunctionUserId
                // instead of the store id.
                CourierEvaluateOfStoreActivity.gotoExpressTrackActivity(SearchCityExpressActivity.this, AppTools.getReleaseFunctionUserId(), list.get(groupPosition).orderNo);
            }
        }
    }

    @Override
    public void onDealDispute(View view, int groupPosition, int childPosition) {
        if (null != list && null != list.get(groupPosition)) {
            AppTools.isLogin();
        }
    }

    private void showIsResultDialog(String msg, final String orderNo, final String mobile, boolean isDialogShow) {
        final MBaseSimpleDialog mSimpleDialog = new MBaseSimpleDialog(this, "纠纷处理结果", msg, "确定", "再次申请");

        // When isDialogShow is false the right button is greyed and made unclickable, leaving only
        // the left button to close the dialog.
        if (!isDialogShow) {
            mSimpleDialog.getRightBtn().setTextColor(getResources().getColor(R.color.color_999999));
            mSimpleDialog.getRightBtn().setClickable(false);
        }
        mSimpleDialog.setMessageGravity(Gravity.CENTER);

        mSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View mbaseView, Dialog mbaseDialog) {
                mSimpleDialog.dismiss();
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View mbaseView, Dialog mbaseDialog) {
                // Opens DisputeHandlingActivity with typeList, the number 2, the order number and
                // mobile, after closing this dialog.
                mSimpleDialog.dismiss();
                Intent intent = new Intent(SearchCityExpressActivity.this, DisputeHandlingActivity.class);
                intent.putExtra("key_bundle_data_1", typeList);
                intent.putExtra("key_bundle_data_2", 2);
                intent.putExtra("order_id", orderNo);
                intent.putExtra("MobilePhone", mobile);
                SearchCityExpressActivity.this.startActivity(intent);
            }
        });
        // Touches outside the dialog do not close it, so a button press is needed.
        mSimpleDialog.setCanceledOnTouchOutsides(false);
        if (!mSimpleDialog.isShowing()) {
            mSimpleDialog.show();
        }
    }

    private void showDealingDialog(String msg) {
        // Both buttons only dismiss this centred message dialog, and touches outside it are
        // ignored.
        final MBaseSimpleDialog mSimpleDialog = new MBaseSimpleDialog(this, "提示", msg, "取消", "确定");
        mSimpleDialog.setMessageGravity(Gravity.CENTER);

        mSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View mbaseView, Dialog mbaseDialog) {
                mSimpleDialog.dismiss();
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View mbaseView, Dialog mbaseDialog) {
                mSimpleDialog.dismiss();
            }
        });
        mSimpleDialog.setCanceledOnTouchOutsides(false);
        if (!mSimpleDialog.isShowing()) {
            mSimpleDialog.show();
        }
    }

    private void onCancelExpressOrder(final String orderNo) {

        // The wait dialog is closed in both the success and the error callback before any toast
        // appears.
        showMBaseWaitDialog();

        CityExpressStoreApi.setDeliverOrderStatus(AppTools.getStoreid(), orderNo, getDeliverOrderListTag, new BaseMetaCallBack<EmptyBodyResponse>() {

            @Override
            public void onSuccess(EmptyBodyResponse response, int requestCode) {
                closeMBaseWaitDialog();
                // Only a successful reply shows its meta description; an unsuccessful reply just
                // closes the wait dialog, and the search results are not reloaded here.
                if (response.isSuccess()) {
                    showToast(response.meta.desc);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, int requestCode) {
                closeMBaseWaitDialog();
                showToast(errorMsg);
            }
        });
    }
}
