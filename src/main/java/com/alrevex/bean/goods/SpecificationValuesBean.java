/*
 * Represents one value of a spec or attribute, with its id, name, owning spec id, a selection flag
 * and a type flag. Equality and hashing use speci_value_name alone. Lists and hash-based
 * collections therefore treat two values with the same name as the same entry, whatever their ids.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;

/**
 * Description：规格参数
 */

public class SpecificationValuesBean implements Serializable {
    private String is_system;

    private String speci_value_id;//属性值id
    private String speci_value_name;//属性值名称
    private String speci_id;//所属规格参数

    private String speci_value_id_str;

    public String getSpeci_value_id_str() {
        return speci_value_id_str;
    }

    public void setSpeci_value_id_str(String speci_value_id_str) {
        this.speci_value_id_str = speci_value_id_str;
    }

    /**
     * wheatherSelect and type both start at 0, so a bean built without setting them counts as an
     * unselected spec value.
     */
    private int wheatherSelect = 0;//0代表未选中，1代表选中
    private int type=0;//0：规格，1：属性；
    private String color_code;

    public String getSpeci_value_id() {
        return speci_value_id;
    }

    public void setSpeci_value_id(String speci_value_id) {
        this.speci_value_id = speci_value_id;
    }

    public String getSpeci_value_name() {
        return speci_value_name;
    }

    public void setSpeci_value_name(String speci_value_name) {
        this.speci_value_name = speci_value_name;
    }

    public String getSpeci_id() {
        return speci_id;
    }

    public void setSpeci_id(String speci_id) {
        this.speci_id = speci_id;
    }

    public int getWheatherSelect() {
        return wheatherSelect;
    }

    public void setWheatherSelect(int wheatherSelect) {
        this.wheatherSelect = wheatherSelect;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getColor_code() {
        return color_code;
    }

    public void setColor_code(String color_code) {
        this.color_code = color_code;
    }

    public String getIs_system() {
        return is_system;
    }

    public void setIs_system(String is_system) {
        this.is_system = is_system;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // SpecificationValuesBean.
        if (o == null || getClass() != o.getClass()) return false;

        SpecificationValuesBean that = (SpecificationValuesBean) o;

        // For example, values named Red with ids 1 and 2 compare equal, and two values with null
        // names are also equal.
        return speci_value_name != null ? speci_value_name.equals(that.speci_value_name) : that.speci_value_name == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal names give equal hashes, and every value with a null name hashes
        // to 0.
        return speci_value_name != null ? speci_value_name.hashCode() : 0;
    }

}
