/*
 * Holds a response made of a Meta header and a Body with four lists: promotion goods, recommended
 * Goods, PromotionAds and NewGood entries. PromotionAds and NewGood are static nested value types,
 * and IndexShopBannerBean reuses PromotionAds. Every list stays null until it is set. NewGood is
 * the only type here that maps JSON keys explicitly through Gson annotations. The other types
 * depend on their field names matching the keys as written.
 */
package com.normelin.royal.bean.home_index;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IndexBannerBean {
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
     * Body is a non-static inner class, so code outside this bean needs an enclosing instance to
     * create one (outer.new Body()). The static PromotionAds and NewGood need no such instance.
     * goodsRecommend reuses the shared Goods type rather than a nested one.
     */
    public class Body {
        private List<NewPromotionGoods> promotionGoods;
        private List<Goods> goodsRecommend;
        private List<PromotionAds> promotionAds;

        @Expose
        @SerializedName("newGoods")
        private List<NewGood> newGoods = null;

        public List<NewGood> getNewGoods() {
            return newGoods;
        }

        public void setNewGoods(List<NewGood> newGoods) {
            this.newGoods = newGoods;
        }

        public void setPromotionAds(List<PromotionAds> promotionAds) {
            this.promotionAds = promotionAds;
        }

        public List<PromotionAds> getPromotionAds() {
            return promotionAds;
        }

        public void setPromotionGoods(List<NewPromotionGoods> promotionGoods) {
            this.promotionGoods = promotionGoods;
        }

        public List<NewPromotionGoods> getPromotionGoods() {
            return promotionGoods;
        }

        public void setGoodsRecommend(List<Goods> goodsRecommend) {
            this.goodsRecommend = goodsRecommend;
        }

        public List<Goods> getGoodsRecommend() {
            return goodsRecommend;
        }
    }

    /**
     * One ad entry with id, name, URL, image, store id, category and awid strings. The names mix
     * camelCase and snake_case with no annotations, so the JSON keys must match promUrl and
     * prom_img exactly as written.
     */
    public static class PromotionAds {
        private String promid;
        private String awname;
        private String promUrl;
        private String prom_img;
        private String storeid;
        private String category;
        private String awid;

        public void setPromid(String promid) {
            this.promid = promid;
        }

        public String getPromid() {
            return promid;
        }

        public void setProm_img(String prom_img) {
            this.prom_img = prom_img;
        }

        public String getProm_img() {
            return prom_img;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getCategory() {
            return category;
        }

        public void setAwid(String awid) {
            this.awid = awid;
        }

        public String getAwid() {
            return awid;
        }

        public void setAwname(String awname) {
            this.awname = awname;
        }

        public String getAwname() {
            return awname;
        }

        public void setPromUrl(String promUrl) {
            this.promUrl = promUrl;
        }

        public String getPromUrl() {
            return promUrl;
        }

    }

    public static class NewGood {

        @Expose
        @SerializedName("gid")
        private String gid;
        @Expose
        @SerializedName("price")
        private String price;
        @Expose
        @SerializedName("storeid")
        private String storeid;
        @Expose
        @SerializedName("gdiscount")
        private String gdiscount;
        @Expose
        @SerializedName("min_price")
        private String minPrice;
        @Expose
        @SerializedName("activityStatus")
        private String activityStatus;
        @Expose
        @SerializedName("goodsname")
        private String goodsname;
        @Expose
        @SerializedName("last_time")
        private String lastTime;
        @Expose
        @SerializedName("goods_img")
        private String goodsImg;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String getGdiscount() {
            return gdiscount;
        }

        public void setGdiscount(String gdiscount) {
            this.gdiscount = gdiscount;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }

        public String getActivityStatus() {
            return activityStatus;
        }

        public void setActivityStatus(String activityStatus) {
            this.activityStatus = activityStatus;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public String getLastTime() {
            return lastTime;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }


    }
}
