/*
 * Read-only goods record of seven strings and a double distance; distance reads 0.0 when unset,
 * the same as a real zero, while price, gdiscount and coupons stay strings that must be parsed
 * before any arithmetic.
 */
package com.alrevex.bean.homes;

import java.io.Serializable;

public class CityWideNearPreferBean implements Serializable {
    private String coupons;
    private String goodsname;
    private double distance;
    private String goods_thumb;
    private String gdiscount;
    private String price;
    private String unit;
    private String gid;

    public String getCoupons() {
        return coupons;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public double getDistance() {
        return distance;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getGdiscount() {
        return gdiscount;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public String getGid() {
        return gid;
    }
}
