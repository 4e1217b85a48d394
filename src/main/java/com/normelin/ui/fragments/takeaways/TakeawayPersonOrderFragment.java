/*
 * Shows a paged list of the user's takeaway orders and the actions on each order. initData picks
 * one of three list requests: overtime self-pickup order ids, a keyword search, or orders filtered
 * by state. Every result goes to the shared callBack, which fills or extends datas for the adapter
 * and moves pageNum back when a load fails. Pull-to-refresh, retry clicks, load-more and the
 * adapter countdown all set pageNum and then call initData. The isOnloading flag lets only one
 * list request run at a time, and orderListTag lets that request be cancelled. Cancel,
 * confirm-receipt and reminder requests post the event that refreshOrderStatus handles.
 */
package com.normelin.ui.fragments.takeaways;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.ITakeAwayCallbck;
import com.normelin.ui.activities.takeaways.TakeawayShopGoodsListHelper;
import com.normelin.ui.adapters.takeaways.TakeawayPersonOrderAdapter;
import com.elsabex.MBaseFragment;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.shoppingmall.LoadMoreListView;
import com.elsabex.shoppingmall.SwipeRefreshView;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.order.OrderApi;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.order.TakeAwayOrderMergePayResponse;
import com.alrevex.bean.takeaway.neworder.TakeawayOrderResponse;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TakeawayPersonOrderFragment extends MBaseFragment {
    private SwipeRefreshView swipeRefreshLayout;
    private LoadMoreListView refresh_ListView;
    /**
     * Set to this fragment's toString() when the view is created and passed as the request tag, so
     * cancelTag aborts only this fragment's list request.
     */
    private String orderListTag;
    /**
     * Read from the arguments with a default of 0 and sent only with the state-filtered request,
     * not with search or overtime lists.
     */
    private int orderStateId;
    /**
     * A page that comes back with at least 20 rows turns auto load-more on. A shorter page, for
     * example 12 rows, turns it off because no further page is expected.
     */
    private int pageSize = 20;
    private boolean isTakeawaySearch = false;
    private int orderType = 1;// 外卖
    private String searchContent;
    private static final String orderStateIdKey = "orderStateIdKey";// 类型
    private static final String orderStateIdSearchKey = "orderStateIdSearchKey";  // 是否外卖搜索
    private List<TakeawayOrderResponse.BodyBean.TakeawayOrderBean> datas = new ArrayList<>();
    /**
     * One-based page index. Load-more raises it before the request, and pageSub lowers it after a
     * failed or empty page, so the next load-more asks for the same page again.
     */
    private int pageNum = 1;
    private boolean isOnloading = false;
    /**
     * When not empty, selects the overtime self-pickup request and keeps load-more off, because
     * that list is loaded as a single page.
     */
    private String mTakeSelfOverTimeOrderIds;

    /**
     * Packs the order state and the search flag into the arguments, which onMBaseCreateView reads
     * back before the first load.
     */
    public static TakeawayPersonOrderFragment newInstance(int orderStateId, boolean isTakeawaySearch) {
        TakeawayPersonOrderFragment fragment = new TakeawayPersonOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TakeawayPersonOrderFragment.orderStateIdKey, orderStateId);
        bundle.putBoolean(TakeawayPersonOrderFragment.orderStateIdSearchKey, isTakeawaySearch);
        bundle.putBoolean("intent_boolean_lazyLoad", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    // 外卖 超时 自取单
    public static TakeawayPersonOrderFragment newInstance(int orderStateId, boolean isTakeawaySearch, String takeself_type) {
        // The third argument is stored under take_self_overtime_orderids and read into
        // mTakeSelfOverTimeOrderIds. A non-empty value switches the fragment to the overtime list.
        TakeawayPersonOrderFragment fragment = new TakeawayPersonOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TakeawayPersonOrderFragment.orderStateIdKey, orderStateId);
        bundle.putBoolean(TakeawayPersonOrderFragment.orderStateIdSearchKey, isTakeawaySearch);
        bundle.putString("take_self_overtime_orderids", takeself_type);
        bundle.putBoolean("intent_boolean_lazyLoad", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing for an empty keyword or the keyword already shown. Otherwise it cancels the
     * running request and clears isOnloading, so the initData guard does not drop the new search.
     * It also empties the list, so the full-screen loading view appears instead of stale rows.
     */
    public void searchOrder(String searchContent) {
        if (StringUtil.isEmpty(searchContent)) {
            return;
        }
        if (searchContent.equals(this.searchContent)) {
            return;
        }
        if (!StringUtil.isEmpty(orderListTag)) {
            OkHttpUtils.getInstance().cancelTag(orderListTag);
        }
        isOnloading = false;
        pageNum = 1;
        datas.clear();
        if (takeawayOrderAdapter != null) {
            takeawayOrderAdapter.notifyDataSetChanged();
        }
        this.isTakeawaySearch = true;
        this.searchContent = searchContent;
        initData(false);
    }

    MBaseLayoutContainer layoutContainer;
    TakeawayPersonOrderAdapter takeawayOrderAdapter;
    /**
     * One callback serves all three list requests. It reads the pageNum that was current when the
     * request was sent, so pageNum must not change while a load runs.
     */
    BaseMetaCallBack<TakeawayOrderResponse> callBack = new BaseMetaCallBack<TakeawayOrderResponse>() {
        @Override
        public void onSuccess(TakeawayOrderResponse response, int code) {
            swipeRefreshLayout.setRefreshing(false);
            refresh_ListView.loadStateSucess();
            if (response.body != null && response.body.list != null) {
                // The overtime list never pages. Other lists allow another page only when this
                // page was full.
                if (!TextUtils.isEmpty(mTakeSelfOverTimeOrderIds)) {
                    refresh_ListView.setEnableAutoLoadMore(false);
                } else {
                    refresh_ListView.setEnableAutoLoadMore(response.body.list.size() >= pageSize);
                }
                // Page 1 replaces the rows, which covers refresh, retry and new searches. Later
                // pages are appended.
                if (pageNum == 1) {
                    datas.clear();
                }
                // An empty later page marks the end. For example, page 3 returning 0 rows sets
                // pageNum back to 2, so a later load-more asks for page 3 again.
                if (response.body.list.size() == 0 && pageNum > 1) {
                    refresh_ListView.loadStateEmpty();
                    pageSub();
                }
                datas.addAll(response.body.list);
                // An empty first page shows the empty-orders view. Any rows at all show the list.
                if (datas.size() > 0) {
                    layoutContainer.showContentView();
                } else {
                    layoutContainer.showEmptyView(R.drawable.img_zwdd, "暂无订单");
                }

                if (takeawayOrderAdapter != null) {
                    takeawayOrderAdapter.notifyDataSetChanged();
                }
            } else {
                // A response without a body or list is handled as an error. The message is
                // meta.desc when it is present, otherwise the generic network error string.
                String internetError = RoyalApplication.getInstance().getResources().getString(R.string.MBaseLayout_Internet_Exception);
                onError(-1, response.meta != null && !StringUtil.isEmpty(response.meta.desc) ? response.meta.desc : internetError, -1);
            }
        }

        @Override
        public void onError(int code, String message, int errorCode) {
            swipeRefreshLayout.setRefreshing(false);
            refresh_ListView.loadStateSucess();
            // When rows are already shown they stay visible: a failed load-more shows the footer
            // failure state, and a failed reload shows a toast. With no rows, the exception view
            // appears, and clicking it reloads page 1.
            if (datas.size() > 0) {
                if (pageNum > 1) {
                    refresh_ListView.loadStateFail();
                } else {
                    showToast(message);
                }
                layoutContainer.showContentView();
            } else {
                layoutContainer.showOtherExceptionView(message, "重新加载");
            }
            // Runs on every error, so a failed load of page 2 returns pageNum to 1.
            pageSub();
        }

        // Keeps pageNum at 1 or above.
        void pageSub() {
            if (pageNum > 1) {
                pageNum -= 1;
            }
        }

        // Runs after success or error. It releases the one-request guard and turns pull-to-refresh
        // back on, which initData turned off when the load started.
        @Override
        public void onAfter(int code) {
            super.onAfter(code);
            isOnloading = false;
            swipeRefreshLayout.setEnabled(!isOnloading);
        }
    };

    @Override
    protected void onMBaseCreateView(Bundle object) {
        super.onMBaseCreateView(object);
        if (getArguments() != null) {
            // Arguments are read before any load, because initData chooses its request from these
            // three values.
            orderStateId = getArguments().getInt(orderStateIdKey, 0);
            isTakeawaySearch = getArguments().getBoolean(orderStateIdSearchKey, false);
            mTakeSelfOverTimeOrderIds = getArguments().getString("take_self_overtime_orderids");
        }
        setContentView(R.layout.takeaway_shoporder_fragment);
        orderListTag = toString();

        swipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.swipeRefreshLayout);
        refresh_ListView = (LoadMoreListView) findViewById(R.id.refresh_ListView);

        // The container wraps the swipe view to switch between loading, empty, exception and
        // content states. With full-area clicks on, tapping anywhere reloads page 1.
        layoutContainer = new MBaseLayoutContainer(swipeRefreshLayout);
        layoutContainer.setFullOnClick(true);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View topView, View contentChild, IMBaseLayout iContainerLayout) {
                pageNum = 1;
                initData(false);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                initData(false);
            }
        });
        // 设置加载更多
        refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request. If it fails, the callback's pageSub
                // undoes it.
                pageNum += 1;
                initData(false);
            }
        });

        // The adapter draws the rows from datas. When its countdown fires, it calls
        // refreshData(true), which reloads from page 1 and cancels any running load.
        takeawayOrderAdapter = new TakeawayPersonOrderAdapter(getActivity(), refresh_ListView,
                R.layout.takeaway_personorderlist_item, datas, new TakeawayPersonOrderAdapter.ICountdownRefresh() {
            @Override
            public void coutDownRefresh() {
                refreshData(true);
            }
        });
        refresh_ListView.setAdapter(takeawayOrderAdapter);

        // The first load passes true. If datas is still empty, initData shows the full loading
        // view instead of the pull spinner.
        pageNum = 1;
        initData(true);
        // The countdown is registered here and unregistered in onMBaseDestroyView.
        takeawayOrderAdapter.registerCountdownServer();

        takeawayOrderAdapter.setiTakeAwayCallbck(new ITakeAwayCallbck() {
            @Override
            public void takeAwayCheckRefund(int position) {
                // Every row action uses the clicked position as an index into datas, the same list
                // the adapter draws.
                TakeawayOrderResponse.BodyBean.TakeawayOrderBean orderDetailsBean = datas.get(position);
                // 跳转到查看退款申请页面
                ActivityJumpManager.toTakeawayRefundInfo(getActivity(), orderDetailsBean.takeout_sorder_no, orderType);

                TalkingDataManager.onEvent("J0067");    //   外卖   查看退款

            }

            @Override
            public void takeAwayPayNow(int position) {
                TakeawayOrderResponse.BodyBean.TakeawayOrderBean orderDetailsBean = datas.get(position);
                if (orderDetailsBean != null) {
                    // The order's self-pickup state is passed on as isOwnMention, which marks the
                    // payment as a pickup order.
                    takeAwayMergePayApi(orderDetailsBean.orderid, AppTools.getLoginId(), orderDetailsBean.isSelfGetOrder());
                }
            }

            @Override
            public void takeAwayCancleOrder(int position) {
                final TakeawayOrderResponse.BodyBean.TakeawayOrderBean ordersBean = datas.get(position);

                // Only the right-hand button sends the cancel request. The left one just closes
                // the dialog.
                MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity(), "", "确定取消订单？", "取消", "确定");
                dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View whichView, Dialog dialog) {

                    }

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View whichView, Dialog dialog) {
                        takeAwayCancleOrderRequest(ordersBean.orderid);
                    }
                });
                dialog.show();
            }

            @Override
            public void takeAwayApplyRefund(int position) {
                // 再来一单
                TakeawayOrderResponse.BodyBean.TakeawayOrderBean orderBean = datas.get(position);
                TakeawayShopGoodsListHelper.getPlaceOrderAgainInfo(orderBean.storeid, orderBean.orderid, getActivity(), new LoadingDialog(getActivity(), ""));

                TalkingDataManager.onEvent("J0060");    //   外卖  再来一单
            }

            @Override
            public void takeAwayLookCode(int position) {
                TakeawayOrderResponse.BodyBean.TakeawayOrderBean orderBean = datas.get(position);
                ActivityJumpManager.toLookingCouponCodeActivity(getActivity(), orderBean.orderid, true);

                TalkingDataManager.onEvent("J0068");    //   外卖 外卖查看订单二维码
            }

            @Override
            public void takeAwayReminderOrder(int position) {
                TakeawayOrderResponse.BodyBean.TakeawayOrderBean orderBean = datas.get(position);
                buyerReminder(orderBean.orderid);
            }

            @Override
            public void takeAwayConfirmReceipt(int position) {
                // 确认收货
                final TakeawayOrderResponse.BodyBean.TakeawayOrderBean ordersBean = datas.get(position);

                MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity(), "", "确认商品已送达", "取消", "确定");
                dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View whichView, Dialog dialog) {

                    }

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View whichView, Dialog dialog) {
                        userConfirmReceive(ordersBean.orderid);
                    }
                });
                dialog.show();
            }

            @Override
            public void takeAwayEvaluation(int position) {
                // 去评价

                TakeawayOrderResponse.BodyBean.TakeawayOrderBean orderBean = datas.get(position);

                ActivityJumpManager.toTakeawayOrderEvaluate(getActivity(), orderBean.orderid, orderBean.logo, orderBean.storename,
                        orderBean.sendwayType);

                TalkingDataManager.onEvent("J0066");    //   外卖 外卖去评价
            }

            @Override
            public void takeAwayRequestRefund(int position) {
                // 申请退款

                String orderId = datas.get(position).orderid;

                // 外卖，退款申请界面
                ActivityJumpManager.toTakeawayApplyRefund(getActivity(), orderId);

                TalkingDataManager.onEvent("J0065");    //   外卖 外卖发起退款申请
            }
        });
    }

    /**
     * Sends nothing for a strictly empty order id. Otherwise it shows a wait dialog, requests the
     * merged-payment parameters and, when a body comes back, copies them into a
     * ToH5PayParameterBean and opens the checkstand for this order.
     */
    private void takeAwayMergePayApi(final String orderId, String loginId, final boolean isOwnMention) {
        if (!StringUtil.isStrictEmpty(orderId)) {
            showMBaseWaitDialog();
            OrderApi.takeAwayOrderMergePay(orderId, loginId, new BaseMetaCallBack<TakeAwayOrderMergePayResponse>() {
                @Override
                public void onSuccess(TakeAwayOrderMergePayResponse response, int code) {
                    // Returns without touching the UI when the activity is gone, finishing, or the
                    // fragment is detached, because the response can arrive after the user leaves.
                    if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                        return;
                    }

                    closeMBaseWaitDialog();
                    if (response.body != null) {
                        ToH5PayParameterBean bean = new ToH5PayParameterBean();
                        bean.setTradeNo(response.body.tradeNo);
                        bean.setAmount(response.body.amount);
                        bean.setGoodsName(response.body.subject);
                        bean.setUserType(response.body.userType);
                        bean.setUserId(response.body.userId);
                        bean.setBizType(response.body.bizType);
                        bean.setNotifyUrl(response.body.notifyUrl);
                        bean.setOrigin(response.body.origin);
                        bean.setOrderTime(response.body.orderTime);
                        // Pickup orders get order code type "2". Other orders leave it unset.
                        if (isOwnMention) {
                            bean.setOrderCodeType("2");  //2:自提订单
                        }

                        LLPayCheckstandActivity.intoIntent1(getActivity(), orderId, bean, 2, "", "", "");

                        TalkingDataManager.onEvent("J0061");    //   外卖   去付款
                    }
                }

                @Override
                public void onError(int code, String errorMsg, int msgCode) {
                    if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                        return;
                    }
                    closeMBaseWaitDialog();
                    showToast(errorMsg);
                }
            });
        }
    }

    //从第一页重新加载列表数据
    private void refreshData(boolean needLayoutContainer) {
        if (!StringUtil.isEmpty(orderListTag)) {
            OkHttpUtils.getInstance().cancelTag(orderListTag);
        }
        isOnloading = false;
        swipeRefreshLayout.setRefreshing(true);
        pageNum = 1;
        initData(needLayoutContainer);
    }

    /**
     * 外卖：确认已收货
     */
    private void userConfirmReceive(String orderId) {
        // The wait dialog opens in onBefore and closes in both outcomes. On success, the posted
        // status event reaches refreshOrderStatus, which reloads the list so the order shows its
        // new state.
        ApiManager.userConfirmReceive(orderId, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int code) {
                super.onBefore(request, code);
                showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int code) {
                closeMBaseWaitDialog();
                showToast("确认收货成功");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                TalkingDataManager.onEvent("J0064");    //   外卖   确认收货
            }

            @Override
            public void onError(int code, String message, int errorCode) {
                showToast(message);
                closeMBaseWaitDialog();
            }
        }, this);
    }

    /**
     * 取消外卖订单
     */
    private void takeAwayCancleOrderRequest(final String orderId) {
        // Sends orderType (1) along with the id. Success posts the same status event as
        // confirm-receipt, which reloads the list.
        ApiManager.cancelOrder(orderId, orderType, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int code) {
                super.onBefore(request, code);
                showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int code) {
                closeMBaseWaitDialog();
                showToast("取消订单成功");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                TalkingDataManager.onEvent("J0062");    //   外卖   取消订单
            }

            @Override
            public void onError(int code, String message, int errorCode) {
                showToast(message);
                closeMBaseWaitDialog();
            }
        }, this);

    }

    /**
     * 外卖： 催单
     */
    private void buyerReminder(String orderId) {
        // The analytics event is logged before the request, so it counts every attempt, not only
        // successful reminders.
        TalkingDataManager.onEvent("J0063");    //   外卖   催单
        ApiManager.buyerReminder(orderId, "buyerReminder", new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int code) {
                super.onBefore(request, code);
                showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int code) {
                closeMBaseWaitDialog();
                showToast("催单成功, 商家将尽快处理");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int code, String message, int errorCode) {
                showToast(message);
                closeMBaseWaitDialog();
            }
        });
    }

    /**
     * Starts one list request for the current pageNum. The result always goes to callBack, and the
     * guard below allows only one request at a time.
     */
    private void initData(boolean needLoadingView) {
        // In search mode with no keyword yet and no overtime ids, it only stops the spinners and
        // sends nothing. This happens, for example, when the search tab loads before the user
        // types.
        if (isTakeawaySearch && StringUtil.isEmpty(searchContent) && TextUtils.isEmpty(mTakeSelfOverTimeOrderIds)) {
            refresh_ListView.loadStateSucess();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Only one list request runs at a time. The flag is cleared in the callback's onAfter, or
        // by searchOrder and refreshData after they cancel the request in flight, so other calls
        // made while a load is in flight are dropped.
        if (isOnloading) {
            return;
        }
        isOnloading = true;
        // Pull-to-refresh and load-more are both turned off during the load. onAfter turns refresh
        // back on, and onSuccess decides load-more from the page size.
        swipeRefreshLayout.setEnabled(!isOnloading);
        refresh_ListView.setEnableAutoLoadMore(!isOnloading);

        // With no rows, the full loading view is shown. With rows and needLoadingView set, the
        // pull spinner shows instead, so the list is not replaced during a reload.
        boolean isEmptyList = datas.size() == 0;
        if (isEmptyList) {
            layoutContainer.showLoadingViewProgress();
        }
        if (needLoadingView && !isEmptyList) {
            swipeRefreshLayout.autoRefresh();
        }
        if (!TextUtils.isEmpty(mTakeSelfOverTimeOrderIds)) {
            refresh_ListView.setEnableAutoLoadMore(false);
            TakeAwayGoodsManageApi.getTakeAwayStoreOvertimeTakeselfOrderListUrlPersonal(
                    mTakeSelfOverTimeOrderIds,
                    ConsumerApplication.getUserId_2(),
                    callBack,
                    this);
        } else if (isTakeawaySearch) {
            // The search request sends the keyword with no state filter. The state request below
            // sends a null keyword and orderStateId. Both pass orderListTag, so they can be
            // cancelled.
            TakeawayOrderApi.searchWmOrderList(searchContent, pageNum, pageSize, 1, AppTools.getLoginId(), orderListTag, callBack);
        } else {
            TakeawayOrderApi.searchWmOrderList(null, orderStateId, pageNum, pageSize, 1, AppTools.getLoginId(), 0, orderListTag, callBack);
        }
    }

    /**
     * Cancels any list request still running, so callBack does not update views that are gone, and
     * stops the adapter countdown registered in onMBaseCreateView.
     */
    @Override
    protected void onMBaseDestroyView() {
        super.onMBaseDestroyView();
        if (!StringUtil.isEmpty(orderListTag)) {
            OkHttpUtils.getInstance().cancelTag(orderListTag);
        }
        if (takeawayOrderAdapter != null) {
            takeawayOrderAdapter.unregisterCountdownServer();
        }
    }

    /**
     * A refund-message event and the status event below both reload from page 1, cancelling any
     * load in progress.
     */
    @Subscriber(tag = "tag_takeaway_refund_message_refresh")
    public void refreshRefundApplyMessage(EventBusBean bean) {
        refreshData(true);
    }

    @Subscriber(tag = "tag_takeaway_order_status_refresh")
    public void refreshOrderStatus(EventBusBean bean) {
        refreshData(true);
    }
}
