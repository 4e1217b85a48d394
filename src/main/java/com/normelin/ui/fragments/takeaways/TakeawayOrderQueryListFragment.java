/*
 * Shows a paged list of takeaway orders for the current store, filtered by order state and
 * delivery way, or, in query mode, by a search text or a fixed set of overtime self-pickup order
 * ids. All loading goes through initData, which is guarded by isOnloading, picks one of two list
 * requests and hands the response to the shared mBaseMetaCallBack, which merges pages into datas
 * and chooses what the layout container shows. Row buttons call the ITakeAwayCallbck set in
 * onMBaseCreateView, which opens screens, shows confirm dialogs or sends order actions. Each order
 * action sent from here posts "tag_takeaway_order_status_refresh" on success, and
 * refreshOrderStatus reloads from page 1. Printing needs a Bluetooth connection; without one the
 * tapped row is kept until the connect-state event arrives.
 */
package com.normelin.ui.fragments.takeaways;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.home.expresspayagent.ExpressPayAgentManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.ITakeAwayCallbck;
import com.normelin.ui.activities.takeaways.TakeAwayEvaluateReplyActivity;
import com.normelin.ui.activities.takeaways.TakeawayBluetoothSettingActivity;
import com.normelin.ui.activities.takeaways.setting.TakeAwayVolumeSetting;
import com.normelin.ui.adapters.takeaways.TakeawayOrderQueryAdapter;
import com.normelin.utils.BluetoothService;
import com.normelin.utils.PrintService;
import com.normelin.utils.WorkThread;
import com.elsabex.MBaseFragment;
import com.elsabex.scan.android.CaptureActivity;
import com.elsabex.shoppingmall.LoadMoreListView;
import com.elsabex.shoppingmall.SwipeRefreshView;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.takeaway.neworder.TakeawayOrderResponse;
import com.alrevex.bean.takeaway.neworder.merchantTakeOrderResponse;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 外卖订单管理查询Fragment
 */
public class TakeawayOrderQueryListFragment extends MBaseFragment {

    public static final int OrderCancle = 7;  //取消
    public static final int OrderFinish = 10; //完成
    public static final int OrderProcessing = 13; //处理中

    /**
     * Set to this instance's toString in onMBaseCreateView and used as the OkHttp tag of the paged
     * search request, so searchQueryOrder and onMBaseDestroyView can cancel it; the overtime-order
     * request is not sent with this tag.
     */
    private String TakeawayOrderQueryListTag;

    SwipeRefreshView swipeRefreshLayout;
    LoadMoreListView refresh_ListView;


    TakeawayOrderQueryAdapter adapter;
    /**
     * Sent with both the list search and the refuse-order request.
     */
    private int orderType = 2; //外卖订单类型为：2
    private String searchContent;
    /**
     * Also the load-more threshold: a page of 20 or more rows keeps auto load-more on, a page of
     * 19 turns it off.
     */
    private int pageSize = 20;
    private int orderStateId = 0;
    private static final String orderStateIdKey = "orderStateIdKey";
    private int sendwayType = 0;
    private static final String sendwayTypeKey = "sendwayTypeKey";
    /**
     * When true, pull-to-refresh and auto load-more are switched off, and initData sends nothing
     * until a search text or overtime ids exist.
     */
    private boolean isQuery;
    private static final String isOrderQuryKey = "isOrderQuryKey";
    MBaseLayoutContainer layoutContainer;
    private ArrayList<TakeawayOrderResponse.BodyBean.TakeawayOrderBean> datas = new ArrayList<TakeawayOrderResponse.BodyBean.TakeawayOrderBean>();
    /**
     * Page 1 means a successful response replaces datas instead of appending to it.
     */
    private int pageNum = 1;

    /**
     * Row index waiting to be printed once the printer connects; -1 means nothing is pending.
     */
    private int currentSelectPosition = -1;

    /**
     * Starts a new search from page 1; empty text or the same text as the current search is
     * ignored, so entering "A" twice sends only one request.
     */
    public void searchQueryOrder(String content) {
        if (StringUtil.isEmpty(content)) return;
        if (content.equals(searchContent)) return;
        // Drops the running paged request so its late result cannot mix with the new search's
        // rows.
        if (!StringUtil.isEmpty(TakeawayOrderQueryListTag)) {
            OkHttpUtils.getInstance().cancelTag(TakeawayOrderQueryListTag);
        }
        // Cleared so the isOnloading guard in initData does not drop this search while the
        // cancelled request is still marked as loading; initData sets it again at once.
        isOnloading = false;
        swipeRefreshLayout.setEnabled(!isOnloading);
        refresh_ListView.setEnableAutoLoadMore(!isOnloading);
        searchContent = content;
        pageNum = 1;
        initData(false);
    }

    /**
     * Packs the state filter, delivery-way filter and query flag into arguments, which
     * onMBaseCreateView reads back, so a fragment recreated by the system keeps them.
     */
    public static TakeawayOrderQueryListFragment newInstance(int orderStateId, int sendwayType, boolean isOrderQury) {
        TakeawayOrderQueryListFragment fragment = new TakeawayOrderQueryListFragment();
        Bundle agrs = new Bundle();
        agrs.putInt(TakeawayOrderQueryListFragment.orderStateIdKey, orderStateId);
        agrs.putInt(TakeawayOrderQueryListFragment.sendwayTypeKey, sendwayType);
        agrs.putBoolean(TakeawayOrderQueryListFragment.isOrderQuryKey, isOrderQury);
        fragment.setArguments(agrs);
        return fragment;
    }

    /**
     * Non-empty only when given to the four-argument factory; it then replaces the paged search
     * with one request for exactly these orders.
     */
    private String mTakeSelfOverTimeOrderIds;

    /**
     * Same as the three-argument factory, plus the overtime self-pickup order ids stored under a
     * literal key that onMBaseCreateView reads with the same string.
     */
    public static TakeawayOrderQueryListFragment newInstance(int orderStateId, int sendwayType, boolean isOrderQury, String takeSelfOverTimeOrderIds) {
        TakeawayOrderQueryListFragment fragment = new TakeawayOrderQueryListFragment();
        Bundle agrs = new Bundle();
        agrs.putInt(TakeawayOrderQueryListFragment.orderStateIdKey, orderStateId);
        agrs.putInt(TakeawayOrderQueryListFragment.sendwayTypeKey, sendwayType);
        agrs.putBoolean(TakeawayOrderQueryListFragment.isOrderQuryKey, isOrderQury);
        agrs.putString("take_self_overtime_orderids", takeSelfOverTimeOrderIds);
        fragment.setArguments(agrs);
        return fragment;
    }

    @Override
    protected void onMBaseResume() {
        super.onMBaseResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void onMBaseCreateView(Bundle save) {
        super.onMBaseCreateView(save);

        if (getArguments() != null) {
            orderStateId = getArguments().getInt(TakeawayOrderQueryListFragment.orderStateIdKey, 0);
            sendwayType = getArguments().getInt(TakeawayOrderQueryListFragment.sendwayTypeKey, 0);
            isQuery = getArguments().getBoolean(TakeawayOrderQueryListFragment.isOrderQuryKey, false);
            mTakeSelfOverTimeOrderIds = getArguments().getString("take_self_overtime_orderids");
        }

        TakeawayOrderQueryListTag = toString();
        // The view can be rebuilt while this instance and its list survive; clearing makes the
        // first load show the full loading view and restart from page 1.
        datas.clear();
        setContentView(R.layout.takeaway_shoporderquery_fragment);
        swipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.swipeRefreshLayout);
        refresh_ListView = (LoadMoreListView) findViewById(R.id.refresh_ListView);
        adapter = new TakeawayOrderQueryAdapter(getActivity(), R.layout.takeaway_order_query_adapter, datas);
        refresh_ListView.setAdapter(adapter);
        // Wraps the swipe layout so one container can switch between loading, content, empty and
        // error views; a click on it reloads from page 1.
        layoutContainer = new MBaseLayoutContainer(swipeRefreshLayout);
        layoutContainer.setFullOnClick(true);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View contentView, View v, IMBaseLayout layout) {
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
        refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request; onSuccess on an empty page and onError
                // both step it back through pageSub.
                pageNum++;
                initData(false);
            }
        });
        // Query mode lists only search or overtime results, so manual pull and automatic paging
        // are turned off.
        if (isQuery) {
            swipeRefreshLayout.setEnabled(false);
            refresh_ListView.setEnableAutoLoadMore(false);
        }
        pageNum = 1;
        // With datas just cleared this shows the loading view rather than the pull spinner.
        initData(true);


        // Every handler reads datas at the row position, the same list the adapter draws.
        adapter.setiTakeAwayCallbck(new ITakeAwayCallbck() {
            @Override
            public void takeAwayCheckRefund(int position) {
                final TakeawayOrderResponse.BodyBean.TakeawayOrderBean orderBean = datas.get(position);
                ActivityJumpManager.toTakeawayRefundInfo(getActivity(), orderBean.takeout_sorder_no, orderType);
            }

            @Override
            public void takeAwayRefundOrder(int position) {
                TakeawayOrderResponse.BodyBean.TakeawayOrderBean orderBean = datas.get(position);
                ActivityJumpManager.toTakeawayStoreOrderRefund(getActivity(), orderBean.orderid);
            }

            @Override
            public void takeAwayRefusedOrder(int position) {
                final TakeawayOrderResponse.BodyBean.TakeawayOrderBean ordersBean = datas.get(position);
                // With the refuse confirm setting off, the refusal is sent straight away without a
                // dialog.
                if (!TakeAwayVolumeSetting.getIntance().getRefundOrderConfirmPop()) {
                    takeAwayCancleOrderRequest(ordersBean.orderid);
                    return;
                }
                MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity(), getString(R.string.wolian_takeaway_refuce_order_tip),
                        getString(R.string.wolian_takeaway_refuce_order_content), "取消", "确定");
                dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View rightView, Dialog dialog) {
                        takeAwayCancleOrderRequest(ordersBean.orderid);
                    }

                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View leftView, Dialog dialog) {

                    }
                });
                dialog.show();

            }

            @Override
            public void takeAwayComfirmOrder(int position) {
                final TakeawayOrderResponse.BodyBean.TakeawayOrderBean ordersBean = datas.get(position);
                // Picks the confirm text by smid: 1002 gets the merchant-delivery text, 1003 is
                // overridden below to the self-pickup text, any other value keeps the same-city
                // text.
                String comfirmTip = 1002 == ordersBean.smid
                        ? "本产品配送方式为：商家配送,请在60分钟内送达"
                        : "本产品配送方式为：同城配送,确认后该单将自动同步至同城快递";
                if (1003 == ordersBean.smid) {
                    comfirmTip = "本产品配送方式为：到店自提顾客将上门自提，可联系买家确认上门时间";
                }
                final MBaseSimpleDialog confirmOrder = new MBaseSimpleDialog(getActivity(), "", comfirmTip, "取消", "确定");
                confirmOrder.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View rightView, Dialog dialog) {
                        confirmOrder(ordersBean.orderid);
                    }

                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View leftView, Dialog dialog) {

                    }
                });
                confirmOrder.show();
            }

            @Override
            public void takeAwayImmediatelyOrder(int position) {
                final TakeawayOrderResponse.BodyBean.TakeawayOrderBean ordersBean = datas.get(position);
                boolean isConfirm = TakeAwayVolumeSetting.getIntance().getNowOrderConfirmPop();
                // A dialog is shown only when the confirm setting is on and smid is 1001;
                // otherwise the order is taken at once.
                boolean isNotShop = ordersBean.smid != 1001 ? true : false;
                if (isConfirm && !isNotShop) {
                    final MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity(), getString(R.string.wolian_takeaway_get_order_tip),
                            getString(R.string.wolian_takeaway_get_order_content), "取消", "确定");
                    dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                        @Override
                        public void mbaseSimpleDialogRightBtnClick(View rightView, Dialog dialog) {
                            confirmQucikgetOrder(ordersBean.orderid, ordersBean.debtAmount);
                        }

                        @Override
                        public void mbaseSimpleDialogLeftBtnClick(View leftView, Dialog dialog) {

                        }
                    });
                    dialog.show();
                } else {
                    confirmQucikgetOrder(ordersBean.orderid, ordersBean.debtAmount);
                }
            }

            @Override
            public void takeAwayCancleOrder(int position) {
                TakeawayOrderResponse.BodyBean.TakeawayOrderBean orderBean = datas.get(position);
                ActivityJumpManager.toTakeawayStoreCancelOrder(getActivity(), orderBean.orderid);
            }

            @Override
            public void takeAwayChangeStoreSend(int position) {
                final TakeawayOrderResponse.BodyBean.TakeawayOrderBean ordersBean = datas.get(position);
                MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity(), "", "确认修改为商家配送吗？", "取消", "确定");
                dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View rightView, Dialog dialog) {
                        changeStoreShipMethod(ordersBean.orderid);
                    }

                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View leftView, Dialog dialog) {

                    }
                });
                dialog.show();

            }

            @Override
            public void takeAwayConfirmSent(int position) {
                final TakeawayOrderResponse.BodyBean.TakeawayOrderBean ordersBean = datas.get(position);
                MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity(), "", "确认商品已送达？", "取消", "确定");
                dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View rightView, Dialog dialog) {
                        confirmDelivery(ordersBean.orderid);
                    }

                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View leftView, Dialog dialog) {

                    }
                });
                dialog.show();
            }

            @Override
            public void takeAwayReplyEvaluation(int position) {
                final TakeawayOrderResponse.BodyBean.TakeawayOrderBean orderBean = datas.get(position);
                TakeAwayEvaluateReplyActivity.goToTakeAwayEvaluateReplyActivity(getActivity(), orderBean.storeid, orderBean.orderid);
            }

            @Override
            public void takeAwayCheckOrder(int position) {
                final TakeawayOrderResponse.BodyBean.TakeawayOrderBean orderBean = datas.get(position);
                // Opens the scan screen with request value 1; the row's order is not passed to it.
                CaptureActivity.goToCaptureActivity(getActivity(), 1);
            }

            @Override
            public void takeAwayPrinterOrder(int position) {
                // Already connected: print at once; otherwise keep the row and either connect to
                // the saved device or let the Bluetooth service check the connection state.
                if (WorkThread.isConnected()) {
                    printData(datas.get(position));
                } else {
                    currentSelectPosition = position;
                    if (TakeawayBluetoothSettingActivity.connectedDevice != null) {
                        showMBaseWaitDialog("正在连接打印机");
                        // Marks this connection attempt as started from this list, so connectState
                        // can ignore connect results started elsewhere.
                        BluetoothService.CONNECT_TAG = BluetoothService.connectTagOrderQueryList;
                        BluetoothService.connectBluetooth(TakeawayBluetoothSettingActivity.connectedDevice.deviceAddress);
                    } else
                        BluetoothService.checkBlueConnectState(getActivity(), true);
                }
            }
        });
    }

    @Subscriber(tag = "bluetooth_connect_state_success")
    public void connectState(final boolean connected) {
        closeMBaseWaitDialog();
        if (BluetoothService.CONNECT_TAG == BluetoothService.connectTagOrderQueryList && currentSelectPosition >= 0) {
            if (WorkThread.isConnected()) {
                // Uses the saved device's encoding for printing and posts the new printer state to
                // other listeners.
                BluetoothService.Encoding = TakeawayBluetoothSettingActivity.connectedDevice.Encoding;
                EventBus.getDefault().post(BluetoothService.BLUETOOTH_CONNCET_PRINTER, "tag_update_bluetooth_state");
                int position = currentSelectPosition;
                // Reset before printing so a second connect event does not print the same row
                // again.
                currentSelectPosition = -1;
                printData(datas.get(position));
            } else
                BluetoothService.checkBlueConnectState(getActivity(), false);
        }
    }

    //调用打印接口
    private void printData(final TakeawayOrderResponse.BodyBean.TakeawayOrderBean ordersBean) {
        // Sends the order id to the server's ticket-print call; only on success is the local print
        // data updated and a status refresh posted, on failure the server message is shown.
        TakeawayOrderApi.sellerWriteTicket(ordersBean.orderid, "sellerWriteTicket",
                new BaseMetaCallBack<BaseMetaResponse>() {

                    @Override
                    public void onSuccess(BaseMetaResponse baseMetaResponse, int id) {
                        showToast("订单打印成功");
                        PrintService.updatePrintData(ordersBean);
                        // Also closes the wait dialog opened while connecting to the printer.
                        closeMBaseWaitDialog();
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"),
                                "tag_takeaway_order_status_refresh");
                    }

                    @Override
                    public void onError(int errid, String errmsg, int id) {
                        closeMBaseWaitDialog();
                        showToast(errmsg);
                    }

                });
    }


    /**
     * Shows the pull spinner, then reloads from page 1; initData may still skip the request if a
     * load is running.
     */
    private void refreshData(boolean isList) {
        swipeRefreshLayout.setRefreshing(true);
        pageNum = 1;
        initData(isList);
    }


    private void confirmOrder(String orderid) {
        // The wait dialog opens in onBefore and closes in onAfter, so it closes on both success
        // and error.
        ApiManager.merchantTakeOrder(orderid, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                // The list is not changed locally; the posted event makes refreshOrderStatus
                // reload it from the server.
                showToast("确认订单");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"),
                        "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int errid, String errmsg, int id) {
                showToast(errmsg);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                closeMBaseWaitDialog();
            }
        }, this);
    }

    private void confirmDelivery(String orderid) {
        // Unlike confirmOrder, the wait dialog is closed separately in onSuccess and onError
        // instead of onAfter.
        ApiManager.storeConfirmDelivery(orderid, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                closeMBaseWaitDialog();
                showToast("确认送达成功");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"),
                        "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int errid, String errmsg, int id) {
                showToast(errmsg);
                closeMBaseWaitDialog();
            }
        }, this);
    }

    public void changeStoreShipMethod(String orderid) {
        // Switches the order to merchant delivery on the server; success and failure both close
        // the wait dialog.
        ApiManager.storeChangeStoreShipMethod(orderid, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                closeMBaseWaitDialog();
                showToast("改为商家配送成功");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"),
                        "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int errid, String errmsg, int id) {
                showToast(errmsg);
                closeMBaseWaitDialog();
            }
        }, this);
    }

    private void takeAwayCancleOrderRequest(String orderid) {
        // Refuses the order, sending orderType 2 with the order id.
        ApiManager.cancelOrder(orderid, orderType, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showMBaseWaitDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                closeMBaseWaitDialog();
                showToast("拒绝接单成功");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"),
                        "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int errid, String errmsg, int id) {
                showToast(errmsg);
                closeMBaseWaitDialog();
            }
        }, this);
    }


    void confirmQucikgetOrder(String orderId, double debtAmount) {
        // The wait dialog opens before the call, not in onBefore; it is closed in onSuccess only
        // when the response reports success.
        showMBaseWaitDialog();
        TakeawayOrderApi.merchantTakeOrder(orderId, "merchantTakeOrder", new BaseMetaCallBack<merchantTakeOrderResponse>() {
                    @Override
                    public void onSuccess(merchantTakeOrderResponse msg, int id) {
                        if (msg != null && msg.isSuccess()) {
                            showToast("接单成功");
                            closeMBaseWaitDialog();
                            // A positive returned debt, for example 12.5, opens the release-fail
                            // dialog with "1" and "12.5"; a debt of 0 shows nothing extra.
                            if (msg.body.debtAmount > 0) {
                                ExpressPayAgentManager.getInstance().showTakeAwayReleaseFailDialog(getActivity(), "1", String.valueOf(msg.body.debtAmount));
                            }
                            EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"),
                                    "tag_takeaway_order_status_refresh");
                        }

                    }

                    @Override
                    public void onError(int errid, String errmsg, int id) {
                        closeMBaseWaitDialog();
                        showToast(errmsg);
                    }
                }

        );
    }


    /**
     * Guards against two list loads at once: set by initData, cleared by onAfter, searchQueryOrder
     * and onMBaseDestroyView.
     */
    private boolean isOnloading = false;

    void initData(boolean isList) {
        // Query mode with neither search text nor overtime ids: end any spinner and footer state
        // and send nothing.
        if (isQuery && StringUtil.isEmpty(searchContent) && TextUtils.isEmpty(mTakeSelfOverTimeOrderIds)) {
            refresh_ListView.loadStateSucess();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (isOnloading) return;
        isOnloading = true;
        // Pull and auto load-more are disabled while loading; onAfter re-enables pull, and
        // onSuccess decides load-more again.
        swipeRefreshLayout.setEnabled(!isOnloading);
        refresh_ListView.setEnableAutoLoadMore(!isOnloading);
        // An empty list gets the full loading view; a list that has rows with isList true gets the
        // pull spinner instead.
        boolean ifNeedShowLoading = datas.size() == 0;
        if (ifNeedShowLoading) {
            layoutContainer.showLoadingViewProgress();
        }
        if (isList && !ifNeedShowLoading) {
            swipeRefreshLayout.autoRefresh();
        }
        // The overtime request returns the whole set in one call without pageNum, so paging stays
        // off.
        if (!TextUtils.isEmpty(mTakeSelfOverTimeOrderIds)) {
            refresh_ListView.setEnableAutoLoadMore(false);
            TakeAwayGoodsManageApi.getTakeAwayStoreOvertimeTakeselfOrderListUrl(mTakeSelfOverTimeOrderIds, AppTools.getStoreid(), null, mBaseMetaCallBack, this);
        } else
            TakeawayOrderApi.searchWmOrderList(searchContent, orderStateId, pageNum, pageSize, orderType,
                    AppTools.getStoreid(), sendwayType, TakeawayOrderQueryListTag, mBaseMetaCallBack);
    }

    /**
     * Shared by both list requests; uses pageNum to decide between replacing and appending.
     */
    private BaseMetaCallBack mBaseMetaCallBack = new BaseMetaCallBack<TakeawayOrderResponse>() {

        @Override
        public void onSuccess(TakeawayOrderResponse response, int id) {
            swipeRefreshLayout.setRefreshing(false);
            refresh_ListView.loadStateSucess();
            // A response without body or list is handed to onError with the server's description,
            // or the network-error text when there is none.
            if (response.body != null && response.body.list != null) {
                if (!TextUtils.isEmpty(mTakeSelfOverTimeOrderIds)) {
                    refresh_ListView.setEnableAutoLoadMore(false);
                } else
                    refresh_ListView.setEnableAutoLoadMore(response.body.list.size() >= pageSize);
                if (pageNum == 1) {
                    datas.clear();
                }
                // An empty later page shows the footer's empty state and steps pageNum back, so
                // page 3 coming back empty leaves pageNum at 2.
                if (response.body.list.size() == 0 && pageNum > 1) {
                    refresh_ListView.loadStateEmpty();
                    pageSub();
                }
                datas.addAll(response.body.list);
                // Also covers an empty page 1, which shows the empty-orders view.
                if (datas.size() > 0) {
                    layoutContainer.showContentView();
                } else {
                    layoutContainer.showEmptyView(R.drawable.img_zwdd, "暂无订单");
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            } else {
                String error = RoyalApplication.getInstance().getResources().getString(R.string.MBaseLayout_Internet_Exception);
                String meta_desc;
                if (response.meta != null && !StringUtil.isEmpty(response.meta.desc)) {
                    meta_desc = response.meta.desc;
                } else {
                    meta_desc = error;
                }
                onError(-1, meta_desc, -1);
            }
        }

        @Override
        public void onError(int errid, String errmsg, int id) {
            swipeRefreshLayout.setRefreshing(false);
            refresh_ListView.loadStateSucess();
            if (datas.size() > 0) {
                if (pageNum > 1) {
                    refresh_ListView.loadStateFail();
                } else {
                    showToast(errmsg);
                }
                layoutContainer.showContentView();
            } else {
                layoutContainer.showOtherExceptionView(errmsg, "重新加载");
            }
            // Steps back the page that failed, so page 4 failing leaves pageNum at 3 and the next
            // load-more asks for page 4 again.
            pageSub();
        }

        void pageSub() {
            // Never goes below page 1.
            if (pageNum > 1)
                pageNum--;
        }

        @Override
        public void onAfter(int id) {
            super.onAfter(id);
            isOnloading = false;
            swipeRefreshLayout.setEnabled(!isOnloading);
        }
    };

    @Override
    protected void onMBaseDestroyView() {
        super.onMBaseDestroyView();
        if (!StringUtil.isEmpty(TakeawayOrderQueryListTag)) {
            OkHttpUtils.getInstance().cancelTag(TakeawayOrderQueryListTag);
        }
        isOnloading = false;
    }


    /**
     * A refund message event reloads the list from page 1, with the pull spinner when rows are
     * shown.
     */
    @Subscriber(tag = "tag_takeaway_refund_message_refresh")
    public void refreshRefundApplyMessage(EventBusBean event) {
        refreshData(true);
    }

    /**
     * Posted by each order action in this fragment and possibly by other screens; reloads from
     * page 1.
     */
    @Subscriber(tag = "tag_takeaway_order_status_refresh")
    public void refreshOrderStatus(EventBusBean event) {
        refreshData(true);
    }
}
