/*
 * Response of hot search records, each pairing an int type with a keyword string; body stays null
 * until it is assigned.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class HotSearchRecordResponse extends BaseMetaResponse {
	public List<HotSearchRecordResponseBody> body;

	public static class HotSearchRecordResponseBody {
		public int type;
		public String keyword;
	}
}
