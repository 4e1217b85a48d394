/*
 * Groups a store name, several double amounts and a list of PayWayBean payment ways. There is no
 * JSON constructor, so every amount starts at 0.0 and payway stays null until a setter runs.
 * Unlike most beans beside it, it does not implement Serializable, so it cannot be passed where
 * Java serialization is required.
 */
package com.normelin.royal.bean;

import java.util.List;

public class ShoppingPayBean {
    private String store_name;
    private double pay_amount;
    private double points;
    private double points_rate;
    private double remain;
    private double user_points;
    private double max_points_fare;
    private List<PayWayBean> payway;

    /**
     * This public field has no getter or setter, so it is read and written directly, and it is
     * null until assigned.
     */
    public String type;
    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public double getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(double pay_amount) {
        this.pay_amount = pay_amount;
    }

    public double getPoints() {
        return points;
    }

    public void setPoints(double points) {
        this.points = points;
    }

    public double getPoints_rate() {
        return points_rate;
    }

    public void setPoints_rate(double points_rate) {
        this.points_rate = points_rate;
    }

    public double getRemain() {
        return remain;
    }

    public void setRemain(double remain) {
        this.remain = remain;
    }

    public double getUser_points() {
        return user_points;
    }

    public void setUser_points(double user_points) {
        this.user_points = user_points;
    }

    public double getMax_points_fare() {
        return max_points_fare;
    }

    public void setMax_points_fare(double max_points_fare) {
        this.max_points_fare = max_points_fare;
    }

    public List<PayWayBean> getPayway() {
        return payway;
    }

    public void setPayway(List<PayWayBean> payway) {
        this.payway = payway;
    }
}
