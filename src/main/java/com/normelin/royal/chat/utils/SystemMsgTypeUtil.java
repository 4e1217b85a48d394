/*
 * Holds the string codes that name instant-message and system-notice types. Incoming messages are
 * told apart by comparing their type field against these values with equals, as SystemNoticeUtil
 * does for the join, unbind, market-entry and termination notices. Matching uses the exact,
 * case-sensitive value, so the value, not the field name, must agree with what the sender writes
 * as the message type. For example, unbindSMarketType holds unbindSmarket with a lowercase s. Some
 * constants are final and some are plain static fields, and other code can reassign the plain ones
 * at runtime.
 */
package com.normelin.royal.chat.utils;

/**
 * im消息类型
 */
public class SystemMsgTypeUtil {
    /**
     * 加拨小类（r）
     */
    public static String addSbranchType = "addSbranch";
    /**
     * 加盟申请审核（系统消息）r
     */
    public static String respSbranchType = "respSbranch";
    /**
     * 加盟解绑
     */
    public static String unbindSbranchType = "unbindSbranch";
    /**
     * 新增商场
     */
    public static String addSmarketType = "addSmarket";
    /**
     * 入驻申请审核结果
     */
    public static String respSmarketType = "respSmarket";
    /**
     * 商场解绑
     */
    public static String unbindSMarketType = "unbindSmarket";

    /**
     * 商场解约提醒
     */
    public static String delSmarketType = "delSmarket";

    /**
     * 支付成功返回给商家的通知（r）
     */
    public static String payMoneyType = "payMoney";


    /**
     * 申请配送点品牌
     */
    public static String applyCourierType = "applyCourier";
    /**
     * 区域调整（v） 用户级消息
     */
    public static String lockedSmarketType = "lockedSmarket";
    /**
     * 删除小类，系统消息（r）
     */
    public static String delSbranchType = "delSbranch";


    /**
     * Unlike the camelCase type codes around it, this value is written in snake case, and
     * comparisons must use it exactly as written, underscore included.
     */
    public static final String SHAKE_PAGE_TAG = "promotion_shake";// 摇一摇的扫一扫

    /**
     * 店铺被冻结和解冻类消息 强制下线
     */
    public static final String STORE_FREEZE_OR_UN = "store_freezeOrUn";

    /**
     * Statement-account type code; like every code here, it is matched only by exact string
     * equality.
     */
    public static final String STATEMENT_ACCOUNT = "statementAccount";

    // 商家场间收银消息 强制下线
    public static final String SMARKET_PAY_MONEY = "smarketPayMoney";

    // 开通商场收银功能 针对商家级别
    public static final String OPEN_SMARKET = "openSmarket";
    // 关闭商场收银功能 针对商家级别
    public static final String CLOSE_SMARKET = "closeSmarket";
    // 商场冻结/解冻 针对商家级别
    public static final String UN_FREEZE_SMARKET = "unfreezeSmarket";

    // 进驻商场成功
    public static final String STORE_INTO_MARKET_SUCCESS = "storeIntoMarketSuccess";

    //商场钱包收入到账提醒：
    public static final String RECEIVE_SMARKET_MONEY = "receiveSmarketMoney";

    // 统计分解详情变更
    public static final String CHANGE_STATEMENT = "changeStatement";
    // 统计分解详情复核情况
    public static final String RESP_CHAMGE_STATEMENT = "respChangeStatement";

    //提醒用户完成预付款的使命
    public static final String ADVANCE_PAY_TIPS = "advancePayTips";

    /**
     * Plain static rather than final, so whatever value it holds when a comparison runs is what
     * gets matched.
     */
    public static String NO_JUMP = "nojump";

    // 购物券加到别人手机号上赠送 【赠送】
    public static final String SHARE_REBATE = "shareRebate";
    // 购物券进入个人中心提醒 【进入】
    public static final String STORE_RED_PACKET_TYPE = "storeRedPacket";

    /**
     * Grab-order and dispatch type codes; both are non-final fields, so an assignment anywhere
     * changes what later comparisons match.
     */
    public static String grabOrderType = "grabOrder";
    public static String dispatchType = "dispatch";

    // 扫码支付成功系统通知
    public static final String SCAN_OR_CODE_PAY = "scanQrCodePay";
    /**
     * Pay-state type code, declared beside the scan-code payment notice code.
     */
    public static final String PAY_STATE = "payState";

    // 管理员推送配送员订单审核消息
    public static final String ASSIGN_DELIVER_ORDER = "assignDeliverOrder";
    // 管理员推送配送员撤销配送消息
    public static final String CANCEL_DELIVERING_ORDER = "cancelDeliveringOrder";
    // 公司接单并分配给配送员配送消息
    public static final String NEW_DELIVER_ORDER = "newDeliverOrder";
    // 公司将配送订单退回给配送员
    public static final String BACK_DELIVER_ORDER = "backDeliverOrder";
    // 系统给商家反馈商品是否已经入库,审核通过
    public static String storeUp = "storeUp";

    // 悦存宝预存通知
    public static final String ADVANCE = "advance";

    // 产品统一的系统通知 ,加粉丝，入驻审核，入驻解绑，入驻解约 、拒绝入驻
    public static final String ASKQ_TYPE = "askQ";
    /**
     * Question and answer type codes; both values end in an uppercase Q and must be matched with
     * that case.
     */
    public static final String ANSWERQ_TYPE = "answerQ";
    public static final String SMARKET_BILL = "smarketBill";
    // 配送员商家端审核通过
    public static final String QUICKEN_DELIVER_ORDER = "quickenDeliverOrder";
    // 商家端取消配送订单
    public static final String CANCLE_DELIVER_ORDER = "cancleDeliverOrder";
    // 用户开启商家外卖功能，订单状态变为待发货
    public static String takeawayPayOk = "takeawayPayOk";
    // 创建外卖订单
    public static String takeAwayOrder = "takeAwayOrder";
    // 外卖退款
    public static String takeAwayRefund = "takeAwayRefund";
    // 配送员申诉订单结果
    public static final String DELIVER_DISPUTE_RESULT = "deliverDisputeResult";
}
