/*
 * Builds request parameters for order operations and passes them, with the caller's typed
 * callback, to request helpers inherited from BaseApiImp. phpPostResquest serves the detail,
 * logistics, pay-state and merge-pay calls, and postResquest serves the order count and delivery
 * code. Each method puts its arguments into a string map under fixed keys and usually takes the
 * endpoint from UrlContainer; getOrderDetailInfo and gotoPostLogistics take the URL from the
 * caller instead. No method rejects its inputs, and the two that return an int always return
 * APP_CODE_VERIFY_SUCCESS, so that value says nothing about the request's outcome.
 */
package com.alrevex.api.order;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.order.DeliverCodeDetailResponse;
import com.alrevex.bean.order.OrderDetailResponse;
import com.alrevex.bean.order.OrderNumResponse;
import com.alrevex.bean.order.ResponMetaBean;
import com.alrevex.bean.order.TakeAwayOrderMergePayResponse;
import com.alrevex.bean.order.php.NormalMergePayResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;

public class OrderApi extends BaseApiImp {

	/**
	 * 获取订单详情
	 * 
	 * @param orderid
	 *            订单ID
	 * @param roleid
	 *            角色
	 * @param callBack
	 * @return
	 */
	public static int getOrderDetailInfo(String url, String orderid,
			String roleid, String shopIdForBuyer, String shopIdForSeller,
			String tag, BaseMetaCallBack<OrderDetailResponse> callBack) {
		String id_val = "";
		// A roleid of "1" picks the buyer's shop id. Any other value, including null, picks the
		// seller's, since "1".equals(null) is false. For example, roleid "2" sends shopIdForSeller
		// as id_val.
		if (!"1".equals(roleid)) {// 卖家
			id_val = shopIdForSeller;
		} else {
			id_val = shopIdForBuyer;
		}
		HashMap<String, String> map = new HashMapNotNull<>();
		map.put("orderid", orderid);
		map.put("roleid", roleid);
		map.put("id_val", id_val);
		phpPostResquest(url, map, callBack, tag);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}

	/**
	 * 获取所有订单数
	 * 
	 * @param requestRoleType
	 *            请求的角色类型
	 * @param callBack
	 * @return
	 */
	public static int getOrderCount(int requestRoleType,
			BaseMetaCallBack<OrderNumResponse> callBack) {
		HashMap<String, String> map = new HashMapNotNull<>();
		// The map holds only strings, so an int such as 3 is sent as the text "3".
		map.put("requestRoleType", requestRoleType + "");
		postResquest(UrlContainer.getOrderCount(), map, callBack);
		return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
	}
	
	/**
	 * @Title: viewDeliverCodeDetail
	 * @Description: 查看物流信息
	 * @param orderid 订单ID
	 * @param callBack
	 */
	public static void viewDeliverCodeDetail(String orderid, BaseMetaCallBack<DeliverCodeDetailResponse> callBack){
		HashMap<String, String> map = new HashMapNotNull<>();
		map.put("orderid", orderid);
		postResquest(UrlContainer.getDeliverCodeInfo(), map, callBack);
	}

	/**
	 * @Title: gotoPostLogistics
	 * @Description: 发布物流
	 * @param url 接口路径
	 * @param courier_number 物流单号
	 * @param courier_company 物流公司
	 * @param callBack
	 */
	public static void gotoPostLogistics(String url, String courier_number,
			String courier_company, 
			BaseMetaCallBack<ResponMetaBean> callBack) {
		HashMap<String, String> map = new HashMap<>();
		map.put("courier_number", courier_number);
		map.put("courier_company", courier_company);
		phpPostResquest(url, map, callBack);
	}
	
	/**
	 * @Title: syncOrderPayState
	 * @Description: 同步订单支付状态
	 * @param orderid 订单ID
	 * @param paymentid 批号paymentid
	 * @param state 订单状态
	 * @param callback
	 */
	public static void syncOrderPayState(String orderid, String paymentid, 
			String state, 
			BaseMetaCallBack<EmptyBodyResponse> callback){
		HashMap<String, String> map = new HashMap<>();
		// orderid and paymentid are each sent only when StringUtil.isEmpty is false for them,
		// while state is always put, even when null.
		if (!StringUtil.isEmpty(orderid)) {
			map.put("orderid", orderid);
		}
		if (!StringUtil.isEmpty(paymentid)) {
			map.put("paymentid", paymentid);
		}
		map.put("state", state);
		phpPostResquest(UrlContainer.syncOrderPayState(), map, callback);
	}
	
	/**
	 * @Title: normalMergePay
	 * @Description: 正常订单合并支付
	 * @param orderids 订单ID
	 * @param callback
	 */
	public static void normalMergePay(String orderids, BaseMetaCallBack<NormalMergePayResponse> callback){
		HashMap<String, String> map = new HashMap<>();
		map.put("orderids", orderids);
		phpPostResquest(UrlContainer.getNormalMergePayUrl(), map, callback);
	}
	
	/**
	 * 外卖订单的合并支付
	 */
	public static void takeAwayOrderMergePay(String orderid, String userid,
			BaseMetaCallBack<TakeAwayOrderMergePayResponse> callback){
		HashMap<String, String> map = new HashMap<>();
		map.put("orderid", orderid);
		// userid is added only when StringUtil.isStrictEmpty returns false for it, while orderid
		// is always put.
		if (!StringUtil.isStrictEmpty(userid)) {
			map.put("userid", userid);
		}
		phpPostResquest(UrlContainer.getTakeAwayMergePayUrl(), map, callback);
	}
}
