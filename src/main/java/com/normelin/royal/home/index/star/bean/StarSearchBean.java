/*
 * Models a search response envelope: a string code, a message and a list of Data entries. Each
 * Data entry carries one item's ico, title, operatime, cat, price, meter, logo, address, content
 * and url, all as strings. Both levels are Serializable and have only getters and setters. Unlike
 * StarMeta, the code here is a String.
 */
package com.normelin.royal.home.index.star.bean;

import java.io.Serializable;
import java.util.List;

public class StarSearchBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Because code is a String, comparisons against expected values need equals rather than ==.
     */
    private String code;
    private String message;
    /**
     * This stays null until it is set, so callers that iterate over it must check for null first.
     */
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * The nested class is static, so an entry can be created on its own without a StarSearchBean
     * instance. It must be Serializable itself, because serializing the outer bean also serializes
     * every element of the list.
     */
    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private String ico;
        private String title;
        /**
         * The time stays as raw text; nothing here parses or validates it.
         */
        private String operatime;
        private String cat;
        /**
         * Price and meter are strings like every other field and need parsing before any
         * arithmetic.
         */
        private String price;
        private String meter;
        private String logo;
        private String address;
        private String content;
        private String url;

        public String getIco() {
            return ico;
        }

        public void setIco(String ico) {
            this.ico = ico;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOperatime() {
            return operatime;
        }

        public void setOperatime(String operatime) {
            this.operatime = operatime;
        }

        public String getCat() {
            return cat;
        }

        public void setCat(String cat) {
            this.cat = cat;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMeter() {
            return meter;
        }

        public void setMeter(String meter) {
            this.meter = meter;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
