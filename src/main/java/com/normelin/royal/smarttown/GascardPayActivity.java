/*
 * Takes a gas-card top-up payment for the card number, holder name, phone and amount given in the
 * launching intent, and shows them as inherited payInfos rows with the holder's first character
 * masked. The flow matches the other pay screens. A non-empty inherited tradeno is required. Way
 * "7" goes through the password dialog, and confirmPay posts encrypted values to gascard_pay.do.
 * The reply either finishes the screen (way "7"), starts AliPayUtils (way "1") or starts WxPayApi
 * (way "8"). Third-party success comes back through aliPaySuccess or onNewIntent. Then
 * paySuccessNotify posts the saved trade number to gascard_inform.do and finishes with RESULT_OK.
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
 * 加油卡充值支付页面
 *
 */
public class GascardPayActivity extends PayBaseActivity implements
		AliPayUtils.AliPayListener {
	//手机号
	private String gasCardTel = "";
	/**
	 * Shown masked in the first row, but sent unmasked as "gascardname".
	 */
	private String gasCardName = "";
	/**
	 * Sent as "account" and hashed into the key together with gasCardTel.
	 */
	private String gasCardNo = "";
	private String payment_id = "";
	/**
	 * Passed as the first argument of wx_Pay.
	 */
	private String orderContent = "\u52a0\u6cb9\u5361\u5145\u503c";
	/**
	 * Set only from a successful gascard_pay.do reply and passed to wx_Pay.
	 */
	private String wei_async_watercoal = "";
	/**
	 * Taken from the reply's "params" field and given to AliPayUtils.paySign.
	 */
	private String aliPaySign = ""; //支付宝支付pay_sign
	/**
	 * The trade number copied at click time, so the pay request and the later notify use the same
	 * value.
	 */
	private String gascardTradeno = "";//缴费订单号。

	//微信支付
	private WxPayApi wxapi;
	private AliPayUtils aliPayUtils; //支付宝支付


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent is read first, because initListViewData builds its rows from these fields.
		getIntentData();
		initListViewData();
		initView();
	}

	private void getIntentData() {
		if (getIntent() != null) {
			// The amount arrives under "rechargeAmount" and fills the inherited money field.
			money = getIntent().getStringExtra("rechargeAmount");
			gasCardTel = getIntent().getStringExtra("gasCardTel");
			gasCardName = getIntent().getStringExtra("gasCardName");
			gasCardNo = getIntent().getStringExtra("gasCardNo");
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
				// Without a trade number the button only shows a toast.
				if(AppTools.isEmptyString(tradeno)){
					AppTools.showToast(GascardPayActivity.this,"\u8bf7\u8fd4\u56de\u5237\u65b0\u6570\u636e\uff01");
				}else{
					gascardTradeno = tradeno;
					// Way "7" opens the password dialog, and its callback onYePay leads to
					// confirmPay.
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
	 * 初始化listview页面数据，用户名首字用*遮盖
	 */
	private void initListViewData() {
		payInfos = new ArrayList<PayInfo>();
		String name = "*";
		// Replaces the first character with "*", so "ABC" shows as "*BC", "A" shows as "*", and a
		// null or empty name also shows as "*".
		if(gasCardName!=null&&gasCardName.length()>0){
			name = name + gasCardName.substring(1);
		}
		payInfos.add(new PayInfo("\u7528\u6237\u540d", name));
		payInfos.add(new PayInfo("\u8ba2\u5355\u53f7", ""));
		payInfos.add(new PayInfo("\u7528\u6237\u5361\u53f7", gasCardNo));
		payInfos.add(new PayInfo("\u5145\u503c\u91d1\u989d", money + "\u5143"));
		// The row added with an empty value is second here, so the index is 1.
		tradenoIndex = 1;
	}

	@Override
	public void onYePay() {
		gascardTradeno = tradeno;
		confirmPay();
	}

	@Override
	public void onGetPayWaySuccess() {
		// Hides the dialog that the failure branch and onNewIntent leave open while getPayWay
		// runs.
		showLoadingDialog(false);
	}


	//去支付
	private void confirmPay(){
		showLoadingDialog(true);
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("mobile", EncryptUtil.setEncrypt(gasCardTel));
		paramMap.put("account", EncryptUtil.setEncrypt(gasCardNo));
		paramMap.put("userid", EncryptUtil.setEncrypt(AppTools.getLoginId()));
		paramMap.put("money", EncryptUtil.setEncrypt(money));
		paramMap.put("pwid", EncryptUtil.setEncrypt(payWayId));
		paramMap.put("cartype", EncryptUtil.setEncrypt("1"));
		//是否是余额支付？
		if("7".equals(payWayId)){
			paramMap.put("pay_version", EncryptUtil.setEncrypt("1"));
			paramMap.put("paypassward", EncryptUtil.setEncrypt(MD5.getInstance().getMD5String(getPass())));
		}
		paramMap.put("tradeno", EncryptUtil.setEncrypt(gascardTradeno));
		paramMap.put("token", EncryptUtil.setEncrypt(RoyalApplication.getInstance().getLoginToken()));
		paramMap.put("gascardname", EncryptUtil.setEncrypt(gasCardName));
		// The key is the MD5 of login id, pay way, trade number, card number, phone and a fixed
		// suffix in that order. Money and name are sent but not part of it.
		paramMap.put("key", EncryptUtil.setEncrypt(MD5.getInstance().getMD5String(
				AppTools.getLoginId() + payWayId + gascardTradeno + gasCardNo + gasCardTel + "YOUR_SIGN_SALT")));
		Util.javaAddVersionNum(paramMap);
		OkHttpClientManager.postAsyn(Constants.URL_MOBILE_RECHARGE+"gascard_pay.do", new OkHttpClientManager.ResultCallback<String>(){
			@Override
			public void onError(Request request, Exception e) {
				if(!isFinishing()){
					showLoadingDialog(false);
					AppTools.showToast(GascardPayActivity.this, getString(R.string.connect_to_the_network_error));
				}
			}
			@Override
			public void onResponse(String response) {
				if(!isFinishing()){
					// Way "8" keeps the dialog visible because WxPayApi was given
					// mBaseLoadingDialog.
					if(!"8".equals(payWayId)){
						showLoadingDialog(false);
					}
					try {
						JSONObject object = new JSONObject(response);
						// A code of 0 stores whatever payment fields are present, then branches on
						// the pay way; other ways do nothing further.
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
									AppTools.showToast(GascardPayActivity.this,object.getString("message"));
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
								AppTools.showToast(GascardPayActivity.this,object.getString("message"));
							}
							// Reopens the dialog until getPayWay finishes and onGetPayWaySuccess
							// closes it.
							showLoadingDialog(true);
							if("7".equals(payWayId)){
								// getInt and getString throw if the field is missing, and the
								// catch then shows the generic toast.
								int ccode = object.getInt("code");
								yuePwdLockErr(ccode,object.getString("message"));
							}
							getPayWay(null);
						}
					} catch (Exception e) {
						e.printStackTrace();
						AppTools.showToast(GascardPayActivity.this, "\u7f51\u7edc\u5f02\u5e38!");
						showLoadingDialog(false);
					}
				}
			}
		}, paramMap);
	}

	//支付成功之后，自己调后台接口。
	private void paySuccessNotify(){
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("tradeno", gascardTradeno);
		// These values go out without EncryptUtil, and the key covers only the trade number and
		// suffix.
		paramMap.put("key", MD5.getInstance().getMD5String(gascardTradeno + "YOUR_SIGN_SALT"));
		OkHttpClientManager.postAsyn(Constants.URL_MOBILE_RECHARGE+"gascard_inform.do", new OkHttpClientManager.ResultCallback<String>(){
			@Override
			public void onError(Request request, Exception e) {
				if(!isFinishing()){
					showLoadingDialog(false);
					AppTools.showToast(GascardPayActivity.this, getString(R.string.connect_to_the_network_error));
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
							AppTools.showToast(GascardPayActivity.this, message);
						}else{
							AppTools.showToast(GascardPayActivity.this, "\u53ef\u80fd\u5b58\u5728\u5ef6\u8fdf\uff0c\u8bf7\u7a0d\u540e\u67e5\u8be2!");
						}
						// The screen closes after any parseable reply; a non-zero code only
						// changes the toast text.
						setResult(RESULT_OK);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
						AppTools.showToast(GascardPayActivity.this, "\u7f51\u7edc\u5f02\u5e38!");
					}
				}
			}
		}, paramMap);
	}

	//支付宝支付
	private void toZfbPay(){
		gascardTradeno = tradeno;
		aliPayUtils.paySign(aliPaySign);
	}


	//微信支付
	private void toWxPay(){
		gascardTradeno = tradeno;
		// Written under "notice" before the payment starts.
		ShareWlwDataSharedPrefer.getInstance().setString("notice", "13");
		DecimalFormat df=new DecimalFormat("0");
		// Converts the amount to hundredths, for example "12.5" gives 1250.0, formatted as "1250".
		// A bad amount throws into confirmPay's catch.
		String t_ordeyMoney = df.format(Double.valueOf(money) * 100);
		wxapi.wx_Pay(orderContent, gascardTradeno, t_ordeyMoney, wei_async_watercoal);
		// Refreshes the pay ways right after handing the order to WxPayApi.
		getPayWay(null);
	}

	//支付宝支付成功回调
	@Override
	public void aliPaySuccess(String out_trade_no) {
		// Keeps the dialog up while paySuccessNotify runs; its callbacks close it.
		showLoadingDialog(true);
		paySuccessNotify();
	}


	@Override
	public void aliPayFaile() {
		// A failed Alipay payment only refreshes the pay ways, and the screen stays open.
		getPayWay(null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String message = intent.getStringExtra("message");
		// A missing "code" extra defaults to -1 and takes the failure branch.
		int code = intent.getIntExtra("code",-1);
		if(code==0){
			showLoadingDialog(true);
			paySuccessNotify();
		}else{
			// Here the refresh starts before the toast, and the dialog that onGetPayWaySuccess
			// closes is not reopened.
			getPayWay(null);
			AppTools.showToast(getApplicationContext(),message);
		}
	}


}
