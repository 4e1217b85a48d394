/*
 * Int keys for order kinds, kept separate from the string codes in LlPayConfig.BusinessType.
 */
package com.elsabex.llpay.payment.bean;

public class LlPayOrderTypeKey {
        public final static int OTHERS_TYPE = 0;//其他
        public final static int ORDER_TYPE = 1;//普通订单
        public final static int TAKEAWAY_ORDER_TYPE = 2;//外带打包
}
