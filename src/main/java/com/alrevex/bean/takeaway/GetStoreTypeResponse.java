/*
 * Holds a body object with a store type, a store id and a value, each read as a string under its
 * field name.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

/**
 * 获取store_type
 */
public class GetStoreTypeResponse extends BaseMetaResponse {

	public GetStoreTypeResponseBody body;

	public static class GetStoreTypeResponseBody{

		//店铺的store_type
		public String store_type;

		public String storeid;

		public String value;
	}
	
}
