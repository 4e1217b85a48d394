/*
 * Holds the store progress body that Gson builds from JSON, so each field name must match its JSON
 * key: storeid, audit_status, audit_notes and a nested verifyinfo object with the submitted
 * certification details. Both classes are Serializable because ProgressCenterActivity puts the
 * whole bean into an Intent extra when a store is resubmitted. Every field, the nested object
 * included, has to stay serializable for that to work.
 */
package com.normelin.royal.register;

import java.io.Serializable;

public class StoreProgressBean implements Serializable {

    /**
     * A fixed version id keeps a bean written into an Intent readable as the same class version.
     */
    private static final long serialVersionUID = 1L;

    private String storeid;
    /**
     * Kept as a string. ProgressCenterActivity compares it with "0", "1" and "2", and any other
     * non-empty value counts as failed.
     */
    private String audit_status;
    /**
     * The reviewer's reason, shown only when the status counts as failed.
     */
    private String audit_notes;
    /**
     * Null when the response has no verifyinfo; the progress screen checks for that before reading
     * it.
     */
    private VerifyinfoBean verifyinfo;

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    /**
     * Returns null when the JSON had no audit_status, which the progress screen treats as still
     * under review.
     */
    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public String getAudit_notes() {
        return audit_notes;
    }

    public void setAudit_notes(String audit_notes) {
        this.audit_notes = audit_notes;
    }

    public VerifyinfoBean getVerifyinfo() {
        return verifyinfo;
    }

    public void setVerifyinfo(VerifyinfoBean verifyinfo) {
        this.verifyinfo = verifyinfo;
    }

    /**
     * The certification details as submitted. The progress screen reads only storename and
     * address; the other fields travel along inside the serialized bean.
     */
    public static class VerifyinfoBean implements Serializable {

        /**
         * Needed by this class itself, because serializing the outer bean also serializes this
         * object.
         */
        private static final long serialVersionUID = 1L;

        private String merchant_name;
        private String business_name;
        private String idname_txt;
        private String businessimg;
        private String manager;
        private String managerback;
        private String storename;
        private String contacter;
        private String contacter_phone;
        private String address;
        private String detail_addr;
        /**
         * The region ids below are strings here, unlike the int ids in AddrInfo and
         * RegisterRequestBean.
         */
        private String pca;
        private String provid;
        private String cityid;
        private String areaid;
        /**
         * Coordinates arrive as strings and are not parsed in this class.
         */
        private String latitude;
        private String longitude;
        /**
         * The category id is a string here, while RegisterRequestBean holds s_cgryid as an int.
         */
        private String s_cgryid;
        private String category_name;

        public String getMerchant_name() {
            return merchant_name;
        }

        public void setMerchant_name(String merchant_name) {
            this.merchant_name = merchant_name;
        }

        public String getBusiness_name() {
            return business_name;
        }

        public void setBusiness_name(String business_name) {
            this.business_name = business_name;
        }

        public String getIdname_txt() {
            return idname_txt;
        }

        public void setIdname_txt(String idname_txt) {
            this.idname_txt = idname_txt;
        }

        public String getBusinessimg() {
            return businessimg;
        }

        public void setBusinessimg(String businessimg) {
            this.businessimg = businessimg;
        }

        public String getManager() {
            return manager;
        }

        public void setManager(String manager) {
            this.manager = manager;
        }

        public String getManagerback() {
            return managerback;
        }

        public void setManagerback(String managerback) {
            this.managerback = managerback;
        }

        public String getStorename() {
            return storename;
        }

        public void setStorename(String storename) {
            this.storename = storename;
        }

        public String getContacter() {
            return contacter;
        }

        public void setContacter(String contacter) {
            this.contacter = contacter;
        }

        public String getContacter_phone() {
            return contacter_phone;
        }

        public void setContacter_phone(String contacter_phone) {
            this.contacter_phone = contacter_phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDetail_addr() {
            return detail_addr;
        }

        public void setDetail_addr(String detail_addr) {
            this.detail_addr = detail_addr;
        }

        public String getPca() {
            return pca;
        }

        public void setPca(String pca) {
            this.pca = pca;
        }

        public String getProvid() {
            return provid;
        }

        public void setProvid(String provid) {
            this.provid = provid;
        }

        public String getCityid() {
            return cityid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public String getAreaid() {
            return areaid;
        }

        public void setAreaid(String areaid) {
            this.areaid = areaid;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getS_cgryid() {
            return s_cgryid;
        }

        public void setS_cgryid(String s_cgryid) {
            this.s_cgryid = s_cgryid;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

    }
}
