/*
 * Takes a broadband payment for an amount, account and payee passed in the launching intent, and
 * shows them as rows through the inherited payInfos list. Pressing pay needs the inherited
 * tradeno. Pay way "7" first asks for a password, and any other way goes straight to confirmPay,
 * which posts an encrypted, key-hashed order to ghkd_pay.do. By the reply, "7" finishes at once,
 * "1" hands the returned params to AliPayUtils and "8" hands the order to WxPayApi. A success from
 * either third-party path comes back through aliPaySuccess or onNewIntent, and then
 * paySuccessNotify reports the trade number to inform_ghkd.do and closes the screen.
 */
package com.normelin.royal.smarttown;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.alipay.AliPayUtils;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.smarttown.bean.PayInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.EncryptUtil;
import com.normelin.royal.wxpay.WxPayApi;
import com.normelin.royal_home.R;
import com.alrevex.core.storages.sharedprefer.ShareWlwDataSharedPrefer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 宽带缴费支付页面
 *
 */
public class BroadbandPayActivity extends PayBaseActivity implements
		AliPayUtils.AliPayListener {
	/**
	 * Sent encrypted as "account" and also hashed into the request key, so changing it changes the
	 * key.
	 */
	private String account = "";
	private String itemName = "";
	private String payment_id = "";
	private String orderContent = "";
	/**
	 * Filled from a successful confirmPay reply and passed as the last argument of wx_Pay.
	 */
	private String wei_async_watercoal = "";
	/**
	 * Filled from the reply's "params" field and handed unchanged to AliPayUtils.paySign.
	 */
	private String aliPaySign = ""; //支付宝支付pay_sign
	/**
	 * A copy of the inherited tradeno taken when the user pays, so confirmPay and paySuccessNotify
	 * both send the same number.
	 */
	private String broadbandTradeno = "";//缴费订单号。

	//微信支付
	private WxPayApi wxapi;
	private AliPayUtils aliPayUtils; //支付宝支付


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must be read before initListViewData, because the account, money and itemName
		// rows are built from these fields.
		getIntentData();
		initListViewData();
		initView();
	}

	private void getIntentData() {
		if (getIntent() != null) {
			money = getIntent().getStringExtra("payAmount");
			account = getIntent().getStringExtra("account");
			itemName = getIntent().getStringExtra("itemName");
			orderContent = getIntent().getStringExtra("orderContent");
		}
	}

	@Override
	public void initView() {
		super.initView();
		wxapi = new WxPayApi(this,mBaseLoadingDialog);
		aliPayUtils = new AliPayUtils(this);
		aliPayUtils.setAliPayListener(this);
		findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no trade number yet, nothing is sent and the user only gets a toast.
				if(AppTools.isEmptyString(tradeno)){
					AppTools.showToast(BroadbandPayActivity.this,"\u8bf7\u8fd4\u56de\u5237\u65b0\u6570\u636e\uff01");
				}else{
					broadbandTradeno = tradeno;
					// Way "7" waits for the password dialog, and onYePay then calls confirmPay.
					if("7".equals(payWayId)){
						showyePayDialog();
					}else{
						confirmPay();
					}
				}
			}
		});
	}

	/**
	 * 初始化listview页面数据
	 */
	private void initListViewData() {
		payInfos = new ArrayList<PayInfo>();
		payInfos.add(new PayInfo("\u8ba2\u5355\u53f7", ""));
		payInfos.add(new PayInfo("\u7f34\u8d39\u8d26\u53f7", account));
		payInfos.add(new PayInfo("\u7f34\u8d39\u91d1\u989d", money + "\u5143"));
		payInfos.add(new PayInfo("\u6536\u6b3e\u65b9", itemName));
		// Points at the first row, the one added with an empty value.
		tradenoIndex = 0;
	}

	@Override
	public void onYePay() {
		broadbandTradeno = tradeno;
		confirmPay();
	}

	@Override
	public void onGetPayWaySuccess() {
		// Closes the loading dialog that the failure paths open before they call getPayWay.
		showLoadingDialog(false);
	}

	//去支付
	private void confirmPay(){
		showLoadingDialog(true);
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("pwid", EncryptUtil.setEncrypt(payWayId));
		paramMap.put("userid", EncryptUtil.setEncrypt(AppTools.getLoginId()));
		paramMap.put("tradeno", EncryptUtil.setEncrypt(broadbandTradeno));
		paramMap.put("money", EncryptUtil.setEncrypt(money));
		paramMap.put("account", EncryptUtil.setEncrypt(account));
		// Only way "7" sends the MD5 of the entered password along with pay_version.
		if("7".equals(payWayId)){
			paramMap.put("paypassward", EncryptUtil.setEncrypt(MD5.getInstance().getMD5String(getPass()))); //密码
			paramMap.put("pay_version", EncryptUtil.setEncrypt("1"));
		}
		paramMap.put("token", EncryptUtil.setEncrypt(RoyalApplication.getInstance().getLoginToken()));
		// The key is the MD5 of login id, pay way, trade number, money, account and a fixed
		// suffix, joined in that order and then encrypted like the other values.
		paramMap.put("key", EncryptUtil.setEncrypt(MD5.getInstance().getMD5String(
				AppTools.getLoginId() + payWayId + broadbandTradeno + money + account + "YOUR_SIGN_SALT")));
		Util.javaAddVersionNum(paramMap);
		OkHttpClientManager.postAsyn(Constants.URL_MOBILE_RECHARGE+"ghkd_pay.do", new OkHttpClientManager.ResultCallback<String>(){
			@Override
			public void onError(Request request, Exception e) {
				if(!isFinishing()){
					showLoadingDialog(false);
					AppTools.showToast(BroadbandPayActivity.this, getString(R.string.connect_to_the_network_error));
				}
			}
			@Override
			public void onResponse(String response) {
				if(!isFinishing()){
					// For way "8" the dialog stays open because WxPayApi was built with
					// mBaseLoadingDialog.
					if(!"8".equals(payWayId)){
						showLoadingDialog(false);
					}
					try {
						JSONObject object = new JSONObject(response);
						if(object.optInt("code")==0){
							if(!object.isNull("payment_id")){
								payment_id = object.getString("payment_id");
							}
							if(!object.isNull("wei_async_watercoal")){
								wei_async_watercoal = object.getString("wei_async_watercoal");
							}
							if(!object.isNull("params")){
								aliPaySign = object.optString("params");
							}
							if("7".equals(payWayId)){
								if(!object.isNull("message")){
									AppTools.showToast(BroadbandPayActivity.this,object.getString("message"));
								}
								setResult(RESULT_OK);
								finish();
							}else if("1".equals(payWayId)){
								toZfbPay();
							}else if("8".equals(payWayId)){
								toWxPay();
							}
						}else{
							if(!object.isNull("message")){
								AppTools.showToast(BroadbandPayActivity.this,object.getString("message"));
							}
							// The dialog stays open until getPayWay reports back through
							// onGetPayWaySuccess.
							showLoadingDialog(true);
							if("7".equals(payWayId)){
								// A reply without "code" or "message" throws here, and the catch
								// below shows the generic toast and hides the dialog.
								int ccode = object.getInt("code");
								yuePwdLockErr(ccode,object.getString("message"));
							}
							getPayWay(null);
						}
					} catch (Exception e) {
						e.printStackTrace();
						AppTools.showToast(BroadbandPayActivity.this, "\u7f51\u7edc\u5f02\u5e38!");
						showLoadingDialog(false);
					}
				}
			}
		}, paramMap);
	}

	//支付成功之后，自己调后台接口。
	private void paySuccessNotify(){
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("tradeno", broadbandTradeno);
		// Unlike confirmPay, these values are sent without EncryptUtil, and the key hashes only
		// the trade number and suffix.
		paramMap.put("key", MD5.getInstance().getMD5String(broadbandTradeno + "YOUR_SIGN_SALT"));
		OkHttpClientManager.postAsyn(Constants.URL_MOBILE_RECHARGE+"inform_ghkd.do", new OkHttpClientManager.ResultCallback<String>(){
			@Override
			public void onError(Request request, Exception e) {
				if(!isFinishing()){
					showLoadingDialog(false);
					AppTools.showToast(BroadbandPayActivity.this, getString(R.string.connect_to_the_network_error));
				}
			}
			@Override
			public void onResponse(String response) {
				if(!isFinishing()){
					showLoadingDialog(false);
					try {
						JSONObject object = new JSONObject(response);
						String message = object.getString("message");
						if(object.optInt("code")==0){
							AppTools.showToast(BroadbandPayActivity.this, message);
						}else{
							AppTools.showToast(BroadbandPayActivity.this, "\u53ef\u80fd\u5b58\u5728\u5ef6\u8fdf\uff0c\u8bf7\u7a0d\u540e\u67e5\u8be2!");
						}
						// Any reply that parses closes the screen with RESULT_OK, even when code
						// is not 0; a reply without "message" throws first and keeps the screen
						// open.
						setResult(RESULT_OK);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
						AppTools.showToast(BroadbandPayActivity.this, "\u7f51\u7edc\u5f02\u5e38!");
					}
				}
			}
		}, paramMap);
	}


	//支付宝支付
	private void toZfbPay(){
		broadbandTradeno = tradeno;
		aliPayUtils.paySign(aliPaySign);
	}


	//微信支付
	private void toWxPay(){
		broadbandTradeno = tradeno;
		ShareWlwDataSharedPrefer.getInstance().setString("notice", "11");
		DecimalFormat df=new DecimalFormat("0");
		// The money is turned into hundredths, for example "12.5" becomes 1250.0 and is formatted
		// as "1250"; a null or non-numeric amount throws here, and confirmPay's catch handles it.
		String t_ordeyMoney = df.format(Double.valueOf(money) * 100);
		wxapi.wx_Pay(orderContent, broadbandTradeno, t_ordeyMoney, wei_async_watercoal);
		getPayWay(null);
	}

	//支付宝支付成功回调
	@Override
	public void aliPaySuccess(String out_trade_no) {
		showLoadingDialog(true);
		paySuccessNotify();
	}


	@Override
	public void aliPayFaile() {
		getPayWay(null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String message = intent.getStringExtra("message");
		// With no "code" extra the value is -1, so the intent is treated as a failure.
		int code = intent.getIntExtra("code",-1);
		if(code==0){
			showLoadingDialog(true);
			paySuccessNotify();
		}else{
			AppTools.showToast(getApplicationContext(),message);
			getPayWay(null);
		}
	}



}
