/*
 * Payment status response. Each body field is bound by @SerializedName to its snake_case JSON key,
 * so the Java field names can be renamed without changing how the payload maps.
 */
package com.alrevex.bean.shops;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

public class OrderPayStatusResponse extends BaseMetaResponse {

    @SerializedName("body")
    public BodyBean body;

    public static class BodyBean {
        /**
         * payment_type : CASH_RECHARGE
         * payment_status : 3
         * money : 3000
         * trans_status : TRADE_FINISHED
         * creattime : 1499826608
         * updatetime : 1499826717
         */

        @SerializedName("payment_id")
        public String paymentId;
        @SerializedName("userid")
        public String userid;
        @SerializedName("payment_type")
        public String paymentType;
        /**
         * paymentStatus is the only int; money and both times stay Strings, for example money 3000
         * in the sample.
         */
        @SerializedName("payment_status")
        public int paymentStatus;
        @SerializedName("money")
        public String money;
        @SerializedName("tradeno")
        public String tradeno;
        @SerializedName("trans_status")
        public String transStatus;
        @SerializedName("creattime")
        public String creattime;
        @SerializedName("updatetime")
        public String updatetime;
    }
}
