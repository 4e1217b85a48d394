/*
 * Builds and sends the courier-side and order-review requests of the same-city express feature.
 * Most public methods first check the required ids. When one is empty they return a
 * ParamVerifyCodeContainer error code and make no network call. Otherwise they fill a form map
 * with snake_case keys and hand it, with the caller's callback and cache tag, to phpPostResquest
 * or postResquest from BaseApiImp. A return of APP_CODE_VERIFY_SUCCESS only means the request was
 * handed off; the server's answer reaches the caller through the callback. orderReview alone
 * builds its own request, signing selected fields through generateKey before adding the rest.
 */
package com.alrevex.api.cityexpress;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.cityexpress.AddDeliverUserApplyResponse;
import com.alrevex.bean.cityexpress.CityExpressResponse;
import com.alrevex.bean.cityexpress.DeliverDistributionInfoResponse;
import com.alrevex.bean.cityexpress.DeliverOrderAddrResponse;
import com.alrevex.bean.cityexpress.DeliverOrderHistoryResponse;
import com.alrevex.bean.cityexpress.DeliverUserApplyInfoResponse;
import com.alrevex.bean.cityexpress.DeliverUserEvalInfoResponse;
import com.alrevex.bean.cityexpress.DeliverUserIndexResponse;
import com.alrevex.bean.cityexpress.ExpressListPersonResponse;
import com.alrevex.bean.cityexpress.RequestStoreInfoResponse;
import com.alrevex.bean.cityexpress.StoreContactResponse;
import com.alrevex.bean.cityexpress.TrackingLogisticsResponse;
import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.AppUtil;
import com.alrevex.utils.Md5Util;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CityExpressCourierApi extends BaseApiImp {

	/**
	 * 获取同城快递商家列表
	 */
	public static int getDeliverStoreList(final String userId,String lng,String lat,String provinceId,String cityId,String areaId,int page, int pageSize, final String cacheSign,
                                          final BaseMetaCallBack<CityExpressResponse> callback) {
		// userId is the only field validated here; lng, lat and the region ids are not checked
		// before they are put into the map.
		if (StringUtil.isEmpty(userId)) {
			return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
		}
		String url = UrlContainer.getDeliverStoreList();
		HashMap<String, String> params = new HashMapNotNull<String, String>();

		params.put("user_id", userId);
		params.put("lng", lng);
		params.put("lat", lat);
		params.put("province_id", provinceId);
		params.put("city_id", cityId);
		params.put("area_id", areaId);
		// Integers become strings by concatenation, so page 2 with pageSize 20 sends page=2 and
		// page_size=20.
		params.put("page", page + "");
		params.put("page_size", pageSize + "");

		// Routed through phpPostResquest, like the apply and store-list endpoints above; from
		// deliverUserIndex onward the class uses postResquest, except for requestStoreInfo.
		phpPostResquest(url, params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 骑手自由工作者申请提交
	 */
	public static int addDeliverUserApply(final String userId,String realName,String idcard,final String mobile,String provinceId,String cityId,String areaId,
			String upperBodyImg,String handleIdcardImg,String idcardFrontImg,String idcardBackImg,String avatar,final String cacheSign,
			final BaseMetaCallBack<AddDeliverUserApplyResponse> callback){
		// Only userId is required; the identity, region and image fields are not checked here.
		if (StringUtil.isEmpty(userId)) {
			return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
		}
		String url = UrlContainer.addDeliverUserApply();
		HashMap<String, String> params = new HashMapNotNull<String, String>();

		params.put("user_id", userId);
		params.put("real_name", realName);
		params.put("idcard", idcard);
		// mobile belongs to the apply request; editDeliverUserApply builds the same map without
		// this entry.
		params.put("mobile", mobile);
		params.put("province_id", provinceId);
		params.put("city_id", cityId);
		params.put("area_id", areaId);
		params.put("upper_body_img", upperBodyImg);
		params.put("handle_idcard_img", handleIdcardImg);
		params.put("idcard_front_img", idcardFrontImg);
		params.put("idcard_back_img", idcardBackImg);		
		params.put("avatar", avatar);

		phpPostResquest(url, params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 骑手自由工作者申请修改，手机号不提交
	 */
	public static int editDeliverUserApply(final String userId,String realName,String idcard,String mobile,String provinceId,String cityId,String areaId,
			String upperBodyImg,String handleIdcardImg,String idcardFrontImg,String idcardBackImg,String avatar,final String cacheSign,
			final BaseMetaCallBack<AddDeliverUserApplyResponse> callback){
		if (StringUtil.isEmpty(userId)) {
			return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
		}
		String url = UrlContainer.editDeliverUserApply();
		HashMap<String, String> params = new HashMapNotNull<String, String>();

		params.put("user_id", userId);
		params.put("real_name", realName);
		params.put("idcard", idcard);
		params.put("province_id", provinceId);
		params.put("city_id", cityId);
		params.put("area_id", areaId);
		params.put("upper_body_img", upperBodyImg);
		params.put("handle_idcard_img", handleIdcardImg);
		params.put("idcard_front_img", idcardFrontImg);
		params.put("idcard_back_img", idcardBackImg);		
		params.put("avatar", avatar);

		phpPostResquest(url, params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 骑手申请进度查询
	 */
	public static int deliverUserApplyInfo(final String userId,final String cacheSign,final BaseMetaCallBack<DeliverUserApplyInfoResponse> callback){
		// Sends only user_id; the progress details come back as DeliverUserApplyInfoResponse
		// through the callback.
		if (StringUtil.isEmpty(userId)) {
			return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
		}
		String url = UrlContainer.deliverUserApplyInfo();
		HashMap<String, String> params = new HashMapNotNull<String, String>();

		params.put("user_id", userId);

		phpPostResquest(url, params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 获取个人配送订单列表
	 */
	public static int getPersonDeliverOrderList(final String userId, String storeId, int page, int pageSize, final String cacheSign,
                                         final BaseMetaCallBack<ExpressListPersonResponse> callback) {
		// Both ids are required and are checked in this order, so when both are empty the caller
		// gets APP_CODE_USERID_EMPTY, not the store code.
		if (StringUtil.isEmpty(userId)) {
			return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
		}
		
		if (StringUtil.isEmpty(storeId)) {
			return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
		}
		
		HashMap<String, String> params = new HashMapNotNull<String, String>();

		params.put("user_id", userId);
		params.put("store_id", storeId);
		params.put("page", page + "");
		params.put("page_size", pageSize + "");
		phpPostResquest(UrlContainer.getPersonDeliverOrderList(), params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 骑手APP首页加载
	 *
	 * @param userId
	 * @param lat
	 * @param lng
	 * @param page
	 * @param pageSize
	 * @param cacheSign
	 * @param callback
	 */
	public static int deliverUserIndex(final String userId, double lat, double lng,
                                int page, int pageSize, final String cacheSign,
                                final BaseMetaCallBack<DeliverUserIndexResponse> callback) {
		if (StringUtil.isEmpty(userId)) {
			return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
		}
		
		HashMap<String, String> params = new HashMapNotNull<String, String>();
		params.put("user_id", userId);
		// The doubles are formatted by concatenation, which uses Double.toString. Ordinary
		// coordinates such as 31.23 stay plain, but a non-zero value below 0.001 in magnitude,
		// such as 0.0001, becomes 1.0E-4.
		params.put("lat", lat+"");
		params.put("lng", lng+"");
		params.put("page", page + "");
		params.put("page_size", pageSize + "");
		// Unlike the methods above, this one goes through postResquest.
		postResquest(UrlContainer.deliverUserIndex(), params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 获取商家信息
	 */
	public static int requestStoreInfo(String storeId,  final String cacheSign, final BaseMetaCallBack<RequestStoreInfoResponse> callback) {
		// No validation here: a null or empty storeId is still put and the method returns
		// APP_CODE_VERIFY_SUCCESS. The key is storeid without an underscore, unlike the store_id
		// used by getPersonDeliverOrderList and trackingLogistics.
		HashMap<String, String> params = new HashMapNotNull<String, String>();
		params.put("storeid", storeId);
		phpPostResquest(UrlContainer.getStoreInfoUrl(), params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	/**
	 * 骑手抢单
	 *
	 * @param userId
	 * @param orderNo
	 * @param cacheSign
	 * @param callback
	 */
	public static int grabDeliverOrder(final String userId, String orderNo, final String cacheSign,
                                final BaseMetaCallBack<BaseMetaResponse> callback) {
		if (StringUtil.isEmpty(userId)) {
			return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
		}
		
		HashMap<String, String> params = new HashMapNotNull<String, String>();
		params.put("user_id", userId);
		// orderNo is not checked; only the courier id guards this request.
		params.put("order_no", orderNo);

		postResquest(UrlContainer.grabDeliverOrder(), params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 骑手设置订单状态
	 *
	 * @param userId
	 * @param orderNo
	 * @param status
	 * @param cacheSign
	 * @param callback
	 */
	public static int setDeliverOrderStatus(final String userId, final String orderNo, final String status,
                                     final String cacheSign,
                                     final BaseMetaCallBack<BaseMetaResponse> callback) {
		if (StringUtil.isEmpty(userId)) {
			return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
		}
		HashMap<String, String> params = new HashMapNotNull<String, String>();
		params.put("user_id", userId);
		params.put("order_no", orderNo);
		// status is forwarded as the caller's string; this class neither defines nor checks its
		// allowed values.
		params.put("status", status);

		postResquest(UrlContainer.setDeliverOrderStatus(), params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 骑手上线和下线
	 *
	 * @param userId
	 * @param stateId
	 * @param cacheSign
	 * @param callback
	 */
	public static int setDeliverUserState(final String userId, final String stateId,
                                   final String cacheSign,
                                   final BaseMetaCallBack<BaseMetaResponse> callback) {
		if (StringUtil.isEmpty(userId)) {
			return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
		}

		HashMap<String, String> params = new HashMapNotNull<String, String>();
		params.put("user_id", userId);
		// stateId is forwarded unchanged; the caller chooses which value means online or offline.
		params.put("state_id", stateId);


		postResquest(UrlContainer.setDeliverUserState(), params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}



	/**
	 * 获取配送订单地址列表
	 *
	 * @param userId
	 */
	public static int getDeliverOrderAddrList(final String userId, final String cacheSign,
                                       final BaseMetaCallBack<DeliverOrderAddrResponse> callback) {
		if (StringUtil.isEmpty(userId)) {
			return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
		}

		HashMap<String, String> params = new HashMapNotNull<String, String>();
		// Only user_id is sent; the address list arrives as DeliverOrderAddrResponse.
		params.put("user_id", userId);
		



		postResquest(UrlContainer.setDeliverOrderAddrList(), params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 设置配送员听单语音播报
	 *
	 * @param userId
	 * @param isVoice
	 * @param cacheSign
	 * @param callback
	 */
	public static int setDeliverUserVoice(final String userId, String isVoice, final String cacheSign,
                                   final BaseMetaCallBack<BaseMetaResponse> callback) {
		if (StringUtil.isEmpty(userId)) {
			return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
		}

		HashMap<String, String> params = new HashMapNotNull<String, String>();
		params.put("user_id", userId);
		// The flag is forwarded as the caller's string. setDeliverUserSmsMessage and
		// setDeliverUserPhone follow the same shape with is_sms and is_phone.
		params.put("is_voice", isVoice);


		postResquest(UrlContainer.setDeliverUserVoice(), params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 设置配送员听单短信提醒
	 * 
	 * @param userId
	 * @param isSms
	 * @param cacheSign
	 * @param callback
	 */
	public static int setDeliverUserSmsMessage(final String userId,final String isSms, final String cacheSign,
                                        final BaseMetaCallBack<BaseMetaResponse> callback) {
		if (StringUtil.isEmpty(userId)) {
			return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
		}
		
		HashMap<String, String> params = new HashMapNotNull<String, String>();
		params.put("user_id", userId);
		params.put("is_sms", isSms);
		
		postResquest(UrlContainer.setDeliverUserSmsMessage(), params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 设置配送员听单电话提醒
	 * 
	 * @param userId
	 * @param isPhone
	 * @param cacheSign
	 * @param callback
	 */
	public static int setDeliverUserPhone(final String userId,final String isPhone, final String cacheSign,
                                   final BaseMetaCallBack<BaseMetaResponse> callback) {
		if (StringUtil.isEmpty(userId)) {
			return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
		}
		
		HashMap<String, String> params = new HashMapNotNull<String, String>();
		params.put("user_id", userId);
		params.put("is_phone", isPhone);
		
		postResquest(UrlContainer.setDeliverUserPhone(), params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 申请配送员纠纷申请
	 */
	public static int applyDeliverDispute(final String userId, final String applyType, final String orderNo,
                                   final String typeId, final String content, String imgs, final String cacheSign,
                                   final BaseMetaCallBack<BaseMetaResponse> callback) {
		if (StringUtil.isEmpty(userId)) {
			return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
		}
		HashMap<String, String> params = new HashMapNotNull<String, String>();
		params.put("user_id", userId);
		params.put("apply_type", applyType);
		params.put("order_no", orderNo);
		params.put("type_id", typeId);
		params.put("content", content);
		// imgs_str is added only when imgs is non-empty, so a dispute without pictures omits the
		// key entirely instead of sending an empty value.
		if (!StringUtil.isEmpty(imgs)) {
			params.put("imgs_str", imgs);
		}

		postResquest(UrlContainer.applyDeliverDispute(), params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	/**
	 * 货到付款指链接口：纠纷取消指链
	 * 
	 * @param userId
	 * @param orderNo
	 * @param password
	 * @param callback
	 */
	public static int disputePayMentApi(final String userId,final String orderNo,final String password,final BaseMetaCallBack<BaseMetaResponse> callback) {
		if (StringUtil.isEmpty(userId)) {
			return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
		}
		HashMap<String, String> params = new HashMapNotNull<String, String>();
		params.put("user_id", userId);
		params.put("order_no", orderNo);
		params.put("password", password);
		// This method has no cacheSign parameter. The framework attribute id android.R.attr.tag is
		// passed in the tag position, so the request carries that integer as its tag.
		postResquest(UrlContainer.disputePaymentUrl(), params, callback, android.R.attr.tag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 获取配送员历史订单，值为-1的筛选条件不提交
	 */
	public static int getDeliverOrderHistory(final String userId, final int orderType, final int status,
                                             final int year, final int month, final int page, final int pageSize,
                                             final String cacheSign,
                                             final BaseMetaCallBack<DeliverOrderHistoryResponse> callback) {
		if (StringUtil.isEmpty(userId)) {
			return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
		}

		HashMap<String, String> params = new HashMapNotNull<String, String>();
		params.put("user_id", userId);
		// Paging is always sent; only the four filters below are optional.
		params.put("page", page + "");
		params.put("page_size", pageSize + "");
		// -1 means no filter. With orderType 1 and status, year and month all -1, the map holds
		// only user_id, page, page_size and order_type=1. Any other value, including 0, is sent.
		if (orderType!=-1) {			
			params.put("order_type", String.valueOf(orderType));
		}
		if (status!=-1) {			
			params.put("status", String.valueOf(status));
		}
		if (year!=-1) {			
			params.put("year", String.valueOf(year));
		}
		if (month!=-1) {			
			params.put("month", String.valueOf(month));
		}
		postResquest(UrlContainer.getDeliverOrderHistory(), params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 跟踪物流信息
	 */
	public static int trackingLogistics(String storeId, String orderNo,
                                        final String cacheSign,
                                        final BaseMetaCallBack<TrackingLogisticsResponse> callback) {
		// Validates storeId only; orderNo is sent unchecked.
		if (StringUtil.isEmpty(storeId)) {
			return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
		}

		HashMap<String, String> params = new HashMapNotNull<String, String>();
		params.put("store_id", storeId);
		params.put("order_no", orderNo);

		postResquest(UrlContainer.trackingLogistics(), params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 获取配送员评价信息
	 */
	public static int getDeliverUserEvalInfo(String orderNo,
                                             final String cacheSign,
                                             final BaseMetaCallBack<DeliverUserEvalInfoResponse> callback) {
		// No id is checked, so this always sends and returns APP_CODE_VERIFY_SUCCESS.
		HashMap<String, String> params = new HashMapNotNull<String, String>();
		params.put("order_no", orderNo);

		postResquest(UrlContainer.getDeliverUserEvalInfo(), params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 提交配送员评价信息
	 */
	public static int setDeliverUserEval(final String userId, String orderNo, String score, String isAnonymous,
                                         final String cacheSign,
                                         final BaseMetaCallBack<BaseMetaResponse> callback) {
		if (StringUtil.isEmpty(userId)) {
			return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
		}

		HashMap<String, String> params = new HashMapNotNull<String, String>();
		params.put("user_id", userId);
		params.put("order_no", orderNo);
		params.put("score", score);
		// The key is spelled is_anonymou, the same spelling orderReview uses.
		params.put("is_anonymou", isAnonymous);

		postResquest(UrlContainer.setDeliverUserEval(), params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 订单评价接口，goodsArr和storeArr不参与签名
	 */
	public static int orderReview(String userId,String storeId,String goodsArr,String storeArr,String isCityEval, String orderNo,String score, String isAnonymous,
                                  final String cacheSign,
                                  final BaseMetaCallBack<BaseMetaResponse> callback) {
		// userId is checked before storeId, so the first empty one decides the returned code.
		if (StringUtil.isEmpty(userId)) {
			return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
		}
		if (StringUtil.isEmpty(storeId)){
			return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
		}
		

		HashMap<String, String> params = new HashMapNotNull<String, String>();
		// This request uses the keys userid and storeid without underscores, and every value put
		// before generateKey takes part in the signature.
		params.put("userid", userId);
        params.put("storeid", storeId);
        params.put("is_city_eval", isCityEval);
        params.put("order_no", orderNo);
        params.put("score", score);
        params.put("is_anonymou", isAnonymous);

		String url = UrlContainer.orderReview();
		// ver is the app's version code as a decimal string and dvt is the constant 2; both are
		// put before signing, so the key covers them.
		params.put("ver", AppUtil.getVersionCode(OldBaseApplication.getInstance().getApplicationContext()) + "");
		params.put("dvt", "2");
		// Signing happens here, before goodsArr and storeArr are put, which is what keeps those
		// two out of the signature. Moving those puts above this call would change the key the
		// server receives.
		CityExpressCourierApi.generateKey(params);

		params.put("goodsArr", goodsArr);
		params.put("storeArr", storeArr);
		// This bypasses the BaseApiImp helpers and posts directly through OkHttpUtils, tagging the
		// request with cacheSign and delivering the result to callback.
		PostFormBuilder build = OkHttpUtils.post().url(url);
        build.params(params).tag(cacheSign).build().execute(callback);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 按键名排序拼接参数值，加盐后取MD5放入key参数
	 */
	private static void generateKey(Map<String, String> params) {
		// Mutates the caller's map by adding the key entry; orderReview relies on that in-place
		// change.
		StringBuffer buffer = new StringBuffer();
		Object[] keys = params.keySet().toArray();
		// Keys sort in String natural order. For orderReview that gives dvt, is_anonymou,
		// is_city_eval, order_no, score, storeid, userid, ver.
		Arrays.sort(keys);
		for (int i = 0; i < keys.length; i++) {
			// Only values are concatenated, with no separators or key names: a map {b=2, a=1}
			// yields 12 before salting.
			buffer.append(params.get(keys[i]));
		}
		// append mutates buffer and returns it, so saltedBuffer and buffer are the same object,
		// holding the values followed by the fixed salt.
		StringBuffer saltedBuffer = buffer.append("YOUR_SIGN_SALT");
		// The MD5 of that string is stored under key. Because the key list was taken before this
		// put, key never signs itself, but calling generateKey again on the same map would fold
		// the earlier key value in.
		params.put("key", Md5Util.getInstance().getMD5String(saltedBuffer.toString()));
	}

	/**
	 * 获取商家的联系方式
	 */
	public static int getStoreContact(String storeId,
                                      final String cacheSign,
                                      final BaseMetaCallBack<StoreContactResponse> callback) {
		// Only storeId is required for the contact lookup.
		if (StringUtil.isEmpty(storeId)){
			return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
		}
		HashMap<String, String> params = new HashMapNotNull<String, String>();
		params.put("store_id", storeId);

		postResquest(UrlContainer.getStoreContact(), params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 获取订单详情：获取订单信息
	 */
	public static int getDeliverOrderInfo(String orderNo,
                                          final String cacheSign,
                                          final BaseMetaCallBack<DeliverDistributionInfoResponse> callback) {
		// An empty orderNo returns PARAM_ERROR_CODE_09000005 rather than one of the user or store
		// id codes used elsewhere in this class.
		if (StringUtil.isEmpty(orderNo)){
			return ParamVerifyCodeContainer.PARAM_ERROR_CODE_09000005;
		}
        String url = UrlContainer.getDeliverOrderInfo();
        HashMap<String, String> params = new HashMapNotNull<String, String>();
        params.put("order_no", orderNo);

        postResquest(url, params, callback, cacheSign);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
}
