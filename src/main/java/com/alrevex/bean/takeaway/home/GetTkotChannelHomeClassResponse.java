/*
 * Response listing home classes for a channel, each with channelhomeclassid, name, icon and rank
 * as strings, so rank is not parsed as a number here.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

public class GetTkotChannelHomeClassResponse extends BaseMetaResponse {
	public ArrayList<GetTkotChannelHomeClassResponseBody> body = new ArrayList();

	public static class GetTkotChannelHomeClassResponseBody {
		public String channelhomeclassid;
		public String name;
		public String icon;
		public String rank;
	}
}
