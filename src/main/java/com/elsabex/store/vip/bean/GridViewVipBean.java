/*
 * Plain holder for one member cell in a grid, keeping id, avatar and name strings behind paired
 * getters and setters with no other logic.
 */
package com.elsabex.store.vip.bean;

/**
 * 标签会员网格中的一项：会员 id、头像、名称
 */
public class GridViewVipBean {
    private String user_id;
    private String user_icon;
    private String user_name;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
