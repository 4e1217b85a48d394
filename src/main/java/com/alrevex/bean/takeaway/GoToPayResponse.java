/*
 * Holds a pay-request reply whose Gson-mapped body carries the trade amount, a params string, a
 * notify URL, a payment id and an int status.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

public class GoToPayResponse extends BaseMetaResponse {

    @SerializedName("body")
    public BodyBean body;

    public static class BodyBean {

        /**
         * The amount arrives as a String and must be parsed before any arithmetic.
         */
        @SerializedName("trade_amount")
        public String tradeAmount;
        @SerializedName("params")
        public String params;
        @SerializedName("notify_url")
        public String notifyUrl;
        @SerializedName("payment_id")
        public String paymentId;
        @SerializedName("status")
        public int status;
    }
}
