/*
 * Runs the payment of a utility bill whose account, amount, payee and region arrive as intent
 * extras. The screen fills its info rows. When the base class reports that payment ways are
 * loaded, getPoundage fetches the handling charge, adds it to the amount and picks a pay type by
 * comparing the total with the remaining balance. Pressing pay either asks for a password (way 7,
 * resumed through onYePay) or calls confirmPay directly; confirmPay posts the signed order and
 * then finishes for way 7, starts Alipay for way 1 or starts WeChat Pay for way 8. Alipay success
 * and a new intent with code 0 both lead to paySuccessNotify, which informs the server and closes
 * the screen with RESULT_OK.
 */
package com.normelin.royal.smarttown;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.alipay.AliPayUtils;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.smarttown.bean.PayInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.EncryptUtil;
import com.normelin.royal.wxpay.WxPayApi;
import com.normelin.royal_home.R;
import com.alrevex.core.storages.sharedprefer.ShareWlwDataSharedPrefer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

public class SmartTownPayActivity extends PayBaseActivity implements View.OnClickListener, AliPayUtils.AliPayListener {
    private WxPayApi wxapi;
    private AliPayUtils aliPayUtils;
    private String account = "";
    private String accountName = "";
    private String payAmount = "";
    private String itemId = "";
    private String itemName = "";
    private String orderContent = "";
    /**
     * Copy of the base class's tradeno taken when a payment starts; confirmPay, its key hash and
     * paySuccessNotify all use it.
     */
    private String smartTownTradeno;
    private String payment_id = "";
    private String provinceVid = "";
    private String cityVid = "";
    /**
     * Filled from the confirm response and passed to the WeChat call in toWxPay.
     */
    private String wei_async_watercoal = "";
    /**
     * The "params" string from the confirm response, handed to the Alipay wrapper in toZfbPay.
     */
    private String aliPaySign = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Intent data is read before the rows are built, since initListViewData copies these
        // fields into the row contents.
        getIntentData();
        initListViewData();
        initView();

    }

    private void getIntentData() {
        if (getIntent() != null) {
            // getStringExtra returns null for an absent key, so these fields may become null
            // despite their empty-string defaults.
            payAmount = getIntent().getStringExtra("payAmount");
            // money starts as the bare amount and is replaced by amount plus handling charge in
            // getPoundage.
            money = payAmount;
            account = getIntent().getStringExtra("account");
            accountName = getIntent().getStringExtra("accountName");
            itemId = getIntent().getStringExtra("itemId");
            itemName = getIntent().getStringExtra("itemName");
            orderContent = getIntent().getStringExtra("orderContent");
            provinceVid = getIntent().getStringExtra("provinceVid");
            cityVid = getIntent().getStringExtra("cityVid");
        }
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.tv_pay).setOnClickListener(this);
        wxapi = new WxPayApi(this, mBaseLoadingDialog);
        aliPayUtils = new AliPayUtils(this);
        aliPayUtils.setAliPayListener(this);
    }

    private void initListViewData() {
        // Six rows in fixed order; getPoundage writes the fee into index 5, and the order-number
        // row sits at index 1.
        payInfos = new ArrayList<PayInfo>();
        payInfos.add(new PayInfo("用户名", accountName));
        payInfos.add(new PayInfo("订单号", ""));
        payInfos.add(new PayInfo("用户编号", account));
        payInfos.add(new PayInfo("缴费金额", payAmount + "元"));
        payInfos.add(new PayInfo("收款方", itemName));
        payInfos.add(new PayInfo("手续费", ""));

        // tradenoIndex names the order-number row at index 1; moving that row requires changing
        // this value.
        tradenoIndex = 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay:

                // Without an order number from the base class there is nothing to pay, so the user
                // is told to go back and refresh.
                if (AppTools.isEmptyString(tradeno)) {
                    AppTools.showToast(this, "请返回刷新数据！");
                    return;
                }
                smartTownTradeno = tradeno;
                // Way 7 first collects a password through showyePayDialog; payment then continues
                // in onYePay.
                if ("7".equals(payWayId)) {
                    showyePayDialog();
                    return;
                }

                confirmPay();

                break;

            default:
                break;
        }
    }

    @Override
    public void onYePay() {
        // Mirrors the pay-button path: takes the current tradeno before confirming.
        smartTownTradeno = tradeno;
        confirmPay();
    }


    @Override
    public void onGetPayWaySuccess() {
        // The fee lookup waits until pay ways are loaded, because its result picks a pay type
        // through setPayType.
        getPoundage();
    }

    /**
     * 获取手续费
     */
    private void getPoundage() {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("account", account);
        paramMap.put("payAmount", payAmount);
        paramMap.put("itemId", itemId);
        OkHttpClientManager.postAsyn(Constants.URL_MOBILE_RECHARGE + "watercoal_pay.do", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (!isFinishing()) {
                    showLoadingDialog(false);
                    AppTools.showToast(SmartTownPayActivity.this,
                            getString(R.string.connect_to_the_network_error));
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    showLoadingDialog(false);
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.optInt("code") == 0) {

                            // A null or missing handlingCharge counts as a fee of "0".
                            String mon = "0";
                            if (!object.isNull("handlingCharge")) {
                                mon = object.getString("handlingCharge");
                            }

                            if (!AppTools.isEmptyString(mon)) {

                                double dremain = 0;
                                double dPayMoney = 0;
                                double dhandlingCharge = 0;
                                // Parsing runs in order, so if one value fails the later ones stay
                                // 0; for example a non-numeric remain leaves the balance at 0 and
                                // forces pay type 1.
                                try {
                                    dPayMoney = Double.parseDouble(payAmount);
                                    dhandlingCharge = Double.parseDouble(mon);
                                    dremain = Double.parseDouble(remain);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // money becomes the sum as a double string: amount "100" and fee
                                // "1.5" give "101.5". This value is signed and sent by confirmPay.
                                money = (dPayMoney + dhandlingCharge) + "";

                                // Type 0 is chosen when the remaining balance covers amount plus
                                // fee, otherwise type 1; with remain 100 and a total of 101.5 the
                                // result is type 1.
                                if (dremain >= (dPayMoney + dhandlingCharge)) {
                                    setPayType(0);
                                } else {
                                    setPayType(1);
                                }

                            }

                            payInfos.get(5).setContent(mon + "元");
                            adapter.notifyDataSetChanged();

                        } else {
                            AppTools.showToast(SmartTownPayActivity.this, "加载失败,请返回重试!");
                            // Disabling the pay button keeps the user from paying without a known
                            // fee.
                            findViewById(R.id.tv_pay).setClickable(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppTools.showToast(SmartTownPayActivity.this, "加载失败,请返回重试!");
                        findViewById(R.id.tv_pay).setClickable(false);
                    }
                }
            }
        }, paramMap);
    }


    // 确认支付
    private void confirmPay() {

        showLoadingDialog(true);

        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        // Every parameter is passed through EncryptUtil.setEncrypt on its own before sending.
        paramMap.put("pwid", EncryptUtil.setEncrypt(payWayId));
        paramMap.put("userid", EncryptUtil.setEncrypt(AppTools.getLoginId()));
        paramMap.put("tradeno", EncryptUtil.setEncrypt(smartTownTradeno));

        paramMap.put("provinceVid", EncryptUtil.setEncrypt(provinceVid));
        paramMap.put("itemId", EncryptUtil.setEncrypt(itemId));
        paramMap.put("cityVid", EncryptUtil.setEncrypt(cityVid));
        paramMap.put("money", EncryptUtil.setEncrypt(money));
        paramMap.put("account", EncryptUtil.setEncrypt(account));

        // Way 7 also sends a version marker and the MD5 of the password returned by getPass.
        if ("7".equals(payWayId)) {
            paramMap.put("pay_version", EncryptUtil.setEncrypt("1"));
            paramMap.put("paypassward", EncryptUtil.setEncrypt(MD5.getInstance().getMD5String(getPass())));
        }

        paramMap.put("token", EncryptUtil.setEncrypt(RoyalApplication.getInstance().getLoginToken()));
        // key is the MD5 of login id, way id, order number, money, province id, city id, account
        // and a fixed suffix, joined in that order; changing any of those values or their order
        // changes the hash.
        paramMap.put(
                "key",
                EncryptUtil.setEncrypt(MD5
                        .getInstance()
                        .getMD5String(
                                AppTools.getLoginId() + payWayId + smartTownTradeno + money + provinceVid + cityVid
                                        + account + "YOUR_SIGN_SALT")));
        // Entries added here come after the key is computed, so they are not part of the hash.
        Util.javaAddVersionNum(paramMap);

        OkHttpClientManager.postAsyn(Constants.URL_MOBILE_RECHARGE + "watercoal_pay_confirm.do",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (!isFinishing()) {
                            showLoadingDialog(false);
                            AppTools.showToast(SmartTownPayActivity.this,
                                    getString(R.string.connect_to_the_network_error));
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            // For way 8 the dialog stays up while toWxPay runs; wxapi was built
                            // with mBaseLoadingDialog.
                            if (!"8".equals(payWayId))
                                showLoadingDialog(false);
                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.optInt("code") == 0) {
                                    // payment_id, wei_async_watercoal and params are overwritten
                                    // only when present, so older values survive a response that
                                    // omits them.
                                    if (!object.isNull("payment_id")) {
                                        payment_id = object.getString("payment_id");
                                    }
                                    if (!object.isNull("wei_async_watercoal")) {
                                        wei_async_watercoal = object.getString("wei_async_watercoal");
                                    }

                                    if (!object.isNull("params")) {
                                        aliPaySign = object.optString("params");
                                    }

                                    // Way 7 is settled by this request alone, so the screen
                                    // returns RESULT_OK at once; ways 1 and 8 go on to a payment
                                    // SDK step, and other ways do nothing further here.
                                    if ("7".equals(payWayId)) {

                                        if (!object.isNull("message")) {
                                            AppTools.showToast(SmartTownPayActivity.this, object.getString("message"));
                                        }
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    } else if ("1".equals(payWayId)) {
                                        toZfbPay();
                                    } else if ("8".equals(payWayId)) {
                                        toWxPay();
                                    }

                                } else {

                                    if (!object.isNull("message")) {
                                        AppTools.showToast(SmartTownPayActivity.this, object.getString("message"));
                                    }
                                    // On a rejected order the dialog is shown again while
                                    // getPayWay(null) reloads pay ways; for way 7 the server code
                                    // and message go to yuePwdLockErr first.
                                    showLoadingDialog(true);
                                    if ("7".equals(payWayId)) {
                                        int ccode = object.getInt("code");
                                        yuePwdLockErr(ccode, object.getString("message"));
                                    }
                                    getPayWay(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppTools.showToast(SmartTownPayActivity.this, "网络异常!");
                                showLoadingDialog(false);
                            }
                        }
                    }
                }, paramMap);
    }

    // 支付成功通知服务器
    private void paySuccessNotify() {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        // Unlike confirmPay, this request sends tradeno and key unencrypted, and the key hashes
        // only the order number with the fixed suffix.
        paramMap.put("tradeno", smartTownTradeno);
        paramMap.put("key",
                MD5.getInstance().getMD5String(smartTownTradeno + "YOUR_SIGN_SALT"));
        OkHttpClientManager.postAsyn(Constants.URL_MOBILE_RECHARGE + "inform_watercoal.do", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (!isFinishing()) {
                    showLoadingDialog(false);
                    AppTools.showToast(SmartTownPayActivity.this,
                            getString(R.string.connect_to_the_network_error));
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    showLoadingDialog(false);

                    try {
                        JSONObject object = new JSONObject(response);
                        String message = object.optString("message");
                        if (object.optInt("code") == 0) {
                            AppTools.showToast(SmartTownPayActivity.this, message);
                        } else {
                            // A nonzero code still closes the screen with RESULT_OK and tells the
                            // user the result may show up later; only an unparsable response keeps
                            // the screen open.
                            AppTools.showToast(SmartTownPayActivity.this, "可能存在延迟，请稍后查询!");
                        }

                        setResult(Activity.RESULT_OK);
                        finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                        AppTools.showToast(SmartTownPayActivity.this, "网络异常!");
                    }
                }
            }
        }, paramMap);
    }


    private void toZfbPay() {
        // Takes the current tradeno, which paySuccessNotify later sends.
        smartTownTradeno = tradeno;
        aliPayUtils.paySign(aliPaySign);
    }


    private void toWxPay() {
        smartTownTradeno = tradeno;
        // Stores "10" under the "notice" key in shared preferences before the WeChat request is
        // made.
        ShareWlwDataSharedPrefer.getInstance().setString("notice", "10");
        DecimalFormat df = new DecimalFormat("0");// 不保留小数
        // money is in yuan and the WeChat amount is in fen: "101.5" times 100 is 10150.0, which
        // the "0" pattern formats as "10150", rounding away any decimals.
        String t_ordeyMoney = df.format(Double.valueOf(money) * 100);// 元转分
        wxapi.wx_Pay(orderContent, smartTownTradeno, t_ordeyMoney, wei_async_watercoal);
        // Pay ways are reloaded right after the WeChat request is issued. The outcome is handled
        // separately, by onNewIntent when a result intent arrives.
        getPayWay(null);
    }


    @Override
    public void aliPaySuccess(String result) {
        // The dialog stays up during paySuccessNotify, whose callbacks hide it.
        showLoadingDialog(true);
        paySuccessNotify();
    }


    @Override
    public void aliPayFaile() {
        showLoadingDialog(true);
        getPayWay(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String message = intent.getStringExtra("message");
        // code defaults to -1 when the extra is absent, so an intent without it is treated as a
        // failure and reloads pay ways.
        int code = intent.getIntExtra("code", -1);
        showLoadingDialog(true);
        if (code == 0) {
            paySuccessNotify();
        } else {
            AppTools.showToast(getApplicationContext(), message);
            getPayWay(null);
        }
    }


}
