/*
 * Holds the next settlement day and its points, both as Strings as the sample body shows.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

public class NextSettleResponse extends BaseMetaResponse {


    /**
     * body : {"nextSettleDay":"2017-07-14 00:00:00","nextSettlePoints":"481.6"}
     * meta : {"msg":"成功","success":true}
     */

    public BodyBean body;

    public static class BodyBean {
        /**
         * nextSettleDay : 2017-07-14 00:00:00
         * nextSettlePoints : 481.6
         */

        public String nextSettleDay;
        /**
         * Points come as decimal text such as "481.6", so parse them before arithmetic.
         */
        public String nextSettlePoints;
    }
}
