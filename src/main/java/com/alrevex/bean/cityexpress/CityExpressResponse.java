/*
 * Gson model for store entries with address, coordinates, distance and order count, plus an
 * is_alert flag.
 */
package com.alrevex.bean.cityexpress;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Description 同城送申请条目信息
 */
public class CityExpressResponse extends BaseMetaResponse {
    public BodyBean body;

    public static class BodyBean {
        public List<ListBean> list;

        @SerializedName("is_alert")
        public String isAlert;

        /**
         * Java allows a method to share a field's name; this one returns true only for "1" and
         * false for null.
         */
        public boolean isAlert() {
            return "1".equals(isAlert);
        }

        public static class ListBean implements Serializable {

            /**
             * store_name : 咪咪
             * store_id : 240
             * detail_addr : 火星探险
             * pca : 北京市北京市东城区
             * distance : 14692.2
             * latitude : 39.16231404894
             * longitude : 116.57056254875
             * s_user_id : 10004557313
             */

            @SerializedName("store_name")
            public String storeName;
            @SerializedName("store_id")
            public String storeId;
            @SerializedName("detail_addr")
            public String detailAddr;
            public String pca;
            public String address;
            /**
             * distance is text, for example "14692.2", while latitude and longitude are doubles
             * filled from JSON numbers.
             */
            public String distance;
            public double latitude;
            public double longitude;
            @SerializedName("s_user_id")
            public String userId;
            @SerializedName("order_count")
            public int orderCount;
            /**
             * Has no annotation and defaults to false; Gson would only set it from a JSON key
             * named isSelect.
             */
            public boolean isSelect;//门店列表 页面 是否选中
        }

    }
}
