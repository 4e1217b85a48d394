/*
 * Read-only pair of a category id and a name, both strings and null until filled externally.
 */
package com.alrevex.bean.factories;

import java.io.Serializable;

public class FactoryCategoryBean implements Serializable {
    private String category_id;
    private String category_name;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
