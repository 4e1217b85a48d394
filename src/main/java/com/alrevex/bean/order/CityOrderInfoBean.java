/*
 * Holds the same-city delivery data attached to an order: sender and receiver ids and addresses,
 * consignee and courier text, and string-coded flags. Each boolean method treats only the exact
 * string "1" as true, so null, "0" or any other value reads false. OrdersBean.isShowCityDeliver
 * depends on isCityDeliver here.
 */
package com.alrevex.bean.order;

import java.io.Serializable;

public class CityOrderInfoBean implements Serializable {

    public String order_no;//订单号
    public int from_city_id; //寄发方城市id,3
    public int from_province_id;//寄件方省级id
    public int from_area_id;//寄件方地区id
    public String from_pca;//寄件方省市区
    public String from_address;//寄件方详细地址

    /**
     * to_city_id is a String, while from_city_id and both province and area ids are ints.
     */
    public String to_city_id;//收货方城市id,3
    public int to_province_id;//收货方省级id
    public int to_area_id;//收货方地区id
    public String to_pca;//收货方省市区
    public String to_address;//收货方详细地址

    public String is_city_eval;

    public String is_city_track;//是否为用自己手机订的订单
    public String consignee_name;//name
    public String consignee_mobile;//phone
    public String city_courier_info;//骑士信息

    public String is_city_deliver; //厨子配送

    /**
     * Starts at 0 and no method here changes it.
     */
    public int unpaidCityDeliverOrder = 0;

    public String is_city_wide;//同城物流

    public boolean isCityEval() {
        return ("1".equals(is_city_eval));
    }

    public boolean isCityTrack() {
        return "1".equals(is_city_track);
    }

    public boolean isCityDeliver() {
        return "1".equals(is_city_deliver);
    }

    public boolean isCityWdeExpress(){
        return "1".equals(is_city_wide);
    }

}
