/*
 * Response whose body is a list of account entries, each with a balance type, trade time, trade
 * amount and order id, all as strings.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;
import java.util.List;

public class AccountOrderListResponse extends BaseMetaResponse {
    /**
     * Stays null unless populated, so check it before iterating.
     */
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private String balanceType;
        private String tradeTime;
        /**
         * The amount is kept as a string, so any arithmetic needs parsing first.
         */
        private String tradeAmount;
        private String orderid;

        public String getBalanceType() {
            return balanceType;
        }

        public String getTradeTime() {
            return tradeTime;
        }

        public String getTradeAmount() {
            return tradeAmount;
        }

        public String getOrderid() {
            return orderid;
        }
    }
}
