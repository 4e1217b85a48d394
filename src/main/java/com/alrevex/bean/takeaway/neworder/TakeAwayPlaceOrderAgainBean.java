/*
 * Gson response whose "body" key carries a list of StoreGoodsBean goods; the annotation names the
 * same key as the field.
 */
package com.alrevex.bean.takeaway.neworder;

import com.google.gson.annotations.SerializedName;
import com.alrevex.bean.takeaway.body.StoreGoodsBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

public class TakeAwayPlaceOrderAgainBean extends BaseMetaResponse {

    @SerializedName(value = "body")
    public ArrayList<StoreGoodsBean> body;
}
