/*
 * Pairs a Meta header with a list of Goods. The list stays null until set, so check it before
 * iterating.
 */
package com.normelin.royal.bean.home_index;

import java.util.List;

public class AllGoodsBean {
    private com.alrevex.bean.Meta meta;
    private List<Goods> body;

    public void setMeta(com.alrevex.bean.Meta meta) {
        this.meta = meta;
    }

    public com.alrevex.bean.Meta getMeta() {
        return meta;
    }

    public void setBody(List<Goods> body) {
        this.body = body;
    }

    public List<Goods> getBody() {
        return body;
    }
}
