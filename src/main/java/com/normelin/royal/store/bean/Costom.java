/*
 * Plain serializable record of nine String fields, each with a getter and setter and no checks or
 * conversion. Ids, sex, permission and status are all held as text, so any numeric meaning is
 * decided by the code that reads them, and null is accepted everywhere.
 */
package com.normelin.royal.store.bean;

import java.io.Serializable;

public class Costom implements Serializable {

    /**
     * Fixed at 1 so a serialized instance keeps loading after compatible field changes; changing
     * this number makes data serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String userid;
    private String custom_name;
    private String nickname;
    private String phone;
    private String photo;
    private String sex;
    private String permission;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
