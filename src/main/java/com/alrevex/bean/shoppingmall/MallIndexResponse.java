/*
 * Holds the mall home page account summary. Its body carries balances, income and outcome, store
 * and merchant details, location and setup flags.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

/**
 * 商圈首页，账户金额
 */

public class MallIndexResponse extends BaseMetaResponse {

    public StoreMoneyBean body;
    public static class StoreMoneyBean {
        /**
         * address : 火车站
         * business_name : 账户名
         * frozeremain : 0.0
         * information : 0
         * is_completed_information : 0
         * is_set_pay_password : 0
         * merchant_name : 商家1
         * remain : 496.00
         * storeid : 6
         * storename : 蔬菜水果
         * total_income : 496.00
         * total_outcome : 0.0
         * totalremain : 496
         * userid : 31
         */
        public String remain;
        /**
         * Money values such as remain, total_income, total_outcome, frozeremain and totalremain
         * are Strings. The sample shows both "496.00" and "496" for the same amount, so compare
         * them after parsing, not as text.
         */
        public String total_income ;
        public String cityid ;
        public String userid ;
        /**
         * is_completed_information and is_set_pay_password are ints. The sample shows 0, which is
         * also their default.
         */
        public int is_completed_information ;
        public String storeid ;
        public String contacter ;
        public String contacter_phone ;
        public String address ;
        public String information ;
        /**
         * longitude and latitude are Strings, so map or distance code must parse them first.
         */
        public String longitude ;
        public String person_business_txt ;
        public String total_outcome ;
        public String storename ;
        public String logo ;
        public String merchant_name ;
        public String areaid;
        public String provid;

        public String idname_txt ;
        public String businessif ;
        public int is_set_pay_password ;
        public String frozeremain ;
        public String business_name ;
        public String latitude ;
        public String totalremain ;


    }
}
