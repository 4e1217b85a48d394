/*
 * Holds one selectable education-level option: an id and a label from the "eduid" and "education"
 * JSON keys, plus a selected flag that JSON never sets.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全城动学历要求
 */

public class CityWideAppointmentEducationBean implements Serializable {

    private static final long serialVersionUID = 4760388549864681086L;

    /**
     * Both strings start as empty strings, so an absent or null key yields "" rather than null.
     */
    private String eduid = "";
    private String education = "";

    /**
     * Starts at 0 and changes only through setSelected, which lets list code track the chosen
     * option.
     */
    private int selected = 0;// 是否选中

    public CityWideAppointmentEducationBean() {
        super();
    }

    public CityWideAppointmentEducationBean(JSONObject jsonObject) throws JSONException {
        super();

        if (!jsonObject.isNull("eduid")) {
            eduid = jsonObject.getString("eduid");
        }

        if (!jsonObject.isNull("education")) {
            education = jsonObject.getString("education");
        }

    }

    public String getEduid() {
        return eduid;
    }

    public void setEduid(String eduid) {
        this.eduid = eduid;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
