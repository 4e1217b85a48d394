/*
 * Describes one spec definition: its id, name, sort key, category id and store id, all as strings,
 * plus an int type flag. Only getters and setters are defined, so the class holds data and applies
 * no rules of its own.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;

/**
 * Description：规格参数
 */

public class SpecificationsBean implements Serializable {
    /**
     * Pinned so that serialized instances stay readable for as long as this value is left
     * unchanged.
     */
    private static final long serialVersionUID = -7952823679915577310L;
    private String speci_id;
    private String speci_name;
    private String sort;
    private String category_id;
    private String storeid;
    /**
     * A new instance counts as a spec until setType changes it, because the field starts at 0.
     */
    private int type=0;//只是区分是属性还是规格。0：规格，1：属性

    public String getSpeci_id() {
        return speci_id;
    }

    public void setSpeci_id(String speci_id) {
        this.speci_id = speci_id;
    }

    public String getSpeci_name() {
        return speci_name;
    }

    public void setSpeci_name(String speci_name) {
        this.speci_name = speci_name;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
