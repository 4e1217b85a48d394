/*
 * Response whose body field holds a list of factory goods.
 */
package com.alrevex.bean.factories;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class FactoryGoodsRequestResult extends BaseMetaResponse {

	public List<FactoryGood> body; // 商品信息

}
