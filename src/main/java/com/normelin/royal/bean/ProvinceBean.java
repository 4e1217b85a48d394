/*
 * Describes a province with string identifiers, a province code, coordinates kept as strings, a
 * sortLetters key and a list of CityBean entries. All state moves through the setters and getters,
 * with no parsing.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;

public class ProvinceBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String provid;
    private String province;
    private String provinceCode;
    /**
     * amap_lng and amap_lat stay text. They must be parsed before numeric use and are null if
     * never set.
     */
    private String amap_lng;
    private String amap_lat;
    private String sortLetters;
    /**
     * The list reference is stored and returned as given, so changes made through the getter's
     * result show up in this bean. Its elements must be Serializable for the bean to serialize.
     */
    private List<CityBean> cityList;

    public String getProvid() {
        return provid;
    }

    public void setProvid(String provid) {
        this.provid = provid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getAmap_lng() {
        return amap_lng;
    }

    public void setAmap_lng(String amap_lng) {
        this.amap_lng = amap_lng;
    }

    public String getAmap_lat() {
        return amap_lat;
    }

    public void setAmap_lat(String amap_lat) {
        this.amap_lat = amap_lat;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

}
