/*
 * Response of recommended search words, each an id with a display name, in a list that starts
 * empty.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

/**
 * 搜索热词
 */
public class RecommendSearchResponse extends BaseMetaResponse {
	public ArrayList<RecommendSearchResponseBody> body = new ArrayList();

	public static class RecommendSearchResponseBody {
		public String recommendSearchId;
		public String recommendSearchName;

		/**
		 * Arguments come name first, then id, the reverse of field order; as the only constructor,
		 * it leaves the class without a no-arg constructor.
		 */
		public RecommendSearchResponseBody(String recommendSearchName, String recommendSearchId) {
			this.recommendSearchId = recommendSearchId;
			this.recommendSearchName = recommendSearchName;
		}
	}
}
