/*
 * Goods detail response whose body is a NewGoodsDetailBean rather than a GoodsDetailBean.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

public class GoodsDetailResponse extends BaseMetaResponse {
    public NewGoodsDetailBean body;
}
