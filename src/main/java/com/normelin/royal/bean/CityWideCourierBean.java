/*
 * Serializable holder of six string fields for an order and its position, with no JSON
 * constructor, so it is filled only through setters. Latitude, longitude and meter are kept as
 * strings. Any numeric use needs parsing by the caller, and that parsing must handle null when a
 * setter was never called.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class CityWideCourierBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String meter;
    private String orderid;
    private String osid;
    private String latitude;
    private String longitude;
    private String goodsimgurl;

    public String getMeter() {
        return meter;
    }

    public void setMeter(String meter) {
        this.meter = meter;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOsid() {
        return osid;
    }

    public void setOsid(String osid) {
        this.osid = osid;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getGoodsimgurl() {
        return goodsimgurl;
    }

    public void setGoodsimgurl(String goodsimgurl) {
        this.goodsimgurl = goodsimgurl;
    }

}
