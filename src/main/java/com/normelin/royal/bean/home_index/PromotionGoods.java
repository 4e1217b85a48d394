/*
 * Carries one promoted goods item as plain string fields with getters and setters. It has no
 * annotations, so the field names themselves, such as min_price and goods_img, are the keys a
 * reflective mapper like Gson matches by default.
 */
package com.normelin.royal.bean.home_index;

/**
 * 类描述：促销商品
 **/

public class PromotionGoods {
    private String gid;
    /**
     * Stored as text, like price; nothing here checks that it is numeric or not above price.
     */
    private String min_price;
    private String goodsname;
    private String price;
    private String goods_img;
    private String storeid;
    private String promid;
    /**
     * 活动状态
     */
    private String activityStatus;

    public String getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGid() {
        return this.gid;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoodsname() {
        return this.goodsname;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return this.price;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_img() {
        return this.goods_img;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getStoreid() {
        return this.storeid;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public void setPromid(String promid) {
        this.promid = promid;
    }

    public String getPromid() {
        return this.promid;
    }
}
