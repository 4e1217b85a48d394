/*
 * Mutable category entry with id, name, a set-only parent_id and an int type that defaults to 0;
 * field for field it matches FactoryMainProductBean, but the two classes share no supertype, so
 * values must be copied by hand between them.
 */
package com.alrevex.bean.factories;

import java.io.Serializable;

public class FactoryMainCategoryBean implements Serializable {
    private String category_id;
    private String category_name;
    private String parent_id;
    private int type;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
