/*
 * Gathers the key strings used with the app's shared-preference stores, grouped by feature into
 * nested classes that hold only constants. Several groups prefix their keys with the group name,
 * so their keys cannot clash when two groups share one store. getDistributorKey is the only key
 * built at run time.
 */
package com.alrevex.core.storages.sharedprefer.constants;

/**
 * 文件存储常量的统一管理
 */
public class SharedPreferConstants {

	/**
	 * The distributor keys MEMORY_LOCATION and HAS_SHOW_TIP are fixed strings, while per-store
	 * keys come from getDistributorKey.
	 */
	public static class Distributor {
		public static final String MEMORY_LOCATION = "distributor_memory_location";
		public static final String HAS_SHOW_TIP = "distributor_has_show_tip";

		/**
		 * Builds a per-store key by plain concatenation: storeId "42" gives "store_id_42", and a
		 * null storeId gives "store_id_null" instead of failing.
		 */
		public static final String getDistributorKey(String storeId){
			return "store_id_" + storeId;
		}
	}

	/**
	 * Each Factory key is its field name with "factory_" in front. For example, factory_name maps
	 * to "factory_factory_name" and so does not collide with name's "factory_name".
	 */
	public static class Factory {
		public static final String factoryid = "factory_factoryid";
		public static final String name = "factory_name";
		public static final String factory_name = "factory_factory_name";
		public static final String phone = "factory_phone";
		public static final String hprate = "factory_hprate";
		public static final String latitude = "factory_latitude";
		public static final String longitude = "factory_longitude";
		public static final String search_category = "factory_search_category";
		public static final String logo = "factory_logo";
		public static final String address = "factory_address";
		public static final String remain = "factory_remain";
		public static final String is_verify = "factory_is_verify";
		public static final String is_pay = "factory_is_pay";
		public static final String status = "factory_status";
		public static final String email = "factory_email";
	}

	public static class PAY {
		public static final String RED_ENVELOP_PAY_TYPE = "pay_red_envelop_pay_type";
	}

	/**
	 * Login is a non-static inner class, but its String fields are compile-time constants, so code
	 * can read them as SharedPreferConstants.Login.X without any instance.
	 */
	public class Login {
		public static final String KEY_LOGINTYPE = "logintype";
		/**
		 * TYPE_DEFAULT has the same value as KEY_LOGINTYPE, "logintype"; the other TYPE_ values
		 * are the role strings.
		 */
		public static final String TYPE_DEFAULT = "logintype";
		public static final String TYPE_SHOP = "shop";// 普通商家
		public static final String TYPE_USER = "user";// 有啦用户
		public static final String TYPE_CUSTOM = "custom";// 管家
		public static final String TYPE_FACTORY = "enterprise";// 厂家
	}

	public class SystemCityWindow {
		/**
		 * 要显示到哪个城市mask
		 */
		public static final String CITY_WINDOW_TO_SHOW_MASK = "city_window_to_show_mask";

	}

	/**
	 * Keys for the goods upload credentials and bucket. The five fields up to GOODS_ENDPORT share
	 * the "token_token_goods_" prefix, while GOODS_LAST_SAVE_TIME and BUCKET_GOODS follow other
	 * patterns.
	 */
	public class Upload {
		public static final String GOODS_SECURITY_TOKEN = "token_token_goods_security_token";
		public static final String GOODS_ACCESS_KEY_ID = "token_token_goods_access_key_id";
		public static final String GOODS_ACCESS_KEY_SECRET = "token_token_goods_access_key_secret";
		public static final String GOODS_EXPIRATION = "token_token_goods_expiration";
		public static final String GOODS_ENDPORT = "token_token_goods_endport";
		public static final String GOODS_LAST_SAVE_TIME = "goods_token_last_save_time";
		public static final String BUCKET_GOODS = "key_bucket_goods";
	}

	public class Recommend {
		/**
		 * 推荐码
		 */
		public static final String INVITE_CODE = "key_recommend_invite_code";

	}



	public class ShotCut {
		// 我的快捷方式
		public static final String OTHERS_SHOTCUT = "others_shotcut";
		// 我的快捷方式(IM)
		public static final String IM_SHOTCUT = "im_shotcut";
	}

	public class ExpressPayAgent {

		/**
		 * 存关联信息的key
		 */
		public static final String PAYAGENT_INFO = "key_store_citywide_payagent_info";
		/**
		 * 用户是否第一次使用城市卡
		 */
		public static final String FIRST_USE_CITYWIDE_PAY_AGENT = "first_use_citywide_pay_agent";
		/**
		 * 用户是否第一次使用垫付开关
		 */
		public static final String FIRST_ADVANCE_PAY_DELIVER = "first_advance_deliver";
	}

	/**
	 * 开通外卖信息
	 */
	public class OpenTakeaway {
		/**
		 * 上次进行的步骤
		 */
		public static final String COMPLETE_STEP = "key_open_takeaway_complete_step";
		/**
		 * 临时保存的用户id
		 */
		public static final String USER_ID = "key_open_takeaway_user_id";
		/**
		 * 临时保存的门店id
		 */
		public static final String STORE_ID = "key_open_takeaway_store_id";
		/**
		 * 临时保存的门店地址坐标
		 */
		public static final String LOCATION = "key_open_takeaway_location";
		/**
		 * 是否补充资料
		 */
		public static final String IS_ADD_INFO = "key_open_takeaway_is_add_info";
		/**
		 * 是否是升级商家
		 */
		public static final String IS_UPGRADE = "key_open_takeaway_is_upgrade";
		/**
		 * 是否再次开通
		 */
		public static final String IS_OPEN_AGAIN = "key_open_takeaway_is_open_again";
		/**
		 * 手机号码
		 */
		public static final String PHONE = "key_open_takeaway_phone";
	}

	/**
	 * 系统信息
	 */
	public class System {
		/**
		 * Inside SharedPreferConstants, an unqualified System names this nested class, so code in
		 * this file must write java.lang.System to reach the platform class.
		 */
		public final static String STORE_URL = "store_url";
		public final static String ADD_FRIEND_URL = "add_friend_url";
		public final static String ORDER_URL = "order_url";
		public final static String STORE_ID = "storeId";
		public final static String REFEREE_STORE_ID = "refereeStorId";
		public final static String GOODS_DETAIL_URL = "goods_detail_url";
	}

	public class TakeAway {
		public final static String HOT_SEARCH_TAG_TIME = "hot_search_tag_time";
	}
}
