/*
 * Holds one activity-theme option built from the "atid" and "atname" JSON keys, with a separate
 * selected flag that records choice state.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全城动活动主题
 */

public class CityWideAppointmentThemeBean implements Serializable {

    private static final long serialVersionUID = 4760388549864681086L;

    /**
     * The "" defaults remain whenever the JSON lacks the key or holds null there, so a missing key
     * reads back as "".
     */
    private String atid = "";
    private String atname = "";

    /**
     * 0 until setSelected is called; the JSON constructor leaves it alone.
     */
    private int selected = 0;// 是否选中

    public CityWideAppointmentThemeBean() {
        super();
    }

    public CityWideAppointmentThemeBean(JSONObject jsonObject) throws JSONException {
        super();

        if (!jsonObject.isNull("atid")) {
            atid = jsonObject.getString("atid");
        }

        if (!jsonObject.isNull("atname")) {
            atname = jsonObject.getString("atname");
        }

    }

    public String getAtid() {
        return atid;
    }

    public void setAtid(String atid) {
        this.atid = atid;
    }

    public String getAtname() {
        return atname;
    }

    public void setAtname(String atname) {
        this.atname = atname;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
