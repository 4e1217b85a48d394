/*
 * Builds form-parameter maps for the wallet endpoints and posts them without blocking. Each
 * request method fills a new HashMap with its own fields and passes it to getParam. getParam adds
 * a version code and a fixed dvt value, then hands the map to Util.generateKey. The method then
 * calls OkHttpClientManager.postAsyn with a URL from UrlContainer and the caller's callback. No
 * state is kept between calls, and results reach the caller only through that callback.
 */
package com.normelin.royal.storemoney;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

public class StoreMoneyApi {

	/**
	 * A null map is ignored and nothing is added. Any "ver" or "dvt" entry the caller already put
	 * is overwritten. Callers invoke it only after every request field is in the map, so
	 * Util.generateKey is handed the complete parameter set.
	 */
	public static void getParam(Map<String, String> params) {
		if (params != null) {
			// Concatenating with "" turns the version code into its decimal string.
			params.put("ver", Constants_Register.VersionCode + "");
			params.put("dvt", "2");
			Util.generateKey(params);
		}
	}

	/**
	 * 获取微零钱首页信息
	 * 
	 * @param callback
	 * @param userid
	 * @param storeid
	 */
	public static void getStoreMoneyInfo(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);

		// The same order appears in every method below: request fields first, then getParam, then
		// the post.
		getParam(params);
		OkHttpClientManager.postAsyn(UrlContainer.getStoreMoneyIndexUrl(), callback, params);
	}

	/**
	 * 设置支付密码
	 * 
	 * @param userid
	 * @param storeid
	 * @param pay_password
	 */
	public static void setPaymentPass(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String pay_password) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		params.put("pay_password", pay_password);

		getParam(params);
		OkHttpClientManager.postAsyn(UrlContainer.setPayPassword(), callback, params);
	}

	/**
	 * 验证支付密码
	 * 
	 * @param userid
	 * @param storeid
	 * @param pay_password
	 */
	public static void validatePaymentPass(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String pay_password) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		params.put("pay_password", pay_password);

		getParam(params);
		OkHttpClientManager.postAsyn(UrlContainer.validatePayPassword(), callback, params);
	}

	/**
	 * 验证支付密码和会员的dsc
	 * 
	 * @param userid
	 * @param storeid
	 * @param pay_password
	 */
	public static void validatePaymentPassForMall(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String pay_password) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		// This flag is the only difference from validatePaymentPass. Both methods post to the same
		// validatePayPassword URL, so the flag alone distinguishes the two requests.
		params.put("dsc_start", "1");
		params.put("pay_password", pay_password);

		getParam(params);
		OkHttpClientManager.postAsyn(UrlContainer.validatePayPassword(), callback, params);
	}

	/**
	 * 修改支付密码
	 * 
	 * @param userid
	 * @param storeid
	 * @param pay_password
	 */
	public static void modifyPaymentPass(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String pay_password,
			String new_pay_password) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		params.put("pay_password", pay_password);
		// The current and the new password travel together in one request.
		params.put("new_pay_password", new_pay_password);

		getParam(params);
		OkHttpClientManager.postAsyn(UrlContainer.modifyPayPassword(), callback, params);
	}

	/**
	 * 验证商户信息
	 * 
	 * @param userid
	 * @param storeid
	 * @param business_name
	 * @param idname_txt
	 */
	public static void validateBusinessInfo(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String business_name,
			String idname_txt) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		params.put("business_name", business_name);
		params.put("idname_txt", idname_txt);

		getParam(params);
		OkHttpClientManager.postAsyn(UrlContainer.validateBusinessInfo(), callback, params);
	}

	/**
	 * 验证手机验证码
	 * 
	 * @param userid
	 * @param storeid
	 * @param code
	 */
	public static void validatePhoneCode(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String code) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		params.put("code", code);

		getParam(params);
		OkHttpClientManager.postAsyn(UrlContainer.validateCode(), callback, params);
	}

	/**
	 * 重置支付密码
	 * 
	 * @param userid
	 * @param storeid
	 * @param code
	 * @param business_name
	 * @param idname_txt
	 * @param new_pay_password
	 */
	public static void resetPayPassword(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String code,
			String business_name, String idname_txt, String new_pay_password) {

		// Combines the fields sent separately by validateBusinessInfo and validatePhoneCode with
		// the new password, all in a single request.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		params.put("code", code);
		params.put("business_name", business_name);
		params.put("idname_txt", idname_txt);
		params.put("new_pay_password", new_pay_password);

		getParam(params);
		OkHttpClientManager.postAsyn(UrlContainer.resetPayPassword(), callback, params);
	}

	/**
	 * 微零钱交易记录列表
	 * 
	 */
	public static void getTradeList(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String page, String last_consid) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		// page and last_consid are passed through unchanged as strings, so the caller is
		// responsible for supplying both for paging.
		params.put("page", page);
		params.put("last_consid", last_consid);

		getParam(params);
		OkHttpClientManager.postAsyn(UrlContainer.getTradeList(), callback, params);
	}

	/**
	 * 微零钱交易详情
	 * 
	 */
	public static void getTradeDetail(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String consid) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		params.put("consid", consid);

		getParam(params);
		OkHttpClientManager.postAsyn(UrlContainer.getTradeDetail(), callback, params);
	}

	/**
	 * 充值
	 * 
	 */
	public static void getRechargeInfo(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);

		getParam(params);
		OkHttpClientManager.postAsyn(UrlContainer.recharge(), callback, params);
	}

	/**
	 * 获取支付渠道
	 * 
	 */
	public static void getPayRecord(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String pwid, String tradeno,
			String money) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		params.put("pwid", pwid);
		params.put("tradeno", tradeno);
		// money is sent as the caller's string, with no parsing or formatting here.
		params.put("money", money);
		
		getParam(params);
		OkHttpClientManager.postAsyn(UrlContainer.getPayRecord(), callback, params);
	}
	
	/**
	 * 转账检测
	 * 
	 */
	public static void transfer(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String target_type, String account) {

		// This is only the lookup step: it carries the target type and account, but no amount,
		// password or code. doTransfer later sends those together with tradeno, target_account_id
		// and randkey.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		params.put("target_type", target_type);
		params.put("account", account);
		
		getParam(params);
		OkHttpClientManager.postAsyn(UrlContainer.transfer(), callback, params);
	}
	
	/**
	 * 执行转账 
	 * 
	 */
	public static void doTransfer(OkHttpClientManager.ResultCallback<String> callback, String userid, String storeid, String target_type, String account,String tradeno, String target_account_id, String money, String pay_password, String code, String randkey) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("storeid", storeid);
		params.put("target_type", target_type);
		params.put("account", account);
		params.put("tradeno", tradeno);
		params.put("target_account_id", target_account_id);
		params.put("money", money);
		params.put("pay_password", pay_password);
		// code is optional. When AppTools.isEmptyString reports it empty, the key is left out
		// entirely rather than sent blank. Every other field is put even when null, which HashMap
		// accepts.
		if (!AppTools.isEmptyString(code)) {
			params.put("code", code);
		}
		params.put("randkey", randkey);
		
		getParam(params);
		OkHttpClientManager.postAsyn(UrlContainer.doTransfer(), callback, params);
	}


	
}
