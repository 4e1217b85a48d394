package com.alrevex.bean;

import java.io.Serializable;

/**
 * 领取奖品时提交的收货信息（以 JSON 形式发送）
 */
public class PrizeSetAddBean implements Serializable {
    private String id;
    private String address;
    private String phone;

    public PrizeSetAddBean(String id, String address, String phone) {
        this.id = id;
        this.address = address;
        this.phone = phone;
    }

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }
}
