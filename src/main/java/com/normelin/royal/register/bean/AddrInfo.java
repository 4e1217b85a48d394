/*
 * Carries one picked address as public Serializable fields: the name and the numeric id of the
 * province, city and area, plus coordinates as strings.
 */
package com.normelin.royal.register.bean;

import java.io.Serializable;

/**
 * 选择的地址：省市区（名称、id、编码），左侧省市区文字、右侧详细地址，经纬度
 */
public class AddrInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 完整地址 */
    public String addr;
    /** 省市区文字 */
    public String leftAdd;
    /** 详细地址 */
    public String rightAdd;
    public String latitude;
    public String longitude;
    /**
     * The three name fields have no accessors and are reached only as public fields.
     */
    public String province;
    public String city;
    public String area;
    /**
     * The ids are ints, so any id that was never set reads as 0.
     */
    public int provid;
    public int cityid;
    public int areaid;
    /**
     * The codes have getters but no setters, so they can only be written through the public
     * fields.
     */
    public String provinceCode;
    public String cityCode;
    public String areaCode;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getLeftAdd() {
        return leftAdd;
    }

    public void setLeftAdd(String leftAdd) {
        this.leftAdd = leftAdd;
    }

    public String getRightAdd() {
        return rightAdd;
    }

    public void setRightAdd(String rightAdd) {
        this.rightAdd = rightAdd;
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

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }
}
