/*
 * Response whose body carries a user's order amount and order count, both as ints.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

/**
 * 用户订单信息查询
 */

public class UserOrderInfo extends BaseMetaResponse{

    public Body body;


    public class Body {
        public int amount;
        public int times;
    }
}
