/*
 * Serializable holder for a single brand name, set directly or taken from the "brandname" key of a
 * JSON object; an absent or null key leaves brandname null.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandNameBean implements Serializable {

    private static final long serialVersionUID = -4418411522594694579L;

    private String brandname;

    public BrandNameBean() {

    }

    public BrandNameBean(JSONObject json) throws JSONException {
        if (!json.isNull("brandname")) {
            brandname = json.getString("brandname");
        }
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }
}
