/*
 * Models a leaf of the category tree: the same four fields and JSON keys as the second level, but
 * no son list.
 */
package com.alrevex.bean.citywide;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityWideThirdClassBean implements Serializable {
    private String amapType;// 高德POI编号
    private String leve;// 分类级别
    @SerializedName("s_cat_name")
    private String sCatName;// 分类名称
    @SerializedName("s_cgryid")
    private String sCgryid;// 分类ID

    public String getAmapType() {
        return amapType;
    }

    public void setAmapType(String amapType) {
        this.amapType = amapType;
    }

    public String getLeve() {
        return leve;
    }

    public void setLeve(String leve) {
        this.leve = leve;
    }

    /**
     * The getter and setter capitalise the S, as in getSCatName, while the field is sCatName; Gson
     * binds the field through its annotation, so only Java callers see this spelling.
     */
    public String getSCatName() {
        return sCatName;
    }

    public void setSCatName(String SCatName) {
        this.sCatName = SCatName;
    }

    public String getSCgryid() {
        return sCgryid;
    }

    public void setSCgryid(String SCgryid) {
        this.sCgryid = SCgryid;
    }
}
