/*
 * Callback for a listener that LlPayResultSubject tells about a successful payment.
 */
package com.elsabex.llpay.payment.weixinpay.observer;

public interface LlPayObserver {
        // 支付成功
        void llPaySuccess();
}
