/*
 * Holds one person shown in the city-wide appointment list: profile strings, a distance string, a
 * marker image and a longitude/latitude pair. It is filled from a JSON object or through setters.
 * The string fields start as "", so absent or null keys leave an empty string, while the
 * coordinates default to 0.0. Only the coordinates are parsed; every other value, including age
 * and meter, is kept as the raw string from the JSON.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全城动约对象
 */

public class CityWideAppointmentPeopleBean implements Serializable {

    private static final long serialVersionUID = 4760388549864681086L;

    private String userid = "";// ID
    private String username = "";// 昵称
    private String sex = "";// 性别
    private String age = "";// 年龄
    private String photo = "";// 头像
    private String signatures = "";// 签名档
    private String czAddr = "";// 地点
    private String groups = "";// 标签
    /**
     * Kept as a string, so sorting or arithmetic by distance has to parse it first.
     */
    private String meter = "";// 距离
    private String pointerimg = "";

    /**
     * Both coordinates stay 0.0 when their key is absent, null or unparsable, so a 0.0 value can
     * come from either a parse failure or a missing key.
     */
    private double longitude;// 经度
    private double latitude;// 纬度

    public CityWideAppointmentPeopleBean() {
        super();
    }

    /**
     * The string keys are copied as they are after an isNull check. A JSONException from any
     * getString call outside the coordinate blocks propagates and aborts construction.
     */
    public CityWideAppointmentPeopleBean(JSONObject jsonObject) throws JSONException {
        super();

        if (!jsonObject.isNull("userid")) {
            userid = jsonObject.getString("userid");
        }

        if (!jsonObject.isNull("username")) {
            username = jsonObject.getString("username");
        }

        if (!jsonObject.isNull("sex")) {
            sex = jsonObject.getString("sex");
        }

        if (!jsonObject.isNull("age")) {
            age = jsonObject.getString("age");
        }

        if (!jsonObject.isNull("photo")) {
            photo = jsonObject.getString("photo");
        }

        if (!jsonObject.isNull("signatures")) {
            signatures = jsonObject.getString("signatures");
        }

        // The location text comes from the "qi2" key; renaming the czAddr field does not change
        // which key is read.
        if (!jsonObject.isNull("qi2")) {
            czAddr = jsonObject.getString("qi2");
        }

        if (!jsonObject.isNull("groups")) {
            groups = jsonObject.getString("groups");
        }

        if (!jsonObject.isNull("meter")) {
            meter = jsonObject.getString("meter");
        }

        if (!jsonObject.isNull("pointerimg")) {
            pointerimg = jsonObject.getString("pointerimg");
        }

        // The value is read as a string and parsed; for example, "113.25" gives 113.25. A failed
        // read or non-numeric text such as "abc" reaches the catch, which handles any exception
        // type and sets 0.
        if (!jsonObject.isNull("longitude")) {
            try {
                longitude = Double.parseDouble(jsonObject.getString("longitude"));
            } catch (Exception e) {
                longitude = 0;
            }
        }

        // Uses the same parsing and fallback as longitude.
        if (!jsonObject.isNull("latitude")) {
            try {
                latitude = Double.parseDouble(jsonObject.getString("latitude"));
            } catch (Exception e) {
                latitude = 0;
            }
        }
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSignatures() {
        return signatures;
    }

    public void setSignatures(String signatures) {
        this.signatures = signatures;
    }

    public String getCzAddr() {
        return czAddr;
    }

    public void setCzAddr(String czAddr) {
        this.czAddr = czAddr;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public String getMeter() {
        return meter;
    }

    public void setMeter(String meter) {
        this.meter = meter;
    }

    public String getPointerimg() {
        return pointerimg;
    }

    public void setPointerimg(String pointerimg) {
        this.pointerimg = pointerimg;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
