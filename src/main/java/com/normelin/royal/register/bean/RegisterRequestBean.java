/*
 * Gathers the store registration fields as public members without accessors. The region, category
 * and khtypeid ids are ints that read 0 when unset, and isTakeaway defaults to false.
 */
package com.normelin.royal.register.bean;

import java.io.Serializable;

public class RegisterRequestBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String userid;
    public String merchant_name;
    public String business_name;
    public String idName_txt;
    public String storename;
    public String contacter;
    public String contacter_phone;
    public int khtypeid;
    public int provid;
    public int cityid;
    public int areaid;
    public String latitude;
    public String longitude;
    public String address;
    public int s_cgryid;
    public String bak;
    public boolean isTakeaway;
}
