/*
 * Holds today's totals for a market (money, order count and visitor count), all kept as Strings as
 * the sample shows.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

public class MarketTodayInfoResponse extends BaseMetaResponse {

    /**
     * body : {"todayMoney":"0.00","todayOrders":"0","todayVisitors":"0"}
     * meta : {"msg":"操作成功","success":true}
     */

    public BodyBean body;

    public static class BodyBean {
        /**
         * todayMoney : 0.00
         * todayOrders : 0
         * todayVisitors : 0
         */

        public String todayMoney;
        /**
         * Counts arrive as text such as "0", so arithmetic needs Integer.parseInt first.
         */
        public String todayOrders;
        public String todayVisitors;
    }
}
