/*
 * Edit-goods response whose JSON body key is bound to a GoodsDetailBean field named
 * goodsDetailBean.
 */
package com.alrevex.bean.goods;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

public class GetEditGoodsInfoResponse extends BaseMetaResponse {

    @SerializedName("body")
    public GoodsDetailBean goodsDetailBean;
}
