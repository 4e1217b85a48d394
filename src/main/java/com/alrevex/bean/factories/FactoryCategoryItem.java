/*
 * Mutable category entry with name, id, icon and is_next strings; is_next has a setter but no
 * getter here, so its value leaves the object only through reflection or serialization.
 */
package com.alrevex.bean.factories;

import java.io.Serializable;

public class FactoryCategoryItem implements Serializable {
    private String name;
    private String id;
    private String icon;
    private String is_next;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIs_next(String is_next) {
        this.is_next = is_next;
    }
}
