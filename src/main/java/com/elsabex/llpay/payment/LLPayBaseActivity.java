/*
 * Base activity that starts SDK payment through PayService after an Alipay install check, or
 * WeChat payment through WxPayApi. It maps both results onto three hooks that subclasses override:
 * success, failure with a message, and cancel. SDK results arrive as JSON on mHandler. WeChat
 * results arrive through WeiXinSubject, which this activity joins in onMBaseCreate and leaves in
 * onDestroy.
 */
package com.elsabex.llpay.payment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.PackageUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.payment.bean.LlSdkPayResponse;
import com.elsabex.llpay.payment.bean.WeiXinSendReqBean;
import com.elsabex.llpay.payment.weixinpay.WxPayApi;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayResultSubject;
import com.elsabex.llpay.payment.weixinpay.observer.WeiXinSubject;
import com.elsabex.llpay.payment.weixinpay.observer.WxPayObserver;
import com.orhanobut.logger.Logger;
import com.secure.pay.PayService;

public class LLPayBaseActivity extends MBaseActivity implements WxPayObserver {
    private WxPayApi wxPayApi;

    /**
     * Built without a Looper, so it runs on the thread that constructs the activity;
     * PayService.pay reports to it under what == 1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 支付 SDK 回调的支付结果
                case 1: {
                    // A null or empty result is dropped and no hook fires.
                    if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
                        break;
                    }
                    LlSdkPayResponse llSdkPayResponse = new Gson().fromJson(msg.obj.toString(), LlSdkPayResponse.class);
                    // Checked in order success, cancel, no Alipay; anything else becomes a failure
                    // carrying ret_msg.
                    if (llSdkPayResponse != null) {
                        if (llSdkPayResponse.isSuccess()) {
                            llPayAliWeixinSuccess();
                        } else if (llSdkPayResponse.isCancle()) {
                            llPayAliWeixinCancel();
                        } else if (llSdkPayResponse.isNoInstallAliPay()) {
                            llPayAliWeixinFaile("请安装支付宝APP");
                        } else {
                            llPayAliWeixinFaile(llSdkPayResponse.ret_msg);
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        WeiXinSubject.getInstance().attach(this);
        // Created here, so goToWeiXinPay needs onMBaseCreate to have run first.
        wxPayApi = new WxPayApi(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the attach in onMBaseCreate so the shared subject stops calling this activity
        // once it is destroyed.
        WeiXinSubject.getInstance().detach(this);
    }

    // 支付宝支付
    public void goToAliPay(String data) {
        boolean installed = PackageUtil.checkAliPayInstalled(RoyalApplication.getInstance());
        // Without Alipay it only shows a toast and never calls the SDK.
        if (!installed) {
            AppTools.showToast(RoyalApplication.getInstance(), "为了您的资金安全，请安装支付宝");
            return;
        }
        llSdkPay(data);
    }

    /***
     * 微信支付
     */
    public void goToWeiXinPay(String data) {
        boolean wxAppInstalledAndSupported = PackageUtil.isWXAppInstalledAndSupported(this);
        if (!wxAppInstalledAndSupported) {
            AppTools.showToast(this, "为了您的资金安全，请先安装微信");
            return;
        }

        // Empty data does nothing and fires no hook; otherwise the JSON maps to WeiXinSendReqBean
        // for wxPayApi.
        if (!TextUtils.isEmpty(data)) {
            Gson mGson = new Gson();
            WeiXinSendReqBean mSendReqBean = mGson.fromJson(data, WeiXinSendReqBean.class);

            wxPayApi.wxPay(mSendReqBean);
        }
    }

    /**
     * Empty by default; the SDK handler and the WeChat callbacks both route into these hooks.
     */
    protected void llPayAliWeixinSuccess() {
    }

    protected void llPayAliWeixinFaile(String tip) {
    }

    protected void llPayAliWeixinCancel() {
    }

    protected void llPaySuccess() {
        LlPayResultSubject.getInstance().notifySuccessObservers();
    }

    private void llSdkPay(String acctFrmCrypt) {
        Logger.d("---调起微信支付签名串---" + acctFrmCrypt);
        PayService.pay(this, mHandler, acctFrmCrypt, 1, 1);
    }

    @Override
    public void weixinSuccess() {
        Logger.d("--连连支付界面，微信支付成功--");
        llPayAliWeixinSuccess();
    }

    @Override
    public void weixinFaile() {
        llPayAliWeixinFaile("微信支付失败");
    }

    @Override
    public void weixinCancel() {
        // Only the WeChat cancel shows a toast before the hook; the SDK cancel path does not.
        showToast("微信支付被取消！");
        llPayAliWeixinCancel();
    }
}
