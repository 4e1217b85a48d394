/*
 * Model that holds a Meta and a list of Body groups, each pairing a datime string with its own
 * list of Goods. Readers walk body first, then each group's goods list.
 */
package com.normelin.royal.bean.home_index;

import com.alrevex.bean.Meta;
import java.io.Serializable;
import java.util.List;

public class NewGoodsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Meta meta;
    /**
     * Starts null, so a bean built by hand needs setBody before getBody can be iterated.
     */
    private List<Body> body;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public List<Body> getBody() {
        return body;
    }

    public void setBody(List<Body> body) {
        this.body = body;
    }

    public static class Body implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Stored as a plain string, with no parsing or validation.
         */
        private String datime;
        private List<Goods> goods;

        public String getDatime() {
            return datime;
        }

        public void setDatime(String datime) {
            this.datime = datime;
        }

        public List<Goods> getGoods() {
            return goods;
        }

        public void setGoods(List<Goods> goods) {
            this.goods = goods;
        }
    }
}
