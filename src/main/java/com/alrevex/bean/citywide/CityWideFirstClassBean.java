/*
 * Forms the top of a three-level category tree. Each first-level entry holds its own name and id
 * and a son list of second-level entries, which in turn hold third-level entries. All levels
 * implement Serializable, so the whole tree can be serialized as long as the concrete lists are
 * serializable.
 */
package com.alrevex.bean.citywide;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CityWideFirstClassBean implements Serializable {
    private String amapType;
    @SerializedName("cat_name")
    private String catName;
    private String leve;
    @SerializedName("s_catid")
    private String sCatid;
    private List<CityWideSecondClassBean> son;

    public String getAmapType() {
        return amapType;
    }

    public void setAmapType(String amapType) {
        this.amapType = amapType;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getLeve() {
        return leve;
    }

    public void setLeve(String leve) {
        this.leve = leve;
    }

    public String getSCatid() {
        return sCatid;
    }

    public void setSCatid(String SCatid) {
        this.sCatid = SCatid;
    }

    public List<CityWideSecondClassBean> getSon() {
        return son;
    }

    public void setSon(List<CityWideSecondClassBean> son) {
        this.son = son;
    }
}
