/*
 * Serializable record of one red packet entry in an activity: ids, a type code, a count, a store
 * id and two Double amounts, with a getter and setter for each.
 */
package com.alrevex.bean.shareredpacket;

import java.io.Serializable;

public class ActiveRedPacketBean implements Serializable {

    /**
     * Fields are package-private, so other classes in this package can read and write them without
     * the accessors.
     */
    int activityHbId;

    String hbid;

    int activityid;

    /**
     * seekpacket defaults to false, and its getter is named isSeekpacket, following the boolean
     * accessor convention.
     */
    boolean seekpacket;

    /**
     * money and counMoney are boxed Double, so they may be null when unset, and unboxing a null
     * into a double throws NullPointerException.
     */
    Double money;

    int hbtype;

    int num;

    String storeid;

    Double counMoney;

    public Double getCounMoney() {
        return counMoney;
    }

    public void setCounMoney(Double counMoney) {
        this.counMoney = counMoney;
    }

    public int getActivityHbId() {
        return activityHbId;
    }

    public void setActivityHbId(int activityHbId) {
        this.activityHbId = activityHbId;
    }

    public String getHbid() {
        return hbid;
    }

    public void setHbid(String hbid) {
        this.hbid = hbid;
    }

    public int getActivityid() {
        return activityid;
    }

    public void setActivityid(int activityid) {
        this.activityid = activityid;
    }

    public boolean isSeekpacket() {
        return seekpacket;
    }

    public void setSeekpacket(boolean seekpacket) {
        this.seekpacket = seekpacket;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public int getHbtype() {
        return hbtype;
    }

    public void setHbtype(int hbtype) {
        this.hbtype = hbtype;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }
}
