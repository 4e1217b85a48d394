/*
 * A singleton that passes a WeChat payment result on to listeners. Callers attach a WxPayObserver,
 * and each notify method calls the matching callback on the most recently attached listener only.
 * Listeners stay referenced by the Vector, and so by the static instance, until they are detached.
 */
package com.elsabex.llpay.payment.weixinpay.observer;

import java.util.Vector;

public class WeiXinSubject implements WxPaySubject {
        private static WeiXinSubject subject;

        private WeiXinSubject() {

        }

        public static WeiXinSubject getInstance() {
                if (subject == null) {
                        synchronized (WeiXinSubject.class) {
                                if (subject == null) {
                                        subject = new WeiXinSubject();
                                }
                        }
                }
                return subject;
        }

        /**
         * Although this is an instance field, the only instance is the singleton, so the list is
         * shared app-wide; Vector's methods are synchronized.
         */
        private Vector observersVector = new Vector();

        @Override
        public void attach(WxPayObserver oserver) {
                observersVector.addElement(oserver);
        }

        @Override
        public void detach(WxPayObserver oserver) {
                observersVector.remove(oserver);
        }

        @Override
        public void notifySuccessObservers() {
                // Example: attach A, then B; a success result calls only B.weixinSuccess. After
                // detach(B), the next result goes to A. With no listener attached, nothing is
                // called.
                WxPayObserver observer = observersVector.isEmpty() ? null : (WxPayObserver) observersVector
                        .lastElement();
                if (observer != null)
                        observer.weixinSuccess();
        }

        @Override
        public void notifyFaileObservers() {
                WxPayObserver observer = observersVector.isEmpty() ? null : (WxPayObserver) observersVector
                        .lastElement();
                if (observer != null)
                        observer.weixinFaile();

        }

        @Override
        public void notifyCancelObservers() {
                WxPayObserver observer = observersVector.isEmpty() ? null : (WxPayObserver) observersVector
                        .lastElement();
                if (observer != null)
                        observer.weixinCancel();

        }


}
