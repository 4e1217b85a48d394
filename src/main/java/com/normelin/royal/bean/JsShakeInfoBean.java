/*
 * Serializable holder of a type, phone and password string, a latitude/longitude pair as doubles,
 * and three int region ids. It has no JSON constructor, so everything arrives through setters.
 * Unlike the string-based beans, unset numeric fields read back as zero rather than null.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class JsShakeInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String phone;
    private String password;
    /**
     * Defaults to 0.0, so an unset coordinate cannot be told apart from a real zero by the getter
     * alone.
     */
    private double latitude;
    private double longitude;
    /**
     * provid, cityid and areaid default to 0 when unset, whereas CityBean and AreaBean keep their
     * ids as strings.
     */
    private int provid;
    private int cityid;
    private int areaid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getProvid() {
        return provid;
    }

    public void setProvid(int provid) {
        this.provid = provid;
    }

    public int getCityid() {
        return cityid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public int getAreaid() {
        return areaid;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

}
