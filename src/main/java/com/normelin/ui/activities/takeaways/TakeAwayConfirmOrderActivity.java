/*
 * Shows the takeaway order confirmation screen for one store. It reads the store id and a starting
 * smid from the launching intent, turns that store's cached cart into a goods JSON payload and
 * asks the server to price the order. A response that carries store info is passed to setValue,
 * which fills the address, delivery options, goods, promotions and coupon figures, and keeps the
 * money amounts as strings that the coupon checkbox listener recomputes from. Changing the
 * delivery radio button, returning from the address picker or a wallet-refresh event sends the
 * pricing request again. Submitting posts the order with the current sid, smid and coupon
 * deduction, then opens the payment checkout, clears the cart and closes the screen.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.beans.takeaways.TakeAwayFood;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.activity.TakeDeliveryManageAddressActivity;
import com.normelin.royal.activity.VouchersRechargeActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.WoLianCustomerSelDialog;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.areas.AddressBean;
import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.bean.takeaway.AddTakeawayOderResponse;
import com.alrevex.bean.takeaway.IsSupportBusinessTimeResponse;
import com.alrevex.bean.takeaway.TAOrderConfirmResponse;
import com.alrevex.bean.takeaway.beans.GoodsJsonTwoBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.apache.http.impl.cookie.DateUtils;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TakeAwayConfirmOrderActivity extends MBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Passed as the request tag to both the pricing call and the order submission call.
     */
    private String tag = TakeAwayConfirmOrderActivity.class.getSimpleName();
    /**
     * Request code for the address picker; onActivityResult matches it to read back the chosen
     * address. Voucher recharge uses the separate request code 100.
     */
    private final int ADD_ADDRESS = 112;

    RelativeLayout rlSendTime;
    RelativeLayout rlMealFee;

    /**
     * Phone entries, each a map with the single key "num". initPhoneAndCustomerServiceList
     * rebuilds them, and the call dialog receives them when the phone icon is tapped.
     */
    private List<Map<String, Object>> numList = new ArrayList<>();
    /**
     * Chat contacts: the store's own entry (isstore "0") comes first when present, followed by
     * extra service contacts (isstore "1"). The list size decides between opening chat directly
     * and showing a selection dialog.
     */
    private List<WoLianCustomBean> customBeanList = new ArrayList<>();

    //备注最大长度
    private int total = 40;
    //备注当前长度
    private int count = 0;
    /**
     * Backing list shared with lvGoodsDetailAdapter. addGoodsView clears and refills it in place,
     * so the adapter keeps the same reference.
     */
    private List<TAOrderConfirmResponse.BodyBean.GoodsBean> goodsList = new ArrayList<>();
    /**
     * Backing list shared with lvPreferentialAdapter. addPreferenialView refills it in place, for
     * the same reason as goodsList.
     */
    private List<TAOrderConfirmResponse.BodyBean.PromotionListBean> preferInfoList = new ArrayList<>();
    private LvGoodsDetailAdapter lvGoodsDetailAdapter;
    private LvPreferentialAdapter lvPreferentialAdapter;
    /**
     * Coupon amount sent with the order. While the checkbox is checked and all figures are
     * present, it is the smaller of couponBalance and couponAmount; when the box is unchecked it
     * is "0.00". Example: balance 3.00 and cap 5.00 give 3.00.
     */
    private String couponDeductionAmount = "0.00";//代金券抵扣金额
    /**
     * Order total from the response before any coupon. The displayed totals subtract
     * couponDeductionAmount from it.
     */
    private String orderConponAmout;//确定下单页面总金额
    private String couponAmount; //订单最多使用代金券金额
    private String discountAmount; //折扣金额
    /**
     * Coupon balance reported by the server. It is compared with couponAmount to choose the
     * deduction and to decide whether the recharge prompt appears.
     */
    private String couponBalance;
    /**
     * Promotion total price from the response. The subtotal line shows it minus the coupon
     * deduction.
     */
    private String smallTotal;//小计

    private String latitude;//店铺地址纬度
    private String longitude;//店铺地址经度
    /**
     * Set only after the user picks an address, and sent with every later pricing request; null
     * before that.
     */
    private String receiveAddrId;//收获地址id
    /**
     * Address id used on submission. It is filled from the response address or from a picked
     * address, and cleared when the response carries none. Delivery orders cannot be submitted
     * while it is empty.
     */
    private String sid;//收获地址id

    /**
     * Holds the message of the last 804 error from the pricing request.
     */
    private String dialogMessage = "";
    /**
     * Latest response that carried store info. It stays null until the first such response, which
     * blocks submission and stops the radio listener from refetching.
     */
    TAOrderConfirmResponse confirmOrderResponse;

    private String goodsId;
    /**
     * Current smid. It stays empty until the first pricing response or a radio change sets it.
     * While it is empty, requestData shows the full-page loading and error views instead of a wait
     * dialog or toast.
     */
    private String smid = "";//smid 1003:用户自取
    /**
     * Passed to the first pricing request and to the retry handler. It is also the fallback
     * whenever smid is still empty.
     */
    private String originalSmid = "";//从上一个页面传入的smid
    private String storeId;
    /**
     * Gson serialization of jsonBean, built once in initData. It is sent unchanged with both the
     * pricing and the submit requests.
     */
    private String goodsJson;
    private GoodsJsonTwoBean jsonBean;

    /**
     * Stays true until the user presses either button of the recharge prompt. While it is true and
     * the balance is below the cap, submitting shows that prompt instead of placing the order.
     */
    private boolean isFirstShow = true;
    private String rechargeCouponText = "您代金券余额不足，为避免影响优惠使用，请赶紧充值吧！\n\nPS：充1元=5元，比例为1:5";

    /**
     * Store send range from the response, forwarded to the address picker when it is present.
     */
    private String deliveryDistance;//送货范围
    /**
     * True while the pick-up button is checked. It lets submission skip the address check.
     */
    private boolean isEatInOrder;
    /**
     * A value of 0 lets getIsSupportBusinessTime show the closed-shop notice once, and showing it
     * sets the value to 1. The launching intent can pass a non-zero value to skip the notice.
     */
    private int isShopClosed = 0;//店铺是否因为打烊，而提示的标志
    /**
     * Kept in a field so onDestroy can dismiss it if it is still showing.
     */
    private MBaseSimpleDialog shopClosedTipDialog;

    /**
     * 这里的 checkbox，在选择和取消选择的时候要加载两种不同的价格，所以一半不要随意更改本身的属性值：
     * 总价：orderConponAmout
     * 抵扣的代金券：couponAmount
     * 总共立减的钱：discountAmount
     * 加载代金券时候，店铺还可用的代金券：couponBalance
     * 商品的小计（没有加各种运费时候的）：smallTotal
     * 代金券的抵扣:couponDeductionAmount
     */
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm_take_away);
        tvReceiver = (TextView) findViewById(R.id.tv_receiver);
        tvReceiverSex = (TextView) findViewById(R.id.tv_receiver_sex);
        deliverTime = (TextView) findViewById(R.id.deliver_time);
        edtNumWord = (TextView) findViewById(R.id.edt_num_word);
        topBar = (TopView) findViewById(R.id.topBar);
        tvShouhuoren = (TextView) findViewById(R.id.tv_shouhuoren);
        tvReceiverPhone = (TextView) findViewById(R.id.tv_receiverPhone);
        tvReceiverAddress = (TextView) findViewById(R.id.tv_receiverAddress);
        ivSetAddress = (ImageView) findViewById(R.id.iv_setAddress);
        layoutAddress = (LinearLayout) findViewById(R.id.layout_address);
        layoutPromotional = (LinearLayout) findViewById(R.id.layout_promotional);
        signSpecialDeliver = (TextView) findViewById(R.id.sign_special_deliver);
        ivStoreLogo = (RoundedImageView) findViewById(R.id.iv_storeLogo);
        tvStoreName = (TextView) findViewById(R.id.tv_storeName);
        ivMessage = (ImageView) findViewById(R.id.iv_message);
        ivCallPhone = (ImageView) findViewById(R.id.iv_callPhone);
        layoutStore = (LinearLayout) findViewById(R.id.layout_store);
        llNoAddress = (LinearLayout) findViewById(R.id.ll_no_address);
        cashCheckDeduction = (CheckBox) findViewById(R.id.cash_check_deduction);
        deductionMoneyNum = (TextView) findViewById(R.id.deduction_money_num);
        deductionRemainder = (TextView) findViewById(R.id.deduction_remainder);
        tvRechargeCash = (TextView) findViewById(R.id.tv_recharge_cash);
        llCashNotEnough = (LinearLayout) findViewById(R.id.ll_cash_not_enough);
        tvSubtotal = (TextView) findViewById(R.id.tv_subtotal);
        tvMealFee = (TextView) findViewById(R.id.tv_meal_fee);
        rlMealFee = (RelativeLayout) findViewById(R.id.rl_meal_fee);
        tvDispatchCost = (TextView) findViewById(R.id.tv_dispatch_cost);
        rlSupportCash = (RelativeLayout) findViewById(R.id.rl_support_cash);
        rlDispatchCost = (RelativeLayout) findViewById(R.id.rl_dispatch_cost);
        llProcessCost = (LinearLayout) findViewById(R.id.ll_process_cost);
        tvRealCost = (TextView) findViewById(R.id.tv_real_cost);
        invoiceTitleState = (TextView) findViewById(R.id.invoice_title_state);
        etRefundExplain = (EditText) findViewById(R.id.et_refund_explain);
        tvPreferentialInfo = (TextView) findViewById(R.id.tv_preferential_info);
        sendByExpressButton = (RadioButton) findViewById(R.id.send_by_express);
        userPickUpButton = (RadioButton) findViewById(R.id.user_pick_up);
        eatInOrderLayout = (LinearLayout) findViewById(R.id.eat_in_order);
        takeOutAddressLayout = (LinearLayout) findViewById(R.id.take_out_address);
        tvPreferentialPrice = (TextView) findViewById(R.id.tv_preferential_price);
        tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        tvStoreAddress = (TextView) findViewById(R.id.tv_store_address);
        tvEatInTips = (TextView) findViewById(R.id.tv_eat_in_tips);
        sendWayGroup = (RadioGroup) findViewById(R.id.rg_send_way_group);
        tvEvaluateOrder = (TextView) findViewById(R.id.tv_evaluate_order);
        contentLayout = (ScrollView) findViewById(R.id.content_layout);
        lvGoodsDetail = (ListViewInScrollView) findViewById(R.id.lv_goods_detail);
        lvPreferentialInfo = (ListViewInScrollView) findViewById(R.id.lv_preferential_info);
        rlSendTime = (RelativeLayout) findViewById(R.id.rl_send_time);
        // Store logo options: a placeholder while loading, the default shop logo for an empty or
        // failed URL, and caching in both memory and disk.
        mOptionsAvatar = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_rect_image_load_def)
                .showImageForEmptyUri(R.drawable.default_shop_logo).showImageOnFail(R.drawable.default_shop_logo)
                .cacheInMemory(true).cacheOnDisk(true).build();
        // initView must run before initData, because initData and its pricing request use the
        // container and adapters that initView creates.
        initView();
        initData();
    }


    CheckBox cashCheckDeduction;
    TextView tvReceiver;
    TextView tvReceiverSex;
    TextView deliverTime;
    TextView edtNumWord;
    TopView topBar;
    TextView tvShouhuoren;
    TextView tvReceiverPhone;
    TextView tvReceiverAddress;
    TextView signSpecialDeliver;

    TextView tvRechargeCash;
    TextView tvDispatchCost;
    TextView tvRealCost;
    TextView invoiceTitleState;
    EditText etRefundExplain;
    TextView tvPreferentialInfo;
    TextView tvPreferentialPrice;
    TextView tvTotalAmount;
    TextView tvStoreAddress;
    TextView tvEatInTips;
    TextView tvStoreName;
    TextView tvSubtotal;
    TextView tvMealFee;
    //选中使用代金券抵扣 or 不选
    TextView deductionMoneyNum;
    //代金券 可用/不可用
    TextView deductionRemainder;
    //布局view
    LinearLayout llNoAddress;
    LinearLayout llCashNotEnough;
    LinearLayout layoutPromotional;
    RelativeLayout rlSupportCash;
    RelativeLayout rlDispatchCost;
    LinearLayout llProcessCost;
    LinearLayout eatInOrderLayout;
    LinearLayout takeOutAddressLayout;

    RadioButton sendByExpressButton;
    RadioButton userPickUpButton;

    LinearLayout layoutStore;
    ImageView ivSetAddress;
    LinearLayout layoutAddress;

    RoundedImageView ivStoreLogo;
    ImageView ivMessage;
    ImageView ivCallPhone;

    ListViewInScrollView lvGoodsDetail; // 商品详情列表项
    ListViewInScrollView lvPreferentialInfo; // 优惠信息列表项

    TextView tvEvaluateOrder; // 提交订单

    ScrollView contentLayout;
    /**
     * Wraps the scroll view so the pricing request can switch it between loading, error and
     * content states.
     */
    private MBaseLayoutContainer mBaseLayoutContainer;

    private DisplayImageOptions mOptionsAvatar;

    /**
     * Holds the two delivery-mode buttons; this activity is its checked-change listener.
     */
    RadioGroup sendWayGroup;

    /**
     * 初始化view
     */
    private void initView() {
        topBar.setTitle("确认订单");
        // The back arrow is routed through onClick, which finishes the screen.
        topBar.setLeftImgVListener(this);
        layoutAddress.setOnClickListener(this);
        llNoAddress.setOnClickListener(this);
        tvEvaluateOrder.setOnClickListener(this);
        sendWayGroup.setOnCheckedChangeListener(this);
        ivMessage.setOnClickListener(this);
        ivCallPhone.setOnClickListener(this);
        // The recharge link is underlined by building its text from HTML.
        tvRechargeCash.setText(Html.fromHtml("<u>充值代金券</u>"));
        tvRechargeCash.setOnClickListener(this);
        // Must exist before initData registers its retry click handler and requestData shows the
        // loading view.
        mBaseLayoutContainer = new MBaseLayoutContainer(contentLayout);
        // Recomputes the displayed money from the cached strings whenever the coupon checkbox
        // changes. When the box is checked and any of the five figures is empty, nothing changes,
        // including couponDeductionAmount.
        cashCheckDeduction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!AppTools.isEmptyString(orderConponAmout) && !AppTools.isEmptyString(discountAmount)
                            && !AppTools.isEmptyString(smallTotal) && !AppTools.isEmptyString(couponBalance)
                            && !AppTools.isEmptyString(couponAmount)) {

                        // Deducts the smaller of balance and cap. Example: discount 2.00, balance
                        // 3.00, cap 5.00, total 30.00 and subtotal 32.00 give a preferential line
                        // of 5.00, real cost and total of 27.00, and a subtotal of 29.00.
                        if (Double.parseDouble(couponBalance) < Double.parseDouble(couponAmount)) {
                            couponDeductionAmount = couponBalance;
                            tvPreferentialPrice.setText(AppTools.doubleFormatMoney2(
                                    Double.parseDouble(discountAmount) + Double.parseDouble(couponBalance)));
                            tvRealCost.setText("¥" +
                                    AppTools.doubleFormatMoney2(
                                            Double.parseDouble(orderConponAmout) - Double.parseDouble(couponBalance)));
                            tvTotalAmount.setText(AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponBalance)));
                        } else {
                            // The balance covers the cap, so exactly couponAmount is deducted; for
                            // example a balance of 8.00 and a cap of 5.00 deduct 5.00.
                            couponDeductionAmount = couponAmount;
                            tvPreferentialPrice.setText(AppTools.doubleFormatMoney2(
                                    Double.parseDouble(discountAmount) + Double.parseDouble(couponAmount)));
                            tvRealCost.setText("¥" +
                                    AppTools.doubleFormatMoney2(
                                            Double.parseDouble(orderConponAmout) - Double.parseDouble(couponAmount)));
                            tvTotalAmount.setText(AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponAmount)));
                        }
                        //couponDeductionAmount 抵扣的总额
                        tvSubtotal.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(smallTotal)
                                - Double.parseDouble(couponDeductionAmount)));

                    }
                } else {
                    //不选择代金券抵扣的时候 抵扣金额为零
                    couponDeductionAmount = "0.00";
                    if (!AppTools.isEmptyString(orderConponAmout) && !AppTools.isEmptyString(discountAmount)
                            && !AppTools.isEmptyString(smallTotal)) {
                        tvPreferentialPrice.setText(AppTools.doubleFormatMoney2(Double.parseDouble(discountAmount)));
                        // With no coupon, the raw server total string is shown as it came, without
                        // reformatting.
                        tvRealCost.setText("¥" + orderConponAmout);
                        tvTotalAmount.setText(orderConponAmout);
                        tvSubtotal.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(smallTotal)
                                - Double.parseDouble(couponDeductionAmount)));
                    }
                }
            }
        });
        // Shows the initial counter "0-40" before any text is typed.
        setCount(count);
        etRefundExplain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // The counter follows the full text length after every edit. total is only
                // displayed here and is not enforced by this watcher.
                count = str.length();
                setCount(count);
            }
        });
        // The adapters wrap the field lists, so later in-place refills only need
        // notifyDataSetChanged.
        lvGoodsDetailAdapter = new LvGoodsDetailAdapter(this, goodsList);
        lvGoodsDetail.setAdapter(lvGoodsDetailAdapter);
        lvPreferentialAdapter = new LvPreferentialAdapter(this, preferInfoList);
        lvPreferentialInfo.setAdapter(lvPreferentialAdapter);
        // Starts in the delivery layout; the radio listener swaps to the pick-up layout when that
        // button is checked.
        eatInOrderLayout.setVisibility(View.GONE);
        takeOutAddressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Formats the remark counter as current-max; for example, 12 typed characters give "12-40".
     */
    public void setCount(int count) {
        String edtCountStrng = count + "-" + total;
        edtNumWord.setText(edtCountStrng);
    }


    /**
     * Reads the launch extras, builds the goods payload from the store's cached cart and starts
     * the first pricing request. With no store id it shows a toast and returns, so no request is
     * made.
     */
    private void initData() {
        storeId = getIntent().getStringExtra("store_id");
        originalSmid = getIntent().getStringExtra("smid");
        // Defaults to 0 when the extra is absent, which allows the closed-shop notice.
        isShopClosed = getIntent().getIntExtra("isShopClosedTip", 0);
        if (AppTools.isEmptyString(storeId)) {
            showToast("购物车信息获取失败，请刷新页面");
            return;
        }
        List<TakeAwayFood> goodsBeans = TakeAwayShopCartCache.getShopCarts(storeId);
        //获取goodSId
        StringBuffer sb = new StringBuffer();
        jsonBean = new GoodsJsonTwoBean();
        List<GoodsJsonTwoBean.GoodsJsonTwo> goodsJsonTwos = new ArrayList<GoodsJsonTwoBean.GoodsJsonTwo>();
        for (int i = 0; i < goodsBeans.size(); i++) {
            // Only items that are neither invalid nor sold out go into the payload and the id
            // string.
            if (!goodsBeans.get(i).invalid && !goodsBeans.get(i).sellOut) {
                GoodsJsonTwoBean.GoodsJsonTwo goodsJsonTwo = new GoodsJsonTwoBean.GoodsJsonTwo();
                // gid must parse as an integer; a non-numeric gid throws NumberFormatException at
                // this point.
                goodsJsonTwo.goodsid = Integer.parseInt(goodsBeans.get(i).getGid());
                sb.append(goodsBeans.get(i).getGid()).append(",");
                goodsJsonTwo.num = goodsBeans.get(i).getCount();
                goodsJsonTwo.goodsspeciid = goodsBeans.get(i).getSpecificationsId();
                goodsJsonTwos.add(goodsJsonTwo);
            }
        }
        // Drops the trailing comma; for example, gids 12 and 15 give "12,15". When no item
        // qualifies, the string stays empty.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        goodsId = sb.toString();
        jsonBean.goodsJsonTwo = goodsJsonTwos;
        // The payload is serialized once here and reused for every pricing and submit request from
        // this screen.
        goodsJson = new Gson().toJson(jsonBean);
        Logger.d("goods_json=" + goodsJson);
        // The retry area of the error view resends the request with the launch smid, not with the
        // current one.
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View v, View container, IMBaseLayout mBaseLayout) {
                requestData(originalSmid);
            }
        });
        requestData(originalSmid);
    }

    /**
     * 若用户没有选取地址，收获地址的id传空
     */
    private void requestData(String originalSmid) {
        // Device identifiers are gathered again on each call and sent along with the pricing
        // request.
        String androidId = DeviceUtils.getAndroidId(this);
        String sNum = DeviceUtils.getSerialNumber(this);
        String imei = DeviceUtils.getIMEI(this);
        String mac = DeviceUtils.getLocalMac(this);
        String deviceId = DeviceUtils.getDeviceId(this);
        String installId = DeviceUtils.getInstallionId(this);
        ApiManager.confirmOrderApi(receiveAddrId, goodsJson
                , originalSmid, storeId, AppTools.getReleaseFunctionUserId(),
                androidId, deviceId, sNum, imei, mac, "a",
                installId, new BaseMetaCallBack<TAOrderConfirmResponse>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Before the first success smid is empty, so the whole content area shows
                        // a loading view. Later refreshes use a wait dialog and keep the current
                        // content visible.
                        if (AppTools.isEmpty(smid)) {
                            mBaseLayoutContainer.showLoadingViewProgress();
                        } else {
                            showMBaseWaitDialog();
                        }
                    }

                    @Override
                    public void onSuccess(TAOrderConfirmResponse response, int id) {
                        closeMBaseWaitDialog();
                        // A response without a body or store info only closes the dialog. Nothing
                        // is stored and the content view is not shown.
                        if (response.getBody() != null && response.getBody().getStoreInfo() != null) {
                            // Stored before setValue, so the radio listener that setValue can
                            // trigger compares against this new response.
                            confirmOrderResponse = response;
                            initPhoneAndCustomerServiceList(response);
                            setValue(response);
                            mBaseLayoutContainer.showContentView();
                        }
                    }

                    @Override
                    public void onError(int errcode, String message, int id) {
                        closeMBaseWaitDialog();
                        // Code 804 goes to a dialog whose right button closes this screen.
                        if (errcode == 804) {
                            dialogMessage = message;
                            showTipsDialog(message);
                        } else {
                            // The full-page error with a retry label appears only before the first
                            // success; after that a toast keeps the current content on screen.
                            if (AppTools.isEmpty(smid)) {
                                mBaseLayoutContainer.showOtherExceptionView(message, "点击重试");
                            } else {
                                AppTools.showToast(TakeAwayConfirmOrderActivity.this, message);
                            }
                        }
                    }
                }, tag);
    }

    /**
     * 根据确认订单数据设置界面内容
     *
     * @param response
     */
    private void setValue(TAOrderConfirmResponse response) {
        // The body is assumed non-null with store info; requestData only calls this method after
        // checking both.
        TAOrderConfirmResponse.BodyBean body = response.getBody();
        deliveryDistance = body.getStoreInfo().getSendRange();
        latitude = body.getStoreInfo().getLatitude();
        longitude = body.getStoreInfo().getLongitude();
        // Checking a button here can fire onCheckedChanged, which copies a button tag into smid;
        // the next line then overwrites smid with the server's value. A value of 1003 selects the
        // pick-up button.
        sendWayGroup.check(String.valueOf(1003).equals(body.smid)
                ? R.id.user_pick_up : R.id.send_by_express);
        smid = body.smid;
        // Without an address or sid, sid is cleared and the add-address prompt replaces the
        // address block and the send time.
        if (body.getAddress() == null || body.getAddress().getSid() == null) {
            sid = null;
            llNoAddress.setVisibility(View.VISIBLE);
            layoutAddress.setVisibility(View.GONE);
            rlSendTime.setVisibility(View.GONE);
        } else {
            llNoAddress.setVisibility(View.GONE);
            layoutAddress.setVisibility(View.VISIBLE);
            rlSendTime.setVisibility(View.VISIBLE);
            sid = String.valueOf(body.getAddress().getSid());
            if (!TextUtils.isEmpty(body.getAddress().getConsignee())) {
                HtmlUtil.setTextWithHtml(tvReceiver, body.getAddress().getConsignee());
            }

            // Maps "0" and "1" to the two salutations; any other value shows the not-filled text.
            if (body.getAddress().getConsignee_sex().equals("0")) {
                tvReceiverSex.setText("先生");
            } else if (body.getAddress().getConsignee_sex().equals("1")) {
                tvReceiverSex.setText("女士");
            } else {
                tvReceiverSex.setText("未填");
            }
            // The address is shown only when both addr and floor_gate are present. The two parts
            // are joined with no separator.
            if (!AppTools.isEmptyString(body.getAddress().getAddr())
                    && !AppTools.isEmptyString(body.getAddress().getFloor_gate())) {
                HtmlUtil.setTextWithHtml(tvReceiverAddress, body.getAddress().getAddr() + body.getAddress().getFloor_gate());
            }
            if (!AppTools.isEmptyString(body.getAddress().getTel())) {
                tvReceiverPhone.setText(body.getAddress().getTel());
            }
        }
        // Configures the buttons from the store's send types. The 1003 entry sets up pick-up, and
        // any other non-empty id sets up the express button, so with several such entries the last
        // one wins.
        if (body.storeSendConfigList != null && body.storeSendConfigList.size() > 0) {
            final int itemBySmid = 1003;
            for (int i = 0; i < body.storeSendConfigList.size(); i++) {
                if (String.valueOf(itemBySmid).equals(body.storeSendConfigList.get(i).sendtypeid)) {
                    userPickUpButton.setVisibility(View.VISIBLE);
                    userPickUpButton.setText(body.storeSendConfigList.get(i).sendTypeName);
                    userPickUpButton.setTag(body.storeSendConfigList.get(i).sendtypeid);
                } else if (!AppTools.isEmpty(body.storeSendConfigList.get(i).sendtypeid)) {
                    sendByExpressButton.setText(body.storeSendConfigList.get(i).sendTypeName);
                    sendByExpressButton.setTag(body.storeSendConfigList.get(i).sendtypeid);
                    sendByExpressButton.setVisibility(View.VISIBLE);
                }
            }
            // Selected again after the tags are set. If this id differs from the current
            // selection, the group listener runs again and now reads the new tags.
            sendWayGroup.check(String.valueOf(itemBySmid).equals(body.smid)
                    ? R.id.user_pick_up : R.id.send_by_express);
        }
       tvStoreAddress.setText("店铺地址：" + body.getStoreInfo().address);
        // Pick-up validity: deliverCodeAging 0 shows the same-day text, while other values show
        // that number of days; for example, 3 gives "3天内".
        tvEatInTips.setText("有效期前往店铺：支付成功起"
                + (body.deliverCodeAging == 0 ? "当天内" : body.deliverCodeAging + "天内"));
        if (!TextUtils.isEmpty(body.getStoreInfo().getAvgSendCostTime())) {
            // The average send time must be a whole number of minutes, because addSendTime parses
            // it as an integer.
            addSendTime(body.getStoreInfo().getAvgSendCostTime());
        }
        ImageLoader.getInstance().displayImage(body.getStoreInfo().getLogo(), ivStoreLogo, mOptionsAvatar);
        if (!TextUtils.isEmpty(body.getStoreInfo().getShortname())) {
            // With a short name, the title reads "storename(shortname)"; otherwise it shows only
            // the store name.
            HtmlUtil.setTextWithHtml(tvStoreName, body.getStoreInfo().getStorename() + "(" + body.getStoreInfo().getShortname() + ")");
        } else {
            HtmlUtil.setTextWithHtml(tvStoreName, body.getStoreInfo().getStorename());
        }
        addGoodsView(body.getGoods());
        addPreferenialView(body.getPromotionalBeens());
        // For promotion type "3", only the first goods item whose limitNum is non-null and not "0"
        // is described, and then the loop stops.
        if (!AppTools.isEmptyString(body.getPromotionType())
                && (body.getPromotionType()).equals("3")
                && body.getGoods() != null && body.getGoods().size() > 0) {
            for (TAOrderConfirmResponse.BodyBean.GoodsBean goodsBean : body.getGoods()) {
                if (goodsBean.getLimitNum() != null && !"0".equals(goodsBean.getLimitNum())) {
                    tvPreferentialInfo.setVisibility(View.VISIBLE);
                    tvPreferentialInfo.setText("活动期间" + goodsBean.getGoodsName() + "仅限购"
                            + goodsBean.getLimitNum() + "份，超出部分恢复原价");
                    break;
                }
            }
        }

        if (!AppTools.isEmptyString(body.getCoupon_balance())) {
            couponBalance = body.getCoupon_balance();
            deductionRemainder.setText("当前可用:¥ " + body.getCoupon_balance());
        }

        if (!AppTools.isEmptyString(body.getOrder_coupon_amount())) {
            couponAmount = body.getOrder_coupon_amount();
            deductionMoneyNum.setText("可抵扣"
                    + body.getOrder_coupon_amount() + "元代金券");
        }

        // The insufficient-balance bar appears when the cap exceeds the balance, for example a cap
        // of 5.00 against a balance of 3.00.
        if (!AppTools.isEmptyString(body.getOrder_coupon_amount())
                && !AppTools.isEmptyString(body.getCoupon_balance())) {
            if (Double.parseDouble(body.getOrder_coupon_amount())
                    > Double.parseDouble(body.getCoupon_balance())) {
                llCashNotEnough.setVisibility(View.VISIBLE);
            } else {
                llCashNotEnough.setVisibility(View.GONE);
            }
        }

        //使用代金券抵扣
        if (!AppTools.isEmptyString(body.getOrder_coupon_amount())) {
            // Only the exact string "0.00" hides the coupon row, and it also hides the
            // insufficient-balance bar shown just above. A value such as "0" leaves the row
            // visible.
            if (body.getOrder_coupon_amount().equals("0.00")) {
                rlSupportCash.setVisibility(View.GONE);
                llCashNotEnough.setVisibility(View.GONE);
            } else {
                rlSupportCash.setVisibility(View.VISIBLE);
            }
        }

        // Sets the uncouponed total first; the promotion branches below may replace these texts
        // with coupon-reduced values.
        if (!AppTools.isEmptyString(body.getOrder_total_amount())) {
            orderConponAmout = body.getOrder_total_amount();
            tvRealCost.setText("¥" + body.getOrder_total_amount());
            tvTotalAmount.setText(body.getOrder_total_amount());
        }

        if (!AppTools.isEmptyString(body.getOrder_packing_fare())) {
            // As with the coupon row, only the exact string "0.00" hides the packing-fee row.
            if (body.getOrder_packing_fare().equals("0.00")) {
                rlMealFee.setVisibility(View.GONE);
            } else {
                rlMealFee.setVisibility(View.VISIBLE);
                tvMealFee.setText("¥" + body.getOrder_packing_fare());
            }
        }

        if (!AppTools.isEmptyString(body.getStoreInfo().getSendFare())) {
            // The send fare is parsed as a double, so it must be numeric when present.
            tvDispatchCost.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(body.getStoreInfo().getSendFare())));
        }

        //商品包括折扣和立减
        if (!AppTools.isEmptyString(body.getPromotionType()) &&
                !AppTools.isEmptyString(body.getPromotionTotalPrice())) {
            // Coupon figures are computed here only when both the promotion type and the promotion
            // total exist. smallTotal comes from the promotion total.
            smallTotal = body.getPromotionTotalPrice();
            if ((body.getPromotionType()).equals("1") || (body.getPromotionType()).equals("4")) {//立减
                if (!AppTools.isEmptyString(body.getDiscount_amount()) &&
                        !AppTools.isEmptyString(body.getCoupon_balance())) {
                    // Types 1 and 4 add no discount to the preferential line; only the coupon
                    // deduction counts there.
                    discountAmount = "0.00";
                    couponBalance = body.getCoupon_balance(); //店铺可用代金券
                    // Uses the same smaller-of-balance-and-cap rule as the checkbox listener.
                    // Example: balance 8.00, cap 5.00 and total 40.00 deduct 5.00 and show 35.00.
                    if (!AppTools.isEmptyString(orderConponAmout)
                            && !AppTools.isEmptyString(couponBalance) && !AppTools.isEmptyString(couponAmount)) {
                        if (Double.parseDouble(couponBalance) < Double.parseDouble(couponAmount)) {
                            couponDeductionAmount = couponBalance;
                            tvPreferentialPrice.setText(AppTools.doubleFormatMoney2(
                                    Double.parseDouble(discountAmount) + Double.parseDouble(couponBalance)));
                            tvRealCost.setText("¥" +
                                    AppTools.doubleFormatMoney2(
                                            Double.parseDouble(orderConponAmout) - Double.parseDouble(couponBalance)));
                            tvTotalAmount.setText(AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout)
                                    - Double.parseDouble(couponBalance)));
                        } else {
                            couponDeductionAmount = couponAmount;
                            tvPreferentialPrice.setText(AppTools.doubleFormatMoney2(
                                    Double.parseDouble(discountAmount) + Double.parseDouble(couponAmount)));
                            tvRealCost.setText("¥" +
                                    AppTools.doubleFormatMoney2(
                                            Double.parseDouble(orderConponAmout) - Double.parseDouble(couponAmount)));
                            tvTotalAmount.setText(AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout)
                                    - Double.parseDouble(couponAmount)));
                        }
                        //couponDeductionAmount 抵扣的总额
                        tvSubtotal.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(smallTotal)
                                - Double.parseDouble(couponDeductionAmount)));
                    }
                }
            } else if ((body.getPromotionType()).equals("3")) {//折扣
                if (!AppTools.isEmptyString(body.getDiscount_amount()) &&
                        !AppTools.isEmptyString(body.getCoupon_balance())) {
                    // Type 3 keeps the server's discount amount, so the preferential line shows
                    // discount plus deduction; for example, 4.00 plus a 3.00 deduction gives 7.00.
                    discountAmount = body.getDiscount_amount();
                    couponBalance = body.getCoupon_balance();
                    if (!AppTools.isEmptyString(orderConponAmout)
                            && !AppTools.isEmptyString(couponBalance) && !AppTools.isEmptyString(couponAmount)) {
                        if (Double.parseDouble(couponBalance) < Double.parseDouble(couponAmount)) {
                            couponDeductionAmount = couponBalance;
                            tvPreferentialPrice.setText(AppTools.doubleFormatMoney2(
                                    Double.parseDouble(discountAmount) + Double.parseDouble(couponBalance)));
                            tvRealCost.setText("¥" +
                                    AppTools.doubleFormatMoney2(
                                            Double.parseDouble(orderConponAmout) - Double.parseDouble(couponBalance)));
                            tvTotalAmount.setText(AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponBalance)));
                        } else {
                            couponDeductionAmount = couponAmount;
                            tvPreferentialPrice.setText(AppTools.doubleFormatMoney2(
                                    Double.parseDouble(discountAmount) + Double.parseDouble(couponAmount)));
                            tvRealCost.setText("¥" +
                                    AppTools.doubleFormatMoney2(
                                            Double.parseDouble(orderConponAmout) - Double.parseDouble(couponAmount)));
                            tvTotalAmount.setText(AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponAmount)));
                        }
                        tvSubtotal.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(smallTotal)
                                - Double.parseDouble(couponDeductionAmount)));
                    }
                }
            } else { //都不符合就执行满减
                if (!AppTools.isEmptyString(body.getDiscount_amount()) &&
                        !AppTools.isEmptyString(body.getCoupon_balance())) {
                    // Any other promotion type is treated like types 1 and 4, with a zero
                    // discount.
                    discountAmount = "0.00";
                    couponBalance = body.getCoupon_balance();
                    if (!AppTools.isEmptyString(orderConponAmout)
                            && !AppTools.isEmptyString(couponBalance) && !AppTools.isEmptyString(couponAmount)) {
                        if (Double.parseDouble(couponBalance) < Double.parseDouble(couponAmount)) {
                            couponDeductionAmount = couponBalance;
                            tvPreferentialPrice.setText(AppTools.doubleFormatMoney2(
                                    Double.parseDouble(discountAmount) + Double.parseDouble(couponBalance)));
                            tvRealCost.setText("¥" +
                                    AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponBalance)));
                            tvTotalAmount.setText(AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponBalance)));
                        } else {
                            couponDeductionAmount = couponAmount;
                            tvPreferentialPrice.setText(AppTools.doubleFormatMoney2(
                                    Double.parseDouble(discountAmount) + Double.parseDouble(couponAmount)));
                            tvRealCost.setText("¥" +
                                    AppTools.doubleFormatMoney2(
                                            Double.parseDouble(orderConponAmout) - Double.parseDouble(couponAmount)));
                            tvTotalAmount.setText(AppTools.doubleFormatMoney2(Double.parseDouble(orderConponAmout) - Double.parseDouble(couponAmount)));
                        }
                        tvSubtotal.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(smallTotal)
                                - Double.parseDouble(couponDeductionAmount)));
                    }
                }
            }
        }
        // Checking the box fires its listener only when the state actually changes. If an earlier
        // response already left it checked, the figures set above are what stay on screen.
        cashCheckDeduction.setChecked(true);

    }

    /**
     * 加载到达时间
     *
     * @param addTime
     */
    private void addSendTime(String addTime) {
        // The arrival time is now plus addTime minutes, shown as HH:mm. Calendar's default lenient
        // mode carries minute overflow into the hour; for example, 14:50 plus 30 gives 15:20.
        Calendar calendar = Calendar.getInstance();
        // The current and adjusted times are printed to standard output only; they do not affect
        // the displayed value.
        System.out.println("当前:" + DateUtils.formatDate(calendar.getTime()));

        //在当前时间上加上 addTime 分钟
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + Integer.parseInt(addTime));
        System.out.println("修改:" + DateUtils.formatDate(calendar.getTime()));
        Date date = calendar.getTime();
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        String format = sf.format(date);
        deliverTime.setText(format);
    }

    /**
     * 加载商品详情内容
     */
    private void addGoodsView(List<TAOrderConfirmResponse.BodyBean.GoodsBean> goodsList) {
        // The list is cleared and refilled in place, keeping the reference the adapter was built
        // with. A null argument leaves the list empty.
        if (this.goodsList != null) {
            this.goodsList.clear();
        }
        if (goodsList != null) {
            this.goodsList.addAll(goodsList);
        }
        lvGoodsDetailAdapter.notifyDataSetChanged();
    }


    /*
     * 加载商品真实优惠详情内容
     */
    private void addPreferenialView(List<TAOrderConfirmResponse.BodyBean.PromotionListBean> preferenceInfo) {
        if (preferInfoList != null) {
            preferInfoList.clear();
        }
        // A null or empty list hides the whole promotion block; the cleared list is not pushed to
        // the adapter in that case.
        if (preferenceInfo != null && preferenceInfo.size() > 0) {
            layoutPromotional.setVisibility(View.VISIBLE);
            preferInfoList.addAll(preferenceInfo);
            lvPreferentialAdapter.notifyDataSetChanged();
        } else {
            layoutPromotional.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化电话、客服数据
     *
     * @param response
     */
    private void initPhoneAndCustomerServiceList(TAOrderConfirmResponse response) {
        // Both lists are rebuilt from scratch for each response, so contacts never accumulate
        // across refreshes.
        numList.clear();
        customBeanList.clear();
        // contact_list takes precedence; the telephone field is used only when contact_list is
        // null or empty.
        if (response.getBody().getStoreInfo().getContact_list() != null && response.getBody().getStoreInfo().getContact_list().size() > 0) {
            for (String num : response.getBody().getStoreInfo().getContact_list()) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("num", num);
                numList.add(map);
            }
        } else if (!AppTools.isEmptyString(response.getBody().getStoreInfo().getTelephone())) {
            // A comma-separated telephone becomes one entry per number; for example, "111,222"
            // gives two entries.
            if (response.getBody().getStoreInfo().getTelephone().contains(",")) {
                // This local numList shadows the field, which is why the loop below writes through
                // this.numList.
                List<String> numList = Arrays.asList(response.getBody().getStoreInfo().getTelephone().split(","));
                for (String num : numList) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("num", num);
                    this.numList.add(map);
                }
            } else {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("num", response.getBody().getStoreInfo().getTelephone());
                this.numList.add(map);
            }
        }

        // The store entry is added first, and only when it has a store id. These setters change
        // the response objects themselves.
        if (response.getBody().getStoreInfo().getStore_list() != null && response.getBody().getStoreInfo().getStore_list().getStoreid() != null) {
            response.getBody().getStoreInfo().getStore_list().setIsstore("0");
            customBeanList.add(response.getBody().getStoreInfo().getStore_list());
        }
        if (response.getBody().getStoreInfo().getCustom_list() != null &&
                response.getBody().getStoreInfo().getCustom_list().size() > 0) {
            for (int i = 0; i < response.getBody().getStoreInfo().getCustom_list().size(); i++) {
                // Each extra service contact is marked isstore "1" before it is added after the
                // store entry.
                response.getBody().getStoreInfo().getCustom_list().get(i).setIsstore("1");
                customBeanList.add(response.getBody().getStoreInfo().getCustom_list().get(i));
            }
        }
    }


    /**
     * 收到代金券钱包刷新的通知，重新请求订单数据
     *
     * @param response
     */
    @Subscriber(tag = "tag_refresh_voucher_wallet")
    private void refreshRecharge(String response) {
        // Reprices with the current smid, falling back to the launch smid before one is known.
        requestData(!AppTools.isEmptyString(smid) ? smid : originalSmid);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == topBar.getIv_left().getId()) {
            finish();
        } else if (v.getId() == R.id.layout_address) {
            // The picker receives the store id, the store coordinates when both are set, the send
            // range and the current sid, so it can offer addresses in range. The result returns to
            // onActivityResult under ADD_ADDRESS.
            Intent intent = new Intent(this, TakeDeliveryManageAddressActivity.class);
            intent.putExtra("tag", 2);//订单页面
            intent.putExtra("storeId", storeId);
            intent.putExtra("isdefault", true);//跳转配送范围内的收货地址
            if (!AppTools.isEmptyString(latitude) && !AppTools.isEmptyString(longitude)) {
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);

            }
            if (!AppTools.isEmptyString(deliveryDistance)) {
                intent.putExtra("deliveryDistance", deliveryDistance);
            }
            if (!TextUtils.isEmpty(sid)) {
                intent.putExtra("sid", sid);
            }
            startActivityForResult(intent, ADD_ADDRESS);
        } else if (v.getId() == R.id.ll_no_address) {
            // Same launch as the address block, but without a sid, since no address is set yet.
            Intent intent = new Intent(this, TakeDeliveryManageAddressActivity.class);
            intent.putExtra("tag", 2);//订单页面
            intent.putExtra("storeId", storeId);
            intent.putExtra("isdefault", true);//跳转配送范围内的收货地址
            if (!AppTools.isEmptyString(latitude) && !AppTools.isEmptyString(longitude)) {
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
            }
            if (!AppTools.isEmptyString(deliveryDistance)) {
                intent.putExtra("deliveryDistance", deliveryDistance);
            }
            startActivityForResult(intent, ADD_ADDRESS);
        } else if (v.getId() == R.id.iv_message) { // 联系客服
            // One contact opens chat with the store's s_userid directly, more than one shows a
            // chooser, and none does nothing. Both branches need a loaded response.
            if (customBeanList != null && customBeanList.size() == 1) {
                if (confirmOrderResponse != null && !"".equals(confirmOrderResponse.getBody().getStoreInfo().getStoreid())) {
                    customIM(confirmOrderResponse.getBody().getStoreInfo().getS_userid(),
                            confirmOrderResponse.getBody().getStoreInfo().getShortname(), 1);
                }
            } else if (customBeanList != null && customBeanList.size() > 1) {
                if (confirmOrderResponse != null && !"".equals(confirmOrderResponse.getBody().getStoreInfo().getStoreid())) {
                    new WoLianCustomerSelDialog(this, customBeanList, null).show();
                }
            }
        } else if (v.getId() == R.id.iv_callPhone) { // 打电话
            // The phone list is filled from contact_list or the telephone field; when both are
            // empty, a toast reports that no phone is set.
            if (numList.size() > 0) {
                DialogUtil.showCallDailog(this, numList);
            } else {
                AppTools.showToast(getApplicationContext(), "该店铺没有设置电话");
            }
        } else if (v.getId() == R.id.tv_recharge_cash) { // 充值代金券
            toVouchersRechargeActivity();
        } else if (v.getId() == R.id.tv_evaluate_order) { // 提交订单
            String etRemarkStr = etRefundExplain.getText().toString().trim();
            // Delivery orders require a sid; pick-up orders skip this check.
            if ((!isEatInOrder) && TextUtils.isEmpty(sid)) {
                AppTools.showToast(getApplicationContext(), "请选择收货地址");
            } else {
                if (confirmOrderResponse == null) {
                    showToast("请刷新订单");
                } else {
                    if (!AppTools.isEmptyString(goodsJson)) {
                        // The first submission with a balance below the cap shows the recharge
                        // prompt instead. Either of its buttons clears isFirstShow, so the next
                        // tap places the order.
                        if (isFirstShow && !AppTools.isEmptyString(couponBalance) && !AppTools.isEmptyString(couponAmount)
                                && Double.parseDouble(couponBalance) < Double.parseDouble(couponAmount)) {
                            showRechargeCouponDialog();
                        } else {
                            //使用抵扣后的总金额
                            ConfirmTakeAwayOrder(goodsJson, couponDeductionAmount, etRemarkStr);
                        }

                    } else {
                        showToast("请刷新订单");
                    }
                }
            }
        }
    }

    /**
     * 查询店铺是否在营业时间
     *
     * @param remark
     */
    private void getIsSupportBusinessTime(String remark) {
        // Status "0" proceeds like a normal submission. Status "1" shows the closed-shop notice
        // once when nextBusinessTime is present, and later calls proceed. Other statuses and
        // unsuccessful responses do nothing.
        TakeawayApi.getIsSupportBusinessTime("0", storeId, new BaseMetaCallBack<IsSupportBusinessTimeResponse>() {
            @Override
            public void onSuccess(IsSupportBusinessTimeResponse response, int id) {
                if (response != null && response.isSuccess()) {
                    IsSupportBusinessTimeResponse.BodyBean bean = response.body;
                    if (bean != null && !StringUtil.isEmpty(bean.status)) {
                        if (bean.status.equals("0")) {
                            if (isFirstShow && Double.parseDouble(couponBalance) < Double.parseDouble(couponAmount)) {
                                showRechargeCouponDialog();
                            } else {
                                ConfirmTakeAwayOrder(goodsJson, couponDeductionAmount, remark);
                            }
                        } else if (bean.status.equals("1")) {
                            //打烊状态，首次先提示打烊
                            if (isShopClosed == 0) {
                                // If nextBusinessTime is empty, nothing is shown and the flag
                                // stays 0, so the next call checks again.
                                if (!StringUtil.isEmpty(bean.nextBusinessTime)) {
                                    isShopClosed = 1;
                                    showShopClosedTipDialog(bean.nextBusinessTime, remark);
                                }
                            } else {
                                if (isFirstShow && Double.parseDouble(couponBalance) < Double.parseDouble(couponAmount)) {
                                    showRechargeCouponDialog();
                                } else {
                                    ConfirmTakeAwayOrder(goodsJson, couponDeductionAmount, remark);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int errcode, String message, int id) {
                showToast(message);
            }
        }, "getIsSupportBusinessTime");
    }


    /**
     * 显示打烊的提示
     */
    private void showShopClosedTipDialog(String leftTime, String remark) {
        // The left button leaves the screen. The right button continues with the same
        // recharge-prompt check that submission uses.
        shopClosedTipDialog = new MBaseSimpleDialog(this, "", "客官，店铺打烊了，如您下单，商家需要"
                + leftTime + "开始营业才能给您送货哦！", "我明天再来", "继续提交");
        shopClosedTipDialog.getLeftBtn().setTextColor(getResources().getColor(R.color.color_666666));
        if (!shopClosedTipDialog.isShowing()) {
            shopClosedTipDialog.show();
        }
        // The listener is attached after show; it is only used when a button is pressed, so
        // attaching it afterwards still handles the first press.
        shopClosedTipDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog mDialog) {
                finish();
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog mDialog) {
                if (isFirstShow && Double.parseDouble(couponBalance) < Double.parseDouble(couponAmount)) {
                    showRechargeCouponDialog();
                } else {
                    ConfirmTakeAwayOrder(goodsJson, couponDeductionAmount, remark);
                }
            }
        });
    }

    /**
     * 跳转充值代金券界面
     */
    private void toVouchersRechargeActivity() {
        Intent intent = new Intent();
        intent.setClass(this, VouchersRechargeActivity.class);
        // Request code 100 is matched in onActivityResult, which posts a wallet refresh event on
        // success.
        startActivityForResult(intent, 100);
    }


    /**
     * 显示代金券充值提示
     */
    private void showRechargeCouponDialog() {
        // A new dialog is built on each call, so repeated calls create separate instances.
        MBaseSimpleDialog rechargeCouponDialog = new MBaseSimpleDialog(this, "温馨提示",
                rechargeCouponText, "不享受优惠了", "充值代金券");
        rechargeCouponDialog.getMessageTextView().setGravity(Gravity.LEFT);
        rechargeCouponDialog.getTitleTextView().setGravity(Gravity.CENTER);
        rechargeCouponDialog.getRightBtn().setTextColor(getResources().getColor(R.color.color_ff3c29));
        rechargeCouponDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog mDialog) {
                // Declining still clears isFirstShow, so the next submission goes straight to
                // placing the order with the current deduction.
                isFirstShow = false;
                mDialog.dismiss();
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog mDialog) {
                isFirstShow = false;
                // The recharge screen opens with request code 100; the deduction shown here is not
                // updated until a new pricing response arrives.
                toVouchersRechargeActivity();
                mDialog.dismiss();
            }
        });
        // Outside taps are ignored but back can cancel. Cancelling that way leaves isFirstShow
        // true, so the prompt returns on the next submission.
        rechargeCouponDialog.setCanceledOnTouchOutsides(false);
        rechargeCouponDialog.setCancelable(true);
        if (!rechargeCouponDialog.isShowing()) {
            rechargeCouponDialog.show();
        }
    }

    /**
     * 显示提示弹窗，点击继续加购时关闭本页面
     */
    private void showTipsDialog(String message) {
        // Used for code 804 from both pricing and submission; the right button closes this screen.
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(this, "温馨提示",
                message, "取消", "继续加购");
        dialog.getMessageTextView().setGravity(Gravity.CENTER);
        dialog.getTitleTextView().setGravity(Gravity.CENTER);
        dialog.getRightBtn().setTextColor(getResources().getColor(R.color.color_ff3c29));
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog mDialog) {
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog mDialog) {
                finish();
                mDialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutsides(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the closed-shop dialog so it is not left attached to the window of a destroyed
        // activity.
        if (shopClosedTipDialog != null && shopClosedTipDialog.isShowing()) {
            shopClosedTipDialog.dismiss();
        }
    }

    /**
     * 点击客服按钮跳转到沃聊界面
     *
     * @param s_userid
     * @param storename
     * @param storetype
     */
    private void customIM(String s_userid, String storename, int storetype) {
        // Opens chat with the given user id and store type through ChatToolsNew.
        ChatToolsNew.toWoXin(this, s_userid, storetype);
    }


    private void ConfirmTakeAwayOrder(String goodsJson, String couponDeductionAmount, String etRemarkStr) {
        // The loading dialog is closed in both callbacks below.
        showLoadingDialog(true);
        String androidId = DeviceUtils.getAndroidId(this);
        String sNum = DeviceUtils.getSerialNumber(this);
        String imei = DeviceUtils.getIMEI(this);
        String mac = DeviceUtils.getLocalMac(this);
        String deviceId = DeviceUtils.getDeviceId(this);
        String installId = DeviceUtils.getInstallionId(this);

        // Places the order with the current sid and smid, the passed deduction and the trimmed
        // remark, together with the same device identifiers as the pricing call.
        TakeawayApi.addOrderApi(couponDeductionAmount, goodsJson, sid, smid, storeId, AppTools.getReleaseFunctionUserId(), etRemarkStr,
                androidId, deviceId, sNum, imei, mac, "a", installId,
                new BaseMetaCallBack<AddTakeawayOderResponse>() {

                    @Override
                    public void onSuccess(AddTakeawayOderResponse response, int id) {
                        showLoadingDialog(false);
                        // An unsuccessful response or one with no body only closes the loading
                        // dialog; the cart and the screen are kept.
                        if (response != null && response.isSuccess() && response.body != null) {
                            ToH5PayParameterBean toh5Bean = new ToH5PayParameterBean();
                            toh5Bean.setTradeNo(response.body.tradeNo);
                            toh5Bean.setAmount(response.body.amount);
                            toh5Bean.setGoodsName(response.body.subject);
                            toh5Bean.setUserType(response.body.userType);
                            toh5Bean.setUserId(response.body.userId);
                            toh5Bean.setBizType(response.body.bizType);
                            toh5Bean.setNotifyUrl(response.body.notifyUrl);
                            toh5Bean.setOrigin(response.body.origin);
                            toh5Bean.setOrderTime(response.body.orderTime);
                            // Pick-up orders are marked with order code type "2" for the checkout.
                            if (String.valueOf(1003).equals(smid)) {
                                toh5Bean.setOrderCodeType("2");
                            }
                            // Opens the payment checkout with the trade number and the parameters
                            // built above.
                            LLPayCheckstandActivity.intoIntent1(TakeAwayConfirmOrderActivity.this, response.body.tradeNo, toh5Bean, 2, "", "", "");
                            // The cart is cleared and the completion event posted only after the
                            // checkout is launched, so a failed submission leaves the cart intact.
                            TakeAwayShopCartCache.clear(storeId);
                            EventBus.getDefault().post(true, "tags_takeaway_complete_buy_good");
                            //这里页面结束 不让跳转详情
                            finish();
                        }
                    }

                    @Override
                    public void onError(int errcode, String message, int id) {
                        showLoadingDialog(false);
                        // Code 804 shows the tips dialog, whose right button closes this screen;
                        // other errors show a toast.
                        if (errcode == 804) {
                            showTipsDialog(message);
                        } else {
                            showToast(message);
                        }
                    }
                }, tag);
    }


    /**
     * 从地址管理返回的收获地址信息，需要实时更新订单信息：收货人名称、店铺地址、配送费、商品优惠、实际支付
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 100) {
            // After a successful recharge, posts an empty string on the "tag_refresh_wallet" event
            // tag.
            EventBus.getDefault().post("", "tag_refresh_wallet");
        } else if (resultCode == RESULT_OK && requestCode == ADD_ADDRESS) {
            // Shows the picked address at once, then reprices, since fees and promotions can
            // depend on it.
            AddressBean bean = (AddressBean) data.getSerializableExtra("addressBean");
            if (bean != null) {
                llNoAddress.setVisibility(View.GONE);
                layoutAddress.setVisibility(View.VISIBLE);
                rlSendTime.setVisibility(View.VISIBLE);
                sid = bean.getSid();
                receiveAddrId = bean.getSid(); //直接获取不需要另外通过接口获取收货地址
                tvReceiver.setText(bean.getConsignee());
                tvReceiverPhone.setText(bean.getTel());
                tvReceiverAddress.setText(bean.getAddr());
                // Same salutation mapping as setValue: "0" and "1" map to the two salutations,
                // anything else to the not-filled text.
                if (bean.getConsignee_sex().equals("0")) {
                    tvReceiverSex.setText("先生");
                } else if (bean.getConsignee_sex().equals("1")) {
                    tvReceiverSex.setText("女士");
                } else {
                    tvReceiverSex.setText("未填");
                }

                // The current smid is kept so the reprice stays in the delivery mode the user
                // selected.
                requestData(!AppTools.isEmptyString(smid) ? smid : originalSmid);
            } else {
                // A null bean shows the no-address prompt; sid keeps its previous value.
                llNoAddress.setVisibility(View.VISIBLE);
                layoutAddress.setVisibility(View.GONE);
                rlSendTime.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (sendByExpressButton.getId() == checkedId) {
            // Express: smid is taken from the button tag that setValue set.
            smid = (String) sendByExpressButton.getTag();
            isEatInOrder = false;
            eatInOrderLayout.setVisibility(View.GONE);
            takeOutAddressLayout.setVisibility(View.VISIBLE);
            rlDispatchCost.setVisibility(View.VISIBLE);
            // Reprices only when a response exists and the new smid differs from the one it was
            // priced with. The checks setValue makes for the response's own mode therefore trigger
            // no extra request.
            if (confirmOrderResponse != null && !AppTools.isEmptyString(confirmOrderResponse.getBody().smid)) {
                if (!AppTools.isEmptyString(smid) && !smid.equals(confirmOrderResponse.getBody().smid)) {
                    requestData(smid);
                }
            }
        } else {
            // Pick-up uses the fixed smid 1003, hides the address block and dispatch cost, and
            // allows submitting without a sid.
            smid = "1003";
            isEatInOrder = true;
            eatInOrderLayout.setVisibility(View.VISIBLE);
            takeOutAddressLayout.setVisibility(View.GONE);
            rlDispatchCost.setVisibility(View.GONE);
            if (confirmOrderResponse != null && !AppTools.isEmptyString(confirmOrderResponse.getBody().smid)) {
                if (!AppTools.isEmptyString(smid) && !smid.equals(confirmOrderResponse.getBody().smid)) {
                    requestData(smid);
                }
            }
        }
    }
}
