/*
 * Holds one StoreServiceTimesBean read from the "body" key into a private field, which getBody and
 * setBody expose.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.bean.takeaway.body.StoreServiceTimesBean;
import com.alrevex.response.BaseMetaResponse;

/**
 * 判断是否打烊
 */
public class GetStoreServiceTimesResponse extends BaseMetaResponse {

	private StoreServiceTimesBean body;

	public StoreServiceTimesBean getBody() {
		return body;
	}

	public void setBody(StoreServiceTimesBean body) {
		this.body = body;
	}

}
