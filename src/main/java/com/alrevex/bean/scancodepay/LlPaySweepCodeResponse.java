/*
 * Response model whose body holds order fields (user, receiver, amount, subject, notify URL, trade
 * number), each mapped from a snake_case JSON key to a camelCase field.
 */
package com.alrevex.bean.scancodepay;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

public class LlPaySweepCodeResponse extends BaseMetaResponse {
    @SerializedName("body")
    public Body body;

    public class Body {
        @SerializedName("user_type")
        public String userType;
        @SerializedName("receiver_id")
        public String receiverId;
        @SerializedName("order_time")
        public String orderTime;
        @SerializedName("subject")
        public String subject;
        @SerializedName("origin")
        public String origin;
        /**
         * amount is an int, so Gson rejects a JSON value with a fractional part here; every other
         * field is kept as a string.
         */
        @SerializedName("amount")
        public int amount;
        @SerializedName("receiver_type")
        public String receiverType;
        @SerializedName("biz_type")
        public String bizType;
        @SerializedName("notify_url")
        public String notifyUrl;
        @SerializedName("user_id")
        public String userId;
        @SerializedName("trade_no")
        public String tradeNo;

    }
}
