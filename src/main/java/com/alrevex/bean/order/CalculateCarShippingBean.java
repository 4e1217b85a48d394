/*
 * Response model for a shipping-fee calculation: it extends BaseMetaResponse and adds a nested
 * BodyBean that carries the fee as a double plus a display string. Gson's @SerializedName binds
 * the snake_case keys shown in the sample to camelCase fields, so renaming a Java field does not
 * change which key it reads.
 */
package com.alrevex.bean.order;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class CalculateCarShippingBean extends BaseMetaResponse implements Serializable {

  /**
   * body : {"ship_amount":"5.0","shipping_amount_explain":"￥5"}
   * headers : {"status":0,"timestamp":1486518004025,"errorCode":0,"errorInfo":""}
   */

  @SerializedName("body") public BodyBean body;

  public static class BodyBean implements Serializable{
    /**
     * ship_amount : 5.0
     * shipping_amount_explain : ￥5
     */

    @SerializedName("ship_amount") public double shipAmount;
    @SerializedName("shipping_amount_explain") public String shippingAmountExplain;
  }
}
