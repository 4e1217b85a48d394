/*
 * Groups the fixed codes used by the payment module into nested holder classes, one per category:
 * business codes, order types, account roles, freeze states, order origins and app roles. Only
 * constants are held here; nothing is computed.
 */
package com.elsabex.llpay.payment.bean;

public class LlPayConfig {
        /**
         * These are strings, so the digits are kept exactly as written; compare them with equals,
         * not ==.
         */
        public static class BusinessCode {
                public static final String VIRTUAL_GOODS_CODE = "101001";  //虚拟商品，快速支付充值类交易 101001
                public static final String MATTER_GOODS_CODE = "109001";  //109001实物商品，快速支付
        }

        public static class BusinessType {
                public static final String ORDER_TYPE = "6"; //普通订单
                public static final String DELIVER_TYPE = "18"; //买家专属配送单
                public static final String TAKEAWAY_ORDER_TYPE = "19"; //外带打包
        }

        public static class AccountType {
                public static final String USER_TYPE = "1";//客户
                public static final String STORE_TYPE = "2";//商家
                public static final String FACTORY_TYPE = "3";//厂商
        }

        public static class FrozeType {
                public static final String NONE_TYPE = "0";//无冻结
                public static final String FROZE_TYPE = "1";//冻结（资产转移）
                public static final String UNFREEZE = "2";//解冻
        }

        public static class OrderOriginType {
                public static final String ERP_TYPE = "ERP";
                public static final String APP_TYPE = "APP";  //app端
                public static final String WEB_TYPE = "WEB";  //web端
        }

        /**
         * Unlike the other groups, these role codes are ints, so they compare with == and cannot
         * be used where the string codes above are expected.
         */
        public static class AppType {
                public final static int CONSUMER_TYPE = 1;//买家
                public final static int MERCHANT_TYPE = 2;//商家
                public final static int RIDER_TYPE = 3;//骑手
        }
}
