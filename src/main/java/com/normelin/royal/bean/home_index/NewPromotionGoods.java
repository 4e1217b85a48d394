/*
 * Maps a promotion block to Java through Gson annotations: an image, a promotion id and a list of
 * goods, each goods entry held in the inner Goodslist class. Each field's SerializedName gives the
 * JSON key, so Java names such as promImg can differ from keys such as prom_img. Expose only
 * matters when the Gson instance is built with excludeFieldsWithoutExposeAnnotation; without that
 * setting every field is mapped anyway.
 */
package com.normelin.royal.bean.home_index;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewPromotionGoods {

    @SerializedName("prom_img")
    @Expose
    private String promImg;
    @SerializedName("promid")
    @Expose
    private String promid;
    /**
     * Starts null and stays null when the key is absent, so callers must check before looping.
     */
    @SerializedName("goodslist")
    @Expose
    private List<Goodslist> goodslist = null;

    public List<Goodslist> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<Goodslist> goodslist) {
        this.goodslist = goodslist;
    }

    public String getPromImg() {
        return promImg;
    }

    public void setPromImg(String promImg) {
        this.promImg = promImg;
    }

    public String getPromid() {
        return promid;
    }

    public void setPromid(String promid) {
        this.promid = promid;
    }


    /**
     * A non-static inner class, so creating one in Java code needs an enclosing NewPromotionGoods
     * instance (outer.new Goodslist()); it also carries its own promid next to the outer one.
     */
    public class Goodslist {

        @SerializedName("activityStatus")
        @Expose
        private Integer activityStatus;
        @SerializedName("gid")
        @Expose
        private String gid;
        @SerializedName("goods_img")
        @Expose
        private String goodsImg;
        @SerializedName("goodsname")
        @Expose
        private String goodsname;
        /**
         * Prices are kept as strings exactly as received; any arithmetic or comparison needs
         * parsing first.
         */
        @SerializedName("min_price")
        @Expose
        private String minPrice;
        @SerializedName("price")
        @Expose
        private String price;
        @SerializedName("promid")
        @Expose
        private String promid;
        @SerializedName("storeid")
        @Expose
        private String storeid;

        public Integer getActivityStatus() {
            return activityStatus;
        }

        public void setActivityStatus(Integer activityStatus) {
            this.activityStatus = activityStatus;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPromid() {
            return promid;
        }

        public void setPromid(String promid) {
            this.promid = promid;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

    }

}
