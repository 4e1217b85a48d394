/*
 * Response model for one scan payment step. The body holds two int user ids, the store name, a
 * description, a params string, a payment id and two async sweep strings, several of them mapped
 * from snake_case JSON keys.
 */
package com.alrevex.bean.scancodepay;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

public class ScanSweepPayMentBean extends BaseMetaResponse {

    /**
     * Gson fills private fields by reflection, so parsing sets body without going through setBody.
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
         * userid has no annotation, so under Gson's default naming its JSON key is the field name
         * itself; storeuserid is read from store_userid.
         */
        private int userid;
        @SerializedName("store_userid")
        private int storeuserid;
        private String description;
        private String storename;
        /**
         * params stays a raw string, and this class does not parse any structure inside it.
         */
        private String params;
        /**
         * The zhi and wei async sweep strings and payment_id map from snake_case keys onto
         * camelCase fields, so renaming these Java fields leaves the JSON keys unchanged.
         */
        @SerializedName("zhi_async_sweep")
        private String zhiAsyncSweep;
        @SerializedName("payment_id")
        private String paymentId;
        @SerializedName("wei_async_sweep")
        private String weiAsyncSweep;

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public String getWeiAsyncSweep() {
            return weiAsyncSweep;
        }

        public void setWeiAsyncSweep(String weiAsyncSweep) {
            this.weiAsyncSweep = weiAsyncSweep;
        }

        public String getPaymentId() {
            return paymentId;
        }

        public void setPaymentId(String paymentId) {
            this.paymentId = paymentId;
        }

        public String getZhiAsyncSweep() {
            return zhiAsyncSweep;
        }

        public void setZhiAsyncSweep(String zhiAsyncSweep) {
            this.zhiAsyncSweep = zhiAsyncSweep;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getStoreuserid() {
            return storeuserid;
        }

        public void setStoreuserid(int storeuserid) {
            this.storeuserid = storeuserid;
        }

        public String getStorename() {
            return storename;
        }

        public void setStorename(String storename) {
            this.storename = storename;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
    }
}
