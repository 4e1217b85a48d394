/*
 * Market with an id, a name, a logo, information, a numeric distance and the stores inside it.
 */
package com.solveren.bean.cms;

import java.io.Serializable;
import java.util.List;

public class CmsMarketBean implements Serializable {
    public String marketId;
    public String marketName;
    public String storeid;
    public String marketLogo;
    public String marketInformation;
    public double distance;
    public List<CmsMarketStoreBean> stores;


    /**
     * Store inside a market with its own marketType; its ids use the lowercase names storeid and
     * userid.
     */
    public static class CmsMarketStoreBean implements Serializable {

        public String storeid;
        public String userid;
        public String logo;
        public String storename;
        public int marketType;
    }

}
