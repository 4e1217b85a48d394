/*
 * Holds a store review count reply. Gson fills the private body list of StoreReviewCount by field
 * name, and getBody and setBody expose it.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.bean.takeaway.body.StoreReviewCount;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class GetStoreReviewCountResponse extends BaseMetaResponse {

	private List<StoreReviewCount> body;

	public List<StoreReviewCount> getBody() {
		return body;
	}

	public void setBody(List<StoreReviewCount> body) {
		this.body = body;
	}

}
