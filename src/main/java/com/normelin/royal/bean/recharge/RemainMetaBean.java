/*
 * Serializable model that pairs a Meta with a Body holding a single remain string. The value is
 * read through getBody().getRemain(), so the body must be non-null first.
 */
package com.normelin.royal.bean.recharge;

import com.alrevex.bean.Meta;
import java.io.Serializable;

public class RemainMetaBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Meta meta;
    private Body body;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Body implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * A string; parse it before any numeric comparison, for example "12.50" through a decimal
         * parse.
         */
        private String remain;

        public String getRemain() {
            return remain;
        }

        public void setRemain(String remain) {
            this.remain = remain;
        }

    }
}
