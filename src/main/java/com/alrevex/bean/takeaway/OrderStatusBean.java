/*
 * Carries one order status code with its description and an optional time, plus the int codes that
 * orderStatus is compared against.
 */
package com.alrevex.bean.takeaway;

public class OrderStatusBean {
    public OrderStatusBean(int orderStatus, String orderDescription, long orderTime) {
        this.orderStatus = orderStatus;
        this.orderDescription = orderDescription;
        this.orderTime = orderTime;
    }

    /**
     * Leaves orderTime at 0, which cannot be told apart from a real time of 0.
     */
    public OrderStatusBean(int orderStatus, String orderDescription) {
        this.orderStatus = orderStatus;
        this.orderDescription = orderDescription;
    }

    public int orderStatus;
    public String orderDescription;
    public long orderTime;

    public static final int STATUS_ALL_ORDER = 0;
    public static final int STATUS_NOT_PAYMENT = 2;                    //待付款

    public static final int STATUS_Refund_AfterSale = 12;              //完成售后

    public static final int STATUS_ALREADY_Evaluate = 11;              //买家评价
    public static final int STATUS_ALREADY_CLOSE = 7;                  //交易关闭
    /**
     * Shares the value 7 with STATUS_ALREADY_CLOSE, so a status of 7 matches both names and the
     * two cannot both be case labels in one switch.
     */
    public static final int STATUS_ALREADY_REFUND = 7;                 //处理退款
    public static final int STATUS_ALREADY_FINISH = 10;                //交易成功
    public static final int STATUS_PENDING_REFUND = 9;                 //查看退款信息
    public static final int STATUS_PENDING_CONFIRM = 23;               //待确认
    public static final int STATUS_PENDING_SEND = 24;                  //待送货
    public static final int STATUS_PENDING_ARRIVE = 25;                //待送达
    public static final int STATUS_ALREADY_SEND = 26;                  //已送出
    public static final int STATUS_ALREADY_ARRIVE = 27;                //已送达
    public static final int STATUS_ALREADY_CANCEL = 28;                //已取消
    public static final int STATUS_FINISH = 29;                        //已完成
    public static final int STATUS_PENDING_PAYMENT = 22;               //待支付

    /**
     * These codes reuse names from OrderStatusBean's sibling OrderStatusStoreBean but with other
     * values; STATUS_PENDING_Delivered, for example, is 3 here and 4 there.
     */
    public static final int STATUS_PENDING_Delivered = 3;         //待配送
    /**
     * Shares 9 with STATUS_PENDING_REFUND, so the same switch limit applies.
     */
    public static final int STATUS_ALREADY_Refund = 9;            //已退款
    public static final int STATUS_ALREADY_Delivered = 4;         //已配送
    public static final int STATUS_ALREADY_Evaluation = 6;
    public static final int STATUS_ALREADY_ARRIVE_OR_PENDING_Evaluation = 5;  //已送达和待评价

    /**
     * A value of its own that equals no other constant in this class.
     */
    public static final int STATUS_PENDING_SEND_And_ALREADY_ARRIVE = 2425;//待送货和已送达
}
