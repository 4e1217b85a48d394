/*
 * Serializable payment unit that pairs an item id with the unit name UnitAdapter shows in each
 * row.
 */
package com.normelin.royal.smarttown.bean;

import java.io.Serializable;

public class UnitBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String itemId;
    private String unitName;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

}
