/*
 * Store configuration values for delivery: service hours, range, minimum order price, fee, service
 * status and delivery type. The fields are public and also have getter/setter pairs. No field has
 * a default, so unset numbers read as 0 and unset strings as null.
 */
package com.alrevex.bean.takeaway;

import java.io.Serializable;

/**
 *<p>
 *描述：门店的配置信息
 */
public class TakeawayStoreConfigBean implements Serializable{
    /**
     * Named sendStartTime and sendEndTime here, unlike sendHourStart and sendHourEnd in
     * TakeAwayStoreDistributionConfigBean, so the two beans map different JSON keys.
     */
    public String sendEndTime;
    public String sendStartTime;

    /**
     * range and sendRange both exist and are stored independently; nothing here keeps them in
     * step.
     */
    public int range;
    public double minOrderPrice;
    public int serviceStatus;
    public double sendFare;
    public int sendIsAllday;
    /**
     * An int here, while TakeAwayStoreDistributionConfigBean holds the same name as a double, so
     * this bean holds whole numbers only.
     */
    public int sendPayToRider;
    public int sendRange;
    public String sendTypeName;
    public int sendtypeid;
    public String getSendEndTime() {
        return sendEndTime;
    }

    public void setSendEndTime(String sendEndTime) {
        this.sendEndTime = sendEndTime;
    }

    public String getSendStartTime() {
        return sendStartTime;
    }

    public void setSendStartTime(String sendStartTime) {
        this.sendStartTime = sendStartTime;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public double getMinOrderPrice() {
        return minOrderPrice;
    }

    public void setMinOrderPrice(double minOrderPrice) {
        this.minOrderPrice = minOrderPrice;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public double getSendFare() {
        return sendFare;
    }

    public void setSendFare(double sendFare) {
        this.sendFare = sendFare;
    }

    public int getSendIsAllday() {
        return sendIsAllday;
    }

    public void setSendIsAllday(int sendIsAllday) {
        this.sendIsAllday = sendIsAllday;
    }

    public int getSendPayToRider() {
        return sendPayToRider;
    }

    public void setSendPayToRider(int sendPayToRider) {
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
}
