/*
 * Contract for registering payment-success listeners and notifying them.
 */
package com.elsabex.llpay.payment.weixinpay.observer;

public interface LlPaySubject {
        void attach(LlPayObserver oserver);

        void detach(LlPayObserver oserver);

        void notifySuccessObservers();
}
