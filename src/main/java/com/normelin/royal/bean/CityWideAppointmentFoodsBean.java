/*
 * Holds one selectable food option: the "afid" and "afname" JSON values, plus a selection flag
 * that the JSON constructor does not touch.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全城动餐饮
 */

public class CityWideAppointmentFoodsBean implements Serializable {

    private static final long serialVersionUID = 4760388549864681086L;

    /**
     * Initialised to empty strings, so a missing or JSON-null key leaves "" instead of null for
     * callers.
     */
    private String afid = "";
    private String afname = "";

    /**
     * 0 by default; only setSelected changes it.
     */
    private int selected = 0;// 是否选中

    public CityWideAppointmentFoodsBean() {
        super();
    }

    public CityWideAppointmentFoodsBean(JSONObject jsonObject) throws JSONException {
        super();

        if (!jsonObject.isNull("afid")) {
            afid = jsonObject.getString("afid");
        }

        if (!jsonObject.isNull("afname")) {
            afname = jsonObject.getString("afname");
        }

    }

    public String getAfid() {
        return afid;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public String getAfname() {
        return afname;
    }

    public void setAfname(String afname) {
        this.afname = afname;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
