/*
 * Response whose body holds member account data: account and display names, contact fields,
 * collection, coupon and integral values, four pending counters and balance figures.
 */
package com.solveren.bean.login;

import com.solveren.bean.BaseResponse;

public class GetMemUserInfoResponse extends BaseResponse {

    public GetMemUserInfoResponseBody body;

    public static class GetMemUserInfoResponseBody {

        public String account_name;
        public String name;
        public String storeCollection;
        public String phone;
        public String telephone;
        public String isDeliver;
        public String collection;
        public String integral;
        public String email;
        public String coupon;
        public String is_set_pay_password;
        /**
         * The four not-counters are ints and remain and points are floats. Every other field,
         * including balance and integral, is a String and must be parsed before any arithmetic.
         */
        public int notsendcount;
        public int notpaycount;
        public int notsurecount;
        public int notrefundcount;
        public String userId;
        public String userName;
        public String goodsCollection;
        public float remain;
        public float points;
        public String photo;
        public String referId;
        public String gradeName;
        public String balance;
    }
 }
