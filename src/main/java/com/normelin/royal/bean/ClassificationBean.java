/*
 * Holds one category tile: the id, display name and image from the "gcryid", "g_catgryname" and
 * "symbol_pic" keys of a JSON object, or set through setters.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类Bean
 */

public class ClassificationBean implements Serializable {
    private static final long serialVersionUID = 4273858945397172718L;

    private String gcryid;
    private String classificationName;
    private String imageUrl;

    public ClassificationBean() {
        super();
    }

    public ClassificationBean(JSONObject jsonObject) throws JSONException {
        super();

        if (!jsonObject.isNull("gcryid")) {
            gcryid = jsonObject.getString("gcryid");
        }

        // CategoryBean reads the same name key, but here the value is stored in
        // classificationName.
        if (!jsonObject.isNull("g_catgryname")) {
            classificationName = jsonObject.getString("g_catgryname");
        }
        // imageUrl holds whatever string "symbol_pic" contains and stays null when the key is
        // absent or null, so image-loading code has to handle null.
        if (!jsonObject.isNull("symbol_pic")) {
            imageUrl = jsonObject.getString("symbol_pic");
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getClassificationName() {
        return classificationName;
    }

    public void setClassificationName(String classificationName) {
        this.classificationName = classificationName;
    }

    public String getGcryid() {
        return gcryid;
    }

    public void setGcryid(String gcryid) {
        this.gcryid = gcryid;
    }
}
