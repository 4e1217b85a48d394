/*
 * Holds one selectable interest option: an id and name from the "ahid" and "ahname" keys of a JSON
 * object, and a selected flag that only setSelected changes.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全城动爱好
 */

public class CityWideAppointmentInterestBean implements Serializable {

    private static final long serialVersionUID = 4760388549864681086L;

    /**
     * The empty-string defaults mean getAhid and getAhname return "" rather than null when the
     * JSON lacks a key or holds null there.
     */
    private String ahid = "";
    private String ahname = "";

    private int selected = 0;// 是否选中

    public CityWideAppointmentInterestBean() {
        super();
    }

    /**
     * Exceptions from getString propagate; no fallback value is applied here.
     */
    public CityWideAppointmentInterestBean(JSONObject jsonObject) throws JSONException {
        super();

        if (!jsonObject.isNull("ahid")) {
            ahid = jsonObject.getString("ahid");
        }

        if (!jsonObject.isNull("ahname")) {
            ahname = jsonObject.getString("ahname");
        }

    }

    public String getAhid() {
        return ahid;
    }

    public void setAhid(String ahid) {
        this.ahid = ahid;
    }

    public String getAhname() {
        return ahname;
    }

    public void setAhname(String ahname) {
        this.ahname = ahname;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
