/*
 * Maps a merged-payment reply: Gson reads the "lianpay" object inside "body" into LlPayInfo, which
 * holds the amount, business type, notify URL, order time, origin, subject, trade number and user
 * fields. AddCartOrderResponse reuses this Body type for its own body.
 */
package com.alrevex.bean.order.php;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

public class NormalMergePayResponse extends BaseMetaResponse {

  @SerializedName("body")
  public Body body;

  public class Body {
    @SerializedName("lianpay")
    public LlPayInfo llPayInfo;
  }

  public class LlPayInfo {
    /**
     * As an int, this field takes a whole JSON number or a numeric string, and a fractional value
     * fails to parse.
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
