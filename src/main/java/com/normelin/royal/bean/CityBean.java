/*
 * Holds one city record as six strings, plus a sortLetters key and an optional list of AreaBean
 * children. The JSON constructor fills only the six scalar fields from same-named keys and skips
 * absent or null keys. It never touches sortLetters or areaList, so those stay null until their
 * setters are called. As in AreaBean, the amap coordinates have no setters and get values only
 * from JSON.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cityid;
    private String city;
    private String provid;
    private String citycode;
    private String amap_lng;
    private String amap_lat;
    /**
     * Not read from JSON and not derived from city; it stays null until setSortLetters is called.
     */
    private String sortLetters;
    /**
     * setAreaList keeps the caller's list object itself, so later changes to that list show
     * through getAreaList; it is null when never set, so iterate only after a null check.
     */
    private List<AreaBean> areaList;

    public CityBean() {
    }

    /**
     * A missing "provid", for example, leaves provid null while the other present keys are still
     * copied; nested area data is not parsed here.
     */
    public CityBean(JSONObject json) throws JSONException {
        if (!json.isNull("cityid")) {
            this.cityid = json.getString("cityid");
        }
        if (!json.isNull("city")) {
            this.city = json.getString("city");
        }
        if (!json.isNull("provid")) {
            this.provid = json.getString("provid");
        }
        if (!json.isNull("citycode")) {
            this.citycode = json.getString("citycode");
        }
        if (!json.isNull("amap_lng")) {
            this.amap_lng = json.getString("amap_lng");
        }
        if (!json.isNull("amap_lat")) {
            this.amap_lat = json.getString("amap_lat");
        }
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvid() {
        return provid;
    }

    public void setProvid(String provid) {
        this.provid = provid;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getAmap_lng() {
        return amap_lng;
    }

    public String getAmap_lat() {
        return amap_lat;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public List<AreaBean> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<AreaBean> areaList) {
        this.areaList = areaList;
    }

}
