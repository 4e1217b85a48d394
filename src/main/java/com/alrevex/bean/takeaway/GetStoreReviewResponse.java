/*
 * Holds a store review reply. Gson fills the private body list of GetStoreReviewBean by field
 * name, and getBody and setBody expose it.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.bean.takeaway.body.GetStoreReviewBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class GetStoreReviewResponse extends BaseMetaResponse {

	private List<GetStoreReviewBean> body;

	public List<GetStoreReviewBean> getBody() {
		return body;
	}

	public void setBody(List<GetStoreReviewBean> body) {
		this.body = body;
	}

}
