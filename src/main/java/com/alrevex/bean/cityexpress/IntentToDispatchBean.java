package com.alrevex.bean.cityexpress;

import com.alrevex.bean.order.OrdersBean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a non-empty goods list needs OrdersBean.Goods to be Serializable too.
 * Coordinates are kept as strings.
 */
public class IntentToDispatchBean implements Serializable {
    public String orderid; // 订单号

    public boolean isCityWdeExpress = false; // 是否为 同城微的快递

    public List<OrdersBean.Goods> goods; // 商品列表

    public boolean isChecked = false; //是否选中

    // 收货地址
    public String to_area_id;      //区域id
    public String to_city_id;      //城市id
    public String to_province_id;     //省份id
    public String to_address;      //路线地址
    public String to_pca; // 省市区

    public String toLng; // 地址经度
    public String toLat; // 地址纬度

    // 下单地址
    public String from_area_id;      //区域id
    public String from_city_id;      //城市id
    public String from_province_id;     //省份id
    public String from_pca; // 省市区
    public String from_address;  //地址
    public String fromLng; // 地址经度
    public String fromLat; // 地址纬度

    // 下单用户信息
    public String storeid;
    public String phone;
    public String name;

}
