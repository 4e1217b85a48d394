/*
 * Response listing quality-preferred stores, each entry holding userid, logo, storeid, store name
 * and a qualitypreferred_reason text, in a list that starts empty.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

/**
 * 组合文案，分店和活动IDS
 */
public class QualityeslistResponse extends BaseMetaResponse {
	public ArrayList<QualityeslistResponseBody> body = new ArrayList();

	public static class QualityeslistResponseBody {
		public String userid;
		public String logo;
		public String storeid;
		public String qualitypreferred_reason;
		public String storename;
	}
}
