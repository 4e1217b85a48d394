/*
 * Holds a category's s_catid, cat_name and icon strings with plain accessors. Nothing is parsed or
 * validated.
 */
package com.normelin.royal.bean.citywide;

import java.io.Serializable;

public class BoutiqueCategoryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String s_catid;
    private String cat_name;
    private String icon;

    public String getS_catid() {
        return s_catid;
    }

    public void setS_catid(String s_catid) {
        this.s_catid = s_catid;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
