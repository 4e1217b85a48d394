/*
 * Holds an after-sale submission reply. Its body carries a type string and a "payinfo" object read
 * into LlPayInfo, which holds the payment request fields: trade number, amount, user and receiver
 * ids, notify URL and order time.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

public class GetAfterSaleSubmitResponse extends BaseMetaResponse {
    @SerializedName(value = "body")
    public Body body;

    public class LlPayInfo {
        @SerializedName(value = "subject")
        public String subject;

        @SerializedName(value = "user_id")
        public String userId;

        @SerializedName(value = "trade_no")
        public String tradeNo;

        @SerializedName(value = "amount")
        public int amount;

        @SerializedName(value = "origin")
        public String origin;

        @SerializedName(value = "notify_url")
        public String notifyUrl;

        @SerializedName(value = "user_type")
        public String userType;

        @SerializedName(value = "biz_type")
        public String bizType;

        @SerializedName(value = "order_time")
        public String orderTime;

        @SerializedName(value = "receiver_id")
        public String receiver_id;
    }

    /**
     * Body is static, unlike LlPayInfo, so the language lets it be created without an enclosing
     * GetAfterSaleSubmitResponse instance.
     */
    public static class Body {
        @SerializedName(value = "payinfo")
        public LlPayInfo llPayInfo;

        @SerializedName(value = "type")
        public String type;
    }
}
