/*
 * Wraps a list of TakeAwayEvaluateBean reviews as the body, with metadata inherited from
 * BaseMetaResponse.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class TakeAwayEvaluateResponse extends BaseMetaResponse {
	private List<TakeAwayEvaluateBean>  body;

	public List<TakeAwayEvaluateBean> getBody() {
		return body;
	}

	public void setBody(List<TakeAwayEvaluateBean> body) {
		this.body = body;
	}
}
