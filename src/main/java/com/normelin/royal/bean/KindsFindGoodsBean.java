/*
 * Serializable record of one goods item found by kind: id, name, thumbnail, price, vipprice,
 * sales, meter and address. It is filled through setters only. Every value is a string and is not
 * parsed, so ordering by price or distance needs conversion by the caller.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class KindsFindGoodsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String gid;
    private String goodsname;
    private String goods_thumb;
    /**
     * Both price and vipprice are kept as separate strings. Nothing here compares them or picks
     * one, so choosing which to show is left to the caller.
     */
    private String price;
    private String vipprice;
    private String sales;
    /**
     * A string like the others; sorting by it lexically would put "100" before "20", so callers
     * parse it first.
     */
    private String meter;
    private String address;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVipprice() {
        return vipprice;
    }

    public void setVipprice(String vipprice) {
        this.vipprice = vipprice;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getMeter() {
        return meter;
    }

    public void setMeter(String meter) {
        this.meter = meter;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
