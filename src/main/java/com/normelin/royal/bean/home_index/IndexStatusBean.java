/*
 * Holds one response for the home page status: a Meta header plus a list of StoreDynamicBean
 * entries, both set and read through plain accessors with no checks.
 */
package com.normelin.royal.bean.home_index;

import com.normelin.royal.bean.StoreDynamicBean;
import com.alrevex.bean.Meta;

import java.util.List;

/**
 * 类描述：首页状态
 */

public class IndexStatusBean {

    private Meta meta;
    private List<StoreDynamicBean> body;

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public Meta getMeta() {
        return this.meta;
    }

    public void setBody(List<StoreDynamicBean> body) {
        this.body = body;
    }

    public List<StoreDynamicBean> getBody() {
        return this.body;
    }

    /**
     * Prints both fields through their own toString; a null field shows as the text null and an
     * empty list as [].
     */
    @Override
    public String toString() {
        return "IndexStatusBean{" +
                "meta=" + meta +
                ", body=" + body +
                '}';
    }
}
