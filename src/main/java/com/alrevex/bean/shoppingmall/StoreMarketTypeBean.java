/*
 * Response whose serializable body describes a market: its type and status, its settlement type,
 * day and points, its floor, address and coordinates, and an own store id and user id.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class StoreMarketTypeBean extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean implements Serializable {
        /**
         * marketType : 0
         * marketStatus : 1
         * floorName : 1
         * floorid : 1073
         * marketAddr : 119
         * marketInformation : json数据
         * marketLatitude : 40.000000
         * marketLongitude : 120.000000
         * detailAddr : 小人国
         */

        public int marketType;
        public int marketStatus;
        public String marketName;
        public String marketLogo;
        public int settleType;
        public String settleDay;
        public String settlePoints;
        public String floorName;
        /**
         * floorid is a String here, while StoreMarketFloorsBean holds it as an int.
         */
        public String floorid;
        public String marketAddr;
        public String marketInformation;
        public double marketLatitude;
        public double marketLongitude;
        public String areaAddr;
        public String detailAddr;
        public String ownStoreid;
        public String userid;

        /**
         * True only when settleType is 0, the same test as StoreInfoBean.isZuling but with a
         * literal in place of the constant. Any other value, 1 included, gives false.
         */
        public boolean isZuling() {
            return settleType == 0;
        }
    }
}
