/*
 * Wraps the WeChat open SDK to start a payment. The constructor creates the API object for the app
 * id and registers it, and wx_Pay checks for the client, fills a PayReq and sends it. On either
 * failure path an optional loading dialog is closed and a toast is shown.
 */
package com.normelin.royal.wxpay;

import android.app.Dialog;
import android.content.Context;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：检查微信是否安装，按订单发起支付请求
 */
public class WxPayApi {

    private final Context context;
    private final Dialog loading;
    private final IWXAPI api;

    public WxPayApi(Context context) {
        this(context, null);
    }

    public WxPayApi(Context context, Dialog loading) {
        this.context = context;
        this.loading = loading;
        // Registration with the app id happens once per instance, before any request is sent.
        this.api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
        this.api.registerApp(Constants.APP_ID);
    }

    public boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * 发起支付
     *
     * @param body      商品描述
     * @param tradeNo   商户订单号
     * @param totalFee  金额（分）
     * @param notifyUrl 支付结果通知地址
     */
    public void wx_Pay(String body, String tradeNo, String totalFee, String notifyUrl) {
        if (!isWXAppInstalled()) {
            dismissLoading();
            AppTools.showToast(context, "未检测到本机的微信客户端,无法完成支付！");
            return;
        }
        PayReq req = new PayReq();
        req.appId = Constants.APP_ID;
        req.prepayId = tradeNo;
        req.packageValue = "Sign=WXPay";
        // The nonce comes from System.nanoTime and the timestamp is in whole seconds, e.g. 1500 ms
        // becomes "1".
        req.nonceStr = String.valueOf(System.nanoTime());
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // When sendReq accepts the request, the loading dialog is left showing.
        if (!api.sendReq(req)) {
            dismissLoading();
            AppTools.showToast(context, "微信支付未完成");
        }
    }

    private void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
