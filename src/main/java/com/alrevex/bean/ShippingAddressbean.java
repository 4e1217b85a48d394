package com.alrevex.bean;

import java.io.Serializable;
import java.util.List;

public class ShippingAddressbean implements Serializable {
    private Meta meta;
    private List<BodyBean> body;

    public Meta getMeta() {
        return meta;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private String consignee;
        private String tel;
        private String addr;

        public String getConsignee() {
            return consignee;
        }

        public String getTel() {
            return tel;
        }

        public String getAddr() {
            return addr;
        }
    }
}
