/*
 * Read-only class node holding an int id, a name, its goods list and a list of child nodes of the
 * same type, so the data forms a tree.
 */
package com.alrevex.bean.takeaway.body;

import java.io.Serializable;
import java.util.List;

public class StoreClassGoodsBean implements Serializable {
    private int classid;
    private List<StoreGoodsBean> goodsList;
    private String className;
    /**
     * Recursive list; code that walks the tree must handle null or empty lists at every level.
     */
    private List<StoreClassGoodsBean> subLevelList;

    public int getClassid() {
        return classid;
    }

    public List<StoreGoodsBean> getGoodsList() {
        return goodsList;
    }

    public String getClassName() {
        return className;
    }

    public List<StoreClassGoodsBean> getSubLevelList() {
        return subLevelList;
    }
}
