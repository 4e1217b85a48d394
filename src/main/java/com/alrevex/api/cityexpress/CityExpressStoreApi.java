/*
 * Builds the store-side requests of the same-city express feature and the local checks that
 * precede order submission. checkEditInfo and checkEditSingleInfo make no network call. They test
 * form fields in a fixed order and return the code of the first failure, or
 * APP_CODE_VERIFY_SUCCESS. Where the request methods validate, they check storeId or userId. They
 * then put snake_case form fields into a map and pass it, with the callback and tag, to
 * phpPostResquest or postResquest, returning APP_CODE_VERIFY_SUCCESS once the request is handed
 * off.
 */
package com.alrevex.api.cityexpress;

import android.text.TextUtils;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.cityexpress.CityExpressListResponse;
import com.alrevex.bean.cityexpress.ConformExpressResponse;
import com.alrevex.bean.cityexpress.DeliverOrderDetailBean;
import com.alrevex.bean.cityexpress.DeliveryUserIndexStoreResponse;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.cityexpress.ExpressPayAgentFirstUseResponse;
import com.alrevex.bean.cityexpress.GetOrderPaySignResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.TimeUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CityExpressStoreApi extends BaseApiImp{
	/**
	 * 获取同城快递订单列表
	 */
	public static int getStoreExpressList(String storeId,String keyword,int page, int pageSize, final String cacheSign,
										  final BaseMetaCallBack<CityExpressListResponse> callback){
		if (StringUtil.isEmpty(storeId)) {
			return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
		}
		HashMap<String, String> params = new HashMapNotNull<String, String>();
		String url = UrlContainer.getDeliverOrderList();
		if (!TextUtils.isEmpty(keyword)) {//keyword不为空表示是通过商家搜索查询
			params.put("keyword", keyword);
		} else {//否则就是分页查询
			params.put("page", page + "");
			params.put("page_size", pageSize + ""); 
		}
		// store_id is sent in both branches, alongside either keyword or the paging pair.
		params.put("store_id", storeId);
		phpPostResquest(url, params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	/**
	 * 提交快递订单信息：校验快递列表提交的订单信息
	 */
	public static int checkEditInfo(String storeId,String name,String tel,String startTime,String endTime){
		// Checks run top to bottom and the first failure wins: with name empty and startTime also
		// empty, the result is PARAM_ERROR_CODE_08000003.
		if (TextUtils.isEmpty(storeId)){
			return ParamVerifyCodeContainer.PARAM_ERROR_CODE_08000001;
		}
		if (TextUtils.isEmpty(name)) {
			return ParamVerifyCodeContainer.PARAM_ERROR_CODE_08000003;
		}
		if (TextUtils.isEmpty(startTime)) {
			return ParamVerifyCodeContainer.PARAM_ERROR_CODE_08000004;
		}
		// Each time is tested for emptiness before TimeUtil.compareCurrentTime sees it; a start or
		// end time failing that comparison returns the same code, PARAM_ERROR_CODE_080000013.
		if(!TimeUtil.compareCurrentTime(startTime)){
			return ParamVerifyCodeContainer.PARAM_ERROR_CODE_080000013;
		}
		if (TextUtils.isEmpty(endTime)) {
			return ParamVerifyCodeContainer.PARAM_ERROR_CODE_08000005;
		}
		if(!TimeUtil.compareCurrentTime(endTime)){
			return ParamVerifyCodeContainer.PARAM_ERROR_CODE_080000013;
		}
		// A compareTime result of zero or less for the pair is rejected with
		// PARAM_ERROR_CODE_08000006.
		if (TimeUtil.compareTime(startTime, endTime) <= 0L) {
			return ParamVerifyCodeContainer.PARAM_ERROR_CODE_08000006;
		}
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
		
	/**
     * 校验单笔快递订单信息
     */
    public static int checkEditSingleInfo(String storeId,String name,String tel,String startTime,String endTime,String orderId,String orderName,String orderTel,String orderNum){
        // Repeats checkEditInfo's checks in the same order, then requires the four order fields,
        // so a caller sees time errors before any order-field error.
        if (TextUtils.isEmpty(storeId)){
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_08000001;
        }
        if (TextUtils.isEmpty(name)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_08000003;
        }
        if (TextUtils.isEmpty(startTime)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_08000004;
        }
        if(!TimeUtil.compareCurrentTime(startTime)){
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_080000013;
        }
        if (TextUtils.isEmpty(endTime)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_08000005;
        }
        if(!TimeUtil.compareCurrentTime(endTime)){
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_080000013;
        }
        if (TimeUtil.compareTime(startTime, endTime) <= 0L) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_08000006;
        }
        if (TextUtils.isEmpty(orderId)){
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_08000007;
        }
        if (TextUtils.isEmpty(orderName)){
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_08000008;
        }
        if (TextUtils.isEmpty(orderTel)){
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_08000009;
        }
        if (TextUtils.isEmpty(orderNum)){
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_080000010;
        }
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

	/**
	 * 提交快递订单
	 * @param cacheSign
	 * @param callback
	 * @return
	 */
	public static int addDeliverOrder(String storeId,String orderJson,final String cacheSign,
									  final BaseMetaCallBack<ConformExpressResponse> callback){
		if (StringUtil.isEmpty(storeId)) {
			return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
		}
		String url = UrlContainer.addDeliverOrder();
		// Built with a plain java.util.HashMap rather than HashMapNotNull; HashMap stores null
		// values as given.
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("store_id", storeId);
		// The orders arrive already serialized; orderJson is sent as one form field.
		params.put("orders_json", orderJson);
		phpPostResquest(url, params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 骑手位置信息
	 * 
	 * @param storeId
	 * @param orderNo
	 * @param cacheSign
	 * @param callback
	 */
	public static int lookDeliverierInfo(final String storeId, final String orderNo,
                                          final String cacheSign, 
                                          final BaseMetaCallBack<DeliveryUserIndexStoreResponse> callback) {		
		// storeId fills the store_id field. There is no emptiness check, so this always sends and
		// returns -1.
		String url = UrlContainer.deliverStoreIndex();
		// Like addDeliverOrder, this uses a plain HashMap, which accepts null for either value.
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("store_id", storeId);
		params.put("order_no", orderNo);

		postResquest(url, params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 获取同城快递订单详情
	 * 
	 * @param storeId
	 * @param orderNo
	 * @param cacheSign
	 * @param callback
	 */
	public static int getDeliverOrderDetail(final String storeId, final String orderNo,
                                          final String cacheSign, 
                                          final BaseMetaCallBack<DeliverOrderDetailBean> callback) {
		if (StringUtil.isEmpty(storeId)) {
			return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
		}
		HashMap<String, String> params = new HashMapNotNull<String, String>();
        params.put("store_id", storeId);
        params.put("order_no", orderNo);

		phpPostResquest(UrlContainer.getDeliverOrderDetail(), params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 商家取消订单
	 * 
	 * @param storeId
	 * @param orderNo
	 * @param cacheSign
	 * @param callback
	 */
	public static int setDeliverOrderStatus(final String storeId, final String orderNo,
                                          final String cacheSign, 
                                          final BaseMetaCallBack<EmptyBodyResponse> callback) {
		if (StringUtil.isEmpty(storeId)) {
			return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
		}
		HashMap<String, String> params = new HashMapNotNull<String, String>();
		params.put("store_id", storeId);
		params.put("order_no", orderNo);
		// The status value is always the string 0, and the URL is cancelExpress.
		params.put("status", "0");

		phpPostResquest(UrlContainer.cancelExpress(), params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 获取支付链接和签名
	 * 
	 * @param userId
	 * @param pwId
	 * @param orderNo
	 * @param cacheSign
	 * @param callback
	 */
	public static int getOrderPaySign(final String userId, final String pwId, final String orderNo,
                                          final String cacheSign, 
                                          final BaseMetaCallBack<GetOrderPaySignResponse> callback) {
		if (StringUtil.isEmpty(userId)) {
			return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
		}
		// LinkedHashMap iterates in insertion order, so the fields stay user_id, pwid, order_no
		// whenever the map is walked.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", userId);
		params.put("pwid", pwId);
		params.put("order_no", orderNo);

		postResquest(UrlContainer.getOrderPaySign(), params, callback, cacheSign);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 快递支付代发首次使用限制接口【货到付款】
	 */

	public static int requestFirstUseJudgeInfo(String storeId, final BaseMetaCallBack<ExpressPayAgentFirstUseResponse> callback,
											   final Object context) {
		if (StringUtil.isEmpty(storeId)) {
			return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
		}
		HashMap<String, String> params = new HashMapNotNull<String, String>();
		params.put("store_id", storeId);

		// The tag is an arbitrary Object supplied as context, not a String cache sign, and it goes
		// straight to postResquest; in this signature callback comes before the tag, unlike the
		// other methods.
		postResquest(UrlContainer.getFirstUseDeliverUrl(), params, callback, context);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
}
