/*
 * Holds one sport option from the "asid" and "asname" JSON keys with a selected flag; the two
 * strings default to "" and the flag to 0.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全城动运动项目
 */

public class CityWideAppointmentSportBean implements Serializable {

    private static final long serialVersionUID = 4760388549864681086L;

    private String asid = "";
    private String asname = "";

    /**
     * Never read from JSON; callers set it through setSelected to mark the option as chosen.
     */
    private int selected = 0;// 是否选中

    public CityWideAppointmentSportBean() {
        super();
    }

    /**
     * Keys that are absent or JSON null keep the "" defaults.
     */
    public CityWideAppointmentSportBean(JSONObject jsonObject) throws JSONException {
        super();

        if (!jsonObject.isNull("asid")) {
            asid = jsonObject.getString("asid");
        }

        if (!jsonObject.isNull("asname")) {
            asname = jsonObject.getString("asname");
        }

    }

    public String getAsid() {
        return asid;
    }

    public void setAsid(String asid) {
        this.asid = asid;
    }

    public String getAsname() {
        return asname;
    }

    public void setAsname(String asname) {
        this.asname = asname;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
