/*
 * Response carrying one goods detail payload in its public body field.
 */
package com.alrevex.bean.factories;

import com.alrevex.response.BaseMetaResponse;

public class FactoryErpGoodsDetailResponse extends BaseMetaResponse {
	public FactoryErpGoodsDetailBody body;
}
