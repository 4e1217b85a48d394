/*
 * Result of a mobile recharge payment query: body holds an int status, a message and a trade
 * number.
 */
package com.alrevex.bean.order;

import com.alrevex.response.BaseMetaResponse;

public class MobileRechargePayQuery extends BaseMetaResponse {


    public BodyBean body;

    public static class BodyBean {
        /**
         * status : 2
         * inform : ok
         * tradeno :
         */

        public int status;
        public String inform;
        public String tradeno;

    }
}
