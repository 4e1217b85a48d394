/*
 * Response whose body field holds a list of per-category goods entries.
 */
package com.alrevex.bean.factories;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class FactoryGoodsByCategoryResult extends BaseMetaResponse {

	public List<FactoryCategoryGoods> body; // 商品分类下的商品信息
}
