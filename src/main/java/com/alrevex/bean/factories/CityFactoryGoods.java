/*
 * Turns a city factory goods record into a map item by implementing AbstractMapBean's title,
 * content, position and marker methods from its raw string fields.
 */
package com.alrevex.bean.factories;

import android.text.TextUtils;

import com.alrevex.bean.maps.AbstractMapBean;
import com.alrevex.utils.NumberUtil;

/**
 * 同城工厂商品实体类
 */
public class CityFactoryGoods extends AbstractMapBean {
    /** 工厂图片 */
    public String logo;
    public String factoryid;
    /** 商品图片 */
    public String main_pic;
    /** 是否有买手 */
    public String distributor_userid;
    /** 工厂的名字 */
    public String factory_name;
    /** 工厂的地址 */
    public String address;
    /** 省市区街道 */
    public String pca;
    /** 纬度 */
    public String latitude;
    /** 经度 */
    public String longitude;
    public String goods_desc;
    public String gid;

    public String goodsname;

    /** 1 为工厂 ,2为代理商 */
    public String type;
    public String s_goods_id;
    public String erp_goods_id;

    @Override
    public String getMapTitle() {
        return factory_name;
    }

    @Override
    public String getMapContent() {
        // Joins pca and address with no separator and skips pca when address already contains it:
        // pca "P" with address "P 5" gives "P 5", and with address "5" gives "P5". An empty pca
        // returns address as it is, even null.
        if (TextUtils.isEmpty(pca)) {
            return address;
        }
        if (TextUtils.isEmpty(address)) {
            return pca;
        }
        if (address.contains(pca)) {
            return address;
        }
        return pca + address;
    }

    @Override
    public double getMapLatitude() {
        // Returns -1 when the text is null or not accepted by NumberUtil.isNumber, so a missing or
        // bad value comes back as -1 rather than throwing.
        if (NumberUtil.isNumber(latitude)) {
            return Double.parseDouble(latitude);
        }
        return -1;
    }

    @Override
    public double getMapLongitude() {
        if (NumberUtil.isNumber(longitude)) {
            return Double.parseDouble(longitude);
        }
        return -1;
    }

    @Override
    public int getMapDefaultMarkerType() {
        // 工厂与代理商使用不同的地图标记
        if ("1".equals(type)) {
            return 3;
        }
        return 1;
    }
}
