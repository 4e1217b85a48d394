/*
 * Gson-mapped store detail response: the inherited meta part plus one TakeAwayStoreDetailInfoBean
 * body, read through getBody.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

/**
 * <p>
 * 描述：门店详情response
 */
public class TakeAwayStoreDetailInfoResponse extends BaseMetaResponse {
	private TakeAwayStoreDetailInfoBean body;

	public TakeAwayStoreDetailInfoBean getBody() {
		return body;
	}

	public void setBody(TakeAwayStoreDetailInfoBean body) {
		this.body = body;
	}
}
