/*
 * Describes one second-level category. It has the same scalar fields as LevelOneBusinessType plus
 * s_cat_name, s_cgryid, leve and two image strings, and it has no child list, so nesting stops at
 * this level. Each member only stores or returns one field unchanged.
 */
package com.alrevex.bean.takeaway.body;

public class LevelTwoBusinessType {

    private String cat_name;
    private String icon;
    private String icon_tap;
    private boolean is_store_cat;
    private long operatime;
    /**
     * s_catid is an int while s_cgryid below is text; both are kept as given, with no check that
     * they agree.
     */
    private int s_catid;
    private String s_cat_name;
    private String s_cgryid;
    /**
     * sort and leve read as 0 when unset, and nothing in this class orders categories by sort.
     */
    private int sort;
    private int leve;
    private String pointerimg;
    private String pointerimg2;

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
     * Named like the field, as in LevelOneBusinessType, and false until set.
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

    public String getS_cgryid() {
        return s_cgryid;
    }

    public int getSort() {
        return sort;
    }

    public int getLeve() {
        return leve;
    }

    public String getPointerimg() {
        return pointerimg;
    }

    public String getPointerimg2() {
        return pointerimg2;
    }

    public String getS_cat_name() {
        return s_cat_name;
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

    public void setS_cgryid(String s_cgryid) {
        this.s_cgryid = s_cgryid;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setLeve(int leve) {
        this.leve = leve;
    }

    public void setPointerimg(String pointerimg) {
        this.pointerimg = pointerimg;
    }

    public void setPointerimg2(String pointerimg2) {
        this.pointerimg2 = pointerimg2;
    }

    public void setS_cat_name(String s_cat_name) {
        this.s_cat_name = s_cat_name;
    }
}
