/*
 * Holds a refund application reply whose "body" value is read as a single string into sorderNo.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

/**
 * 申请退单
 */
public class ApplyOrderRefundResponse extends BaseMetaResponse {

    @SerializedName(value = "body")
    public String sorderNo;
}
