/*
 * Holds a town's id, name and area id as strings. They are filled either by setters or by a
 * JSONObject constructor that accepts the id under either of two keys.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乡镇: id、名称、所属区县 id
 */
public class TownBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String town;
    private String areaid;

    public TownBean() {
    }

    /**
     * townid takes precedence over id. {"townid":"5","id":"9"} yields "5", {"id":"9"} yields "9",
     * and neither key leaves id null.
     */
    public TownBean(JSONObject json) throws JSONException {
        if (!json.isNull("townid")) {
            this.id = json.getString("townid");
        } else if (!json.isNull("id")) {
            this.id = json.getString("id");
        }
        if (!json.isNull("town")) {
            this.town = json.getString("town");
        }
        // areaid has no fallback key. If it is missing or null, the field stays null.
        if (!json.isNull("areaid")) {
            this.areaid = json.getString("areaid");
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }
}
