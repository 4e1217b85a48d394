/*
 * Pairs a Meta header with a body kept as one raw string; nothing here parses or checks that
 * string.
 */
package com.normelin.royal.bean.home_index;

public class CollectResultBean {
    private com.alrevex.bean.Meta meta;
    private String body;

    public void setMeta(com.alrevex.bean.Meta meta) {
        this.meta = meta;
    }

    public com.alrevex.bean.Meta getMeta() {
        return meta;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
