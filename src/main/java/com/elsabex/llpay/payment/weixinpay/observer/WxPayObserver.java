/*
 * Callbacks that WeiXinSubject calls for a WeChat payment's success, failure or cancellation.
 */
package com.elsabex.llpay.payment.weixinpay.observer;

public interface WxPayObserver {
        // 微信支付成功
        void weixinSuccess();

        // 微信支付失败
        void weixinFaile();

        // 微信支付取消
        void weixinCancel();
}
