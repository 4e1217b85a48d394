package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class TownBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String areaid;
    private String area;
    private String areacode;
    private String cityid;

    public TownBean() {
    }

    public TownBean(JSONObject json) throws JSONException {
        if (!json.isNull("areaid")) {
            this.areaid = json.getString("areaid");
        }
        if (!json.isNull("area")) {
            this.area = json.getString("area");
        }
        if (!json.isNull("areacode")) {
            this.areacode = json.getString("areacode");
        }
        if (!json.isNull("cityid")) {
            this.cityid = json.getString("cityid");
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

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

}
