/*
 * Describes the takeout-order merged-payment reply that Gson reads from JSON. The "body" object
 * becomes Body, whose public fields hold the payment details: amount, business type, notify URL,
 * order time, origin, subject, trade number and user. Every other top-level field comes from
 * BaseMetaResponse.
 */
package com.alrevex.bean.order;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

/**
 * 外卖订单合并支付返回实体类
 */
public class TakeAwayOrderMergePayResponse extends BaseMetaResponse {

  @SerializedName("body")
  public Body body;

  public class Body {
    /**
     * Declared as an int, so Gson accepts a whole JSON number or a numeric string here but rejects
     * a fractional value.
     */
    @SerializedName("amount")
    public int amount;
    @SerializedName("biz_type")
    public String bizType;
    @SerializedName("notify_url")
    public String notifyUrl;
    @SerializedName("order_time")
    public String orderTime;
    @SerializedName("origin")
    public String origin;
    @SerializedName("subject")
    public String subject;
    @SerializedName("trade_no")
    public String tradeNo;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("user_type")
    public String userType;
  }
}
