/*
 * Gson response model whose body carries payment order details. Each @SerializedName maps a
 * snake_case JSON key to a camelCase field.
 */
package com.alrevex.bean.voucher;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

/**
 * 计时充值用户
 */
public class GetPayInfoForFactoryResponse extends BaseMetaResponse {
    /**
     * Gson leaves body null when the JSON has no body key, so check it before reading.
     */
    @SerializedName("body")
    public Body body;

    public class Body {

        @SerializedName("user_id")
        public String userId;
        @SerializedName("trade_no")
        public String tradeNo;
        /**
         * amount is the only numeric field; the other eight fields arrive as strings.
         */
        @SerializedName("amount")
        public int amount;
        @SerializedName("notify_url")
        public String notifyUrl;
        @SerializedName("subject")
        public String subject;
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
