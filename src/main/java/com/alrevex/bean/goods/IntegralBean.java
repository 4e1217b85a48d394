/*
 * Response with a meta object and a body list of goods entries, each giving goods_thumb,
 * goodsname, max_price, exchanged_credit, gid and inventory as strings; it declares meta itself
 * rather than inheriting it.
 */
package com.alrevex.bean.goods;

import com.alrevex.bean.Meta;
import java.io.Serializable;
import java.util.List;

public class IntegralBean implements Serializable {
    private Meta meta;
    private List<BodyBean> body;

    public Meta getMeta() {
        return meta;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private String goods_thumb;
        private String goodsname;
        /**
         * Price, credit and inventory are strings, so arithmetic requires parsing and handling
         * null or non-numeric text.
         */
        private String max_price;
        private String exchanged_credit;
        private String gid;
        private String inventory;

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public String getMax_price() {
            return max_price;
        }

        public String getExchanged_credit() {
            return exchanged_credit;
        }

        public String getGid() {
            return gid;
        }

        public String getInventory() {
            return inventory;
        }
    }
}
