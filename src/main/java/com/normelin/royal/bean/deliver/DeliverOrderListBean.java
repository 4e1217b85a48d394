package com.normelin.royal.bean.deliver;

import com.alrevex.bean.Meta;
import java.io.Serializable;
import java.util.List;

public class DeliverOrderListBean implements Serializable {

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

        private List<Order> list;

        public List<Order> getList() {
            return list;
        }

        public void setList(List<Order> list) {
            this.list = list;
        }

    }
    public static class Order implements Serializable {

        private static final long serialVersionUID = 1L;

        private String order_no;
        private String status;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }
}
