/*
 * Wraps a response whose body key holds a list of promotion beans, read by Gson.
 */
package com.alrevex.bean.goods;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

public class GoodsPromotionInfoResponse extends BaseMetaResponse {
    @SerializedName("body")
    public ArrayList<GoodsPromotionInfoBean> body;

}
