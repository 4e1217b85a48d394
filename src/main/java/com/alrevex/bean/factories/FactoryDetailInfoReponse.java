/*
 * Response carrying the factory detail payload in its public body field.
 */
package com.alrevex.bean.factories;

import com.alrevex.response.BaseMetaResponse;

public class FactoryDetailInfoReponse extends BaseMetaResponse {

	public FactoryDetailInfoResultBody body;

}
