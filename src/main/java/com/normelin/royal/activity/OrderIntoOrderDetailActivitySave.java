/*
 * Shows the details of one order, either from the buyer side (type 1) or the store side (type 2),
 * and offers the order actions that fit its current status. onCreate reads the order id, side and
 * flags from the Intent, binds the views and builds the goods adapter. onResume fetches the order
 * every time the screen becomes visible, so returning from the pay, price, deliver or comment
 * screens reloads it. parseResult turns the response into orderDetailBean and the chat contact
 * list, and setData then fills the views and picks which action buttons to show. Each action
 * either opens another screen or posts a request, and returnSuccess closes this screen with
 * RESULT_OK when a request succeeds.
 */
package com.normelin.royal.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.modifyprice.ShopModifyPriceActivity;
import com.normelin.royal.adapter.Mine_adapter_OrderIntoDetail;
import com.normelin.royal.alipay.ShoppingPayActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.home.Home;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.NewTextView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.WoLianCustomerSelDialog;
import com.elsabex.cityexpress.AppraiseExpressOderActicviy;
import com.elsabex.cityexpress.ConfirmDispatchInfoActivity;
import com.elsabex.cityexpress.ExpressTrackActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.cityexpress.IntentToDispatchBean;
import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.order.OrderDetailBean;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 订单详情（买家与卖家）
 */
public class OrderIntoOrderDetailActivitySave extends BaseActivity implements
        View.OnClickListener {

    private TextView tv_order_status;
    private TextView tv_end_time;
    private LinearLayout layout_store;
    private ListViewInScrollView lv_orderDetail;
    private TextView tv_receiver;
    private TextView tv_receiverPhone;
    private TextView tv_receiverAddress;
    private TextView tv_storeName;
    private ImageView iv_storeLogo;
    private TextView tv_sendWay;
    private TextView tv_sendFare;
    private TextView tv_weatherFaPiao;
    private TextView tv_fapiaoFare;
    private TextView tv_invoice_title;
    private TextView tv_change_price;
    private TextView tv_point;
    private TextView tv_giveMaiJiaMessage;
    private TextView tv_goodsTotal;
    private TextView tv_totalMoney;
    private NewTextView tv_orderId;
    private TextView tv_orderTime;
    private TextView tv_deliver_time;
    private TextView tv_complete_time;
    private LinearLayout layout_message, layout_tel;
    private TextView tv_message;
    private TextView tv_cancleorder;
    private TextView tv_topay;
    private TextView tv_reminderdelivery;
    private TextView tv_delay;
    private TextView tv_seelogistics;
    private TextView tv_receiptgoods;
    private TextView tv_commentorder;
    private TextView tv_deleteorder;
    private TextView tv_againcomment;
    private TextView tv_revisedprice;
    private TextView tv_reliveryCity;
    private TextView tv_nologistics;
    private TextView tv_delivergoods;
    private TextView tv_replycomment;
    private TextView tvTrackingSeelogistics;

    /**
     * Adapter over goodsList. setData also passes it the order's osid, store id and return-goods
     * flag before each refresh.
     */
    private Mine_adapter_OrderIntoDetail adapter;
    /**
     * The list object handed to the adapter in initData. setData clears and refills this same
     * instance, and the row click listener indexes into it, so row positions must match its order.
     */
    private List<OrdersBean.Goods> goodsList;

    /**
     * Set from the "orderId" extra in onCreate. getStringExtra returns null when the extra is
     * absent, which replaces the empty default. The delete and receipt dialogs read this field at
     * click time.
     */
    private String orderId = "";//订单ID
    /**
     * Comes from the "type" extra and defaults to 1 when it is missing. Every request and most
     * view choices branch on it: 1 sends the user id and shows the seller's info, 2 sends the
     * store id and shows the buyer's info.
     */
    private int detailtype;//1：普通版 2：商家版

    private String sendWayOrder = "";

    /**
     * Delay-receipt dialog. It is built on the first call and only shown again afterwards, so the
     * order type and order id captured when it was first built stay in effect.
     */
    private Dialog myDialog;

    /**
     * Phone list given to the call dialog. getData clears and refills it on every call, so the
     * same list instance is reused.
     */
    private List<Map<String, Object>> numList;

    private LoadingDialog loading;

    /**
     * Read once in initData from the application. Buyer-side requests read its user id without a
     * null check, so a user must be logged in before those actions run.
     */
    private UserInfoBean userInfoBean;
    /**
     * Store session, used as id_val or storeid on the store side. Requests simply leave that
     * parameter out when it is null.
     */
    private UserStoreBean userStoreBean;

    /**
     * Null until the first successful detail response, then replaced on each reload. Click
     * handlers that check it do nothing before the order arrives.
     */
    private OrderDetailBean orderDetailBean;

    /**
     * Each of these four confirmation dialogs is created lazily on first use and then reused.
     */
    private Dialog deleteOrderDialog;
    private Dialog receiptGoodsDialog;
    private Dialog receiptGoods;
    private Dialog noLogisticDialog;

    /**
     * Taken from the "systemNotifactionOrder" extra. When it is true, initData hides the whole
     * action-button row, so the screen is read-only.
     */
    private boolean wheatherSystemNotification = false;

    /**
     * Chat targets for the buyer's "send message" action. parseResult clears and rebuilds it on
     * each successful load, with the store entry first (isstore "0") followed by any custom
     * entries (isstore "1").
     */
    private List<WoLianCustomBean> customBeanList = new ArrayList<>();

    private ScrollView layoutDetail;

    /**
     * Row that holds all the action buttons. It is hidden for system-notification orders and for
     * deleted orders.
     */
    private LinearLayout layout_four_ButtonPay;

    /**
     * OK/cancel tip shown before a same-city delivery when the order is not marked city-wide. A
     * new one is built on every call.
     */
    private Dialog tipDialog;

    /**
     * Passed to ConfirmDispatchInfoActivity as the "orderInfo" extra. getIntentData rebuilds it,
     * so it holds at most one bean.
     */
    private ArrayList<IntentToDispatchBean> toDispatchBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_into_order_detail);

        // The extras are read before initView and initData because initData hands orderId and
        // detailtype to the adapter constructor.
        orderId = getIntent().getStringExtra("orderId");
        detailtype = getIntent().getIntExtra("type", 1);

        sendWayOrder = getIntent().getStringExtra("sendWayOrder");

        // Created here so that getData can clear and refill it later, when the call dialog is
        // opened.
        numList = new ArrayList<Map<String, Object>>();

        wheatherSystemNotification = getIntent().getBooleanExtra("systemNotifactionOrder", false);

        // initView must run before initData, because initData sets the adapter on lv_orderDetail
        // and changes the visibility of layout_four_ButtonPay, and both are bound in initView.
        initView();

        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The detail is fetched here rather than in onCreate so that both the first display and
        // every return to this screen reload it. For request code 99, onActivityResult runs just
        // before onResume, so two fetches can be made back to back.
        getOrderDetailApi();
    }

    private void initView() {
        topBar = (TopView) findViewById(R.id.topbar);
        // The null check skips the title and back handler if the layout has no view with this id.
        // The left image then leaves through back(), which sets RESULT_OK.
        if (topBar != null) {
            topBar.setTitle("订单详情");
            topBar.setLeftImgVListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
        }

        layoutDetail = (ScrollView) findViewById(R.id.layoutDetail);

        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        layout_four_ButtonPay = (LinearLayout) findViewById(R.id.btn_layout);
        layout_store = (LinearLayout) findViewById(R.id.layout_store);
        // Tapping the store header opens a chat with the other side of the order (see onClick).
        layout_store.setOnClickListener(this);
        lv_orderDetail = (ListViewInScrollView) findViewById(R.id.lv_orderGoodsDetail);
        tv_receiver = (TextView) findViewById(R.id.tv_receiver);
        tv_receiverPhone = (TextView) findViewById(R.id.tv_receiverPhone);
        tv_receiverAddress = (TextView) findViewById(R.id.tv_receiverAddress);
        tv_storeName = (TextView) findViewById(R.id.tv_storeName);
        iv_storeLogo = (ImageView) findViewById(R.id.iv_storeLogo);
        tv_sendWay = (TextView) findViewById(R.id.tv_sendWay);
        tv_sendFare = (TextView) findViewById(R.id.tv_sendFare);
        tv_weatherFaPiao = (TextView) findViewById(R.id.tv_weatherFaPiao);
        tv_fapiaoFare = (TextView) findViewById(R.id.tv_faPiaoFare);
        tv_invoice_title = (TextView) findViewById(R.id.tv_invoice_title);
        tv_change_price = (TextView) findViewById(R.id.tv_change_price);
        tv_point = (TextView) findViewById(R.id.tv_point);
        tv_giveMaiJiaMessage = (TextView) findViewById(R.id.tv_giveMaiJiaMessage);
        tv_goodsTotal = (TextView) findViewById(R.id.tv_goodsTotalNumber);
        tv_totalMoney = (TextView) findViewById(R.id.tv_totalMoney);
        tv_orderId = (NewTextView) findViewById(R.id.tv_orderId);

        tv_orderTime = (TextView) findViewById(R.id.tv_orderTime);
        tv_deliver_time = (TextView) findViewById(R.id.tv_deliver_time);
        tv_complete_time = (TextView) findViewById(R.id.tv_complete_time);
        layout_message = (LinearLayout) findViewById(R.id.layout_message);
        tv_message = (TextView) findViewById(R.id.tv_message);
        layout_tel = (LinearLayout) findViewById(R.id.layout_tel);

        layout_message.setOnClickListener(this);
        layout_tel.setOnClickListener(this);
        tv_cancleorder = (TextView) findViewById(R.id.tv_cancleorder);
        tv_topay = (TextView) findViewById(R.id.tv_topay);
        tv_reminderdelivery = (TextView) findViewById(R.id.tv_reminderdelivery);
        tv_delay = (TextView) findViewById(R.id.tv_delay);
        tv_seelogistics = (TextView) findViewById(R.id.tv_seelogistics);
        tv_receiptgoods = (TextView) findViewById(R.id.tv_receiptgoods);
        tv_commentorder = (TextView) findViewById(R.id.tv_commentorder);
        tv_deleteorder = (TextView) findViewById(R.id.tv_deleteorder);
        tv_againcomment = (TextView) findViewById(R.id.tv_againcomment);
        tv_revisedprice = (TextView) findViewById(R.id.tv_revisedprice);
        tv_reliveryCity = (TextView) findViewById(R.id.tv_local_city_express);
        tv_nologistics = (TextView) findViewById(R.id.tv_nologistics);
        tv_delivergoods = (TextView) findViewById(R.id.tv_delivergoods);
        tv_replycomment = (TextView) findViewById(R.id.tv_replycomment);
        tvTrackingSeelogistics = (TextView) findViewById(R.id.tvTrackingSeelogistics);

        // Every action button goes through onClick. Whether a button can be pressed depends only
        // on the visibility that setData gives it.
        tv_cancleorder.setOnClickListener(this);
        tv_topay.setOnClickListener(this);
        tv_reminderdelivery.setOnClickListener(this);
        tv_delay.setOnClickListener(this);
        tv_seelogistics.setOnClickListener(this);
        tv_receiptgoods.setOnClickListener(this);
        tv_commentorder.setOnClickListener(this);
        tv_deleteorder.setOnClickListener(this);
        tv_againcomment.setOnClickListener(this);
        tv_revisedprice.setOnClickListener(this);
        tv_reliveryCity.setOnClickListener(this);
        tv_nologistics.setOnClickListener(this);
        tv_delivergoods.setOnClickListener(this);
        tv_replycomment.setOnClickListener(this);
        tvTrackingSeelogistics.setOnClickListener(this);
    }

    private void initData() {
        userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
        userStoreBean = RoyalApplication.getInstance().getUserStoreBean();

        // A single loading dialog is shared by the detail fetch and all action requests. Each of
        // their paths dismisses it on both error and response.
        loading = new LoadingDialog(this, "加载中...");

        goodsList = new ArrayList<OrdersBean.Goods>();
        adapter = new Mine_adapter_OrderIntoDetail(this, goodsList, orderId, detailtype);
        lv_orderDetail.setAdapter(adapter);
        // A notification-opened order never shows the action row. setData can hide it later, but
        // no path makes it visible again.
        if (wheatherSystemNotification) {
            layout_four_ButtonPay.setVisibility(View.GONE);
        } else {
            layout_four_ButtonPay.setVisibility(View.VISIBLE);
        }
        lv_orderDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose goods id is empty do nothing, so only goods with a gid open
                // GoodsDetailsActivity under the "GoodsId" extra.
                OrdersBean.Goods goodsBean = goodsList.get(position);
                if (goodsBean != null && !AppTools.isEmptyString(goodsBean.getGid())) {
                    Intent goodsIntent = new Intent(OrderIntoOrderDetailActivitySave.this, GoodsDetailsActivity.class);
                    goodsIntent.putExtra("GoodsId", goodsBean.getGid());
                    startActivity(goodsIntent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_store://聊天
                if (orderDetailBean != null) {
                    // The chat target depends on the side. The buyer side chats with the order's
                    // getSuserid. The store side chats with getUserid, through customToUser when
                    // Home.loginType is "custom", passing the CustomBean mix id or "" if there is
                    // no CustomBean.
                    if (detailtype == 1) {
                        ChatToolsNew.toWoXin(OrderIntoOrderDetailActivitySave.this, orderDetailBean.getSuserid(), 1);
                    } else {
                        if ("custom".equals(Home.loginType)) {
                            CustomBean customBean = RoyalApplication.getInstance().getCustomBean();
                            String mixId = "";
                            if (customBean != null) {
                                mixId = customBean.getMix_id();
                            }
                            ChatToolsNew.customToUser(OrderIntoOrderDetailActivitySave.this, orderDetailBean.getUserid(), mixId);
                        } else {
                            ChatToolsNew.toWoXin(OrderIntoOrderDetailActivitySave.this, orderDetailBean.getUserid(), 1);
                        }
                    }
                }
                break;
            case R.id.tv_cancleorder://取消/关闭订单
                // cancleOrderApi picks the cancel or the close endpoint from detailtype, so the
                // same button serves both sides.
                cancleOrderApi(orderId);
                break;
            case R.id.tv_topay://去支付
                // Only the order id is passed to the pay screen. The new status shows up when
                // onResume fetches the order again.
                Intent intent = new Intent(OrderIntoOrderDetailActivitySave.this, ShoppingPayActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            case R.id.tv_reminderdelivery://提醒发货
                remainSellerShipApi(orderId, orderDetailBean.getStoreid());
                break;
            case R.id.tv_delay://延期收货
                showPostPoneShipDailog(detailtype, orderId);
                break;
            case R.id.tv_seelogistics://查看物流状态
                // Opens the order-follow screen with the order's shipping number, send way and
                // ship name.
                ActivityJumpManager.toOrderFollowActivity(OrderIntoOrderDetailActivitySave.this, orderDetailBean.getShipno(), orderDetailBean.getSendway(), orderDetailBean.getShip_name());
                break;
            case R.id.tvTrackingSeelogistics://查询实时物流位置
                if (orderDetailBean != null) {
                    ExpressTrackActivity.gotoExpressTrackActivity(this, orderDetailBean.getStoreid(), orderDetailBean.getCity_order_no());
                }
                break;
            case R.id.tv_receiptgoods://确认收货
                // If after_sale_status is 1, a warning dialog about the pending refund is shown
                // first. Both dialogs end in confirmReceiveOrderApi.
                if (orderDetailBean.getAfter_sale_status() == 1) {
                    showReceiptGoodsDialog();
                } else {
                    showReceiptGoods(orderId);
                }
                break;
            case R.id.tv_commentorder://去评价
                if (orderDetailBean != null) {
                    // The side is passed to the appraise screen as a string, for example "1" for
                    // the buyer.
                    AppraiseExpressOderActicviy.gotoAppraise(this, detailtype + "", orderDetailBean.getOrderid());
                }
                break;
            case R.id.tv_deleteorder://删除订单
                showDeleteOrderDialogDialog();
                break;
            case R.id.tv_againcomment://继续评论
                // Started with request code 99, so a RESULT_OK return reloads the detail through
                // onActivityResult.
                ActivityJumpManager.toOrderAdditionalCommentActivity(this, 2, null, orderDetailBean, 99);
                break;
            case R.id.tv_revisedprice://修改价格
                Intent changePriceIntent = new Intent(OrderIntoOrderDetailActivitySave.this, ShopModifyPriceActivity.class);
                changePriceIntent.putExtra("orderId", orderDetailBean.getOrderid());
                changePriceIntent.putExtra("storeId", orderDetailBean.getStoreid());
                // Uses request code 99 so that a successful price change reloads the order with
                // its new total.
                startActivityForResult(changePriceIntent, 99);
                break;
            case R.id.tv_nologistics://无需物流
                showNoLogistic(orderId, orderDetailBean.getStoreid());
                break;
            case R.id.tv_local_city_express://同城配送
                // When is_city_wide is "1", the dispatch screen opens directly. Otherwise a tip
                // dialog is shown first, and its OK button opens the same screen.
                if ("1".equals(orderDetailBean.getIs_city_wide())) {
                    startActivityToConfirmDispatch();
                } else {
                    showTipDialog();
                }
                break;
            case R.id.tv_delivergoods://发货
                ActivityJumpManager.toDeliverGoodsActivity(OrderIntoOrderDetailActivitySave.this, orderId, 99);
                break;
            case R.id.tv_replycomment://回复评论
                ActivityJumpManager.toCommentManagementActivity(this);
                break;
            case R.id.layout_message://发信息
                if (orderDetailBean != null) {
                    if (detailtype == 1) {
                        // With more than one chat target, for example the store entry plus one
                        // custom entry giving a size of 2, a picker dialog is shown. With zero or
                        // one entry, the chat opens straight to the order's getSuserid.
                        if (customBeanList != null && customBeanList.size() > 1) {
                            WoLianCustomerSelDialog dialog = new WoLianCustomerSelDialog(OrderIntoOrderDetailActivitySave.this, customBeanList, null);
                            dialog.show();
                        } else {
                            ChatToolsNew.toWoXin(OrderIntoOrderDetailActivitySave.this, orderDetailBean.getSuserid(), 1);
                        }
                    } else {
                        if ("custom".equals(Home.loginType)) {
                            CustomBean customBean = RoyalApplication.getInstance().getCustomBean();
                            String mixId = "";
                            if (customBean != null) {
                                mixId = customBean.getMix_id();
                            }
                            ChatToolsNew.customToUser(OrderIntoOrderDetailActivitySave.this, orderDetailBean.getUserid(), mixId);
                        } else {
                            ChatToolsNew.toWoXin(OrderIntoOrderDetailActivitySave.this, orderDetailBean.getUserid(), 1);
                        }
                    }
                }
                break;
            case R.id.layout_tel://打电话
                // The buyer side gets a dialog listing the store's numbers built by getData. The
                // store side dials the buyer's getPhone directly.
                if (detailtype == 1) {
                    if (orderDetailBean != null && !AppTools.isEmptyString(orderDetailBean.getSuserid())) {
                        DialogUtil.showCallDailog(OrderIntoOrderDetailActivitySave.this, getData(orderDetailBean));
                    }
                } else {
                    AppTools.toPhone(getApplicationContext(), orderDetailBean.getPhone());
                }
                break;
            default:
                break;
        }

    }

    /**
     * getIntentData runs first so that the extra carries the current order. If orderDetailBean is
     * still null, the list keeps its previous contents, which is empty the first time.
     */
    private void startActivityToConfirmDispatch() {
        getIntentData();
        Intent intent = new Intent(OrderIntoOrderDetailActivitySave.this, ConfirmDispatchInfoActivity.class);
        intent.putExtra("orderInfo", toDispatchBeen);
        startActivity(intent);
    }

    /**
     * Copies the order id, store id, buyer name and phone, both the from and to address parts, and
     * the goods into one IntentToDispatchBean, after clearing any earlier entry.
     */
    private void getIntentData() {
        if (orderDetailBean != null) {
            toDispatchBeen.clear();
            IntentToDispatchBean bean = new IntentToDispatchBean();
            bean.orderid = orderDetailBean.getOrderid();
            bean.storeid = orderDetailBean.getStoreid();
            bean.name = orderDetailBean.getName();
            bean.phone = orderDetailBean.getPhone();
            bean.from_province_id = orderDetailBean.from_province_id;
            bean.from_city_id = orderDetailBean.from_city_id;
            bean.from_area_id = orderDetailBean.from_area_id;
            bean.from_pca = orderDetailBean.from_pca;
            bean.from_address = orderDetailBean.from_address;

            bean.to_province_id = orderDetailBean.to_province_id;
            bean.to_city_id = orderDetailBean.to_city_id;
            bean.to_area_id = orderDetailBean.to_area_id;
            bean.to_pca = orderDetailBean.to_pca;
            bean.to_address = orderDetailBean.to_address;

            bean.goods = orderDetailBean.getGoods();
            toDispatchBeen.add(bean);
        }
    }

    /**
     * The OK button starts the dispatch screen and then dismisses the dialog. Cancel only
     * dismisses it. The show call is guarded in case the helper returns null.
     */
    private void showTipDialog() {
        tipDialog = com.alrevex.views.dialogs.DialogUtil.getOkCancelTipDialog(this, getString(R.string.city_express_title_tip),
                getString(R.string.city_express_content_order), getString(R.string.dialog_ok),
                getString(R.string.dialog_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityToConfirmDispatch();
                        tipDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                }, true);
        if (tipDialog != null) {
            tipDialog.show();
        }
    }

    /**
     * Plain confirm-receipt dialog. It is built once, and orderid is captured at that time, so
     * later calls show the same dialog for the first order id.
     */
    private void showReceiptGoods(final String orderid) {
        if (receiptGoods != null) {
            receiptGoods.show();
        } else {
            View view = LayoutInflater.from(OrderIntoOrderDetailActivitySave.this).inflate(R.layout.dialog_tv, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_tishi);
            // The prompt is centered here. The other dialogs that reuse this layout keep its
            // default gravity.
            tv.setGravity(Gravity.CENTER);
            tv.setText("是否要确定收货？");
            receiptGoods = DialogUtil.createOkCancleNoTitleDialog(view, OrderIntoOrderDetailActivitySave.this, true, "取消", "确认收货", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the request starts, so the loading dialog
                    // takes its place on screen.
                    receiptGoods.dismiss();
                    confirmReceiveOrderApi(orderid);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiptGoods.dismiss();
                }
            });
            receiptGoods.show();
        }
    }

    /**
     * Asks the store to confirm shipping without logistics. The prompt says the money arrives only
     * after shipping and the buyer's receipt. It is built once, keeping the first orderid and
     * storeid.
     */
    private void showNoLogistic(final String orderid, final String storeid) {
        if (noLogisticDialog != null) {
            noLogisticDialog.show();
        } else {
            View view = LayoutInflater.from(OrderIntoOrderDetailActivitySave.this).inflate(R.layout.dialog_tv, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_tishi);
            tv.setText("您确定要发货吗？只有当您发货，然后买家确认收货后，您才能收到订单的钱。");
            noLogisticDialog = DialogUtil.createOkCancleNoTitleDialog(view, OrderIntoOrderDetailActivitySave.this, true, "取消", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noLogisticDialog.dismiss();
                    noLogisticApi(orderid, storeid);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noLogisticDialog.dismiss();
                }
            });
            noLogisticDialog.show();
        }
    }

    /**
     * contact_list takes priority whenever it is non-null, even if it is empty. Only a null
     * contact_list falls back to getStelephone, which is split on commas. For example "x,y" gives
     * two maps, {num=x} and {num=y}, while "x" gives one. If both sources are null or empty, the
     * list is empty.
     */
    private List<Map<String, Object>> getData(OrderDetailBean orderDetailBean) {
        numList.clear();
        if (orderDetailBean.getContact_list() != null) {
            for (String phone : orderDetailBean.getContact_list()) {
                Map<String, Object> map = new HashMap<>();
                map.put("num", phone);
                numList.add(map);
            }
        } else if (!TextUtils.isEmpty(orderDetailBean.getStelephone())) {
            if (orderDetailBean.getStelephone().contains(",")) {
                // String.split drops trailing empty strings, so "x,y," yields two entries, but
                // "x,,y" keeps an empty middle entry.
                List<String> strList = Arrays.asList(orderDetailBean.getStelephone().split(","));
                for (String phone : strList) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("num", phone);
                    numList.add(map);
                }
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("num", orderDetailBean.getStelephone());
                numList.add(map);
            }
        }
        return numList;
    }

    /**
     * Handles the "bus_click_update_order_status" event. It finds the first goods row whose
     * sale_order_number matches the given one, ignoring case, sets its service status to "4", and
     * refreshes the list. It changes only the local row and does not fetch the order again.
     */
    @Subscriber(tag = "bus_click_update_order_status")
    public void updateOrderStauts(String sale_order_number) {
        if (adapter != null) {
            List<OrdersBean.Goods> list = adapter.getList();
            for (int i = 0; i < list.size(); i++) {
                OrdersBean.Goods goods = list.get(i);
                if (goods != null && goods.getSale_order_number().equalsIgnoreCase(sale_order_number)) {
                    goods.setService_status("4");
                    adapter.notifyDataSetChanged();
                    // Returns after the first match, so duplicate sale order numbers further down
                    // are left unchanged.
                    return;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with request code 99 triggers a reload. The price, comment and
        // deliver screens are all started with that code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 99) {
                getOrderDetailApi();
            }
        }
    }

    /**
     * The confirm handler reads the orderId field when it is clicked, so unlike the
     * captured-argument dialogs it always deletes the current order.
     */
    private void showDeleteOrderDialogDialog() {
        if (deleteOrderDialog != null) {
            deleteOrderDialog.show();
        } else {
            View view = LayoutInflater.from(OrderIntoOrderDetailActivitySave.this).inflate(R.layout.dialog_tv, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_tishi);
            tv.setText("删除订单后，将无法查看和评价本订单，您确定要删除吗？");
            deleteOrderDialog = DialogUtil.createOkCancleNoTitleDialog(view, OrderIntoOrderDetailActivitySave.this, true, "取消", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteOrderDialog.dismiss();
                    delOrderApi(orderId);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteOrderDialog.dismiss();
                }
            });
            deleteOrderDialog.show();
        }
    }

    /**
     * Warns that confirming receipt will withdraw the pending refund request. It uses the orderId
     * field and then posts the same confirm-receipt request as the plain dialog.
     */
    private void showReceiptGoodsDialog() {
        if (receiptGoodsDialog != null) {
            receiptGoodsDialog.show();
        } else {
            View view = LayoutInflater.from(OrderIntoOrderDetailActivitySave.this).inflate(R.layout.dialog_tv, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_tishi);
            tv.setText("当前订单有退款正在处理，确认收货会自动撤销退款申请，是否继续？");
            receiptGoodsDialog = DialogUtil.createOkCancleNoTitleDialog(view, OrderIntoOrderDetailActivitySave.this,
                    true, "取消", "继续", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            receiptGoodsDialog.dismiss();
                            confirmReceiveOrderApi(orderId);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            receiptGoodsDialog.dismiss();
                        }
                    });
            receiptGoodsDialog.show();
        }
    }

    /**
     * 延期收货
     */
    private void showPostPoneShipDailog(int orderType, final String orderid) {
        if (myDialog != null) {
            myDialog.show();
        } else {
            View view = LayoutInflater.from(OrderIntoOrderDetailActivitySave.this).inflate(R.layout.dialog_post_pone_ship, null);
            final RadioButton rb_three_day = (RadioButton) view.findViewById(R.id.rb_three_day);
            final RadioButton rb_five_day = (RadioButton) view.findViewById(R.id.rb_five_day);
            final RadioButton rb_seven_day = (RadioButton) view.findViewById(R.id.rb_seven_day);
            // Type 1, the buyer side, hides the five- and seven-day options, so the buyer can only
            // pick three days. The store side sees all three options.
            if (orderType == 1) {
                rb_five_day.setVisibility(View.GONE);
                rb_seven_day.setVisibility(View.GONE);
            }

            myDialog = DialogUtil.createOkCancleDialog2(view, OrderIntoOrderDetailActivitySave.this, "请选择你要延期的时间", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checked option maps to "3", "5" or "7" and is sent as optime. If nothing
                    // is checked, days stays empty, a toast asks for a choice, and the dialog
                    // stays open.
                    String days = "";
                    if (rb_three_day.isChecked()) {
                        days = "3";
                    } else if (rb_five_day.isChecked()) {
                        days = "5";
                    } else if (rb_seven_day.isChecked()) {
                        days = "7";
                    }
                    if (AppTools.isEmptyString(days)) {
                        AppTools.showToast(OrderIntoOrderDetailActivitySave.this, "请选择延期时间");
                    } else {
                        myDialog.dismiss();
                        postPoneShipApi(orderid, days);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
            myDialog.show();
        }
    }

    /**
     * 订单详情（买家与卖家）
     */
    private void getOrderDetailApi() {
        // The loading dialog is shown on every fetch, including the one made from onResume on each
        // return to the screen.
        if (loading != null) {
            loading.show();
        }

        // LinkedHashMap keeps insertion order (orderid, roleid, id_val, ver, dvt), and the map
        // passes through Util.generateKey before it is posted. roleid is detailtype as text, for
        // example "2" on the store side.
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("orderid", orderId);
        paramMap.put("roleid", detailtype + "");
        // The buyer side sends its user id as id_val. The store side sends its store id only when
        // a store session exists. Any other type sends no id_val.
        if (detailtype == 1) {
            paramMap.put("id_val", userInfoBean.getUserid());
        } else if (detailtype == 2) {
            if (userStoreBean != null) {
                paramMap.put("id_val", userStoreBean.getStoreid());
            }
        }
        paramMap.put("ver", Constants_Register.VersionCode + "");
        paramMap.put("dvt", "2");

        Util.generateKey(paramMap);

        OkHttpClientManager.postAsyn(ConstantsShopping.getOrderDetail,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        AppTools.showToast(getApplicationContext(),
                                getString(R.string.connect_to_the_network_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        // A response that arrives after the activity has started finishing is
                        // ignored, so views are not updated on a closing screen.
                        if (!OrderIntoOrderDetailActivitySave.this.isFinishing()) {
                            parseResult(response);
                        }
                    }
                }, paramMap);
    }

    /**
     * The loading dialog is dismissed before parsing, so it closes whether the response succeeds
     * or fails.
     */
    private void parseResult(String response) {
        if (loading != null) {
            loading.dismiss();
        }

        Gson gson = new Gson();
        try {
            JSONObject object = new JSONObject(response);
            // The "meta" object is read with Gson into ResponMetaBean. Only code 200 leads to the
            // "body" being used. Any other code shows the server's desc as a toast and leaves the
            // screen unchanged.
            ResponMetaBean responMetaBean = gson.fromJson(
                    object.optString("meta"), ResponMetaBean.class);
            if (responMetaBean != null) {
                if (responMetaBean.getCode() == 200) {
                    String jsonStr = object.optString("body");

                    // getJSONObject throws JSONException when "body" is missing or is not an
                    // object. That exception is caught below and only printed, so the screen keeps
                    // its previous data.
                    JSONObject jsonObject = object.getJSONObject("body");

                    // The list is cleared before refilling so that repeated fetches from onResume
                    // do not pile up duplicate chat targets.
                    customBeanList.clear();

                    // store_list is a single object and becomes the first entry, marked isstore
                    // "0". custom_list is an array, and each of its items is added after it,
                    // marked isstore "1".
                    if (!jsonObject.isNull("store_list")) {
                        JSONObject jsonstore_custom = jsonObject
                                .getJSONObject("store_list");
                        WoLianCustomBean bean = new WoLianCustomBean();
                        bean = gson.fromJson(jsonstore_custom.toString(),
                                WoLianCustomBean.class);
                        bean.setIsstore(0 + "");
                        customBeanList.add(bean);
                    }
                    if (!jsonObject.isNull("custom_list")) {
                        JSONArray jsonArray2 = new JSONArray(
                                jsonObject.optString("custom_list"));
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            WoLianCustomBean bean = new WoLianCustomBean();
                            bean = gson.fromJson(jsonArray2.getString(i),
                                    WoLianCustomBean.class);
                            bean.setIsstore(1 + "");
                            customBeanList.add(bean);
                        }
                    }

                    // The whole body is mapped onto OrderDetailBean, replacing the previous order.
                    // setData runs only if Gson produced an object.
                    orderDetailBean = gson.fromJson(jsonStr, OrderDetailBean.class);

                    if (orderDetailBean != null) {
                        setData();
                    }
                } else {
                    AppTools.showToast(getApplicationContext(), responMetaBean.getDesc());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setData() {
        if (orderDetailBean != null) {
            // If the order was deleted by the viewing side (store_del 1 for the store, user_del 1
            // for the buyer), both the detail and the action row are hidden and a toast explains
            // why. No fields are filled in that case.
            if ((detailtype == 2 && orderDetailBean.getStore_del() == 1) || (detailtype == 1 && orderDetailBean.getUser_del() == 1)) {
                layout_four_ButtonPay.setVisibility(View.GONE);
                layoutDetail.setVisibility(View.GONE);
                showToast("亲，该订单已删除，无法查看哦");
            } else {
                // The countdown text is cleared first so that a value from an earlier load does
                // not remain when the new status has no countdown.
                tv_end_time.setText("");
                // osid chooses the status text. 5, 6 and 10 all show "交易成功", and 3 and 9 both show
                // "买家已付款". Any other value, including 8, leaves the text from the layout or from
                // an earlier load.
                switch (orderDetailBean.getOsid()) {
                    case 2:
                        tv_order_status.setText("等待买家付款");
                        // Only status 2 (the pay deadline) and status 4 (the auto-receipt
                        // deadline) show a countdown, and only when the server sends a non-empty
                        // value.
                        if (!AppTools.isEmptyString(orderDetailBean.getPay_endtime())) {
                            tv_end_time.setText("(还剩" + orderDetailBean.getPay_endtime() + "自动关闭)");
                        }
                        break;
                    case 3:
                        tv_order_status.setText("买家已付款");
                        break;
                    case 4:
                        tv_order_status.setText("等待买家收货");
                        if (!AppTools.isEmptyString(orderDetailBean.getGet_endtime())) {
                            tv_end_time.setText("(还剩" + orderDetailBean.getGet_endtime() + "自动确认收货)");
                        }
                        break;
                    case 5:
                        tv_order_status.setText("交易成功");
                        break;
                    case 6:
                        tv_order_status.setText("交易成功");
                        break;
                    case 7:
                        tv_order_status.setText("交易关闭");
                        break;
                    case 9:
                        tv_order_status.setText("买家已付款");
                        break;
                    case 10:
                        tv_order_status.setText("交易成功");
                        break;
                    default:
                        break;
                }

                // All fifteen action buttons are hidden before the osid branches below reveal some
                // of them, so buttons from an earlier status do not stay visible after a reload.
                setViewVisibility();

                // goodsList is refilled in place, and the adapter gets osid, store id and the
                // return-goods flag before it is notified. A null goods list leaves the previous
                // rows as they were.
                if (orderDetailBean.getGoods() != null) {
                    goodsList.clear();
                    goodsList.addAll(orderDetailBean.getGoods());
                    adapter.setOsid(orderDetailBean.getOsid());
                    adapter.setStoreid(orderDetailBean.getStoreid());
                    adapter.setIs_returngoods(orderDetailBean.getIs_returngoods());
                    adapter.notifyDataSetChanged();
                }

                if (orderDetailBean.getAddress() != null) {
                    tv_receiver.setText(orderDetailBean.getAddress().getConsignee());
                    tv_receiverPhone.setText(orderDetailBean.getAddress().getTel());
                    tv_receiverAddress.setText(orderDetailBean.getAddress().getAddr());
                }

                // The header shows the store name and logo to the buyer, and the buyer name and
                // photo to the store. An empty name is replaced with "" before it is rendered as
                // HTML.
                if (detailtype == 1) {
                    if (AppTools.isEmptyString(orderDetailBean.getStorename())) {
                        orderDetailBean.setStorename("");
                    }

                    HtmlUtil.setTextWithHtml(tv_storeName, orderDetailBean.getStorename());

                    ImageLoader.getInstance().displayImage(orderDetailBean.getLogo(), iv_storeLogo, ImageLoaderConfig.initDisplayOptions(2));

                    tv_message.setText("联系卖家");
                } else if (detailtype == 2) {
                    if (AppTools.isEmptyString(orderDetailBean.getName())) {
                        orderDetailBean.setName("");
                    }

                    HtmlUtil.setTextWithHtml(tv_storeName, orderDetailBean.getName());

                    ImageLoader.getInstance().displayImage(orderDetailBean.getPhoto(), iv_storeLogo, ImageLoaderConfig.initDisplayOptions(2));

                    tv_message.setText("联系买家");
                }

                tv_sendWay.setText(orderDetailBean.getSendway());

                // The fare, invoice fare and total are prefixed with "¥", and the points deduction
                // with "-¥". The values are shown exactly as the server sends them.
                tv_sendFare.setText("¥" + orderDetailBean.getFare());

                orderDetailBean.getInvoice();

                tv_weatherFaPiao.setText(orderDetailBean.getInvoice() == 0 ? "否" : "是");

                tv_fapiaoFare.setText("¥" + orderDetailBean.getInvoice_fare());

                // The invoice title is made visible only when invoice is 1. No branch hides it
                // again, so it keeps whatever visibility it already had. The delivery and
                // completion times below follow the same rule.
                if (orderDetailBean.getInvoice() == 1) {//有发票
                    tv_invoice_title.setVisibility(View.VISIBLE);
                    tv_invoice_title.setText("发票抬头：" + orderDetailBean.getInvoice_title());
                }
                tv_change_price.setText(orderDetailBean.getChange_price());

                tv_point.setText("-¥" + orderDetailBean.getPoints_fare());

                tv_giveMaiJiaMessage.setText(orderDetailBean.getRemark());

                tv_goodsTotal.setText("共" + orderDetailBean.getNum_total() + "件商品");

                tv_totalMoney.setText("¥" + orderDetailBean.getOrder_total());

                tv_orderId.setText(orderDetailBean.getOrderid());
                // Besides being selectable, a long press copies the trimmed order id to the
                // clipboard. Returning false leaves the long press unconsumed, so the view's own
                // long-click handling still runs.
                tv_orderId.setTextIsSelectable(true);
                tv_orderId.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(OrderIntoOrderDetailActivitySave.this.CLIPBOARD_SERVICE);
                        cmb.setText(tv_orderId.getText().toString().trim());
                        cmb.getText();
                        return false;
                    }
                });

                tv_orderTime.setText(orderDetailBean.getCatchtime());

                if (!AppTools.isEmptyString(orderDetailBean.getSendtime())) {
                    tv_deliver_time.setVisibility(View.VISIBLE);
                    tv_deliver_time.setText("发货时间：" + orderDetailBean.getSendtime());
                }

                if (!AppTools.isEmptyString(orderDetailBean.getGettime())) {
                    tv_complete_time.setVisibility(View.VISIBLE);
                    tv_complete_time.setText("成交时间：" + orderDetailBean.getGettime());
                }

                // The visible buttons depend on both osid and side. For osid 2, the buyer gets
                // cancel and pay, while the store gets the same cancel button relabeled "关闭订单"
                // plus the price change.
                if (orderDetailBean.getOsid() == 2) {//待付款
                    if (detailtype == 1) {
                        tv_cancleorder.setText("取消订单");
                        tv_cancleorder.setVisibility(View.VISIBLE);
                        tv_topay.setVisibility(View.VISIBLE);
                    } else if (detailtype == 2) {
                        tv_cancleorder.setText("关闭订单");
                        tv_cancleorder.setVisibility(View.VISIBLE);
                        tv_revisedprice.setVisibility(View.VISIBLE);
                    }
                } else if (orderDetailBean.getOsid() == 3) {//待发货
                    if (detailtype == 1) {
                        tv_reminderdelivery.setVisibility(View.VISIBLE);
                    } else if (detailtype == 2) {
                        // On the store side, an smid of 24 shows deliver and any other value shows
                        // no-logistics. isCityTrack hides both of them. For example, with smid 24,
                        // isCityTrack false and is_city_deliver "1", the deliver and same-city
                        // buttons are shown.
                        if (orderDetailBean.getSmid() == 24) {
                            tv_delivergoods.setVisibility(View.VISIBLE);
                        } else {
                            tv_nologistics.setVisibility(View.VISIBLE);
                        }
                        if (orderDetailBean.isCityTrack()) {
                            tv_delivergoods.setVisibility(View.GONE);
                            tv_nologistics.setVisibility(View.GONE);
                        }
                        if ("1".equals(orderDetailBean.getIs_city_deliver())) {
                            tv_reliveryCity.setVisibility(View.VISIBLE);
                        } else {
                            tv_reliveryCity.setVisibility(View.GONE);
                        }
                    }
                } else if (orderDetailBean.getOsid() == 4) {//待收货
                    // For statuses 4 and 5, and for status 10 on the store side, a city-tracked
                    // order shows the live-tracking button instead of the logistics button.
                    // Otherwise the logistics button is shown only when smid is 24.
                    if (orderDetailBean.isCityTrack()) {
                        tvTrackingSeelogistics.setVisibility(View.VISIBLE);
                        tv_seelogistics.setVisibility(View.GONE);
                    } else {
                        if (orderDetailBean.getSmid() == 24) {
                            tv_seelogistics.setVisibility(View.VISIBLE);
                        }
                    }
                    if (detailtype == 1) {
                        tv_delay.setVisibility(View.VISIBLE);
                        tv_receiptgoods.setVisibility(View.VISIBLE);
                    } else if (detailtype == 2) {
                        tv_delay.setVisibility(View.VISIBLE);
                    }
                } else if (orderDetailBean.getOsid() == 5) {//待评价
                    if (orderDetailBean.isCityTrack()) {
                        tvTrackingSeelogistics.setVisibility(View.VISIBLE);
                        tv_seelogistics.setVisibility(View.GONE);
                    } else {
                        if (orderDetailBean.getSmid() == 24) {
                            tv_seelogistics.setVisibility(View.VISIBLE);
                        }
                    }
                    if (detailtype == 1) {
                        tv_deleteorder.setVisibility(View.VISIBLE);
                        // On the buyer side, review_btn 0 offers the first review. Only when that
                        // is not 0 does append_btn 0 offer a follow-up comment, so at most one of
                        // the two buttons appears.
                        if (orderDetailBean.getReview_btn() == 0) {
                            tv_commentorder.setVisibility(View.VISIBLE);
                        } else if (orderDetailBean.getAppend_btn() == 0) {
                            tv_againcomment.setVisibility(View.VISIBLE);
                        }
                    } else if (detailtype == 2) {
                        tv_deleteorder.setVisibility(View.VISIBLE);
                        // On the store side, reply_btn 0 shows the reply-to-comment button, which
                        // leads to comment management. Any other value keeps it hidden.
                        if (orderDetailBean.getReply_btn() == 0) {
                            tv_replycomment.setVisibility(View.VISIBLE);
                        } else {
                            tv_replycomment.setVisibility(View.GONE);
                        }
                    }
                } else if (orderDetailBean.getOsid() == 6) {//交易结束
                    tv_deleteorder.setVisibility(View.VISIBLE);
                } else if (orderDetailBean.getOsid() == 7) {//交易关闭
                    tv_deleteorder.setVisibility(View.VISIBLE);
                } else if (orderDetailBean.getOsid() == 8) {

                } else if (orderDetailBean.getOsid() == 9) {

                } else if (orderDetailBean.getOsid() == 10) {//交易结束
                    // For status 10, the buyer side gets no buttons, while the store side gets
                    // delete plus the tracking or logistics button.
                    if (detailtype == 1) {

                    } else if (detailtype == 2) {
                        tv_deleteorder.setVisibility(View.VISIBLE);
                        if (orderDetailBean.isCityTrack()) {
                            tvTrackingSeelogistics.setVisibility(View.VISIBLE);
                            tv_seelogistics.setVisibility(View.GONE);
                        } else {
                            if (orderDetailBean.getSmid() == 24) {
                                tv_seelogistics.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This hides every action button but not the row that holds them. setData relies on this reset
     * before it makes the buttons for the current status visible.
     */
    private void setViewVisibility() {
        tv_cancleorder.setVisibility(View.GONE);
        tv_topay.setVisibility(View.GONE);
        tv_reminderdelivery.setVisibility(View.GONE);
        tv_delay.setVisibility(View.GONE);
        tv_seelogistics.setVisibility(View.GONE);
        tv_receiptgoods.setVisibility(View.GONE);
        tv_commentorder.setVisibility(View.GONE);
        tv_deleteorder.setVisibility(View.GONE);
        tv_againcomment.setVisibility(View.GONE);
        tv_revisedprice.setVisibility(View.GONE);
        tv_reliveryCity.setVisibility(View.GONE);
        tv_nologistics.setVisibility(View.GONE);
        tv_delivergoods.setVisibility(View.GONE);
        tv_replycomment.setVisibility(View.GONE);
        tvTrackingSeelogistics.setVisibility(View.GONE);
    }

    /**
     * 取消/关闭订单
     */
    private void cancleOrderApi(String orderid) {
        if (loading != null) {
            loading.show();
        }

        String url = "";

        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();

        // The buyer side sends its user id to the cancel endpoint, and the store side sends its
        // store id to the close endpoint. For any other type, no id is added and url stays empty.
        if (detailtype == 1) {
            paramMap.put("userid", userInfoBean.getUserid());
            url = ConstantsShopping.cancelOrder;
        } else if (detailtype == 2) {
            if (userStoreBean != null) {
                paramMap.put("storeid", userStoreBean.getStoreid());
            }
            url = ConstantsShopping.closeOrder;
        }
        paramMap.put("orderid", orderid);
        paramMap.put("ver", Constants_Register.VersionCode + "");
        paramMap.put("dvt", "2");

        Util.generateKey(paramMap);

        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        AppTools.showToast(getApplicationContext(),
                                getString(R.string.connect_to_the_network_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        // Success and failure are handled in returnSuccess, which closes the
                        // screen on code 200.
                        returnSuccess(response);
                    }
                }, paramMap);
    }

    /**
     * 删除订单
     */
    private void delOrderApi(String orderid) {
        if (loading != null) {
            loading.show();
        }

        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        // Any type other than 1 is treated as the store side here. The store id is sent only when
        // a store session exists.
        if (detailtype == 1) {
            paramMap.put("userid", userInfoBean.getUserid());
        } else {
            if (userStoreBean != null) {
                paramMap.put("storeid", userStoreBean.getStoreid());
            }
        }
        paramMap.put("orderid", orderid);
        paramMap.put("ver", Constants_Register.VersionCode + "");
        paramMap.put("dvt", "2");

        Util.generateKey(paramMap);

        OkHttpClientManager.postAsyn(ConstantsShopping.delOrder,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        AppTools.showToast(getApplicationContext(),
                                getString(R.string.connect_to_the_network_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        returnSuccess(response);
                    }
                }, paramMap);
    }

    /**
     * 提醒发货
     */
    private void remainSellerShipApi(String orderid, String storeid) {
        if (loading != null) {
            loading.show();
        }

        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        // This is sent only from the buyer side. The user id comes from the session, and the store
        // id is the one on the loaded order.
        paramMap.put("userid", userInfoBean.getUserid());
        paramMap.put("storeid", storeid);
        paramMap.put("orderid", orderid);
        paramMap.put("ver", Constants_Register.VersionCode + "");
        paramMap.put("dvt", "2");

        Util.generateKey(paramMap);

        OkHttpClientManager.postAsyn(ConstantsShopping.remainSellerShip,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        AppTools.showToast(getApplicationContext(),
                                getString(R.string.connect_to_the_network_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        returnSuccess(response);
                    }
                }, paramMap);
    }

    /**
     * 确认收货
     */
    private void confirmReceiveOrderApi(String orderid) {
        if (loading != null) {
            loading.show();
        }

        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        // Confirm receipt always sends the buyer's user id. It is reached from both the plain
        // dialog and the refund-warning dialog.
        paramMap.put("userid", userInfoBean.getUserid());
        paramMap.put("orderid", orderid);
        paramMap.put("ver", Constants_Register.VersionCode + "");
        paramMap.put("dvt", "2");

        Util.generateKey(paramMap);

        OkHttpClientManager.postAsyn(
                ConstantsShopping.confirmReceiveOrder,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        AppTools.showToast(getApplicationContext(),
                                getString(R.string.connect_to_the_network_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        returnSuccess(response);
                    }
                }, paramMap);
    }

    /**
     * 无需物流
     */
    private void noLogisticApi(String orderid, String storeid) {
        if (loading != null) {
            loading.show();
        }

        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        // Only the order and store ids are sent, with no user or role id.
        paramMap.put("orderid", orderid);
        paramMap.put("storeid", storeid);
        paramMap.put("ver", Constants_Register.VersionCode + "");
        paramMap.put("dvt", "2");

        Util.generateKey(paramMap);

        OkHttpClientManager.postAsyn(ConstantsShopping.noLogistic,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        AppTools.showToast(getApplicationContext(),
                                getString(R.string.connect_to_the_network_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        returnSuccess(response);
                    }
                }, paramMap);
    }

    /**
     * 延期收货
     */
    private void postPoneShipApi(String orderid, String days) {
        if (loading != null) {
            loading.show();
        }

        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("orderid", orderid);
        // The same pattern as the detail fetch: the buyer sends the user id and the store sends
        // the store id, both as id_val. roleid is the side and optime is the chosen day count.
        if (detailtype == 1) {
            paramMap.put("id_val", userInfoBean.getUserid());
        } else if (userStoreBean != null) {
            paramMap.put("id_val", userStoreBean.getStoreid());
        }
        paramMap.put("roleid", detailtype + "");
        paramMap.put("optime", days);
        paramMap.put("ver", Constants_Register.VersionCode + "");
        paramMap.put("dvt", "2");

        Util.generateKey(paramMap);

        OkHttpClientManager.postAsyn(ConstantsShopping.postPoneShip,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        returnSuccess(response);
                    }
                }, paramMap);
    }

    /**
     * Shared result handler for all action requests. Any exception while parsing shows the
     * network-error toast. On code 200, the screen reports RESULT_OK and finishes. In every parsed
     * case, the server's desc is shown as a toast.
     */
    private void returnSuccess(String response) {
        if (loading != null) {
            loading.dismiss();
        }

        Gson gson = new Gson();
        try {
            ResponMetaBean responMetaBean = gson.fromJson(
                    new JSONObject(response).optString("meta"), ResponMetaBean.class);
            if (responMetaBean != null) {
                if (responMetaBean.getCode() == 200) {
                    setResult(Activity.RESULT_OK);
                    // finish() does not return from this method, so the toast below still shows
                    // after a success. On a non-200 code, the screen stays open and shows only the
                    // toast.
                    finish();
                }
                AppTools.showToast(getApplicationContext(), responMetaBean.getDesc());
            }
        } catch (Exception e) {
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
        }
    }

    private void back() {
        // Every exit through the top bar or the back key reports RESULT_OK to the caller, even
        // when nothing changed.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is sent to back() and consumed. Repeats from
        // a held key, and all other keys, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
