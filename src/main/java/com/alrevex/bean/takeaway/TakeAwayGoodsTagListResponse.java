/*
 * Wraps a list of TakeAwayGoodsTagBean entries as the body, with the metadata fields inherited
 * from BaseMetaResponse.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class TakeAwayGoodsTagListResponse extends BaseMetaResponse {
	private List<TakeAwayGoodsTagBean> body;

	public List<TakeAwayGoodsTagBean> getBody() {
		return body;
	}

	public void setBody(List<TakeAwayGoodsTagBean> body) {
		this.body = body;
	}
}
