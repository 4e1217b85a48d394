/*
 * Holds one row of a hot-sale search result: the store's storeid, userid, storename, logo,
 * information, address and meter, together with one goods item's gid, goodsname, goods_thumb,
 * goods_attr, price and sales. The class has only getters and setters. Because it is Serializable,
 * a whole row can be put into an Intent or Bundle extra.
 */
package com.normelin.royal.home.hotsale;

import java.io.Serializable;

public class HotsaleSearchBean implements Serializable {

    /**
     * The serialization version is fixed, so adding or removing a field does not by itself stop
     * older serialized copies from being read.
     */
    private static final long serialVersionUID = 1L;

    private String storeid;
    private String userid;
    private String storename;
    private String logo;
    private String information;
    private String address;
    private String meter;
    private String gid;
    private String goodsname;
    /**
     * The underscore spelling is kept in both the field and the accessor names. Renaming the field
     * changes the key that any name-based mapping, such as Gson's, would look for.
     */
    private String goods_thumb;
    private String goods_attr;
    /**
     * Price and sales are kept as the strings received. Any arithmetic or sorting needs the caller
     * to parse them and to handle null or non-numeric text.
     */
    private String price;
    private String sales;

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMeter() {
        return meter;
    }

    public void setMeter(String meter) {
        this.meter = meter;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

}
