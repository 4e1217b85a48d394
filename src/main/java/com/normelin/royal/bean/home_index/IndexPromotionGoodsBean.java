/*
 * Holds a response made of a Meta header and a Body with a store summary (id, name, businessif,
 * user id, rating, col_condition, shopkeeper, logo) and its list of promotion goods. Several field
 * names match IndexHeadBean.Body, but this is a separate type with fewer fields, so the two cannot
 * be substituted for each other.
 */
package com.normelin.royal.bean.home_index;

import java.util.List;

public class IndexPromotionGoodsBean {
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
     * A non-static inner class, like IndexBannerBean.Body, so creating one outside this bean needs
     * an enclosing instance (outer.new Body()).
     */
    public class Body {
        private String storeid;
        private String storename;
        private String businessif;
        private String userid;
        /**
         * A primitive double, so a missing rating reads 0.0, not null.
         */
        private double hprate;
        private String col_condition;
        private String shopkeeper;

        /**
         * Stays null until setPromotionGoods assigns it, so check it before iterating.
         */
        private List<PromotionGoods> promotionGoods;

        private String logo;

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLogo() {
            return logo;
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

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUserid() {
            return userid;
        }

        public void setHprate(double hprate) {
            this.hprate = hprate;
        }

        public double getHprate() {
            return hprate;
        }

        public void setCol_condition(String col_condition) {
            this.col_condition = col_condition;
        }

        public String getCol_condition() {
            return col_condition;
        }

        public void setShopkeeper(String shopkeeper) {
            this.shopkeeper = shopkeeper;
        }

        public String getShopkeeper() {
            return shopkeeper;
        }

        public void setPromotionGoods(List<PromotionGoods> promotionGoods) {
            this.promotionGoods = promotionGoods;
        }

        public List<PromotionGoods> getPromotionGoods() {
            return promotionGoods;
        }
    }
}
