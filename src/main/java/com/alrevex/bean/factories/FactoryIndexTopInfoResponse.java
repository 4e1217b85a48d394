/*
 * Response carrying a factory summary in its public body field.
 */
package com.alrevex.bean.factories;

import com.alrevex.response.BaseMetaResponse;

public class FactoryIndexTopInfoResponse extends BaseMetaResponse {
	
    public FactoryIndexTopInfoRequestBody body;

}
