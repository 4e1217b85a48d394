package com.normelin.ui.fragments.takeaways;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.home.expresspayagent.ExpressPayAgentManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.ITakeAwayCallbck;
import com.normelin.ui.activities.takeaways.TakeAwayEvaluateReplyActivity;
import com.normelin.ui.activities.takeaways.TakeawayBluetoothSettingActivity;
import com.normelin.ui.activities.takeaways.setting.TakeAwayVolumeSetting;
import com.normelin.ui.adapters.takeaways.TakeawayNewOrderAdapter;
import com.normelin.utils.BluetoothService;
import com.normelin.utils.PrintService;
import com.normelin.utils.WorkThread;
import com.elsabex.MBaseFragment;
import com.elsabex.scan.android.CaptureActivity;
import com.elsabex.shoppingmall.LoadMoreListView;
import com.elsabex.shoppingmall.SwipeRefreshView;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.api.takeaway.TakeawayShopInfoApi;
import com.alrevex.bean.takeaway.TakeAwayPrintOrderBean;
import com.alrevex.bean.takeaway.beans.BluetoothDeviceInfo;
import com.alrevex.bean.takeaway.neworder.OrderConfirmWayReponse;
import com.alrevex.bean.takeaway.neworder.TakeawayNewOrderDetailResponse;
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
 * 新外卖订单列表
 */
public class TakeawayNewOrderListFragment extends MBaseFragment {
    public static final int CancleOrder = 4;
    public static final int NewTakeawayOrder = 1;
    public static final int OrderToBelivered = 2;
    public static final int ReminderOrder = 3;
    private static final String orderStateIdKey = "orderStateIdKey";
    private static final String isNewTakeawayKey = "isNewTakeawayKey";
    private MBaseLayoutContainer layoutContainer;
    private LoadMoreListView refresh_ListView;
    private TakeawayNewOrderAdapter adapter;
    /**
     * Passed as the order type when opening refund info and when cancelling an order.
     */
    private int orderType = 2;
    private int pageSize = 10;
    private int orderStateId = 0;
    private int currentSelectPosition = -1;// 当前操作的列表条目中的位置
    private ArrayList<TakeawayNewOrderDetailResponse.OrderDetailBean> datas = new ArrayList<TakeawayNewOrderDetailResponse.OrderDetailBean>();
    private int pageNum = 1;
    private String TakeawayNewOrderListFragmentTag;
    private SwipeRefreshView swipeRefreshLayout;
    private boolean isOnloading = false;
    private boolean pendingRefresh = false;
    private CheckBox switchCheckBox;
    boolean isNewTakeaway;
    private TakeAwayPrintOrderBean bean;
    private Drawable drawable_2 = null;
    private TextView tvBluetooth;


    /**
     * Values are passed as arguments so they are restored when the system recreates the fragment.
     */
    public static TakeawayNewOrderListFragment Instance(int orderStateId, boolean isNewTakeaway) {
        TakeawayNewOrderListFragment instance = new TakeawayNewOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(orderStateIdKey, orderStateId);
        bundle.putBoolean(isNewTakeawayKey, isNewTakeaway);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Sets the label and the right-hand icon for three states: Bluetooth off, on but no printer
     * connected, or connected. When connected, the label shows the device name.
     */
    private void setTextImage(TextView textView) {
        if (BluetoothService.isOpen()) {
            if (WorkThread.isConnected()) {
                drawable_2 = getResources().getDrawable(R.drawable.icon_ydyj);
                textView.setText(TakeawayBluetoothSettingActivity.connectedDevice.deviceName);
            } else {
                drawable_2 = getResources().getDrawable(R.drawable.icon_wdyj);
                textView.setText("打印机尚未连接");
            }
        } else {
            drawable_2 = getResources().getDrawable(R.drawable.icon_wdyj);
            textView.setText("请打开手机蓝牙");
        }
        // 这一步必须要做,否则不会显示.
        drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable_2, null);
        // Adds a 10 dp gap between the label text and the icon.
        textView.setCompoundDrawablePadding(AppTools.dip2px(getActivity(), 10.0F));
    }

    void showComfirmAutoOrderDialog() {
        String message = RoyalApplication.getInstance().getResources().getString(R.string.wolian_close_takeaway_autoOrder_tip);
        String title = RoyalApplication.getInstance().getResources().getString(R.string.wolian_close_takeaway_autoOrder);
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity(), message, title, "取消", "确认");
        dialog.setCanceledOnTouchOutsides(false);
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                // Cancelling flips the box back, undoing the toggle the click already made.
                boolean b = switchCheckBox.isChecked();
                switchCheckBox.setChecked(!b);
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                // 2 turns auto-accept off.
                updateOrderConfirmWay(2);
            }
        });
        dialog.show();
    }

    /**
     * 设置自动接单的状态
     */
    void updateOrderConfirmWay(final int orderConfirmWay) {
        showMBaseWaitDialog();
        TakeawayShopInfoApi.updateOrderConfirmWay(orderConfirmWay, AppTools.getStoreid(), AppTools.getLoginId(), "updateOrderConfirmWay", new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int code) {
                closeMBaseWaitDialog();
                // 1 means auto-accept on and 2 means off. Any other value shows the server's
                // message.
                if (orderConfirmWay == 1) {
                    showToast("自动确认接单开启");
                } else if (orderConfirmWay == 2) {
                    showToast("自动确认接单关闭");
                } else {
                    showToast(response.meta.msg);
                }
            }

            @Override
            public void onError(int code, String error, int extra) {
                closeMBaseWaitDialog();
                // A rejected change puts the box back to the state it had before the click.
                switchCheckBox.setChecked(orderConfirmWay != 1);
                showToast(error);
            }
        });
    }

    /**
     * 获取自动接单的状态
     */
    void getOrderConfirmWay() {
        TakeawayShopInfoApi.getOrderConfirmWay(AppTools.getStoreid(), "getOrderConfirmWay", new BaseMetaCallBack<OrderConfirmWayReponse>() {
            @Override
            public void onSuccess(OrderConfirmWayReponse reponse, int code) {
                // On error or an empty body the box keeps its current state.
                if (reponse.body != null) {
                    switchCheckBox.setChecked(reponse.body.isCheck());
                }
            }

            @Override
            public void onError(int code, String error, int extra) {
            }
        });
    }

    @Override
    protected void onMBaseResume() {
        super.onMBaseResume();
        // The Bluetooth state can change while another screen is shown, such as the printer
        // settings, so the label is redrawn on every resume.
        setTextImage(tvBluetooth);
    }

    @Override
    protected void onMBasePause() {
        super.onMBasePause();
    }

    @Subscriber(tag = "tag_update_bluetooth_state")
    public void updateData(BluetoothDeviceInfo info) {
        setTextImage(tvBluetooth);
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);

        // Without arguments the fields keep their defaults: state 0 and not a new-takeaway list.
        if (getArguments() != null) {
            orderStateId = getArguments().getInt(orderStateIdKey);
            isNewTakeaway = getArguments().getBoolean(isNewTakeawayKey);
        }
        setContentView(R.layout.takeaway_newshoporder_list_fragment);

        // The instance's toString gives each fragment its own request tag, so cancelling one
        // fragment's requests leaves other instances' requests running.
        TakeawayNewOrderListFragmentTag = this.toString();
        switchCheckBox = (CheckBox) findViewById(R.id.switchCheckBox);
        tvBluetooth = (TextView) findViewById(R.id.tvBluetooth);
        // The printer label and the auto-accept row only appear on the new-takeaway list.
        tvBluetooth.setVisibility(isNewTakeaway ? View.VISIBLE : View.GONE);
        findViewById(R.id.layoutNewTaka).setVisibility(isNewTakeaway ? View.VISIBLE : View.GONE);
        //蓝牙打印
        if (BluetoothService.isOpen()) {
            if (WorkThread.isConnected()) {
                setTextImage(tvBluetooth);
            } else {
                setTextImage(tvBluetooth);
            }
        } else {
            setTextImage(tvBluetooth);
        }
        // Auto-accept and printer settings are only wired up on the new-takeaway list.
        if (isNewTakeaway) {
            switchCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time this listener runs, the click has already toggled the box.
                    // Unchecked means the user is turning auto-accept off, which needs
                    // confirmation first; checked means it is being turned on, which is sent as 1.
                    if (!switchCheckBox.isChecked()) {
                        showComfirmAutoOrderDialog();
                    } else {
                        updateOrderConfirmWay(1);
                    }
                }
            });
            getOrderConfirmWay();
            tvBluetooth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(getActivity(), TakeawayBluetoothSettingActivity.class);
                    startActivity(mIntent);
                }
            });


        }

        datas.clear();
        swipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.swipeRefreshLayout);
        refresh_ListView = (LoadMoreListView) findViewById(R.id.refresh_ListView);
        adapter = new TakeawayNewOrderAdapter(getActivity(), R.layout.takeaway_neworder_adappter_layout, datas, isNewTakeaway);
        refresh_ListView.setAdapter(adapter);
        layoutContainer = new MBaseLayoutContainer(swipeRefreshLayout);
        layoutContainer.setFullOnClick(true);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View layoutView, View view, IMBaseLayout baseLayout) {
                pageNum = 1;
                initData(false);
            }
        });
        // 下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                initData(false);
            }
        });

        // 上拉加载更多
        refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page counter goes up before the request. pageSub takes it back down if that
                // page fails or comes back empty.
                pageNum++;
                initData(false);
            }
        });

        adapter.setiTakeAwayCallbck(new ITakeAwayCallbck() {
            @Override
            public void takeAwayCheckRefund(int position) {
                TakeawayNewOrderDetailResponse.OrderDetailBean ordersBean = datas.get(position);
                ActivityJumpManager.toTakeawayRefundInfo(getActivity(), ordersBean.takeout_sorder_no, orderType);
            }

            @Override
            public void takeAwayCheckOrder(int position) {
                // Opens the scanner with 1 as its second argument.
                CaptureActivity.goToCaptureActivity(getActivity(), 1);
            }

            @Override
            public void takeAwayRefundOrder(int position) {
                TakeawayNewOrderDetailResponse.OrderDetailBean ordersBean = datas.get(position);
                // 退货
                ActivityJumpManager.toTakeawayStoreOrderRefund(getActivity(), ordersBean.orderid);
            }

            @Override
            public void takeAwayRefusedOrder(int position) {
                final TakeawayNewOrderDetailResponse.OrderDetailBean ordersBean = datas.get(position);
                // When the refusal confirmation setting is off, the order is cancelled without
                // asking.
                boolean refundOrderConfirmPop = TakeAwayVolumeSetting.getIntance().getRefundOrderConfirmPop();
                if (!refundOrderConfirmPop) {
                    takeAwayCancleOrderRequest(ordersBean.orderid);
                    return;
                }
                MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity(), getString(R.string.wolian_takeaway_refuce_order_tip),
                        getString(R.string.wolian_takeaway_refuce_order_content), "取消", "确定");
                dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                        takeAwayCancleOrderRequest(ordersBean.orderid);
                    }

                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

                    }
                });
                dialog.show();
            }

            @Override
            public void takeAwayComfirmOrder(int position) {
                final TakeawayNewOrderDetailResponse.OrderDetailBean ordersBean = datas.get(position);
                String content = "";
                // 1002 gets the store-delivery text. 1003 then overrides the fallback text set in
                // the else branch, and any other value keeps the same-city courier text.
                if (1002 == (ordersBean.smid)) {
                    content = "本产品配送方式为：商家配送,请在60分钟内送达";
                } else {
                    content = "本产品配送方式为：同城配送,确认后该单将自动同步至同城快递";
                }
                if (1003 == (ordersBean.smid)) {
                    content = "本产品配送方式为：到店自提顾客将上门自提，可联系买家确认上门时间";
                }
                MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity(), "", content, "取消", "确定");
                dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                        confirmOrder(ordersBean.orderid);
                    }

                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

                    }
                });
                dialog.show();
            }

            @Override
            public void takeAwayImmediatelyOrder(int position) {
                final TakeawayNewOrderDetailResponse.OrderDetailBean ordersBean = datas.get(position);
                boolean nowOrderConfirmPop = TakeAwayVolumeSetting.getIntance().getNowOrderConfirmPop();
                // The confirmation prompt only appears when the setting is on and smid is 1001.
                // Otherwise the order is taken at once.
                boolean hintFlag = 1001 == ordersBean.smid;
                if (nowOrderConfirmPop && hintFlag) {
                    MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity(), getString(R.string.wolian_takeaway_get_order_tip),
                            getString(R.string.wolian_takeaway_get_order_content), "取消", "确定");
                    dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                        @Override
                        public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                            confirmQucikgetOrder(ordersBean.orderid, ordersBean.debtAmount);
                        }

                        @Override
                        public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

                        }
                    });
                    dialog.show();
                } else {
                    confirmQucikgetOrder(ordersBean.orderid, ordersBean.debtAmount);
                }

            }

            @Override
            public void takeAwayCancleOrder(int position) {
                final TakeawayNewOrderDetailResponse.OrderDetailBean ordersBean = datas.get(position);
                // 取消订单
                ActivityJumpManager.toTakeawayStoreCancelOrder(getActivity(), ordersBean.orderid);
            }


            @Override
            public void takeAwayChangeStoreSend(int position) {
                final TakeawayNewOrderDetailResponse.OrderDetailBean ordersBean = datas.get(position);
                String content = "确认修改为商家配送吗？";
                MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity(), "", content, "取消", "确定");
                dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                        changeStoreShipMethod(ordersBean.orderid);
                    }

                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

                    }
                });
                dialog.show();
            }

            @Override
            public void takeAwayConfirmSent(int position) {
                final TakeawayNewOrderDetailResponse.OrderDetailBean ordersBean = datas.get(position);
                String content = "确认商品已送达？";
                MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity(), "", content, "取消", "确定");
                dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                        confirmDelivery(ordersBean.orderid);
                    }

                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

                    }
                });
                dialog.show();
            }

            @Override
            public void takeAwayReplyEvaluation(int position) {
                TakeawayNewOrderDetailResponse.OrderDetailBean ordersBean = datas.get(position);
                TakeAwayEvaluateReplyActivity.goToTakeAwayEvaluateReplyActivity(getActivity(), ordersBean.storeid, ordersBean.orderid);
            }


            @Override
            public void takeAwayPrinterOrder(int position) {
                if (WorkThread.isConnected()) {
                    printData(datas.get(position));
                } else {
                    // Remembers the row so it can be printed once connectState reports a
                    // successful connection.
                    currentSelectPosition = position;
                    // With a known device this reconnects to its address. Otherwise the Bluetooth
                    // state check is run instead.
                    if (TakeawayBluetoothSettingActivity.connectedDevice != null) {
                        showMBaseWaitDialog("正在连接打印机");
                        BluetoothService.CONNECT_TAG = BluetoothService.connectTagNewOrderList;
                        BluetoothService.connectBluetooth(TakeawayBluetoothSettingActivity.connectedDevice.deviceAddress);
                    } else {
                        BluetoothService.checkBlueConnectState(getActivity(), true);
                    }
                }
            }


        });
        pageNum = 1;
        initData(true);
    }

    @Subscriber(tag = "bluetooth_connect_state_success")
    public void connectState(boolean flag) {
        closeMBaseWaitDialog();
        // CONNECT_TAG 2 is set just before this fragment starts a connection from the print
        // button. The check makes this fragment print only after its own connection attempt.
        if (BluetoothService.CONNECT_TAG == BluetoothService.connectTagNewOrderList && currentSelectPosition >= 0) {
            if (WorkThread.isConnected()) {
                // The connected device's encoding is copied before printing so the print uses that
                // printer's setting.
                BluetoothService.Encoding = TakeawayBluetoothSettingActivity.connectedDevice.Encoding;
                EventBus.getDefault().post(BluetoothService.BLUETOOTH_CONNCET_PRINTER, "tag_update_bluetooth_state");
                // Prints the row remembered when the connection started. currentSelectPosition is
                // only set on that path.
                int position = currentSelectPosition;
                currentSelectPosition = -1;
                printData(datas.get(position));
            } else {
                BluetoothService.checkBlueConnectState(getActivity(), false);
            }
        }
    }

    private void printData(final TakeawayNewOrderDetailResponse.OrderDetailBean ordersBean) {
        showMBaseWaitDialog();
        // The ticket is recorded on the server first. The list reloads and the printer is used
        // only after the server reports success.
        TakeawayOrderApi.sellerWriteTicket(ordersBean.orderid, "sellerWriteTicket", new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int code) {
                closeMBaseWaitDialog();
                if (response.isSuccess()) {
                    refreshData(true);
                    bean = PrintService.updatePrintData(ordersBean);
                    // The connection is checked again because it may have dropped while the
                    // request was running.
                    if (WorkThread.isConnected()) {
                        PrintService.print(bean);
                    }
                }
            }

            @Override
            public void onError(int code, String error, int extra) {
                closeMBaseWaitDialog();
                showToast(error);
            }
        });
    }

    /**
     * 初始化页面
     */
    void initData(boolean isRefresh) {
        // Only one list request runs at a time. Calls made while one is in flight are dropped, and
        // onAfter clears the flag whether the request succeeds or fails.
        if (isOnloading) {
            return;
        }
        // The state-2 list also refreshes the pending-order count on its tab each time it loads.
        if (orderStateId == 2) {
            //去刷新tab 待接单的数量
            EventBus.getDefault().post("updateTabNum", "tag_takeaway_newtab_refresh");
        }

        isOnloading = true;
        swipeRefreshLayout.setEnabled(!isOnloading);
        refresh_ListView.setEnableAutoLoadMore(!isOnloading);
        // The full-screen loading view is only shown while the list is empty. Otherwise a refresh
        // shows the pull-down spinner so the current rows stay visible.
        boolean isShowLoading = datas.size() == 0 ? true : false;
        if (isShowLoading) {
            layoutContainer.showLoadingViewProgress();
        }
        if (isRefresh && !isShowLoading) {
            swipeRefreshLayout.autoRefresh();
        }
        // The request carries this instance's tag so onMBaseDestroyView can cancel it. The other
        // order actions use their own tags and are not cancelled there.
        TakeawayOrderApi.searchWmOrderDetailList(pageNum, pageSize, orderStateId, 2, AppTools.getStoreid(), TakeawayNewOrderListFragmentTag, new BaseMetaCallBack<TakeawayNewOrderDetailResponse>() {
            @Override
            public void onSuccess(TakeawayNewOrderDetailResponse response, int code) {
                swipeRefreshLayout.setRefreshing(false);
                refresh_ListView.loadStateSucess();
                if (response.body != null && response.body.list != null) {
                    // A full page (10 rows with pageSize 10) means more may exist, so auto
                    // load-more stays on. A short page such as 7 rows turns it off.
                    refresh_ListView.setEnableAutoLoadMore(response.body.list.size() >= pageSize);
                    // Page 1 replaces the list and later pages append to it, so a refresh must set
                    // pageNum to 1 before calling initData.
                    if (pageNum == 1) {
                        datas.clear();
                    }
                    if (response.body.list.size() == 0 && pageNum > 1) {
                        refresh_ListView.loadStateEmpty();
                        pageSub();
                    }
                    datas.addAll(response.body.list);
                    if (datas.size() > 0) {
                        layoutContainer.showContentView();
                    } else {
                        layoutContainer.showEmptyView(R.drawable.img_zwdd, "暂无订单");
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    String internetExceptionHint = RoyalApplication.getInstance().getResources().getString(R.string.MBaseLayout_Internet_Exception);
                    String hint = response.meta != null && !StringUtil.isEmpty(response.meta.desc) ? response.meta.desc : internetExceptionHint;
                    // A reply with no body or list is treated as a failure, so it shows the same
                    // views as a network error. It uses the server's desc when there is one and
                    // the generic network hint otherwise.
                    onError(-1, hint, -1);
                }

            }

            @Override
            public void onError(int code, String error, int extra) {
                swipeRefreshLayout.setRefreshing(false);
                refresh_ListView.loadStateSucess();
                // With rows already shown, a failed later page only marks the load-more footer as
                // failed, and a failed first page only shows a toast. The list stays visible
                // either way. With no rows, the retry view is shown, and tapping it reloads page
                // 1.
                if (datas.size() > 0) {
                    if (pageNum > 1) {
                        refresh_ListView.loadStateFail();
                    } else {
                        showToast(error);
                    }
                    layoutContainer.showContentView();
                } else {
                    layoutContainer.showOtherExceptionView(error, "重新加载");
                }
                pageSub();
            }

            @Override
            public void onAfter(int code) {
                super.onAfter(code);
                // Swipe refresh is re-enabled here. Auto load-more is re-enabled only by the
                // success path, based on page size.
                isOnloading = false;
                swipeRefreshLayout.setEnabled(!isOnloading);
                if (pendingRefresh) {
                    pendingRefresh = false;
                    refreshData(true);
                }
            }

            // Rolls the page counter back after a failed or empty later page, so the next
            // load-more asks for the same page again and never drops below 1. Example: page 3
            // comes back empty, pageNum returns to 2, and the next load-more requests page 3
            // again.
            void pageSub() {
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        });
    }

    private void refreshData(boolean isRefresh) {
        // Shows the spinner and restarts from page 1. If a load is already running, the refresh
        // runs once that load finishes.
        swipeRefreshLayout.setRefreshing(true);
        if (isOnloading) {
            pendingRefresh = true;
            return;
        }
        pageNum = 1;
        initData(isRefresh);
    }


    private void confirmOrder(String orderid) {
        ApiManager.merchantTakeOrder(orderid,new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The wait dialog opens before the request and closes in onAfter, which
                        // runs after both success and failure.
                        showMBaseWaitDialog();
                    }

                    @Override
                    public void onSuccess(BaseMetaResponse response, int code) {
                        showToast("确认订单成功");
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"),"tag_takeaway_order_status_refresh");
                    }

                    @Override
                    public void onError(int code, String error, int extra) {
                        showToast(error);
                    }

                    @Override
                    public void onAfter(int code) {
                        super.onAfter(code);
                        closeMBaseWaitDialog();
                    }
                }
                , this);
    }

    private void confirmDelivery(String orderid) {
        ApiManager.storeConfirmDelivery(orderid,new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showMBaseWaitDialog();
                    }

                    @Override
                    public void onSuccess(BaseMetaResponse response, int code) {
                        closeMBaseWaitDialog();
                        showToast("确认送达成功");
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"),"tag_takeaway_order_status_refresh");
                    }

                    @Override
                    public void onError(int code, String error, int extra) {
                        showToast(error);
                        closeMBaseWaitDialog();
                    }
                }
                , this);
    }

    public void changeStoreShipMethod(String orderid) {
        ApiManager.storeChangeStoreShipMethod(orderid,new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showMBaseWaitDialog();
                    }

                    @Override
                    public void onSuccess(BaseMetaResponse response, int code) {
                        closeMBaseWaitDialog();
                        showToast("改为商家配送");
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"),"tag_takeaway_order_status_refresh");
                    }

                    @Override
                    public void onError(int code, String error, int extra) {
                        showToast(error);
                        closeMBaseWaitDialog();
                    }
                }
                , this);
    }

    private void takeAwayCancleOrderRequest(String orderid) {
        ApiManager.cancelOrder(orderid, orderType,new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showMBaseWaitDialog();
                    }

                    @Override
                    public void onSuccess(BaseMetaResponse response, int code) {
                        closeMBaseWaitDialog();
                        showToast("取消订单成功");
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"),"tag_takeaway_order_status_refresh");
                    }

                    @Override
                    public void onError(int code, String error, int extra) {
                        showToast(error);
                        closeMBaseWaitDialog();
                    }
                }
                , this);
    }

    void confirmQucikgetOrder(String orderid, final double debtAmount) {
        showMBaseWaitDialog();
        TakeawayOrderApi.merchantTakeOrder(orderid, "merchantTakeOrder", new BaseMetaCallBack<merchantTakeOrderResponse>() {
            @Override
            public void onSuccess(merchantTakeOrderResponse response, int code) {

                if (response != null && response.isSuccess()) {
                    showToast("接单成功");
                    closeMBaseWaitDialog();
                    // A positive debtAmount in the reply opens a dialog that shows the amount.
                    if (response.body.debtAmount > 0) {
                        //如果debtAmount大于0那么，展示弹框
                        ExpressPayAgentManager.getInstance().showTakeAwayReleaseFailDialog(getActivity(), "1", String.valueOf(response.body.debtAmount));
                    }
                    // Every action that changes an order posts this tag, and refreshOrderStatus in
                    // each list instance then reloads page 1.
                    EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                }
            }

            @Override
            public void onError(int code, String error, int extra) {
                closeMBaseWaitDialog();
                showToast(error);
            }
        });

    }

    @Override
    protected void onMBaseDestroyView() {
        super.onMBaseDestroyView();
        // Cancels only the list requests that carry this fragment's tag.
        if (!StringUtil.isEmpty(TakeawayNewOrderListFragmentTag)) {
            OkHttpUtils.getInstance().cancelTag(TakeawayNewOrderListFragmentTag);
        }
    }

    /**
     * 用户申请退款
     */
    @Subscriber(tag = "tag_takeaway_refund_message_refresh")
    public void refreshRefundApplyMessage(EventBusBean bean){
        refreshData(true);
    }


    /**
     * 订单状态变化时刷新
     */
    @Subscriber(tag = "tag_takeaway_order_status_refresh")
    public void refreshOrderStatus(EventBusBean bean) {
        refreshData(true);
    }

    /**
     * 自动刷新新订单数据
     */
    @Subscriber(tag = "tag_takeaway_order_auto_refresh")
    public void autoRefreshOrder(EventBusBean bean) {
        // Only the new-takeaway list reloads on the auto-refresh event.
        if (isNewTakeaway){
            refreshData(true);
        }
    }

}
