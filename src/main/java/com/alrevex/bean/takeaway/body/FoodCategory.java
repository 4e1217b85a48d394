/*
 * Mutable category record with an int id and a name, both set through setters and read back
 * unchanged.
 */
package com.alrevex.bean.takeaway.body;

import java.io.Serializable;

public class FoodCategory implements Serializable {
    /**
     * Defaults to 0 until setCategoryId is called.
     */
    private int categoryId;
    private String categoryName;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
