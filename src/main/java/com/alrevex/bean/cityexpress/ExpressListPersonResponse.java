/*
 * Maps a reply that lists one store's express orders: the store's logo, name, phone and user id,
 * with its orders under list. Each ListBean carries an order's number, goods, fee, consignee,
 * addresses, remark, relative times and weight. isTakeAwayDeliver reads the order's is_detail
 * code.
 */
package com.alrevex.bean.cityexpress;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class ExpressListPersonResponse extends BaseMetaResponse {


    /**
     * Unannotated, so this binds only through its field name "body".
     */
    public BodyBean body;

    public static class BodyBean {

        @SerializedName("store_logo")
        public String storeLogo;
        @SerializedName("store_name")
        public String storeName;
        @SerializedName("store_phone")
        public String storePhone;
        /**
         * Bound to "s_user_id" but named userId here, unlike the sUserId used in the sibling
         * replies.
         */
        @SerializedName("s_user_id")
        public String userId;
        /**
         * Unannotated, so the JSON key must be "list"; the same holds for the from and to fields
         * below.
         */
        public List<ListBean> list;

        public static class ListBean {

            @SerializedName("order_no")
            public String orderNo;  //订单号  orderid

            @SerializedName("goods_name")
            public String goodsName;

            @SerializedName("pay_money")
            public String payMoney; //配送费？
            @SerializedName("consignee_name") //收货人信息
            public String consigneeName;
            @SerializedName("consignee_mobile")
            public String consigneeMobile;
            public String from;  //来源地址
            public String to;   //目标地址
            public String remark; //备注
            @SerializedName("from_time")
            public String fromTime;   //相对时间的求解 来源地址
            @SerializedName("to_time")
            public String toTime;   //相对时间的求解 目标地址
            @SerializedName("goods_weight")
            public String goodsWeight;
            private String is_detail; //圆通：0, 外卖：1

            /**
             * True only when is_detail is exactly "1"; null or "0" gives false.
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
