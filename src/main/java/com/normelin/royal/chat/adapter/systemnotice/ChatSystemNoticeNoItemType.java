/*
 * Decides whether a system notice falls to the fallback row. It holds a fixed list of message
 * types that other delegates render, and answers true only for a non-null notice whose type is not
 * in that list. A single lazily created instance is shared through getIntance, and it keeps no
 * other state, so calls may come in any order.
 */
package com.normelin.royal.chat.adapter.systemnotice;

import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.utils.SystemMsgTypeUtil;

public class ChatSystemNoticeNoItemType {

    /**
     * Lazily created shared instance; it stays null until the first getIntance call.
     */
    private static ChatSystemNoticeNoItemType chatSystemNoticeNoItemType;

    public static ChatSystemNoticeNoItemType getIntance(){
        // This first check skips locking once the instance exists, which covers every call after
        // the first.
        if (chatSystemNoticeNoItemType == null){
            synchronized (ChatSystemNoticeNoItemType.class){
                // Checked again under the class lock so that two threads which both saw null
                // create only one instance.
                if (chatSystemNoticeNoItemType == null){
                    chatSystemNoticeNoItemType = new ChatSystemNoticeNoItemType();
                }
            }
        }
        return chatSystemNoticeNoItemType;
    }

    /**
     * Walks the type list from top to bottom and returns false on the first match. The constant or
     * literal is always the receiver of equals, so a null type is never dereferenced and falls
     * through to true. For example, a notice typed "askQ" returns false at its check, while a type
     * that appears nowhere in the list returns true.
     */
    public boolean isDefaultItemView(SystemNoticeBean systemNoticeBean){
        // A null notice is reported as not belonging to the fallback.
        if (systemNoticeBean == null){
            return false;
        }
        // A type in this list is left to another delegate. A type missing from it is also accepted
        // by the fallback, so adding a delegate for a new type means adding that type here as
        // well.
        if (SystemMsgTypeUtil.addSmarketType.equals(systemNoticeBean.getMsgtype()))
            return false;
        // 邀请加入市场的回复
        if (SystemMsgTypeUtil.respSmarketType.equals(systemNoticeBean.getMsgtype()))
            return false;
        // 解绑市场
        if (SystemMsgTypeUtil.unbindSMarketType.equals(systemNoticeBean.getMsgtype()))
            return false;
        // 删除市场
        if (SystemMsgTypeUtil.delSmarketType.equals(systemNoticeBean.getMsgtype()))
            return false;
        // 市场未按时打款，被锁定
        if (SystemMsgTypeUtil.lockedSmarketType.equals(systemNoticeBean.getMsgtype()))
            return false;
        // 分店邀请进入市场
        if (SystemMsgTypeUtil.addSbranchType.equals(systemNoticeBean.getMsgtype()))
            return false;
        // 店铺回应入市场的邀请
        if (SystemMsgTypeUtil.respSbranchType.equals(systemNoticeBean.getMsgtype()))
            return false;
        // 店铺从市场解绑
        if (SystemMsgTypeUtil.unbindSbranchType.equals(systemNoticeBean.getMsgtype()))
            return false;
        // 市场删除分店
        if (SystemMsgTypeUtil.delSbranchType.equals(systemNoticeBean.getMsgtype()))
            return false;
        // 扫码收款信息
        if ("scanQrCodePay".equals(systemNoticeBean.getMsgtype()))
            return false;
        // 店铺红包信息
        if ("storeRedPacket".equals(systemNoticeBean.getMsgtype()))
            return false;
        // 申请配送员（申请配送员成功或失败）
        if (SystemMsgTypeUtil.applyCourierType.equals(systemNoticeBean.getMsgtype()))
            return false;
        // 抢单通知
        if (SystemMsgTypeUtil.grabOrderType.equals(systemNoticeBean.getMsgtype()))
            return false;
        // 派单提醒
        if (SystemMsgTypeUtil.dispatchType.equals(systemNoticeBean.getMsgtype()))
            return false;
        // 请缴纳保证金
        if (SystemMsgTypeUtil.payMoneyType.equals(systemNoticeBean.getMsgtype()))
            return false;
        // 新的外卖单
        if ("newDeliverOrder".equals(systemNoticeBean.getMsgtype()))
            return false;
        // 取消外卖单
        if ("cancleDeliverOrder".equals(systemNoticeBean.getMsgtype()))
            return false;
        // 外卖单申诉处理后的通知
        if ("deliverDisputeResult".equals(systemNoticeBean.getMsgtype()))
            return false;
        // 分配外卖单
        if ("assignDeliverOrder".equals(systemNoticeBean.getMsgtype()))
            return false;
        // 催单
        if ("quickenDeliverOrder".equals(systemNoticeBean.getMsgtype()))
            return false;
        // 取消配送中的订单
        if ("cancelDeliveringOrder".equals(systemNoticeBean.getMsgtype()))
            return false;
        // 外卖单退单
        if ("backDeliverOrder".equals(systemNoticeBean.getMsgtype()))
            return false;
        // 店铺收藏
        if (SystemMsgTypeUtil.storeUp.equals(systemNoticeBean.getMsgtype()))
            return false;
        // 外卖支付成功
        if (SystemMsgTypeUtil.takeawayPayOk.equals(systemNoticeBean.getMsgtype()))
            return false;
        // 店铺收到外卖订单
        if (SystemMsgTypeUtil.takeAwayOrder.equals(systemNoticeBean.getMsgtype()))
            return false;
        // 外卖订单退款
        if (SystemMsgTypeUtil.takeAwayRefund.equals(systemNoticeBean.getMsgtype()))
            return false;
        // 分享赚钱返利通知
        if ("shareRebate".equals(systemNoticeBean.getMsgtype()))
            return false;
        // 熔断解冻
        if ("store_freezeOrUn".equals(systemNoticeBean.getMsgtype()))
            return false;
        // 市场解冻
        if ("unfreezeSmarket".equals(systemNoticeBean.getMsgtype()))
            return false;
        // 平台已出帐
        if ("statementAccount".equals(systemNoticeBean.getMsgtype()))
            return false;
        // 修改结账日通知
        if ("changeStatement".equals(systemNoticeBean.getMsgtype()))
            return false;
        // 店铺收到加入市场成功的消息通知
        if ("openSmarket".equals(systemNoticeBean.getMsgtype()))
            return false;
        // 店铺收到 从市场解绑 的通知
        if ("closeSmarket".equals(systemNoticeBean.getMsgtype()))
            return false;
        // 结账日修改通知
        if ("respChangeStatement".equals(systemNoticeBean.getMsgtype()))
            return false;
        // 会员加店消息通知
        if ("storeIntoMarketSuccess".equals(systemNoticeBean.getMsgtype()))
            return false;
        // 会员账单
        if ("smarketBill".equals(systemNoticeBean.getMsgtype()))
            return false;
        // 会员平台打款
        if ("smarketPayMoney".equals(systemNoticeBean.getMsgtype()))
            return false;
        // 接收款通知
        if ("receiveSmarketMoney".equals(systemNoticeBean.getMsgtype()))
            return false;
        // 店铺垫资确认通知
        if ("advance".equals(systemNoticeBean.getMsgtype()))
            return false;
        // Advance payment reminder; it and the plain "advance" type are both rendered by
        // ChatSystemNoticeNormalDelegate.
        if ("advancePayTips".equals(systemNoticeBean.getMsgtype()))
            return false;
        // 摇一摇优惠券领取成功
        if ("promotion_shake".equals(systemNoticeBean.getMsgtype()))
            return false;
        // "askQ" and the "answerQ" type below are also accepted by ChatSystemNoticeNormalDelegate,
        // which is why they are excluded here.
        if ("askQ".equals(systemNoticeBean.getMsgtype()))
            return false;
        if ("answerQ".equals(systemNoticeBean.getMsgtype()))
            return false ;


            // Reached only when no listed type matched, so unrecognised types get the plain
            // fallback layout.
            return true;
        }
}
