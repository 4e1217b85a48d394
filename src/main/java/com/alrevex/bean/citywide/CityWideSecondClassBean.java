/*
 * Models the middle level of the category tree. It reads its name and id from s_cat_name and
 * s_cgryid rather than the cat_name and s_catid keys used one level up.
 */
package com.alrevex.bean.citywide;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CityWideSecondClassBean implements Serializable {
    private String amapType;
    private String leve;
    @SerializedName("s_cat_name")
    private String sCatName;
    @SerializedName("s_cgryid")
    private String sCgryid;
    /**
     * Stays null when the son key is absent, so check it before iterating.
     */
    private List<CityWideThirdClassBean> son;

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

    public List<CityWideThirdClassBean> getSon() {
        return son;
    }

    public void setSon(List<CityWideThirdClassBean> son) {
        this.son = son;
    }
}
