/*
 * Describes one top-level category as plain fields with getters and setters, and keeps its
 * children as a list of LevelTwoBusinessType, so the two classes form a two-level tree.
 */
package com.alrevex.bean.takeaway.body;

import java.util.List;

public class LevelOneBusinessType {

    private String cat_name;
    private String icon;
    private String icon_tap;
    private boolean is_store_cat;
    private long operatime;
    private int s_catid;
    private int sort;
    /**
     * Null until set; getChildCategory returns this stored list itself, so adding to the returned
     * list changes this category's children.
     */
    private List<LevelTwoBusinessType> childCategory;

    public String getCat_name() {
        return cat_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_tap() {
        return icon_tap;
    }

    /**
     * The boolean getter takes the field's own name instead of adding a get or is prefix; it
     * reports false until set.
     */
    public boolean is_store_cat() {
        return is_store_cat;
    }

    public long getOperatime() {
        return operatime;
    }

    public int getS_catid() {
        return s_catid;
    }

    public int getSort() {
        return sort;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_tap(String icon_tap) {
        this.icon_tap = icon_tap;
    }

    public void setIs_store_cat(boolean is_store_cat) {
        this.is_store_cat = is_store_cat;
    }

    public void setOperatime(long operatime) {
        this.operatime = operatime;
    }

    public void setS_catid(int s_catid) {
        this.s_catid = s_catid;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<LevelTwoBusinessType> getChildCategory() {
        return childCategory;
    }

    public void setChildCategory(List<LevelTwoBusinessType> childCategory) {
        this.childCategory = childCategory;
    }
}
