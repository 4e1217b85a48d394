/*
 * Holds one goods entry: id, name, price, minimum price, image, thumbnail, store id and activity
 * status, all stored as strings. Prices are not numbers here, so any sorting or arithmetic must
 * parse them first. For example, "12.50" needs Double.parseDouble, and a value that was never set
 * stays null.
 */
package com.normelin.royal.bean.home_index;

public class Goods {
    private String gid;
    private String goodsname;
    private String price;
    private String goods_img;
    private String storeid;
    private String min_price;
    private String goods_thumb;
    private String activityStatus;

    public String getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGid() {
        return gid;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getStoreid() {
        return storeid;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    /**
     * These three ids are public fields with no accessors, unlike the private fields above, so
     * callers read and write them directly. IndexClassBean.Body carries the same three public
     * fields.
     */
    public String s_goods_id;
    public String distributor_store_id;
    public String erp_goods_id;
}
