/*
 * Serializable title entry with an int type, a title and a second int. It is built either empty
 * and filled by setters, or through the two-argument constructor.
 */
package com.normelin.royal.bean.home_index;

import java.io.Serializable;

public class StarTitleBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private String title;
    private int categoryRandom;

    public StarTitleBean() {
    }

    /**
     * Leaves categoryRandom at its default of 0; call setCategoryRandom afterwards when a value is
     * needed.
     */
    public StarTitleBean(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCategoryRandom() {
        return categoryRandom;
    }

    public void setCategoryRandom(int categoryRandom) {
        this.categoryRandom = categoryRandom;
    }
}
