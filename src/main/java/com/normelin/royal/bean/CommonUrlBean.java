/*
 * Holds a response made of a Meta value and a list of Body entries, each with a base id and four
 * URL strings. It has no JSON constructor and is filled through its setters.
 */
package com.normelin.royal.bean;

import com.alrevex.bean.Meta;

import java.util.List;

/**
 * 请求到的base_id返回数据
 */
public class CommonUrlBean {

    private List<Body> body;

    private Meta meta;

    public void setMeta(Meta meta) { this.meta = meta; }

    public Meta getMeta() { return meta; }

    public List<Body> getBody() { return body; }

    public void setBody(List<Body> body) { this.body = body; }

    /**
     * A non-static inner class, so creating one with new needs an enclosing CommonUrlBean
     * instance, as in outer.new Body().
     */
    public class Body {
        /**
         * A primitive int, so an unset base id reads as 0.
         */
        private int baseid;

        private String store_url;

        private String addfriend_url;

        private String goodsdetail_url;

        private String order_url;

        public int getBaseid() { return baseid; }

        public void setBaseid(int baseid) { this.baseid = baseid; }

        public String getStore_url() { return store_url; }

        public void setStore_url(String store_url) { this.store_url = store_url; }

        public String getAddfriend_url() { return addfriend_url; }

        public void setAddfriend_url(String addfriend_url) { this.addfriend_url = addfriend_url; }

        public String getGoodsdetail_url() { return goodsdetail_url; }

        public void setGoodsdetail_url(String goodsdetail_url) { this.goodsdetail_url = goodsdetail_url; }

        public String getOrder_url() { return order_url; }

        public void setOrder_url(String order_url) { this.order_url = order_url; }
    }
}
