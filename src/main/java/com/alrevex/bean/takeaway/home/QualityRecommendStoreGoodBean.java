/*
 * Read-only goods record with a store id, goods id, unit price, main picture and goods name, all
 * strings.
 */
package com.alrevex.bean.takeaway.home;

import java.io.Serializable;

public class QualityRecommendStoreGoodBean implements Serializable {
    private String storeid;
    private String goodsid;
    /**
     * The price is kept as a string, so parse it before doing any arithmetic.
     */
    private String unit_price;
    private String main_pic;
    private String goods_name;

    public String getStoreid() {
        return storeid;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public String getMain_pic() {
        return main_pic;
    }

    public String getGoods_name() {
        return goods_name;
    }
}
