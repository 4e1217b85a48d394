/*
 * Request body for a dispatch form, serialized with Gson so each field is written under its
 * snake_case key. Every value is a String, including coordinates, times and pay_money. Fields left
 * null are dropped from the JSON under Gson's default settings. orderid can carry several ids
 * joined by commas, as in the sample.
 */
package com.alrevex.bean.cityexpress;

import com.google.gson.annotations.SerializedName;

/**
 * Description 填写信息
 */
public class ConfirmDispatchInfoRequest {

    /**
     * orderid : 78998960,99332852
     * goods_name : 零食
     * goods_weight : 10Kg内
     * consignee_name : 收货人
     * consignee_mobile : 1234567890
     * from_address : 测试收货地址
     * to_address : 测试收货地址
     * from_province_id : 110000000000
     * from_city_id : 110000000000
     * from_area_id : 110000000000
     * to_province_id : 110000000000
     * to_city_id : 110000000000
     * to_area_id : 110000000000
     * from_time : 3
     * to_time : 3
     * from_lng : 11.11
     * from_lat : 22.22
     * to_lng : 33.33
     * to_lat : 44.44
     * pay_money : 10
     * remark : 哪也别复合
     */

    @SerializedName("orderid")
    public String orderid;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("goods_weight")
    public String goodsWeight;
    @SerializedName("consignee_name")
    public String consigneeName;
    @SerializedName("consignee_mobile")
    public String consigneeMobile;
    @SerializedName("from_address")
    public String fromAddress;
    @SerializedName("to_address")
    public String toAddress;
    /**
     * The from_ and to_ groups each take a province, city and area id, then a time and a
     * longitude/latitude pair.
     */
    @SerializedName("from_province_id")
    public String fromProvinceId;
    @SerializedName("from_city_id")
    public String fromCityId;
    @SerializedName("from_area_id")
    public String fromAreaId;
    @SerializedName("to_province_id")
    public String toProvinceId;
    @SerializedName("to_city_id")
    public String toCityId;
    @SerializedName("to_area_id")
    public String toAreaId;
    @SerializedName("from_time")
    public String fromTime;
    @SerializedName("to_time")
    public String toTime;
    /**
     * Coordinates are strings such as "11.11" and are sent as given, with no number formatting
     * here.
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
     * pay_money is also text, for example "10".
     */
    @SerializedName("pay_money")
    public String payMoney;
    @SerializedName("remark")
    public String remark;
}
