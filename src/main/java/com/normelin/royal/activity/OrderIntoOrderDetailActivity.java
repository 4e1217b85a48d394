/*
 * Shows one order to either its buyer (detailtype 1) or its store (detailtype 2), and runs the
 * order actions that apply to the order's current state. onMBaseCreate reads the order id and role
 * from the intent, binds the views, then calls getOrderDetailApi. That request's response flows
 * through parseResult into orderDetailBean and customBeanList, and setData then fills the screen
 * and asks OrderViewUtil for the action buttons. Each button's numeric tag is dispatched by
 * IOrderStateListener to a confirmation dialog, another screen, or one of the action requests. All
 * action requests share resultCallback and returnSuccess, which set RESULT_OK and finish on server
 * code 200. Retry clicks, event-bus subscribers and onActivityResult all re-run the detail load,
 * and a separate red-packet check can reveal an extra icon.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.modifyprice.ShopModifyPriceActivity;
import com.normelin.royal.adapter.Mine_adapter_OrderIntoDetail;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.OkHttpClientManager.ResultCallback;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.NewTextView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.OrderViewUtil;
import com.normelin.ui.dialogs.WoLianCustomerSelDialog;
import com.elsabex.MBaseActivity;
import com.elsabex.cityexpress.AppraiseExpressOderActicviy;
import com.elsabex.cityexpress.ConfirmDispatchInfoActivity;
import com.elsabex.cityexpress.ExpressTrackActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.scan.android.CaptureActivity;
import com.elsabex.shareredpacket.OpenRedPacketDialogActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.order.OrderApi;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.api.shareredpacket.RedPacketType;
import com.alrevex.bean.cityexpress.IntentToDispatchBean;
import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.order.OrderDetailBean;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.bean.order.php.NormalMergePayResponse;
import com.alrevex.bean.shareredpacket.RedPacketTaskComplateResponse;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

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
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OrderIntoOrderDetailActivity extends MBaseActivity implements OnClickListener
{
    /**
     * Request code used when launching the additional-comment, modify-price and deliver-goods
     * screens; onActivityResult reloads the detail only when this code comes back with RESULT_OK.
     */
    private static final int ORDER_INTO_ORDER_DETAIL_REQUEST = 99;

    /**
     * Replaced in onMBaseCreate by the "orderId" intent extra, which is null when the caller did
     * not supply it; every request and dialog in this class uses this value.
     */
    private String orderId = "";
    /**
     * Role of the viewer: 1 for buyer (the intent default), 2 for store. It chooses the request
     * parameters, which party's name and avatar are shown, and which buttons OrderViewUtil builds.
     */
    private int detailtype;

    /**
     * Taken from the application in initData; supplies the storeid sent for detailtype 2 and the
     * store name passed to the red-packet screen, and may be null.
     */
    private UserStoreBean userStoreBean;
    /**
     * Null until the first successful parseResult, which is why the click handlers check it before
     * use.
     */
    private OrderDetailBean orderDetailBean;

    private TextView tv_order_status;
    private TextView tv_end_time;
    /**
     * Holds the action buttons; setData empties and refills it on every load and hides it when
     * there are no buttons or the order is deleted.
     */
    private LinearLayout layout_four_ButtonPay;

    private LinearLayout layout_store;
    private ListViewInScrollView lv_orderDetail;

    /**
     * The same list instance is handed to the adapter, so setData clears and refills it in place
     * rather than replacing it; assigning a new list here would detach the adapter.
     */
    private List<OrdersBean.Goods> goodsList;
    private Mine_adapter_OrderIntoDetail adapter;

    /**
     * The user layout shows the receiver's name, phone and address, and the store layout shows
     * self-pickup details; setData shows at most one of them, based on delivery_type and the role.
     */
    private LinearLayout mUserAddressLayout, mStoreAddressLayout;
    private TextView tv_receiver;
    private TextView tv_receiverPhone;
    private TextView tv_receiverAddress;

    ///商家自提信息布局
    private TextView tvTakeDeliveryTips, tvTakeDeliveryTime, tvDeliveryAddress, tvDeliveryCodeStatus, tvDeliveryCode;
    private TextView tvDeliveryCodeImage;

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
    private TextView copy_order_num;
    private TextView copy_address;
    private LinearLayout layout_message;
    private TextView tv_message;
    private LinearLayout layout_tel;

    private Dialog tipDialog;

    /**
     * Rebuilt by getIntentData before each dispatch launch and holds at most one entry; sent as
     * the "orderInfo" extra.
     */
    private ArrayList<IntentToDispatchBean> toDispatchBeen = new ArrayList<>();
    /**
     * Reused by getData, which clears it on each call; the call dialog receives this same
     * instance.
     */
    private List<Map<String, Object>> numList;
    /**
     * Each confirmation dialog is cached in its own field, and its show method reuses the instance
     * when it exists and is not already showing.
     */
    private Dialog myDialog;
    private Dialog receiptGoods;
    private Dialog noLogisticDialog;
    private Dialog receiptGoodsDialog;
    private Dialog deleteOrderDialog;
    private String sendWayOrder = "";
    private boolean wheatherSystemNotification = false;
    /**
     * Rebuilt by parseResult on every successful load: the store entry, if any, is added first and
     * marked "0", and custom entries follow marked "1". When it has more than one entry, the
     * buyer's message button opens a picker instead of starting a chat.
     */
    private List<WoLianCustomBean> customBeanList = new ArrayList<WoLianCustomBean>();
    /**
     * Wraps layoutDetail and switches between the loading, content and network-error views; its
     * click callback is the retry path, which repeats both startup requests.
     */
    MBaseLayoutContainer layoutContainer;
    View layoutDetail;
    private TextView mTvOrderTotalMoneyTitle;

    private ImageView mIvOpenRedPacket;
    /**
     * Both ids come from the red-packet check; the icon is shown only when both are non-empty, and
     * both are forwarded to the open-red-packet screen.
     */
    private String mHbInfoId;
    private String mTrdneo;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.order_into_order_detail);
        layoutDetail = findViewById(R.id.layoutDetail);
        // May be null when the extra is missing; it is passed on to the adapter and to every
        // request.
        orderId = getIntent().getStringExtra("orderId");
        // Defaults to 1, so a caller that omits "type" gets the buyer view.
        detailtype = getIntent().getIntExtra("type", 1);
        numList = new ArrayList<Map<String, Object>>();
        layoutContainer = new MBaseLayoutContainer(layoutDetail);
        // Retry handler for the error view: both requests are repeated because either may have
        // failed.
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View f_view, View s_view, IMBaseLayout r_layout) {
                getOrderDetailApi();
                requestOrderRedPacketInfo();
            }
        });
        // The order matters: initView binds lv_orderDetail, which initData needs for the adapter,
        // and initData sets userStoreBean, which getOrderDetailApi reads for the store's id_val.
        initView();
        initData();
        getOrderDetailApi();
        requestOrderRedPacketInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event (repeat count 0) is handled; it posts the order-status
        // refresh so listening screens update, then finishes, and returns true so the base class
        // does not handle the key again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
        {
            EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"),
                    "tag_takeaway_order_status_refresh");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds every view and registers this activity as the click listener for the store row,
     * contact rows, pickup-code button, copy buttons and red-packet icon; topBar is a field
     * inherited from the base class.
     */
    private void initView()
    {
        topBar = (TopView) findViewById(R.id.topbar);
        if (topBar != null)
        {
            topBar.setTitle("订单详情");
            // The top-bar back arrow repeats the back-key path: it posts the same refresh event
            // before finishing.
            topBar.setLeftImgVListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"),
                            "tag_takeaway_order_status_refresh");
                    finish();
                }
            });
        }
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        layout_four_ButtonPay = (LinearLayout) findViewById(R.id.btn_layout);
        layout_store = (LinearLayout) findViewById(R.id.layout_store);
        layout_store.setOnClickListener(this);
        lv_orderDetail = (ListViewInScrollView) findViewById(R.id.lv_orderGoodsDetail);
        tvTakeDeliveryTips = (TextView) findViewById(R.id.tv_take_delivery_tips);
        tvTakeDeliveryTime = (TextView) findViewById(R.id.tv_take_delivery_time);
        tvDeliveryAddress = (TextView) findViewById(R.id.tv_delivery_address);
        tvDeliveryCodeStatus = (TextView) findViewById(R.id.tv_delivery_code_status);
        tvDeliveryCode = (TextView) findViewById(R.id.tv_delivery_code);
        tvDeliveryCodeImage = (TextView) findViewById(R.id.tv_delivery_code_image);
        mUserAddressLayout = (LinearLayout) findViewById(R.id.layout_show_address);
        mStoreAddressLayout = (LinearLayout) findViewById(R.id.recommend_info_layout);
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
        copy_order_num = (TextView) findViewById(R.id.copy_order_num);
        copy_address = (TextView) findViewById(R.id.copy_address);
        layout_message = (LinearLayout) findViewById(R.id.layout_message);
        tv_message = (TextView) findViewById(R.id.tv_message);
        layout_tel = (LinearLayout) findViewById(R.id.layout_tel);
        layout_message.setOnClickListener(this);
        layout_tel.setOnClickListener(this);
        tvDeliveryCodeImage.setOnClickListener(this);
        copy_order_num.setOnClickListener(this);
        copy_address.setOnClickListener(this);

        mIvOpenRedPacket = (ImageView) findViewById(R.id.iv_open_red_packet_logo);
        // The icon is made visible only by requestOrderRedPacketInfo, so clicks before a positive
        // check cannot reach openRedPacket through a visible icon.
        mIvOpenRedPacket.setOnClickListener(this);

        mTvOrderTotalMoneyTitle = (TextView) findViewById(R.id.tvOrderDetailTotalMoneyTitle);
    }

    /**
     * Creates the goods adapter around the shared goodsList with this order's id and role; the
     * list stays empty until setData fills it.
     */
    private void initData()
    {
        userStoreBean = RoyalApplication.getInstance().getUserStoreBean();
        goodsList = new ArrayList<OrdersBean.Goods>();
        adapter = new Mine_adapter_OrderIntoDetail(this, goodsList, orderId, detailtype);
        lv_orderDetail.setAdapter(adapter);
        lv_orderDetail.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes goodsList directly; goods with a null entry or empty gid
                // are ignored, and any other goods opens its goods detail screen with "GoodsId".
                OrdersBean.Goods goods = goodsList.get(position);
                if (goods != null && !AppTools.isEmptyString(goods.getGid()))
                {
                    Intent intent = new Intent(OrderIntoOrderDetailActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("GoodsId", goods.getGid());
                    startActivity(intent);
                }
            }
        });
    }

    // 红包
    private void requestOrderRedPacketInfo() {
        // Asks whether this order qualifies for the OVER_LIMIT_ORDER red packet. A null body or an
        // empty id leaves the icon as it was, and errors are only logged.
        ConsumerRedPacketApi.checkRedPacketQualification(orderId, RedPacketType.OVER_LIMIT_ORDER, new BaseMetaCallBack<RedPacketTaskComplateResponse>() {
            @Override
            public void onSuccess(RedPacketTaskComplateResponse response, int code) {
                if (response.body != null) {
                    mHbInfoId = response.body.getHbreceiveinfoid();
                    mTrdneo = response.body.getTrdeno();
                    if (!StringUtil.isEmpty(mHbInfoId) && !StringUtil.isEmpty(mTrdneo)) {
                        mIvOpenRedPacket.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message, int statusCode) {
                Logger.d(message);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // 卖家信息
            case R.id.layout_store:
                // The store row does nothing until the detail has loaded, and only the buyer view
                // opens the seller's store page.
                if (orderDetailBean == null)
                    return;
                if (detailtype == 1)
                {
                    ActivityJumpManager.toNewStoreInfoActivity(OrderIntoOrderDetailActivity.this, orderDetailBean.getSuserid());
                }
                break;
            // 联系人
            case R.id.layout_tel:
                // Buyers get a call dialog listing the seller's numbers gathered by getData, but
                // only when the order has a seller user id; store users dial the order's phone
                // directly.
                if (detailtype == 1)
                {
                    // 电话
                    if (orderDetailBean == null || AppTools.isEmptyString(orderDetailBean.getSuserid()))
                        return;
                    DialogUtil.showCallDailog(this, getData(orderDetailBean));
                } else
                {
                    AppTools.toPhone(getApplicationContext(), orderDetailBean.getPhone());
                }
                break;
            // 提货二维码
            case R.id.tv_delivery_code_image:
                // Buyers only: the pickup QR dialog receives SCAN_VERIFICATION followed by
                // "pick_code=<since_code>&storeid=<storeid>&userid=<releasing user id>". It is
                // skipped when the store id or pickup code is empty.
                if (detailtype == 1)
                {
                    if (orderDetailBean == null || AppTools.isEmptyString(orderDetailBean.getStoreid())
                            || AppTools.isEmptyString(orderDetailBean.getAddress().since_code))
                        return;
                    // detailtype 1 买家，2 卖家
                    DialogUtil.showDeleverCodeDailog(this, QRCodeUrlConfigManager.SCAN_VERIFICATION + "pick_code=" + orderDetailBean.getAddress().since_code
                            + "&storeid=" + orderDetailBean.getStoreid() + "&userid=" + AppTools.getReleaseFunctionUserId());
                }
                break;
            // 给买家留言/给卖家留言
            case R.id.layout_message:
                if (orderDetailBean == null)
                    return;
                if (detailtype == 1)
                {
                    // With two or more contacts (store plus custom entries) the buyer picks one in
                    // a dialog; with zero or one contact, chat opens straight to the seller user
                    // id. Store users always chat with the buyer.
                    if (customBeanList != null && customBeanList.size() > 1)
                    {
                        new WoLianCustomerSelDialog(this, customBeanList, null).show();
                    } else
                    {
                        ChatToolsNew.toWoXin(this, orderDetailBean.getSuserid(), 1);
                    }
                } else
                {
                    ChatToolsNew.toWoXin(this, orderDetailBean.getUserid(), 1);
                }
                break;
            case R.id.iv_open_red_packet_logo:
                openRedPacket();
                break;
            // Copies the trimmed text currently shown in tv_orderId, so it only holds the order
            // number after setData has run; the toast appears before the copy.
            case R.id.copy_order_num:
                AppTools.showToast("订单号已复制");
                ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tv_orderId.getText().toString().trim());
                break;
            // Copies the trimmed receiver address text, which stays empty for pickup orders
            // because setData only fills it in the delivery branch.
            case R.id.copy_address:
                AppTools.showToast("收货地址已复制");
                ClipboardManager cmb2 = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb2.setText(tv_receiverAddress.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /**
     * getIntentData runs first so the extra reflects the latest loaded order; the list is rebuilt,
     * not appended to.
     */
    private void startActivityToConfirmDispatch()
    {
        getIntentData();
        Intent intent = new Intent(this, ConfirmDispatchInfoActivity.class);
        intent.putExtra("orderInfo", toDispatchBeen);
        startActivity(intent);
    }

    /**
     * Clears the list and, when an order is loaded, adds a single dispatch bean copying ids,
     * consignee, from/to region ids, address texts and goods. With no order loaded, the list stays
     * empty.
     */
    private void getIntentData()
    {
        toDispatchBeen.clear();
        if (orderDetailBean != null)
        {
            IntentToDispatchBean toDispatch = new IntentToDispatchBean();
            toDispatch.orderid = orderDetailBean.getOrderid();
            toDispatch.storeid = orderDetailBean.getStoreid();
            toDispatch.name = orderDetailBean.consignee_name;
            toDispatch.phone = orderDetailBean.consignee_mobile;

            toDispatch.from_province_id = orderDetailBean.from_province_id;
            toDispatch.from_city_id = orderDetailBean.from_city_id;
            toDispatch.from_area_id = orderDetailBean.from_area_id;

            toDispatch.from_pca = orderDetailBean.from_pca;
            toDispatch.from_address = orderDetailBean.from_address;

            toDispatch.to_province_id = orderDetailBean.to_province_id;
            toDispatch.to_city_id = orderDetailBean.to_city_id;
            toDispatch.to_area_id = orderDetailBean.to_area_id;
            toDispatch.to_pca = orderDetailBean.to_pca;
            toDispatch.to_address = orderDetailBean.to_address;
            toDispatch.goods = orderDetailBean.getGoods();
            toDispatchBeen.add(toDispatch);
        }
    }

    // 提示对话框
    private void showTipDialog()
    {
        // A cached dialog that is not showing is simply re-shown; otherwise a new one is built
        // whose confirm button dismisses it and opens the dispatch screen, while cancel only
        // dismisses it.
        if (tipDialog != null && !tipDialog.isShowing())
        {
            tipDialog.show();
            return;
        }
        tipDialog = com.alrevex.views.dialogs.DialogUtil.getOkCancelTipDialog(this, getString(R.string.city_express_title_tip), getString(R.string.city_express_content_order),
                getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if (tipDialog != null && tipDialog.isShowing())
                        {
                            tipDialog.dismiss();
                        }
                        startActivityToConfirmDispatch();

                    }
                }, new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if (tipDialog != null && tipDialog.isShowing())
                        {
                            tipDialog.dismiss();
                        }

                    }
                }, true);
        if (tipDialog != null && !tipDialog.isShowing())
        {
            tipDialog.show();
        }
    }

    /**
     * @see 打开红包
     */
    private void openRedPacket() {
        // Sends the red-packet ids saved by the qualification check with the opening flag set to
        // true; the store name is added only when a store bean is available.
        Intent intent = new Intent(this, OpenRedPacketDialogActivity.class);
        intent.putExtra("open_red_packet_id", mHbInfoId);
        intent.putExtra("open_red_packet_trdneo", mTrdneo);
        intent.putExtra("open_red_packet_opening", true);
        if (userStoreBean != null) {
            intent.putExtra("open_red_packet_store_name", userStoreBean.getStorename());
        }
        startActivity(intent);
    }

    /**
     * 是否确定收货
     */
    private void showReceiptGoods(final String orderid)
    {
        // The cached dialog keeps the listener from its first build, so its confirm always uses
        // the orderid from that first call; here the caller always passes orderId.
        if (receiptGoods != null && !receiptGoods.isShowing())
        {
            receiptGoods.show();
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
        TextView tvTishi = (TextView) view.findViewById(R.id.tv_tishi);
        tvTishi.setGravity(Gravity.CENTER);
        tvTishi.setText("是否要确定收货？");
        // Confirming dismisses the dialog and posts confirm-receipt; the result is handled by the
        // shared resultCallback.
        receiptGoods = DialogUtil.createOkCancleNoTitleDialog(view, this, true, "取消", "确认收货", new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (receiptGoods != null && receiptGoods.isShowing())
                {
                    receiptGoods.dismiss();
                }
                confirmReceiveOrderApi(orderid);

            }
        }, new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (receiptGoods != null && receiptGoods.isShowing())
                {
                    receiptGoods.dismiss();
                }
            }
        });
        receiptGoods.show();
    }

    /**
     * @see 无物流
     */
    private void showNoLogistic(final String orderid, final String storeid)
    {
        // Same reuse rule as the other cached dialogs; confirming sends the order and store id to
        // the no-logistic request.
        if (noLogisticDialog != null && !noLogisticDialog.isShowing())
        {
            noLogisticDialog.show();
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
        TextView tvTishi = (TextView) view.findViewById(R.id.tv_tishi);
        tvTishi.setText("您确定要发货吗？只有当您发货，然后买家确认收货后，您才能收到订单的钱。");
        noLogisticDialog = DialogUtil.createOkCancleNoTitleDialog(view, this, true, "取消", "确定", new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (noLogisticDialog != null && noLogisticDialog.isShowing())
                {
                    noLogisticDialog.dismiss();
                }

                noLogisticApi(orderid, storeid);

            }
        }, new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (noLogisticDialog != null && noLogisticDialog.isShowing())
                {
                    noLogisticDialog.dismiss();
                }

            }
        });
        noLogisticDialog.show();

    }

    /**
     * Builds the phone list for the call dialog, with each entry a map holding one number under
     * "num". contact_list takes priority; otherwise stelephone is used, split on commas when it
     * has any, so "111,222" gives two entries, "111" and "222". With neither present, the returned
     * list is empty.
     */
    private List<Map<String, Object>> getData(OrderDetailBean orderDtailBean)
    {
        numList.clear();
        //从订单详情中取客服电话集合
        if (orderDtailBean.getContact_list() != null)
        {
            List<String> contactList = orderDtailBean.getContact_list();
            for (String num : contactList)
            {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("num", num);
                numList.add(map);
            }
        } else if (!TextUtils.isEmpty(orderDtailBean.getStelephone()))
        {
            //从订单详情中取客服电话
            if (orderDtailBean.getStelephone().contains(","))
            {
                // String.split drops trailing empty pieces, so "111,222," gives two entries, but
                // an empty piece between two commas is kept.
                List<String> contactList = Arrays.asList(orderDtailBean.getStelephone().split(","));
                for (String num : contactList)
                {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("num", num);
                    numList.add(map);
                }
            } else
            {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("num", orderDtailBean.getStelephone());
                numList.add(map);
            }
        }
        return numList;
    }

    /**
     * Event-bus handler: finds the first goods whose sale order number equals orderSn, ignoring
     * case, sets its service status to "4", redraws the list and stops searching.
     */
    @Subscriber(tag = "bus_click_update_order_status")
    public void updateOrderStauts(String orderSn)
    {
        if (adapter != null)
        {
            List<OrdersBean.Goods> list = adapter.getList();
            for (int i = 0; i < list.size(); i++)
            {
                OrdersBean.Goods goods = list.get(i);
                if (goods != null)
                {
                    if (goods.getSale_order_number().equalsIgnoreCase(orderSn))
                    {
                        goods.setService_status("4");
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies with ORDER_INTO_ORDER_DETAIL_REQUEST trigger a reload; other
        // results, such as from the scanner started with code 2, are ignored here.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case ORDER_INTO_ORDER_DETAIL_REQUEST:
                        getOrderDetailApi();
                        break;
                }
                break;
        }
    }


    /**
     * @see 是否确认删除订单弹窗
     */
    private void showDeleteOrderDialogDialog()
    {
        // Reuses the cached delete dialog; its confirm deletes this activity's orderId through
        // delOrderApi.
        if (deleteOrderDialog != null && !deleteOrderDialog.isShowing())
        {
            deleteOrderDialog.show();
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
        TextView tvTishi = (TextView) view.findViewById(R.id.tv_tishi);
        tvTishi.setText("删除订单后，将无法查看和评价本订单，您确定要删除吗？");
        deleteOrderDialog = DialogUtil.createOkCancleNoTitleDialog(view, this, true, "取消", "确定", new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (deleteOrderDialog != null && deleteOrderDialog.isShowing())
                {
                    deleteOrderDialog.dismiss();
                }

                delOrderApi(orderId);

            }
        }, new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (deleteOrderDialog != null && deleteOrderDialog.isShowing())
                {
                    deleteOrderDialog.dismiss();
                }

            }
        });
        deleteOrderDialog.show();
    }

    /**
     * @see 退款申请处于审核中时点击确认收货的弹窗
     */
    private void showReceiptGoodsDialog()
    {
        // Shown instead of the plain receipt dialog when after_sale_status is 1; confirming posts
        // the same confirm-receipt request for orderId.
        if (receiptGoodsDialog != null && !receiptGoodsDialog.isShowing())
        {
            receiptGoodsDialog.show();
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
        TextView tvTishi = (TextView) view.findViewById(R.id.tv_tishi);
        tvTishi.setText("当前订单有退款正在处理，确认收货会自动撤销退款申请，是否继续？");
        receiptGoodsDialog = DialogUtil.createOkCancleNoTitleDialog(view, this, true, "取消", "继续", new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (receiptGoodsDialog != null && receiptGoodsDialog.isShowing())
                {
                    receiptGoodsDialog.dismiss();
                }
                confirmReceiveOrderApi(orderId);

            }
        }, new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (receiptGoodsDialog != null && receiptGoodsDialog.isShowing())
                {
                    receiptGoodsDialog.dismiss();
                }

            }
        });
        receiptGoodsDialog.show();
    }

    /**
     * @see 延迟发货弹出框
     */
    private void showPostPoneShipDailog(int type, final String orderid)
    {
        // The dialog is cached, so the option visibility set on its first build stays for later
        // openings; since detailtype is fixed per screen, that matches.
        if (myDialog != null && !myDialog.isShowing())
        {
            myDialog.show();
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_post_pone_ship, null);
        final RadioButton rb_three_day = (RadioButton) view.findViewById(R.id.rb_three_day);
        final RadioButton rb_five_day = (RadioButton) view.findViewById(R.id.rb_five_day);
        final RadioButton rb_seven_day = (RadioButton) view.findViewById(R.id.rb_seven_day);
        // For the buyer view (type 1) only the three-day option remains; the store view can also
        // choose five or seven days.
        if (type == 1)
        {
            rb_five_day.setVisibility(View.GONE);
            rb_seven_day.setVisibility(View.GONE);
        }
        myDialog = DialogUtil.createOkCancleDialog2(view, this, "请选择你要延期的时间", new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (myDialog != null && myDialog.isShowing())
                {
                    myDialog.dismiss();
                }
                // Maps the checked option to a day count string: three days gives "3", five "5",
                // seven "7". The dialog has already been dismissed, so with no choice the user
                // sees a toast and must reopen it.
                String optime = "";
                if (rb_three_day.isChecked())
                {
                    optime = "3";
                } else if (rb_five_day.isChecked())
                {
                    optime = "5";
                } else if (rb_seven_day.isChecked())
                {
                    optime = "7";
                }
                if (AppTools.isEmptyString(optime))
                {
                    AppTools.showToast(OrderIntoOrderDetailActivity.this, "请选择延期时间");
                    return;
                }
                postPoneShipApi(orderid, optime);
            }
        }, new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                if (myDialog != null && myDialog.isShowing())
                {
                    myDialog.dismiss();
                }

            }
        });

        myDialog.show();
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetailApi()
    {
        // Shows the loading view, then posts orderid, roleid, id_val, ver and dvt "2". id_val is
        // the user id for buyers and the store id for stores, and it is left out when the store
        // bean is missing. Util.generateKey is called once the map is complete, as in every
        // request here.
        layoutContainer.showLoadingViewProgress();
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("orderid", orderId);
        map.put("roleid", detailtype + "");
        if (detailtype == 1)
        {
            map.put("id_val", ConsumerApplication.getUserId_2());
        } else if (detailtype == 2)
        {
            if (userStoreBean != null)
            {
                map.put("id_val", userStoreBean.getStoreid());
            }
        }
        map.put("ver", "" + Constants_Register.VersionCode);
        map.put("dvt", "2");

        Util.generateKey(map);
        OkHttpClientManager.postAsyn(ConstantsShopping.getOrderDetail, new ResultCallback<String>()
        {
            @Override
            public void onError(Request request, Exception e)
            {
                // Any network failure switches to the error view, whose click runs the retry
                // handler set in onMBaseCreate.
                layoutContainer.showInternetExceptionView();
            }

            @Override
            public void onResponse(String response)
            {
                // Responses that arrive after the activity has started finishing are dropped, so
                // no views are updated on a closing screen.
                if (isFinishing()) {
                    return;
                }
                parseResult(response);
            }
        }, map);
    }

    /**
     * 解析订单详细数据
     */
    private void parseResult(String response)
    {
        JSONObject jsonObj;
        Gson gson = new Gson();
        try
        {
            jsonObj = new JSONObject(response);
            String metaJson = jsonObj.optString("meta");
            ResponMetaBean meta = gson.fromJson(metaJson, ResponMetaBean.class);
            if (meta != null)
            {
                if (meta.getCode() == 200)
                {
                    String body = jsonObj.optString("body");
                    // 获取存在custom_list和store_list 数据
                    JSONObject mbody1 = jsonObj.getJSONObject("body");
                    customBeanList.clear();
                    if (!mbody1.isNull("store_list"))
                    {
                        JSONObject storelistJson = mbody1.getJSONObject("store_list");
                        WoLianCustomBean wolian = new WoLianCustomBean();
                        wolian = gson.fromJson(storelistJson.toString(), WoLianCustomBean.class);
                        // The store entry is marked "0" and each custom entry "1", so the picker
                        // can tell them apart.
                        wolian.setIsstore("0");
                        customBeanList.add(wolian);
                    }
                    if (!mbody1.isNull("custom_list"))
                    {
                        // custom_list is read as a string and re-parsed, so a missing or non-array
                        // value throws JSONException and ends on the error view.
                        JSONArray customlistArray = new JSONArray(mbody1.optString("custom_list"));
                        for (int i = 0; i < customlistArray.length(); i++)
                        {
                            WoLianCustomBean woLianCustomBean = new WoLianCustomBean();
                            woLianCustomBean = gson.fromJson(customlistArray.getString(i), WoLianCustomBean.class);
                            woLianCustomBean.setIsstore("1");
                            customBeanList.add(woLianCustomBean);
                        }
                    }

                    orderDetailBean = gson.fromJson(body, OrderDetailBean.class);
                    // With a 200 meta but no parsable body, the method returns without switching
                    // views, so the loading view set by getOrderDetailApi stays.
                    if (orderDetailBean != null)
                    {
                        layoutContainer.showContentView();
                        setData();
                    }
                    return;
                }
                AppTools.showToast(getApplicationContext(), meta.getDesc());
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        layoutContainer.showInternetExceptionView();
    }

    /**
     * 设置界面需要显示的数据
     */
    private void setData()
    {
        if (orderDetailBean == null)
            return;
        // 如果订单已被删除，就给用户一个提示 detailtype:1消费者，2商家
        if ((detailtype == 2 && orderDetailBean.getStore_del() == 1) || (detailtype == 1 && orderDetailBean.getUser_del() == 1))
        {
            layout_four_ButtonPay.setVisibility(View.GONE);
            layoutDetail.setVisibility(View.GONE);
            showToast("亲，该订单已删除，无法查看哦");
            return;
        }

        // Status 2 (awaiting payment) labels the total as amount due, and every other status as
        // amount paid.
        mTvOrderTotalMoneyTitle.setText(orderDetailBean.getOsid() == 2 ? "需付款:" : "实付款:");
        // Status codes map to labels: 2 awaiting payment with a payment countdown, 3 and 9 paid, 4
        // awaiting receipt with a receipt countdown, 5, 6 and 10 completed, 7 closed. Any other
        // code leaves the previous label.
        if (orderDetailBean.getOsid() == 2)
        {
            tv_order_status.setText("等待买家付款");
            if (!AppTools.isEmptyString(orderDetailBean.getPay_endtime()))
            {
                tv_end_time.setText("(还剩" + orderDetailBean.getPay_endtime() + "自动关闭)");
            }

        } else if (orderDetailBean.getOsid() == 3)
        {
            tv_order_status.setText("买家已付款");

        } else if (orderDetailBean.getOsid() == 9)
        {
            tv_order_status.setText("买家已付款");
        } else if (orderDetailBean.getOsid() == 4)
        {
            tv_order_status.setText("等待买家收货");
            if (!AppTools.isEmptyString(orderDetailBean.getGet_endtime()))
            {
                tv_end_time.setText("(还剩" + orderDetailBean.getGet_endtime() + "自动确认收货)");
            }

        } else if (orderDetailBean.getOsid() == 5)
        {
            tv_order_status.setText("交易成功");
        } else if (orderDetailBean.getOsid() == 6)
        {
            tv_order_status.setText("交易成功");
        } else if (orderDetailBean.getOsid() == 10)
        {
            tv_order_status.setText("交易成功");
        } else if (orderDetailBean.getOsid() == 7)
        {
            tv_order_status.setText("交易关闭");
        }

        // A null goods list leaves the previous items; otherwise the shared list is replaced in
        // place and the adapter gets the status, store id and return-goods flag before redrawing.
        if (orderDetailBean.getGoods() != null)
        {
            goodsList.clear();
            goodsList.addAll(orderDetailBean.getGoods());
            adapter.setOsid(orderDetailBean.getOsid());
            adapter.setStoreid(orderDetailBean.getStoreid());
            adapter.setIs_returngoods(orderDetailBean.getIs_returngoods());
            adapter.notifyDataSetChanged();
        }

        if (detailtype == 1)
        {
            // 商家名字
            if (AppTools.isEmptyString(orderDetailBean.getStorename()))
            {
                // Normalises a missing name to "" before it is rendered as HTML.
                orderDetailBean.setStorename("");
            }
            HtmlUtil.setTextWithHtml(tv_storeName, orderDetailBean.getStorename());

            // 商家头像
            ImageLoader.getInstance().displayImage(orderDetailBean.getLogo(), iv_storeLogo, ImageLoaderConfig.initDisplayOptions(2));
            // 联系方式
            tv_message.setText("联系卖家");
            // 收货地址
            if (orderDetailBean.getAddress() != null)
            {
                // delivery_type 2 is self-pickup. Pickup details are hidden for pending-payment
                // (2) and closed (7) orders, and otherwise shown only when a pickup code exists.
                if (orderDetailBean.delivery_type == 2)
                {
                    // 交易关闭和待付款状态就不显示提货信息
                    if (orderDetailBean.getOsid() == 2 || orderDetailBean.getOsid() == 7)
                    {
                        findViewById(R.id.order_line_view).setVisibility(View.GONE);
                        mUserAddressLayout.setVisibility(View.GONE);
                        mStoreAddressLayout.setVisibility(View.GONE);
                    } else
                    {
                        if (!AppTools.isEmpty(orderDetailBean.getAddress().since_code))
                        {
                            mUserAddressLayout.setVisibility(View.GONE);
                            mStoreAddressLayout.setVisibility(View.VISIBLE);

                            tvTakeDeliveryTips.setText(orderDetailBean.getAddress().since_payback);

                            tvTakeDeliveryTime.setText("有效期至：" + orderDetailBean.getAddress().since_expire_date);
                            int pickStatus = orderDetailBean.getAddress().since_status;
                            // since_status 1 gives unused, 2 used, 3 expired, and any other value
                            // invalid; for example, 3 displays "已过期".
                            String pickStr = (pickStatus == 1 ? "未使用" : (pickStatus == 2 ? "已使用" : (pickStatus == 3 ? "已过期" : "已失效")));
                            tvDeliveryCodeStatus.setText(pickStr);
                            tvDeliveryAddress.setText("提货地址：" + orderDetailBean.getAddress().since_address);
                            tvDeliveryCode.setText("提货码：" + orderDetailBean.getAddress().since_code);
                        }
                    }
                } else
                {
                    // Any delivery_type other than 2 shows the receiver's name, phone and address.
                    mUserAddressLayout.setVisibility(View.VISIBLE);
                    mStoreAddressLayout.setVisibility(View.GONE);
                    tv_receiver.setText(orderDetailBean.getAddress().getConsignee());
                    tv_receiverPhone.setText(orderDetailBean.getAddress().getTel());
                    tv_receiverAddress.setText(orderDetailBean.getAddress().getAddr());
                }
            }
        } else if (detailtype == 2)
        {
            // 收货地址
            if (orderDetailBean.delivery_type == 1)
            {
                mUserAddressLayout.setVisibility(View.VISIBLE);
                mStoreAddressLayout.setVisibility(View.GONE);

                tv_receiver.setText(orderDetailBean.getAddress().getConsignee());
                tv_receiverPhone.setText(orderDetailBean.getAddress().getTel());
                tv_receiverAddress.setText(orderDetailBean.getAddress().getAddr());
            } else
            {
                findViewById(R.id.order_line_view).setVisibility(View.GONE);
                mUserAddressLayout.setVisibility(View.GONE);
                mStoreAddressLayout.setVisibility(View.GONE);
            }
            // 买家名字
            if (AppTools.isEmptyString(orderDetailBean.getName()))
            {
                orderDetailBean.setName("");
            }
            // The store view shows the buyer's name and photo in the same name and avatar views
            // the buyer view uses for the store.
            HtmlUtil.setTextWithHtml(tv_storeName, orderDetailBean.getName());

            // 买家头像
            ImageLoader.getInstance().displayImage(orderDetailBean.getPhoto(), iv_storeLogo, ImageLoaderConfig.initDisplayOptions(2));
            // 联系方式
            tv_message.setText("联系买家");
        }
        // 配送方式--发货方式
        tv_sendWay.setText(orderDetailBean.getSendway());
        // 邮费
        tv_sendFare.setText("¥" + orderDetailBean.getFare());

        // 是否需要开发票 0不需要 1需要
        int weatherFaPiao = orderDetailBean.getInvoice();
        // An invoice flag of 0 shows no, and any other value shows yes.
        tv_weatherFaPiao.setText(weatherFaPiao == 0 ? "否" : "是");
        // 发票金额
        tv_fapiaoFare.setText("¥" + orderDetailBean.getInvoice_fare());
        // 发票抬头
        if (orderDetailBean.getInvoice() == 1)
        {
            tv_invoice_title.setVisibility(View.VISIBLE);
            tv_invoice_title.setText("发票抬头：" + orderDetailBean.getInvoice_title());
        }
        // 改价
        tv_change_price.setText(orderDetailBean.getChange_price());
        // 积分抵现金
        tv_point.setText("-¥" + orderDetailBean.getPoints_fare());
        // 给卖家留言
        tv_giveMaiJiaMessage.setText(orderDetailBean.getRemark());
        // 商品总件数
        tv_goodsTotal.setText("共" + orderDetailBean.getNum_total() + "件商品");
        tv_totalMoney.setText("¥" + orderDetailBean.getOrder_total());
        // 订单编号
        tv_orderId.setText(orderDetailBean.getOrderid());

        // Makes the order number selectable, and a long press also copies it; returning false lets
        // the default long-press handling continue.
        tv_orderId.setTextIsSelectable(true);
        tv_orderId.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tv_orderId.getText().toString().trim());
                cmb.getText();
                return false;
            }
        });
        // 下单时间
        tv_orderTime.setText(orderDetailBean.getCatchtime());
        // 发货时间处理
        if (!AppTools.isEmptyString(orderDetailBean.getSendtime()))
        {
            tv_deliver_time.setVisibility(View.VISIBLE);
            tv_deliver_time.setText("发货时间：" + orderDetailBean.getSendtime());
        }
        // 成交时间处理
        if (!AppTools.isEmptyString(orderDetailBean.getGettime()))
        {
            tv_complete_time.setVisibility(View.VISIBLE);
            tv_complete_time.setText("成交时间：" + orderDetailBean.getGettime());
        }

        // Buttons are built for role 2 only when the viewer is a store and for role 1 otherwise.
        // The container is emptied first so reloads do not duplicate buttons, and each button gets
        // an 8dp right margin and its own IOrderStateListener.
        ArrayList<View> oderViews = OrderViewUtil.getOderViews(detailtype == 2 ? 2 : 1, null, orderDetailBean);
        layout_four_ButtonPay.removeAllViews();
        if (oderViews != null && oderViews.size() > 0)
        {
            layout_four_ButtonPay.setVisibility(View.VISIBLE);
            for (View v : oderViews)
            {
                LayoutParams params;
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.rightMargin = AppTools.dip2px(this, 8f);
                layout_four_ButtonPay.addView(v, params);
                v.setOnClickListener(new IOrderStateListener());
            }
        } else
        {
            layout_four_ButtonPay.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a button's tag into an action code. A missing or non-numeric tag is ignored, and codes
     * with no case here do nothing.
     */
    public class IOrderStateListener implements OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            if (v.getTag() == null)
            {
                return;
            }
            String strTage = v.getTag().toString();
            // 1 确认付款 2 关闭交易 3 确认发货 8 查看订单进度 10 确认收货 11 删除订单 12 评价
            // 13 追加评论 15 申请改价 16 核销码
            int type = 0;
            try
            {
                type = Integer.parseInt(strTage);
            } catch (Exception e)
            {
                return;
            }
            switch (type)
            {
            // 2 关闭交易
                case 0:
                // A tag of 0 is handled the same as 2 and cancels or closes the order through
                // cancleOrderApi.
                case 2:
                    cancleOrderApi(orderId);
                    break;
                // 1,确认付款
                case 1:
                    // Starts unified payment for this order; on success that flow opens the
                    // checkout screen and finishes this one.
                    normalMergePayApi(orderId);
                    break;
                // 3 确认发货
                case 3:
                    // Posts the seller-ship request with the store id of the loaded order.
                    remainSellerShipApi(orderId, orderDetailBean.getStoreid());
                    break;
                // 9延期发货
                case 9:
                    // Passes the role so buyers get only the three-day postponement option.
                    showPostPoneShipDailog(detailtype, orderId);
                    break;
                // 17 去使用
                case 17:
                    ActivityJumpManager.toLookingCouponCodeActivity(OrderIntoOrderDetailActivity.this, orderId, false);
                    break;
                // 16 核销码
                case 16:
                    // Opens the scanner with mode 2; its result is not handled by
                    // onActivityResult's reload path.
                    CaptureActivity.goToCaptureActivity(OrderIntoOrderDetailActivity.this, 2);
                    break;
                // 8 查看订单进度/物流状态
                case 8:
                    // 进入物流跟踪界面(订单号,物流类型,物流名称)
                    ActivityJumpManager.toOrderFollowActivity(OrderIntoOrderDetailActivity.this, orderDetailBean.getShipno(), orderDetailBean.getSendway(), orderDetailBean.getShip_name());
                    break;
                // 10 确认收货
                case 10:
                    // After-sale status 1 means a refund is in progress, so the buyer first sees
                    // the warning that confirming receipt cancels the refund request.
                    if (orderDetailBean.getAfter_sale_status() == 1)
                    {
                        showReceiptGoodsDialog();
                    } else
                    {
                        showReceiptGoods(orderId);
                    }
                    break;
                case 12: // 评价
                    if (orderDetailBean != null)
                        AppraiseExpressOderActicviy.gotoAppraise(OrderIntoOrderDetailActivity.this, detailtype + "", orderDetailBean.getOrderid());
                    break;
                // 11 删除订单
                case 11:
                    showDeleteOrderDialogDialog();
                    break;

                case 13:
                    // Started for result with the shared request code, so a successful comment
                    // reloads this detail.
                    ActivityJumpManager.toOrderAdditionalCommentActivity(OrderIntoOrderDetailActivity.this, 2, null, orderDetailBean, ORDER_INTO_ORDER_DETAIL_REQUEST);
                    break;

                case 15:// 申请改价
                    Intent intent = new Intent(OrderIntoOrderDetailActivity.this, ShopModifyPriceActivity.class);
                    intent.putExtra("orderId", orderDetailBean.getOrderid());
                    intent.putExtra("storeId", orderDetailBean.getStoreid());
                    // A successful price change returns RESULT_OK with the shared code and reloads
                    // the detail.
                    startActivityForResult(intent, ORDER_INTO_ORDER_DETAIL_REQUEST);
                    break;
                // 5 处理无物流
                case 5:
                    // 订单号 卖家ID
                    showNoLogistic(orderId, orderDetailBean.getStoreid());
                    break;
                // 4 立即发货
                case 4:
                    // Started for result like the price and comment screens, so shipping reloads
                    // the detail on return.
                    ActivityJumpManager.toDeliverGoodsActivity(OrderIntoOrderDetailActivity.this, orderId, ORDER_INTO_ORDER_DETAIL_REQUEST);
                    break;
                // 评论管理
                case 14:
                    ActivityJumpManager.toCommentManagementActivity(OrderIntoOrderDetailActivity.this);
                    break;
                case 6:// 发货订单的去加盟者发货
                    // City-wide orders go straight to the dispatch confirmation screen; other
                    // orders show the tip dialog first, whose confirm leads to the same screen.
                    if ("1".equals(orderDetailBean.getIs_city_wide()))
                    {
                        startActivityToConfirmDispatch();
                    } else
                    {
                        showTipDialog();
                    }
                    break;
                case 7: // 物流信息
                    if (orderDetailBean != null)
                        ExpressTrackActivity.gotoExpressTrackActivity(OrderIntoOrderDetailActivity.this, orderDetailBean.getStoreid(), orderDetailBean.getCity_order_no());
                    break;
            }

        }
    }

    /**
     * @see 取消订单 1 买家 2 卖家
     */
    private void cancleOrderApi(String orderid)
    {
        // Buyers post to the cancel endpoint with their user id; stores post to the close endpoint
        // with their store id when the store bean is present. The shared resultCallback closes the
        // wait dialog.
        showMBaseWaitDialog();
        String url = "";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        if (detailtype == 1)
        {
            url = ConstantsShopping.cancelOrder;
            map.put("userid", ConsumerApplication.getUserId_2());
        } else if (detailtype == 2)
        {
            if (userStoreBean != null)
            {
                map.put("storeid", userStoreBean.getStoreid());
            }
            url = ConstantsShopping.closeOrder;
        }
        map.put("orderid", orderid);
        map.put("ver", "" + Constants_Register.VersionCode);
        map.put("dvt", "2");

        Util.generateKey(map);
        OkHttpClientManager.postAsyn(url, resultCallback, map);
    }

    /**
     * @see 删除订单
     */
    private void delOrderApi(String orderid)
    {
        // Buyers identify themselves by user id; any other role sends the store id, or no owner id
        // when the store bean is missing.
        showMBaseWaitDialog();
        String url = ConstantsShopping.delOrder;
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        if (detailtype == 1)
        {
            map.put("userid", ConsumerApplication.getUserId_2());
        } else
        {
            if (userStoreBean != null)
            {
                map.put("storeid", userStoreBean.getStoreid());
            }
        }
        map.put("orderid", orderid);
        map.put("ver", "" + Constants_Register.VersionCode);
        map.put("dvt", "2");

        Util.generateKey(map);
        OkHttpClientManager.postAsyn(url, resultCallback, map);
    }

    /**
     * Sends both the current user id and the order's store id with the order id; the reply goes
     * through returnSuccess like the other actions.
     */
    private void remainSellerShipApi(String orderid, String storeid)
    {
        showMBaseWaitDialog();
        String url = ConstantsShopping.remainSellerShip;
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("userid", ConsumerApplication.getUserId_2());
        map.put("storeid", storeid);
        map.put("orderid", orderid);
        map.put("ver", "" + Constants_Register.VersionCode);
        map.put("dvt", "2");

        Util.generateKey(map);
        OkHttpClientManager.postAsyn(url, resultCallback, map);
    }

    /**
     * @see 确认收货
     */
    private void confirmReceiveOrderApi(String orderid)
    {

        // Always sends the buyer's user id; both receipt dialogs end here.
        showMBaseWaitDialog();
        String url = ConstantsShopping.confirmReceiveOrder;
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("userid", ConsumerApplication.getUserId_2());
        map.put("orderid", orderid);
        map.put("ver", "" + Constants_Register.VersionCode);
        map.put("dvt", "2");
        Util.generateKey(map);
        OkHttpClientManager.postAsyn(url, resultCallback, map);
    }

    /**
     * @see 处理无物流
     */
    private void noLogisticApi(String orderid, String storeid)
    {
        // Sends only the order and store ids; reached only from the confirm button of the
        // no-logistic dialog.
        showMBaseWaitDialog();
        String url = ConstantsShopping.noLogistic;
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("orderid", orderid);
        map.put("storeid", storeid);
        map.put("ver", "" + Constants_Register.VersionCode);
        map.put("dvt", "2");

        Util.generateKey(map);
        OkHttpClientManager.postAsyn(url, resultCallback, map);
    }

    /**
     * Builds id_val and roleid like the detail request, plus optime, the chosen day count "3", "5"
     * or "7".
     */
    private void postPoneShipApi(String orderid, String optime)
    {
        showMBaseWaitDialog();
        String url = ConstantsShopping.postPoneShip;
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("orderid", orderid);
        if (detailtype == 1)
        {
            map.put("id_val", ConsumerApplication.getUserId_2());
        } else
        {
            if (userStoreBean != null)
            {
                map.put("id_val", userStoreBean.getStoreid());
            }
        }
        map.put("roleid", detailtype + "");
        map.put("optime", optime);
        map.put("ver", "" + Constants_Register.VersionCode);
        map.put("dvt", "2");

        Util.generateKey(map);
        OkHttpClientManager.postAsyn(url, resultCallback, map);
    }

    /**
     * Shared by the five order-action requests: the wait dialog is always closed first, then a
     * network error shows a toast and any response goes to returnSuccess.
     */
    ResultCallback<String> resultCallback = new ResultCallback<String>() {

        @Override
        public void onError(Request request, Exception e) {
            closeMBaseWaitDialog();
            showToast(getString(R.string.connect_to_the_network_error));
        }

        @Override
        public void onResponse(String response) {
            closeMBaseWaitDialog();
            returnSuccess(response);
        }

    };

    /**
     * Meta code 200 sets RESULT_OK and finishes, and the meta description is still shown as a
     * toast; other codes only show the description. A null meta shows nothing, and any parse
     * exception shows the network-error message.
     */
    private void returnSuccess(String response)
    {
        Gson gson = new Gson();
        try
        {
            JSONObject jsonObj = new JSONObject(response);
            String metaJson = jsonObj.optString("meta");
            ResponMetaBean meta = gson.fromJson(metaJson, ResponMetaBean.class);
            if (meta != null)
            {
                if (meta.getCode() == 200)
                {
                    setResult(RESULT_OK);
                    finish();
                }
                showToast(meta.getDesc());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            showToast(getString(R.string.connect_to_the_network_error));
        }
    }

    /**
     * Event-bus handler that reloads the detail; the boolean payload is ignored. The two
     * subscribers below route through it.
     */
    @Subscriber(tag = "Refresh_OrderList_EventTag")
    private void refreshData(boolean result)
    {
        getOrderDetailApi();
    }

    @Subscriber(tag = "tag_takeaway_refund_message_refresh")
    public void refreshRefundApplyMessage(EventBusBean msg)
    {
        refreshData(true);
    }

    @Subscriber(tag = "tag_takeaway_order_status_refresh")
    public void refreshOrderStatus(EventBusBean msg)
    {
        // Listens on the same tag this screen posts when it closes, so any screen posting that tag
        // also refreshes an open detail.
        refreshData(true);
    }

    /**
     * @see 普通订单统一支付接口
     */
    private void normalMergePayApi(String orderId) {
        // Does nothing for an empty order id. On success, the pay fields from llPayInfo are copied
        // into the checkout bean, the checkout screen opens and this screen finishes; on error,
        // the server message is shown. Both paths skip UI work once the activity is finishing.
        if (!StringUtil.isStrictEmpty(orderId)) {
            showMBaseWaitDialog();
            OrderApi.normalMergePay(orderId, new BaseMetaCallBack<NormalMergePayResponse>() {
                @Override
                public void onSuccess(NormalMergePayResponse response, int code) {
                    if (!isFinishing()) {
                        closeMBaseWaitDialog();

                        ToH5PayParameterBean llPayBean = new ToH5PayParameterBean();
                        llPayBean.setTradeNo(response.body.llPayInfo.tradeNo);
                        llPayBean.setAmount(response.body.llPayInfo.amount);
                        llPayBean.setGoodsName(response.body.llPayInfo.subject);
                        llPayBean.setUserType(response.body.llPayInfo.userType);
                        llPayBean.setUserId(response.body.llPayInfo.userId);
                        llPayBean.setBizType(response.body.llPayInfo.bizType);
                        llPayBean.setNotifyUrl(response.body.llPayInfo.notifyUrl);
                        llPayBean.setOrigin(response.body.llPayInfo.origin);
                        llPayBean.setOrderTime(response.body.llPayInfo.orderTime);

                        // smid is compared as a string, so only a value whose string form is "25"
                        // sets the bean's order code type to "2"; any other value leaves it unset.
                        if ("25".equals(String.valueOf(orderDetailBean.getSmid()))) {
                            llPayBean.setOrderCodeType("2");
                        }

                        // finish() follows the launch, so returning from checkout lands on the
                        // screen that opened this one, not this detail.
                        LLPayCheckstandActivity.intoIntent1(OrderIntoOrderDetailActivity.this, orderId, llPayBean, 1, "", "", "");
                        finish();
                    }
                }

                @Override
                public void onError(int errorCode, String message, int statusCode) {
                    if (!isFinishing()) {
                        closeMBaseWaitDialog();
                        showToast(message);
                    }
                }
            });
        }
    }
}
