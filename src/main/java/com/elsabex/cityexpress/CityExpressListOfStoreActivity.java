/*
 * Shows the logged-in store's same-city delivery orders as an expandable list, one group per
 * order, loaded in pages of 20 with pull-to-refresh. The fields page, list and typeList are shared
 * state. Header refresh, retry taps, event-bus messages and returning results reset page to 1.
 * Footer refresh advances page. requestData fetches that page, replaces or appends rows, and steps
 * page back when a later page fails or comes back empty. The adapter reports taps on an order
 * through callbacks that look up the order by group position, and then open an editor, cancel the
 * order (optionally after a confirmation), show courier info or show a toast.
 */
package com.elsabex.cityexpress;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.normelin.royal.home.expresspayagent.ExpressPayAgentManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressStoreApi;
import com.alrevex.bean.cityexpress.CityExpressListResponse;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.cityexpress.TypeListBean;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.ToastUtil;
import com.alrevex.views.dialogs.DialogUtil;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

public class CityExpressListOfStoreActivity extends MBaseActivity implements CityExpressListOfStoreAdapter.IClickCallBackListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, IMBaseLayout.OnMBaseLayoutClick {
    /**
     * Sent with every CityExpressStoreApi call in this screen as the request tag.
     */
    public final String tag = CityExpressListOfStoreActivity.class.getSimpleName();
    PullToRefreshView mRefreshExpress;
    ExpandableListView mExpandableListView;
    LinearLayout llSearch;
    TopView topbar;
    private MBaseLayoutContainer mbaseLayoutContainer;
    private CityExpressListOfStoreAdapter mAdapter;
    private ArrayList<CityExpressListResponse.BodyBean.ListBean> list;
    private ArrayList<TypeListBean> typeList;
    /**
     * One-based page index of the most recent request; mutated before a request is sent and rolled
     * back by requestData when a later page yields nothing.
     */
    private int page = 1;
    /**
     * Number of orders asked for per request.
     */
    private final int pagerSize = 20;
    private String remain;
    /**
     * Holds the current cancel-confirmation dialog so its own button listeners can dismiss it.
     */
    private Dialog dialog;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        // The order below matters: initView binds mRefreshExpress, which initLayout wraps in the
        // container, and initData ends with requestData, which needs that container to switch
        // between loading, content, empty and error views.
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_city_express_list_of_store);
        initView();
        initLayout();
        initData();

    }

    private void initLayout() {
        // The container takes over the refresh view's area to swap in loading, empty and error
        // states, and routes taps on those states to mbaseLayoutClick.
        mbaseLayoutContainer = new MBaseLayoutContainer(mRefreshExpress);
        mbaseLayoutContainer.setFullOnClick(false);
        mbaseLayoutContainer.setOnMBaseLayoutClick(this);
    }

    private void initData() {
        topbar.setTitle("同城配送");
        topbar.getTv_right().setText("使用说明");
        topbar.getTv_right().setVisibility(View.VISIBLE);
        Drawable unsel = getResources().getDrawable(R.drawable.navbar_icon_query);
        // Drawables passed to setCompoundDrawables are drawn only with explicit bounds, so the
        // icon is sized to its intrinsic minimum dimensions here.
        unsel.setBounds(0, 0, unsel.getMinimumWidth(), unsel.getMinimumHeight());
        topbar.getTv_right().setCompoundDrawables(null, null, unsel, null);
        topbar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MBaseBottomDialog bottomDialog = new MBaseBottomDialog(CityExpressListOfStoreActivity.this);
                bottomDialog.setTitle("使用说明");
                bottomDialog.addItemView("何为待支付酬劳？");
                bottomDialog.addItemView("何为垫付费？");
                bottomDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
                    @Override
                    public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                        // Positions follow the order the two items were added above: 0 is the
                        // reward explanation, 1 the advance-payment explanation.
                        switch (position) {
                            case 0:
                                ExpressPayAgentManager.getInstance().showRewardExplainDialog(CityExpressListOfStoreActivity.this);
                                break;
                            case 1:
                                ExpressPayAgentManager.getInstance().showPayAgentExplainDialog(CityExpressListOfStoreActivity.this);
                                break;
                        }
                    }
                });
                bottomDialog.show();
            }
        });
        list = new ArrayList<>();
        typeList = new ArrayList<>();
        // The activity keeps this list field and only clears and appends to it in requestData,
        // followed by notifyDataSetChanged, rather than assigning a new list.
        mAdapter = new CityExpressListOfStoreAdapter(this, this, list);
        mExpandableListView.setAdapter(mAdapter);
        mExpandableListView.setVisibility(View.VISIBLE);
        // The first load passes true, so the loading progress is shown and an empty or failed
        // result switches to the empty or error view.
        requestData(true);
    }

    /**
     * 请求数据
     *
     * @param isFirst
     */
    private void requestData(final boolean isFirst) {
        // With no network, no request is made and the else branch shows the network error view at
        // once.
        if (AppTools.checkNetworkEnable(this)) {
            if (isFirst) {
                mbaseLayoutContainer.showLoadingViewProgress();
            }
            // Always asks for the store returned by AppTools.getStoreid with a null second filter,
            // the current page and pagerSize.
            CityExpressStoreApi.getStoreExpressList(AppTools.getStoreid(), null, page, pagerSize, tag, new BaseMetaCallBack<CityExpressListResponse>() {
                @Override
                public void onSuccess(CityExpressListResponse response, int code) {
                    // Ends both the header and footer refresh animations, whichever one started
                    // this request.
                    hideLoadingView();
                    if (response.isSuccess()) {
                        if (response.body != null) {
                            remain = response.body.remain;
                            if (response.body.list != null) {
                                // Page 1 replaces the rows. The type list is also refreshed only
                                // on page 1 and only when the response carries one. Later pages
                                // append to what is already shown.
                                if (page == 1) {
                                    list.clear();
                                    if (response.body.typeList != null) {
                                        typeList.clear();
                                        typeList.addAll(response.body.typeList);
                                    }
                                }
                                list.addAll(response.body.list);
                                // When a refresh returns no rows and isFirst is false, neither
                                // branch runs and the view state stays as it was.
                                if (list.size() > 0) {
                                    mbaseLayoutContainer.showContentView();
                                } else if (isFirst) {
                                    mbaseLayoutContainer.showEmptyView();
                                }
                                mAdapter.notifyDataSetChanged();
                            } else if (isFirst) {
                                mbaseLayoutContainer.showInternetExceptionView();//请求数据结果为空
                            }

                            // Every group is expanded after each successful load so each order's
                            // detail rows are visible without tapping.
                            for (int index = 0; index < mAdapter.getGroupCount(); index++) {
                                mExpandableListView.expandGroup(index);
                            }
                        }
                    }
                    // Undoes the increment from onFooterRefresh unless the response carried a
                    // non-empty list. Example: on page 2, a footer pull sets page to 3; an empty
                    // list brings page back to 2, so the next pull asks for page 3 again.
                    if (page > 1 && !(response.isSuccess() && response.body != null && response.body.list != null && !response.body.list.isEmpty())) {
                        page--;
                    }
                }

                @Override
                public void onError(int code, String s, int httpCode) {
                    hideLoadingView();
                    // The same rollback as on success, so a failed footer load can be retried at
                    // the same page.
                    if (page > 1) {
                        page--;
                    }
                    // Code 202 is handled as an empty result and changes the view only on the
                    // first load. Every other error code shows the exception view with the
                    // server's message, whatever isFirst is.
                    if (code == 202) {
                        if (isFirst) {
                            mbaseLayoutContainer.showEmptyView();
                        }
                    } else {
                        mbaseLayoutContainer.showOtherExceptionView(s);
                    }
                }
            });
        } else {
            hideLoadingView();
            // A later page that could not be sent is rolled back as well, before the network error
            // view is shown.
            if (page > 1) {
                page--;
            }
            mbaseLayoutContainer.showInternetExceptionView();
        }
    }

    private void initView() {
        mRefreshExpress = (PullToRefreshView) findViewById(R.id.refresh_express);
        mExpandableListView = (ExpandableListView) findViewById(R.id.expandable_order);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        topbar = (TopView) findViewById(R.id.topbar);
        mRefreshExpress.setOnHeaderRefreshListener(this);
        mRefreshExpress.setOnFooterRefreshListener(this);
        topbar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CityExpressListOfStoreActivity.this, SearchCityExpressActivity.class));
            }
        });
    }

    /**
     * 隐藏loadingView
     */
    private void hideLoadingView() {
        mRefreshExpress.onHeaderRefreshComplete();
        mRefreshExpress.onFooterRefreshComplete();
    }
    /**************************adapter回调***************************/

    @Override
    public void onEditSingleExpressListener(View v, int groupPosition, int position) {
        // Type 2 edits an order already sent, for the logged-in store.
        Intent intent = new Intent(this, EditExpressInfoActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("storeId", AppTools.getStoreid());
        intent.putExtra("orderNo", list.get(groupPosition).orderNo);
        intent.putExtra("title", getString(R.string.edit_delivery_info));
        startActivity(intent);
    }

    @Override
    public void onCancelOrderListener(View v, int groupPosition, int position) {
        // An order flagged "1" asks for confirmation with its server-supplied alertText. Any other
        // value, including null, cancels right away.
        if ("1".equals(list.get(groupPosition).isCancelAlert)) {
            showTipDialog(list.get(groupPosition).alertText, list.get(groupPosition).orderNo);
        } else {
            onCancelExpressOrder(list.get(groupPosition).orderNo);
        }
    }

    private void showTipDialog(String message, final String orderNo) {
        // Built anew each time so the message and order number match the tapped order
        dialog = DialogUtil.getOkCancelTipDialog(this, getString(R.string.common_dialog_title), message, getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels first and then dismisses the dialog through the field, which at that
                // point still refers to this dialog.
                onCancelExpressOrder(orderNo);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }, true);
        dialog.show();
    }


    @Override
    public void onLookDeliveryInfo(View v, int groupPosition, int position) {
        // Opens courier details only for a logged-in user. The order number is attached only when
        // it is non-empty, so the target screen may receive no orderNo extra.
        if (list != null && list.get(groupPosition) != null && AppTools.isLogin()) {
            Intent intent = new Intent(this, DeliverierBaseInfoActivity.class);
            if (!TextUtils.isEmpty(list.get(groupPosition).orderNo)) {
                intent.putExtra("orderNo", list.get(groupPosition).orderNo);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onTrackExpress(View v, int groupPosition, int position) {
        if (list != null && list.get(groupPosition) != null) {
            AppTools.isLogin();
        }
    }

    @Override
    public void onEvaluateDelivery(View v, int groupPosition, int position) {
        if (list != null && list.get(groupPosition) != null) {
            AppTools.isLogin();
        }
    }

    /**
     * 支付酬劳
     *
     * @param view
     * @param groupPosition
     * @param i
     */
    @Override
    public void onPayMoneyToDelivery(View view, int groupPosition, int i) {
        // Both payment callbacks route to goToPay.
        goToPay(groupPosition);
    }

    private void goToPay(int groupPosition) {
        // For a logged-in user this only shows a toast; no payment screen is opened.
        if (list != null && list.get(groupPosition) != null && AppTools.isLogin()) {
            ToastUtil.showShort(CityExpressListOfStoreActivity.this, "很抱歉，你无付款权限，请通知店主付款。");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any started activity that returns RESULT_OK, whatever its request code, triggers a
        // reload from page 1 without the full-screen loading view.
        if (resultCode == RESULT_OK) {
            page = 1;
            requestData(false);
        }
    }

    @Override
    public void onDealDispute(View view, int groupPosition, int i) {
        if (list != null && list.get(groupPosition) != null) {
            AppTools.isLogin();
        }
    }

    @Override
    public void onGotoPayAdvance(View view, int groupPosition, int i) {
        goToPay(groupPosition);
    }

    /**
     * 纠纷处理结果提示
     *
     * @param desc
     */
    private void showIsResultAgainDialog(String desc) {
        // Single-button result dialog; its only listener dismisses it, and the empty right label
        // leaves the right handler with nothing to do.
        final MBaseSimpleDialog mResultAgainDialog = new MBaseSimpleDialog(this, "纠纷处理结果", desc, "确定", "");
        mResultAgainDialog.setMessageGravity(Gravity.CENTER);
        mResultAgainDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View leftView, Dialog dialog) {
                mResultAgainDialog.dismiss();
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View rightView, Dialog dialog) {
            }
        });
        // Outside taps do not close it, so the user has to press the button.
        mResultAgainDialog.setCanceledOnTouchOutsides(false);
        if (!mResultAgainDialog.isShowing()) {
            mResultAgainDialog.show();
        }
    }

    /**
     * 显示提示框 重新再次申请
     *
     * @param desc
     * @param orderNo
     * @param mobile
     */
    private void showIsResultDialog(String desc, final String orderNo, final String mobile) {
        final MBaseSimpleDialog mSimpleDialog = new MBaseSimpleDialog(this, "纠纷处理结果", desc, "确定", "再次申请");
        mSimpleDialog.setMessageGravity(Gravity.CENTER);
        mSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View leftView, Dialog dialog) {
                mSimpleDialog.dismiss();
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View rightView, Dialog dialog) {
                mSimpleDialog.dismiss();
                Intent intent = new Intent(CityExpressListOfStoreActivity.this, DisputeHandlingActivity.class);
                // Passes the type list kept from the last page-1 response, plus the order number
                // and phone, to the dispute screen.
                intent.putExtra("key_bundle_data_1", typeList);
                intent.putExtra("key_bundle_data_2", 2);
                intent.putExtra("order_id", orderNo);
                intent.putExtra("MobilePhone", mobile);
                startActivity(intent);
            }
        });
        mSimpleDialog.setCanceledOnTouchOutsides(false);
        if (!mSimpleDialog.isShowing()) {
            mSimpleDialog.show();
        }
    }

    /**
     * 处理中提示
     *
     * @param desc
     */
    private void showDealingDialog(String desc) {
        // Both buttons only dismiss the dialog.
        final MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(this, "提示", desc, "取消", "确定");
        mBaseSimpleDialog.setMessageGravity(Gravity.CENTER);
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View leftView, Dialog dialog) {
                mBaseSimpleDialog.dismiss();
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View rightView, Dialog dialog) {
                mBaseSimpleDialog.dismiss();
            }
        });
        mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
        if (!mBaseSimpleDialog.isShowing()) {
            mBaseSimpleDialog.show();
        }
    }

    /**
     * 取消配送单
     *
     * @param orderNo
     */
    private void onCancelExpressOrder(String orderNo) {
        // The wait dialog is closed in both the success and the error callback.
        showMBaseWaitDialog();
        CityExpressStoreApi.setDeliverOrderStatus(AppTools.getStoreid(), orderNo, tag, new BaseMetaCallBack<EmptyBodyResponse>() {
            @Override
            public void onSuccess(EmptyBodyResponse emptyBodyResponse, int i) {
                closeMBaseWaitDialog();
                // The server's meta.desc is shown whether the cancel succeeded or not. Only a
                // success reloads the list, and that reload keeps the current page.
                if (emptyBodyResponse.isSuccess()) {
                    showToast(emptyBodyResponse.meta.desc);
                    requestData(false);
                } else {
                    showToast(emptyBodyResponse.meta.desc);
                }
            }

            @Override
            public void onError(int code, String error, int httpCode) {
                closeMBaseWaitDialog();
                showToast(error);
            }
        });
    }
/************************************************************************/

    /**
     * 更新
     *
     * @param isClick
     */
    @Subscriber(tag = "tag_city_express_update")
    public void updateDeliveryList(boolean isClick) {
        // Reloads page 1 only when the posted value is true; a false post is ignored.
        if (isClick) {
            page = 1;
            requestData(false);
        }
    }

    @Subscriber(tag = "bus_deliver_list_refresh")
    public void updateDeliveryList(String event) {
        // Any string posted under this tag reloads from page 1, whatever its content.
        page = 1;
        requestData(false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Increments before the request; requestData decrements again if the load fails or returns
        // no rows.
        page++;
        requestData(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        requestData(false);
    }

    @Override
    public void mbaseLayoutClick(View v, View fullView, IMBaseLayout layout) {
        // A tap on the empty or error view restarts from page 1 as a first load, so the loading
        // progress is shown again.
        page = 1;
        requestData(true);
    }
}
