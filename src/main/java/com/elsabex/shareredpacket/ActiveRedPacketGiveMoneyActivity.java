/*
 * Runs the payment screen for an activity red packet whose total, count and bean were stored in
 * static fields by obtainIntent. On create it loads the store account info, which is kept only for
 * its business name. It then wires the views and fetches the pay-way list together with a trade
 * number. Picking an entry in the pay-way popup sets payWayId. The pay button validates the state
 * and calls giveSeekMoneyInRedPage or giveMoneyInRedPage, which either hands off to the Alipay or
 * WeChat payment or completes at once for pay way "7". Success from any route ends in
 * toPaymentStatusActivity. Server error codes open the reusable text dialog.
 */
package com.elsabex.shareredpacket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.alipay.AliPayUtils;
import com.normelin.royal.home.Home;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.storemoney.OperatorVerificationActivity;
import com.normelin.royal.storemoney.StoreMoneyApi;
import com.normelin.royal.storemoney.model.StoreMoneyIndex;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.PackageUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.wxpay.WxPayApi;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.shareredpacket.ActiveRedPacketBean;
import com.alrevex.bean.shareredpacket.RedPacketPayListResponse;
import com.alrevex.bean.shareredpacket.RedPacketPayResponse;
import com.alrevex.bean.shareredpacket.SeekActiveRedPacketMoneyResponse;
import com.alrevex.core.storages.sharedprefer.ShareWlwDataSharedPrefer;
import com.alrevex.utils.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ActiveRedPacketGiveMoneyActivity extends MBaseActivity implements AliPayUtils.AliPayListener, View.OnClickListener {
    /**
     * These three statics are written by obtainIntent rather than carried as Intent extras, so
     * every instance reads whatever the most recent obtainIntent call stored.
     */
    private static int mNumber;//红包人数
    /**
     * Holds the total after StringUtil.moneyFormat(orderMoney, 2). It is used for the displayed
     * price, sent as the order amount, and converted to a whole number of cents for WeChat.
     */
    private static String mOrderMoney;//红包实际金额
    private static ActiveRedPacketBean mActiveRedPacketBean;
    @InjectView(R.id.iv_back)
    ImageView iv_back;
    @InjectView(R.id.tv_payType)
    TextView tv_payType;
    @InjectView(R.id.product_price)
    TextView tv_product_price; // 金额
    @InjectView(R.id.et_passContent)
    EditText et_passContent;
    @InjectView(R.id.ll_password_input)
    LinearLayout ll_password_input;
    @InjectView(R.id.btn_pay)
    Button btn_pay;

    private PopupWindow payWayWindown;//支付方式
    private ListView lv_payWay;

    private AliPayUtils aliPayUtils;
    private WxPayApi wxapi;
    /**
     * Filled from the pay-list response. The pay button refuses to proceed while it is empty, and
     * it is returned as the "tradeno" result extra on success.
     */
    private String tradeno;//交易单号码
    private Dialog noInternetDialog;
    // 支付方式集合
    private List<RedPacketPayListResponse.BodyBean.PaywayBean> payWayList;
    /**
     * Holds the String form of the selected entry's pwid. It is compared against "1", "7" and "8"
     * to choose the payment route, and a null or empty value blocks payment.
     */
    private String payWayId;
    private ActivePayWayAdapter adapter;

    private StoreMoneyIndex storeMoneyIndex;
    private String business_name;
    private Dialog textDialong;
    private TextView textContent;
    private Button textDialogSure;
    private Button textDialogCancle;
    private UserInfoBean userBean;
    private String storeId;
    Gson gson = null;
    /**
     * Set from the bean's getMoney() in initView. It stays null when the bean or its money is
     * null, and it is passed as is to both create requests.
     */
    private String everyMoney = null;    // 每个红包金额

    /**
     * @param orderMoney  原金额
     */
    public static Intent obtainIntent(Context context, ActiveRedPacketBean activeRedPacketBean, double orderMoney, int number) {
        // The returned Intent carries no extras; the bean, total and count reach the activity only
        // through the static fields assigned below.
        Intent i = new Intent(context, ActiveRedPacketGiveMoneyActivity.class);
        mActiveRedPacketBean = activeRedPacketBean;
        mOrderMoney = StringUtil.moneyFormat(orderMoney, 2);
        mNumber = number;
        return i;
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.inject so the ids resolve. userBean must be
        // read before any pay click, because both pay requests dereference
        // userBean.getUserStoreBean().
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.red_paper_give_money);
        ButterKnife.inject(this);
        userBean = RoyalApplication.getInstance().getUserInfoBean();
        getStoreMoneyInfo();
        initView();
        initData();
    }


    private void initView() {
        iv_back.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        tv_payType.setOnClickListener(this);

        // 获取每个红包的金额
        if (null != mActiveRedPacketBean && null != mActiveRedPacketBean.getMoney()) {
            // String.valueOf is applied to the non-null money value, so everyMoney holds its text
            // form.
            everyMoney = String.valueOf(mActiveRedPacketBean.getMoney());
        }

        // For example, an mOrderMoney of "10.00" displays as "¥10.00元".
        tv_product_price.setText("¥" + mOrderMoney + "元");

    }


    private void initData() {
        gson = new Gson();
        aliPayUtils = new AliPayUtils(this);
        aliPayUtils.setAliPayListener(this);
        // This instance receives the base loading dialog. The success handlers leave that dialog
        // shown when the pay way is "8".
        wxapi = new WxPayApi(this, mBaseLoadingDialog);

        payWayList = new ArrayList<>();
        adapter = new ActivePayWayAdapter(this, payWayList);

        // Inflated with no parent because the view becomes the PopupWindow's content below.
        View view = LayoutInflater.from(this).inflate(R.layout.wolianpay, null);
        lv_payWay = (ListView) view.findViewById(R.id.lv_poplv);


        lv_payWay.setAdapter(adapter);
        lv_payWay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes payWayList directly, which is the same list the adapter
                // displays.
                RedPacketPayListResponse.BodyBean.PaywayBean paywayBean = payWayList.get(position);
                payWayId = String.valueOf(paywayBean.getPwid());

                // The password row is shown only for pay way "7", the only route whose request
                // carries a password.
                if (payWayId.equals("7")) {
                    ll_password_input.setVisibility(View.VISIBLE);
                } else {
                    ll_password_input.setVisibility(View.GONE);
                }

                tv_payType.setText(paywayBean.getPayment());
                // payWayWindown is assigned after this listener is registered. Items can only be
                // clicked while the popup is showing, and by then the field is set.
                payWayWindown.dismiss();
            }
        });

        payWayWindown = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        payWayWindown.setOutsideTouchable(true);
        payWayWindown.setFocusable(true);
        // Setting a background drawable is what lets PopupWindow dismiss on outside touches on
        // older Android versions.
        payWayWindown.setBackgroundDrawable(new BitmapDrawable());

        getPaymentListData();
    }

    /**
     * 获取支付方式列表
     */
    private void getPaymentListData() {
        // When the user is not logged in, nothing is fetched. payWayId and tradeno then stay
        // empty, so the pay button stops at its checks.
        if (AppTools.isLogin()) {
            storeId = Home.storid;
            ConsumerRedPacketApi.getRedPacketPayListCode("7", Home.storid, new BaseMetaCallBack<RedPacketPayListResponse>() {
                @Override
                public void onSuccess(RedPacketPayListResponse response, int id) {
                    if (response != null && response.getBody() != null) {
                        if (response.getBody().getPayway() != null && payWayList != null) {
                            payWayList.clear();

                            payWayList.addAll(response.getBody().getPayway());

                            RedPacketPayListResponse.BodyBean.PaywayBean showBean = null;
                            // Keeps the previous selection if its pwid is still in the new list,
                            // and otherwise falls back to the first entry. For example, with
                            // payWayId "8" and pwids [1, 7, 8], "8" is kept; with [1, 7] the
                            // selection becomes "1". An empty list leaves payWayId unchanged.
                            if (!TextUtils.isEmpty(payWayId)) {
                                for (int i = 0; i < payWayList.size(); i++) {
                                    if (payWayId.equals(String.valueOf(payWayList.get(i).getPwid()))) {
                                        showBean = payWayList.get(i);
                                        break;
                                    }
                                }
                            }

                            if (showBean == null && payWayList.size() > 0) {
                                showBean = payWayList.get(0);
                            }

                            if (showBean != null) {
                                payWayId = String.valueOf(showBean.getPwid());
                                tv_payType.setText(showBean.getPayment());
                            }

                            adapter.notifyDataSetChanged();
                        }

                        // tradeno is replaced by whatever this response carries, even when the
                        // pay-way list is null. A re-fetch after a failed payment therefore
                        // refreshes the trade number as well.
                        tradeno = response.getBody().getTradeno();
                    }
                }

                @Override
                public void onError(int code, @Nullable String message, int id) {
                    AppTools.showToast(getApplicationContext(), message);
                }
            });
        }

    }


    /**
     * 得到商家余额账户信息
     */
    private void getStoreMoneyInfo() {
        // The loading dialog is hidden in either callback, but only if the activity is not
        // finishing.
        showLoadingDialog(true);
        if (AppTools.checkNetworkEnable(this)) {
            StoreMoneyApi.getStoreMoneyInfo(new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    if (!isFinishing()) {
                        showLoadingDialog(false);
                    }
                }

                @Override
                public void onResponse(String response) {
                    if (!isFinishing()) {
                        showLoadingDialog(false);
                        if (SignUtil.isSuccessful(response)) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                JSONObject objsub = obj.getJSONObject("meta");
                                // The body is parsed only when meta.code is "200". A null code
                                // returns without a toast, and any parse exception is only
                                // printed.
                                if (objsub.isNull("code")) return;
                                String code = objsub.getString("code");
                                String desc = objsub.getString("desc");
                                if ("200".equals(code)) {
                                    // 请求成功
                                    storeMoneyIndex = new GsonBuilder().serializeNulls().create().fromJson(obj.getJSONObject("body").toString(), StoreMoneyIndex.class);
                                    if (storeMoneyIndex != null) {
                                        // business_name is forwarded later to
                                        // OperatorVerificationActivity from the password dialog.
                                        business_name = storeMoneyIndex.getBusiness_name();
                                    }
                                } else {
                                    // 请求失败
                                    AppTools.showToast(ActiveRedPacketGiveMoneyActivity.this, desc);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }, AppTools.getLoginId(), Home.storid);
        }
    }


    @Override
    public void aliPaySuccess(String requestCode) {
        toPaymentStatusActivity();
    }

    private void toPaymentStatusActivity() {
        //清理掉上一页的数据
        EventBus.getDefault().post(true, "tag_create_red_package_refresh");
        Intent data = new Intent();
        data.putExtra("tradeno", tradeno);
        setResult(Activity.RESULT_OK, data);
        // 红包创建成功！
        AppTools.showToast(getApplicationContext(), "红包创建成功！");
        finish();

    }


    /**
     * Alipay failure does nothing, so the screen stays as it is for another attempt.
     */
    @Override
    public void aliPayFaile() {

    }


    /**
     * 接收支付结果
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The payment result arrives as "code" and "message" extras on a new Intent. A missing
        // code defaults to -1 and is treated as failure, which shows the message and reloads the
        // pay list and trade number.
        String message = intent.getStringExtra("message");
        int code = intent.getIntExtra("code", -1);

        if (code == 0) {// 支付成功。
            toPaymentStatusActivity();
        } else {
            // 重新获取支付列表数据
            AppTools.showToast(getApplicationContext(), message);
            getPaymentListData();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_payType:
                // Tapping the pay-type label toggles the popup, anchored just below the label.
                if (payWayWindown.isShowing()) {
                    payWayWindown.dismiss();
                } else {
                    payWayWindown.showAsDropDown(v, 0, 0);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_pay:
                // The checks run in this order and stop at the first failure with a toast. The
                // bean must be non-null here because its getters are called without a guard.
                if (StringUtil.isEmpty(mOrderMoney)) {
                    AppTools.showToast(getApplicationContext(), "总金额未输入！");
                    return;
                }
                if (StringUtil.isEmpty(String.valueOf(mNumber))) {
                    AppTools.showToast(getApplicationContext(), "红包个数未输入！");
                    return;
                }
                if (StringUtil.isEmpty(String.valueOf(mActiveRedPacketBean.getHbtype()))) {
                    AppTools.showToast(getApplicationContext(), "金额方式未选择!");
                    return;
                }
                if (StringUtil.isEmpty(payWayId)) {
                    AppTools.showToast(getApplicationContext(), "没有相应的支付方式!");
                    return;
                }

                if (StringUtil.isEmpty(tradeno)) {
                    AppTools.showToast(getApplicationContext(), "订单号请求失败!");
                    return;
                }
                if (StringUtil.isEmpty(String.valueOf(mActiveRedPacketBean.getActivityHbId()))) {
                    AppTools.showToast(getApplicationContext(), "添加活动id获取失败!");
                    return;
                }
                if (payWayId.equals("7")) {// 青码支付
                    if (AppTools.isLogin()) {
                        String pay_password = et_passContent.getText().toString();
                        if (AppTools.isEmptyString(pay_password)) {
                            AppTools.showToast(getApplicationContext(), "请输入密码!");
                            return;
                        }
                        // The password is sent only as its MD5 string, never in plain text.
                        pay_password = MD5.getInstance().getMD5String(
                                pay_password);
                        // Both branches pick the same way: the seek request is used when the bean
                        // is a seek packet with a nonzero activity id, and the create request
                        // otherwise. Only the password argument differs, and it is null for online
                        // pay ways.
                        if (mActiveRedPacketBean.isSeekpacket() && mActiveRedPacketBean.getActivityid() != 0) {//求红包
                            giveSeekMoneyInRedPage(pay_password);
                        } else {
                            giveMoneyInRedPage(pay_password);
                        }
                    } else {
                        // Without a login, pay way "7" opens the login screen and no request is
                        // sent.
                        Intent i = new Intent(this, Mine_activity_LoginActivity.class);
                        startActivity(i);
                    }
                } else { // 在线支付（没有青码账户的情况下）
                    if (mActiveRedPacketBean.isSeekpacket() && mActiveRedPacketBean.getActivityid() != 0) {//求红包
                        giveSeekMoneyInRedPage(null);
                    } else {
                        giveMoneyInRedPage(null);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void giveSeekMoneyInRedPage(final String pwd) {

        // These checks apply only to the seek request, which needs the bean's hbid and hbtype.
        if (AppTools.isEmpty(mActiveRedPacketBean.getHbid())) {
            AppTools.showToast("红包id获取失败");
            return;
        }
        if (StringUtil.isEmpty(String.valueOf(mActiveRedPacketBean.getHbtype()))) {
            AppTools.showToast(getApplicationContext(), "金额方式未获取!");
            return;
        }
        // Before any request is sent, pay way "1" requires the Alipay app and "8" requires WeChat
        // to be installed. Otherwise a toast is shown and the method returns.
        if ("1".equals(payWayId)) {
            if (!PackageUtil.checkAliPayInstalled(RoyalApplication.getInstance())) {
                showToast("为了您的资金安全，请安装支付宝");
                return;
            }
        } else if ("8".equals(payWayId)) {
            WxPayApi wxpayApi = new WxPayApi(this);
            if (!wxpayApi.isWXAppInstalled()) {
                showToast("为了您的资金安全，请安装微信");
                return;
            }
        }

        showLoadingDialog(true);
        // The argument order differs from createActiveRedPacketCode: here the total and count come
        // first, then the hbid and password, and the per-packet amount comes near the end.
        ConsumerRedPacketApi.seekActiveRedPacketMoneyCode(mOrderMoney, mNumber, mActiveRedPacketBean.getHbid(), pwd, payWayId, tradeno, Home.storid, userBean.getUserStoreBean().getStorename(), AppTools.getLoginId(), null, mActiveRedPacketBean.getHbtype(), everyMoney, new BaseMetaCallBack<SeekActiveRedPacketMoneyResponse>() {
            @Override
            public void onSuccess(SeekActiveRedPacketMoneyResponse response, int id) {
                // For "8" the loading dialog is left showing while WeChat payment is launched.
                if (!"8".equals(payWayId)) {
                    showLoadingDialog(false);
                }
                if (response != null && response.getBody() != null) {
                    // An addStatus of 0 means the server refused the request. The screen finishes
                    // without setting a result.
                    if (response.getBody().getAddStatus() == 0) {
                        //添加失败
                        AppTools.showToast("追加红包创建失败，请重新提交!");
                        finish();
                    } else {
                        String params = response.getBody().getParams();
                        String payid = response.getBody().getPayment_id();

                        String wei_async_activityred = response.getBody().getWei_async_activityred();
                        String zhi_async_activityred = response.getBody().getZhi_async_activityred();

                        if (payWayId.equals("1")) {// 支付宝支付
                            aliPayUtils.paySign(params);//唤起支付宝支付
                        } else if (payWayId.equals("8")) {// 微信支付
                            ShareWlwDataSharedPrefer.getInstance().setString("notice", "15");
                            DecimalFormat df = new DecimalFormat("0");//不保留小数
                            // Converts the yuan total to whole cents for WeChat. For example,
                            // "12.50" becomes 1250.0 and is then formatted by DecimalFormat("0")
                            // as "1250". A non-numeric mOrderMoney would throw
                            // NumberFormatException here.
                            String t_ordeyMoney = df.format(Double.valueOf(mOrderMoney) * 100);
                            wxapi.wx_Pay("活动红包支付", tradeno, t_ordeyMoney, wei_async_activityred);// 调起微信支付

                        } else if (payWayId.equals("7")) {// 青码支付
                            // Pay way "7" has no external app step, so success completes
                            // immediately.
                            toPaymentStatusActivity();
                        }
                    }
                } else {
                    showLoadingDialog(false);
                    AppTools.showToast(getApplicationContext(), response.meta.desc);
                }
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                showLoadingDialog(false);
                // Only the exact message "网络异常" shows the network dialog. It is created once,
                // reused, and not shown twice while it is already visible.
                if (!AppTools.isEmptyString(message) && message.equals("网络异常")){
                    if (noInternetDialog == null){
                        noInternetDialog = DialogUtil.centerNoCannelDialog(ActiveRedPacketGiveMoneyActivity.this, "网络通信出现问题，请稍后再试", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noInternetDialog.dismiss();
                            }
                        });
                    }
                    if (!noInternetDialog.isShowing()){
                        noInternetDialog.show();
                    }
                }else{
                    // Codes 273, 271, 208 and 205 open the text dialog with the server message;
                    // any other code is only toasted. Unlike the create path, this path does not
                    // handle 274.
                    if (code == 273) {// 需要填写支付密码
                        showTextDialog(code, message);
                    } else if (code == 271) {// 输入的支付密码错误
                        showTextDialog(code, message);
                    } else if (code == 208) {// 请选择支付方式。非常规参数错误
                        showTextDialog(code, message);
                    } else if (code == 205) {//非青码账户支付
                        showTextDialog(code, message);
                    } else {
                        AppTools.showToast(getApplicationContext(), message);
                    }
                }
            }
        });
    }

    private void giveMoneyInRedPage(final String pwd) {
        // If no store id is set or the user is not logged in, the method returns silently without
        // any toast.
        if (Home.storid != null && AppTools.isLogin()) {
            if ("1".equals(payWayId)) {
                if (!PackageUtil.checkAliPayInstalled(RoyalApplication.getInstance())) {
                    showToast("为了您的资金安全，请安装支付宝");
                    return;
                }
            } else if ("8".equals(payWayId)) {
                WxPayApi wxpayApi = new WxPayApi(this);
                if (!wxpayApi.isWXAppInstalled()) {
                    showToast("为了您的资金安全，请安装微信");
                    return;
                }
            }
            showLoadingDialog(true);
            // Sends the total (mOrderMoney) and the per-packet amount (everyMoney) separately,
            // along with the count, password, pay way, store and trade number.
            ConsumerRedPacketApi.createActiveRedPacketCode(mActiveRedPacketBean.getActivityHbId(), mActiveRedPacketBean.getHbtype(), mOrderMoney, null, everyMoney, mNumber, pwd, payWayId, Home.storid, userBean.getUserStoreBean().getStorename(), AppTools.getLoginId(), 2, tradeno, new BaseMetaCallBack<RedPacketPayResponse>() {
                @Override
                public void onSuccess(RedPacketPayResponse response, int id) {
                    if (!"8".equals(payWayId)) {
                        showLoadingDialog(false);
                    }
                    if (response != null && response.getBody() != null) {
                        // An addStatus of 0 is handled the same way as in the seek path: a toast,
                        // then finish with no result.
                        if (response.getBody().getAddStatus() == 0) {
                            //添加失败
                            AppTools.showToast("活动红包创建失败，请重新提交!");
                            finish();
                        } else {
                            String hbid = response.getBody().getHbid();
                            String params = response.getBody().getParams();
                            String payid = response.getBody().getPayment_id();

                            String wei_async_activityred = response.getBody().getWei_async_activityred();
                            String zhi_async_activityred = response.getBody().getZhi_async_activityred();

                            if (payWayId.equals("1")) {// 支付宝支付
                                aliPayUtils.paySign(params);//唤起支付宝支付
                            } else if (payWayId.equals("8")) {// 微信支付
                                ShareWlwDataSharedPrefer.getInstance().setString("notice", "15");
                                DecimalFormat df = new DecimalFormat("0");//不保留小数
                                // Uses the same cents conversion as the seek path, for example
                                // "0.10" becomes "10".
                                String t_ordeyMoney = df.format(Double.valueOf(mOrderMoney) * 100);
                                wxapi.wx_Pay("活动红包支付", tradeno, t_ordeyMoney, wei_async_activityred);// 调起微信支付

                            } else if (payWayId.equals("7")) {// 青码支付
                                toPaymentStatusActivity();
                            }
                        }
                    } else {
                        showLoadingDialog(false);
                        AppTools.showToast(getApplicationContext(), response.meta.desc);
                    }
                }

                @Override
                public void onError(int code, @Nullable String message, int id) {
                    showLoadingDialog(false);
                    if (!AppTools.isEmptyString(message) && message.equals("网络异常")){
                        if (noInternetDialog == null){
                            noInternetDialog = DialogUtil.centerNoCannelDialog(ActiveRedPacketGiveMoneyActivity.this, "网络通信出现问题，请稍后再试", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    noInternetDialog.dismiss();
                                }
                            });
                        }
                        if (!noInternetDialog.isShowing()){
                            noInternetDialog.show();
                        }
                    }else{
                        // Same dispatch as the seek path, plus 274, which gets a plain
                        // confirm/cancel dialog.
                        if (code == 273) {// 需要填写支付密码
                            showTextDialog(code, message);
                        } else if (code == 274) {// 需要为该支付账户设置支付密码
                            showTextDialog(code, message);
                        } else if (code == 271) {// 输入的支付密码错误
                            showTextDialog(code, message);
                        } else if (code == 208) {// 请选择支付方式。非常规参数错误
                            showTextDialog(code, message);
                        } else if (code == 205) {//非青码账户支付
                            showTextDialog(code, message);
                        } else {
                            AppTools.showToast(getApplicationContext(), message);
                        }
                    }

                }
            });

        }
    }

    private void showTextDialog(final int code, String desc) {
        // The dialog and its two buttons are built once and reused. The message, labels, gravity
        // and listeners are reset on every call.
        if (textDialong == null) {

            textContent = new TextView(this);
            textContent.setText("为保证资金账户安全，请设置资金账户支付密码（非账户登录密码）。");
            int paddTop = AppTools.dip2px(this, 10);
            textContent.setPadding(paddTop, paddTop, paddTop, paddTop);
            textContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textContent.setTextColor(getResources().getColor(R.color.textcolor));
            Button[] btns = new Button[2];
            // DialogUtil fills btns. Index 0 is kept as textDialogSure and index 1 as
            // textDialogCancle.
            textDialong = DialogUtil.createOkCancleNoTitleDialog(textContent, this, "返回", "去设置", this, this, btns);
            textDialogSure = btns[0];
            textDialogCancle = btns[1];
        }

        textContent.setText(desc);
        String txtTrue = "";// 确定按钮的名字
        String txtFalse = "";// 取消按钮的名字
        // Codes not listed here leave both labels as empty strings.
        switch (code) {
            case 271:
                txtTrue = "忘记密码";
                txtFalse = "重新输入";
                textContent.setGravity(Gravity.LEFT);
                break;
            case 273:
                txtTrue = "找回密码";
                txtFalse = "取消";
                textContent.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 274:
                txtTrue = "确定";
                txtFalse = "取消";
                textContent.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 205:
                txtTrue = "确定";
                txtFalse = "取消";
                textContent.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 208:
                txtTrue = "确定";
                txtFalse = "取消";
                textContent.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
        }
        // The labels are crossed on purpose to match the listeners below. textDialogSure gets the
        // dismiss-style text, such as "重新输入" for 271, and textDialogCancle gets the action text,
        // such as "忘记密码", which its listener acts on.
        textDialogSure.setText(txtFalse);
        textDialogCancle.setText(txtTrue);

        textDialogSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (code == 208) {
                    // For 208 both buttons reload the pay-way list and hide the password row, so
                    // the user re-selects a pay way.
                    getPaymentListData();// 获取支付方式列表
                    ll_password_input.setVisibility(View.GONE);
                }
                // The password field is cleared on either button, so a retry requires typing it
                // again.
                et_passContent.setText("");
                textDialong.dismiss();
            }
        });
        textDialogCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (code == 208) {
                    getPaymentListData();// 获取支付方式列表
                    ll_password_input.setVisibility(View.GONE);

                } else if (code == 271) {// 忘记密码
                    // Codes 271 and 273 both open OperatorVerificationActivity, adding the
                    // business name only if the store info request had supplied it.
                    Intent intent = new Intent(ActiveRedPacketGiveMoneyActivity.this, OperatorVerificationActivity.class);
                    if (business_name != null) {
                        intent.putExtra("business_name", business_name);
                    }
                    startActivity(intent);
                } else if (code == 273) {// 找回密码
                    Intent intent = new Intent(ActiveRedPacketGiveMoneyActivity.this, OperatorVerificationActivity.class);
                    if (business_name != null) {
                        intent.putExtra("business_name", business_name);
                    }
                    startActivity(intent);
                }
                et_passContent.setText("");
                textDialong.dismiss();
            }
        });
        // Codes 274 and 205 take neither branch above, so both of their buttons only clear the
        // password and close the dialog.
        textDialong.show();
    }

}
