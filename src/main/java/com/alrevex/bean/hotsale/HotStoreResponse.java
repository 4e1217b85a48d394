/*
 * Response whose body lists stores with every field kept as a String, including hprate, authorized
 * and isCollected. Callers parse any numeric or flag value themselves.
 */
package com.alrevex.bean.hotsale;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

public class HotStoreResponse extends BaseMetaResponse {

	public ArrayList<HotstoreResponseBody> body;//array	返回数据

	public static class HotstoreResponseBody {
		public String shortname;
		public String storename;
		public String storeid;
		public String isCollected;
		public String hprate;
		public String logo;
		public String authorized;
		public String userid;
		public String collectid;

	}

}
