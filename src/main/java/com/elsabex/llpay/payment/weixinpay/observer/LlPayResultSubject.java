/*
 * A process-wide singleton that keeps listeners in a Vector. On success it calls only the most
 * recently attached listener; earlier ones stay registered but are not told.
 */
package com.elsabex.llpay.payment.weixinpay.observer;

import java.util.Vector;

public class LlPayResultSubject implements LlPaySubject {
        private static LlPayResultSubject subject;

        private LlPayResultSubject() {

        }

        public static LlPayResultSubject getInstance() {
                // Double-checked creation: the second null test inside the lock stops two threads
                // that both saw null from each creating an instance.
                if (subject == null) {
                        synchronized (LlPayResultSubject.class) {
                                if (subject == null) {
                                        subject = new LlPayResultSubject();
                                }
                        }
                }
                return subject;
        }

        private Vector observersVector = new Vector();

        @Override
        public void attach(LlPayObserver oserver) {
                observersVector.addElement(oserver);
        }

        @Override
        public void detach(LlPayObserver oserver) {
                observersVector.remove(oserver);
        }

        @Override
        public void notifySuccessObservers() {
                // With no listeners attached this does nothing. Detaching the last listener makes
                // the one attached before it the target again.
                LlPayObserver observer = observersVector.isEmpty() ? null : (LlPayObserver) observersVector
                        .lastElement();
                if (observer != null)
                        observer.llPaySuccess();
        }

}
