/*
 * Holds one city-wide subcategory: its id, name, parent category id, two icon images and a marker
 * image. It is built from a JSON object whose keys mostly differ from the field names, or through
 * setters. No defaults are set, so absent or null keys leave a field null.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全城动小项目
 */

public class CityWideItemBean implements Serializable {

    private static final long serialVersionUID = 2315531454428020262L;

    private String cgryid;
    private String cgryName;
    private String parentCgryId;// 父类别id
    private String icon;// 分类icon
    private String iconDown;// 点击后icon
    private String pointerimg;

    public CityWideItemBean() {
        super();
    }

    public CityWideItemBean(JSONObject jsonObject) throws JSONException {
        super();

        // Keys map to fields as "s_cgryid" to cgryid, "s_cat_name" to cgryName and "s_catid" to
        // parentCgryId. A change to an incoming key name must be made in these lookups, not in the
        // field names.
        if (!jsonObject.isNull("s_cgryid")) {
            cgryid = jsonObject.getString("s_cgryid");
        }

        if (!jsonObject.isNull("s_cat_name")) {
            cgryName = jsonObject.getString("s_cat_name");
        }

        if (!jsonObject.isNull("s_catid")) {
            parentCgryId = jsonObject.getString("s_catid");
        }

        if (!jsonObject.isNull("icon")) {
            icon = jsonObject.getString("icon");
        }

        // The pressed-state icon comes from "icon_tap" and is stored as iconDown.
        if (!jsonObject.isNull("icon_tap")) {
            iconDown = jsonObject.getString("icon_tap");
        }

        // Unlike most other keys here, "pointerimg" matches its field name.
        if (!jsonObject.isNull("pointerimg")) {
            pointerimg = jsonObject.getString("pointerimg");
        }
    }

    public String getCgryid() {
        return cgryid;
    }

    public void setCgryid(String cgryid) {
        this.cgryid = cgryid;
    }

    public String getCgryName() {
        return cgryName;
    }

    public void setCgryName(String cgryName) {
        this.cgryName = cgryName;
    }

    public String getParentCgryId() {
        return parentCgryId;
    }

    public void setParentCgryId(String parentCgryId) {
        this.parentCgryId = parentCgryId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconDown() {
        return iconDown;
    }

    public void setIconDown(String iconDown) {
        this.iconDown = iconDown;
    }

    public String getPointerimg() {
        return pointerimg;
    }

    public void setPointerimg(String pointerimg) {
        this.pointerimg = pointerimg;
    }

}
