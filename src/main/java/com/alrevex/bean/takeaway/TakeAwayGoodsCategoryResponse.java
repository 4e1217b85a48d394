/*
 * Wraps a list of TakeAwayGoodsCategoryBean entries as the body, with the metadata fields
 * inherited from BaseMetaResponse.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class TakeAwayGoodsCategoryResponse extends BaseMetaResponse {
	private List<TakeAwayGoodsCategoryBean> body;

	public List<TakeAwayGoodsCategoryBean> getBody() {
		return body;
	}

	public void setBody(List<TakeAwayGoodsCategoryBean> body) {
		this.body = body;
	}
}
