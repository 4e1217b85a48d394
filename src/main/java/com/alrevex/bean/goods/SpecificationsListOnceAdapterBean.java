/*
 * Groups one spec's id, name and system flag with the list of its SpecificationValuesBean values.
 * It also carries an isExpand flag that starts false and is changed through setExpand. No method
 * links the flag to the list.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;
import java.util.List;

/**
 * Description：新增商品规格显示的类
 */

public class SpecificationsListOnceAdapterBean implements Serializable {

    private String speci_id;
    private String speci_name;
    private String is_system;
    private boolean isExpand = false;

    /**
     * Starts null, not empty, so callers must check it before iterating if no list was ever set.
     */
    private List<SpecificationValuesBean> speci_value_list;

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

    public List<SpecificationValuesBean> getSpeci_value_list() {
        return speci_value_list;
    }

    public void setSpeci_value_list(List<SpecificationValuesBean> speci_value_list) {
        this.speci_value_list = speci_value_list;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getIs_system() {
        return is_system;
    }

    public void setIs_system(String is_system) {
        this.is_system = is_system;
    }
}
