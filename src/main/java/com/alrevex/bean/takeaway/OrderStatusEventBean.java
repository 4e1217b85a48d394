/*
 * Defines int codes for order actions in three non-overlapping ranges, 0 to 17, 101 to 118 and 201
 * to 207. No two constants share a value, so one int can identify any action.
 */
package com.alrevex.bean.takeaway;

public class OrderStatusEventBean {
    /**
     * Starts at 0, which is also the default of an unset int field, so an unset event variable
     * reads as this code.
     */
    public static final int Event_Cancel_Order = 0;    //取消订单

    public static final int Event_ToPay = 1; //去支付

    public static final int Event_Close_Order = 2; //关闭订单

    public static final int Event_Reminder_Delivery = 3; //提醒发货

    public static final int Event_Manual_DeliverGoods = 4; //手动发货

    public static final int Event_NoLogistics = 5; //无物流订单

    public static final int Event_Local_City_Express = 6; //同城配送

    /**
     * Distinct from Event_SeeLogistics (8) even though both carry the same note, so each value has
     * to be handled on its own.
     */
    public static final int Event_Tracking_Logistics = 7; //查看物流订单

    public static final int Event_SeeLogistics = 8; //查看物流订单

    public static final int Event_Delay_Receipt = 9; //延长收货

    public static final int Event_Confirm_Receipt = 10; //确认收货

    public static final int Event_Delete_Order = 11; //删除订单

    public static final int Event_CommentOrder = 12; //评价

    public static final int Event_Again_CommentOrder = 13; //追加评价

    public static final int Event_Reply_CommentOrder = 14; //查看评价

    public static final int Event_EditOrder_Price = 15; //修改订单价格

    public static final int Event_ScanCheckCode = 16; //扫码核销

    /**
     * Last code of the zero-based group; the next group starts at 101.
     */
    public static final int Event_Look_Ewm_Code = 17; //查看自提码



    //TakeAway订单状态
    public static final int EVENT_TakeAway_Cancle_Order = 101;        //取消订单
    /**
     * Together with the cancel code above, this group runs from 101 to 118 without gaps.
     */
    public static final int EVENT_TakeAway_Pay_Order = 102;           //立即支付
    public static final int EVENT_TakeAway_Again_Order = 103;         //再次购买
    public static final int EVENT_TakeAway_APPLY_REFUND = 104;        //申请退款
    public static final int EVENT_TakeAway_Refunding = 105;           //退款中
    public static final int EVENT_TakeAway_Query_Order = 106;         //查看订单
    public static final int EVENT_TakeAway_Evaluation_Order = 107;    //评价订单
    public static final int EVENT_TakeAway_Confirm_Order = 108;       //再来一单
    public static final int EVENT_TakeAway_Track_Order = 109;         //配送中
    public static final int EVENT_TakeAway_Confirm_Pickup = 110;      //已取餐
    public static final int EVENT_TakeAway_ProcessingRefunds = 111;   //退款详情
    public static final int EVENT_TakeAway_Apply_Cancle = 112;        //申请取消
    public static final int EVENT_TakeAway_REFUND_INFO = 113;         //退款信息
    public static final int EVENT_TakeAway_CONFIRM_RECEIPT = 114;     //确认收货
    public static final int EVENT_TakeAway_CONFIRM_ARRIVE = 115;      //确认送达
    public static final int EVENT_TakeAway_CONFIRM_SENT = 116;        //确认送出
    public static final int EVENT_TakeAway_CHANGE_STORE_SEND = 117;   //修改配送方式
    public static final int EVENT_TakeAway_LOOK_CODE = 118;           //查看核销码

    /**
     * This group skips 202, so code that walks 201 to 207 by index will reach a value that has no
     * constant.
     */
    public static final int EVENT_TakeAway_RefusedOrder = 201;        //拒绝订单
    public static final int EVENT_TakeAway_ReminderOrder = 203;        //催单
    public static final int EVENT_TakeAway_ImmediatelyOrder_Order = 204;  //立即接单
    public static final int EVENT_TakeAway_Printer_Order = 205;        //打印小票
    public static final int EVENT_TakeAway_OrderRefund = 206;          //订单退款
    /**
     * Separate from EVENT_TakeAway_Query_Order (106), whose note also reads as viewing the order.
     */
    public static final int EVENT_TakeAway_CheckOrder = 207;           //查看订单
}
