/*
 * Shows a single-store order confirmation screen, prices the order and submits it. initData reads
 * the goods, store, spec and quantity values from the launching Intent and calls loadOrderInfoApi;
 * its response fills mOrderInfo and the adapter, and setControlValue then lays out the invoice,
 * address, shipping and voucher views and calls getMoney. getMoney asks the server for promotional
 * prices, and setMoney turns each reply into the payable total. Coupon, voucher, invoice and
 * shipping choices live in fields that both setMoney and addOrderApi read, so every handler that
 * changes one re-runs the pricing. Address changes come back through request code 87 and reload
 * the order; submitting hands a payment payload to the checkout screen.
 */
package com.normelin.royal.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.adapter.OrderConfirmationAdapter;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.DeliveryAddress.AddNewDeliveryAddressActivity;
import com.normelin.ui.dialogs.SendWayDialog;
import com.normelin.ui.dialogs.WoLianCustomerSelDialog;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.store.vip.manager.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.areas.AddressBean;
import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.bean.order.php.AddOrderResponse;
import com.alrevex.bean.order.php.ConfirmOrderResponse;
import com.alrevex.bean.shopcart.GoodBuyNumBean;
import com.alrevex.bean.shops.OrderUserCouponListBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.HtmlUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

/**
 * 确认订单
 */
public class OrderConfirmationActivity extends MBaseActivity implements View.OnClickListener,
        OrderConfirmationAdapter.OnChangeBuyNumListener, SendWayDialog.OnSelectSendWayListener, DialogUtil.IVipListener<OrderUserCouponListBean.BodyBean> {

    /**
     * Shipping-method id for self pickup. When smid equals it, the address block is hidden, the
     * address checks are skipped on submit, and the payment bean gets order code type "2".
     */
    public static final String PHP_SELFGET = "25";//上门自提配送方式id
    private LinearLayout layout_address;//收货地址layout
    private ListViewInScrollView lv_goods;//商品列表

    /**************收货地址**************/
    private TextView tv_receiver;//收货人
    private TextView tv_receiverPhone;//收货人电话
    private TextView tv_receiverAddress;//收货人地址
    /************卖家信息***************/
    private ImageView iv_storeLogo;//卖家头像
    private TextView tv_storeName;//店铺名称
    private ImageView iv_callPhone;//拨打电话
    private ImageView iv_message;//发送消息
    /************商品详情***************/
    private TextView tv_countGoodsNumber;//共多少件商品
    public TextView tv_sendWay;//配送方式
    /************发票信息*****************/
    private ImageView iv_fapiaoYes;//是否开票——是
    private ImageView iv_fapiaoNo;//是否开票——否
    private TextView tv_fapiaoMoney;//发票金额
    /************留言**********************/
    private EditText et_giveSellerMessage; //填写留言
    private EditText et_invoiceTitle; //填写发票抬头
    /***********提交订单******************/
    private TextView tv_needToPayMoney;//需支付金额
    private TextView tv_giveOrderNow;//立即下单
    //快递配送
    private LinearLayout mAllAddressLayout;
    private ImageView iv_setAddress;//设置默认地址图标
    //店铺优惠
    private TextView mTvStoreCoupon;
    private RadioButton mRadioBtnVoucher;
    private RadioButton mRadioBtnCoupon;
    private LinearLayout mLayoutVoucher;
    private TextView mTvShowVoucher;

    private TextView tv_welfare;//公益金额
    private LinearLayout ll_welfare;// 公益布局
    //公益基金、扶贫基金
    private String CharityFund;
    private String PovertyAlleviation;
    //扶贫、公益转换成double类型后的钱
    private double welfare;// 总公益基金数
    private double welfareCharityFundMoney;// 公益基金
    private double welfarePovertyAlleviationMoney;// 扶贫基金


    private OrderConfirmationAdapter adapter;
    private List<OrderUserCouponListBean.BodyBean> mCouponList; //优惠券列表

    private String message = "";// 卖家留言
    private String goodsid = "";
    private String storeid = "";
    private String rebate_code = "";// 推荐人帐号
    private int goodsTotal = 0; // 商品总个数
    private String com_specivalue_id = "";
    private int buyNumber = 1;
    /**
     * Latest body of the confirm-order response. Most code reads only storeInfoList.get(0), so
     * only the first store is ever shown, priced or used for shipping.
     */
    private ConfirmOrderResponse.Body mOrderInfo;
    private boolean mIsNeedInvoice = false; //是否需要发票
    /**
     * Becomes true once the user picks a shipping method. From then on setControlValue stops
     * overwriting tv_sendWay, senfWayMoney and smid with server defaults, even after a reload.
     */
    private boolean isChangeDelivery = false; //是否更改配送方式

    /**
     * Shipping fee, added to the total after discounts in setMoney. It comes from the server
     * defaults in setControlValue or from onSelectSendWay.
     */
    private double senfWayMoney = 0.00; //配送方式价格

    /**
     * Id of the chosen shipping method, sent as "smid". While it is empty, submitting only shows a
     * prompt to choose a shipping method.
     */
    private String smid = "";
    private List<ConfirmOrderResponse.Shipping> goodsShippingList;
    /**
     * Address id, sent as "sid" by both the confirm and add-order requests. It is filled from the
     * response address or from the address screens, and cleared when they return no address.
     */
    private String receiverAddressId = "";

    /**
     * Customer-service contacts of the first store, refilled on every load. With more than one
     * entry, the message icon opens a picker instead of a direct chat.
     */
    private List<WoLianCustomBean> customBeanList = new ArrayList();

    private Dialog myDialog;
    private double fapiaoMoney;//发票金额

    private double memberMoney; //优惠后剩余的钱
    /**
     * Always prints two decimals and at least one integer digit. For example, 12.5 prints as
     * "12.50" and 0.456 as "0.46".
     */
    private DecimalFormat df = new DecimalFormat("##########0.00");

    /**
     * Coupon state set by selectVipLable and reset by onChangeBuyNumListener. mCouponType chooses
     * which relation-id key addOrderApi sends. mCurrCouponId and mCurrCouponType are passed back
     * to the picker dialog so it can mark the current choice.
     */
    private double mCurrCouponMoney; //满减券金额
    private int mCurrCouponId = -1; // 满减券id
    private int mCurrUserCouponId = -1; //用户满减券关系ID
    private int mCouponType = -1; //线上优惠卷类型  1满减券，2优惠券
    /**
     * Which discount setMoney applies: 1 subtracts mCurrCouponMoney, 2 subtracts
     * systemVouchersPoints, and -1 applies nothing. The coupon and voucher handlers each clear the
     * other radio, so at most one discount is active.
     */
    private int mPayCouponType = -1; // 支付优惠券类型 1满减券，2代金券，-1不用优惠
    private double systemVouchersPoints = 0; //所减代金券的积分和价格
    private String mCurrCouponType; //券类型 满减券和优惠券   与服务器无关，界面显示

    /**
     * 初始化界面
     **/
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        // initView must run before initData, because the order request started in initData writes
        // into the views when its response arrives.
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_order);
        initView();
        initData();
    }

    /**
     * Binds the views and click listeners, shows the welfare donation row when the Intent carries
     * amounts, and caps the invoice title at 100 characters.
     */
    private void initView() {
        this.setTitle("确认订单");
        layout_address = (LinearLayout) findViewById(R.id.layout_address);
        layout_address.setOnClickListener(this);

        mAllAddressLayout = (LinearLayout) findViewById(R.id.address_layout);

        lv_goods = (ListViewInScrollView) findViewById(R.id.lv_goods);
        tv_receiver = (TextView) findViewById(R.id.tv_receiver);
        tv_receiverPhone = (TextView) findViewById(R.id.tv_receiverPhone);
        tv_receiverAddress = (TextView) findViewById(R.id.tv_receiverAddress);
        iv_storeLogo = (ImageView) findViewById(R.id.iv_storeLogo);
        tv_storeName = (TextView) findViewById(R.id.tv_storeName);
        iv_callPhone = (ImageView) findViewById(R.id.iv_callPhone);
        iv_callPhone.setOnClickListener(this);
        iv_message = (ImageView) findViewById(R.id.iv_message);
        iv_message.setOnClickListener(this);

        tv_countGoodsNumber = (TextView) findViewById(R.id.tv_countGoodsNumber);
        tv_sendWay = (TextView) findViewById(R.id.tv_sendWay);
        tv_sendWay.setOnClickListener(this);
        iv_fapiaoYes = (ImageView) findViewById(R.id.iv_fapiaoYes);
        iv_fapiaoYes.setOnClickListener(this);
        iv_fapiaoNo = (ImageView) findViewById(R.id.iv_fapiaoNo);
        iv_fapiaoNo.setOnClickListener(this);
        tv_fapiaoMoney = (TextView) findViewById(R.id.tv_fapiaoMoney);
        et_giveSellerMessage = (EditText) findViewById(R.id.et_giveSellerMessage);
        et_invoiceTitle = (EditText) findViewById(R.id.et_invoiceTitle);
        tv_needToPayMoney = (TextView) findViewById(R.id.tv_needToPayMoney);

        tv_giveOrderNow = (TextView) findViewById(R.id.tv_giveOrderNow);
        tv_giveOrderNow.setOnClickListener(this);

        iv_setAddress = (ImageView) findViewById(R.id.iv_setAddress);
        iv_setAddress.setOnClickListener(this);
        tv_welfare = (TextView) findViewById(R.id.tv_welfare);
        ll_welfare = (LinearLayout) findViewById(R.id.ll_welfare);

        //得到订单的公益基金、扶贫基金
        PovertyAlleviation = getIntent().getStringExtra("PovertyAlleviation");
        CharityFund = getIntent().getStringExtra("CharityFund");

        if (PovertyAlleviation == null && CharityFund == null) {
            ll_welfare.setVisibility(View.GONE);
        } else {
            //本界面设置
            ll_welfare.setVisibility(View.VISIBLE);
            welfareCharityFundMoney = Double.parseDouble(CharityFund);
            welfarePovertyAlleviationMoney = Double.parseDouble(PovertyAlleviation);
            welfare = BigDecimal.valueOf(welfareCharityFundMoney).add(BigDecimal.valueOf(welfarePovertyAlleviationMoney)).doubleValue();
            tv_welfare.setText("成交后卖家将捐赠" + welfare + "元给公益。");
        }

        et_invoiceTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                int maxLen = 100;
                // When typing or pasting goes past 100 characters, the text is cut to the first
                // 100 and the cursor moves to the end. setText calls back into this method, but
                // the shorter text fails the length check, so it does not loop.
                if (str.length() > maxLen) { //超过最大长度时截取前maxLen个字符
                    String newStr = str.substring(0, maxLen);
                    et_invoiceTitle.setText(newStr);
                    et_invoiceTitle.setSelection(newStr.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mTvStoreCoupon = (TextView) findViewById(R.id.tv_storeCoupon);
        mRadioBtnVoucher = (RadioButton) findViewById(R.id.radioBtn_voucher);
        mRadioBtnCoupon = (RadioButton) findViewById(R.id.radioBtn_coupon);
        mLayoutVoucher = (LinearLayout) findViewById(R.id.layout_voucher);
        mTvShowVoucher = (TextView) findViewById(R.id.tv_showVoucher);
        // The voucher amount row stays hidden until the voucher radio actually applies a discount.
        mLayoutVoucher.setVisibility(View.GONE);

        mRadioBtnCoupon.setOnClickListener(this);
        mRadioBtnVoucher.setOnClickListener(this);
    }

    private void initData() {
        // The quantity defaults to 1 when the Intent carries none. It is sent as "nums" on load
        // and as "number" on submit.
        buyNumber = getIntent().getIntExtra("buyNumber", 1);
        com_specivalue_id = getIntent().getStringExtra("com_specivalue_id");
        goodsid = getIntent().getStringExtra("goodsid");
        storeid = getIntent().getStringExtra("storeid");
        rebate_code = getIntent().getStringExtra("rebate_code");

        adapter = new OrderConfirmationAdapter(this);
        // The listener is attached before the first load, so quantity changes in the list always
        // reach onChangeBuyNumListener.
        adapter.setOnChangeBuyNumListener(this);
        lv_goods.setAdapter(adapter);
        loadOrderInfoApi();
    }

    /**
     * 初始化优惠信息
     */
    private void initPreferInformation() {
        // Asks for the coupons usable on the current subtotal. The subtotal is the unit price
        // times the quantity of the first listed item; for example, 49.9 × 2 is sent as "99.8". It
        // is "0.0" when the list is empty.
        showMBaseWaitDialog();
        double totalMoney = 0;
        if (getThisGood() != null) {//满减券
            totalMoney = getThisGood().unitPrice * getThisGood().number;
        }
        VipManagerApi.listUserCoupons(storeid, AppTools.getLoginId(), goodsid, String.valueOf(totalMoney), new BaseMetaCallBack<OrderUserCouponListBean>() {
            @Override
            public void onSuccess(OrderUserCouponListBean response, int id) {
                // Skips UI work if the screen is closing when the reply arrives.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                if (response != null && response.isSuccess() && response.getBody() != null) {
                    List<OrderUserCouponListBean.BodyBean> couponList = response.getBody();
                    // A non-empty list enables the store-coupon entry. An empty list disables it
                    // but keeps any earlier mCouponList. A failed reply changes nothing on screen.
                    if (couponList != null && couponList.size() > 0) {//有优惠券
                        mCouponList = couponList;
                        mTvStoreCoupon.setText("请选择店铺优惠");
                        mTvStoreCoupon.setTextColor(getResources().getColor(R.color.textcolor));
                        mTvStoreCoupon.setEnabled(true);
                    } else {
                        mTvStoreCoupon.setText("无可用");
                        mTvStoreCoupon.setTextColor(getResources().getColor(R.color.textcolor3));
                        mTvStoreCoupon.setEnabled(false);
                    }
                }
            }

            @Override
            public void onError(int code, String message, int id) {
                closeMBaseWaitDialog();
                showToast(message);
            }
        });
    }

    // xml配置值
    public void setControlValue(boolean isRefreshAddress) {
        // Refreshes the screen from mOrderInfo and the current choices, then reprices.
        // isRefreshAddress is true only after a server load, so invoice or shipping taps do not
        // overwrite the receiver fields.
        String invoiceTag = "";
        if (getThisGood() != null && getThisGood().isCanInvoice()) { //是否可以开发票
            iv_fapiaoYes.setVisibility(View.VISIBLE);
            int invoiceRate = 0; //发票税率
            if (mOrderInfo != null && mOrderInfo.storeInfoList != null && mOrderInfo.storeInfoList.size() > 0
                    && mOrderInfo.storeInfoList.get(0) != null) {
                // Turns the fractional invoice rate into a whole percent by truncation. For
                // example, 0.065 × 100 = 6.5, which shows as "6%".
                invoiceRate = (int) (mOrderInfo.storeInfoList.get(0).invoiceRate * 100);
            }

            invoiceTag = "(该店铺提供发票，需要额外支付" + invoiceRate + "%的税率)";
            ((TextView) this.findViewById(R.id.tv_invoiceTag)).setText(invoiceTag);
        } else {
            iv_fapiaoYes.setVisibility(View.GONE);
            invoiceTag = "(该店铺不提供发票)";
            ((TextView) this.findViewById(R.id.tv_invoiceTag)).setText(invoiceTag);
        }


        if (mOrderInfo != null && mOrderInfo.address != null) {
            if (isRefreshAddress) {
                tv_receiver.setText(mOrderInfo.address.getConsignee());
                tv_receiverPhone.setText(mOrderInfo.address.getTel());
                tv_receiverAddress.setText(mOrderInfo.address.getAddr());
            }

            if (mOrderInfo.storeInfoList != null) {
                // Takes the logo and name from the first store; the store name may contain HTML,
                // which HtmlUtil renders.
                ImageLoader.getInstance().displayImage(mOrderInfo.storeInfoList.get(0).logo, iv_storeLogo, ImageLoaderConfig.initDisplayOptions(3));
                HtmlUtil.setTextWithHtml(tv_storeName, mOrderInfo.storeInfoList.get(0).storeName);
            }
        }
        // 设置配送方式
        if (!isChangeDelivery) {
            if (goodsShippingList != null && goodsShippingList.size() > 0
                    && goodsShippingList.get(0) != null) {
                // The label and fee come from the store-level explanation and amount, while the id
                // comes from the goods' first shipping entry.
                tv_sendWay.setText(mOrderInfo.storeInfoList.get(0).shippingExplain);
                senfWayMoney = mOrderInfo.storeInfoList.get(0).shipAmount;
                smid = goodsShippingList.get(0).smid;
            } else if (mOrderInfo.storeInfoList.get(0).dedaultShipping != null
                    && !TextUtils.isEmpty(mOrderInfo.storeInfoList.get(0).dedaultShipping.shippingName)) {
                // The fee is a double concatenated as text. For example, a fare of 10 shows as
                // "¥10.0" after the name.
                tv_sendWay.setText(mOrderInfo.storeInfoList.get(0).dedaultShipping.shippingName
                        + " \u00A5" + mOrderInfo.storeInfoList.get(0).dedaultShipping.fare);
                senfWayMoney = mOrderInfo.storeInfoList.get(0).dedaultShipping.fare;
                smid = mOrderInfo.storeInfoList.get(0).dedaultShipping.smid;
            } else {
                tv_sendWay.setText("请选择配送方式");
            }
        }

        tv_fapiaoMoney.setText("\u00A5" + String.format("%.2f", fapiaoMoney));

        double showVoucher = 0;
        // Re-checks a voucher that is already chosen against the user's current points. For
        // example, with maxPointsFare 20 and userPoints 15, the voucher is cleared and
        // mPayCouponType falls back to -1, so setMoney ignores the stored points.
        if (mRadioBtnVoucher.isChecked()) {
            systemVouchersPoints = mOrderInfo.storeInfoList.get(0).maxPointsFare;
            if (mOrderInfo.userPoints >= systemVouchersPoints) {
                showVoucher = systemVouchersPoints;
            } else {//积分小于系统代金券金额
                mRadioBtnVoucher.setSelected(false);
                mRadioBtnVoucher.setChecked(false);
                mLayoutVoucher.setVisibility(View.GONE);
                mPayCouponType = -1;
            }

            mTvShowVoucher.setText("-\u00A5 " + String.format("%.2f", showVoucher));
        }

        if (mIsNeedInvoice) {
            this.findViewById(R.id.ll_invoiceInfo).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.ll_invoiceInfo).setVisibility(View.GONE);
        }

        // A saved address marked for upgrade brings up the re-confirm dialog on every refresh
        // until a new address replaces it.
        if (mOrderInfo != null && mOrderInfo.address != null && mOrderInfo.address.getIs_upgrade() == 1) {
            showMyDialog();
        }
        // Self pickup needs no delivery address, so the whole address block is hidden for it.
        if (PHP_SELFGET.equals(smid)) {
            mAllAddressLayout.setVisibility(View.GONE);
        } else {
            mAllAddressLayout.setVisibility(View.VISIBLE);
        }

        // Repricing comes last, so the total uses the shipping fee, invoice flag and discount set
        // above.
        getMoney();

    }

    /**
     * 初始化金额
     */
    public void getMoney() {
        moneyAll = 0;
        for (int i = 0; i < adapter.mList.size(); i++) {
            ConfirmOrderResponse.Goods goods = adapter.mList.get(i);
            Log.d("goods===:", "getMoney: " + goods.toString());
            promotionGoodBuyNum(goods);
        }

    }

    /**
     * 获取促销价格,限时抢购价格，阶梯团购价格
     */
    private void promotionGoodBuyNum(final ConfirmOrderResponse.Goods goods) {
        // The quantity sent is the screen's buyNumber, not the item's own number, and the spec id
        // is sent as an empty string.
        Map<String, String> map = new HashMap();
        map.put("userid", AppTools.getLoginId());
        map.put("storeid", storeid);
        map.put("goodsid", goods.goodsId);
        map.put("num", "" + buyNumber);
        map.put("com_specivalue_id", "");
        map.put("ver", "" + Constants_Register.VersionCode);
        map.put("dvt", "2");
        Util.generateKey(map);

        OkHttpClientManager.postAsyn(ConstantsShopping.promotionGoodBuyNum, new OkHttpClientManager.ResultCallback<GoodBuyNumBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // On a transport failure, the item is priced at its plain unit price because a
                // null body is passed.
                setMoney(goods, null);
            }

            @Override
            public void onResponse(GoodBuyNumBean response) {
                // Meta codes 200 and 201 both carry a usable body. Any other code, like a
                // transport error, prices the item at its unit price.
                if (response != null) {
                    GoodBuyNumBean.BodyBean bodyBean = null;
                    if (response.getMeta().getCode() == 200) {
                        bodyBean = response.getBody();

                    }
                    if (response.getMeta().getCode() == 201) {
                        bodyBean = response.getBody();
                    }
                    // Only reached for a non-null reply; a null reply leaves the previous total on
                    // screen.
                    setMoney(goods, bodyBean);
                }
            }
        }, map);

    }

    /**
     * The running payable amount and unit count. setMoney resets both on every call.
     */
    double moneyAll = 0;
    int acount = 0;

    /**
     * 设置金额显示
     */
    private void setMoney(ConfirmOrderResponse.Goods goods, GoodBuyNumBean.BodyBean bodyBean) {
        acount = 0;
        moneyAll = 0;
        // The item's quantity is also kept in goodsTotal, which submit copies into buyNumber.
        goodsTotal = goods.number;
        tv_countGoodsNumber.setText(String.valueOf(goodsTotal));// 商品总个数
        int num = goods.number;

        //设置限时抢购，阶梯团购价格
        int promNumber = bodyBean != null ? bodyBean.getPromNumber() : 0;
        double promPrice = bodyBean != null ? bodyBean.getPromPrice() : 0;
        double price = bodyBean != null ? bodyBean.getPrice() : goods.unitPrice;
        moneyAll += promPrice * promNumber; //抢购的价格
        int priceNum = num - promNumber;
        if (priceNum > 0) {
            moneyAll += price * priceNum; //正常价格
        }

        // The invoice fee is always based on unit price × quantity, not on the promotional or
        // discounted amount. It is computed even when no invoice is wanted, so the fee label can
        // show it.
        fapiaoMoney = (goods.unitPrice * goods.number) * mOrderInfo.storeInfoList.get(0).invoiceRate;
        if (mIsNeedInvoice) {
            moneyAll += fapiaoMoney;
        }

        if (mPayCouponType == 1) {//满减券
            moneyAll -= mCurrCouponMoney;
        } else if (mPayCouponType == 2) {
            moneyAll -= systemVouchersPoints;
        }

        // Shipping is added after the discount, so coupons and vouchers never reduce the shipping
        // fee.
        moneyAll += senfWayMoney; // 配送方式价格
        acount += num;
        tv_needToPayMoney.setText(df.format(moneyAll));
    }


    /**
     * 加载订单信息
     *
     */
    private void loadOrderInfoApi() {
        showMBaseWaitDialog();
        // Fetches the order preview. The "sid" key is left out until an address id is known.
        Map<String, String> map = new LinkedHashMap();
        map.put("userid", AppTools.getLoginId());
        map.put("storeid", storeid);
        map.put("goodsid", goodsid);
        if (!TextUtils.isEmpty(receiverAddressId)) {
            map.put("sid", receiverAddressId);
        }
        map.put("com_specivalue_id", com_specivalue_id);
        map.put("nums", "" + buyNumber);
        map.put("ver", "" + Constants_Register.VersionCode);
        map.put("dvt", "2");
        Util.generateKey(map);

        OkHttpClientManager.postAsyn(ConstantsShopping.confirmOrder, new OkHttpClientManager.ResultCallback<ConfirmOrderResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed request shows the shareholder dialog, whose button closes the screen.
                closeMBaseWaitDialog();
                shareholderDialog();
            }

            @Override
            public void onResponse(ConfirmOrderResponse response) {
                closeMBaseWaitDialog();
                // Any exception thrown while applying the reply is caught and dropped, so the
                // screen keeps whatever had been set before it.
                try {
                    if (response != null && response.isSuccess()) {
                        if (response.body != null) {
                            mOrderInfo = response.body;
                            if (response.body.storeInfoList != null && response.body.storeInfoList.size() > 0) {
                                ConfirmOrderResponse.StoreInfo storeInfo = response.body.storeInfoList.get(0);

                                customBeanList.clear();
                                customBeanList.addAll(storeInfo.getCustomList());

                                if (storeInfo.goodsList != null && storeInfo.goodsList.size() > 0
                                        && storeInfo.goodsList.get(0) != null) {
                                    ConfirmOrderResponse.Goods goods = storeInfo.goodsList.get(0);
                                    adapter.clearAndAddData(storeInfo.goodsList);
                                    // The shipping options of the first item feed both the default
                                    // in setControlValue and the shipping dialog. Until this is
                                    // set, tapping the shipping row does nothing.
                                    goodsShippingList = goods.shippingList;
                                    // True here so that the receiver fields show the address the
                                    // server returned.
                                    setControlValue(true);

                                    mRadioBtnVoucher.setText("代金券可抵扣 ¥ " + String.format("%.2f",storeInfo.maxPointsFare));
                                }else{
                                    mRadioBtnVoucher.setText("代金券可抵扣 ¥ 0.00");

                                }

                            }
                            if (response.body.address != null) {
                                // Keeps the server's address id so that later reloads and the
                                // submit send the same address.
                                receiverAddressId = response.body.address.getSid();
                            }
                            // Coupons are fetched after the adapter is filled, because the
                            // subtotal they are filtered by is read from the adapter's first item.
                            initPreferInformation();
                        }
                    } else {
                        // Meta code 205 shows the shareholder dialog; other failure codes show
                        // nothing.
                        if (response.meta.code == 205) {
                            shareholderDialog();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, map);
    }

    /**
     * 股东弹窗
     */
    private void shareholderDialog() {
        // Only the tv_diss view closes the screen. The dialog is not set as non-cancelable, so
        // back or an outside tap dismisses it and leaves the screen open.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_shareholder, null, false);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        TextView dissTextView = (TextView) view.findViewById(R.id.tv_diss);
        dissTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * 添加订单接口
     */
    private void addOrderApi() {
        showMBaseWaitDialog();

        // Builds the order from the current screen state. onClick has already checked shipping,
        // address and invoice title before this runs.
        Map<String, String> map = new HashMap();
        map.put("userid", AppTools.getLoginId());
        map.put("storeid", storeid);
        map.put("goodsid", goodsid);
        map.put("com_specivalue_id", com_specivalue_id);
        map.put("number", "" + buyNumber);
        map.put("smid", smid);

        // 优惠类型
        if (mPayCouponType != -1) {
            if (mPayCouponType == 1) {//满减券id
                if (mCouponType == 1 && mCurrUserCouponId != -1) {//满减券
                    map.put("CashCouponRelationID", String.valueOf(mCurrUserCouponId));
                } else if (mCouponType == 2 && mCurrUserCouponId != -1) {//优惠券
                    map.put("DiscCouponRelationID", String.valueOf(mCurrUserCouponId));
                }
            } else {//代金券积分
                map.put("points", "" + systemVouchersPoints);
            }
            map.put("discount_type", "" + mPayCouponType);
        }

        // 地址id
        if (!AppTools.isEmptyString(receiverAddressId)) {
            map.put("sid", receiverAddressId);
        }

        // 是否需要发票
        if (mIsNeedInvoice) {
            map.put("invoice", "1");
            // The title is trimmed the same way onClick checked it, so a blank title never reaches
            // this line with the invoice on.
            map.put("invoice_title", et_invoiceTitle.getText().toString().trim());
        } else {
            map.put("invoice", "0");
        }

        map.put("remark", message); // 给卖家留言


        // The referrer code from the launching Intent is sent only when present.
        if (!AppTools.isEmptyString(rebate_code)) {
            map.put("rebate_code", rebate_code);
        }


        map.put("ver", "" + Constants_Register.VersionCode);// 版本
        map.put("dvt", "2");// 客户端类型（2：android，1：ios）

        Util.generateKey(map);

        OkHttpClientManager.postAsyn(ConstantsShopping.addOrder, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
                showToast(getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String  stringResponse) {
                closeMBaseWaitDialog();

                // The reply is parsed twice: first as the base meta to check success, then as the
                // full add-order response to read the payment data.
                BaseMetaResponse base = new Gson().fromJson(stringResponse,BaseMetaResponse.class);
                if(base!=null){

                    if(base.isSuccess()){

                        AddOrderResponse response = new Gson().fromJson(stringResponse,AddOrderResponse.class);
                        if(response!=null){

                            // A success without payment data falls through to a toast with the
                            // meta description.
                            if(response.body!=null&&response.body.llPayInfo!=null){
                                ToH5PayParameterBean h5ParameterBean=new ToH5PayParameterBean();
                                h5ParameterBean.setTradeNo(response.body.llPayInfo.tradeNo);
                                h5ParameterBean.setAmount(response.body.llPayInfo.amount);
                                h5ParameterBean.setGoodsName(response.body.llPayInfo.subject);
                                h5ParameterBean.setUserType(response.body.llPayInfo.userType);
                                h5ParameterBean.setUserId(response.body.llPayInfo.userId);
                                h5ParameterBean.setBizType(response.body.llPayInfo.bizType);
                                h5ParameterBean.setNotifyUrl(response.body.llPayInfo.notifyUrl);
                                h5ParameterBean.setOrigin(response.body.llPayInfo.origin);
                                h5ParameterBean.setOrderTime(response.body.llPayInfo.orderTime);

                                // Marks self-pickup orders for the checkout screen; delivery
                                // orders leave the order code type unset.
                                if (PHP_SELFGET.equals(smid)) {
                                    h5ParameterBean.setOrderCodeType("2");
                                }
                                //跳转到收银台
                                LLPayCheckstandActivity.intoIntent1(OrderConfirmationActivity.this,response.body.orderId,h5ParameterBean,1, storeid,goodsid,String.valueOf(buyNumber));
                                // Closes this screen after launching checkout, so going back does
                                // not return to an already-placed order.
                                OrderConfirmationActivity.this.finish();

                            }else{

                                showToast(base.meta.desc);
                            }
                        }
                    }else{

                        showToast(base.meta.desc);

                    }
                }
            }
        }, map);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // "No" always switches the invoice off and repaints both icons. "Yes" toggles, so a second
        // tap turns the invoice off without repainting the "No" icon.
        if (viewId == R.id.iv_fapiaoNo) { // 不需要发票
            iv_fapiaoNo.setImageResource(R.drawable.order_select_true);
            iv_fapiaoYes.setImageResource(R.drawable.order_select_false);
            mIsNeedInvoice = false;
            setControlValue(false);
        } else if (viewId == R.id.iv_fapiaoYes) { // 需要发票

            mIsNeedInvoice = !mIsNeedInvoice;

            if (mIsNeedInvoice) {
                iv_fapiaoYes.setImageResource(R.drawable.order_select_true);
            } else {
                iv_fapiaoYes.setImageResource(R.drawable.order_select_false);
            }

            setControlValue(false);

        } else if (viewId == R.id.iv_message) { // 发送消息
            // With several contacts the user picks one; otherwise the chat opens with the first
            // store's user id.
            if (customBeanList != null && customBeanList.size() > 1) {
                WoLianCustomerSelDialog dialog = new WoLianCustomerSelDialog(OrderConfirmationActivity.this, customBeanList, null);
                dialog.show();
            } else if (mOrderInfo != null
                    && mOrderInfo.storeInfoList != null && mOrderInfo.storeInfoList.size() > 0) {
                ChatToolsNew.toWoXin(OrderConfirmationActivity.this, mOrderInfo.storeInfoList.get(0).storeUserId, 1);
            }
        } else if (viewId == R.id.iv_callPhone) { // 联系卖家
            if (mOrderInfo != null
                    && mOrderInfo.storeInfoList != null && mOrderInfo.storeInfoList.size() > 0) {
                // The call dialog takes one map per number, under the key "num".
                List<String> phoneNumbers = mOrderInfo.storeInfoList.get(0).getPhone();
                if (phoneNumbers != null && phoneNumbers.size() > 0) {
                    List<Map<String, Object>> numbers = new ArrayList<Map<String, Object>>();
                    for (String num : phoneNumbers) {
                        Map<String, Object> number = new HashMap<String, Object>();
                        number.put("num", num);
                        numbers.add(number);
                    }

                    com.normelin.royal.util.DialogUtil.showCallDailog(this, numbers);
                } else {
                    showToast("该店铺没有设置电话");
                }
            }
        } else if (viewId == R.id.tv_sendWay) { // 配送方式
            if (goodsShippingList != null) {
                // The chosen option comes back through onSelectSendWay.
                SendWayDialog sendWayDialog = new SendWayDialog(this);
                sendWayDialog.setDisplay(goodsShippingList);
                sendWayDialog.setOnSelectSendWayListener(this);
            }
        } else if (viewId == R.id.tv_giveOrderNow) { // 立即下单
            // Submit checks, in order: a shipping method; then, for delivery only, the address
            // upgrade, a complete address and the receiver's name and phone; then the invoice
            // title. The first failing check shows its message and stops.
            if (AppTools.isEmptyString(smid)) {
                showToast("请选择配送方式");
                return;
            }
            // 如果是快递配送
            if (!PHP_SELFGET.equals(smid)) {// 如果不是上门自提
                if (mOrderInfo != null && mOrderInfo.address != null
                        && mOrderInfo.address.getIs_upgrade() == 1) {
                    showMyDialog();
                    return;
                }
                // 如果收货人信息为空
                if (AppTools.isEmptyString(tv_receiver.getText().toString()) ||
                        AppTools.isEmptyString(receiverAddressId) ||
                        AppTools.isEmptyString(tv_receiverAddress.getText().toString())) {
                    showToast("请选择收货地址");
                    return;
                }

                if (AppTools.isEmptyString(tv_receiver.getText().toString())) {
                    showToast("请填写收货人名字");
                    return;
                }
                if (AppTools.isEmptyString(tv_receiverPhone.getText().toString())) {
                    showToast("请填写收货人电话");
                    return;
                }

            }

            if (mIsNeedInvoice && TextUtils.isEmpty(et_invoiceTitle.getText().toString().trim())) {
                showToast("请输入发票抬头");
                return;
            }

            message = et_giveSellerMessage.getText().toString().trim();
            // Uses the quantity from the last priced item, so the submitted number matches what
            // the list shows.
            buyNumber = goodsTotal;
            addOrderApi();

        } else if (viewId == R.id.layout_address) { // 添加或修改地址
            // Opens the address manager with request code 87; onActivityResult handles its reply.
            Intent addressIntent = new Intent(OrderConfirmationActivity.this, TakeDeliveryManageAddressActivity.class);
            addressIntent.putExtra("tag", 2);
            addressIntent.putExtra("addressType", "1");

            if (!TextUtils.isEmpty(receiverAddressId))
                addressIntent.putExtra("sid", receiverAddressId);

            startActivityForResult(addressIntent, 87);
        } else if (viewId == R.id.radioBtn_coupon) { //满减券
            selectRadioBtnCoupon();
        } else if (viewId == R.id.radioBtn_voucher) { //代金券
            // A RadioButton checks itself on every tap and cannot be unchecked by tapping again.
            // The selected flag therefore records the previous state and acts as the on/off
            // toggle.
            mRadioBtnCoupon.setChecked(false);
            mRadioBtnCoupon.setSelected(false);

            if (mRadioBtnVoucher.isSelected()) {
                mRadioBtnVoucher.setSelected(false);
                mRadioBtnVoucher.setChecked(false);
                mPayCouponType = -1;
                mLayoutVoucher.setVisibility(View.GONE);
            } else {
                if (mOrderInfo != null && mOrderInfo.storeInfoList != null && mOrderInfo.storeInfoList.size() > 0) {

                    ConfirmOrderResponse.StoreInfo storeInfo = mOrderInfo.storeInfoList.get(0);
                    if(storeInfo!=null&&storeInfo.goodsList!=null&&storeInfo.goodsList.size()>0){

                        systemVouchersPoints = storeInfo.maxPointsFare;
                        mTvShowVoucher.setText("-\u00A5 " + String.format("%.2f", systemVouchersPoints));

                        // Shortfall between the voucher amount and the user's points. For example,
                        // 20 − 15 = 5 keeps the voucher off and offers a recharge, while 20 − 25 =
                        // −5 applies it as discount type 2.
                        double needRecharge = systemVouchersPoints - mOrderInfo.userPoints;
                        if (needRecharge <= 0) {
                            mRadioBtnVoucher.setSelected(true);
                            mRadioBtnVoucher.setChecked(true);
                            mLayoutVoucher.setVisibility(View.VISIBLE);
                            mPayCouponType = 2;
                        } else {// 可用积分小于代金券积分
                            mRadioBtnVoucher.setSelected(false);
                            mRadioBtnVoucher.setChecked(false);
                            mPayCouponType = -1;
                            mLayoutVoucher.setVisibility(View.GONE);

                            needToVouchersRecharge(needRecharge);
                        }

                    }
                }

            }
            // Reprices after either outcome of the voucher tap.
            getMoney();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With a returned address, it is adopted and the order reloaded. Otherwise the address is
        // cleared and the order still reloads. The fields set here are later rewritten by
        // setControlValue(true) when the reload arrives.
        if (resultCode == RESULT_OK && requestCode == 87) {
            AddressBean addressBean = (AddressBean) data.getSerializableExtra("addressBean");
            if (mOrderInfo != null && addressBean != null) {
                mOrderInfo.address = addressBean;
                receiverAddressId = addressBean.getSid();
                loadOrderInfoApi();
                tv_receiver.setText(addressBean.getConsignee());
                tv_receiverPhone.setText(addressBean.getTel());
                tv_receiverAddress.setText(addressBean.getAddr());
            } else {
                receiverAddressId = "";
                tv_receiver.setText("");
                tv_receiverPhone.setText("");
                tv_receiverAddress.setText("");
                loadOrderInfoApi();
            }
        }
    }

    public void onStoreCouponClick(View v) {
        if (mCouponList != null && mCouponList.size() > 0) {
            // Passes the current coupon id and type so the dialog can mark the active choice; the
            // pick arrives in selectVipLable.
            mTvStoreCoupon.setEnabled(true);
            DialogUtil.getIntance().showOrderConfirmStoreCouponDialog(this, mCouponList, mCurrCouponId, mCurrCouponType, this);
        } else {
            showToast("没有可用的店铺优惠");
            mTvStoreCoupon.setText("无可用");
        }
    }

    //选择店铺优惠
    @Override
    public void selectVipLable(OrderUserCouponListBean.BodyBean item) {
        // A null item means "no coupon": all coupon fields are reset and mCurrCouponMoney becomes
        // 0, so setMoney subtracts nothing.
        if (item == null) {
            mCurrUserCouponId = -1;
            mCurrCouponId = -1;
            mCurrCouponType = "";
            mCouponType = -1;
            mTvStoreCoupon.setText("请选择店铺优惠");
            mCurrCouponMoney = 0;//满减券使用金额
        } else {
            mCurrCouponMoney = item.getFaceamount();
            mCurrUserCouponId = item.getUsercouponid();
            mCurrCouponId = item.getCouponid();
            mCurrCouponType = item.getType();
            // A type text containing "优惠券" maps to 2 (discount coupon); any other type maps to 1
            // (cash coupon). This decides the relation-id key in addOrderApi.
            mCouponType = item.getType().contains("优惠券") ? 2 : 1;
            mTvStoreCoupon.setText("满" + item.getReachamount() + "元减" + item.getFaceamount() + "元");
        }

        //选择满减券之后取消代金券选择
        mRadioBtnCoupon.setSelected(true);
        mRadioBtnCoupon.setChecked(true);
        // Any pick, including "none", switches the coupon radio on and the voucher off, because
        // the two discounts cannot be combined.
        mPayCouponType = 1;
        mRadioBtnVoucher.setChecked(false);
        mRadioBtnVoucher.setSelected(false);
        mLayoutVoucher.setVisibility(View.GONE);

        getMoney();

    }


    /**
     * Runs when an event with this tag arrives. The message is ignored and the whole order is
     * reloaded, which refreshes userPoints for the voucher check.
     */
    @Subscriber(tag = "tag_refresh_voucher_wallet")
    private void refreshRecharge(String msg) {
        loadOrderInfoApi();
    }


    /**
     * First adapter row, or null when there is no adapter or no rows. It is used for the invoice
     * flag and the coupon subtotal.
     */
    private ConfirmOrderResponse.Goods getThisGood() {
        if (adapter != null && adapter.getItem(0) != null) {
            return adapter.getItem(0);
        }

        return null;
    }

    @Override
    public void onChangeBuyNumListener(int buyNumber) {
        // A new quantity clears every discount, because coupon eligibility and the voucher amount
        // depend on the subtotal. The reload then fetches fresh coupons through
        // initPreferInformation.
        this.buyNumber = buyNumber;
        //重置优惠条件
        mRadioBtnCoupon.setSelected(false);
        mRadioBtnCoupon.setChecked(false);
        mRadioBtnVoucher.setChecked(false);
        mRadioBtnVoucher.setSelected(false);
        mCurrCouponMoney = 0;//满减券使用金额
        mPayCouponType = -1;
        systemVouchersPoints = 0;
        mCurrUserCouponId = -1;
        mCurrCouponId = -1;
        mCurrCouponType = "";
        mCouponType = -1;
        mLayoutVoucher.setVisibility(View.GONE);

        getMoney();
        loadOrderInfoApi();//初始优惠数据
    }

    @Override
    public void onSelectSendWay(ConfirmOrderResponse.Shipping shipping) {
        // Set first, so that setControlValue keeps this choice instead of restoring the default.
        isChangeDelivery = true;
        tv_sendWay.setText(shipping.shippingName + " \u00A5" + shipping.fare);
        senfWayMoney = shipping.fare;
        smid = shipping.smid;

        setControlValue(false);
    }

    /**
     * Toggles discount type 1 using the selected flag as the previous state. The chosen coupon's
     * values are kept, so turning the radio back on restores the same amount.
     */
    private void selectRadioBtnCoupon(){
        if (mRadioBtnCoupon.isSelected()) {
            mRadioBtnCoupon.setSelected(false);
            mRadioBtnCoupon.setChecked(false);
            mPayCouponType = -1;
        } else {
            mRadioBtnCoupon.setSelected(true);
            mRadioBtnCoupon.setChecked(true);
            mPayCouponType = 1;
        }
        mRadioBtnVoucher.setChecked(false);
        mRadioBtnVoucher.setSelected(false);
        mLayoutVoucher.setVisibility(View.GONE);

        getMoney();
    }

    /**
     * 可用积分小于代金券积分
     */
    private void needToVouchersRecharge(final double money) {
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(this, null, "你所剩余代金券不足以抵扣该金额，请去充值", "取消", "充值代金券");
        dialog.setMessageGravity(Gravity.CENTER);//居中
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                double multiple = (Math.ceil(money / 5.0));
                VouchersRechargeActivity.intoIntent(OrderConfirmationActivity.this, multiple);
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
            }
        });
        dialog.setCanceledOnTouchOutsides(false);//点击外部不消失
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 显示地址库升级、重新确认收货地址的弹出框
     */
    private void showMyDialog() {
        if (myDialog != null) {
            myDialog.show();
        } else {
            myDialog = com.normelin.royal.util.DialogUtil.centerNoCannelDialog(this, "亲爱的用户，由于我连网地址库升级，请重新确认收货地址。",
                    "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (myDialog != null)
                                myDialog.dismiss();
                            Intent intent = new Intent(OrderConfirmationActivity.this, AddNewDeliveryAddressActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("editBean", mOrderInfo.address);
                            bundle.putInt("tag", 2);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 87);
                        }
                    });
            myDialog.show();
        }
    }

}
