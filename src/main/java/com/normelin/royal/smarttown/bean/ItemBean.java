/*
 * Serializable item with an id, a display name and a selected flag. The flag starts false and
 * changes only through setSelected; none of the setters validate input.
 */
package com.normelin.royal.smarttown.bean;

import java.io.Serializable;

public class ItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String itemId;
    private String itemName;
    private boolean selected;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
