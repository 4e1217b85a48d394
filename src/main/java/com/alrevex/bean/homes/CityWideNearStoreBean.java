/*
 * Read-only store record of five strings and a float hprate that reads 0.0 when unset; istc and
 * isidentification are strings, so they are compared as text rather than as booleans.
 */
package com.alrevex.bean.homes;

import java.io.Serializable;

public class CityWideNearStoreBean implements Serializable {
    private String userid;
    private String logo;
    private String storename;
    private float hprate;
    private String istc;
    private String isidentification;

    public String getUserid() {
        return userid;
    }

    public String getLogo() {
        return logo;
    }

    public String getStorename() {
        return storename;
    }

    public float getHprate() {
        return hprate;
    }

    public String getIstc() {
        return istc;
    }

    public String getIsidentification() {
        return isidentification;
    }
}
