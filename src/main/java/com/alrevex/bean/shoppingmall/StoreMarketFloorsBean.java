/*
 * Response whose body is a list of floors, not a single object, each with a name, a floor id and a
 * store id.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class StoreMarketFloorsBean extends BaseMetaResponse {


    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * name : 高新区市场
         * floorid : 1080
         * storeid : 100
         */

        public String name;
        public int floorid;
        public int storeid;

    }
}
