/*
 * Holds store search results. The body lists stores, each with collection count, logo, star
 * rating, id and name.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * @ClassName: SearchStoreMarketBean
 * @Description:(搜索店铺)
 */

public class SearchStoreMarketBean extends BaseMetaResponse {
    public BodyBean body;

    public static class BodyBean {

        /**
         * Null until populated, so callers check body and stores before iterating.
         */
        public List<StoresBean> stores;

        public static class StoresBean {

            /**
             * collCount : 0
             * star : 5
             * storeid : 10
             * storename : 良品铺子
             */

            public int collCount;
            public String logo;
            /**
             * star is an int, 5 in the sample.
             */
            public int star;
            //店铺ID
            public int storeid;
            //店铺名称
            public String storename;
        }
    }

}
