/*
 * Describes one delivery option a takeaway store can choose: minimum order price, delivery fee,
 * delivery hours and range, rider payment, and order expiry settings. The fields are public and
 * also have getter/setter pairs, so both routes read and write the same value. Three fields start
 * with defaults, delivery hours "09:00" to "22:00" and a range of 5000. These stay in place until
 * a setter or a direct assignment replaces them.
 */
package com.alrevex.bean.takeaway;

import java.io.Serializable;

/**
 * 描述：外卖店铺可选配送方式
 */
public class TakeAwayStoreDistributionConfigBean implements Serializable {
    public double minOrderPrice;
    public double sendFare;
    /**
     * Times are kept as text in the same form as the defaults and never parsed here, so a
     * malformed time passes through unchecked.
     */
    public String sendHourEnd = "22:00";
    public String sendHourStart = "09:00";

    public double getMinOrderPrice() {
        return minOrderPrice;
    }

    public void setMinOrderPrice(double minOrderPrice) {
        this.minOrderPrice = minOrderPrice;
    }

    public double getSendFare() {
        return sendFare;
    }

    public void setSendFare(double sendFare) {
        this.sendFare = sendFare;
    }

    public String getSendHourEnd() {
        return sendHourEnd;
    }

    public void setSendHourEnd(String sendHourEnd) {
        this.sendHourEnd = sendHourEnd;
    }

    public String getSendHourStart() {
        return sendHourStart;
    }

    public void setSendHourStart(String sendHourStart) {
        this.sendHourStart = sendHourStart;
    }

    public int getSendIsAllday() {
        return sendIsAllday;
    }

    public void setSendIsAllday(int sendIsAllday) {
        this.sendIsAllday = sendIsAllday;
    }

    public double getSendPayToRider() {
        return sendPayToRider;
    }

    public void setSendPayToRider(double sendPayToRider) {
        this.sendPayToRider = sendPayToRider;
    }

    public int getSendRange() {
        return sendRange;
    }

    public void setSendRange(int sendRange) {
        this.sendRange = sendRange;
    }

    public String getSendTypeName() {
        return sendTypeName;
    }

    public void setSendTypeName(String sendTypeName) {
        this.sendTypeName = sendTypeName;
    }

    public int getSendtypeid() {
        return sendtypeid;
    }

    public void setSendtypeid(int sendtypeid) {
        this.sendtypeid = sendtypeid;
    }

    public int sendIsAllday;
    public double sendPayToRider;
    /**
     * Defaults to 5000; the shown code never converts or checks this number.
     */
    public int sendRange = 5000;
    public String sendTypeName;
    public int sendtypeid;
    /**
     * Both are plain ints; the trailing comments give their meaning, but no range of values is
     * enforced here.
     */
    public int orderExpiredAutoPayback; // 订单过期是否自动退款
    public int orderPeriodValidity; // 订单有效期


    public int getOrderExpiredAutoPayback() {
        return orderExpiredAutoPayback;
    }

    public void setOrderExpiredAutoPayback(int orderExpiredAutoPayback) {
        this.orderExpiredAutoPayback = orderExpiredAutoPayback;
    }

    public int getOrderPeriodValidity() {
        return orderPeriodValidity;
    }

    public void setOrderPeriodValidity(int orderPeriodValidity) {
        this.orderPeriodValidity = orderPeriodValidity;
    }






}
