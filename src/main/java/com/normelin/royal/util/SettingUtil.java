/*
 * Holds shared constants: string keys for settings and cached data, small numeric and string type
 * codes, a shared thread pool, and pieces of the goods-share address. Nothing here runs logic;
 * other code reads these fields by name.
 */
package com.normelin.royal.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingUtil {
	public static final String PHONE = "phone";
	public static final String READ_DB_TO_FIND_PROVICE = "read_db_to_find_provice";// 加载省级完毕
	public static final String READ_DB_TO_FIND_PROVICE_ING = "read_db_to_find_provice_ing";// 加载省级中

	public static final String KEY_PROVINCE_CITY_AREA_UPDATE_TIME = "key_province_city_area_update_time";// 地区数据的更新时间
	public static final String KEY_TOWNSHIP_DATA_UPDATE_TIME = "key_township_data_update_time";// 街道数据的更新时间
	/**
	 * CollectionGoods and CollectionStore hold the same values "1" and "2" as ListOfExpress and
	 * ListOfStore, so a bare value cannot tell which of the two sets it came from.
	 */
	public static final String CollectionGoods = "1";// 收藏商品
	public static final String CollectionStore = "2";// 收藏店铺
	public static final String REGISTER_PROVINCE_ID = "register_province_id";// 注册选择的省ID
	public static final String REGISTER_CITY_ID = "register_city_id";// 注册选择的市ID
	public static final String REGISTER_AREA_ID = "register_area_id";// 注册选择的区ID

	public static final String REGISTER_MOBILE = "register_mobile";// 注册的手机号

	public static final String IS_FIRST_COMMING = "is_first_comming";// 是否是第一次进来
	public static final String IS_FIRST_SCAN = "is_first_scan";// 进入扫码

	/** 保存登陆的类型 1：代表供应商，2：代表店铺 ，3 商铺登陆 **/
	public static final String LOGINTYPE_TAG = "login_type_tag";
	/** 商铺登陆则保存商铺的ID的key */
	public static final String LOGIN_NORMAL_USER_ID = "login_normal_user_id";
	public static final String OPEN_STORE_SUCCESS = "open_store_success";
	/**
	 * The withdrawal keys come in alipay and bank pairs, with separate store variants in the
	 * update and cache groups; each value is its constant name in lower case.
	 */
	public static final String WITHDRAWAL_RECORD_ALIPAY = "withdrawal_record_alipay";
	public static final String WITHDRAWAL_RECORD_BANK = "withdrawal_record_bank";
	public static final String WITHDRAWAL_RECORD_BANK_TO_UPDATE = "withdrawal_record_bank_to_update";
	public static final String WITHDRAWAL_RECORD_ALI_TO_UPDATE = "withdrawal_record_ali_to_update";
	public static final String WITHDRAWAL_RECORD_ALI_STORE_TO_UPDATE = "withdrawal_record_ali_store_to_update";
	public static final String WITHDRAWAL_RECORD_BANK_STORE_TO_UPDATE = "withdrawal_record_bank_store_to_update";

	public static final String WITHDRAWAL_RECORD_CACHE_BANK = "withdrawal_record_cache_bank";
	public static final String WITHDRAWAL_RECORD_CACHE_ALI = "withdrawal_record_cache_ali";
	public static final String WITHDRAWAL_RECORD_CACHE_STORE_ALI = "withdrawal_record_cache_store_ali";
	public static final String WITHDRAWAL_RECORD_CACHE_STORE_BANK = "withdrawal_record_cache_store_bank";

	/** 密码 **/
	public static final String PASSWORD = "password";
	public static final String PASSWORD_LENGTH = "password_length";

	public static final String KEY_FACTORY_REGISTER_INFO_CACHE = "key_factory_register_info_cache";
	public static final String KEY_STORE_REGISTER_INFO_CACHE = "key_store_register_info_cache";

	public static final String REGISTER_DELIVER_TO_EDIT = "register_develiver_to_edit";
	public static final String REGISTER_DELIVER_FAIL_REASON = "register_develiver_fail_reason";

	public static final String STORE_REGISTER_USERID = "store_register_userid";
	public static final String STORE_REGISTER_FACTORY_ID = "store_register_factory_id";
	public static final String STORE_REGISTER_STOREID = "store_register_storeid";
	public static final String STORE_REGISTER_FACTORY_INFO_ID = "store_register_factory_info_id";

	public static final String RefereeUserId = "refereeUserId";
	public static final String RefereeStorId = "refereeStorId";
	public static final String StoreId = "storeId";
	public static final String ListOfStore = "2";
	public static final String ListOfExpress = "1";
	public static final String DefaultRefereeStoreId = "noFindStorId";

	/**
	 * One cached pool shared by all callers: it starts a new thread when none is idle and reuses
	 * idle ones, so the thread count has no cap. The field is not final, so any code can replace
	 * it.
	 */
	public static ExecutorService FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();
	public static final String BackgroundId = "chat_backgroundId";
	/**
	 * Unlike TYPE_STRING_1 and TYPE_STRING_0, which are strings, this one is an int, so it is
	 * compared with == rather than equals.
	 */
	public static final int TYPE_STRING_3 = 3;// 显示上传图片类型
	public static final String TYPE_STRING_1 = "1";// 显示供应商接单
	public static final String TYPE_STRING_0 = "0";
	/**
	 * TYPE_1 and TYPE_0 are int codes while TYPE_STRING_1 and TYPE_STRING_0 are strings, so an
	 * Integer 1 and the string "1" are never equal through equals.
	 */
	public static final int TYPE_1 = 1;// 停用销售
	public static final int TYPE_0 = 0;// 启用销售

	// 编辑物流信息
	public final static int CONFORM_EXPRESS = 1;
	/**
	 * Paired with CONFORM_EXPRESS, which is 1; these two ints tell the two express-info modes
	 * apart.
	 */
	public final static int EDIT_EXPRESS = 2;
	public static final String WIFI_STORE_SSID = "wifi_store_ssid";
	public static final String WIFI_STORE_PASSWORD = "wifi_store_password";
	public static final String WIFI_STORE_EWM = "wifi_store_ewm";
	public static final String WIFI_STORE_EWM_NAME = "wifi_store_ewm_name";
	public static final String WIFI_STORE_EWM_PWD = "wifi_store_ewm_pwd";
	public static final String STORE_VISITORS_LAST_CHANGED_TIME = "store_visitors_last_changed_time";
	public static final String STORE_INFO_SHOW_WOLIAN = "store_info_show_wolian";// 供应商接单按钮提示

	public static final String LAST_CORRECT_LATITUDE = "last_correct_latitude";//获取并更新上次的准确的纬度值
	public static final String LAST_CORRECT_LONGTITUDE = "last_correct_longtitude";//获取和更新上次准确的经度值
	public static final String INDEX_STAR_DISPLAY_TYPE = "index_star_display_type";//0会员管家，1首页商品推广
	/**
	 * The three base addresses are non-final, so they can be reassigned at run time; only the uat
	 * one carries a port.
	 */
	public static String debugGoodsShare = "https://test.example";
	public static String uatGoodsShare = "https://test.example:3033";
	public static String releaseGoodsShare = "https://shop.example";
	/**
	 * Ends with an empty rebate_code query parameter, so a code has to be appended after it, and
	 * it starts with a slash so it joins a base address that has no trailing slash.
	 */
	public static String goodsShareUrl="/app/goodsInfo?rebate_code=";
}
