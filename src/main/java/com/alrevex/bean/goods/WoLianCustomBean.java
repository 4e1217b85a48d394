/*
 * Record of eight string fields with getters; isstore is the only one with a setter, so it is the
 * one value callers can change after the object is filled. Flags such as isstore are strings, so
 * checks must compare text rather than booleans.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;

public class WoLianCustomBean implements Serializable {
    private String storeid;
    private String isstore;
    private String name;
    private String custom_account;
    private String nickname;
    private String mix_id;
    private String custom_id;
    private String userid;

    public String getStoreid() {
        return storeid;
    }

    public String getIsstore() {
        return isstore;
    }

    public void setIsstore(String isstore) {
        this.isstore = isstore;
    }

    public String getName() {
        return name;
    }

    public String getCustom_account() {
        return custom_account;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMix_id() {
        return mix_id;
    }

    public String getCustom_id() {
        return custom_id;
    }

    public String getUserid() {
        return userid;
    }
}
