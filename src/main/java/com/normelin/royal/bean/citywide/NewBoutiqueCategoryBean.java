/*
 * Serializable category record holding its own id, name, icon and level. It also holds the id and
 * name of a parent and of a first parent, plus that first parent's pid. It has only getters and
 * setters and no logic, so nothing here checks that level agrees with the parent fields.
 */
package com.normelin.royal.bean.citywide;

import java.io.Serializable;

public class NewBoutiqueCategoryBean implements Serializable{

    private String cat_name;

    private String icon;

    private String s_catid;

    private String parent_id;

    private String parent_name;

    private  String firstparent_id;

    private String firstparent_name;

    private String firstparent_pid;

    /**
     * Plain int, so it reads as 0 when never set, unlike the string fields, which read as null.
     */
    private int level;

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getS_catid() {
        return s_catid;
    }

    public void setS_catid(String s_catid) {
        this.s_catid = s_catid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getFirstparent_id() {
        return firstparent_id;
    }

    public void setFirstparent_id(String firstparent_id) {
        this.firstparent_id = firstparent_id;
    }

    public String getFirstparent_name() {
        return firstparent_name;
    }

    public void setFirstparent_name(String firstparent_name) {
        this.firstparent_name = firstparent_name;
    }

    public String getFirstparent_pid() {
        return firstparent_pid;
    }

    public void setFirstparent_pid(String firstparent_pid) {
        this.firstparent_pid = firstparent_pid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

}
