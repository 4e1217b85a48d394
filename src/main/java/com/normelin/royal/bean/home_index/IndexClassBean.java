/*
 * Holds a list of goods entries under a Meta header. Each Body carries category ids (gcryid,
 * new_cate_id), a discount, goods id, name, price, minimum price, store id and image, all as
 * strings. Body repeats many Goods fields, and the same three public id fields, but the two types
 * are unrelated classes. Code converting one into the other must therefore copy each field.
 */
package com.normelin.royal.bean.home_index;

import java.util.List;

public class IndexClassBean {
    private com.alrevex.bean.Meta meta;
    private List<Body> body;

    public void setMeta(com.alrevex.bean.Meta meta) {
        this.meta = meta;
    }

    public com.alrevex.bean.Meta getMeta() {
        return meta;
    }

    public void setBody(List<Body> body) {
        this.body = body;
    }

    public List<Body> getBody() {
        return body;
    }

    /**
     * A static nested class, so it can be created without an IndexClassBean instance. gdiscount is
     * kept as a string like the prices, so any discount arithmetic must parse it first.
     */
    public static class Body {
        private String gcryid;
        private String gdiscount;
        private String new_cate_id;
        private String gid;
        private String goodsname;
        private String price;
        private String storeid;
        private String goods_img;
        private String min_price;

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getGid() {
            return gid;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice() {
            return price;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setGdiscount(String gdiscount) {
            this.gdiscount = gdiscount;
        }

        public String getGdiscount() {
            return gdiscount;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }

        public String getMin_price() {
            return min_price;
        }

        public void setGcryid(String gcryid) {
            this.gcryid = gcryid;
        }

        public String getGcryid() {
            return gcryid;
        }

        public void setNew_cate_id(String new_cate_id) {
            this.new_cate_id = new_cate_id;
        }

        public String getNew_cate_id() {
            return new_cate_id;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoods_img() {
            return goods_img;
        }


        /**
         * Public with no accessors, matching the same three fields in Goods. Each stays null until
         * assigned.
         */
        public String s_goods_id;
        public String distributor_store_id;
        public String erp_goods_id;
    }
}
