/*
 * Groups the three lists shown on a store homepage: promotion activities, promoted goods and
 * recommended goods. Each list element type only stores values through getters and setters. All
 * three element classes are non-static inner classes, so each instance holds a reference to an
 * enclosing StoreHomepageTagBean and, when created from outside, needs the form outer.new
 * PromotionGood(). Nothing here is Parcelable, and no code checks or derives any value.
 */
package com.alrevex.bean.takeaway.body;

import java.util.ArrayList;

/**
 * 商家首页分类Bean
 */
public class StoreHomepageTagBean {

    /**
     * Each list stays null until set. The getters return the stored list itself, so adding to it
     * changes this bean.
     */
    private ArrayList<PromotionActivity> promotionActivities;   //  活动信息
    private ArrayList<PromotionGood> promotionGoods;               // 特价商品
    private ArrayList<RecommendGood> recommendGoods;

    public ArrayList<PromotionActivity> getPromotionActivities() {
        return promotionActivities;
    }

    public ArrayList<PromotionGood> getPromotionGoods() {
        return promotionGoods;
    }

    public ArrayList<RecommendGood> getRecommendGoods() {
        return recommendGoods;
    }

    public void setPromotionActivities(ArrayList<PromotionActivity> promotionActivities) {
        this.promotionActivities = promotionActivities;
    }

    public void setPromotionGoods(ArrayList<PromotionGood> promotionGoods) {
        this.promotionGoods = promotionGoods;
    }

    public void setRecommendGoods(ArrayList<RecommendGood> recommendGoods) {
        this.recommendGoods = recommendGoods;
    }

    /**
     * Non-static inner class. Code outside StoreHomepageTagBean must create it through an existing
     * outer instance, and every instance keeps that outer object reachable.
     */
    public class PromotionActivity {
        /**
         * All seven fields are strings, ids and image references included, and nothing here parses
         * or checks them.
         */
        private String awid;
        private String awname;
        private String category;
        private String promUrl;
        private String prom_img;

        public String getAwid() {
            return awid;
        }

        public String getAwname() {
            return awname;
        }

        public String getCategory() {
            return category;
        }

        public String getPromUrl() {
            return promUrl;
        }

        public String getProm_img() {
            return prom_img;
        }

        public String getPromid() {
            return promid;
        }

        public String getStoreid() {
            return storeid;
        }

        /**
         * Declared after the getters that return them, which Java permits; field placement does
         * not affect access.
         */
        private String promid;
        private String storeid;

        public void setAwid(String awid) {
            this.awid = awid;
        }

        public void setAwname(String awname) {
            this.awname = awname;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setPromUrl(String promUrl) {
            this.promUrl = promUrl;
        }

        public void setProm_img(String prom_img) {
            this.prom_img = prom_img;
        }

        public void setPromid(String promid) {
            this.promid = promid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

    }

    /**
     * 特价商品
     */
    public  class PromotionGood {
        /**
         * Also a non-static inner class tied to an outer instance. Its ids are strings and its two
         * prices are doubles.
         */
        private String gid;
        private String goods_img;
        private String goodsname;
        /**
         * Both prices are stored exactly as given; this class never compares, rounds or links
         * min_price and price.
         */
        private double min_price;
        private double price;
        private String promid;
        private String storeid;

        public String getGid() {
            return gid;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public double getMin_price() {
            return min_price;
        }

        public double getPrice() {
            return price;
        }

        public String getPromid() {
            return promid;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public void setMin_price(double min_price) {
            this.min_price = min_price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setPromid(String promid) {
            this.promid = promid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }
    }

    /**
     * 商家推荐商品
     */
    public class RecommendGood {
        /**
         * gdiscount is held as a string, not a number, so any arithmetic on it needs parsing by
         * the caller.
         */
        private String gdiscount;
        private String gid;
        /**
         * goods_thumb and goods_img are two independent image fields; setting one leaves the other
         * unchanged.
         */
        private String goods_thumb;
        private String goods_img;
        private String goodsname;
        private double min_price;
        private double price;
        private String storeid;

        public String getGdiscount() {
            return gdiscount;
        }

        public String getGid() {
            return gid;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public double getMin_price() {
            return min_price;
        }

        public double getPrice() {
            return price;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setGdiscount(String gdiscount) {
            this.gdiscount = gdiscount;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public void setMin_price(double min_price) {
            this.min_price = min_price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

    }
}
