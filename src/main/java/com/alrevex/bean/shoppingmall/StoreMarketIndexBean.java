/*
 * Market search response whose body holds the market's floors as an ArrayList and a MarketBean
 * describing the market itself.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

/**
 * 市场搜索解析实体
 */

public class StoreMarketIndexBean extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        /**
         * floorName : 一楼
         * floorId : 34
         * storeCount : 0
         */

        public ArrayList<FloorsBean> floors;
        /**
         * marketAddr : 123
         * marketInformation : 1231那就是1231的123
         * marketLatitude : 123
         * marketLongitude : 12
         * detailAddr : 123
         */

        public MarketBean market;

        /**
         * Coordinates are Strings here, while StoreMarketTypeBean holds them as doubles, so they
         * must be parsed before any distance or map calculation.
         */
        public static class MarketBean {
            public String marketName;
            public String marketLogo;
            public String marketAddr;
            public String marketInformation;
            public String marketLatitude;
            public String marketLongitude;
            public String areaAddr;
            public String detailAddr;
        }
    }
}
