/*
 * Serializable pair of a goods category id and name, read from the "gcryid" and "g_catgryname"
 * keys of a JSON object or set directly; absent or null keys leave the fields null.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类
 */

public class CategoryBean implements Serializable {

    private static final long serialVersionUID = -6901421277269612688L;

    private String gcryid;
    private String g_catgryname;

    public CategoryBean() {
        super();
    }

    /**
     * Reads the same two keys as ClassificationBean, but keeps the name under its JSON spelling
     * and does not read any image key.
     */
    public CategoryBean(JSONObject jsonObject) throws JSONException {
        super();

        if (!jsonObject.isNull("gcryid")) {
            gcryid = jsonObject.getString("gcryid");
        }

        if (!jsonObject.isNull("g_catgryname")) {
            g_catgryname = jsonObject.getString("g_catgryname");
        }

    }

    public String getGcryid() {
        return gcryid;
    }

    public void setGcryid(String gcryid) {
        this.gcryid = gcryid;
    }

    public String getG_catgryname() {
        return g_catgryname;
    }

    public void setG_catgryname(String g_catgryname) {
        this.g_catgryname = g_catgryname;
    }
}
