/*
 * Wraps a single TakeAwayEvaluateBean review as the body, with metadata inherited from
 * BaseMetaResponse.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

public class TakeAwayEvaluateReplyResponse extends BaseMetaResponse {
	private TakeAwayEvaluateBean body;

	public TakeAwayEvaluateBean getBody() {
		return body;
	}

	public void setBody(TakeAwayEvaluateBean body) {
		this.body = body;
	}
}
