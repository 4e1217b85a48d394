/*
 * Shows one page-by-page list of orders, grouped with their goods, for the user side or the store
 * side, and runs the actions behind each row's buttons. The factory methods store type, state and
 * search flags as arguments; onMBaseCreateView reads them, wires pull-to-refresh, load-more and
 * retry, and calls loadOrderListApi. That method picks one of three list endpoints, and
 * baseMetaCallBack merges the returned page into the shared list that the adapter draws. Row
 * buttons come back through orderCallback and iTakeAwayCallbck, which open screens or send
 * requests. Successful actions post the order-status refresh event, which reaches
 * refreshOrderStatus and reloads page 1; isOnloading and pageNumber keep that reload and paging in
 * step.
 */
package com.normelin.royal.activity.mine.neworder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.DeliverGoodsActivity;
import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal.activity.mine.OrderCallback;
import com.normelin.royal.activity.modifyprice.ShopModifyPriceActivity;
import com.normelin.royal.adapter.mine.OrdersDynamicAdapter;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.ITakeAwayCallbck;
import com.normelin.ui.activities.takeaways.TakeawayApplyRefundActivity;
import com.normelin.ui.activities.takeaways.TakeawayShopGoodsListHelper;
import com.elsabex.MBaseFragment;
import com.elsabex.cityexpress.AppraiseExpressOderActicviy;
import com.elsabex.cityexpress.ConfirmDispatchInfoActivity;
import com.elsabex.cityexpress.ExpressTrackActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.scan.android.CaptureActivity;
import com.elsabex.shoppingmall.LoadMoreExpandableListView;
import com.elsabex.shoppingmall.SwipeRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.order.OrderApi;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.cityexpress.IntentToDispatchBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.bean.order.TakeAwayOrderMergePayResponse;
import com.alrevex.bean.order.php.NormalMergePayResponse;
import com.alrevex.bean.takeaway.OrdersBeanJavaResponse;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.dialog.common.MBaseThreeBtnDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;
import com.alrevex.views.dialogs.DialogUtil;
import com.alrevex.views.dialogs.OkCancelTipDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class NewOrderFragment extends MBaseFragment {

    /**
     * Built in initView over the same list object, so changing list and then calling
     * notifyDataSetChanged is how the rows get updated.
     */
    private OrdersDynamicAdapter adapter;
    private Context context;
    private static final String isSearchOrderKey = "isSearchOrderKey";

    /**
     * Shared by the adapter, every row handler (which index it by groupPosition) and the list
     * callbacks; it is cleared and refilled but never replaced.
     */
    private List<OrdersBean> list = new ArrayList<>();
    /**
     * Read from the arguments; initView passes the adapter 2 when this is 2 and 1 for any other
     * value, and the request builders use it to choose between user id and store id.
     */
    private int orderType;
    MBaseLayoutContainer layoutContainer;
    SwipeRefreshView swipeRefreshLayout;
    LoadMoreExpandableListView refresh_expandListView;
    /**
     * Kept as a field so its own button listeners, and the next deliverCity call, can dismiss the
     * current instance.
     */
    OkCancelTipDialog tipDialog;
    OkCancelTipDialog pulishCityDialog;
    /**
     * Reused buffer of orders to send to ConfirmDispatchInfoActivity under the "orderInfo" extra;
     * every filler clears it first, because addToList only appends.
     */
    private ArrayList<IntentToDispatchBean> toDispatchBeanList = new ArrayList<>();
    private LinearLayout llButtomExpressLayout;
    private TextView tvCheckAll, btnCityExpress;
    private static final String orderTypeKey = "orderTypeKey";
    private static final String orderStateKey = "orderStateKey";
    /**
     * Set to this.toString() so each fragment instance has its own tag; searchOrder and
     * onMBaseDestroyView cancel in-flight list requests by this tag.
     */
    private String getOrderListTag;
    private UserStoreBean userStoreBean;
    /**
     * Guard that keeps at most one list request running from loadOrderListApi; set there and
     * cleared in onAfter or by searchOrder.
     */
    private boolean isOnloading = false;
    private boolean isSearchOrder = false;
    /**
     * Stays 0 when the arguments hold no state, as with both search factories, since Bundle.getInt
     * returns 0 for a missing key.
     */
    private int orderState = 0;
    /**
     * Page numbers start at 1; load-more raises this before the request, and pageSub lowers it
     * again when a later page comes back empty or fails.
     */
    private int pageNumber = 1;
    /**
     * Besides the request size, a page with at least this many items is what turns auto load-more
     * back on in onSuccess.
     */
    private int pageSize = 20;
    private boolean isSelectAll = false;

    /**
     * Creates a normal list for a given side and state; it is the only factory that puts false
     * under "intent_boolean_lazyLoad", and the only one that sets orderStateKey.
     */
    public static NewOrderFragment newInstance(int orderType, int orderState) {
        NewOrderFragment fragment = new NewOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(orderTypeKey, orderType);
        bundle.putInt(orderStateKey, orderState);
        bundle.putBoolean("intent_boolean_lazyLoad", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With isSearchOrder set and no keyword yet, the first loadOrderListApi call stops the
     * spinners and sends nothing until searchOrder supplies a keyword.
     */
    public static NewOrderFragment newInstanceSearch(int orderType) {
        NewOrderFragment fragment = new NewOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(orderTypeKey, orderType);
        bundle.putBoolean(isSearchOrderKey, true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Also marks the fragment as a search, but because the id string is non-empty loadOrderListApi
     * uses the overtime self-pickup endpoint, with no paging, instead of the keyword search.
     */
    public static NewOrderFragment newInstanceTakeSelfOvertimeOrderList(int orderType, String takeSelfOverTimeOrderIds) {
        NewOrderFragment fragment = new NewOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(orderTypeKey, orderType);
        bundle.putBoolean(isSearchOrderKey, true);
        bundle.putString("take_self_overtime_orderids", takeSelfOverTimeOrderIds);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Last keyword sent; searchOrder compares against it so submitting the same text twice does
     * not reload.
     */
    String searchContent;

    /**
     * Starts a fresh keyword search: empty or repeated keywords are ignored, the running list
     * request is cancelled by tag, and page 1 of the new search is loaded into an emptied list.
     */
    public void searchOrder(String orderKeyWord) {
        if (StringUtil.isEmpty(orderKeyWord)) {
            return;
        }
        if (orderKeyWord.equals(searchContent)) {
            return;
        }
        if (!StringUtil.isEmpty(getOrderListTag)) {
            OkHttpUtils.getInstance().cancelTag(getOrderListTag);
        }
        // Cleared by hand so the isOnloading guard in loadOrderListApi does not drop the new
        // request while the cancelled one is still marked as running.
        isOnloading = false;
        pageNumber = 1;
        list.clear();
        if (adapter != null) {
            // Redraws right away so rows from the previous search vanish before the new page
            // arrives.
            adapter.notifyDataSetChanged();
        }
        isSearchOrder = true;
        searchContent = orderKeyWord;
        loadOrderListApi(false);
    }


    /**
     * Button handlers for normal order rows; groupPosition indexes the shared list and none of
     * these handlers reads childPosition.
     */
    private OrderCallback orderCallback = new OrderCallback() {
        @Override
        public void toPay(int groupPosition, int childPosition) {
            // The pickup flag is true only when smid, turned into text, equals "25"; for example
            // smid 25 gives true, and normalMergePayApi then sets order code type "2".
            normalMergePayApi(list.get(groupPosition).getOrderid(), "25".equals(String.valueOf(list.get(groupPosition).smid)));
            TalkingDataManager.onEvent("J0004");
        }

        @Override
        public void scanCheckCode(int groupPosition, int childPosition) {
            CaptureActivity.goToCaptureActivity(context, 2);
        }

        @Override
        public void lookEwmCode(int groupPosition, int childPosition) {
            ActivityJumpManager.toLookingCouponCodeActivity(context, list.get(groupPosition).getOrderid(), false);
        }

        @Override
        public void delay(int groupPosition, int childPosition) {
            // Passes orderType as the dialog type, so with orderType 1 only the three-day option
            // stays visible.
            showPostPoneShipDailog(orderType, list.get(groupPosition).getOrderid());
            TalkingDataManager.onEvent("J0013");
        }

        @Override
        public void reminderdelivery(int groupPosition, int childPosition) {
            remainSellerShipApi(list.get(groupPosition).getOrderid(),
                    list.get(groupPosition).getStoreid());
            TalkingDataManager.onEvent("J0008");
        }

        @Override
        public void seeLogistics(int groupPosition, int childPosition) {
            ActivityJumpManager.toOrderFollowActivity(NewOrderFragment.this.getActivity(), list.get(groupPosition).getShipno(),
                    list.get(groupPosition).getShip_name(), list.get(groupPosition).ship_code);
            // The tracking event depends on the order state: osid 4 and osid 5 log different
            // events, and any other osid logs none.
            OrdersBean ordersBean = list.get(groupPosition);
            if (ordersBean != null) {
                int osid = ordersBean.getOsid();
                if (osid == 4) {
                    TalkingDataManager.onEvent("J0011");
                } else if (osid == 5) {
                    TalkingDataManager.onEvent("J0017");
                }
            }
        }

        @Override
        public void receiptGoods(int groupPosition, int childPosition) {
            OrdersBean ordersBean = list.get(groupPosition);
            // When after_sale_status is 1 the user first sees a warning that confirming will
            // withdraw the refund request; both branches end in confirmReceiveOrderApi, but only
            // the plain branch logs an event.
            if (list.get(groupPosition).getAfter_sale_status() == 1) {
                showReceiptGoodsDialog(ordersBean.getOrderid());
            } else {
                showReceiptGoods(ordersBean.getOrderid());
                TalkingDataManager.onEvent("J0012");
            }
        }

        @Override
        public void deliverGoods(int groupPosition, int childPosition) {
            showMakeSureDialog(groupPosition);
        }

        @Override
        public void replyComment(int groupPosition, int childPosition) {
            ActivityJumpManager.toCommentManagementActivity(NewOrderFragment.this.getActivity());
        }

        @Override
        public void deliverCity(int groupPosition, int childPosition) {
            // Does nothing when the order has no city delivery info; orders shown as
            // city-deliverable but not same-city express need a confirmation, while all others go
            // straight to the dispatch screen.
            OrdersBean ordersBean = list.get(groupPosition);
            if(ordersBean.cityOrderInfo!=null) {
                if (ordersBean.isShowCityDeliver() && !ordersBean.cityOrderInfo.isCityWdeExpress()) {
                    // Closes any earlier dialog before the field is replaced, so no old dialog is
                    // left on screen without a reference.
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    }
                    tipDialog = DialogUtil.getOkCancelTipDialog(context, getString(R.string.city_express_title_tip),
                            getString(R.string.city_express_content_order), getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (tipDialog != null && tipDialog.isShowing()) {
                                        tipDialog.dismiss();
                                    }
                                    // Clearing first makes the dispatch screen receive exactly
                                    // this one order, not a leftover bulk selection.
                                    toDispatchBeanList.clear();
                                    addToList(ordersBean);
                                    Intent intent = new Intent(context, ConfirmDispatchInfoActivity.class);
                                    intent.putExtra("orderInfo", toDispatchBeanList);
                                    startActivity(intent);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (tipDialog != null && tipDialog.isShowing()) {
                                        tipDialog.dismiss();
                                    }
                                }
                            },
                            true);
                    if (tipDialog != null) {
                        tipDialog.show();
                    }
                } else {
                    toDispatchBeanList.clear();
                    addToList(ordersBean);
                    Intent intent = new Intent(context, ConfirmDispatchInfoActivity.class);
                    intent.putExtra("orderInfo", toDispatchBeanList);
                    startActivity(intent);
                }

            }

        }

        @Override
        public void deleteOrder(int groupPosition, int childPosition) {
            showDeleteOrderDialogDialog(list.get(groupPosition).getOrderid());
            TalkingDataManager.onEvent("J0018");
        }

        @Override
        public void commentOrder(int groupPosition, int childPosition) {
            OrdersBean ordersBean = list.get(groupPosition);
            if (ordersBean != null) {
                AppraiseExpressOderActicviy.gotoAppraise(getActivity(), String.valueOf(orderType), ordersBean
                        .getOrderid());
            }
            TalkingDataManager.onEvent("J0054");

        }

        @Override
        public void cancleOrder(int groupPosition, int childPosition) {
            // Unlike delete or confirm receipt, cancelling sends the request at once with no
            // confirmation dialog.
            cancleOrderApi(list.get(groupPosition).getOrderid());
            TalkingDataManager.onEvent("J0005");
        }

        @Override
        public void againComment(int groupPosition, int childPosition) {
            ActivityJumpManager.toOrderAdditionalCommentActivity(getActivity(), 1, list.get(groupPosition), null, 99);
        }

        @Override
        public void revisedPrice(int groupPosition, int childPosition) {
            // Started for result with request code 99, so a RESULT_OK return triggers the list
            // refresh in onActivityResult.
            Intent intent = new Intent(context, ShopModifyPriceActivity.class);
            intent.putExtra("orderId", list.get(groupPosition).getOrderid());
            intent.putExtra("storeId", list.get(groupPosition).getStoreid());
            startActivityForResult(intent, 99);
        }

        @Override
        public void noLogistics(int groupPosition, int childPosition) {
            OrdersBean ordersBean = list.get(groupPosition);
            showNoLogistic(ordersBean.getOrderid(), ordersBean.getStoreid());

        }

        @Override
        public void trackingSeelogistics(int groupPosition, int childPosition) {
            if (list == null || list.size() < groupPosition) {
                return;
            }
            OrdersBean ordersBean = list.get(groupPosition);
            if (ordersBean == null || ordersBean.cityOrderInfo == null) {
                return;
            }
            // The track screen is keyed by the store id and the city delivery order number, not by
            // the shop order id.
            ExpressTrackActivity.gotoExpressTrackActivity(getActivity(), ordersBean.getStoreid(), ordersBean.cityOrderInfo.order_no);
            int osid = ordersBean.getOsid();
            if (osid == 4) {
                TalkingDataManager.onEvent("J0011");
            } else if (osid == 5) {
                TalkingDataManager.onEvent("J0017");
            }
        }
    };

    /**
     * Button handlers for takeaway rows, attached to the adapter in initView; the refund-info,
     * refunding and apply-cancel buttons all open the same refund info screen by
     * takeout_sorder_no.
     */
    private ITakeAwayCallbck iTakeAwayCallbck = new ITakeAwayCallbck() {

        @Override
        public void takeAwayCheckRefund(int groupPosition) {
            OrdersBean ordersBean = list.get(groupPosition);
            ActivityJumpManager.toTakeawayRefundInfo(getActivity(), ordersBean.takeout_sorder_no, orderType);
        }

        @Override
        public void takeAwayCancleOrder(int groupPosition) {//自己取消
            final OrdersBean ordersBean = list.get(groupPosition);
            // Only the right button sends the cancel request; the left one just lets the dialog
            // close.
            MBaseSimpleDialog pMBaseSimpleDialog = new MBaseSimpleDialog(getActivity(), "", "确定取消订单？", "取消", "确定");

            pMBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogRightBtnClick(View pV, Dialog pDialog) {
                    takeAwayCancleOrderRequest(ordersBean.getOrderid());
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View pV, Dialog pDialog) {

                }
            });
            pMBaseSimpleDialog.show();
        }

        @Override
        public void takeAwayPayNow(int groupPosition) {
            OrdersBean ordersBean = list.get(groupPosition);
            if (ordersBean != null) {
                // Pickup flag is true only when smid equals 1003, in which case
                // takeAwayMergePayApi sets order code type "2"; the current login id is passed as
                // the payer.
                takeAwayMergePayApi(ordersBean.getOrderid(), AppTools.getLoginId(), 1003 == ordersBean.getSmid());
            }
        }

        @Override
        public void takeAwayApplyRefund(int groupPosition) {
            OrdersBean ordersBean = list.get(groupPosition);
            // 再来一单
            TakeawayShopGoodsListHelper.getPlaceOrderAgainInfo(ordersBean.getStoreid(), ordersBean.getOrderid(), getActivity(), new LoadingDialog(getActivity(), ""));
        }

        @Override
        public void takeAwayRequestRefund(int groupPosition) {
            final OrdersBean ordersBean = list.get(groupPosition);
            final String mOrderId = ordersBean.getOrderid();
            try {
                // Three choices: left does nothing, centre offers to call the store, right opens
                // the online refund request in user-refund mode for this order.
                MBaseThreeBtnDialog pMBaseThreeBtnDialog = new MBaseThreeBtnDialog(getActivity(), "", "商家已为你准备商品，确定取消订单？\n建议你优先联系商家协商，如因您自身原因导致的申请，商家和客服有权利拒绝", "取消",
                        "联系商家取消", "在线申请退款");

                pMBaseThreeBtnDialog.setOnDialogClickListener(new MBaseThreeBtnDialog.OnDialogClickListener() {

                    @Override
                    public void mRightBtnClick(View pV, Dialog pDialog) {
                        ActivityJumpManager.toTakeawayApplyRefund(getActivity(), mOrderId, orderType, TakeawayApplyRefundActivity.TAKEAWAY_USER_REFUND);
                    }

                    @Override
                    public void onLeftBtnClick(View v, Dialog pDialog) {

                    }

                    @Override
                    public void mCenterBtnClick(View pV, Dialog pDialog) {
                        String store_phone = ordersBean.store_phone;
                        if (!StringUtil.isEmpty(store_phone)) {
                            // The store phone field may hold several numbers joined by commas;
                            // "111,222" becomes a two-entry call list.
                            String[] ss = store_phone.split(",");
                            if (ss != null) {
                                com.normelin.royal.util.DialogUtil.showCallListDailog(getActivity(), Arrays.asList(ss));
                            }
                        } else {
                            showToast("无店铺联系电话");
                        }
                    }
                });
                pMBaseThreeBtnDialog.show();
            }catch(Exception e){

            }

        }

        @Override
        public void takeAwayOnRefunding(int groupPosition) {
            OrdersBean ordersBean = list.get(groupPosition);
            ActivityJumpManager.toTakeawayRefundInfo(getActivity(), ordersBean.takeout_sorder_no, orderType);
        }

        @Override
        public void takeAwayApplyCancle(int groupPosition) {
            OrdersBean ordersBean = list.get(groupPosition);
            ActivityJumpManager.toTakeawayRefundInfo(getActivity(), ordersBean.takeout_sorder_no, orderType);
        }

        @Override
        public void takeAwayConfirmReceipt(int groupPosition) {
            // Confirm receipt and confirm arrival (next handler) send the same userConfirmReceive
            // request.
            OrdersBean ordersBean = list.get(groupPosition);
            userConfirmReceive(ordersBean.getOrderid());
        }

        @Override
        public void takeAwayConfirmArrive(int groupPosition) {
            OrdersBean ordersBean = list.get(groupPosition);
            userConfirmReceive(ordersBean.getOrderid());
        }

        @Override
        public void takeAwayEvaluation(int groupPosition) {

        }
    };

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.orders_fragment_new);
        getOrderListTag = this.toString();
        if (getArguments() != null) {
            orderType = getArguments().getInt(orderTypeKey);
            orderState = getArguments().getInt(orderStateKey);
            isSearchOrder = getArguments().getBoolean(
                    isSearchOrderKey, false);
            mTakeSelfOverTimeOrderIds = getArguments().getString("take_self_overtime_orderids");//超时自提订单的orderids
        }
        context = getActivity();
        // Taken once here; store-side request builders add storeid only when this is not null.
        userStoreBean = RoyalApplication.getInstance().getUserStoreBean();
        initView();
        // Wraps the refresh view so loading, empty and error views can replace the list; initView
        // must already have found swipeRefreshLayout.
        layoutContainer = new MBaseLayoutContainer(swipeRefreshLayout);
        layoutContainer.setFullOnClick(true);
        // Clicking the error or empty view, for example its retry button, reloads page 1.
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {

            @Override
            public void mbaseLayoutClick(View pV, View pContainerView, IMBaseLayout pIMBaseLayout) {
                pageNumber = 1;
                loadOrderListApi(false);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                pageNumber = 1;
                loadOrderListApi(false);
            }
        });

        refresh_expandListView.setLoadMoreListener(new LoadMoreExpandableListView.ILoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The page is raised before the request; if that page fails or comes back empty,
                // pageSub in the callback lowers it, so the next load-more asks for the same page
                // again.
                pageNumber++;
                loadOrderListApi(false);
            }
        });
        pageNumber = 1;
        // At creation the list is empty, so this shows the full-screen loading view; isFirst only
        // triggers autoRefresh when rows are already present.
        loadOrderListApi(true);
        // Search lists turn off pull-to-refresh and load-more after the first call, because
        // loadOrderListApi changes both while it runs.
        if(isSearchOrder){
            swipeRefreshLayout.setEnabled(false);
            refresh_expandListView.setEnableAutoLoadMore(false);
        }
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.swipeRefreshLayout);
        llButtomExpressLayout = (LinearLayout) findViewById(R.id.ll_release_express);
        tvCheckAll = (TextView) findViewById(R.id.tvCheckAll);
        btnCityExpress = (TextView) findViewById(R.id.btn_city_express);
        refresh_expandListView = (LoadMoreExpandableListView) findViewById(R.id.refresh_expandListView);
        // Pauses image loading while the list scrolls and flings, so rows are not decoded during
        // fast scrolling.
        refresh_expandListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        //1表示用户端，2表示店铺端
        adapter = new OrdersDynamicAdapter(context, list, orderCallback);
        adapter.setOrderType(orderType == 2 ? 2 : 1);
        refresh_expandListView.setAdapter(adapter);
        refresh_expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                // Takeaway orders (bean orderType 1) open the takeaway detail screen; all others
                // open the normal detail screen for result 99, so a change made there refreshes
                // the list. Returning false leaves the click unconsumed.
                if (list.get(groupPosition).orderType == 1) {
                    ActivityJumpManager.toTakeawayOrderDetails(context, list.get(groupPosition).getOrderid(), orderType, list.get(groupPosition).getStorename());
                } else {
                    Intent intent = new Intent(context, OrderIntoOrderDetailActivity.class);
                    intent.putExtra("type", orderType);
                    intent.putExtra("orderId", list.get(groupPosition).getOrderid());
                    startActivityForResult(intent, 99);
                }
                return false;
            }
        });
        adapter.setiTakeAwayCallbck(iTakeAwayCallbck);
        // The bulk city-delivery bar is wired only for the store side in state 3 when the app is
        // not in takeaway mode; in every other case it is hidden.
        if (orderType == 2 && orderState == 3 && !RoyalApplication.getInstance().isTakeaway()) {
            tvCheckAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag and marks or unmarks every city-deliverable order, then
                    // redraws so the check boxes follow.
                    isSelectAll = !isSelectAll;
                    setBeanIsSelect(isSelectAll);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            btnCityExpress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collects the checked city-deliverable orders; if any is not same-city
                    // express the user must confirm first, otherwise the dispatch screen opens at
                    // once, and an empty selection only shows a toast.
                    toDispatchBeanList.clear();
                    //判断选中的订单是否同城
                    getToIntentData();
                    for (IntentToDispatchBean bean : toDispatchBeanList) {
                        if (!bean.isCityWdeExpress) {
                            // Reuses an earlier dialog that is not showing; its OK listener reads
                            // toDispatchBeanList when clicked, so it sends the selection just
                            // rebuilt above.
                            if (pulishCityDialog != null && !pulishCityDialog.isShowing()) {
                                pulishCityDialog.show();
                                return;
                            }
                            pulishCityDialog = DialogUtil.getOkCancelTipDialog(context, getString(R.string.city_express_title_tip),
                                    getString(R.string.city_express_content_notSameCity), getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (pulishCityDialog != null && pulishCityDialog.isShowing()) {
                                                pulishCityDialog.dismiss();
                                            }
                                            Intent intent = new Intent(context, ConfirmDispatchInfoActivity.class);
                                            intent.putExtra("orderInfo", toDispatchBeanList);
                                            startActivity(intent);
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (pulishCityDialog != null && pulishCityDialog.isShowing()) {
                                                pulishCityDialog.dismiss();
                                            }
                                        }
                                    },
                                    true);
                            if (pulishCityDialog != null) {
                                pulishCityDialog.show();
                            }
                            return;
                        }
                    }
                    if (toDispatchBeanList != null && toDispatchBeanList.size() > 0) {
                        Intent intent = new Intent(context, ConfirmDispatchInfoActivity.class);
                        intent.putExtra("orderInfo", toDispatchBeanList);
                        startActivity(intent);
                    } else {
                        showToast(getString(R.string.add_order_to_delivery));
                    }
                }
            });
            // Called back by the adapter; select-all counts as on only when at least one order is
            // city-deliverable and every such order is checked. With 3 deliverable and 3 checked
            // it is on; with 3 and 2 it is off; with none it is off and the bar is hidden.
            adapter.setiCheckCityDeliver(new OrdersDynamicAdapter.ICheckCityDeliver() {
                @Override
                public void notifyCityDeliver() {
                    int cityDeliverCount = 0;
                    int cityDeliverCheckedCount = 0;
                    for (OrdersBean bean : list) {
                        if (bean.cityOrderInfo != null && bean.isShowCityDeliver()) {
                            boolean isCityWdeExpress = bean.cityOrderInfo.isCityWdeExpress();
                            if (bean.isChecked) {
                                cityDeliverCheckedCount++;
                            }
                            cityDeliverCount++;
                        }
                    }
                    if (cityDeliverCount > 0 && cityDeliverCheckedCount == cityDeliverCount) {
                        isSelectAll = true;
                    } else {
                        isSelectAll = false;
                    }
                    tvCheckAll.setText(!isSelectAll ? RoyalApplication.getInstance().getString(R.string.select_all) : RoyalApplication.getInstance().getString(R.string.not_select_all));
                    Drawable checkDrawable = getResources().getDrawable(!isSelectAll ? R.drawable.address_select_false
                            : R.drawable.address_select_true);
                    // setCompoundDrawables uses the drawable's own bounds, so without this call
                    // the icon would have zero size and not show.
                    checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
                    tvCheckAll.setCompoundDrawables(checkDrawable, null, null, null);
                    if (cityDeliverCount > 0) {
                        llButtomExpressLayout.setVisibility(View.VISIBLE);
                    } else {
                        llButtomExpressLayout.setVisibility(View.GONE);
                    }
                }
            });

        } else {
            llButtomExpressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only orders that are city-deliverable; the checked state of all other orders stays
     * as it was.
     */
    private void setBeanIsSelect(boolean isCheked) {
        for (int i = 0; i < list.size(); i++) {
            OrdersBean orderDetailBean = list.get(i);
            if (orderDetailBean.cityOrderInfo != null && orderDetailBean.isShowCityDeliver()) {
                orderDetailBean.isChecked = isCheked;
            }
        }
    }

    /**
     * Appends to toDispatchBeanList without clearing it, so callers clear it first.
     */
    private void getToIntentData() {
        for (int i = 0; i < list.size(); i++) {
            OrdersBean orderDetailBean = list.get(i);
            if (orderDetailBean.cityOrderInfo != null && orderDetailBean.isShowCityDeliver() && orderDetailBean.isChecked) {
                addToList(orderDetailBean);
            }
        }
    }

    /**
     * Copies one order's consignee, addresses and goods into a dispatch bean; it silently skips
     * orders without city delivery info. The numeric region ids are turned into text by joining
     * them with an empty string.
     */
    private void addToList(OrdersBean orderDetailBean) {
        if (orderDetailBean == null || orderDetailBean.cityOrderInfo == null) {
            return;
        }
        boolean isMatch = orderDetailBean.cityOrderInfo.isCityWdeExpress();
        IntentToDispatchBean intentToDispatchBean = new IntentToDispatchBean();
        intentToDispatchBean.isCityWdeExpress = isMatch;
        intentToDispatchBean.orderid = orderDetailBean.getOrderid();
        intentToDispatchBean.name = orderDetailBean.cityOrderInfo.consignee_name;
        intentToDispatchBean.storeid = orderDetailBean.getStoreid();
        intentToDispatchBean.phone = orderDetailBean.cityOrderInfo.consignee_mobile;
        intentToDispatchBean.from_province_id = orderDetailBean.cityOrderInfo.from_province_id + "";
        intentToDispatchBean.from_city_id = orderDetailBean.cityOrderInfo.from_city_id + "";
        intentToDispatchBean.from_area_id = orderDetailBean.cityOrderInfo.from_area_id + "";
        intentToDispatchBean.from_pca = orderDetailBean.cityOrderInfo.from_pca;
        intentToDispatchBean.from_address = orderDetailBean.cityOrderInfo.from_address;
        intentToDispatchBean.to_province_id = orderDetailBean.cityOrderInfo.to_province_id + "";
        intentToDispatchBean.to_city_id = orderDetailBean.cityOrderInfo.to_city_id + "";
        intentToDispatchBean.to_area_id = orderDetailBean.cityOrderInfo.to_area_id + "";
        intentToDispatchBean.to_pca = orderDetailBean.cityOrderInfo.to_pca;
        intentToDispatchBean.to_address = orderDetailBean.cityOrderInfo.to_address;
        intentToDispatchBean.goods = orderDetailBean.getGoods();
        toDispatchBeanList.add(intentToDispatchBean);
    }

    /**
     * Fired after a delivery order is released; reloads page 1, and the string argument is not
     * used.
     */
    @Subscriber(tag = "release_delivery_order_success_tag")
    public void updateData(String s) {
        refreshData(false);
    }

    // 发货
    private void showMakeSureDialog(final int groupPosition) {
        // Only the right button acts: it opens the delivery screen for result 99. groupPosition is
        // read when the button is tapped, so it indexes whatever the list holds at that moment.
        MBaseSimpleDialog pMBaseSimpleDialog = new MBaseSimpleDialog(getActivity(), "温馨提示", "您确定要发货吗？只有当您发货，然后买家确认收货后，您才能收到订单的钱。", "取消", "确定");

        pMBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View pV, Dialog pDialog) {
                Intent intent = new Intent(context, DeliverGoodsActivity.class);
                intent.putExtra("orderid", list.get(groupPosition).getOrderid());
                startActivityForResult(intent, 99);
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View pV, Dialog pDialog) {

            }
        });
        pMBaseSimpleDialog.show();
    }

    /**
     * The wait dialog opens in onBefore; on success the server's message is shown and the status
     * refresh event posted, which reloads this list from page 1.
     */
    private void userConfirmReceive(final String pOrderId) {
        ApiManager.userConfirmReceive(pOrderId, new BaseMetaCallBack<BaseMetaResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse pResponse, int pId) {
                closeMBaseWaitDialog();
                showToast(pResponse.meta.desc);
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int pCode, String pErrorMsg, int pId) {
                showToast(pErrorMsg);
                closeMBaseWaitDialog();
            }
        }, NewOrderFragment.this);
    }

    private void takeAwayCancleOrderRequest(final String pOrderId) {
        // Uses the same cancel API as the user side for takeaway orders, passing orderType;
        // success posts the same refresh event as the other actions.
        ApiManager.cancelOrder(pOrderId, orderType, new BaseMetaCallBack<BaseMetaResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse pResponse, int pId) {
                closeMBaseWaitDialog();
                showToast("取消订单成功");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int pCode, String pErrorMsg, int pId) {
                showToast(pErrorMsg);
                closeMBaseWaitDialog();
            }
        }, NewOrderFragment.this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from a request with code 99 reloads the list; every other result
        // is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 99) {
                // 刷新界面
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }
        }
    }

    // 删除订单
    private String deleteOrderId;
    /**
     * The OK listener reads the deleteOrderId field, so it deletes the id stored by the most
     * recent call to showDeleteOrderDialogDialog.
     */
    private Dialog deleteOrderDialog;

    /**
     * Returns without a dialog when the fragment is no longer attached; the first listener closes
     * the dialog and deletes, the second only closes it.
     */
    private void showDeleteOrderDialogDialog(final String orderid) {
        if (getActivity() == null) {
            return;
        }
        deleteOrderId = orderid;
        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_tv, null);
        TextView tv_tishi = (TextView) v.findViewById(R.id.tv_tishi);
        tv_tishi.setText("删除订单后，将无法查看和评价本订单，您确定要删除吗？");

        deleteOrderDialog = com.normelin.royal.util.DialogUtil
                .createOkCancleNoTitleDialog(v, getActivity(), true, "取消",
                        "确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (deleteOrderDialog != null && deleteOrderDialog.isShowing()) {
                                    deleteOrderDialog.dismiss();
                                }
                                delOrderApi(deleteOrderId);
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (deleteOrderDialog != null && deleteOrderDialog.isShowing()) {
                                    deleteOrderDialog.dismiss();
                                }
                            }
                        });
        deleteOrderDialog.show();
    }

    //无物流发货
    private Dialog noLogisticDialog;

    /**
     * Same confirmation layout as delete; confirming sends noLogisticApi with the order and store
     * ids captured here.
     */
    private void showNoLogistic(final String orderid, final String storeid) {
        if (getActivity() == null) {
            return;
        }
        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_tv, null);
        TextView tv_tishi = (TextView) v.findViewById(R.id.tv_tishi);
        tv_tishi.setText("您确定要发货吗？只有当您发货，然后买家确认收货后，您才能收到订单的钱。");

        noLogisticDialog = com.normelin.royal.util.DialogUtil
                .createOkCancleNoTitleDialog(v, getActivity(), true, "取消",
                        "确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (noLogisticDialog != null && noLogisticDialog.isShowing()) {
                                    noLogisticDialog.dismiss();
                                }
                                noLogisticApi(orderid, storeid);
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (noLogisticDialog != null && noLogisticDialog.isShowing()) {
                                    noLogisticDialog.dismiss();
                                }
                            }
                        });
        noLogisticDialog.show();
    }

    //确认收货
    private Dialog receiptGoods;

    /**
     * Text is centred for this short prompt; confirming sends the user-side confirm-receipt
     * request.
     */
    private void showReceiptGoods(final String orderid) {
        if (getActivity() == null) {
            return;
        }
        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_tv, null);
        TextView tv_tishi = (TextView) v.findViewById(R.id.tv_tishi);
        tv_tishi.setGravity(Gravity.CENTER);

        tv_tishi.setText("是否要确定收货？");

        receiptGoods = com.normelin.royal.util.DialogUtil
                .createOkCancleNoTitleDialog(v, getActivity(), true, "取消",
                        "确认收货", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (receiptGoods != null && receiptGoods.isShowing()) {
                                    receiptGoods.dismiss();
                                }
                                confirmReceiveOrderApi(orderid);
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (receiptGoods != null && receiptGoods.isShowing()) {
                                    receiptGoods.dismiss();
                                }
                            }
                        });
        receiptGoods.show();
    }


    //确认收货,有退款申请
    private Dialog receiptGoodsDialog;

    /**
     * Used when the order has a refund in progress; confirming goes to the same confirm-receipt
     * request as showReceiptGoods.
     */
    private void showReceiptGoodsDialog(final String orderid) {
        if (getActivity() == null) {
            return;
        }
        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_tv, null);
        TextView tv_tishi = (TextView) v.findViewById(R.id.tv_tishi);
        tv_tishi.setText("当前订单有退款正在处理，确认收货会自动撤销退款申请，是否继续？");

        receiptGoodsDialog = com.normelin.royal.util.DialogUtil
                .createOkCancleNoTitleDialog(v, getActivity(), true, "取消",
                        "继续", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (receiptGoodsDialog != null && receiptGoodsDialog.isShowing()) {
                                    receiptGoodsDialog.dismiss();
                                }
                                confirmReceiveOrderApi(orderid);
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (receiptGoodsDialog != null && receiptGoodsDialog.isShowing()) {
                                    receiptGoodsDialog.dismiss();
                                }
                            }
                        });
        receiptGoodsDialog.show();
    }


    /**
     * Read by the dialog's OK listener, so it always holds the order of the latest postpone
     * dialog.
     */
    private String postPoneShipOrderid = "";
    private Dialog myDialog;

    // 显示推迟发货的选择时间框 type:1,用户端,2:店铺端
    private void showPostPoneShipDailog(int type, final String orderid) {
        // type 1 hides the five and seven day options. On OK the checked option sets optime to
        // "3", "5" or "7"; with none checked a toast asks for a choice and the dialog stays open.
        if (getActivity() == null) {
            return;
        }
        postPoneShipOrderid = orderid;
        View dialogView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_post_pone_ship, null);

        final RadioButton rb_three_day = (RadioButton) dialogView
                .findViewById(R.id.rb_three_day);
        final RadioButton rb_five_day = (RadioButton) dialogView
                .findViewById(R.id.rb_five_day);
        final RadioButton rb_seven_day = (RadioButton) dialogView
                .findViewById(R.id.rb_seven_day);
        if (type == 1) {
            rb_five_day.setVisibility(View.GONE);
            rb_seven_day.setVisibility(View.GONE);
        }
        myDialog = com.normelin.royal.util.DialogUtil.createOkCancleDialog2(
                dialogView, getActivity(), "请选择你要延期的时间",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String optime = "";
                        if (rb_three_day.isChecked()) {
                            optime = "3";
                        } else if (rb_five_day.isChecked()) {
                            optime = "5";
                        } else if (rb_seven_day.isChecked()) {
                            optime = "7";
                        }
                        if (AppTools.isEmptyString(optime)) {
                            AppTools.showToast(getActivity(),
                                    "请选择延期时间");
                            return;
                        }
                        if (myDialog != null && myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                        postPoneShipApi(postPoneShipOrderid, optime);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myDialog != null && myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                    }
                });
        myDialog.show();
    }

    private String mTakeSelfOverTimeOrderIds;// 超时自提订单ids

    //获取订单列表
    private void loadOrderListApi(boolean isFirst) {
        // A search with no keyword and no overtime ids has nothing to ask for, so only the
        // spinners are stopped and no request is sent.
        if(isSearchOrder&&StringUtil.isEmpty(searchContent)&&TextUtils.isEmpty(mTakeSelfOverTimeOrderIds)){
            refresh_expandListView.loadStateSucess();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (isOnloading) {
            return;
        }
        // The full loading view is used only when nothing is shown yet; with rows present the
        // refresh spinner is used instead, for example when isFirst is true.
        boolean showLoading = list.size()==0;
        isOnloading = true;
        // Pull-to-refresh and auto load-more are off while the request runs; onAfter turns the
        // swipe back on and the callbacks set load-more again.
        swipeRefreshLayout.setEnabled(!isOnloading);
        refresh_expandListView.setEnableAutoLoadMore(!isOnloading);
        if (showLoading) {
            layoutContainer.showLoadingViewProgress();
        }
        if (isFirst && !showLoading) {
            swipeRefreshLayout.autoRefresh();
        }
        String orderStateStr = "" + orderState;
        // The overtime self-pickup list is one unpaged request; it passes the ids, an empty string
        // and the user id, and returns before the search or normal branches.
        if (!TextUtils.isEmpty(mTakeSelfOverTimeOrderIds)) {//门店超时自提列表
            refresh_expandListView.setEnableAutoLoadMore(false);//不需要分页
            TakeawayOrderApi.getNormalStoreOvertimeTakeselfOrderListUrl(mTakeSelfOverTimeOrderIds, "", ConsumerApplication.getUserId_2(), baseMetaCallBack);
            return;
        }
        if (isSearchOrder) {
            // Search and normal lists share paging, side and tag; the normal list filters by
            // orderState as text, so state 3 is sent as "3".
            TakeawayOrderApi.searOrderList(searchContent, pageNumber, pageSize, "" + orderType, 0, getOrderListTag, baseMetaCallBack);
        } else {
            TakeawayOrderApi.getOrderList(orderStateStr, pageNumber, pageSize, "" + orderType, 0, getOrderListTag, baseMetaCallBack);
        }

    }

    /**
     * Shared by all three list endpoints; it merges pages into list, keeps the container view in
     * step and lowers pageNumber on empty or failed later pages.
     */
    private BaseMetaCallBack<OrdersBeanJavaResponse> baseMetaCallBack = new BaseMetaCallBack<OrdersBeanJavaResponse>() {

        @Override
        public void onSuccess(OrdersBeanJavaResponse result, int id) {
            // Skips all UI work once the hosting activity is gone, finishing or detached.
            if (getActivity() == null || getActivity().isFinishing() || isDetached())
                return;
            swipeRefreshLayout.setRefreshing(false);
            refresh_expandListView.loadStateSucess();
            if (result.body != null && result.body.list != null) {
                List<OrdersBean> listItems = result.body.list;
                if (!TextUtils.isEmpty(mTakeSelfOverTimeOrderIds)) {//超时自提不需要分页
                    refresh_expandListView.setEnableAutoLoadMore(false);
                } else {
                    // Load-more is kept on only after a full page: with pageSize 20, a page of 20
                    // leaves it on and a page of 13 turns it off.
                    refresh_expandListView.setEnableAutoLoadMore(listItems.size() >= pageSize);
                }
                if (listItems == null || listItems.size() <= 0) {
                    // An empty first page empties the list; an empty later page keeps the rows,
                    // shows the no-more-orders footer and lowers pageNumber.
                    if (pageNumber == 1) {
                        list.clear();
                    }
                    if (pageNumber > 1 && list.size() > 0) {
                        refresh_expandListView.loadStateEmpty("没有更多订单");
                    }
                    pageSub();
                } else {
                    if (pageNumber == 1) {
                        // On a bulk-delivery list, a refresh copies checks from old orders to the
                        // new ones; contains and indexOf use OrdersBean.equals to match them.
                        if (orderType == 2 && orderState == 3 && !RoyalApplication.getInstance().isTakeaway()) {
                            //刷新时保留已选择状态
                            for (OrdersBean b : list) {
                                if (b == null)
                                    continue;
                                if (b.isShowCityDeliver() && b.isChecked) {
                                    if (listItems.contains(b)) {
                                        listItems.get(listItems.indexOf(b)).isChecked = true;
                                    }
                                }
                            }
                        }
                        // Cleared only after the checks are copied, since the loop above reads the
                        // old beans.
                        list.clear();
                    }
                    list.addAll(listItems);
                    // Every group is expanded so each order's goods show without a tap; this runs
                    // over the whole list after each page.
                    for (int i = 0; i < list.size(); i++) {
                        refresh_expandListView.expandGroup(i);
                    }
                }
                if (list.size() > 0) {
                    layoutContainer.showContentView();
                } else {
                    layoutContainer.showEmptyView(R.drawable.img_zwdd, "暂无订单");
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A response without a body or list counts as a failure, using the server message
                // when present or the default network text, and goes through onError so the page
                // is also lowered.
                String defErrorMsg = RoyalApplication.getInstance().getResources().getString(R.string.MBaseLayout_Internet_Exception);
                String errorMsg;
                if (result.meta != null && !StringUtil.isEmpty(result.meta.desc)) {
                    errorMsg = result.meta.desc;
                } else {
                    errorMsg = defErrorMsg;
                }
                onError(-1, errorMsg, -1);
            }
        }

        @Override
        public void onError(int pCode, String pErrorMsg, int pId) {
            if (getActivity() == null || getActivity().isFinishing() || isDetached())
                return;
            swipeRefreshLayout.setRefreshing(false);
            refresh_expandListView.loadStateSucess();
            // With rows present, a failed later page shows the footer's failure state and a failed
            // first page a toast, and the rows stay; with no rows the error view offers a reload,
            // handled by the container click listener.
            if (list.size() > 0) {
                if (pageNumber > 1) {
                    refresh_expandListView.loadStateFail();
                } else {
                    showToast(pErrorMsg);
                }
                layoutContainer.showContentView();
            } else {
                layoutContainer.showOtherExceptionView(pErrorMsg, "重新加载");
            }
            pageSub();

        }

        // Lowers the page only above 1, so the number never drops below the first page.
        void pageSub() {
            if (pageNumber > 1) {
                pageNumber--;
            }
        }

        @Override
        public void onAfter(int pRequestId) {
            if (getActivity() == null || getActivity().isFinishing() || isDetached())
                return;
            super.onAfter(pRequestId);
            // Frees the load guard and turns pull-to-refresh back on; load-more was already set in
            // onSuccess or onError.
            isOnloading = false;
            swipeRefreshLayout.setEnabled(!isOnloading);
        }
    };

    /**
     * Shared by every form-post action; it closes the wait dialog, then shows a network error or
     * passes the body to returnSuccess.
     */
    OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {

        @Override
        public void onError(Request request, Exception e) {
            if (isDetached() || getActivity() == null || getActivity().isFinishing())
                return;
            closeMBaseWaitDialog();
            showToast(getString(R.string.connect_to_the_network_error));
        }


        @Override
        public void onResponse(String response) {
            if (isDetached() || getActivity() == null || getActivity().isFinishing())
                return;
            closeMBaseWaitDialog();
            returnSuccess(response);
        }

    };

    //取消订单
    private void cancleOrderApi(String orderid) {
        // User side sends userid to the cancel URL, store side sends storeid to the close URL;
        // Util.generateKey runs on the finished map, after every other entry is in place.
        showMBaseWaitDialog();

            LinkedHashMap<String, String> params = new LinkedHashMap();
            String reqUrl = "";
            if (orderType == 1) {// 用户端
                params.put("userid", ConsumerApplication.getUserId_2());
                reqUrl = ConstantsShopping.cancelOrder;
            } else if (orderType == 2) {// 店铺端
                if (userStoreBean != null) {
                    params.put("storeid", userStoreBean.getStoreid());
                }
                reqUrl = ConstantsShopping.closeOrder;

            }
            params.put("orderid", orderid);
            params.put("ver", Constants_Register.VersionCode + "");
            params.put("dvt", "2");
            Util.generateKey(params);
            OkHttpClientManager.postAsyn(reqUrl, resultCallback,
                    params);

    }

    //删除订单
    private void delOrderApi(String orderid) {
        // One delete URL for both sides; the caller is named by userid for orderType 1 and by
        // storeid for any other type.
        showMBaseWaitDialog();

        LinkedHashMap<String, String> params = new LinkedHashMap();
        if (orderType == 1) {// 用户端
            params.put("userid", ConsumerApplication.getUserId_2());
        } else {// 店铺端
            if (userStoreBean != null) {
                params.put("storeid", userStoreBean.getStoreid());
            }
        }
        params.put("orderid", orderid);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(ConstantsShopping.delOrder, resultCallback,
                params);

    }

    //提醒卖家发货
    private void remainSellerShipApi(String orderid, String storeid) {
        // Sent from the user side; the store id comes from the order row, not from userStoreBean.
        showMBaseWaitDialog();

        LinkedHashMap<String, String> params = new LinkedHashMap();
        params.put("userid", ConsumerApplication.getUserId_2());
        params.put("storeid", storeid);
        params.put("orderid", orderid);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(ConstantsShopping.remainSellerShip,
                resultCallback, params);

    }


    //确定收货
    private void confirmReceiveOrderApi(String orderid) {
        // Always sent with the user id, since only the buyer confirms receipt here.
        showMBaseWaitDialog();

        LinkedHashMap<String, String> params = new LinkedHashMap();
        params.put("userid", ConsumerApplication.getUserId_2());
        params.put("orderid", orderid);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(ConstantsShopping.confirmReceiveOrder,
                resultCallback, params);

    }


    // 无物流发货
    private void noLogisticApi(String orderid, String storeid) {
        // Store id comes from the order row rather than the logged-in store bean.
        showMBaseWaitDialog();

        LinkedHashMap<String, String> params = new LinkedHashMap();
        params.put("orderid", orderid);
        params.put("storeid", storeid);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(ConstantsShopping.noLogistic,
                resultCallback, params);

    }

    // 延迟发货
    private void postPoneShipApi(String orderid, String optime) {
        // id_val carries the user id or store id and roleid the side; a store choosing five days
        // sends roleid "2" and optime "5".
        showMBaseWaitDialog();

        LinkedHashMap<String, String> params = new LinkedHashMap();
        params.put("orderid", orderid);
        if (orderType == 1) {// 用户端
            params.put("id_val", ConsumerApplication.getUserId_2());
        } else {// 店铺端
            if (userStoreBean != null) {
                params.put("id_val", userStoreBean.getStoreid());
            }
        }
        params.put("roleid", orderType + "");
        params.put("optime", optime);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(ConstantsShopping.postPoneShip,
                resultCallback, params);

    }

    private void normalMergePayApi(final String orderId, final boolean isSelfGet) {
        // A strictly empty order id sends nothing; on success the LianLian pay fields are copied
        // into the bean and the checkout opens in mode 1.
        if (StringUtil.isStrictEmpty(orderId)) {
            return;
        }
        showMBaseWaitDialog();
        OrderApi.normalMergePay(orderId, new BaseMetaCallBack<NormalMergePayResponse>() {
            @Override
            public void onSuccess(NormalMergePayResponse pResponse, int pId) {
                if (getActivity() == null || getActivity().isFinishing() || isDetached())
                    return;
                closeMBaseWaitDialog();
                ToH5PayParameterBean payParameterBean = new ToH5PayParameterBean();
                payParameterBean.setTradeNo(pResponse.body.llPayInfo.tradeNo);
                payParameterBean.setAmount(pResponse.body.llPayInfo.amount);
                payParameterBean.setGoodsName(pResponse.body.llPayInfo.subject);
                payParameterBean.setUserType(pResponse.body.llPayInfo.userType);
                payParameterBean.setUserId(pResponse.body.llPayInfo.userId);
                payParameterBean.setBizType(pResponse.body.llPayInfo.bizType);
                payParameterBean.setNotifyUrl(pResponse.body.llPayInfo.notifyUrl);
                payParameterBean.setOrigin(pResponse.body.llPayInfo.origin);
                payParameterBean.setOrderTime(pResponse.body.llPayInfo.orderTime);
                if (isSelfGet)
                    payParameterBean.setOrderCodeType("2");

                LLPayCheckstandActivity.intoIntent1(getActivity(), orderId, payParameterBean, 1, "", "", "");
            }

            @Override
            public void onError(int pCode, String pErrorMsg, int pId) {
                if (getActivity() == null || getActivity().isFinishing() || isDetached())
                    return;
                closeMBaseWaitDialog();
                showToast(pErrorMsg);
            }
        });
    }

    /**
     * 外卖支付
     *
     * @param orderId
     */
    private void takeAwayMergePayApi(final String orderId, String userId, final boolean isSelfGet) {
        // Does nothing for a strictly empty id; the checkout opens in mode 2 only when the
        // response reports success and has a body, otherwise the wait dialog just closes.
        if (StringUtil.isStrictEmpty(orderId)) {
            return;
        }
        showMBaseWaitDialog();
        OrderApi.takeAwayOrderMergePay(orderId, userId, new BaseMetaCallBack<TakeAwayOrderMergePayResponse>() {
            @Override
            public void onSuccess(TakeAwayOrderMergePayResponse pResponse, int pId) {
                if (getActivity() == null || getActivity().isFinishing() || isDetached())
                    return;
                closeMBaseWaitDialog();

                if (pResponse != null && pResponse.isSuccess() && pResponse.body != null) {
                    ToH5PayParameterBean payParameterBean = new ToH5PayParameterBean();
                    payParameterBean.setTradeNo(pResponse.body.tradeNo);
                    payParameterBean.setAmount(pResponse.body.amount);
                    payParameterBean.setGoodsName(pResponse.body.subject);
                    payParameterBean.setUserType(pResponse.body.userType);
                    payParameterBean.setUserId(pResponse.body.userId);
                    payParameterBean.setBizType(pResponse.body.bizType);
                    payParameterBean.setNotifyUrl(pResponse.body.notifyUrl);
                    payParameterBean.setOrigin(pResponse.body.origin);
                    payParameterBean.setOrderTime(pResponse.body.orderTime);
                    if (isSelfGet)
                        payParameterBean.setOrderCodeType("2");

                    LLPayCheckstandActivity.intoIntent1(getActivity(), orderId, payParameterBean, 2, "", "", "");
                }
            }

            @Override
            public void onError(int pCode, String pErrorMsg, int pId) {
                if (getActivity() == null || getActivity().isFinishing() || isDetached())
                    return;
                closeMBaseWaitDialog();
                showToast(pErrorMsg);
            }
        });
    }

    private void returnSuccess(String response) {
        // Reads only the meta object: code 200 posts the status refresh event, the server message
        // is shown for any code, and a body that cannot be parsed shows the network error text.
        Gson gson = new Gson();
        try {
            JSONObject jo = new JSONObject(response);
            ResponMetaBean metaBean = gson.fromJson(jo.optString("meta"),
                    ResponMetaBean.class);
            if(metaBean!=null) {
                if (metaBean.getCode() == 200) { // 更新数据
                    EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                }
                showToast(metaBean.getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.connect_to_the_network_error));
        }
    }

    @Subscriber(tag = "Refresh_OrderList_EventTag")
    private void refreshData(boolean showRefresh) {
        swipeRefreshLayout.setRefreshing(true);
        pageNumber = 1;
        loadOrderListApi(showRefresh);
    }

    /**
     * 刷新退款申请消息状态
     *
     * @param pEventBusBean
     */
    @Subscriber(tag = "tag_takeaway_refund_message_refresh")
    public void refreshRefundApplyMessage(EventBusBean pEventBusBean) {
        refreshData(true);
    }

    /**
     * 刷新订单状态
     *
     * @param pEventBusBean
     */
    @Subscriber(tag = "tag_takeaway_order_status_refresh")
    public void refreshOrderStatus(EventBusBean pEventBusBean) {
        refreshData(true);
    }


    @Override
    protected void onMBaseDestroyView() {
        super.onMBaseDestroyView();
        if (!StringUtil.isEmpty(getOrderListTag)) {
            OkHttpUtils.getInstance().cancelTag(getOrderListTag);
        }
    }
}
