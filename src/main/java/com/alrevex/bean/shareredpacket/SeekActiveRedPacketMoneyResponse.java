/*
 * Holds the reply to a request for an active red-packet amount. Its body has the same shape as the
 * payment reply, but without hbid. Callers read getBody() and then the status, params, payment_id
 * and the two async fields.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

public class SeekActiveRedPacketMoneyResponse extends BaseMetaResponse {
    /**
     * Stays null until setBody runs, so check it before use.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * The sample shows an addStatus of -2, so the int field carries signed status codes. It holds
     * 0 until set.
     */
    public static class BodyBean {
        /**
         * addStatus : -2
         * params : 2017081411194599203339
         * payment_id : 40
         */

        private int addStatus;
        private String params;
        /**
         * Held as a String even when the sample value is numeric, so parse it before any numeric
         * use.
         */
        private String payment_id;
        private String wei_async_activityred;
        private String zhi_async_activityred;

        public int getAddStatus() {
            return addStatus;
        }

        public void setAddStatus(int addStatus) {
            this.addStatus = addStatus;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public String getPayment_id() {
            return payment_id;
        }

        public void setPayment_id(String payment_id) {
            this.payment_id = payment_id;
        }

        public String getWei_async_activityred() {
            return wei_async_activityred;
        }

        public void setWei_async_activityred(String wei_async_activityred) {
            this.wei_async_activityred = wei_async_activityred;
        }

        public String getZhi_async_activityred() {
            return zhi_async_activityred;
        }

        public void setZhi_async_activityred(String zhi_async_activityred) {
            this.zhi_async_activityred = zhi_async_activityred;
        }
    }
}
