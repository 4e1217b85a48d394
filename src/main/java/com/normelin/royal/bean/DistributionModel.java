/*
 * Serializable flat record of ten string fields covering a user, an order, a store and its sales
 * and income. It has no JSON constructor, so each value arrives through its setter and unset
 * fields read back as null. It keeps no link between its fields; for example, income is stored as
 * given and not computed from sales.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class DistributionModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;
    private String username;
    private String name;
    private String photourl;
    private String operatime;
    private String orderid;
    private String retailid;
    /**
     * Stored as a plain string; callers parse it before any arithmetic, and must handle null when
     * it was never set.
     */
    private String sales;
    private String income;
    /**
     * Field, getter and setter all use the name storid, so code that maps by property name must
     * use that exact spelling.
     */
    private String storid;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getOperatime() {
        return operatime;
    }

    public void setOperatime(String operatime) {
        this.operatime = operatime;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getRetailid() {
        return retailid;
    }

    public void setRetailid(String retailid) {
        this.retailid = retailid;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getStorid() {
        return storid;
    }

    public void setStorid(String storid) {
        this.storid = storid;
    }

}
