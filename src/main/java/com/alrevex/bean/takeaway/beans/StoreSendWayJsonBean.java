/*
 * Store delivery-way settings read through Gson keys. Only smid is renamed (to smId); the other
 * fields keep their JSON names.
 */
package com.alrevex.bean.takeaway.beans;

import com.google.gson.annotations.SerializedName;

public class StoreSendWayJsonBean {
    @SerializedName(value = "smid")
    public int smId;
    @SerializedName(value = "phone_num")
    public String phone_num;
    @SerializedName(value = "order_expired_auto_payback")
    public int order_expired_auto_payback;
    @SerializedName(value = "order_period_validity")
    public int order_period_validity;
    @SerializedName(value = "take_address")
    public String take_address;

}
