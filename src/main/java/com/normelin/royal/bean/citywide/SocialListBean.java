/*
 * Holds a listed user's id, name, photo, sex and age strings, their coordinates, a display meter
 * string, a checked flag and an optional numeric distance. compareTo orders beans by that
 * distance, so sorting a list of them places the nearest first. The meter text is separate from
 * allDataDistance and plays no part in ordering.
 */
package com.normelin.royal.bean.citywide;

import java.io.Serializable;

public class SocialListBean implements Serializable, Comparable<SocialListBean> {

    private static final long serialVersionUID = 1L;

    private String userid;
    private String username;
    private String photo;
    private String sex;
    private String age;
    private double latitude;
    private double longitude;
    /**
     * A boxed Double, so null can mean no distance, which compareTo depends on. The setter takes a
     * primitive double, so once a distance is set this class offers no way to reset it to null.
     */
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

    public Double getAllDataDistance() {
        return allDataDistance;
    }

    /**
     * The argument is autoboxed, so any call makes the field non-null.
     */
    public void setAllDataDistance(double allDataDistance) {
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
    /** 按距离由近到远排序, 没有距离的排在最后 */
    @Override
    public int compareTo(SocialListBean another) {
        // Two null distances compare as 0. A null distance against a number returns 1, which moves
        // the null entry later.
        if (allDataDistance == null) {
            return another.allDataDistance == null ? 0 : 1;
        }
        if (another.allDataDistance == null) {
            return -1;
        }
        // For example, distances 30.0, null and 120.5 sorted with Collections.sort come out as
        // 30.0, 120.5, null. Double.compare also ranks NaN above every number.
        return Double.compare(allDataDistance, another.allDataDistance);
    }
}
