/*
 * Holds the server addresses for registration, shop, product, order, after-sale and city-delivery
 * calls, plus cached registration and home-display values. Each address is a mutable static string
 * built from a host base, the segment 'v2/index.php', a module prefix and an action name, and
 * updateUrl repeats those concatenations for a new host. Registration and delivery values live
 * both in a static field that acts as a cache and under a key in StoreRegisterIdSharedPrefer. The
 * string getters fill an empty field from storage, most save methods write storage only, and
 * clearRegisterUserId wipes both.
 */
package com.normelin.royal.tools;

import android.text.TextUtils;

import com.normelin.royal.RoyalApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.StoreRegisterIdSharedPrefer;
import com.alrevex.core.storages.sharedprefer.SystemStarDisplaySharedPrefer;

/**
 * All members are static, so every caller reads and writes the same values, with no locking around
 * them.
 */
public class Constants_Register {
	/**
	 * 版本号
	 */
	public final static int VERSION = 2;
	/**
	 * 版本类型
	 */
	public final static String Dvt = "2";
	
	public static final String appKey =  "YOUR_APP_KEY";

	/**
	 * Runs once, when the class is first loaded, and appends 'v2/index.php' directly to the host
	 * value, so that value must end with '/'. Static initializers run top to bottom, so this base
	 * must stay declared above every field built from it.
	 */
	public static String indexPhpUrl = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php";
	
	/**
	 * Each module prefix ends with '/', so appending an action name such as 'sendPhoneCode' gives
	 * a complete path. shopData holds the same '/Shop/Index/' path as registerShop.
	 */
	public static String registerPersonal = indexPhpUrl + "/Person/Index/";
	public static String registerShop = indexPhpUrl + "/Shop/Index/";
	public static String homeProduct = indexPhpUrl + "/home/product/";
	public static String hmeOrder = indexPhpUrl + "/Home/Order/";
	public static String shopData = indexPhpUrl + "/Shop/Index/";
	public static String releaseDevilery = indexPhpUrl + "/Shop/Citydeliver/";
	public static String personDevilery = indexPhpUrl + "/Person/Citydeliver/";
	
	/**
	 * Both values are read from the application context at class load, so the first access to any
	 * member of this class needs RoyalApplication.getInstance() to return the running application.
	 * Being final, they are never rebuilt by updateUrl.
	 */
	public final static int VersionCode = AppTools.getVersionCode(RoyalApplication.getInstance().getApplicationContext());
	public final static String IMEI = AppTools.getPhoneInfo(RoyalApplication.getInstance().getApplicationContext());
	
	//个人注册发送短信
	public static String sendMessageUrl = registerPersonal + "sendPhoneCode";
	//个人注册
	public static String registerPersonalUrl = registerPersonal + "personRegister";
	//商户注册检查用户名是否存在
	public static String shop_checkCostomName = registerShop + "checkCostomName";
	//商户注册
	public static String shop_registerCostom = registerShop + "registerCostom";
	//商户修改个人信息
	public static String shop_updateCostomInfo = registerShop + "updateCostomInfo";
	//获取店铺列表
	public static String shop_getCostomList = registerShop + "getCostomList";
	//商户申请打开(暂停,继续,删除) 通道
	public static String shop_operateCostom = registerShop + "operateCostom";
	//商户删除店铺信息
	public static String shop_deleteCostomInfo = registerShop + "deleteCostomInfo";
	
	//获取店铺物流设置
	public static String getAllShippingList = homeProduct + "getAllShippingList";
	//保存店铺物流设置
	public static String saveStoreShipping = homeProduct + "saveStoreShipping";
	//店铺选中商品列表
	public static String getStoreGoodsList = homeProduct + "getStoreGoodsList";
	//厂家商品列表
	public static String FACTORY_GOODS_LIST = indexPhpUrl + "/Factory/Goods/goodsList";
	//改变商品展示状态
	public static String setGoodsShowStatus = homeProduct + "setGoodsShowStatus";
	//厂家改变商品展示状态
	public static String setFactoryGoodsShowStatus = indexPhpUrl + "/Factory/Goods/setProperty";
	//厂家修改商户信息 获取图片
	public static String getFactoryPics = indexPhpUrl + "/Factory/Index/getFactoryPics";
	/**
	 * These sit under the same '/Factory/Index/' module as getFactoryPics but are built on
	 * indexPhpUrl directly rather than through a prefix field, so updateUrl has to rebuild each of
	 * them by name.
	 */
	public static String delFactoryPics = indexPhpUrl + "/Factory/Index/delFactoryPics";
	public static String saveFactoryPics = indexPhpUrl + "/Factory/Index/saveFactoryPics";
	public static String editFactoryBaseInfo = indexPhpUrl + "/Factory/Index/edit";
	//店铺删除商品
	public static String deleteGoods = homeProduct + "deleteGoods";
	//厂家删除商品
	public static String deleteFactoryGoods = indexPhpUrl + "/Factory/Goods/deleteGoods";
	//商品推荐设置
	public static String setGoodsRecommendStatus = homeProduct + "setGoodsRecommendStatus";
	//获取物流设置列表
	public static String getStoreCommonConf = homeProduct + "getStoreCommonConf";
	//设置物流设置列表
	public static String setStoreCommonConf = homeProduct + "setStoreCommonConf";
	//获取售后原因列表
	public static String getReasonList = hmeOrder + "getReasonList";
	//获取售后申请信息
	public static String getApplyInfo = hmeOrder + "getApplyInfo";
	//申请售后
	public static String applyAfterSale = hmeOrder + "applyAfterSale";
	//售后记录列表
	public static String getApplyRecordList = hmeOrder + "getApplyRecordList";
	//取消售后
	public static String cancelApply = hmeOrder + "cancelApply";
	//拒绝售后
	public static String refuseApply = hmeOrder + "refuseApply";
	//同意售后
	public static String agreeApply = hmeOrder + "agreeApply";
	//确认收货
	public static String confirmReceiveOrder = hmeOrder + "confirmReceiveOrder";
	//留言
	public static String leaveWords = hmeOrder + "leaveWords";
	//退货发货
	public static String salesReturnShip = hmeOrder + "salesReturnShip";
	//退货物流公司
	public static String salesReturnLogistic = hmeOrder + "salesReturnLogistic";
	//地址添加
	public static String addSrAddress = hmeOrder + "addSrAddress";
	
	//数据统计
	//卖家商品数据
	public static String SHOP_DATA = shopData + "storeGoodsData";
	public static String SHOP_DATA_DETAIL = shopData + "goodsSkimRecord";
	
	//发布配送单
	public static String RELEASE_DEVILERY = releaseDevilery + "addDeliverOrder";
	//修改配送订单
	public static String EDIT_DELIVERY_ORDER = releaseDevilery + "editDeliverOrder";
	//从订单到发布配送单
	public static String GET_ORDER_DELIVERY_INFO = releaseDevilery + "getOrderDeliverInfo";
	//获取我的配送单
	public static String GET_DELIVERY_INFO = releaseDevilery + "deliverOrderInfo";
	//配送订单详情
	public static String DELIVERY_DETAIL = releaseDevilery + "getDeliverOrderDetail";
	//获取配送抢单大厅列表
	public static String GET_STORE_DELIVERY = personDevilery + "getDeliverOrderList";
	//抢单详情
	public static String DETAIL_TO_DELIVERY = personDevilery + "getDeliverOrderDetail";
	
	
	//联系人信息
	public static String WO_LIAN_CUSTOMER = shopData + "contactCustomer";
	
	//获取厂家联系信息
	public static String DISTRIBUTOR = indexPhpUrl + "/Distributor/distributor/newshowDistributor";
	
	//检查厂家
	public static String CHECK_DISTRIBUTOR = indexPhpUrl +  "/Distributor/distributor/checkDistributor";
	//获取商城客服
	public static String DISTRIBUTORSERVER =  indexPhpUrl +  "/Shop/Index/contactCustomer";
	
	//注册的user_id
	public static String registerUserId = "";
	//注册的store_id
	public static String registerStoreId = "";
	//注册的factory_id
	public static String registerFactoryId = "";
	//注册的factory_info_id
	public static String registerFactoryInfoId = "";
	
	/**
	 * 获取注册Id
	 * @return
	 */
	public static String getRegisterUserId() {
		// An empty cache causes a storage read with '' as the default. An id that was never saved
		// therefore stays empty, and storage is read again on every call until a non-empty value
		// turns up.
		if ( TextUtils.isEmpty(registerUserId) ) {
			registerUserId = StoreRegisterIdSharedPrefer.getInstance().getString("store_register_userid", "" );
		}
		return registerUserId;
	}
	
	/**
	 * Same lazy fill as getRegisterUserId, under the key 'store_register_storeid'.
	 */
	public static String getRegisterStoreId() {
		if ( TextUtils.isEmpty(registerStoreId) ) {
			registerStoreId = StoreRegisterIdSharedPrefer.getInstance().getString("store_register_storeid", "" );
		}
		return registerStoreId;
	}
	
	/**
	 * Same lazy fill, under the key 'store_register_factory_id'.
	 */
	public static String getRegisterFactoryId() {
		if ( TextUtils.isEmpty(registerFactoryId) ) {
			registerFactoryId = StoreRegisterIdSharedPrefer.getInstance().getString("store_register_factory_id", "" );
		}
		return registerFactoryId;
	}
	
	/**
	 * Same lazy fill, under the key 'store_register_factory_info_id'.
	 */
	public static String getRegisterFactoryInfoId() {
		if ( TextUtils.isEmpty(registerFactoryInfoId) ) {
			registerFactoryInfoId = StoreRegisterIdSharedPrefer.getInstance().getString("store_register_factory_info_id", "" );
		}
		return registerFactoryInfoId;
	}
	
	/**
	 * 清除注册Id
	 */
	public static void clearRegisterUserId() {
		// Calls clear() on the register store and then resets each in-memory copy, including the
		// delivery fields declared further down, so the next getter call goes back to storage. The
		// home-display values kept in SystemStarDisplaySharedPrefer are not touched here.
		StoreRegisterIdSharedPrefer.getInstance().clear();
		registerUserId = "";
		registerStoreId = "";
		registerFactoryId = "";
		registerFactoryInfoId = "";
		registerDeliverProId = "";
		registerDeliverCityId = "";
		registerDeliverAreaId = "";
		registerDeliverMobile = "";
		registerDeliverFailReason = "";
		// Reset to false, the same default that getRegisterDeliverToEdit passes to storage.
		registerDeliverToEdit = false;
	}
	
	/**
	 * 保存注册Id
	 * @param id
	 */
	public static void saveUserId(String id) {
		// Writes storage only and leaves registerUserId as it is. getRegisterUserId returns the
		// new id only while its cached field is empty, for example right after
		// clearRegisterUserId.
		StoreRegisterIdSharedPrefer.getInstance().setString("store_register_userid", id);
	}
	
	/**
	 * Storage only, like saveUserId; the cached registerStoreId is not changed.
	 */
	public static void saveStoreId(String id) {
		StoreRegisterIdSharedPrefer.getInstance().setString("store_register_storeid", id);
	}
	
	/**
	 * Storage only; the cached registerFactoryId is not changed.
	 */
	public static void saveFactoryId(String id) {
		StoreRegisterIdSharedPrefer.getInstance().setString("store_register_factory_id", id);
	}
	
	/**
	 * Storage only; the cached registerFactoryInfoId is not changed.
	 */
	public static void saveFactoryInfoId(String id) {
		StoreRegisterIdSharedPrefer.getInstance().setString("store_register_factory_info_id", id);
	}
	
	
	//注册配送审核失败原因
	public static String registerDeliverFailReason = "";
	
	/**
	 * The parameter shadows the static field of the same name, so this writes the key
	 * 'register_develiver_fail_reason' and leaves the static field unchanged.
	 */
	public static void saveRegisterDeliverFailReason(String registerDeliverFailReason) {
		StoreRegisterIdSharedPrefer.getInstance().setString("register_develiver_fail_reason", registerDeliverFailReason);
	}
	
	public static String getRegisterDeliverFailReason() {
		if ( TextUtils.isEmpty(registerDeliverFailReason) ) {
			registerDeliverFailReason = StoreRegisterIdSharedPrefer.getInstance().getString("register_develiver_fail_reason", "" );
		}
		return registerDeliverFailReason;
	}
	
	
	/**
	 * Cached value of the key 'register_province_id', filled lazily by getRegisterDeliverProId.
	 */
	public static String registerDeliverProId = "";
	
	/**
	 * The parameter shadows the static field, so only storage is written.
	 */
	public static void saveRegisterDeliverProId(String registerDeliverProId) {
		StoreRegisterIdSharedPrefer.getInstance().setString("register_province_id", registerDeliverProId);
	}
	
	public static String getRegisterDeliverProId() {
		if ( TextUtils.isEmpty(registerDeliverProId) ) {
			registerDeliverProId = StoreRegisterIdSharedPrefer.getInstance().getString("register_province_id", "" );
		}
		return registerDeliverProId;
	}
	
	
	/**
	 * Cached value of the key 'register_city_id'; the getter below fills it when empty.
	 */
	public static String registerDeliverCityId = "";
	
	public static void saveRegisterDeliverCityId(String registerDeliverCityId) {
		StoreRegisterIdSharedPrefer.getInstance().setString("register_city_id", registerDeliverCityId);
	}
	
	public static String getRegisterDeliverCityId() {
		if ( TextUtils.isEmpty(registerDeliverCityId) ) {
			registerDeliverCityId = StoreRegisterIdSharedPrefer.getInstance().getString("register_city_id", "" );
		}
		return registerDeliverCityId;
	}
	
	
	/**
	 * Cached value of the key 'register_area_id'; the getter below fills it when empty.
	 */
	public static String registerDeliverAreaId = "";
	
	public static void saveRegisterDeliverAreaId(String registerDeliverAreaId) {
		StoreRegisterIdSharedPrefer.getInstance().setString("register_area_id", registerDeliverAreaId);
	}
	
	public static String getRegisterDeliverAreaId() {
		if ( TextUtils.isEmpty(registerDeliverAreaId) ) {
			registerDeliverAreaId = StoreRegisterIdSharedPrefer.getInstance().getString("register_area_id", "" );
		}
		return registerDeliverAreaId;
	}
	
	
	/**
	 * Cached value of the key 'register_mobile'; the getter below fills it when empty.
	 */
	public static String registerDeliverMobile = "";
	
	public static void saveRegisterDeliverMobile(String registerDeliverMobile) {
		StoreRegisterIdSharedPrefer.getInstance().setString("register_mobile", registerDeliverMobile);
	}
	
	public static String getRegisterDeliverMobile() {
		if ( TextUtils.isEmpty(registerDeliverMobile) ) {
			registerDeliverMobile = StoreRegisterIdSharedPrefer.getInstance().getString("register_mobile", "" );
		}
		return registerDeliverMobile;
	}
	
	/**
	 * Unlike the string values, this flag is not used as a cache. Its getter overwrites it from
	 * storage on every call, so it only mirrors the last read.
	 */
	public static boolean registerDeliverToEdit = false;
	
	public static void saveRegisterDeliverToEdit(boolean registerDeliverToEdit ) {
		StoreRegisterIdSharedPrefer.getInstance().setBoolean("register_develiver_to_edit", registerDeliverToEdit);
	}
	
	public static boolean getRegisterDeliverToEdit() {
		// Reads storage on each call, with false as the default, so a value saved by
		// saveRegisterDeliverToEdit shows up at once.
		registerDeliverToEdit = StoreRegisterIdSharedPrefer.getInstance().getBoolean("register_develiver_to_edit", false);
		return registerDeliverToEdit;
	}

	/**
	 * A fixed action name that does not depend on the host, so updateUrl leaves it alone.
	 */
	public static final String ACTION_SEND_TO_RE_REQUEST_LOACTION = "com.royal.action.REQUEST_LOCATION";
	
	
	/**
	 * Cache of the display type, filled from SystemStarDisplaySharedPrefer by
	 * getIndexStarDisplayType when empty.
	 */
	public static String indexStarDisplayType = "";
	
	/**
	 * Kept only in memory. saveIndexStarDisplayArea sets it and nothing here writes it to storage,
	 * so it is empty again after clearIndexStarDisplayType or a new process.
	 */
	public static String indexStarDisplayAreaId = "";
	
	//登录到厂家首页的userid
	public static String indexStarNormalUserId = "";
	
	/**
	 * Lazy fill from the display store under 'login_normal_user_id'. An empty result is read again
	 * on the next call.
	 */
	public static String getIndexStarNormalUserId() {
		if ( TextUtils.isEmpty(indexStarNormalUserId) ) {
			indexStarNormalUserId = SystemStarDisplaySharedPrefer.getInstance().getString("login_normal_user_id", "" );
		}
		return indexStarNormalUserId;
	}
	
	/**
	 * Writes storage only; a non-empty cached indexStarNormalUserId keeps its old value until
	 * clearIndexStarDisplayType.
	 */
	public static void saveIndexStarNormalUserId(String indexStarNormalUserId){
		SystemStarDisplaySharedPrefer.getInstance().setString("login_normal_user_id", indexStarNormalUserId);
	}
	
	
	
	
	public static String getIndexStarDisplayType() {
		if ( TextUtils.isEmpty(indexStarDisplayType) ) {
			indexStarDisplayType = SystemStarDisplaySharedPrefer.getInstance().getString("index_star_display_type", "" );
		}
		return indexStarDisplayType;
	}
	
	/**
	 * 保存登录返回值 
	 * @param indexStarDisplayType
	 * 1 展示厂家星愿
	 * 2 展示地区厂家
	 */
	public static void saveIndexStarDisplayType( String indexStarDisplayType ) {
		// Accepts only the strings '1' and '2'; any other value is ignored and the previous type
		// stays. Unlike most save methods, it also updates the cached field, so
		// getIndexStarDisplayType returns the new value straight away.
		if ( !AppTools.isEmpty(indexStarDisplayType) && ( indexStarDisplayType.equals("1") || indexStarDisplayType.equals("2") ) ) {
			SystemStarDisplaySharedPrefer.getInstance().setString("index_star_display_type", indexStarDisplayType );
			Constants_Register.indexStarDisplayType = indexStarDisplayType;
		}
	}
	
	/**
	 * 清除保存星愿地址Id
	 */
	public static void clearIndexStarDisplayType() {
		// Clears the display store and its three cached values; the registration ids in
		// StoreRegisterIdSharedPrefer are kept.
		SystemStarDisplaySharedPrefer.getInstance().clear();
		indexStarDisplayType = "";
		indexStarDisplayAreaId = "";
		indexStarNormalUserId = "";
	}
	
	/**
	 * 保存地址Id
	 * @param indexStarDisplayArea
	 */
	public static void saveIndexStarDisplayArea(String indexStarDisplayArea) {
		Constants_Register.indexStarDisplayAreaId = indexStarDisplayArea;
	}
	
	/**
	 * 获取地址Id
	 * @return
	 */
	public static String getIndexStarDisplayArea() {
		// Returns only the in-memory value, with no fallback to storage.
		return indexStarDisplayAreaId;
	}

	/**
	 * Rebuilds every address above from another PHP host, the same way as at class load.
	 */
	public static void updateUrl(String hostUrl) {
		// hostUrl needs a trailing '/' as at class load. The base and the module prefixes are
		// reassigned first because every later line concatenates them, and a line moved above its
		// base would pick up the old host.
		indexPhpUrl = hostUrl + "v2/index.php";
		registerPersonal = indexPhpUrl + "/Person/Index/";
		registerShop = indexPhpUrl + "/Shop/Index/";
		homeProduct = indexPhpUrl + "/home/product/";
		hmeOrder = indexPhpUrl + "/Home/Order/";
		shopData = indexPhpUrl + "/Shop/Index/";
		releaseDevilery = indexPhpUrl + "/Shop/Citydeliver/";
		personDevilery = indexPhpUrl + "/Person/Citydeliver/";
		sendMessageUrl = registerPersonal + "sendPhoneCode";
		registerPersonalUrl = registerPersonal + "personRegister";
		shop_checkCostomName = registerShop + "checkCostomName";
		shop_registerCostom = registerShop + "registerCostom";
		shop_updateCostomInfo = registerShop + "updateCostomInfo";
		shop_getCostomList = registerShop + "getCostomList";
		shop_operateCostom = registerShop + "operateCostom";
		shop_deleteCostomInfo = registerShop + "deleteCostomInfo";
		getAllShippingList = homeProduct + "getAllShippingList";
		saveStoreShipping = homeProduct + "saveStoreShipping";
		getStoreGoodsList = homeProduct + "getStoreGoodsList";
		FACTORY_GOODS_LIST = indexPhpUrl + "/Factory/Goods/goodsList";
		setGoodsShowStatus = homeProduct + "setGoodsShowStatus";
		setFactoryGoodsShowStatus = indexPhpUrl + "/Factory/Goods/setProperty";
		getFactoryPics = indexPhpUrl + "/Factory/Index/getFactoryPics";
		delFactoryPics = indexPhpUrl + "/Factory/Index/delFactoryPics";
		saveFactoryPics = indexPhpUrl + "/Factory/Index/saveFactoryPics";
		editFactoryBaseInfo = indexPhpUrl + "/Factory/Index/edit";
		deleteGoods = homeProduct + "deleteGoods";
		deleteFactoryGoods = indexPhpUrl + "/Factory/Goods/deleteGoods";
		setGoodsRecommendStatus = homeProduct + "setGoodsRecommendStatus";
		getStoreCommonConf = homeProduct + "getStoreCommonConf";
		setStoreCommonConf = homeProduct + "setStoreCommonConf";
		getReasonList = hmeOrder + "getReasonList";
		getApplyInfo = hmeOrder + "getApplyInfo";
		applyAfterSale = hmeOrder + "applyAfterSale";
		getApplyRecordList = hmeOrder + "getApplyRecordList";
		cancelApply = hmeOrder + "cancelApply";
		refuseApply = hmeOrder + "refuseApply";
		agreeApply = hmeOrder + "agreeApply";
		confirmReceiveOrder = hmeOrder + "confirmReceiveOrder";
		leaveWords = hmeOrder + "leaveWords";
		salesReturnShip = hmeOrder + "salesReturnShip";
		salesReturnLogistic = hmeOrder + "salesReturnLogistic";
		addSrAddress = hmeOrder + "addSrAddress";
		SHOP_DATA = shopData + "storeGoodsData";
		SHOP_DATA_DETAIL = shopData + "goodsSkimRecord";
		RELEASE_DEVILERY = releaseDevilery + "addDeliverOrder";
		EDIT_DELIVERY_ORDER = releaseDevilery + "editDeliverOrder";
		GET_ORDER_DELIVERY_INFO = releaseDevilery + "getOrderDeliverInfo";
		GET_DELIVERY_INFO = releaseDevilery + "deliverOrderInfo";
		DELIVERY_DETAIL = releaseDevilery + "getDeliverOrderDetail";
		GET_STORE_DELIVERY = personDevilery + "getDeliverOrderList";
		DETAIL_TO_DELIVERY = personDevilery + "getDeliverOrderDetail";
		WO_LIAN_CUSTOMER = shopData + "contactCustomer";
		DISTRIBUTOR = indexPhpUrl + "/Distributor/distributor/newshowDistributor";
		CHECK_DISTRIBUTOR = indexPhpUrl +  "/Distributor/distributor/checkDistributor";
		// A caller that copied an address before this call keeps the old host, since the fields
		// are reassigned here, not changed in place.
		DISTRIBUTORSERVER = indexPhpUrl +  "/Shop/Index/contactCustomer";
	}
}
