/*
 * Holds store and branch details as a plain mutable bean: each field is read and written through
 * its own getter and setter, with no logic between them, and nothing in the class checks or links
 * the fields.
 */
package com.alrevex.bean.immessage.shoppingmall;

public class MarketBranchImExtBean {
    /**
     * storeid, otherStoreid and ownStoreid are three separate string ids; the class never compares
     * them or derives one from another.
     */
    private String storeid;
    private String otherStoreid;
    private String checkType;
    private String storename;
    private String logo;
    private String areaAddr;

    private String ownStoreid;
    /**
     * Starts at -1 rather than 0, so a reader can tell a bean whose market type was never set from
     * one set to 0; branchType below works the same way.
     */
    private int marketType = -1;

    private int branchType = -1;
    private String userid;

    /**
     * These three are declared together, and their accessors keep the underscore in the name
     * (getSettle_type, getSettle_points, getSettle_day); all are strings, so any numeric meaning
     * is up to the caller.
     */
    private String settle_type, settle_points, settle_day;

    private int requestNum;

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getOtherStoreid() {
        return otherStoreid;
    }

    public void setOtherStoreid(String otherStoreid) {
        this.otherStoreid = otherStoreid;
    }

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAreaAddr() {
        return areaAddr;
    }

    public void setAreaAddr(String areaAddr) {
        this.areaAddr = areaAddr;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getBranchType() {
        return branchType;
    }

    public void setBranchType(int branchType) {
        this.branchType = branchType;
    }

    public int getMarketType() {
        return marketType;
    }

    public void setMarketType(int marketType) {
        this.marketType = marketType;
    }

    public String getSettle_type() {
        return settle_type;
    }

    public void setSettle_type(String settle_type) {
        this.settle_type = settle_type;
    }

    public String getSettle_points() {
        return settle_points;
    }

    public void setSettle_points(String settle_points) {
        this.settle_points = settle_points;
    }

    public String getSettle_day() {
        return settle_day;
    }

    public void setSettle_day(String settle_day) {
        this.settle_day = settle_day;
    }

    public String getOwnStoreid() {
        return ownStoreid;
    }

    public void setOwnStoreid(String ownStoreid) {
        this.ownStoreid = ownStoreid;
    }

    public int getRequestNum() {
        return requestNum;
    }
}
