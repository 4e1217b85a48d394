/*
 * Category record with a name and an int id, an int selected flag that callers can change, and a
 * read-only int default-class flag.
 */
package com.alrevex.bean.takeaway;

import java.io.Serializable;

public class TakeAwayGoodsCategoryBean implements Serializable {
    /**
     * This is the only field with a setter, so selection can be toggled locally while the other
     * fields stay as received.
     */
    private int isSelected;
    private String className;
    private int classid;
    private int isDefaultClass;

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public String getClassName() {
        return className;
    }

    public int getClassid() {
        return classid;
    }

    public int getIsDefaultClass() {
        return isDefaultClass;
    }
}
