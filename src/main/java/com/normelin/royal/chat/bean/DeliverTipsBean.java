/*
 * Groups two static nested holders for the ext payload of delivery-related system reminders. The
 * outer class has no fields of its own and serves only as a namespace for them.
 */
package com.normelin.royal.chat.bean;

/**
 * 配送相关系统提醒的扩展信息(ext)
 */
public class DeliverTipsBean {

    /**
     * 新的配送订单提醒: 所属门店
     */
    public static class NewDeliverOrderBean {
        private String storeid;
        private String orderNo;

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }

    /**
     * 配送纠纷处理结果: billType 0 快递, 其他 城市快送
     */
    public static class DeliverDisputeResultBean {
        /**
         * billType is a primitive int, so an instance whose value was never set reads as 0, which
         * the class comment maps to express delivery.
         */
        private int billType;
        private String orderNo;

        public int getBillType() {
            return billType;
        }

        public void setBillType(int billType) {
            this.billType = billType;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }
}
