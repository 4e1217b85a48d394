package com.normelin.royal.bean.citywide;

import java.io.Serializable;

public class StoreClerkListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String custom_name;
    private String nickname;
    private String sex;
    private String distance;
    private String offline;
    private String permission;
    private String status_time;
    private String type_time;

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getOffline() {
        return offline;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getStatus_time() {
        return status_time;
    }

    public void setStatus_time(String status_time) {
        this.status_time = status_time;
    }

    public String getType_time() {
        return type_time;
    }

    public void setType_time(String type_time) {
        this.type_time = type_time;
    }

}
