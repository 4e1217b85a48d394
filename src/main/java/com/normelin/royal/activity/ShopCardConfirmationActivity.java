/*
 * Drives the cart order confirmation screen. It loads the cart's stores, goods, address and
 * default shipping from the confirm endpoint, and prices each good through a separate promotion
 * call. The user can then change the address, shipping, store coupons and voucher points before
 * submitting. Per-good amounts collect in moneyArr as the promotion callbacks arrive, and
 * calculationMoney combines them with each store's invoice fee, shipping fare, coupon and points
 * into the payable label. Coupon, points and discount-type choices live in maps keyed by store id,
 * which addCartOrderApi turns into JSON parameters. Address and multi-good shipping choices return
 * through onActivityResult with request codes 87 and 88, and a successful submit opens the payment
 * checkstand and closes this screen.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.adapter.ShopCardOrderAdapter;
import com.normelin.royal.bean.GoodAndSendWay;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.DeliveryAddress.AddNewDeliveryAddressActivity;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.store.vip.manager.DialogUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.areas.AddressBean;
import com.alrevex.bean.order.CalculateCarShippingBean;
import com.alrevex.bean.order.php.AddCartOrderResponse;
import com.alrevex.bean.order.php.ConfirmCartOrderResponse;
import com.alrevex.bean.shopcart.GoodBuyNumBean;
import com.alrevex.bean.shops.OrderUserCouponListBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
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

/**
 * 确认购物车订单
 *
 */
public class ShopCardConfirmationActivity extends MBaseActivity implements View.OnClickListener, ShopCardOrderAdapter.IStoreCouponListener, DialogUtil.IVipListener<OrderUserCouponListBean.BodyBean> {

    private ListView mListViewGoods;// 购物车商品
    /**
     * Wraps the address block in the list header; dealWithSendWayList hides it when smid 25 is the
     * only shipping method chosen and shows it otherwise.
     */
    private LinearLayout headerContainer;

    private String carids = ""; // 购物车的goodid id 集合
    private double allMoney = 0;
    /**
     * Goods amounts plus invoice fees plus shipping fares minus used store coupons; voucher points
     * are never folded in and are only subtracted when the amount is displayed.
     */
    private double zongMoney;//需要支付的总价
    /**
     * Starts true; dealWithSendWayList clears it when smid 25 is the only shipping method, which
     * lets the order be placed without an address.
     */
    private boolean isNeedDeliverSend = true;

    /**
     * gsp_json and store_json are rebuilt in onClick right before addCartOrderApi sends them, so
     * their initial empty values are never submitted from that path.
     */
    private String gsp_json = "";
    private String store_json = "";
    private AddressBean addressBean; //收货地址
    /**
     * Body from the last full confirm load; a voucher-wallet refresh copies only userPoints into
     * it, so a full load must have set it before such a refresh arrives.
     */
    private ConfirmCartOrderResponse.Body mResponseBody;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_shop_card_order);
        // initView must run first, because initData attaches headView and sets the adapter on the
        // list view that initView looks up.
        initView();
        initData();
    }

    private ShopCardOrderAdapter adapter;

    private void initView() {
        setTitle("确认订单");
        // headView is inflated without a parent and only added as the list header in initData, so
        // its child views are found on headView rather than on the activity layout.
        headView = LayoutInflater.from(this).inflate(R.layout.confirmation_shop_card_order_head, null);
        headerContainer = (LinearLayout) headView.findViewById(R.id.header_container);
        tv_receiver = (TextView) headView.findViewById(R.id.tv_receiver);
        tv_receiverPhone = (TextView) headView.findViewById(R.id.tv_receiverPhone);
        tv_receiverAddress = (TextView) headView.findViewById(R.id.tv_receiverAddress);
        layout_address = (LinearLayout) headView.findViewById(R.id.layout_address);
        mListViewGoods = (ListView) findViewById(R.id.lv_goods);
        tv_giveOrderNow = (TextView) findViewById(R.id.tv_giveOrderNow);
        tv_needToPayMoney = (TextView) findViewById(R.id.tv_needToPayMoney);
        layout_address.setOnClickListener(this);
        tv_giveOrderNow.setOnClickListener(this);

        mLayoutVoucher = (LinearLayout) findViewById(R.id.layout_voucher);
        mTvShowVoucher = (TextView) findViewById(R.id.tv_showVoucher);
        // The voucher total row stays hidden until selectDiscountType records points for at least
        // one store.
        mLayoutVoucher.setVisibility(View.GONE);
    }

    private String goodsid = "";
    private String storeid = "";
    private int number = 1;

    private void initData() {
        carids = getIntent().getStringExtra("carid");
        goodsid = getIntent().getStringExtra("goodsid");
        storeid = getIntent().getStringExtra("storeid");
        // A missing "acount" extra gives 0. goodsid, storeid and number are not used for pricing;
        // they are only forwarded to the checkstand after a successful submit.
        number = getIntent().getIntExtra("acount", 0);

        mListViewGoods.addHeaderView(headView);
        adapter = new ShopCardOrderAdapter(this);
        adapter.setIStoreCouponListener(this);

        mListViewGoods.setAdapter(adapter);

        // First load passes no sid, so the request carries no address choice, and false makes
        // parseResult rebuild the whole screen.
        confirmCartOrderApi("", false);

    }

    /**
     * Posts the cart ids, the optional address sid and the client fields to the confirm endpoint;
     * isRefreshVouchers passes through to parseResult to pick between a full rebuild and a
     * userPoints-only update.
     */
    private void confirmCartOrderApi(String sid, final boolean isRefreshVouchers) {
        showMBaseWaitDialog();
        Map<String, String> mapParame = new HashMap<>();
        mapParame.put("userid", AppTools.getLoginId());
        mapParame.put("carids", carids);
        // An empty sid is left out of the request entirely rather than sent as an empty value.
        if (!TextUtils.isEmpty(sid)) {
            mapParame.put("sid", sid);
        }
        mapParame.put("ver", Constants_Register.VersionCode + "");
        mapParame.put("dvt", 2 + "");
        // Util.generateKey receives the finished map, so any new request parameter belongs above
        // this call.
        Util.generateKey(mapParame);

        OkHttpClientManager.postAsyn(ConstantsShopping.confirmCartOrder, new OkHttpClientManager.ResultCallback<ConfirmCartOrderResponse>() {

            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
                showToast((getString(R.string.connect_to_the_network_error)));
            }

            @Override
            public void onResponse(ConfirmCartOrderResponse response) {
                closeMBaseWaitDialog();
                parseResult(response, isRefreshVouchers);
            }
        }, mapParame);
    }

    private View headView;
    private LinearLayout layout_address;
    private TextView tv_giveOrderNow;
    private TextView tv_needToPayMoney; // 需要支付的总金额
    private TextView tv_receiver, tv_receiverPhone, tv_receiverAddress;

    /**
     * One list per store, in the same order as the adapter's items, holding one chosen shipping
     * entry per good; index i must stay aligned with adapter.getItem(i), which holds because both
     * are built from storeInfoList in the same order.
     */
    private List<List<GoodAndSendWay>> storeSendWayLists = new ArrayList<List<GoodAndSendWay>>();

    /**
     * A null or unsuccessful response changes nothing. Any exception thrown while parsing is
     * caught and dropped, leaving the screen as it was.
     */
    private void parseResult(ConfirmCartOrderResponse response, boolean isRefreshVouchers) {
        try {
            if (response != null && response.isSuccess()) {

                // moneyArr is emptied and then refilled by the promotion callbacks fired below,
                // one request per good. This also happens on a voucher refresh, so the goods total
                // is rebuilt every time.
                moneyArr.clear();
                for (ConfirmCartOrderResponse.StoreInfo storeInfo : response.body.storeInfoList) {
                    String storeId = storeInfo.storeId;
                    for (ConfirmCartOrderResponse.Goods goodInfo : storeInfo.goodsList) {
                        promotionGoodBuyNum(storeId, goodInfo);
                    }
                }

                if (response != null && response.body != null) {
                    //如果是刷新代金券
                    if (isRefreshVouchers) {
                        // On a voucher refresh only the balance changes; the list, address,
                        // shipping choices and coupon picks stay as the user left them.
                        mResponseBody.userPoints = response.body.userPoints;
                    } else {
                        mResponseBody = response.body;
                        addressBean = mResponseBody.address;
                        if (addressBean != null) {
                            tv_receiver.setText(addressBean.getConsignee());
                            tv_receiverPhone.setText(addressBean.getTel());
                            tv_receiverAddress.setText(addressBean.getAddress());
                        }

                        if (mResponseBody.storeInfoList != null && mResponseBody.storeInfoList.size() > 0) {
                            adapter.clearAndData(mResponseBody.storeInfoList);
                            storeSendWayLists.clear();
                            for (int i = 0; i < mResponseBody.storeInfoList.size(); i++) {
                                List<GoodAndSendWay> goodAndSendWayList = new ArrayList<GoodAndSendWay>();
                                //店铺配送方式信息
                                ConfirmCartOrderResponse.Shipping stockShipping = mResponseBody.storeInfoList.get(i).dedaultShipping;
                                //商品配送方式信息
                                for (ConfirmCartOrderResponse.Goods good : mResponseBody.storeInfoList.get(i).goodsList) {
                                    // When the store has no default with a smid, the good's first
                                    // shipping option is used instead. stockShipping then keeps
                                    // that option for the store's later goods, unless its smid is
                                    // also empty.
                                    if (stockShipping == null || StringUtil.isStrictEmpty(stockShipping.smid)) {
                                        stockShipping = good.shippingList.get(0);
                                    }

                                    GoodAndSendWay goodAndSendWay = new GoodAndSendWay();
                                    goodAndSendWay.setSmid(stockShipping.smid);
                                    goodAndSendWay.setFare(stockShipping.fare);
                                    goodAndSendWay.setGoods_id(good.goodsId);
                                    goodAndSendWay.setDescribe(mResponseBody.storeInfoList.get(i).shippingExplain);

                                    //此次获得的是默认仓库的配送方式
                                    for (ConfirmCartOrderResponse.Shipping shipping : good.shippingList) {
                                        // sp_id comes from the good's own option whose smid
                                        // matches the chosen one; if none matches, sp_id stays
                                        // unset.
                                        if (stockShipping.smid != null && stockShipping.smid.equals(shipping.smid)) {
                                            goodAndSendWay.sp_id = shipping.shippingId;
                                            break;
                                        }
                                    }
                                    goodAndSendWay.shipping = stockShipping.shippingName;
                                    goodAndSendWayList.add(goodAndSendWay);
                                }
                                storeSendWayLists.add(goodAndSendWayList);
                            }
                            // Runs once every good has a shipping entry: it recomputes the total
                            // and decides whether an address is needed.
                            dealWithSendWayList();

                            // An address flagged with is_upgrade == 1 must be confirmed again; the
                            // same check also blocks submit in onClick.
                            if (addressBean != null && addressBean.getIs_upgrade() == 1) {
                                //判断地址是否需要修改
                                showMyDialog();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 根据商品id判断该商品是否参与活动 如果参与活动可获取该商品的限购数量
     */
    private void promotionGoodBuyNum(final String storeId, final ConfirmCartOrderResponse.Goods goodInfo) {
        // Each reply adds exactly one amount to moneyArr, so the goods total grows as replies
        // arrive in any order. A null reply adds nothing, and the total then leaves that good out.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userid", AppTools.getLoginId());
        hashMap.put("storeid", storeId);
        hashMap.put("goodsid", goodInfo.goodsId);
        hashMap.put("num", goodInfo.number + "");
        hashMap.put("com_specivalue_id", "");
        hashMap.put("ver", Constants_Register.VersionCode + "");
        hashMap.put("dvt", "2");
        Util.generateKey(hashMap);
        String url = ConstantsShopping.promotionGoodBuyNum;
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<GoodBuyNumBean>() {
            @Override
            public void onResponse(GoodBuyNumBean bytes) {
                if (bytes != null) {
                    GoodBuyNumBean.BodyBean data = new GoodBuyNumBean.BodyBean();

                    // Codes 200 and 201 both carry a usable body. Any other code counts the
                    // goods at its cart unit price.
                    if (bytes.getMeta().getCode() == 200) {
                        data = bytes.getBody();
                    } else if (bytes.getMeta().getCode() == 201) {
                        data = bytes.getBody();
                    } else {
                        // Example: unitPrice 12.5 with number 2 adds 25.0, the plain cart price
                        // with no promotion applied.
                        moneyArr.add(goodInfo.unitPrice * goodInfo.number);
                        calculationMoney();
                        return;
                    }
                    setMoney(goodInfo, data);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                showToast((getString(R.string.connect_to_the_network_error)));
                // A network failure still adds the cart price, so the total can be completed after
                // the toast.
                moneyArr.add(goodInfo.unitPrice * goodInfo.number);
                calculationMoney();
            }
        }, hashMap);
    }

    /**
     * Scratch amount for the good being priced in setMoney; it is reset at the start of each call.
     */
    double moneyAll = 0;
    List<Double> moneyArr = new ArrayList<>();//每一个商品的总价

    private void setMoney(ConfirmCartOrderResponse.Goods goodinfo, GoodBuyNumBean.BodyBean data) {
        moneyAll = 0;//每一个商品的金额
        int buynum = goodinfo.number;

        // Bills promNumber units at promPrice and the rest at price. Example: buying 5 with
        // promNumber 2, promPrice 8 and price 10 gives 2*8 + 3*10 = 46. If promNumber is 5 or
        // more, normalCount is not positive and only promNumber*promPrice is counted.
        int promNumber = data.getPromNumber();
        double promPrice = data.getPromPrice();
        double price = data.getPrice();

        moneyAll = moneyAll + promPrice * promNumber;

        int normalCount = buynum - promNumber;
        if (normalCount > 0) {
            moneyAll = moneyAll + price * normalCount;

            Log.d("==goodAllMoney444===", "非活动商品总价: " + moneyAll);
        }
        moneyArr.add(moneyAll);

        //商品总金额
        zongMoney = 0;
        // This sum is repeated inside calculationMoney, which also adds invoice and shipping and
        // subtracts coupons, so the value set here is overwritten straight away.
        for (Double aDouble : moneyArr) {
            zongMoney = zongMoney + aDouble;
        }
        calculationMoney();
    }

    /**
     * Adapter position of the store whose coupon dialog was opened last; selectVipLable applies
     * the pick to this store.
     */
    private int mCurrCouponIndex;//当前选择店铺优惠的店铺位置

    /**
     * Both coupon maps hold store id to user coupon id. selectVipLable removes a store from one
     * map whenever it files the store in the other, and addCartOrderApi sends each map only when
     * it is non-empty.
     */
    private Map<String, Integer> mCashCouponMap = new HashMap<String, Integer>();//代金券

    private Map<String, Integer> mDisCouponMap = new HashMap<String, Integer>();//优惠券

    /**
     * mCurrCouponId, mCurrUserCouponType and mCurrUserCouponId hold the last pick made in any
     * store, not one per store, and are handed to the coupon dialog as its current selection.
     */
    private int mCurrCouponId = -1;

    private String mCurrUserCouponType;

    private int mCurrUserCouponId = -1;

    /**
     * Callback from the store coupon dialog. A null bean clears the store's coupon from both
     * coupon maps and its discount type, and resets the label and amount. A bean files its user
     * coupon id under the map its type names and records discount type 1.
     */
    @Override
    public void selectVipLable(OrderUserCouponListBean.BodyBean bodyBean) {
        if (adapter == null) {
            return;
        }
        if (adapter.getItem(mCurrCouponIndex) == null) {
            return;
        }
        String tempStoreId = adapter.getItem(mCurrCouponIndex).storeId;
        if (bodyBean == null) {
            if (mCashCouponMap.containsKey(tempStoreId)) {
                mCashCouponMap.remove(tempStoreId);
            }
            if (mDisCouponMap.containsKey(tempStoreId)) {
                mDisCouponMap.remove(tempStoreId);
            }
            adapter.getItem(mCurrCouponIndex).shopCouponName = "请选择店铺优惠";
            adapter.getItem(mCurrCouponIndex).shopCouponMoney = 0;

            mCurrCouponId = -1;
            mCurrUserCouponType = "";
            mCurrUserCouponId = -1;
            storeDiscountTypeMap.remove(tempStoreId);
        } else {
            mCurrCouponId = bodyBean.getCouponid();
            mCurrUserCouponType = bodyBean.getType();
            mCurrUserCouponId = bodyBean.getUsercouponid();

            String couponType = bodyBean.getType();
            // A type naming neither kind leaves both coupon maps untouched, yet the label, the
            // amount and discount type 1 below are still set.
            if (couponType.contains("优惠券")) {
                mDisCouponMap.put(tempStoreId, mCurrUserCouponId);
                if (mCashCouponMap.containsKey(tempStoreId)) {
                    mCashCouponMap.remove(tempStoreId);
                }
            } else if (couponType.contains("代金券")) {
                mCashCouponMap.put(tempStoreId, mCurrUserCouponId);
                if (mDisCouponMap.containsKey(tempStoreId)) {
                    mDisCouponMap.remove(tempStoreId);
                }
            }
            // Label example: reachamount 100 and faceamount 20 give 满100元减20元. The face amount is
            // what calculationMoney subtracts while the store's coupon is used.
            adapter.getItem(mCurrCouponIndex).shopCouponName = "满" + bodyBean.getReachamount() + "元减" + bodyBean.getFaceamount() + "元";
            adapter.getItem(mCurrCouponIndex).shopCouponMoney = bodyBean.getFaceamount();

            storeDiscountTypeMap.put(tempStoreId, 1);
        }

        adapter.notifyDataSetChanged();

        calculationMoney();

    }

    /**
     * 计算总金额
     */
    public void calculationMoney() {
        // Example: goods 100, invoice 6, shipping 10, a used coupon of 20 and points of 15 give
        // zongMoney 96 and the label ¥81.00.
        allMoney = 0;
        double storeAllPoints = 0;

        // Without an adapter, zongMoney keeps its previous value and is shown with no points taken
        // off.
        if (adapter != null) {
            //商品金额
            zongMoney = 0;
            for (Double aDouble : moneyArr) {
                zongMoney = zongMoney + aDouble;
            }

            for (ConfirmCartOrderResponse.StoreInfo storeInfo : adapter.getDataList()) {
                //发票费用
                if (storeInfo.isSelectInvoiceTag()) {
                    zongMoney += storeInfo.invoiceTotalMoney;
                }

                //配送方式费用
                zongMoney += storeInfo.shipAmount;

                //选择了使用优惠券
                if (storeInfo.storeCouponIsUsed) {
                    // shopCouponMoney counts only while storeCouponIsUsed is set;
                    // selectDiscountType clears that flag on the second toggle of the coupon
                    // switch.
                    zongMoney -= storeInfo.shopCouponMoney;
                }
            }

            //计算店铺中勾选的使用代金券
            if (storePointsMap != null && !storePointsMap.isEmpty()) {
                // storePointsMap maps store id to that store's maxPointsFare. Points are kept out
                // of zongMoney and taken off only for the label, so code that reads zongMoney sees
                // the amount before points.
                for (Map.Entry<String, Double> entry : storePointsMap.entrySet()) {
                    storeAllPoints += entry.getValue();
                }
            }
        }
        tv_needToPayMoney.setText("¥" + String.format("%.2f", zongMoney - storeAllPoints));

    }

    private LinearLayout mLayoutVoucher;

    private TextView mTvShowVoucher;

    /**
     * Submits the order. Cart ids and both JSON strings are always sent. The sid and each coupon,
     * points and discount-type array are sent only when there is something in them. Success posts
     * a cart refresh event and, when pay info is present, opens the checkstand.
     */
    private void addCartOrderApi() {
        showMBaseWaitDialog();
        // LinkedHashMap keeps the parameters in insertion order.
        LinkedHashMap<String, String> mapParame = new LinkedHashMap<>();
        mapParame.put("userid", AppTools.getLoginId());
        mapParame.put("carids", carids);
        mapParame.put("store_json", store_json);
        mapParame.put("gsp_json", gsp_json);
        if (addressBean != null && !AppTools.isEmptyString(addressBean.getSid())) {
            mapParame.put("sid", addressBean.getSid());
        }
        if (!mDisCouponMap.isEmpty()) {
            mapParame.put("disc_coupon_json", getDisCouponJsonArrayStr());
        }

        if (!mCashCouponMap.isEmpty()) {
            mapParame.put("cash_coupon_json", getCashCouponJsonArrayStr());
        }

        // storeDiscountTypeMap holds store id to type: 1 after a coupon pick or a coupon toggle, 2
        // after a points toggle.
        if (!storePointsMap.isEmpty()) {
            mapParame.put("points_json", getPointsJsonStr());
        }

        if (!storeDiscountTypeMap.isEmpty()) {
            mapParame.put("discount_type_json", getDiscountTypeJsonStr());
        }


        mapParame.put("ver", Constants_Register.VersionCode + "");
        mapParame.put("dvt", 2 + "");
        Util.generateKey(mapParame);
        OkHttpClientManager.postAsyn(ConstantsShopping.addCartOrder, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
                showToast((getString(R.string.connect_to_the_network_error)));
            }

            @Override
            public void onResponse(String response) {
                closeMBaseWaitDialog();
                // The reply is first read as a bare meta response to check success, then parsed
                // again in full as the order response.
                BaseMetaResponse metaResponse = new Gson().fromJson(response, BaseMetaResponse.class);
                if (metaResponse != null) {
                    if (metaResponse.isSuccess()) {
                        AddCartOrderResponse addCartOrderResponse = new Gson().fromJson(response, AddCartOrderResponse.class);
                        if (addCartOrderResponse != null) {
                            // Posted on every successful submit, before pay info is checked, so
                            // the cart refreshes even when no payment screen opens.
                            EventBus.getDefault().post(1, "refresh_shop_cart_add_goods");

                            if (addCartOrderResponse.body != null && addCartOrderResponse.body.llPayInfo != null) {
                                ToH5PayParameterBean payParameterBean = new ToH5PayParameterBean();
                                payParameterBean.setTradeNo(addCartOrderResponse.body.llPayInfo.tradeNo);
                                payParameterBean.setAmount(addCartOrderResponse.body.llPayInfo.amount);
                                payParameterBean.setGoodsName(addCartOrderResponse.body.llPayInfo.subject);
                                payParameterBean.setUserType(addCartOrderResponse.body.llPayInfo.userType);
                                payParameterBean.setUserId(addCartOrderResponse.body.llPayInfo.userId);

                                payParameterBean.setBizType(addCartOrderResponse.body.llPayInfo.bizType);
                                payParameterBean.setNotifyUrl(addCartOrderResponse.body.llPayInfo.notifyUrl);
                                payParameterBean.setOrigin(addCartOrderResponse.body.llPayInfo.origin);
                                payParameterBean.setOrderTime(addCartOrderResponse.body.llPayInfo.orderTime);

                                //此单是否含有smid为25的配送方式
                                if (sendWayMap.containsKey("25")) {
                                    // sendWayMap is filled by buildSendWayJson just before submit.
                                    // Example: smids 25, 3, 25 leave keys {25, 3}, size 2, so type
                                    // 3. Only 25 gives type 2, and with no 25 no type is set at
                                    // all.
                                    if (sendWayMap.size() > 1) {
                                        payParameterBean.setOrderCodeType("3"); // 与其他配送方式混合的订单
                                    } else {
                                        payParameterBean.setOrderCodeType("2"); // 仅含此配送方式的订单
                                    }
                                }
                                LLPayCheckstandActivity.intoIntent1(ShopCardConfirmationActivity.this, "", payParameterBean, 1, storeid, goodsid, String.valueOf(number));
                                // Closed once the checkstand has started, so this confirmation is
                                // not shown again on back.
                                ShopCardConfirmationActivity.this.finish();
                            } else {
                                showToast(addCartOrderResponse.meta != null ? addCartOrderResponse.meta.desc : "");
                            }

                        }
                    } else {
                        showToast(metaResponse.meta != null ? metaResponse.meta.desc : "");
                    }
                }
            }
        }, mapParame);
    }

    /**
     * Handles two targets: the address row opens the address list, and the order button checks
     * address, address upgrade and invoice titles in that order before submitting.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_address) { // 选择收货地址
            Intent intent = new Intent(this, TakeDeliveryManageAddressActivity.class);
            intent.putExtra("tag", 1);
            intent.putExtra("addressType", "1");
            if (addressBean != null && !TextUtils.isEmpty(addressBean.getSid())) {
                intent.putExtra("sid", addressBean.getSid());
            }
            // Request code 87 is handled in onActivityResult; the current sid goes along when
            // there is one, so the list can mark it.
            startActivityForResult(intent, 87);
        } else if (id == R.id.tv_giveOrderNow) {
            // The address check is skipped only when every good ships by smid 25.
            if (isNeedDeliverSend) {
                //需要收货地址
                if (addressBean == null || AppTools.isEmptyString(addressBean.getSid())) {
                    AppTools.showToast(getApplicationContext(), "请选择收货地址！");
                    return;
                }
            }

            if (addressBean != null && addressBean.getIs_upgrade() == 1) {
                //判断地址是否需要修改
                showMyDialog();
                return;
            }

            //判断发票是否填写抬头
            for (ConfirmCartOrderResponse.StoreInfo storeInfo : adapter.getDataList()) {
                // Every store that asked for an invoice must have a title; the first store missing
                // one stops the submit.
                if (storeInfo.isSelectInvoiceTag()) {
                    if (TextUtils.isEmpty(storeInfo.invoiceTitle)) {
                        AppTools.showToast(getApplicationContext(), "请输入发票抬头");
                        return;
                    }
                }
            }
            // Both JSON strings are rebuilt here from the latest choices. buildSendWayJson must
            // run before the submit, because the response handler reads the sendWayMap it fills.
            gsp_json = buildSendWayJson();
            store_json = buildStoreJson();
            addCartOrderApi();
        }
    }

    /**
     * Distinct smids of the current order, with the smid as both key and value.
     */
    private HashMap<String, String> sendWayMap = new HashMap<>();

    // gsp_json 配送方式选择
    private String buildSendWayJson() {
        // Flattens every store's entries into one array of {goods_id, smid} objects, one per good,
        // in store order, and records each smid in sendWayMap.
        sendWayMap.clear();
        JSONArray jsonArray = new JSONArray();
        List<GoodAndSendWay> goodAndSendWayList = new ArrayList<GoodAndSendWay>();
        for (int i = 0; i < storeSendWayLists.size(); i++) {
            goodAndSendWayList.addAll(storeSendWayLists.get(i));
        }
        for (int i = 0; i < goodAndSendWayList.size(); i++) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("goods_id", goodAndSendWayList.get(i).getGoods_id());
                jsonObject.put("smid", goodAndSendWayList.get(i).getSmid());
                jsonArray.put(jsonObject);
                sendWayMap.put(goodAndSendWayList.get(i).getSmid(), goodAndSendWayList.get(i).getSmid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * One object per adapter store: store_id as a number parsed from the string id, and info
     * holding the title, the invoice flag "1" or "0", and the remark. Without an invoice, the
     * title is sent empty.
     */
    private String buildStoreJson() {
        JSONArray jsonArray = new JSONArray();

        List<ConfirmCartOrderResponse.StoreInfo> storeInfoList = adapter.getDataList();
        for (ConfirmCartOrderResponse.StoreInfo storeinfo : storeInfoList) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("store_id", Integer.parseInt(storeinfo.storeId));

                JSONObject invoiceinfo = new JSONObject();
                if (storeinfo.isSelectInvoiceTag()) {
                    invoiceinfo.put("invoices_title", storeinfo.invoiceTitle);
                    invoiceinfo.put("invoices", "1");
                } else {
                    invoiceinfo.put("invoices_title", "");
                    invoiceinfo.put("invoices", "0");
                }
                invoiceinfo.put("remark", storeinfo.remark);
                jsonObject.put("info", invoiceinfo);

                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * Two request codes are handled: 88 from the multi-good shipping chooser and 87 from the
     * address screens; other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 88 returns for the store at selectSendWayPosition, which multiGoodsSelectSendWay set
        // before opening the chooser.
        if (resultCode == RESULT_OK && requestCode == 88) {
            if (adapter == null) {
                return;
            }
            if (adapter.getItem(selectSendWayPosition) == null) {
                return;
            }
            List<GoodAndSendWay> goodAndSendWayList = new ArrayList<GoodAndSendWay>();
            // The returned list replaces that store's entries in place, keeping storeSendWayLists
            // aligned with the adapter.
            goodAndSendWayList.addAll((List<GoodAndSendWay>) data.getSerializableExtra("goodAndSendWayList"));
            CalculateCarShippingBean calculateCarShippingBean = (CalculateCarShippingBean) data.getSerializableExtra("calculateCarShipping");
            storeSendWayLists.get(selectSendWayPosition).clear();
            storeSendWayLists.get(selectSendWayPosition).addAll(goodAndSendWayList);

            // The fare and explanation come from the server shipping calculation returned by the
            // chooser, and reach the total through dealWithSendWayList.
            adapter.getItem(selectSendWayPosition).shipAmount = calculateCarShippingBean.body.shipAmount;
            adapter.getItem(selectSendWayPosition).shippingExplain = calculateCarShippingBean.body.shippingAmountExplain;
            dealWithSendWayList();
            adapter.notifyDataSetChanged();

        } else if (resultCode == RESULT_OK && requestCode == 87) {
            // 87 returns either a chosen address or an edited one from the upgrade dialog.
            AddressBean addressBean = (AddressBean) data.getSerializableExtra("addressBean"); // 返回的地址
            if (addressBean != null) {
                this.addressBean = addressBean;

                if (this.addressBean.getSid() != null) {
                    // Full reload with the new sid. parseResult then replaces addressBean, the
                    // store list and all shipping choices with what the server returns.
                    confirmCartOrderApi(this.addressBean.getSid(), false);
                }

                tv_receiver.setText(addressBean.getConsignee());
                tv_receiverPhone.setText(addressBean.getTel());
                tv_receiverAddress.setText(addressBean.getAddr());
            } else {
                // No address came back: reload without a sid and blank the receiver fields.
                confirmCartOrderApi("", false);

                tv_receiver.setText("");
                tv_receiverPhone.setText("");
                tv_receiverAddress.setText("");
            }
        }
    }

    /**
     * Recalculates the payable amount, then collects the distinct smids of all chosen entries.
     * Example: [25, 25] leaves {25}, so no address is needed and the header hides. [25, 3] or an
     * empty list keeps the address required.
     */
    private void dealWithSendWayList() {
        calculationMoney();
        List<String> sms = new ArrayList<String>();
        for (int i = 0; i < storeSendWayLists.size(); i++) {
            for (int j = 0; j < storeSendWayLists.get(i).size(); j++) {
                sms.add(storeSendWayLists.get(i).get(j).getSmid());
            }
        }
        HashSet set = new HashSet(sms);
        sms.clear();
        sms.addAll(set);
        if (sms.size() == 1 && "25".equals(sms.get(0))) {
            isNeedDeliverSend = false;
            headerContainer.setVisibility(View.GONE);
        } else {
            isNeedDeliverSend = true;
            headerContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the coupon choice for the store at position and remembers that position for
     * selectVipLable.
     */
    @Override
    public void onStoreCouponItem(int position) {
        mCurrCouponIndex = position;
        ConfirmCartOrderResponse.StoreInfo bean = adapter.getItem(mCurrCouponIndex);
        if (bean != null) {
            String storeId = bean.storeId;
            // Opening a store's coupon choice drops that store's points and cancel flag, so the
            // store does not keep points alongside a new coupon.
            storePointsMap.remove(storeId);
            isCancleStoreCouponMap.remove(storeId);
            mLayoutVoucher.setVisibility(View.GONE);
            List<ConfirmCartOrderResponse.Goods> goodses = bean.goodsList;
            double money = 0;
            StringBuilder builder = new StringBuilder();
            // money is the cart price sum of unitPrice * number, not the promotional amounts in
            // moneyArr. goodsIds joins the ids with commas, for example 11,12.
            for (int i = 0; i < goodses.size(); i++) {
                ConfirmCartOrderResponse.Goods good = bean.goodsList.get(i);
                String goodsId = good.goodsId;
                double unitPrice = good.unitPrice;
                double count = good.number;
                money = money + (unitPrice * count);

                builder.append(goodsId);
                if (i < goodses.size() - 1) {
                    builder.append(",");
                }
            }

            String goodsIds = builder.toString();
            showLoadingDialog(true);
            VipManagerApi.listUserCoupons(storeId, AppTools.getLoginId(), goodsIds, String.valueOf(money), new BaseMetaCallBack<OrderUserCouponListBean>() {
                @Override
                public void onSuccess(OrderUserCouponListBean data, int id) {
                    showLoadingDialog(false);
                    if (data != null && data.isSuccess()) {
                        if (data.getBody() != null) {
                            List<OrderUserCouponListBean.BodyBean> bodyBeanList = data.getBody();
                            if (bodyBeanList != null && bodyBeanList.size() > 0) {
                                // The dialog is skipped if the activity is finishing when the
                                // reply arrives; a pick returns through selectVipLable.
                                if (!isFinishing()) {
                                    DialogUtil.getIntance().showOrderConfirmStoreCouponDialog(ShopCardConfirmationActivity.this,
                                            bodyBeanList, mCurrCouponId, mCurrUserCouponType, ShopCardConfirmationActivity.this);
                                }
                            } else {
                                showToast("没有可用的店铺优惠");
                                adapter.getItem(mCurrCouponIndex).shopCouponName = "无可用";
                                adapter.getItem(mCurrCouponIndex).shopCouponMoney = 0;

                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onError(int code, String desc, int id) {
                    showLoadingDialog(false);
                    showToast(desc);
                }
            });
        }
    }

    /**
     * Stays -1 until multiGoodsSelectSendWay opens the chooser; it is read when request 88
     * returns.
     */
    private int selectSendWayPosition = -1;

    /**
     * Used for stores with one good. The chosen option becomes that store's only entry, and its
     * fare becomes the store's shipAmount directly, without a server calculation.
     */
    @Override
    public void singleGoodSelectSendWay(ConfirmCartOrderResponse.Shipping shipping, int position, String shippingExplain) {
        ConfirmCartOrderResponse.StoreInfo storeInfo = adapter.getItem(position);

        GoodAndSendWay goodAndSendWay = new GoodAndSendWay();
        //只有一个商品
        goodAndSendWay.setGoods_id(storeInfo.goodsList.get(0).goodsId);
        goodAndSendWay.setSmid(shipping.smid);
        goodAndSendWay.shipping = shipping.shippingName;
        goodAndSendWay.sp_id = shipping.shippingId;
        goodAndSendWay.is_selected = shipping.isSelected;
        goodAndSendWay.setFare(shipping.fare);
        goodAndSendWay.setDescribe(shippingExplain);

        storeSendWayLists.get(position).clear();
        storeSendWayLists.get(position).add(goodAndSendWay);

        storeInfo.shippingExplain = shippingExplain;
        storeInfo.shipAmount = shipping.fare;//设置具体的运费

        dealWithSendWayList();
        adapter.notifyDataSetChanged();

    }

    /**
     * Sends the store's goods, its current choices, the store id and the sid to the chooser. The
     * store default goes along only when it has a shipping name. The result arrives as request 88.
     */
    @Override
    public void multiGoodsSelectSendWay(int position) {
        selectSendWayPosition = position;
        Intent intent = new Intent(this, ShopCardSelectSendWayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodslist", (Serializable) adapter.getItem(position).goodsList);
        bundle.putSerializable("goodAndSendWayList", (Serializable) storeSendWayLists.get(position));
        bundle.putString("store_id", adapter.getItem(position).storeId);
        // sid is null when no address is chosen.
        bundle.putString("sid", addressBean != null ? addressBean.getSid() : null);

        if (adapter.getItem(position).dedaultShipping != null && !TextUtils.isEmpty(adapter.getItem(position).dedaultShipping.shippingName)) {
            //店铺的默认配送方式
            bundle.putSerializable("def_shipping", adapter.getItem(position).dedaultShipping);
        }

        intent.putExtras(bundle);
        startActivityForResult(intent, 88);
    }

    private Dialog myDialog;

    // 弹出地址库升级提示
    private void showMyDialog() {
        // Builds the dialog once and shows the same one again later. Its button opens the address
        // editor with the current address under request 87, so the edited address comes back the
        // same way as a newly chosen one.
        if (myDialog != null) { //只显示一个
            myDialog.show();
        } else {
            myDialog = com.normelin.royal.util.DialogUtil.centerNoCannelDialog(ShopCardConfirmationActivity.this, "亲爱的用户，由于我连网地址库升级，请重新确认省市区信息。", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }

                    Intent mIntent = new Intent(ShopCardConfirmationActivity.this, AddNewDeliveryAddressActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("editBean", addressBean);
                    mBundle.putInt("tag", 1);
                    mIntent.putExtras(mBundle);
                    startActivityForResult(mIntent, 87);
                }
            });
            myDialog.show();
        }
    }

    //key == 店铺id value == 选中使用的折扣类型
    private Map<String, Integer> storeDiscountTypeMap = new HashMap<>();

    //key == 店铺id  value == 店铺积分
    private Map<String, Double> storePointsMap = new HashMap<>();

    //key == 店铺id  value == 店铺id 判断是否把店铺优惠券取消了
    private Map<String, String> isCancleStoreCouponMap = new HashMap<>();

    /**
     * Toggle handler from the adapter. With isSelect, repeated calls add and then remove the
     * store's maxPointsFare in storePointsMap, with type 2. Without isSelect, the store's points
     * are dropped and its cancel flag flips, and the second flip clears storeCouponIsUsed, with
     * type 1. The returned value says whether the toggle is now on.
     */
    @Override
    public boolean selectDiscountType(boolean isSelect, ConfirmCartOrderResponse.StoreInfo storeInfo) {
        //选择了代金券
        boolean isCanUseVoucher = false;
        int discountType = 1;
        if (isSelect) {
            discountType = 2;
            if (isCancleStoreCouponMap.containsKey(storeInfo.storeId)) {
                isCancleStoreCouponMap.remove(storeInfo.storeId);
            }

            if (!storePointsMap.containsKey(storeInfo.storeId)) {
                storePointsMap.put(storeInfo.storeId, storeInfo.maxPointsFare);
                isCanUseVoucher = true;
            } else {
                storePointsMap.remove(storeInfo.storeId);
                isCanUseVoucher = false;
            }
        }
        //没选中代金券(优惠券)
        else {
            //优惠券与代金券互斥条件
            if (storePointsMap.containsKey(storeInfo.storeId)) {
                storePointsMap.remove(storeInfo.storeId);
            }

            if (!isCancleStoreCouponMap.containsKey(storeInfo.storeId)) {
                isCancleStoreCouponMap.put(storeInfo.storeId, storeInfo.storeId);
                isCanUseVoucher = true;
            } else {
                isCancleStoreCouponMap.remove(storeInfo.storeId);
                isCanUseVoucher = false;
                storeInfo.storeCouponIsUsed = false;
            }
        }

        storeDiscountTypeMap.put(storeInfo.storeId, discountType);

        calculationMoney();

        double usedAllVoucher = 0;
        if (storePointsMap.size() > 0) {
            mLayoutVoucher.setVisibility(View.VISIBLE);
            for (Map.Entry<String, Double> entry : storePointsMap.entrySet()) {
                usedAllVoucher += entry.getValue();
            }

            // Example: userPoints 30, store A using 20, then store B adds 25. The total of 45
            // exceeds 30, so B is removed, the row shows -¥ 20.00, the label adds B's 25 back, and
            // a shortfall of 15 goes to the recharge dialog.
            if (mResponseBody != null && mResponseBody.userPoints >= usedAllVoucher) {
                mTvShowVoucher.setText("-¥ " + String.format("%.2f", usedAllVoucher));
                tv_needToPayMoney.setText("¥" + String.format("%.2f", zongMoney - usedAllVoucher));

            } else {
                storePointsMap.remove(storeInfo.storeId);
                isCanUseVoucher = false;

                mTvShowVoucher.setText("-¥ " + String.format("%.2f", usedAllVoucher - storeInfo.maxPointsFare));
                tv_needToPayMoney.setText("¥" + String.format("%.2f", zongMoney - usedAllVoucher + storeInfo.maxPointsFare));

                needToVouchersRecharge(usedAllVoucher - mResponseBody.userPoints);

                if (storePointsMap.isEmpty()) {
                    mLayoutVoucher.setVisibility(View.GONE);
                }

            }
        } else {
            // No store uses points any more, so the label shows zongMoney unchanged and the
            // voucher row hides.
            tv_needToPayMoney.setText("¥" + String.format("%.2f", zongMoney));
            mLayoutVoucher.setVisibility(View.GONE);
        }
        return isCanUseVoucher;

    }

    /**
     * One {store_id, disc_coupon_relation_id} object per store; entries come from a HashMap, so
     * stores follow no set order.
     */
    private String getDisCouponJsonArrayStr() {
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, Integer> entry : mDisCouponMap.entrySet()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("store_id", entry.getKey());
                jsonObject.put("disc_coupon_relation_id", entry.getValue());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * One {store_id, cash_coupon_relation_id} object per store in mCashCouponMap, in HashMap
     * order.
     */
    private String getCashCouponJsonArrayStr() {
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, Integer> entry : mCashCouponMap.entrySet()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("store_id", entry.getKey());
                jsonObject.put("cash_coupon_relation_id", entry.getValue());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * One object per store with its discount type, 1 or 2, under the key discount_type_json.
     */
    private String getDiscountTypeJsonStr() {
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, Integer> entry : storeDiscountTypeMap.entrySet()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("store_id", entry.getKey());
                jsonObject.put("discount_type_json", entry.getValue());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * One object per store with the points amount taken from its maxPointsFare, under the key
     * points_json.
     */
    private String getPointsJsonStr() {
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, Double> entry : storePointsMap.entrySet()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("store_id", entry.getKey());
                jsonObject.put("points_json", entry.getValue());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * Offers a recharge for the shortfall in money. The left button's handler does nothing; the
     * right one opens the recharge screen with a unit count.
     */
    private void needToVouchersRecharge(final double money) {
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(this, null, "你所剩余代金券不足以抵扣该金额，请去充值",
                "取消", "充值代金券");
        dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                // Example: a shortfall of 12.5 gives 2.5, rounded up to 3 units.
                double quantity = Math.ceil(money / 5);//按每份5元计算充值份数
                VouchersRechargeActivity.intoIntent(ShopCardConfirmationActivity.this, quantity);

            }
        });

        dialog.setCanceledOnTouchOutsides(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Runs on the tag_refresh_voucher_wallet event. It reloads with isRefreshVouchers true, which
     * updates only userPoints and rebuilds the goods total.
     */
    @Subscriber(tag = "tag_refresh_voucher_wallet")
    private void refreshRecharge(String event) {
        confirmCartOrderApi("", true);
    }
}
