/*
 * Maps one page of a courier's order history with Gson: the income and order totals, a paging
 * flag, the order rows and a type list. isLastPage reads the is_next flag. Each OrderListBean
 * reports whether it is a takeaway delivery from its is_detail code.
 */
package com.alrevex.bean.cityexpress;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class DeliverOrderHistoryResponse extends BaseMetaResponse {

    @SerializedName("body")
    public BodyBean body;

    public static class BodyBean {

        /**
         * Numeric fields here, unlike the String counters in other replies, default to 0 when the
         * key is missing.
         */
        @SerializedName("in_count")
        public double inCount;
        @SerializedName("order_count")
        public int orderCount;
        /**
         * isLastPage is true only when this is exactly "0"; null or a missing key counts as having
         * more pages.
         */
        @SerializedName("is_next")
        public String isNext;
        @SerializedName("order_list")
        public List<OrderListBean> orderList;
        @SerializedName("type_list")
        public List<TypeListBean> typeList;

        public boolean isLastPage() {
            return "0".equals(isNext);
        }

        public static class OrderListBean {

            @SerializedName("order_no")
            public String orderNo;
            @SerializedName("store_logo")
            public String storeLogo;
            @SerializedName("store_name")
            public String storeName;
            @SerializedName("store_phone")
            public String storePhone;
            @SerializedName("mobile")
            public String mobile;
            @SerializedName("s_user_id")
            public String sUserId;
            /**
             * A numeric status code; the display text comes separately in statusName.
             */
            @SerializedName("status")
            public int status;
            @SerializedName("status_name")
            public String statusName;
            @SerializedName("dealing_text")
            public String dealingText;
            @SerializedName("is_dealing")
            public int isDealing;
            @SerializedName("is_result")
            public int isResult;
            @SerializedName("is_dispute")
            public int isDispute;
            @SerializedName("is_apply")
            public int isApply;


            /**
             * Bound to the JSON key "orderid", not to "order_no", which fills orderNo; the two
             * hold different values from the reply.
             */
            @SerializedName("orderid")
            public String orderNum; //判断订单类型

            @SerializedName("serial_num")
            public String serialNum;

            @SerializedName("grab_time")
            public String grabTime;
            @SerializedName("result_text")
            public String resultText;
            @SerializedName("pay_money")
            public String payMoney;

            private String is_detail; //圆通：0, 外卖：1

            /**
             * True only when is_detail is exactly "1"; null and every other code give false.
             */
            public boolean isTakeAwayDeliver() {
                if ("1".equals(is_detail)) {
                    return true;
                }
                return false;
            }
        }

    }
}
