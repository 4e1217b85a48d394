/*
 * Maps the login response: a body holding a type flag and the user record. UserInfo starts every
 * field at an empty string, zero, or "0" for the order counters. Those values remain whenever a
 * field is not otherwise set. The order counters are kept as strings, not numbers.
 */
package com.normelin.royal.okhttpengine.response;

/**
 * 登陆响应
 */
public class LoginResponse extends BaseResponse {
    public Body body;

    /**
     * The type string picks the item style: "0" for a merchant and "1" for an agent, according to
     * its own comment.
     */
    public static class Body {
        /**
         * 标示item的类型 0：商家  ；1：代理商（用来区分是哪个页面的item标示）
         */
        public String type;
        public UserInfo user;
    }
    /**
     * Every field here is private, and this class declares no accessors.
     */
    public static class UserInfo{
        /**
         * 用户id
         */
        private String userid = "";
        /**
         * 用户昵称
         */
        private String name = "";
        /**
         * 推荐人
         */
        private String username = "";
        /**
         * 用户电话号码
         */
        private String telephone = "";
        /**
         * 代理商的积分余额
         */
        private double points = 0;
        /**
         * 微利街余额
         */
        private double remain =  0;
        /**
         * 机会(一期)
         */
        private double jf = 0;
        /**
         * 用户头像
         */
        private String photo = "";
        /**
         * 代理商等级
         */
        private String gradeName = "";
        /**
         * 用户ID
         */
        private String ulid = "";
        /**
         * The four order counters start at the string "0", so a missing count still shows as zero.
         */
        private String unotpaycount = "0";//待付款
        private String unotsendcount = "0";//待发货
        private String unotsurecount = "0";//待收货
        private String unotrefundcount = "0";//售后
        private String referid="";//渠道商id

    }
}
