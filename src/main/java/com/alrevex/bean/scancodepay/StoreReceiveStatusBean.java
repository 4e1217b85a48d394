/*
 * Mutable, serializable record with a getter and a setter for every one of its nine fields. These
 * are headImgUrl and nickName, an int status, orderMoney and discountMoney, and description,
 * noDiscount, payCodeUrl and id strings. The money values use mixed types: orderMoney is a string
 * while discountMoney is a double, so combining them needs a parse step first.
 */
package com.alrevex.bean.scancodepay;

import java.io.Serializable;

public class StoreReceiveStatusBean implements Serializable {
    private String headImgUrl;
    private String nickName;
    /**
     * Primitive int, so a missing status reads as 0.
     */
    private int status;
    private String orderMoney;
    /**
     * A double, so sums with other amounts can show binary rounding. For example, 0.1 + 0.2 gives
     * 0.30000000000000004, so format the value before display.
     */
    private double discountMoney;
    private String description;
    private String noDiscount;
    private String payCodeUrl;
    private String id;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public double getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(double discountMoney) {
        this.discountMoney = discountMoney;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNoDiscount() {
        return noDiscount;
    }

    public void setNoDiscount(String noDiscount) {
        this.noDiscount = noDiscount;
    }

    public String getPayCodeUrl() {
        return payCodeUrl;
    }

    public void setPayCodeUrl(String payCodeUrl) {
        this.payCodeUrl = payCodeUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
