/*
 * Kinds of red-packet task, which ConsumerRedPacketApi turns into server type numbers from 1 to 5.
 */
package com.alrevex.api.shareredpacket;

/**
 * 红包的性质
 */
public enum RedPacketType {
    SHARE_ACTIVITY_LINK,                    //分享APP或商家
    BECOME_TO_MEMBER,                       //成为商家正式会员
    SHARE_GOODS,                            //分享商品给朋友
    SHARE_STORE,                            //分享商家给朋友
    OVER_LIMIT_ORDER                        //订单达到某额度
}
