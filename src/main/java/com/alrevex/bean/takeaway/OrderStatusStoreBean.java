/*
 * Holds an order status code with its description and an optional time, plus a set of codes whose
 * values differ from OrderStatusBean's codes of the same names.
 */
package com.alrevex.bean.takeaway;

public class OrderStatusStoreBean {

    public OrderStatusStoreBean(int orderStatus, String orderDescription, long orderTime) {
        this.orderStatus = orderStatus;
        this.orderDescription = orderDescription;
        this.orderTime = orderTime;
    }

    /**
     * Leaves orderTime at 0.
     */
    public OrderStatusStoreBean(int orderStatus, String orderDescription) {
        this.orderStatus = orderStatus;
        this.orderDescription = orderDescription;

    }

    public int orderStatus;
    public String orderDescription;
    public long orderTime;

    public static final int OrderProcessing = 13;
    public static final int OrderCancle = 7;
    public static final int OrderFinish = 10;
    public static final int STATUS_NOT_PAYMENT = 2;     //待支付


    public static final int STATUS_PENDING_Delivered = 4;  //待配送
    /**
     * Equals OrderFinish (10), and STATUS_ALREADY_ARRIVE_OR_PENDING_Evaluation equals OrderCancle
     * (7), so the statuses 10 and 7 each match two names.
     */
    public static final int STATUS_ALREADY_Delivered = 10;  //已配送  已完成

    public static final int STATUS_ALREADY_ARRIVE_OR_PENDING_Evaluation = 7;  //已送达和待评价 已取消
}
