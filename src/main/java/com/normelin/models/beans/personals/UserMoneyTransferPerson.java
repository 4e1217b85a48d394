/*
 * Plain bean of String fields for a person in a transfer: ids, names, photo, points, phone and
 * account_name, each with a getter and setter. Every field starts null until set, and no value is
 * checked or converted here.
 */
package com.normelin.models.beans.personals;

public class UserMoneyTransferPerson {
    private String userid;
    private String name;
    private String photo;
    private String modi_ver;
    /**
     * Points are held as text, so a caller needs to parse them before doing any arithmetic.
     */
    private String points;
    private String username;
    private String phone;

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getModi_ver() {
        return modi_ver;
    }

    public String getPoints() {
        return points;
    }

    public String getUsername() {
        return username;
    }

    public void setModi_ver(String modi_ver) {
        this.modi_ver = modi_ver;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAccount_name() {
        return account_name;
    }

    /**
     * Declared after its accessors; this position changes nothing, and like the other fields it
     * starts null.
     */
    private String account_name;
}
