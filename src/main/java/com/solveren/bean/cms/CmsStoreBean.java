/*
 * Store in a CMS list. distance, latitude, longitude and grade are strings, while marketType and
 * storeType are ints. goodsInfoList has no initializer and is null unless filled.
 */
package com.solveren.bean.cms;

import java.io.Serializable;
import java.util.ArrayList;

public class CmsStoreBean implements Serializable {
    public String storeid;
    public String userid;
    public String distance;
    public String logo;
    public String storename;
    public String information;
    public String latitude;
    public String longitude;
    public int marketType;
    public String grade;
    public int storeType;

    public ArrayList<CmsGoodsBean> goodsInfoList;
}
