/*
 * Read-only category record with id, parent id, name and name path strings, plus an int isSubcate
 * that reads 0 when unset.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;

public class GoodsCategoryModuleBean implements Serializable {
    private String categoryName;
    private String parentId;
    private String categoryId;
    private String cateNamePath;
    private int isSubcate;

    public String getCategoryName() {
        return categoryName;
    }

    public String getParentId() {
        return parentId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCateNamePath() {
        return cateNamePath;
    }

    public int getIsSubcate() {
        return isSubcate;
    }
}
