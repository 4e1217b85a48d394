/*
 * Builds request parameters for shopping-cart calls and passes them, with the caller's callback,
 * to helpers inherited from BaseApiImp. These calls cover the cart count, adding, deleting and
 * editing items, the cart list, shipping cost and recommended goods. Most methods check the user
 * id first and, when it is empty, return an error code at once without sending anything; otherwise
 * they send the request and return APP_CODE_VERIFY_SUCCESS. Callers must therefore compare the
 * returned int with APP_CODE_VERIFY_SUCCESS, since after a failed check no request is made for the
 * callback to answer. The recommendation call uses getResquest and the shipping call uses
 * phpPostResquest, while the rest use postResquest.
 */
package com.alrevex.api.order;

import android.text.TextUtils;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.order.CalculateCarShippingBean;
import com.alrevex.bean.shopcart.AddShopCartResponse;
import com.alrevex.bean.shopcart.GetCartListResponse;
import com.alrevex.bean.shopcart.GetShopCartCountResponse;
import com.alrevex.bean.shopcart.RecommendGoodsForYouBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;

public class ShopCartApi extends BaseApiImp {

	/**
	 * 获取购物车商品总数
	 * 
	 * @param userid
	 * @param callBack
	 * @return
	 */
	public static int getShopCartGoodsCount(String userid,
			BaseMetaCallBack<GetShopCartCountResponse> callBack,
			Object tag) {
		// StringUtil.isEmpty decides this check, which returns APP_CODE_USERID_EMPTY. Otherwise
		// the tag is passed on to postResquest with the request.
		if (StringUtil.isEmpty(userid)) {
			return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
		}
		HashMap<String, String> map = new HashMap<>();
		map.put("userid", userid);
		postResquest(UrlContainer.getShopCartGoodsCount(), map, callBack, tag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 添加商品到购物车
	 * 
	 * @param storeid
	 * @param userid
	 * @param com_specivalue_id
	 * @param gid
	 * @param number
	 * @param callBack
	 * @return
	 */
	public static int addShopCart(String storeid, String userid,
			String com_specivalue_id, String gid, String number,String isRebateCode,
			BaseMetaCallBack<AddShopCartResponse> callBack, Object tag) {
		// If any of userid, gid or number is empty, the method returns the bare code 100 rather
		// than a ParamVerifyCodeContainer constant. storeid, com_specivalue_id and the rebate code
		// are put without any check.
		if (StringUtil.isEmpty(userid) || StringUtil.isEmpty(gid) || StringUtil.isEmpty(number)) {
			return 100;
		}
		HashMap<String, String> map = new HashMap<>();
		map.put("userid", userid);
		map.put("storeid", storeid);
		map.put("com_specivalue_id", com_specivalue_id);
		map.put("gid", gid);
		map.put("number", number);
		map.put("rebate_code", isRebateCode);
		postResquest(UrlContainer.addShopCart(), map, callBack, tag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 删除购物车
	 * @param carIds 购物车ID号
	 * @param userid 用户ID
	 * @param callBack
	 * @return
	 */
	public static int deleteCart(String carIds, String userid, BaseMetaCallBack<BaseMetaResponse> callBack) {
		// TextUtils.isEmpty is true for null or a zero-length string, and either case returns
		// PARAM_ERROR_CODE_03000001 before any request. carIds itself is not checked.
		if (TextUtils.isEmpty(userid)) {
			return ParamVerifyCodeContainer.PARAM_ERROR_CODE_03000001;
		}
		HashMap<String, String> map = new HashMap<>();
		map.put("userid", userid);
		map.put("carids", carIds);
		postResquest(UrlContainer.deleteCart(),map,callBack);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 修改购物车
	 * @param carid
	 * @param number
	 * @param userid
	 * @param callBack
	 * @return
	 */
	public static int editCart(String carid,int number,String userid, BaseMetaCallBack<BaseMetaResponse> callBack) {
		if (TextUtils.isEmpty(userid)) {
			return ParamVerifyCodeContainer.PARAM_ERROR_CODE_03000001;
		}
		HashMap<String, String> map = new HashMap<>();
		map.put("userid", userid);
		map.put("carid", carid);
		// The int quantity is sent as text, so 2 becomes "2".
		map.put("number", number+"");
		postResquest(UrlContainer.editCart(),map,callBack);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	/**
	 * 猜你喜欢
	 * @param page 页码
	 * @param cityId 城市ID
	 * @param latitude 纬度
	 * @param longitude 经度
	 * @param callBack
	 * @return
	 */
	public static int getRecommenderSku(int page,String cityId,
			String latitude, String longitude, 
			BaseMetaCallBack<RecommendGoodsForYouBean> callBack){
		HashMap<String, String> map = new HashMap<>();
		map.put("cityId", cityId);
		map.put("latitude", latitude);
		map.put("longitude", longitude);
		// page is sent as given, with a fixed page size of 20 and a storeType of "0". Nothing is
		// checked, so every call returns success.
		map.put("page", String.valueOf(page));
		map.put("pageSize", "20");
		map.put("storeType", "0");
		getResquest(UrlContainer.getRecommenderSku(), map, callBack);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	/**
	 * 拉取购物车列表
	 * userid
	 * @param callBack
	 * @return
	 */
	public static int getCartList(String userid, 
			BaseMetaCallBack<GetCartListResponse> callBack){
		if (TextUtils.isEmpty(userid)) {
			return ParamVerifyCodeContainer.PARAM_ERROR_CODE_03000001;
		}
		HashMap<String, String> map = new HashMap<>();
		map.put("userid", userid);
		postResquest(UrlContainer.getCartList(), map, callBack);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	/**
	 * @Title: calculateCarShipping
	 * @Description: 拉取购物车商品，计算某个商家的运费
	 * @param userid 用户ID 必需
	 * @param storeid 店铺ID
	 * @param sid 收货地址ID
	 * @param carids 商品购物车ID
	 * @param goods_shipping_json 购物车商品信息
	 * @param callback
	 * @return
	 */
	public static int calculateCarShipping(String userid, String storeid,
			String sid, String carids, String goods_shipping_json,
			BaseMetaCallBack<CalculateCarShippingBean> callback) {
		if (TextUtils.isEmpty(userid)) {
			return ParamVerifyCodeContainer.PARAM_ERROR_CODE_03000001;
		}
		
		HashMap<String, String> map = new HashMap<>();
		map.put("userid", userid);
		map.put("storeid", storeid);
		map.put("carids", carids);
		// sid and goods_shipping_json are sent only when StringUtil.isEmpty is false for them,
		// while storeid and carids are always put.
		if (!StringUtil.isEmpty(sid)) {
			map.put("sid", sid);
		}
		if (!StringUtil.isEmpty(goods_shipping_json)) {
			map.put("goods_shipping_json", goods_shipping_json);
		}
		phpPostResquest(UrlContainer.getCalculateCarShipping(), map, callback);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
}
