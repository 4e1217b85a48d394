/*
 * Contract for attaching WeChat payment listeners and sending them one of three results.
 */
package com.elsabex.llpay.payment.weixinpay.observer;

public interface WxPaySubject {
        void attach(WxPayObserver oserver);

        void detach(WxPayObserver oserver);

        void notifySuccessObservers();

        void notifyFaileObservers();

        void notifyCancelObservers();
}
