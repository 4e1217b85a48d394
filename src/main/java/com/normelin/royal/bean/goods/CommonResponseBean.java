/*
 * Serializable holder that pairs a Meta with a body of any type, each set and read through plain
 * accessors.
 */
package com.normelin.royal.bean.goods;

import com.alrevex.bean.Meta;
import java.io.Serializable;

public class CommonResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Meta meta;
    /**
     * Typed as Object, so readers must cast it to whatever shape they expect.
     */
    private Object body;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

}
