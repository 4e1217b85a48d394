/*
 * Holds the reply to a red-packet payment request. It carries the inherited base fields plus a
 * body holding the values shown in the Javadoc sample. Callers read getBody() once the response is
 * filled. They then take addStatus, hbid, params, payment_id and the two async fields from it.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

public class RedPacketPayResponse extends BaseMetaResponse {
    /**
     * Stays null until setBody runs, so callers check it before reading any body field.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        /**
         * addStatus : 0
         * hbid : 100021
         * params : 2017080807285883072003
         * payment_id : 40
         */

        private int addStatus;
        private String hbid;
        private String params;
        /**
         * payment_id is kept as a String even though the sample value is numeric, so numeric
         * comparison needs a parse first.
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

        public String getHbid() {
            return hbid;
        }

        public void setHbid(String hbid) {
            this.hbid = hbid;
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
