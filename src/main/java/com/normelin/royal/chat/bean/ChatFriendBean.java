/*
 * Holds one friend's profile and per-friend settings as plain fields, each with a getter and
 * setter that store and return the value as given. It is Serializable, so a whole instance can go
 * through Java serialization, for example as an Intent extra. Text values are Strings. The numeric
 * values are boxed Integers, so any of them can be null when not set.
 */
package com.normelin.royal.chat.bean;

import java.io.Serializable;

/**
 * 好友信息（好友表、接口返回的好友数据）
 */
public class ChatFriendBean implements Serializable {

    /**
     * Fixed at 1 so that serialized copies stay readable while the fields stay compatible.
     * Changing fields incompatibly without changing this number can make stored or passed copies
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String userid;
    private String photo;
    private String name;
    private String fname; // 好友备注名
    private String username;
    private String phone;
    private String localphoto;
    private String background;
    private String prov;
    private String city;
    private String storeName;
    private String fcgryid;
    /**
     * Boxed Integer rather than int: null means the value was never set. Assigning a null getter
     * result to an int throws NullPointerException, so check for null before unboxing.
     */
    private Integer groupingid;
    private Integer chattop;
    private Integer disturb;
    private Integer isFriend;
    private Integer modiVer;
    private Integer goodFriendModiVer;
    private Integer ulid;
    private Integer sex;
    private Integer v1;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLocalphoto() {
        return localphoto;
    }

    public void setLocalphoto(String localphoto) {
        this.localphoto = localphoto;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getFcgryid() {
        return fcgryid;
    }

    public void setFcgryid(String fcgryid) {
        this.fcgryid = fcgryid;
    }

    public Integer getGroupingid() {
        return groupingid;
    }

    public void setGroupingid(Integer groupingid) {
        this.groupingid = groupingid;
    }

    public Integer getChattop() {
        return chattop;
    }

    public void setChattop(Integer chattop) {
        this.chattop = chattop;
    }

    /**
     * Returns the boxed value. Comparing two Integers with == compares references outside the
     * small cached range, so use equals or intValue for comparisons.
     */
    public Integer getDisturb() {
        return disturb;
    }

    public void setDisturb(Integer disturb) {
        this.disturb = disturb;
    }

    public Integer getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(Integer isFriend) {
        this.isFriend = isFriend;
    }

    public Integer getModiVer() {
        return modiVer;
    }

    public void setModiVer(Integer modiVer) {
        this.modiVer = modiVer;
    }

    public Integer getGoodFriendModiVer() {
        return goodFriendModiVer;
    }

    public void setGoodFriendModiVer(Integer goodFriendModiVer) {
        this.goodFriendModiVer = goodFriendModiVer;
    }

    public Integer getUlid() {
        return ulid;
    }

    public void setUlid(Integer ulid) {
        this.ulid = ulid;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Integer getV1() {
        return v1;
    }

    public void setV1(Integer v1) {
        this.v1 = v1;
    }
}
