/*
 * Maps the reply to adding a cart order. Gson reads its "body" into NormalMergePayResponse.Body,
 * which is the same shape used for the merged-payment reply.
 */
package com.alrevex.bean.order.php;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class AddCartOrderResponse extends BaseMetaResponse {

  /**
   * Because this field's type is NormalMergePayResponse.Body, Gson fills only llPayInfo from
   * "lianpay", and a "list" key inside the body is not read through this field.
   */
  @SerializedName("body")
  public NormalMergePayResponse.Body body;

  public class Body {
    @SerializedName("list")
    public List<String> orderList;
    @SerializedName("lianpay")
    public NormalMergePayResponse.LlPayInfo llPayInfo;
  }

  public class LlPayInfo {
    /**
     * Declared as a String, so Gson keeps the amount whether the JSON sends it as text or as a
     * number.
     */
    @SerializedName("amount")
    public String amount;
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
