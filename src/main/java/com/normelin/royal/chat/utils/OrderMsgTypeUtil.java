package com.normelin.royal.chat.utils;

/**
 * 订单消息的消息类型
 */
public class OrderMsgTypeUtil {
    /**
     * 刷新自动接单
     */
    public static final String REFRESH_AUTO_TAKEAWAY_ORDER = "sellerAutoTakeOrder";
    /**
     * 新订单通知
     */
    public static final String NEW_TAKEAWAY_ORDER = "newTakeAwayOrder";
    /**
     * 取消订单
     */
    public static final String CANCEL_PAY_TAKEAWAY_ORDER = "cancelPayTakeAwayOrder";
    /**
     * 申请退款
     */
    public static final String APPLY_REFUND_TAKEAWAY_ORDER = "applyRefundTakeAwayOrder";
    /**
     * 催单
     */
    public static final String REMINDER_TAKEAWAY_ORDER = "reminderTakeAwayOrder";
}
