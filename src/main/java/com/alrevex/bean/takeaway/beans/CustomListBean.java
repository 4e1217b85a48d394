/*
 * Serializable customer account record. Gson maps the three snake_case JSON keys; the store fields
 * and the main-account flag have no annotation, so they keep their field names.
 */
package com.alrevex.bean.takeaway.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomListBean implements Serializable {

    @SerializedName("custom_id")
    public String customId;//": "8211802532",

    @SerializedName("mix_id")
    public String mixId;//": "2356",

    @SerializedName("nickname")
    public String nickname;//": "顾客联盟",

    public String storeUserid;
    public String storeName;
    public boolean isMainAccout;//是否是主账号
}
