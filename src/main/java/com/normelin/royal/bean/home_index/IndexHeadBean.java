/*
 * Holds a response made of a Meta header and a Body describing a store: ids, name, owner, region
 * ids, coordinates, three kinds of address text, status strings, a rating, counts, a logo and a
 * list of Notice entries. Most Body fields have getter/setter pairs. area, collect_count and
 * member_count only have getters. Fields are declared in scattered places among the methods, so
 * search the whole class before adding one.
 */
package com.normelin.royal.bean.home_index;

import java.util.List;

public class IndexHeadBean {
    private com.alrevex.bean.Meta meta;
    private Body body;

    public void setMeta(com.alrevex.bean.Meta meta) {
        this.meta = meta;
    }

    public com.alrevex.bean.Meta getMeta() {
        return meta;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public Body getBody() {
        return body;
    }

    /**
     * One notice with its own id, the store id it belongs to and a title. It is static nested, so
     * it can be created without an IndexHeadBean.
     */
    public static class Notice {
        private String snoticeid;
        private String storeid;
        private String title;

        public void setSnoticeid(String snoticeid) {
            this.snoticeid = snoticeid;
        }

        public String getSnoticeid() {
            return snoticeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class Body {
        private String storeid;
        private String storename;
        private String businessif;
        private String userid;
        private String provid;
        private String cityid;
        private String areaid;
        private String is_verify;
        private String col_condition;
        /**
         * The only floating-point field, and a primitive. When no value is given it reads 0.0
         * rather than null, so an absent rating cannot be told apart from a zero one.
         */
        private double hprate;
        private List<Notice> notice;

        private String logo;

        /**
         * area has this getter and no setter, so no method here assigns it. It stays null unless
         * something writes the private field directly, as reflection-based JSON mappers do.
         */
        public String getArea() {
            return area;
        }

        private String area;

        private String shopkeeper;

        /**
         * A primitive int, so it defaults to 0 when absent. The neighbouring audit_status, is_pay
         * and is_verify are strings, so compare those with equals, not ==.
         */
        private int authorized;

        private String audit_status;

        private String is_pay;

        private String detail_addr;
        private String pca;

        public String getIs_country() {
            return is_country;
        }

        public void setIs_country(String is_country) {
            this.is_country = is_country;
        }

        private String is_country;

        /**
         * collect_count and member_count are getter-only like area, and they are strings rather
         * than numbers, so counting or summing them needs Integer.parseInt with a null check.
         */
        public String getCollect_count() {
            return collect_count;
        }

        private String collect_count;

        public String getMember_count() {
            return member_count;
        }

        private String member_count;

        public String getPca() {
            return pca;
        }

        public void setPca(String pca) {
            this.pca = pca;
        }

        public String getDetail_addr() {
            return detail_addr;
        }

        public void setDetail_addr(String detail_addr) {
            this.detail_addr = detail_addr;
        }

        public String getAudit_status() {
            return audit_status;
        }

        public void setAudit_status(String audit_status) {
            this.audit_status = audit_status;
        }

        public String getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(String is_pay) {
            this.is_pay = is_pay;
        }

        public int getAuthorized() {
            return authorized;
        }

        public void setAuthorized(int authorized) {
            this.authorized = authorized;
        }

        public String getShopkeeper() {
            return shopkeeper;
        }

        public void setShopkeeper(String shopkeeper) {
            this.shopkeeper = shopkeeper;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLogo() {
            return logo;
        }


        private String store_type;

        public String getStore_type() {
            return store_type;
        }

        public void setStore_type(String store_type) {
            this.store_type = store_type;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setStorename(String storename) {
            this.storename = storename;
        }

        public String getStorename() {
            return storename;
        }

        public void setBusinessif(String businessif) {
            this.businessif = businessif;
        }

        public String getBusinessif() {
            return businessif;
        }

        /**
         * Coordinates are kept as strings, so a map or distance calculation must parse them, for
         * example with Double.parseDouble, and handle null or blank values.
         */
        private String latitude;
        private String longitude;

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLongitude() {
            return longitude;
        }

        /**
         * address is separate from detail_addr and pca. Each has its own accessors, and none is
         * derived from the others.
         */
        private String address;

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUserid() {
            return userid;
        }

        /**
         * provid, cityid and areaid are strings, the same type IndexSelectedCityEvent uses for its
         * selected ids.
         */
        public void setProvid(String provid) {
            this.provid = provid;
        }

        public String getProvid() {
            return provid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public String getCityid() {
            return cityid;
        }

        public void setAreaid(String areaid) {
            this.areaid = areaid;
        }

        public String getAreaid() {
            return areaid;
        }

        public void setIs_verify(String is_verify) {
            this.is_verify = is_verify;
        }

        public String getIs_verify() {
            return is_verify;
        }

        public void setCol_condition(String col_condition) {
            this.col_condition = col_condition;
        }

        public String getCol_condition() {
            return col_condition;
        }

        public void setHprate(double hprate) {
            this.hprate = hprate;
        }

        public double getHprate() {
            return hprate;
        }

        public void setNotice(List<Notice> notice) {
            this.notice = notice;
        }

        public List<Notice> getNotice() {
            return notice;
        }
    }
}
