/*
 * Holds one leisure-type option with its "aaid" and "aaname" JSON values, plus a selected flag
 * that starts at 0 and is never read from JSON.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全城动休闲类型
 */

public class CityWideAppointmentLikeSpaceBean implements Serializable {

    private static final long serialVersionUID = 4760388549864681086L;

    /**
     * Both default to "", so the getters return an empty string, not null, for keys that are
     * missing or JSON null.
     */
    private String aaid = "";
    private String aaname = "";

    private int selected = 0;// 是否选中

    public CityWideAppointmentLikeSpaceBean() {
        super();
    }

    /**
     * Only the id and name keys are read; selected keeps its default.
     */
    public CityWideAppointmentLikeSpaceBean(JSONObject jsonObject) throws JSONException {
        super();

        if (!jsonObject.isNull("aaid")) {
            aaid = jsonObject.getString("aaid");
        }

        if (!jsonObject.isNull("aaname")) {
            aaname = jsonObject.getString("aaname");
        }

    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public String getAaname() {
        return aaname;
    }

    public void setAaname(String aaname) {
        this.aaname = aaname;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
