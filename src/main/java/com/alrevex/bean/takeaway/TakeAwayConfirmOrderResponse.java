/*
 * Maps the confirm-order JSON to public fields through Gson's SerializedName, so a key can differ
 * from its field name, as consignee_sex does from consigneeSex. body holds address and storeInfo,
 * storeInfo holds the goods list, and each good holds its goodsShipping list. Ids and counts are
 * int and prices are double or float, so Gson converts them while parsing, and a key missing from
 * the JSON leaves its field at the Java default of 0, false or null.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.annotations.SerializedName;
import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * Extends BaseMetaResponse with the body key as its only added field.
 */
public class TakeAwayConfirmOrderResponse extends BaseMetaResponse {

    @SerializedName("body")
    public BodyBean body;

    /**
     * Holds the address and storeInfo objects and nothing else.
     */
    public static class BodyBean {

        @SerializedName("address")
        public AddressBean address;
        @SerializedName("storeInfo")
        public StoreInfoBean storeInfo;

        public static class AddressBean {
            @SerializedName("addr")
            public String addr;
            @SerializedName("address")
            public String address;
            @SerializedName("addTime")
            public String addTime;
            @SerializedName("lastTime")
            public String lastTime;
            @SerializedName("pca")
            public String pca;
            @SerializedName("postcode")
            public String postcode;

            /**
             * Typed int, so a JSON value Gson cannot read as an integer makes parsing fail with
             * JsonSyntaxException.
             */
            @SerializedName("areaid")
            public int areaid;
            @SerializedName("cityid")
            public int cityid;
            @SerializedName("consignee")
            public String consignee;
            @SerializedName("consignee_sex")
            public int consigneeSex;
            @SerializedName("floor_gate")
            public String floorGate;
            /**
             * A primitive boolean, so it reads false when the key is absent.
             */
            @SerializedName("isOn")
            public boolean isOn;
            @SerializedName("latitude")
            public String latitude;
            @SerializedName("longitude")
            public String longitude;
            @SerializedName("provid")
            public int provid;
            @SerializedName("sid")
            public int sid;
            @SerializedName("tel")
            public String tel;
            @SerializedName("userid")
            public int userid;
        }

        /**
         * Store details. The goods list sits here under storeInfo rather than directly under body.
         */
        public static class StoreInfoBean {

            @SerializedName("confirm_way")
            public int confirmWay;
            /**
             * Read from the distribution_ keys, one for the start time and one for the end time.
             */
            @SerializedName("distribution_hour_end")
            public String distributionHourEnd;
            @SerializedName("distribution_hour_start")
            public String distributionHourStart;
            @SerializedName("distribution_range")
            public int distributionRange;
            @SerializedName("latitude")
            public String latitude;
            @SerializedName("logo")
            public String logo;
            @SerializedName("longitude")
            public String longitude;
            @SerializedName("min_order_price")
            public String minOrderPrice;
            @SerializedName("service_status")
            public String serviceStatus;
            @SerializedName("shortname")
            public String shortname;
            @SerializedName("store_list")
            public WoLianCustomBean storeList;
            /**
             * The JSON key s_userid is stored as storeUserId.
             */
            @SerializedName("s_userid")
            public int storeUserId;
            @SerializedName("storeid")
            public int storeid;
            @SerializedName("storename")
            public String storename;
            @SerializedName("telephone")
            public String telephone;
            @SerializedName("tsconfigid")
            public String tsconfigid;
            @SerializedName("contact_list")
            public List<String> contactList;
            @SerializedName("custom_list")
            public List<WoLianCustomBean> customList;
            @SerializedName("goods")
            public List<GoodsBean> goods;


            /**
             * One goods line with numeric prices and a list of shipping options.
             */
            public static class GoodsBean {

                /**
                 * Stored as a float, while the price fields below use double.
                 */
                @SerializedName("coupons")
                public float coupons;
                @SerializedName("gid")
                public int gid;
                @SerializedName("goods_img")
                public String goodsImg;
                @SerializedName("goods_thumb")
                public String goodsThumb;
                @SerializedName("goodsname")
                public String goodsName;
                @SerializedName("number")
                public int number;
                @SerializedName("orig_price")
                public double origPrice;
                @SerializedName("sale_price")
                public double salePrice;
                @SerializedName("total_price")
                public double totalPrice;
                @SerializedName("unit_price")
                public double unitPrice;

                @SerializedName("com_speci_name")
                public String comSpeciName;
                @SerializedName("com_specivalue_id")
                public String comSpecivalueId;
                @SerializedName("meal_box_fare")
                public double mealBoxFare;
                @SerializedName("inventory")
                public int inventory;
                @SerializedName("goods_shipping")
                public List<GoodsShippingBean> goodsShipping;

                /**
                 * One shipping option for a good; every id in it is an int and fare is a double.
                 */
                public static class GoodsShippingBean {
                    @SerializedName("swayid")
                    public int swayid;
                    @SerializedName("shipping")
                    public String shipping;
                    @SerializedName("fare")
                    public double fare;
                    @SerializedName("sp_id")
                    public int spId;
                    @SerializedName("smid")
                    public int smid;
                }


            }

        }

    }
}
