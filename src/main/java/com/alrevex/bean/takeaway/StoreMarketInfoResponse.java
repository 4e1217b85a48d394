/*
 * Describes whether a store has joined a market and, if so, that market's logo, name, status, and
 * owning store and user ids. Both nested beans are Serializable and expose getters but no setters,
 * so outside code cannot change their values once they are filled.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class StoreMarketInfoResponse extends BaseMetaResponse {


    /**
     * Unlike the nested fields, this one is public, so callers read it directly as response.body.
     */
    public BodyBean body;


    public static class BodyBean implements Serializable {

        private boolean isJoinMarket;
        private MarketBean market;

        public boolean isJoinMarket() {
            return isJoinMarket;
        }


        public MarketBean getMarket() {
            return market;
        }


        public static class MarketBean implements Serializable {

            private String marketLogo;
            private String marketName;
            private int marketStatus;
            private int ownStoreid;
            private int ownUserid;

            public String getMarketLogo() {
                return marketLogo;
            }


            public String getMarketName() {
                return marketName;
            }



            public int getMarketStatus() {
                return marketStatus;
            }

            public int getOwnStoreid() {
                return ownStoreid;
            }


            public int getOwnUserid() {
                return ownUserid;
            }

        }
    }
}
