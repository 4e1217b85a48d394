/*
 * Runs the payment screen for a courier order. It reads the order id, amount, phone and balance
 * from the launching Intent, fetches the order's pay options, and lets the user pay by balance
 * ("7"), AliPayUtils ("1") or WxPayApi ("8"). The radio listeners write payWayId, and onClick
 * later branches on it. Balance payment sends a hashed password and closes the screen on success.
 * The other two paths first fetch a pay sign, hand off to the SDK wrapper, and on its callback
 * confirm the trade through queryPaylog and payResult before opening the success screen and
 * updating the UserInfoBean held by RoyalApplication.
 */
package com.elsabex.cityexpress;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.AllPaymentActivity;
import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.alipay.AliPayUtils;
import com.normelin.royal.bean.PayWayBean;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.bean.ShoppingPayBean;
import com.normelin.royal.home.expresspayagent.ExpressPayAdvanceSuccessActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.wxpay.WxPayApi;
import com.normelin.royal_home.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.api.cityexpress.CityExpressStoreApi;
import com.alrevex.bean.cityexpress.GetOrderPaySignResponse;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.storages.sharedprefer.ShareWlwDataSharedPrefer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class TakeAwayShoppingPayActivity extends BaseActivity implements View.OnClickListener, AliPayUtils.AliPayListener {
    /** 订单详情 */
    private TextView tv_orderId, tv_product_price, tv_vouchersMoney, tv_canUseMoney, tvReceiptStoreName,
            tvReceiptName;
    private TextView mPrepayVoucherView, mBalanceMoney, mVoucherBalance;// 积分代用券、余额
    private LinearLayout mPrepayVoucherLayout, mVouchersLayout, mReceiptMoneyLayout;

    /** 支付方式 */
    private RadioButton mBalanceBox, mWechatBox, mAlipayBox;
    private View mBalanceWay;// 余额不足的提示
    private RelativeLayout rlBalanceLayout;

    private CheckBox cb_weatherCheck;// 是否使用积分代用券

    /** 其他 */
    private Button btn_pay;

    /** 订单内容 订单金额 */
    private String orderContent = "用户购买", orderMoney = "-1";
    /**
     * Holds the three pay-way buttons so changeCheckBox can uncheck all but one, making them
     * behave as a single choice.
     */
    ArrayList<RadioButton> viewList = new ArrayList<RadioButton>();

    /**
     * Shared by every request in this screen; each success or error callback dismisses it.
     */
    private LoadingDialog loading;
    /** 微信api */
    private WxPayApi wxapi;
    /** 阿里支付 */
    private AliPayUtils aliPayUtils;
    /** 余额支付的弹出框 */
    private Dialog payDialog;

    /**
     * payWayId starts at "1", so the AliPayUtils path is used if no button is touched. tradeno and
     * notify_url are filled by goToPayApi, and tradeno is reused by queryPaylog.
     */
    private String orderId = "", payWayId = "1", tradeno = "", notify_url = ""; // 支付方式ID[1:阿里，8:微信，7:余额]
    private double allOrderMoney = 0.00;// 订单总价
    /**
     * Both voucher amounts come from the pay-list response. onClick uses their difference as the
     * prepay amount, e.g. max 5.0 and available 3.0 gives 2.0.
     */
    private double canUseVouchar = 0.00; // 可使用的积分代用券
    private double orderUseVoucharMoney = 0.00;// 订单使用的积分代用券
    private boolean whetherPoints = false;// 是否使用积分代用券
    private boolean whetherBalance = false;//是否使用余额

    /** 支付网络数据 */
    private ShoppingPayBean shoppingPayBean;
    /**
     * Replaced with the server's payway list on each successful getPayListApi.
     */
    private List<PayWayBean> payWayList;

    private Gson gson;
    private String pwd;
    private EditText edtPassord;
    /**
     * remain is the balance string passed in the Intent. It is parsed in checkCanSelectBalance and
     * formatted in getPayListApi.
     */
    private String remain, phone;
    private UserInfoBean userInfoBean;

    /**
     * initView must run before initData, because initData writes into the views that initView
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main_center);
        initView();
        initData();
    }

    private void initView() {
        setTitle("支付中心");
        tv_orderId = (TextView) findViewById(R.id.tv_orderId);
        tv_product_price = (TextView) findViewById(R.id.product_price);
        cb_weatherCheck = (CheckBox) findViewById(R.id.cb_weatherCheck);
        tvReceiptStoreName = (TextView) findViewById(R.id.tv_receipt_store);
        tvReceiptName = (TextView) findViewById(R.id.tv_name);
        mBalanceWay = findViewById(R.id.curver_view);
        tv_canUseMoney = (TextView) findViewById(R.id.tv_canUseMoney);
        tv_vouchersMoney = (TextView) findViewById(R.id.tv_vouchersMoney);
        mVoucherBalance = (TextView) findViewById(R.id.tv_voucher_balance);
        mBalanceMoney = (TextView) findViewById(R.id.tv_balance_money);

        mPrepayVoucherView = (TextView) findViewById(R.id.prepay_voucher);
        mPrepayVoucherLayout = (LinearLayout) findViewById(R.id.ll_prepay_voucher);

        mVouchersLayout = (LinearLayout) findViewById(R.id.ll_vouchers);
        mReceiptMoneyLayout = (LinearLayout) findViewById(R.id.ll_receipt_name);

        mBalanceBox = (RadioButton) findViewById(R.id.cb_balance);
        mAlipayBox = (RadioButton) findViewById(R.id.cb_alipay);
        mWechatBox = (RadioButton) findViewById(R.id.cb_wechat);
        rlBalanceLayout = (RelativeLayout)findViewById(R.id.rl_balance) ;

        // ORs in the underline flag so the paint's existing flags are kept.
        mPrepayVoucherView.getPaint().setFlags(mPrepayVoucherView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mPrepayVoucherLayout.setOnClickListener(this);

        viewList.add(mBalanceBox);
        viewList.add(mAlipayBox);
        viewList.add(mWechatBox);
        // Each listener acts only on a check. The setChecked(false) calls made by changeCheckBox
        // fire these listeners with false and are ignored, so there is no loop and no stray
        // payWayId change.
        mBalanceBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    payWayId = "7";
                    changeCheckBox(R.id.cb_balance);
                }
            }
        });

        mAlipayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    payWayId = "1";
                    changeCheckBox(R.id.cb_alipay);
                }
            }
        });

        mWechatBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    payWayId = "8";
                    changeCheckBox(R.id.cb_wechat);
                }
            }
        });

        payWayList = new ArrayList<>();

        btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
    }

    /**
     * The argument is the id of the button to keep. Every other button in viewList is unchecked,
     * e.g. cb_alipay clears balance and wechat. The kept button is not checked here, and payWayId
     * is not touched.
     */
    private void changeCheckBox(int cb_balance) {
        for (int i = 0; i < viewList.size(); i++) {
            if(viewList.get(i).getId() != cb_balance){
                viewList.get(i).setChecked(false);
            }
        }
    }

    /**
     * Missing or empty extras leave the defaults in place: "" for orderId and "-1" for orderMoney.
     */
    private void initData() {
        if (!AppTools.isEmptyString(getIntent().getStringExtra("remain"))) {
            remain = getIntent().getStringExtra("remain");
        }

        if (!AppTools.isEmptyString(getIntent().getStringExtra("orderId"))) {
            orderId = getIntent().getStringExtra("orderId");
            tv_orderId.setText(orderId);
        }

        if (!AppTools.isEmptyString(getIntent().getStringExtra("orderMoney"))) {
            orderMoney = getIntent().getStringExtra("orderMoney");
            tv_product_price.setText(" ¥ " + orderMoney);
        }

        aliPayUtils = new AliPayUtils(this);
        aliPayUtils.setAliPayListener(this);
        loading = new LoadingDialog(this, "加载中...");
        wxapi = new WxPayApi(this, loading);
        gson = new Gson();

        userInfoBean = RoyalApplication.getInstance().getUserInfoBean();

        whetherPoints = false;
        phone = getIntent().getStringExtra("phone");
        tvReceiptName.setText("快递员电话");
        HtmlUtil.setTextWithHtml(tvReceiptStoreName, phone);

        mVouchersLayout.setVisibility(View.GONE);

        // A first check against the cached balance in UserInfoBean, before the server list
        // arrives. If the balance is below the order amount, the hint is shown and balance is
        // unchecked.
        if (userInfoBean.getRemain() < StringUtil.parseDoubleValue(orderMoney)) {
            findViewById(R.id.curver_view).setVisibility(View.VISIBLE);
            mBalanceBox.setChecked(false);
        }
        // Clears balance and wechat so the screen matches the default payWayId "1".
        changeCheckBox(R.id.cb_alipay);
        // Without an order id the pay list is never fetched, so the checks above stay as set.
        if (!AppTools.isEmptyString(orderId)) {
            getPayListApi();
        }

    }

    /** 点击事件 */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_prepay_voucher:// 预存积分代用券
                Intent payIntent = new Intent(this, AllPaymentActivity.class);
                payIntent.putExtra("business_type", 2);
                // Only a positive shortfall is passed on; otherwise the prepay screen opens with
                // no amount.
                if ((orderUseVoucharMoney - canUseVouchar) > 0) {// 需预存的差额
                    payIntent.putExtra("prepay_money", (orderUseVoucharMoney - canUseVouchar));
                }
                // Request code 100 is what onActivityResult matches to refresh after prepaying.
                startActivityForResult(payIntent, 100);
                break;


            case R.id.btn_pay: // 确认支付
                // orderMoney is "-1" when the extra is missing, so this catches only an empty
                // value.
                if (AppTools.isEmptyString(orderMoney)) {
                    showToast("数据异常，请返回重试！");
                    return;
                }
                if (AppTools.isEmptyString(orderId)) {
                    showToast("数据异常，请返回重试！");
                    return;
                }
                if (payWayId.equals("1")) { // 支付宝支付
                    whetherBalance = false;
                    goToPayApi();
                } else if (payWayId.equals("7")) {// 余额支付
                    whetherBalance = true;
                    showPayMentDialog();
                } else if (payWayId.equals("8")) { // 微信支付
                    whetherBalance = false;
                    // The WeChat path needs the client app installed; otherwise only a toast is
                    // shown and no sign is requested.
                    if (wxapi.isWXAppInstalled())
                        goToPayApi();
                    else
                        showToast("未检测到本机的微信客户端,无法完成支付！");
                }
                break;

            default:
                break;

        }

    }

    /** 余额密码 */
    private void showPayMentDialog() {
        // Dismissing the earlier dialog keeps dialogs from stacking when this is called again,
        // e.g. after a wrong-password error.
        if (payDialog != null)
            payDialog.dismiss();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_payment, null);
        edtPassord = (EditText) view.findViewById(R.id.edt_password);

        payDialog = DialogUtil.createOkCancleDialog1(view, this, true, "请输入资金账户密码", "确定",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pwd = edtPassord.getText().toString();
                        // An empty password leaves the dialog open; only a non-empty one is
                        // submitted and closes it.
                        if (AppTools.isEmptyString(pwd)) {
                            AppTools.showToast(getApplicationContext(), "请输入密码!");
                        } else {// 余额支付
                            setOrderBalancePayApi(pwd);
                            payDialog.dismiss();
                        }
                    }
                });
        payDialog.show();
    }

    private void setOrderBalancePayApi(String pwd) {
        loading.show();
        // The password is passed only as its MD5 hash.
        CityExpressCourierApi.disputePayMentApi(userInfoBean.getUserid(),
                orderId, MD5.getInstance().getMD5String(pwd), new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse response, int id) {
                        loading.dismiss();
                        // A successful balance payment goes straight to the success screen and
                        // posts the "bus_deliver_list_refresh" event. It does not go through
                        // queryPaylog. A non-success response only dismisses the loader.
                        if (response != null && response.isSuccess()) {
                            toPaymentStatusActivity();
                            EventBus.getDefault().post("", "bus_deliver_list_refresh");
                            showToast(response.meta.desc);
                        }
                    }

                    @Override
                    public void onError(int code, @Nullable String message, int id) {
                        loading.dismiss();
                        // Code 213 shows the server message and reopens the password dialog for a
                        // retry. Code 214 hands the message to PayUtil.lockPwd.
                        if (code == 213) {
                            showToast(message);
                            showPayMentDialog();

                        } else if (code == 214) {//锁定
                            PayUtil.lockPwd(TakeAwayShoppingPayActivity.this, message);
                        } else {
                            showToast(message);
                        }
                    }
                });
    }

    /** 微信回调 */
    @Override
    protected void onNewIntent(Intent intent) {
        // The WxPayApi result comes back as a new Intent carrying "code" and "message". Code 0
        // leads to a server check of the trade; a missing code reads as -1 and only shows the
        // message.
        super.onNewIntent(intent);
        if (loading != null)
            loading.dismiss();
        String message = intent.getStringExtra("message");
        int code = intent.getIntExtra("code", -1);
        if (code == 0) {
            queryPaylog();
        } else {
            showToast(message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs only when the prepay screen (request 100) returns OK. It shows the voucher checkbox
        // unchecked and refetches the pay list to pick up the new points.
        if (resultCode == RESULT_OK && requestCode == 100) {
            cb_weatherCheck.setVisibility(View.VISIBLE);
            cb_weatherCheck.setChecked(false);
            if (!AppTools.isEmptyString(orderId)) {
                getPayListApi();
            }
        }
    }

    /**
     * 获取支付列表信息
     */
    private void getPayListApi() {
        // A LinkedHashMap keeps the insertion order of the parameters that Util.generateKey works
        // on.
        loading.show();
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("userid", AppTools.getLoginId());
        paramMap.put("orderid", orderId);
        paramMap.put("ver", Constants_Register.VersionCode + "");
        paramMap.put("dvt", "2");

        Util.generateKey(paramMap);
        OkHttpClientManager.postAsyn(ConstantsShopping.getPayList, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                showToast(getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String json) {
                loading.dismiss();
                Gson gson = new Gson();
                try {
                    JSONObject object = new JSONObject(json);
                    ResponMetaBean responMetaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
                    // Only meta code 200 is processed; any other code just dismisses the loader.
                    if (responMetaBean != null && responMetaBean.getCode() == 200) {
                        JSONObject jsonObject = object.optJSONObject("body");
                        shoppingPayBean = gson.fromJson(jsonObject.optString("info"), ShoppingPayBean.class);
                        if (shoppingPayBean == null) {
                            return;
                        }
                        // A null payway leaves the previous list unchanged.
                        if (shoppingPayBean.getPayway() != null) {
                            payWayList.clear();
                            payWayList.addAll(shoppingPayBean.getPayway());
                        }
                        allOrderMoney = StringUtil.parseDoubleValue(orderMoney);
                        canUseVouchar = shoppingPayBean.getPoints();
                        orderUseVoucharMoney = shoppingPayBean.getMax_points_fare();

                        // Passes the order total, not a balance, as the amount that remain must
                        // cover.
                        checkCanSelectBalance(allOrderMoney);
                        mVoucherBalance.setText("¥ " + AppTools.doubleFormatMoney2(shoppingPayBean.getUser_points()));
                        if (!TextUtils.isEmpty(shoppingPayBean.getStore_name()))
                            HtmlUtil.setTextWithHtml(tvReceiptStoreName, shoppingPayBean.getStore_name());

                        mBalanceMoney.setText("(可用余额 ¥ "+ AppTools.doubleFormatMoney2(Double.parseDouble(remain))+")");

                        // These layouts are hidden whatever the response holds.
                        mVouchersLayout.setVisibility(View.GONE);
                        mPrepayVoucherLayout.setVisibility(View.GONE);
                        mReceiptMoneyLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("数据异常，请返回重试！");
                }
            }
        }, paramMap);

    }

    /** 判断余额是否可以满足该次支付，订单总价大于余额时候则无法选择余额 */
    private void checkCanSelectBalance(double balance) {
        // The argument is the amount to pay. If remain is at least that amount, balance is enabled
        // and checked, which makes its listener set payWayId to "7". Otherwise balance is disabled
        // and Alipay is checked, which sets "1". E.g. remain "50" and amount 30.0 pick balance; an
        // exact match counts as enough.
        if (shoppingPayBean == null)
            return;
        if (StringUtil.parseDoubleValue(remain) >= balance) {
            mBalanceBox.setEnabled(true);
            mBalanceBox.setChecked(true);
            mBalanceWay.setVisibility(View.GONE);
        } else {
            mBalanceWay.setVisibility(View.VISIBLE);
            mBalanceBox.setChecked(false);
            mBalanceBox.setEnabled(false);
            mAlipayBox.setChecked(true);
        }
    }

    /**
     * 获得支付签名
     */
    private void goToPayApi() {
        loading.show();
        // The call first checks its parameters synchronously and returns a code; the server result
        // arrives later in the callback.
        int code = CityExpressStoreApi.getOrderPaySign(userInfoBean.getUserid(), payWayId, orderId,
                "getOrderPaySign", new BaseMetaCallBack<GetOrderPaySignResponse>() {
                    @Override
                    public void onSuccess(GetOrderPaySignResponse response, int id) {
                        loading.dismiss();
                        // A non-success response only dismisses the loader.
                        if (response.isSuccess()) {
                            notify_url = response.body.notifyUrl;
                            tradeno = response.body.tradeNo;
                            String signUrl = response.body.signUrl;
                            if (payWayId.equals("1")) {
                                // An empty signUrl starts nothing.
                                if (!TextUtils.isEmpty(signUrl))
                                    aliPayUtils.paySign(signUrl);
                            } else if (payWayId.equals("8")) {
                                // Stores "notice" = "18" in shared preferences before starting the
                                // WeChat payment.
                                ShareWlwDataSharedPrefer.getInstance().setString("notice", "18");
                                // Converts yuan to whole cents with pattern "0", e.g. "12.5"
                                // becomes "1250" and "0.01" becomes "1".
                                DecimalFormat df = new DecimalFormat("0");
                                String t_ordeyMoney = df.format(Double.valueOf(orderMoney) * 100);
                                wxapi.wx_Pay(orderContent, tradeno, t_ordeyMoney, notify_url);
                            }
                        }

                    }

                    @Override
                    public void onError(int code, @Nullable String message, int id) {
                        loading.dismiss();
                        showToast(message);
                    }
                });
        // A failed parameter check never reaches the server, so its message is shown here instead
        // of in onError.
        if (code != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS)
            showToast(ParamVerifyCodeContainer.getErrorMsg(code));
    }

    /**
     * 查询支付结果
     */
    private void queryPaylog() {
        // Asks the server whether the trade from goToPayApi was paid. business_type "6" and dvt
        // "2" are sent as fixed values.
        loading.show();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("tradeno", tradeno); // 交易号
        paramMap.put("business_type", "6"); // 业务类型
        paramMap.put("ver", Constants_Register.VersionCode + "");
        paramMap.put("dvt", "2");

        // The key is the MD5 of tradeno, version code, "2" and a fixed suffix joined in that
        // order, the same order as the parameters above.
        StringBuffer key = new StringBuffer();
        key.append(tradeno);
        key.append(Constants_Register.VersionCode + "");
        key.append("2");
        key.append("YOUR_SIGN_SALT");
        paramMap.put("key", MD5.getInstance().getMD5String(key.toString()));

        OkHttpClientManager.postAsyn(Constants_Register.registerPersonal + "getOrderPayStatus", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                showToast(getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                // payResult takes care of dismissing the loader on this path.
                payResult(response);
            }
        }, paramMap);
    }

    /**
     * 验证结果回调
     */
    private void payResult(String result) {
        // Strips a leading UTF-8 byte order mark so the text starts with the JSON object.
        String s = AppTools.removeUtf8_BOM(result);
        try {
            JSONObject object = new JSONObject(s);
            ResponMetaBean responMetaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
            if (responMetaBean == null)
                return;
            // Meta code 200 means paid. The cached user data is adjusted locally instead of being
            // refetched.
            if (responMetaBean.getCode() == 200) {
                if (loading != null)
                    loading.dismiss();
                if (whetherPoints){// 是否使用积分代用券
                    // Points left after the deduction, floored at zero, e.g. 10 available and 4
                    // used leaves 6; 3 available and 4 used leaves 0.
                    userInfoBean.setPoints(canUseVouchar >= orderUseVoucharMoney ? (canUseVouchar - orderUseVoucharMoney) : 0.00);// 抵用以后可用的积分代用券
                    RoyalApplication.getInstance().setUserInfoBean(userInfoBean);
                }
                if (whetherBalance){
                    double balance = userInfoBean.getRemain();
                    // Subtracts the order amount from the cached balance, e.g. 50 - 30 stores 20.
                    userInfoBean.setRemain((balance - Double.parseDouble(orderMoney)));// 抵用以后可用的余额
                    RoyalApplication.getInstance().setUserInfoBean(userInfoBean);
                }
                toPaymentStatusActivity();
            } else {
                if (loading != null)
                    loading.dismiss();
                // Any other meta code means the trade is not confirmed yet, and the user is
                // pointed to the order status.
                showToast("支付未完成，请稍后查看订单状态！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 打开支付结果的Activity界面
     */
    private void toPaymentStatusActivity() {
        // setResult(RESULT_OK) runs before finish so the caller sees this screen end as paid.
        Intent intent = new Intent(this, ExpressPayAdvanceSuccessActivity.class);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    /** 支付宝支付监听 */
    @Override
    public void aliPaySuccess(String result) {
        queryPaylog();
    }

    @Override
    public void aliPayFaile() {
    }

}
