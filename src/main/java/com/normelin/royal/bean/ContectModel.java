/*
 * Serializable contact entry with seven string fields, each with a getter and a setter. It has no
 * JSON constructor, so every value arrives through a setter. It carries both userid and
 * other_userid side by side, plus a sortLetters key like the one in CityBean.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class ContectModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;
    private String other_userid;
    private String photo;
    private String state;
    /**
     * Nothing in this class derives this from oname or any other field; it stays null until
     * setSortLetters is called.
     */
    private String sortLetters;
    private String phone;
    private String oname;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getOther_userid() {
        return other_userid;
    }

    public void setOther_userid(String other_userid) {
        this.other_userid = other_userid;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOname() {
        return oname;
    }

    public void setOname(String oname) {
        this.oname = oname;
    }

}
