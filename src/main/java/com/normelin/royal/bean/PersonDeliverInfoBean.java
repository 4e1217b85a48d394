/*
 * Pairs a Meta object with a nested Body that holds three strings: real_name, mobile and idcard.
 * Nothing is parsed here. Values arrive only through the setters and are read back unchanged
 * through the getters.
 */
package com.normelin.royal.bean;

import com.alrevex.bean.Meta;
import java.io.Serializable;

public class PersonDeliverInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Meta is declared elsewhere. When this field is non-null, Meta must itself be Serializable,
     * or serializing this bean throws NotSerializableException.
     */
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

    /**
     * Body is static, so it can be built and serialized without an outer instance. Its
     * serialVersionUID is separate from the outer class's.
     */
    public static class Body implements Serializable {

        private static final long serialVersionUID = 1L;

        private String real_name;
        private String mobile;
        private String idcard;

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

    }
}
