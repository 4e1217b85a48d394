/*
 * Holds one area record as six string fields, filled either through setters after the no-argument
 * constructor or in one step from a JSONObject. The JSON constructor copies each key into the
 * field of the same name and skips keys that are absent or hold JSON null, so those fields stay
 * null. The two amap coordinate fields have no setters, so in this code they get values only from
 * the JSON constructor.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaBean implements Serializable {

    /**
     * Fixed serialization version; changing it makes streams written with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String areaid;
    private String area;
    private String cityid;
    private String areacode;
    private String amap_lng;
    private String amap_lat;

    public AreaBean() {
    }

    /**
     * Each key is read only when isNull reports it present and non-null, so a sparse object such
     * as one holding only "areaid" yields a bean whose other five getters return null.
     */
    public AreaBean(JSONObject json) throws JSONException {
        if (!json.isNull("areaid")) {
            this.areaid = json.getString("areaid");
        }
        if (!json.isNull("area")) {
            this.area = json.getString("area");
        }
        if (!json.isNull("cityid")) {
            this.cityid = json.getString("cityid");
        }
        if (!json.isNull("areacode")) {
            this.areacode = json.getString("areacode");
        }
        if (!json.isNull("amap_lng")) {
            this.amap_lng = json.getString("amap_lng");
        }
        if (!json.isNull("amap_lat")) {
            this.amap_lat = json.getString("amap_lat");
        }
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getAmap_lng() {
        return amap_lng;
    }

    public String getAmap_lat() {
        return amap_lat;
    }

}
