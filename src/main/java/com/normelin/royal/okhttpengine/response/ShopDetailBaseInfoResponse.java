/*
 * Holds a shop-detail response: a meta block of type MetaBean and a Body. Body holds storeid,
 * storename, logo, contacter, contacter_phone, telephone, address, detail_addr, pca, information,
 * latitude and longitude, all as strings. The outer fields are public and have no accessors, while
 * Body's fields are private with getters and setters. An instance can be serialized only while its
 * meta, if set, is itself Serializable.
 */
package com.normelin.royal.okhttpengine.response;

import com.alrevex.bean.MetaBean;
import java.io.Serializable;

public class ShopDetailBaseInfoResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Public and null until assigned, so callers should check both meta and body before reading
     * them.
     */
    public MetaBean meta;
    public Body body;

    /**
     * The nested class is static and Serializable, so a Body can be built and serialized on its
     * own.
     */
    public static class Body implements Serializable {

        private static final long serialVersionUID = 1L;

        private String storeid;
        private String storename;
        private String logo;
        private String contacter;
        /**
         * Two separate phone fields are kept side by side; nothing here chooses between them.
         */
        private String contacter_phone;
        private String telephone;
        /**
         * address, detail_addr and pca are stored separately; nothing here joins them into one
         * line.
         */
        private String address;
        private String detail_addr;
        private String pca;
        private String information;
        /**
         * The coordinates are strings. Converting them with Double.parseDouble throws on null or
         * malformed text, so callers need to guard against that.
         */
        private String latitude;
        private String longitude;

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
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

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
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

        public String getInformation() {
            return information;
        }

        public void setInformation(String information) {
            this.information = information;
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

    }
}
