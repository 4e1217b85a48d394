/*
 * Maps the courier order-detail reply with Gson; each @SerializedName key binds a snake_case JSON
 * field to a camelCase Java field. The order's goods are nested as GoodsListBean entries. Every
 * scalar field, including weight, money and the four timestamps, is a String, so callers must
 * parse numbers and times themselves.
 */
package com.alrevex.bean.cityexpress;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class DeliverOrderDetailBean extends BaseMetaResponse {

    /**
     * Stays null when the JSON has no "body" key, so readers must check it before using any order
     * field.
     */
    @SerializedName("body")
    public BodyBean body;

    public static class BodyBean {

        @SerializedName("order_no")
        public String orderNo;
        @SerializedName("goods_name")
        public String goodsName;
        @SerializedName("goods_weight")
        public String goodsWeight;
        @SerializedName("pay_money")
        public String payMoney; //配送费
        @SerializedName("from_address")
        public String fromAddress;
        @SerializedName("to_address")
        public String toAddress;
        @SerializedName("from_pca")
        public String fromPca;
        @SerializedName("to_pca")
        public String toPca;
        @SerializedName("consignee_name")
        public String consigneeName;
        @SerializedName("consignee_mobile")
        public String consigneeMobile;
        @SerializedName("remark")
        public String remark;
        @SerializedName("grab_time")
        public String grabTime;
        @SerializedName("fetch_time")
        public String fetchTime;
        @SerializedName("add_time")
        public String addTime;
        @SerializedName("sign_time")
        public String signTime;
        @SerializedName("orderid")
        public String orderid;
        /**
         * Null when the key is missing or null, so readers must check it before iterating.
         */
        @SerializedName("goods_list")
        public List<GoodsListBean> goodsList;

        /**
         * One line of goods in the order; the count nums and the discount gdiscount are kept as
         * text.
         */
        public static class GoodsListBean {

            @SerializedName("gid")
            public String gid;
            @SerializedName("gdiscount")
            public String gdiscount;
            @SerializedName("nums")
            public String nums;
            @SerializedName("specstring")
            public String specstring;
            @SerializedName("gname")
            public String gname;
            @SerializedName("goods_thumb")
            public String goodsThumb;
        }
    }
}
