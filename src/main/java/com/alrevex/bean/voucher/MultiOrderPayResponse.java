/*
 * Gson response model with the same nine body fields as GetPayInfoForFactoryResponse, each mapped
 * from its snake_case JSON key.
 */
package com.alrevex.bean.voucher;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

public class MultiOrderPayResponse extends BaseMetaResponse {
    /**
     * body stays null if the response has no body key.
     */
    @SerializedName("body")
    public Body body;

    public class Body {

        @SerializedName("user_id")
        public String userId;
        @SerializedName("trade_no")
        public String tradeNo;
        @SerializedName("amount")
        public int amount;
        @SerializedName("notify_url")
        public String notifyUrl;
        @SerializedName("subject")
        public String subject;
        /**
         * order_time is kept as a raw string; no date parsing happens here.
         */
        @SerializedName("order_time")
        public String orderTime;
        @SerializedName("user_type")
        public String userType;
        @SerializedName("biz_type")
        public String bizType;
        @SerializedName("origin")
        public String origin;
    }
}
