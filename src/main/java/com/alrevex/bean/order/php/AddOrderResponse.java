/*
 * Holds the reply to submitting an order outside the cart. Gson puts the JSON "info" value into
 * Body.orderId and the "lianpay" object into LlPayInfo, which carries the amount, trade number,
 * notify URL, user and related payment fields.
 */
package com.alrevex.bean.order.php;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

/**
 * 提交的非购物车订单Response
 **/
public class AddOrderResponse extends BaseMetaResponse {

  @SerializedName("body")
  public Body body;

  public class Body {
    /**
     * The JSON key is "info" even though the field is named orderId, so this annotation alone ties
     * the two together.
     */
    @SerializedName("info")
    public String orderId;
    @SerializedName("lianpay")
    public LlPayInfo llPayInfo;
  }

  public class LlPayInfo {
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
