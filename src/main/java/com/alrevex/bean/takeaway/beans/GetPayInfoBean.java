/*
 * Parses a payment-info response made of the BaseMetaResponse parent fields plus a body that Gson
 * fills from the "body" key. The body gives the order ids, the store, the user's points and
 * balance, the trade amount and a list of pay ways. Each pay way carries an id, a label and a
 * status.
 */
package com.alrevex.bean.takeaway.beans;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class GetPayInfoBean extends BaseMetaResponse {

    /**
     * body : {"max_goods_points":0,"s_userid":80000001,"store_name":"测试店铺","points_rate":"400","orderids":"70000151","payways":[{"pwid":30,"payment":"线下付款","status":1},{"pwid":40,"payment":"钱包支付l","status":0},{"pwid":50,"payment":"银行卡支付","status":1},{"pwid":60,"payment":"翻呗支付","status":0},{"pwid":70,"payment":"微信支付","status":1},{"pwid":90,"payment":"支付宝支付","status":1},{"pwid":100,"payment":"模拟微信支付","status":1},{"pwid":110,"payment":"模拟支付宝支付","status":1},{"pwid":140,"payment":"兴联易支付","status":1}],"user_points":0,"user_remain":0,"trade_amount":40}
     */

    @SerializedName("body")
    public BodyBean body;

    public GetPayInfoBean() {
    }

    /**
     * Amounts and points are doubles, so the sample's 0 arrives as 0.0. points_rate stays a string
     * because the sample sends "400" quoted.
     */
    public static class BodyBean {
        /**
         * max_goods_points : 0
         * s_userid : 80000001
         * store_name : 测试店铺
         * points_rate : 400
         * orderids : 70000151
         * payways : [{"pwid":30,"payment":"线下付款","status":1},{"pwid":40,"payment":"钱包支付l","status":0},{"pwid":50,"payment":"银行卡支付","status":1},{"pwid":60,"payment":"翻呗支付","status":0},{"pwid":70,"payment":"微信支付","status":1},{"pwid":90,"payment":"支付宝支付","status":1},{"pwid":100,"payment":"模拟微信支付","status":1},{"pwid":110,"payment":"模拟支付宝支付","status":1},{"pwid":140,"payment":"兴联易支付","status":1}]
         * user_points : 0.0
         * user_remain : 0.0
         * trade_amount : 40.0
         */

        @SerializedName(value = "max_goods_points")
        public double maxGoodsPoints;
        /**
         * sUserid is an int; the sample value 80000001 is well below Integer.MAX_VALUE of
         * 2147483647.
         */
        @SerializedName(value = "s_userid")
        public int sUserid;
        @SerializedName(value = "points_rate")
        public String pointsRate;
        @SerializedName(value = "orderids")
        public String orderids;
        @SerializedName(value = "user_points")
        public double userPoints;
        @SerializedName(value = "user_remain")
        public double userRemain;
        @SerializedName(value = "trade_amount")
        public double tradeAmount;
        @SerializedName(value = "payways")
        public List<PaywaysBean> payways;
        @SerializedName("store_name")
        public String storeName;

        /**
         * sendWayType has no SerializedName, so Gson reads it from a key of the same name. The
         * sample body has no such key, which leaves it null.
         */
        public String sendWayType;
        public static class PaywaysBean {
            /**
             * pwid : 30
             * payment : 线下付款
             * status : 1
             */

            @SerializedName(value = "pwid")
            public int pwid;
            @SerializedName(value = "payment")
            public String payment;
            /**
             * In the sample, status is either 1 or 0 for each pay way; the code here gives it no
             * meaning of its own.
             */
            @SerializedName(value = "status")
            public int status;

            /**
             * Empty constructor; pwid and status stay 0 and payment stays null until they are set.
             */
            public PaywaysBean() {

            }
        }
    }
}
