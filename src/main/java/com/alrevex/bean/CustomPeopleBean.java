package com.alrevex.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 店铺客服
 */
public class CustomPeopleBean implements Serializable {

    private String scid = "";
    private String storeid = "";
    private String username = "";
    private String phone = "";
    private String photo = "";
    /**
     * 1 在线，0 不在线
     */
    private String is_online = "";

    public CustomPeopleBean() {
        super();
    }

    public CustomPeopleBean(JSONObject jsonObject) throws JSONException {
        super();
        if (!jsonObject.isNull("scid")) {
            scid = jsonObject.getString("scid");
        }
        if (!jsonObject.isNull("storeid")) {
            storeid = jsonObject.getString("storeid");
        }
        if (!jsonObject.isNull("username")) {
            username = jsonObject.getString("username");
        }
        if (!jsonObject.isNull("phone")) {
            phone = jsonObject.getString("phone");
        }
        if (!jsonObject.isNull("photo")) {
            photo = jsonObject.getString("photo");
        }
        if (!jsonObject.isNull("is_online")) {
            is_online = jsonObject.getString("is_online");
        }
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getIs_online() {
        return is_online;
    }

    public void setIs_online(String is_online) {
        this.is_online = is_online;
    }
}
