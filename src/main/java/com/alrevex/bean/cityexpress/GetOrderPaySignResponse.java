/*
 * Maps a payment-signing reply: trade number, amount, notify URL and sign URL, all Strings.
 */
package com.alrevex.bean.cityexpress;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

public class GetOrderPaySignResponse extends BaseMetaResponse {

    @SerializedName("body")
    public BodyBean body;

    public static class BodyBean {

        @SerializedName("trade_no")
        public String tradeNo;
        /**
         * The amount is kept as text; parse it before any arithmetic.
         */
        @SerializedName("pay_money")
        public String payMoney;
        @SerializedName("notify_url")
        public String notifyUrl;
        @SerializedName("sign_url")
        public String signUrl;
    }
}
