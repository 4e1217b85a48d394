/*
 * Holds one clerk entry as strings for ids, names, telephone, sex, distance, an offline value, a
 * permission value and two time values. It also holds latitude and longitude doubles and a checked
 * flag. No constructor parses input, so every value arrives through a setter. Unlike
 * SocialListBean, the distance here is text and the class defines no ordering.
 */
package com.normelin.royal.bean.citywide;

import java.io.Serializable;

public class StoreClerkListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String custom_id;
    private String mix_id;
    private String custom_name;
    private String nickname;
    private String telephone;
    private String sex;
    /**
     * A String, so comparing distances needs parsing. As text, "100" sorts before "20".
     */
    private String distance;
    /**
     * offline and permission are stored as received, so callers must interpret their values.
     */
    private String offline;
    private String permission;
    private String status_time;
    private String type_time;
    /**
     * Both coordinates default to 0.0, so an unset position looks the same as coordinates 0,0.
     */
    private double latitude;
    private double longitude;
    /**
     * Defaults to false and changes only through setChecked.
     */
    private boolean checked;

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getMix_id() {
        return mix_id;
    }

    public void setMix_id(String mix_id) {
        this.mix_id = mix_id;
    }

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

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
