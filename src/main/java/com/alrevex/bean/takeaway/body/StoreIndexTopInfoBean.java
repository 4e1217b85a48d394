/*
 * Holds the header data for one store's homepage: address and region ids, coordinates, identity,
 * status flags, service times and notices. Each field is private with a plain getter and setter,
 * and nothing validates or converts a value. Coordinates and ids stay strings, and status values
 * stay raw ints. Notice is a non-static inner class, so each notice instance is tied to an
 * enclosing StoreIndexTopInfoBean.
 */
package com.alrevex.bean.takeaway.body;

import java.util.ArrayList;

/**
 * 商家首页头部信息Bean
 */
public class StoreIndexTopInfoBean {

    private String address;
    private String areaid;
    /**
     * These int status fields, down to shopkeeper, are stored as received; this class never
     * interprets or range-checks them.
     */
    private int audit_status;
    private int authorized;
    private int businessIf;
    private String cityid;
    private int col_condition;
    private String detail_addr;
    /**
     * hprate is kept as a string and is not parsed here.
     */
    private String hprate;
    private int is_pay;
    private int is_verify;
    /**
     * Latitude and longitude are strings, so they must be parsed before any numeric use; a null or
     * empty value passes through unchanged.
     */
    private String latitude;
    private String logo;
    private String longitude;
    private String pca;
    private String provid;
    private int shopkeeper;
    /**
     * Stored by reference and null until set. getStoreServiceTimes returns the same ArrayList, so
     * changes by a caller reach this bean; notice behaves the same way.
     */
    private ArrayList<StoreServiceTimesBean> storeServiceTimes;
    private int store_type;
    private String store_url;
    private String storeid;
    private String storename;
    private String userid;
    private ArrayList<Notice> notice;

    public String getAddress() {
        return address;
    }

    public String getDetail_addr() {
        return detail_addr;
    }

    // 获取省的id
    public String getProvid() {
        return provid;
    }
    // 获取市的id
    public String getCityid() {
        return cityid;
    }
    // 获取区的id
    public String getAreaid() {
        return areaid;
    }
    public int getAudit_status() {
        return audit_status;
    }
    public int getAuthorized() {
        return authorized;
    }
    public int getBusinessIf() {
        return businessIf;
    }
    public int getCol_condition() {
        return col_condition;
    }
    public String getHprate() {
        return hprate;
    }
    public int getIs_pay() {
        return is_pay;
    }
    public int getIs_verify() {
        return is_verify;
    }
    // 获取纬度
    public String getLatitude() {
        return latitude;
    }
    // 获取经度
    public String getLongitude() {
        return longitude;
    }
    // 获取店铺logo
    public String getLogo() {
        return logo;
    }
    public String getPca() {
        return pca;
    }
    public int getShopkeeper() {
        return shopkeeper;
    }
    // 获取营业时间
    public ArrayList<StoreServiceTimesBean> getStoreServiceTimes() {
        return storeServiceTimes;
    }
    // 获取店铺类型
    public int getStore_type() {
        return store_type;
    }
    // 获取店铺的URL
    public String getStore_url() {
        return store_url;
    }
    // 获取店铺的id
    public String getStoreid() {
        return storeid;
    }
    // 获取店铺的名字
    public String getStorename() {
        return storename;
    }
    // 获取用户id
    public String getUserid() {
        return userid;
    }
    // 获取店铺公告
    public ArrayList<Notice> getNotice() {
        return notice;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDetail_addr(String detail_addr) {
        this.detail_addr = detail_addr;
    }

    public void setProvid(String provid) {
        this.provid = provid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }

    public void setAuthorized(int authorized) {
        this.authorized = authorized;
    }

    public void setBusinessIf(int businessIf) {
        this.businessIf = businessIf;
    }

    public void setCol_condition(int col_condition) {
        this.col_condition = col_condition;
    }

    public void setHprate(String hprate) {
        this.hprate = hprate;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public void setIs_verify(int is_verify) {
        this.is_verify = is_verify;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPca(String pca) {
        this.pca = pca;
    }

    public void setShopkeeper(int shopkeeper) {
        this.shopkeeper = shopkeeper;
    }

    public void setStoreServiceTimes(ArrayList<StoreServiceTimesBean> storeServiceTimes) {
        this.storeServiceTimes = storeServiceTimes;
    }

    public void setStore_type(int store_type) {
        this.store_type = store_type;
    }

    public void setStore_url(String store_url) {
        this.store_url = store_url;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setNotice(ArrayList<Notice> notice) {
        this.notice = notice;
    }

    /**
     * Non-static inner class. Creating one outside this bean needs an existing
     * StoreIndexTopInfoBean, and each notice keeps that outer object reachable.
     */
    public class Notice {
        private String snoticeid;

        public String getSnoticeid() {
            return snoticeid;
        }

        public String getStoreid() {
            return storeid;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Declared after their getters; Java field order does not affect access.
         */
        private String storeid;
        private String title;

        public void setSnoticeid(String snoticeid) {
            this.snoticeid = snoticeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
