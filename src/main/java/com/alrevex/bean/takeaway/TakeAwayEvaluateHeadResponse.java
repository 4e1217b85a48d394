/*
 * Wraps a store's review summary as the body, next to the metadata inherited from
 * BaseMetaResponse.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

public class TakeAwayEvaluateHeadResponse extends BaseMetaResponse {
	private TakeAwayEvaluateHeadBean body;

	public TakeAwayEvaluateHeadBean getBody() {
		return body;
	}

	public void setBody(TakeAwayEvaluateHeadBean body) {
		this.body = body;
	}
}
