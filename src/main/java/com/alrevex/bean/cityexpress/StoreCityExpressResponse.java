/*
 * Maps the reply for a store's city-express order with Gson. It holds the from and to region ids
 * and coordinates, the order and consignee details, and the money totals. It also holds a count
 * and list of failed orders. Most values are Strings; payTotal is a double, failCount an int and
 * failOrders a list of order numbers.
 */
package com.alrevex.bean.cityexpress;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

public class StoreCityExpressResponse extends BaseMetaResponse {

    @SerializedName("body")
    public BodyBean body;

    public static class BodyBean {

        @SerializedName("from_province_id")
        public String fromProvinceId; // "上班的省份id"
        @SerializedName("from_city_id")
        public String fromCityId; //"上班的城市id"
        @SerializedName("from_area_id")
        public String fromAreaId; // "上班的区域id"
        @SerializedName("to_province_id")
        public String toProvinceId;
        @SerializedName("to_city_id")
        public String toCityId;
        @SerializedName("to_area_id")
        public String toAreaId;
        /**
         * The coordinates are strings and need parsing before use.
         */
        @SerializedName("from_lng")
        public String fromLng;
        @SerializedName("from_lat")
        public String fromLat;
        @SerializedName("to_lng")
        public String toLng;
        @SerializedName("to_lat")
        public String toLat;

        /**
         * The only camelCase JSON key in this bean; the key must be spelled "orderMax", or the
         * field stays null.
         */
        @SerializedName("orderMax")
        public String orderMax;  //除去当前订单金额后还剩按下单订单的金额数
        @SerializedName("order_no")
        public String orderNo;
        @SerializedName("goods_name")
        public String goodsName;
        @SerializedName("pay_money")
        public String payMoney;
        @SerializedName("from_address")
        public String fromAddress;
        @SerializedName("to_address")
        public String toAddress;
        @SerializedName("consignee_name")
        public String consigneeName;
        @SerializedName("consignee_mobile")
        public String consigneeMobile;
        @SerializedName("remark")
        public String remark;
        @SerializedName("from_pca")
        public String fromPca;
        @SerializedName("to_pca")
        public String toPca;
        @SerializedName("from_time")
        public String fromTime;
        @SerializedName("to_time")
        public String toTime;
        @SerializedName("goods_weight")
        public String goodsWeight;

        /**
         * A double, while totalMax below is a String, so the two amounts need different handling
         * before they are compared.
         */
        @SerializedName("pay_total")
        public double payTotal; //代付益
        @SerializedName("total_max")
        public String totalMax;   //余额

        /**
         * Nothing here ties failCount to failOrders.size(), so each must be read on its own.
         */
        @SerializedName("fail_count")
        public int failCount;

        /**
         * Null when the key is missing, even when failCount is 0.
         */
        @SerializedName("fail_orders")
        public ArrayList<String> failOrders; //配送失败的订单号


    }
}
