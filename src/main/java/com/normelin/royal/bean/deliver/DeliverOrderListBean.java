/*
 * Wraps a Meta object and a Body holding a list of Order entries, each made of string fields such
 * as order_no, status, from, to and pay_money. Reading an order means going from the outer bean
 * through getBody to getList. Every level stays null until its setter is called.
 */
package com.normelin.royal.bean.deliver;

import com.alrevex.bean.Meta;
import java.io.Serializable;
import java.util.List;

public class DeliverOrderListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * When this field is non-null, Meta must be Serializable for this bean to serialize.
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
     * Holds only the order list. getList returns null until setList is called, and the list is
     * returned by reference.
     */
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
    /**
     * Declared directly in the outer class rather than inside Body. Body's list is its only use in
     * this class.
     */
    public static class Order implements Serializable {

        private static final long serialVersionUID = 1L;

        private String order_no;
        private String status;
        private String goods_name;
        private String add_time;
        /**
         * from and to are plain strings with no structure imposed.
         */
        private String from;
        private String to;
        /**
         * The amount is a String, so callers must parse it before any arithmetic.
         */
        private String pay_money;
        private String remark;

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

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public String getPay_money() {
            return pay_money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

    }
}
