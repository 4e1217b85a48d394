/*
 * User profile summary delivered in body. Gson @SerializedName maps snake_case keys such as
 * grade_name to camelCase fields, while the fields without it take their key from their own name.
 * Every value is a String, the counts and yes/no flags included.
 */
package com.alrevex.bean.login;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

public class GetUserInfoResponse extends BaseMetaResponse {

	public GetUserInfoResponseBody body;

	public class GetUserInfoResponseBody {

		public String userid;

		/** 积分 */
		public String jf;
		/** 点数 */
		public String points;
		/** 余额 */
		public String remain;

		/** 用户等级 */
		@SerializedName("grade_name") public String gradeName;

		/** 待付款 */
		public String notpaycount;
		/** 待发货 */
		public String notsendcount;
		/** 待收货 */
		public String notsurecount;
		/** 待评价 */
		public String notrefundcount;

		/** 收藏商品数 */
		public String goodscollect;
		/** 收藏店铺数 */
		public String storecollect;

		/**是否验证商家*/
		@SerializedName("is_verify") public String isVerify;

		/** 是否有权限发货管理员 */
		@SerializedName("is_deliver") public String isDeliver;

		/**是否为店铺发货*/
		@SerializedName("is_shipping") public String isShipping;
		/**是否为收货管理员*/
		@SerializedName("is_agency") public String isAgency;
		/**
		 * Like the other flags here these hold text, whereas UserStoreBean keeps is_verify as an
		 * int.
		 */
		@SerializedName("is_shop_service") public String isShopService;

		@SerializedName("is_distributor") public String isDistributor;

		/**
		 * The u-prefixed counters are a separate set from the unprefixed not* counts above, and
		 * this class does nothing to relate the two sets.
		 */
		public String unotpaycount;
		public String unotsendcount;
		public String unotsurecount;
		public String unotrefundcount;

		public String collect;
		public String friends;

		/**
		 * 店铺分成比例
		 */
		@SerializedName("share_percent") public String sharePercent;
		/**
		 * Held as text, as is the type_name field of UserStoreBean.
		 */
		@SerializedName("type_name") public String typeName;

	}

}
