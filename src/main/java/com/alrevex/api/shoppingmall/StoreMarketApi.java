/*
 * Builds the HTTP requests for the shopping-mall and market screens. Each static method picks an
 * endpoint from UrlContainer, fills a fresh HashMapNotNull of string parameters, and hands the
 * map, the caller's BaseMetaCallBack and a request tag to an inherited request helper. Results
 * come back only through that callback. The void methods send whatever they are given. Most
 * int-returning methods first check required ids and return an error code without sending
 * anything; otherwise they return APP_CODE_VERIFY_SUCCESS after dispatching. mallIndex alone
 * bypasses the inherited helpers: it adds version and device fields, signs the map with
 * generateKey, and posts directly through OkHttpUtils. No state is shared between calls.
 */
package com.alrevex.api.shoppingmall;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.shoppingmall.AccountOrderListResponse;
import com.alrevex.bean.shoppingmall.AddStoreInfoBean;
import com.alrevex.bean.shoppingmall.FirstLevelStoreCatsBean;
import com.alrevex.bean.shoppingmall.FloorListBean;
import com.alrevex.bean.shoppingmall.GenerateAccountResponse;
import com.alrevex.bean.shoppingmall.MallAccountDetailResponse;
import com.alrevex.bean.shoppingmall.MallAndStoreMonthAccountResponse;
import com.alrevex.bean.shoppingmall.MallIndexResponse;
import com.alrevex.bean.shoppingmall.MallMonthUnissuedAccountResponse;
import com.alrevex.bean.shoppingmall.MarketOrderDetailResponse;
import com.alrevex.bean.shoppingmall.MarketTodayInfoResponse;
import com.alrevex.bean.shoppingmall.NextSettleResponse;
import com.alrevex.bean.shoppingmall.ShopMallAccounResponse;
import com.alrevex.bean.shoppingmall.StoreClassSalesDetailmaketBean;
import com.alrevex.bean.shoppingmall.StoreMarketDetailBean;
import com.alrevex.bean.shoppingmall.StoreMarketIndexBean;
import com.alrevex.bean.shoppingmall.StoreMarketTypeBean;
import com.alrevex.bean.shoppingmall.StoreMarketsBean;
import com.alrevex.bean.shoppingmall.UnbindStoreMarketBean;
import com.alrevex.bean.shoppingmall.UnsettleResponse;
import com.alrevex.bean.takeaway.OrdersBeanJavaResponse;
import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.AppUtil;
import com.alrevex.utils.Md5Util;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Every method is static and builds its own map, so calls do not affect one another. Parameter
 * keys are sent exactly as spelled, and their case and names differ between endpoints, for example
 * pageSize versus pagesize and storeid versus ownStoreid. When adding a parameter, copy the key
 * from a method that hits the same endpoint rather than normalising it.
 */
public class StoreMarketApi extends BaseApiImp {
	
	/**
	 * 获取可添加商铺类型
	 * @param storeId
	 * @param callBack
	 */
	public static void getStoreMarketType(String storeId,BaseMetaCallBack<StoreMarketTypeBean> callBack){
		// storeid is the only parameter, and the request tag is the fixed method name, as in most
		// of the void methods below.
		String url=UrlContainer.getStoreMarketType();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		postResquest(url, map, callBack, "getStoreMarketType");
	}
	
	/**
	 * 查询将要添加的商铺信息
	 * @param storeId
	 * @param otherStoreid
	 * @param markType
	 * @param callBack
	 */
	public static void getStoreInfo(String storeId,String otherStoreid,int markType,BaseMetaCallBack<AddStoreInfoBean> callBack){
		String url=UrlContainer.getStoreInfo();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		// The other store's id is sent under the key account, and markType is sent under
		// sourceType as decimal text, so 2 becomes "2".
		map.put("account", otherStoreid);
		map.put("sourceType", String.valueOf(markType));
		postResquest(url, map, callBack, "getStoreInfo");
	}
	
	/**
	 * 添加商铺
	 * @param storeId 主动邀请的商铺Id
	 * @param otherStoreId 被邀请商铺Id
	 * @param callBack
	 */
	@Deprecated
	public static void sendStoreMarket(String storeId,String otherStoreId,BaseMetaCallBack<BaseMetaResponse> callBack){
		// Uses the same endpoint as the int-returning sendStoreMarket further down, but sends only
		// the two ids. It has no settleType, settleDay or settlePoints, does no empty-id check,
		// and uses a different tag.
		String url=UrlContainer.sendStoreMarket();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		map.put("otherStoreid", otherStoreId);
		postResquest(url, map, callBack, "sendStoreMarket");
	}
	
	
	/**
	 * 获取商铺列表
	 * @param storeId
	 * @param marketType  1.商铺  2.商品
	 * @param currentPage
	 * @param pageSize
	 * @param settleType
	 * @param key
	 * @param reqTag
	 * @param callBack
	 */
	public static void getStoreMarkets(String storeId,String marketType,int currentPage,int pageSize,String settleType,String key,String reqTag, BaseMetaCallBack<StoreMarketsBean> callBack){
		String url=UrlContainer.getStoreMarkets();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		map.put("marketType", marketType);
		// Page numbers are turned into text by string concatenation, so 3 is sent as "3". Here the
		// key is pageSize with a capital S, while getStoreMarketDetail sends pagesize.
		map.put("page", ""+currentPage);
		map.put("pageSize", ""+pageSize);
		// The search text key goes out under name, and settleType is passed through unchanged as a
		// string.
		map.put("name", key);
		map.put("settleType", settleType);
		// The tag is whatever reqTag the caller supplies, not the method name.
		postResquest(url, map, callBack, reqTag);
	}
	
	/**
	 * 查询商铺商品里面的商品以及商品类型
	 * @param storeId
	 * @param marketType
	 * @param callBack
	 */
	public static void getStoreMarketDetail(String storeId,String marketType,int currentPage,int pageSize, int sortType, BaseMetaCallBack<StoreMarketDetailBean> callBack){
		// sortType is sent as its decimal text without any range check, and the two paging values
		// use the lower-case pagesize key.
		String url=UrlContainer.getStoreMarketDetail();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		map.put("marketType", marketType);
		map.put("page", ""+currentPage);
		map.put("pagesize", ""+pageSize);
		map.put("sortType", ""+sortType);
		postResquest(url, map, callBack, "getStoreMarketDetail");
	}
	
	/**
	 * 查询商圈商品列表
	 * @param storeId
	 * @param classId
	 * @param currentPage
	 * @param pageSize
	 * @param sortType
	 * @param reqTag
	 * @param isMall  true 查询商城  false 查询商铺
	 * @param callBack
	 */
	public static void getStoreClassSalesDetail(String storeId,String classId,int currentPage,int pageSize,int sortType,String reqTag,boolean isMall,BaseMetaCallBack<StoreClassSalesDetailmaketBean> callBack){
		String url;
		// isMall only chooses the endpoint: true uses the market variant of the URL and false the
		// store one. The parameters sent are identical in both cases.
		if(isMall){
			url=UrlContainer.getStoreClassSalesDetailmarket();
		}else {
			url=UrlContainer.getStoreClassSalesDetail();
		}
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		map.put("class_id", classId);
		map.put("page", ""+currentPage);
		map.put("pagesize", ""+pageSize);
		map.put("sortType", ""+sortType);
		postResquest(url, map, callBack, reqTag);
	}
	
	/**
	 * 商城端删除商铺
	 * @param storeId
	 * @param otherStoreId
	 * @param callBack
	 * @param reqTag
	 */
	public static void unbindStoreMarket(String storeId,String otherStoreId,BaseMetaCallBack<UnbindStoreMarketBean> callBack,Object reqTag){
		// reqTag is an Object here and is handed to postResquest as it is.
		String url=UrlContainer.unbindStoreMarket();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		map.put("otherStoreid", otherStoreId);
		postResquest(url, map, callBack, reqTag);
	}
	
	/**
	 * 商铺端删除商圈
	 * @param storeId
	 * @param otherStoreid
	 * @param callBack
	 */
	public static void delStoreMarkets(String storeId, String otherStoreid,BaseMetaCallBack<BaseMetaResponse> callBack){
		String url=UrlContainer.delStoreMarkets();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		// The key is the plural otherStoreids, but the single String argument is sent unchanged
		// under it.
		map.put("otherStoreids", otherStoreid);
		postResquest(url, map, callBack, "delStoreMarkets");
	}
	
	/**
	 * 商圈用户设置商铺所属楼层
	 * @param storeId
	 * @param otherStoreid
	 * @param floorid
	 * @param callBack
	 */
	public static void setStoreMarketFloor(String storeId,String otherStoreid,int floorid,BaseMetaCallBack<BaseMetaResponse> callBack){
		String url=UrlContainer.setStoreMarketFloor();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		map.put("otherStoreid", otherStoreid);
		// floorid is an int here but a String in updateStoreMarketFloor and
		// deleteStoreMarketFloor. Both forms end up as the same decimal text.
		map.put("floorid", ""+floorid);
		postResquest(url, map, callBack, "setStoreMarketFloor");
	}
	
	/**
	 * 获取所有楼层
	 * @param storeId
	 * @param callBack
	 */
	public static void getStoreMarketFloors(String storeId,BaseMetaCallBack<FloorListBean> callBack){
		String url=UrlContainer.getStoreMarketFloors();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		postResquest(url, map, callBack, "getStoreMarketFloors");
	}
	
	/**
	 * 商圈用户添加楼层
	 * @param storeId
	 * @param name
	 * @param callBack
	 */
	public static void addStoreMarketFloor(String storeId,String name,BaseMetaCallBack<BaseMetaResponse> callBack){
		String url=UrlContainer.addStoreMarketFloor();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		map.put("name", name);
		postResquest(url, map, callBack, "addStoreMarketFloor");
	}
	
	
	/**
	 * 商圈用户修改楼层
	 * @param storeId
	 * @param floorid
	 * @param name
	 * @param callBack
	 */
	public static void updateStoreMarketFloor(String storeId,String floorid,String name,BaseMetaCallBack<BaseMetaResponse> callBack){
		String url=UrlContainer.updateStoreMarketFloor();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		// floorid is passed through as text without parsing, so a non-numeric value still produces
		// a request.
		map.put("floorid", floorid);
		map.put("name", name);
		postResquest(url, map, callBack, "updateStoreMarketFloor");
	}
	
	
	/**
	 * 商圈用户删除楼层
	 * @param storeId
	 * @param floorid
	 * @param callBack
	 */
	public static void deleteStoreMarketFloor(String storeId,String floorid,BaseMetaCallBack<BaseMetaResponse> callBack){
		String url=UrlContainer.deleteStoreMarketFloor();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		map.put("floorid", floorid);
		postResquest(url, map, callBack, "deleteStoreMarketFloor");
	}
	
	
	/**
	 * 商圈用户修改商圈名称
	 * @param storeId
	 * @param marketName
	 * @param callBack
	 */
	public static void updateMarketName(String storeId,String marketName,BaseMetaCallBack<BaseMetaResponse> callBack){
		String url=UrlContainer.updateMarketName();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		map.put("marketName", marketName);
		postResquest(url, map, callBack, "updateMarketName");
	}
	
	/**
	 * 商圈用户修改商圈图片
	 * @param storeId
	 * @param marketLogo
	 * @param callBack
	 */
	public static void updateMarketLogo(String storeId,String marketLogo,BaseMetaCallBack<BaseMetaResponse> callBack){
		String url=UrlContainer.updateMarketLogo();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		// marketLogo is sent as a plain string parameter; no file data is attached by this method.
		map.put("marketLogo", marketLogo);
		postResquest(url, map, callBack, "updateMarketLogo");
	}
	
	/**
	 * 商圈用户修改商圈信息
	 * @param storeId
	 * @param marketInfo
	 * @param callBack
	 */
	public static void updateMarketInformation(String storeId,String marketInfo,BaseMetaCallBack<BaseMetaResponse> callBack){
		String url=UrlContainer.updateMarketInformation();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		// The argument marketInfo is sent under the longer key marketInformation.
		map.put("marketInformation", marketInfo);
		postResquest(url, map, callBack, "updateMarketInformation");
	}
	
	/**
	 * 获取商圈信息
	 * @param storeId
	 * @param callBack
	 * @param tag
	 */
	public static void getStoreMarketIndex(String storeId,BaseMetaCallBack<StoreMarketIndexBean> callBack,String tag){
		String url=UrlContainer.getStoreMarketIndex();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		// The tag comes from the caller, so two index requests can be given distinct tags.
		postResquest(url, map, callBack, tag);
	}
	
	
	
	/**
	 * 商圈用户搜索商铺
	 * @param storeId
	 * @param floorid
	 * @param s_catid
	 * @param name
	 * @param page
	 * @param pageSize
	 * @param reqTag
	 * @param callBack
	 */
	public static void searchStoreMarket(String storeId,String floorid,String s_catid,String name,int page,int pageSize,
			String reqTag,BaseMetaCallBack<StoreMarketsBean> callBack){
		String url=UrlContainer.searchStoreMarket();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		// floorid, s_catid and name are all passed through as given. An empty filter value is
		// still sent rather than left out by this method.
		map.put("floorid", floorid);
		map.put("s_catid", s_catid);
		map.put("name", name);
		map.put("page", ""+page);
		map.put("pageSize", ""+pageSize);
		postResquest(url, map, callBack, reqTag);
	}
	
	/**
	 * 获取所有一级分类
	 * @param storeId
	 * @param callBack
	 */
	public static void getFirstLevelStoreCats(String storeId,BaseMetaCallBack<FirstLevelStoreCatsBean> callBack){
		String url=UrlContainer.getFirstLevelStoreCats();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		postResquest(url, map, callBack, "getFirstLevelStoreCats");
	}
	
	
	/**
	 * 申请挂商圈
	 * @param userId
	 * @param otherStoreId
	 * @param settleType
	 * @param settleDay
	 * @param settlePoints
	 * @param callBack
	 * @return
	 */
	public static int sendStoreMarket(String userId,String otherStoreId,int settleType,String settleDay,String settlePoints,BaseMetaCallBack<BaseMetaResponse> callBack){
		// An empty userId returns the literal 102 before anything is built. No request is sent,
		// and the callback is never passed on, so it will not fire. Callers must check the return
		// value in that case. otherStoreId is not checked.
		if(StringUtil.isEmpty(userId)){
			return 102;
		}
		// settleType is normalised to 0 or 1: any non-zero value, for example 2 or -1, becomes 1.
		if(settleType!=0){
			settleType=1;
		}
		String url = UrlContainer.sendStoreMarket();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", userId);
		map.put("otherStoreid", otherStoreId);
		// settleDay and settlePoints are added only when settleType is 1. With 0, the request
		// carries just the two store ids and settleType "0".
		if(settleType==1){
			map.put("settleDay", settleDay);
		}
		if(settleType==1){
			map.put("settlePoints", settlePoints);
		}
		map.put("settleType", ""+settleType);
		// The tag is the fixed string respStoreMarket, not the method name.
		postResquest(url, map, callBack, "respStoreMarket");
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	/**
	 * 查询挂商圈当天贡献量
	 * @param userId
	 * @param tag
	 * @param callBack
	 * @return
	 */
	public static int todayInfo(String userId,String tag,BaseMetaCallBack<MarketTodayInfoResponse> callBack){
		// Only userId is checked, and it is sent under storeid. An empty value returns 102 without
		// sending.
		if(StringUtil.isEmpty(userId)){
			return 102;
		}
		String url = UrlContainer.getMaketTodayInfo();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", userId);
		postResquest(url, map, callBack, tag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	/**
	 * 排序
	 * @param floorId
	 * @param nextFloor
	 * @param userId
	 * @param tag
	 * @param callBack
	 * @return
	 */
	public static int sortStoreMarketFloor(String floorId,String nextFloor,String userId,String tag,BaseMetaCallBack<BaseMetaResponse> callBack){
		// Only userId is checked. floorId and nextFloor go out unchecked as floorid and
		// nextfloorid, so empty floor ids still send a request.
		if(StringUtil.isEmpty(userId)){
			return 102;
		}
		String url=UrlContainer.sortStoreMarketFloor();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", userId);
		map.put("floorid", floorId);
		map.put("nextfloorid", nextFloor);
		postResquest(url, map, callBack, tag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	/**
	 * 申请结算
	 * @param tag 0，结算方式  1，结算日期
	 * @param userId
	 * @param shopId
	 * @param settleDay
	 * @param settlePoint
	 * @param reqTag
	 * @param callBack
	 * @return
	 */
	public static int sendUpdateSettle(int tag,String userId,String shopId,String settleDay,String settlePoint,String reqTag,BaseMetaCallBack<BaseMetaResponse> callBack){
		// Both ids must be non-empty. If either is empty, the method returns 102 and sends
		// nothing.
		if(StringUtil.isEmpty(userId)||StringUtil.isEmpty(shopId)){
			return 102;
		}
		String url=UrlContainer.sendUpdateSettle();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", userId);
		map.put("otherStoreid", shopId);
		// updateType carries tag unchanged, but the branch below treats only 1 specially. Tag 1
		// sends settleDay, and every other value sends settlePoints instead. So tag 2 would send
		// updateType "2" together with settlePoints.
		map.put("updateType", ""+tag);
		if(tag ==1){
			map.put("settleDay",settleDay);
		}else{
			map.put("settlePoints", settlePoint);
		}
		postResquest(url, map, callBack, reqTag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	/**
	 * 获取下次结算信息
	 * @param userId
	 * @param shopId
	 * @param callBack
	 * @param reqTag
	 * @return
	 */
	public static int getNextSettle(String userId,String shopId,BaseMetaCallBack<NextSettleResponse> callBack,Object reqTag){
		// Returns 102 if either id is empty. The keys here are otherStoreid and ownStoreid, not
		// storeid.
		if(StringUtil.isEmpty(shopId)||StringUtil.isEmpty(userId)){
			return 102;
		}
		String url = UrlContainer.getNextSettle();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("otherStoreid", shopId);
		map.put("ownStoreid", userId);
		postResquest(url, map, callBack, reqTag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	/**
	 * 获取浅商圈账户列表
	 * @param userId
	 * @param year
	 * @param reqTag
	 * @param callBack
	 * @return
	 */
	public static int getShopMallAccountingList(String userId,String year,String reqTag,BaseMetaCallBack<ShopMallAccounResponse> callBack){
		if(StringUtil.isEmpty(userId)){
			// Unlike the literal 102 used above, this check returns the named
			// APP_CODE_USERID_EMPTY constant.
			return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;  
		}
		String url=UrlContainer.getShopMallAccountingList();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		// userId is sent as mallid, and year is passed through as a string without validation.
		map.put("mallid", userId);
		map.put("year", year);
		postResquest(url, map, callBack, reqTag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	/**
	 * 获取商户订单列表
	 * @param shopId
	 * @param userId
	 * @param keyWord
	 * @param pageNum
	 * @param pageSize 每页的列表数
	 * @param reqTag
	 * @param callBack
	 * @return
	 */
	public static int searchMarketOrderList(String shopId,String userId,String keyWord,int pageNum,int pageSize,String reqTag,BaseMetaCallBack<OrdersBeanJavaResponse> callBack){
		// No parameter is checked, so this always sends a request and always returns
		// APP_CODE_VERIFY_SUCCESS. shopId goes out as mallid and userId as userid, with paging
		// under pageNum and pageSize.
		String url=UrlContainer.searchMarketOrderList();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("mallid", shopId);
		map.put("keyWord", keyWord);
		map.put("userid", userId);
		map.put("pageNum", pageNum+"");
		map.put("pageSize", pageSize+"");
		postResquest(url, map, callBack, reqTag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	/**
	 * 商圈、商铺查看订单详情
	 * @param orderid
	 * @param shopId
	 * @param reqTag
	 * @param callBack
	 * @return
	 */
	public static int getMarketOrderDetail(String orderid,String shopId,String reqTag,BaseMetaCallBack<MarketOrderDetailResponse> callBack){
		
		// Also unchecked and always successful. shopId is sent under the key userid, and orderid
		// is sent as given.
		String url=UrlContainer.getMarketOrderDetail();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("userid", shopId);
		map.put("orderid", orderid);
		postResquest(url, map, callBack, reqTag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	/**
	 * 商圈账户查询
	 * @param year
	 * @param month
	 * @param page 从1开始
	 * @param size 每页的数量
	 * @param callBack
	 * @param reqTag
	 * @return
	 */
	public static int getMallMonthAccounting(String userId,int year,int month,int size,int page,BaseMetaCallBack<MallAndStoreMonthAccountResponse> callBack,Object reqTag){
		// In the signature, size comes before page, even though each is sent under its own key. A
		// call passing 20 then 1 asks for page 1 with 20 rows per page; swapping them silently
		// asks for page 20. An empty userId returns PARAM_ERROR_CODE_06000017 without sending.
		if(StringUtil.isEmpty(userId)){
			return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000017;
		}
		String url = UrlContainer.getMallMonthAccountList();
		HashMap<String, String> params=new HashMapNotNull<String, String>();
		params.put("mallid", userId);
		params.put("year", String.valueOf(year));
		// year and month are converted with String.valueOf and are not range-checked, so a month
		// of 13 would be sent as "13".
		params.put("month", String.valueOf(month));
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		postResquest(url, params, callBack, reqTag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	/**
	 * 商圈查询未出账账户
	 * @param year
	 * @param month
	 * @param callBack
	 * @param reqTag
	 * @return
	 */
	public static int getMallMonthUnissuedAccounting(String userid,int year,int month,BaseMetaCallBack<MallMonthUnissuedAccountResponse> callBack,String reqTag){
		if(StringUtil.isEmpty(userid)){
			return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000017;
		}
		// Uses the same empty-id code as getMallMonthAccounting but has no paging, only month and
		// year.
		String url = UrlContainer.getMallMonthUnissuedAccountList();
		HashMap<String, String> params=new HashMapNotNull<String, String>();
		params.put("mallid", userid);
		params.put("month", String.valueOf(month));
		params.put("year", String.valueOf(year));
		postResquest(url, params, callBack, reqTag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	/**
	 * 获取商铺与商圈的结算年份列表
	 * @param userid
	 * @param shopid
	 * @param year
	 * @param callBack
	 * @param reqTag
	 * @return
	 */
	public static int getStoreAllAccountList(String userid,String shopid,String year,BaseMetaCallBack<ShopMallAccounResponse> callBack,String reqTag){
		// The checks run in order, so when both ids are empty the caller gets
		// PARAM_ERROR_CODE_06000017, not APP_CODE_STOREID_EMPTY.
		if(StringUtil.isEmpty(userid)){
			return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000017;
		}
		if(StringUtil.isEmpty(shopid)){
			return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
		}
		String url = UrlContainer.getStoreAllAccountList();
		HashMap<String, String> params=new HashMapNotNull<String, String>();
		params.put("ownStoreid", userid);
		// String.valueOf on a String returns its text unchanged, and shopid is already known to be
		// non-empty at this point.
		params.put("shopid", String.valueOf(shopid));
		params.put("year", year);
		postResquest(url, params, callBack, reqTag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	/**
	 * 获取商铺、商圈月账单对账状态，包括已出账、未出账、未产生账目
	 * @param markType
	 * @param userid
	 * @param shopid
	 * @param year
	 * @param month
	 * @param callBack
	 * @param reqTag
	 * @return
	 */
	public static int getStoreMonthAccountList(int markType,String userid,String shopid,int year,int month,BaseMetaCallBack<MallAndStoreMonthAccountResponse> callBack,Object reqTag){
		if(StringUtil.isEmpty(userid)){
			return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000017;
		}
		if(StringUtil.isEmpty(shopid)){
			return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
		}
		String url = UrlContainer.getStoreMonthAccountList();
		HashMap<String, String> params=new HashMapNotNull<String, String>();
		// markType is sent as decimal text, together with ownStoreid and shopid. The same two
		// empty-id checks above apply, in the same order.
		params.put("markType", String.valueOf(markType));
		params.put("ownStoreid", userid);
		params.put("shopid", String.valueOf(shopid));
		params.put("month", String.valueOf(month));
		params.put("year", String.valueOf(year));
		postResquest(url, params, callBack, reqTag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	/**
	 * 生成当月未出账账单
	 * @param storeId
	 * @param callBack
	 * @return
	 */
	public static int generateAccount(String storeId,BaseMetaCallBack<GenerateAccountResponse> callBack,String reqTag){
		// Only storeid is sent. An empty value returns APP_CODE_STOREID_EMPTY, and no request is
		// made.
		if(StringUtil.isEmpty(storeId)){
			return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;  //没有登录
		}
		String url=UrlContainer.generateAccount();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		postResquest(url, map, callBack, reqTag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	
	/**
	 * 结算
	 * @param storeId
	 * @param accountingId
	 * @param callBack
	 * @param reqTag
	 * @return
	 */
	public static int settlementAccount(String storeId,String accountingId,String password,String verifyCode,BaseMetaCallBack<BaseMetaResponse> callBack,String reqTag){
		if(StringUtil.isEmpty(storeId)){
			return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;  //没有登录
		}
		// Only storeId is checked. accountingId, password and verifyCode are put into the map as
		// given and sent with the POST.
		String url=UrlContainer.accountSettlement();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		map.put("accountingId", accountingId);
		map.put("password", password);
		map.put("verifyCode", verifyCode);
		postResquest(url, map, callBack, reqTag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	/**
	 * 获取账单订单列表
	 * @param storeId
	 * @param accountingId
	 * @param page
	 * @param pageSize
	 * @param callBack
	 * @param reqTag
	 * @return
	 */
	public static int getAccountOrderList(String storeId,String accountingId,int page,int pageSize,BaseMetaCallBack<AccountOrderListResponse> callBack,String reqTag){
		if(StringUtil.isEmpty(storeId)){
			return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;  //没有登录
		}
		String url=UrlContainer.getAccountOrderList();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		map.put("accountingId", accountingId);
		// Paging is sent under page and size here, not page and pageSize.
		map.put("page", String.valueOf(page));
		map.put("size", String.valueOf(pageSize));
		postResquest(url, map, callBack, reqTag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	/**
	 * 
	 * 获取商铺与商圈账户详情
	 */
	public static int getMallAccountDetail(String storeId,String accountingId,int markType,BaseMetaCallBack<MallAccountDetailResponse> callBack,String reqTag){
		if(StringUtil.isEmpty(storeId)){
			return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;  //没有登录
		}
		String url=UrlContainer.getMallAccountDetail();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", storeId);
		// markType is sent as decimal text alongside the accounting id. Only storeId is checked.
		map.put("markType", String.valueOf(markType));
		map.put("accountingId", accountingId);
		postResquest(url, map, callBack, reqTag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	
	//商圈用户删除商铺
	public static int delStoreMarket(String userid,String shopId,String reqTag,BaseMetaCallBack<BaseMetaResponse> callBack){
		// Performs no check and always returns success. It sends the single-id key otherStoreid,
		// unlike delStoreMarkets, which calls UrlContainer.delStoreMarkets() and uses
		// otherStoreids.
		String url=UrlContainer.delStoreMarket();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("storeid", userid);
		map.put("otherStoreid", shopId);
		postResquest(url, map, callBack, reqTag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	
	//邀请方撤销挂商圈申请
	public static int unsettle(String userid,String shopid,String reqTag,BaseMetaCallBack<UnsettleResponse> callBack){
		// Unchecked and always successful. userid is sent as ownStoreid and shopid as
		// otherStoreid.
		String url=UrlContainer.unsettle();
		HashMap<String, String> map=new HashMapNotNull<String, String>();
		map.put("ownStoreid", userid);
		map.put("otherStoreid", shopid);
		postResquest(url, map, callBack, reqTag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	//获取验证码
	public static int getVerifyCode(String telephone,BaseMetaCallBack<BaseMetaResponse> callBack,String reqTag){
		if(StringUtil.isEmpty(telephone)){
			return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000001;
		}
		
		// This is the only call here that uses GET. An empty telephone
		// returns 6000001 without sending.
		String url = UrlContainer.getVerifyCodeUrl();
		HashMap<String, String> params=new HashMapNotNull<String, String>();
		// The telephone value is sent exactly as given; there is no format check beyond the
		// emptiness test above.
		params.put("telephone", telephone);
		getResquest(url, params, callBack, reqTag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	
	/**
	 * Does no validation and always returns APP_CODE_VERIFY_SUCCESS. It builds the request itself
	 * instead of calling postResquest, so nothing that helper would add is applied here. The map
	 * is signed by generateKey and posted with the caller's tag.
	 */
	public static int mallIndex(String userid,String storeId,String reqTag,BaseMetaCallBack<MallIndexResponse> callBack){
		String url =UrlContainer.mallIndex();
		HashMap<String, String> map = new HashMapNotNull<String, String>();
		map.put("userid", userid);
		map.put("storeid", storeId);
		// ver is the app's version code as decimal text, read from the application context. dvt is
		// always the fixed value "2".
		map.put("ver", AppUtil.getVersionCode(OldBaseApplication.getInstance().getApplicationContext())+"");
		map.put("dvt", "2");
		// generateKey must run after every other put, because the signature covers only the values
		// present when it runs. A parameter added afterwards would be sent but would not be part
		// of the signed input.
		generateKey(map);
		// Built directly on OkHttpUtils. The whole map, including the added key entry, becomes the
		// POST parameters, reqTag is attached with tag(), and the response is delivered to
		// callBack.
		OkHttpUtils.post().url(url).params(map).tag(reqTag).build().execute(callBack);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	
	/**
	 * 请求接口的时候，生成包含key的键值对
	 * @param mapTemp
	 */
	private static void generateKey(Map mapTemp){

		// Signs the map in place. The values are joined in ascending key order with no separators,
		// a fixed suffix string is appended, and the MD5 of the result is stored under key. For
		// mallIndex's map the sorted keys are dvt, storeid, userid, ver. So userid u1, storeid s9
		// and version code 30 give 2s9u130, followed by the suffix.
		StringBuffer addvalue2 = new StringBuffer();

		Object[] keys = mapTemp.keySet().toArray();
		// Arrays.sort on an Object[] uses natural ordering, so every key must be mutually
		// Comparable; all keys are Strings here. Strings compare by character code, so an
		// upper-case key would sort before any lower-case one.
		Arrays.sort(keys);
		for (int j = 0; j < keys.length; j++) {
			// Only the values are concatenated, never the keys. A null value would be appended as
			// the four characters null by StringBuffer.
			addvalue2.append(mapTemp.get(keys[j]));
		}
		StringBuffer addvalue3 = addvalue2.append("YOUR_SIGN_SALT");
		// key is added after the loop, so it is not part of its own input. Calling generateKey
		// again on the same map would include the previous key value in the new input.
		mapTemp.put("key", Md5Util.getInstance().getMD5String(addvalue3.toString()));
	}
	
	

}
