/*
 * Serializable store summary whose identity is its storeid alone. equals and hashCode ignore every
 * other field, so sets, maps and list lookups treat two beans with the same storeid as one store.
 */
package com.alrevex.bean.shoppingmall;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreInfoBean implements Serializable {

    public static final int ZulingType = 0; // 0： 租赁类
    public static final int LianyingType = 1;// 1： 联营类

    public int storeid;
    public String storename;
    public String information;
    public String logo;
    public boolean isSelect;
    public String userid;
    public float star;
    public int look;
    public int collCount;
    public String account_name; //客户的名称
    public String phone;

    /**
     * Gson fills this camel-case field from the JSON key store_type.
     */
    @SerializedName(value = "store_type")
    public int storeType;//铺货店铺类型：0 租赁类， 1： 联营类

    public String settlePoints; //结算点

    public String settleDay;//结算日
    //0： 租赁类， 1： 联营类
    public int settleType;



    /**
     * Tests settleType, not storeType, against ZulingType. A settleType of 0, including the int
     * default when never set, gives true; 1 gives false.
     */
    public  boolean isZuling(){


        return  settleType == ZulingType;
    }


    @Override
    public boolean equals(Object o) {
        if (o!=null&&o instanceof StoreInfoBean){
            StoreInfoBean bean = (StoreInfoBean) o;
            if (bean.storeid == storeid){
                return  true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        return storeid;
    }
}
