package com.normelin.royal.bean.citywide;

import java.io.Serializable;

public class SocialListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;
    private String username;
    private String photo;
    private String sex;
    private String age;
    private String latitude;
    private String longitude;
    private Double allDataDistance;
    private String meter;
    private boolean checked;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Double getAllDataDistance() {
        return allDataDistance;
    }

    public void setAllDataDistance(Double allDataDistance) {
        this.allDataDistance = allDataDistance;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getMeter() {
        return meter;
    }

    public void setMeter(String meter) {
        this.meter = meter;
    }
}
