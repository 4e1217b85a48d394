/*
 * Pays for a phone top-up order passed in through the launching Intent, letting the user pick one
 * of the pay methods that the order offers. On creation it copies the order number, the signing
 * key and the method list out of a serialized PayBean. The pay button then branches on the chosen
 * method id. Id "7" pays from the account balance in one signed request, while "1" and "8" first
 * create a payment record, then hand its sign URL or notify URL to the Alipay or WeChat helper.
 * When a third-party payment reports success, the activity posts the allpay confirmation and
 * separately queries the pay log by order number, and that query's answer opens the result screen.
 * The string fields tradeno, randkey, payment, payWayId and payment_id are shared state read by
 * every step, so the spinner choice and record creation must happen before the later requests.
 */
package com.normelin.royal.alipay;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.PaymentResultActivity;
import com.normelin.royal.adapter.SpinnerAdapter;
import com.normelin.royal.bean.PayBean;
import com.normelin.royal.bean.PayWayBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal.wxpay.WxPayApi;
import com.normelin.royal_home.R;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.storages.sharedprefer.ShareWlwDataSharedPrefer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for both the title bar back icon and the pay button, and as the
 * Alipay listener so that AliPayUtils reports back here.
 */
public class PhoneRechargeActivity extends BaseActivity implements View.OnClickListener, AliPayUtils.AliPayListener {
	/**
	 * Read once in initData; only its remaining balance is used, to refuse a balance payment
	 * larger than what the user holds.
	 */
	private UserInfoBean userBean;
	private TopView topbar;
	/**
	 * 订单描述
	 */
	private String orderContent ="";
	/**
	 * 订单价格
	 */
	private String orderMoney = "";
	/**
	 * 订单编号
	 */
	private String tradeno = "";
	/**
	 * 充值话费 手机号
	 */
	private String phone = "";
	/**
	 * 服务器返回的key
	 */
	private String randkey = "";
	/**
	 * 密码
	 */
	private String password = "";
	/**
	 * 付款
	 */
	private String payment = "";
	/**
	 * 支付类型id
	 */
	private String payWayId = "";
	/**
	 * 支付记录ID
	 */
	private String payment_id = "";
	/**
	 * 通知地址
	 */
	private String notify_url = "";
	
	
	/**
	 * tv_orderId shows the order number and tv_product_price shows orderMoney followed by the yuan
	 * suffix.
	 */
	private TextView tv_orderId, tv_product_price;
	private Button btn_pay;
	
	/**
	 * Visible only while the selected method id is "7", since only the balance payment asks for a
	 * password.
	 */
	private LinearLayout layout_password;
	private EditText et_password;
	
	/**
	 * 付款类型
	 */
	private Spinner sp_payType;
	
	/**
	 * 编辑支付类型对象
	 */
	private PayBean payBean;
	/**
	 * 编辑支付类型list
	 */
	private List<PayWayBean> payTypeList;
	
	/**
	 * Backed by payTypeList, so the position passed to onItemSelected indexes that same list.
	 */
	private SpinnerAdapter spinnerAdapter;
	
	private AliPayUtils aliPayUtils;
	
	/**
	 * One dialog shared by every request; each response handler dismisses it, except the WeChat
	 * record creation, which leaves it up while the WeChat payment runs.
	 */
	private LoadingDialog loading;
	
	/**
	 * Built with the shared loading dialog; its install check gates the WeChat branch of the pay
	 * button.
	 */
	private WxPayApi wxapi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_phone_recharge);
		// Views must be bound before initData, which writes the order number and price into them
		// and attaches the spinner adapter.
		initView();
		initData();
	}
	
	private void initView(){
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(this);
		topbar.setTitle("手机充值");
		
		tv_orderId = (TextView) findViewById(R.id.tv_orderId);
		tv_product_price = (TextView) findViewById(R.id.product_price);
		
		sp_payType = (Spinner) findViewById(R.id.spinner_payType);
		
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);
		
		layout_password = (LinearLayout) findViewById(R.id.layout_password);
		et_password = (EditText) findViewById(R.id.et_password);
	}
	
	private void initData(){
		userBean = RoyalApplication.getInstance().getUserInfoBean();
		// If the PayBean is missing or has no method list, tradeno stays empty, so the pay button
		// refuses with a toast.
		payBean = (PayBean)getIntent().getSerializableExtra("payBean");
		
		payTypeList = new ArrayList<PayWayBean>();
		if(payBean != null && payBean.getPayway() != null){
			tradeno = payBean.getTradeno();
			randkey = payBean.getRandkey2();
			tv_orderId.setText(tradeno);
			// Copies only each method's id and payment label into fresh PayWayBean objects for the
			// spinner.
			for(int i = 0; i < payBean.getPayway().size(); i++){
				PayWayBean bean = new PayWayBean();
				bean.setPwid(payBean.getPayway().get(i).getPwid());
				bean.setPayment(payBean.getPayway().get(i).getPayment());
				payTypeList.add(bean);
			}
		}
		
		spinnerAdapter = new SpinnerAdapter(this, payTypeList);
		sp_payType.setAdapter(spinnerAdapter);
		sp_payType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
				// A Spinner also fires this for its initial selection, so payWayId and payment
				// take the first method as soon as the adapter has items; with an empty list they
				// stay "".
				payWayId = payTypeList.get(position).getPwid();
				payment = payTypeList.get(position).getPayment();
				if(payWayId.equals("7")){
					layout_password.setVisibility(View.VISIBLE);
				}else{//支付宝  微信
					layout_password.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// Each extra replaces its default "" only when non-empty; an empty amount or description
		// later blocks payment.
		if(!AppTools.isEmptyString(getIntent().getStringExtra("phone"))){
			phone = getIntent().getStringExtra("phone");
		}
		if(!AppTools.isEmptyString(getIntent().getStringExtra("orderContent"))){
			orderContent = getIntent().getStringExtra("orderContent");
		}
		if(!AppTools.isEmptyString(getIntent().getStringExtra("orderMoney"))){
			orderMoney = getIntent().getStringExtra("orderMoney");
			tv_product_price.setText(orderMoney+"元");
		}
		
		// Registers this activity so that a successful Alipay payment arrives in aliPaySuccess.
		aliPayUtils = new AliPayUtils(this);
		aliPayUtils.setAliPayListener(this);
		loading = new LoadingDialog(this,"加载中...");
		wxapi = new WxPayApi(this, loading);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == topbar.getIv_left().getId()) {
			finish();
		} else {
			switch (v.getId()) {
				case R.id.btn_pay :
					// All three checks show the same toast; any empty value means the order must
					// be reloaded from the previous screen.
					if(AppTools.isEmptyString(orderMoney)){
						AppTools.showToast(getApplicationContext(), "请返回刷新数据！");
					}else if(AppTools.isEmptyString(orderContent)){
						AppTools.showToast(getApplicationContext(), "请返回刷新数据！");
					}else if(AppTools.isEmptyString(tradeno)){
						AppTools.showToast(getApplicationContext(), "请返回刷新数据！");
					}else{
						// A method id other than "1", "7" or "8" does nothing on click.
						if(payWayId.equals("1")){
							/**
							 * 获取支付信息  -- 支付宝
							 */
							new CreatePaymentRecordTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
							loading.show();
						}else if(payWayId.equals("7")){
							/**
							 * 余额支付
							 */
							if(AppTools.isEmptyString(et_password.getText().toString().trim())){
								AppTools.showToast(getApplication(), "请输入密码");
							}else{
								// orderMoney must parse as a double here. For example, a balance
								// of 30.0 against an amount of "50" shows the insufficient-balance
								// toast without sending any request, and so does a null userBean.
								if(userBean!= null && userBean.getRemain() >= Double.parseDouble(orderMoney)){//可用余额不小于付款金额
									// Only the MD5 of the trimmed password is kept and sent, not
									// the typed text.
									password = MD5.getInstance().getMD5String(et_password.getText().toString().trim());
									new PayMyOrderTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
									loading.show();
								}else{
									AppTools.showToast(getApplicationContext(), "余额不足！");
								}
							}
						}else if(payWayId.equals("8")){
							// The WeChat record is created only when WeChat is installed, so no
							// record is made for a payment that cannot start.
							if (wxapi.isWXAppInstalled()) { // 判断有没有安装微信
								/**
								 * 创建微信支付  获取微信付款订单
								 */
								new CreatePaymentRecordTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
								loading.show();
							} else {
								AppTools.showToast(getApplicationContext(), "未检测到本机的微信客户端,无法完成支付！");
					        }
						}
					}
					break;
				default :
					break;
			}
		}
	}
	
	/**
	 * 支付宝、微信支付 结果处理
	 */
	private void payApi(){
		if(payWayId.equals("7")){
			loading.show();
		}
		// Builds the allpay confirmation. For any method other than "7", the branch below reports
		// trade status "9000" for "1" or "0" for "8", payment status 1, and the payment_id saved
		// when the record was created.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("action", "allpay");
		paramMap.put("ver", ""+Constants_Register.VersionCode);
		paramMap.put("dvt", "2");
		paramMap.put("pwid", payWayId);//支付类型 --1=>在线支付；7=>余额支付；8=>微信支付
		paramMap.put("userid", AppTools.getLoginId());
		paramMap.put("tradeno", tradeno);//订单编号
		paramMap.put("money", orderMoney);//付款金额
		paramMap.put("business_type", "3");//支付业务类型：3=>充值
		
		if(!payWayId.equals("7")){
			if(payWayId.equals("1")){
				paramMap.put("trade_status", "9000");
			}else if(payWayId.equals("8")){
				paramMap.put("trade_status", "0");
			}
			paramMap.put("payment_status", "1");
			paramMap.put("payment_id", payment_id);//支付记录id
			paramMap.put("seqnum", "");
		}
		
		paramMap.put("phone", phone);//充值的电话号码
		// The signature is the MD5 of phone, amount, login id, payment label, order number, a
		// fixed string and randkey, joined in that order with no separators. ver and dvt are not
		// part of it.
		StringBuffer key = new StringBuffer();
		key.append(phone);
		key.append(orderMoney);
		key.append(AppTools.getLoginId());
		key.append(payment);
		key.append(tradeno);
		key.append("SIGN_SALT_PLACEHOLDER");
		key.append(randkey);
		paramMap.put("key", MD5.getInstance().getMD5String(key.toString()));
		
		// Both callbacks act only for method "7"; for "1" and "8" the reply is ignored and the
		// result screen comes from queryPaylog instead.
		OkHttpClientManager.postAsyn(Constants.serverUrl+"payonline.php",  new OkHttpClientManager.ResultCallback<String>(){
			
			@Override
			public void onError(Request request, Exception e) {
				if(!isFinishing()){
					if(payWayId.equals("7")){
						AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
					}
				}
			}

			@Override
			public void onResponse(String response) {
				if(!isFinishing()){
					if(payWayId.equals("7")){
						response = AppTools.removeUtf8_BOM(response);
						try {
							JSONObject json = new JSONObject(response);
							if(!json.isNull("message")){
								AppTools.showToast(getApplicationContext(), json.getString("message"));
							}
							if(!json.isNull("code")){
								// Any reply carrying a code closes this screen, but only code "0"
								// opens the result screen first, with paymentType 3 and the
								// payment details.
								Intent intent = new Intent(PhoneRechargeActivity.this, PaymentResultActivity.class);
								intent.putExtra("paymentType", 3);//支付结果类型:1=>在线支付;2=>余额支付；3=>直接付款；
								if(json.optString("code").equals("0")){
									String payTime = json.optString("createtime");//付款时间
									String consid = json.optString("consid");//交易流水号
									intent.putExtra("paymentResult", 0);//付款结果： 0=>付款成功；1=交易取消
									intent.putExtra("payMoney", orderMoney);
									if(payWayId.equals("1")){//1=>在线支付；7=>余额支付；8=>微信支付
										intent.putExtra("payType", "1");//支付类型 1：支付宝，2：微信,3:余额
									}else if(payWayId.equals("8")){
										intent.putExtra("payType", "2");//支付类型 1：支付宝，2：微信,3:余额
									}else if(payWayId.equals("7")){
										intent.putExtra("payType", "3");//支付类型 1：支付宝，2：微信,3:余额
									}
									intent.putExtra("payTime", payTime);
									intent.putExtra("consid", consid);
									intent.putExtra("payOrderId", tradeno);//订单号
									startActivity(intent);
								}
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							AppTools.showToast(getApplicationContext(), "数据解析失败");
						}
					}
				}
			}
		},paramMap);
	}
	
	/**
	 * 结果查询
	 */
	private void queryPaylog(){
		// Sent right after payApi without waiting for it; the answer for this order number decides
		// which result the user sees.
		loading.show();
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("business_type", "3");
		paramMap.put("tradeno", tradeno);
		OkHttpClientManager.postAsyn(Constants.RedPageServerUrl+"search_paylog_tradeno.do",  new OkHttpClientManager.ResultCallback<String>(){
			
			@Override
			public void onError(Request request, Exception e) {
				if(!isFinishing()){
					if(loading != null) loading.dismiss();
					AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
				}
			}

			@Override
			public void onResponse(String response) {
				if(!isFinishing()){
					// The loading dialog is dismissed inside payResult, not here.
					payResult(response);
				}
			}
		},paramMap);
	}
	
	/**
	 * 支付宝/微信返回结果
	 */
	private void payResult(String reponse) {
		// Dismissed first, so the dialog closes on the parse-error path as well as on the success
		// path.
		if(loading != null) loading.dismiss();
		reponse = AppTools.removeUtf8_BOM(reponse);
		try {
			JSONObject json = new JSONObject(reponse);
			if (!json.isNull("message")) {
				AppTools.showToast(getApplicationContext(), json.optString("message"));
			}
			// Without payment_status, the user stays on this screen after seeing any message.
			if(!json.isNull("payment_status")){
				Intent intent = new Intent(PhoneRechargeActivity.this, PaymentResultActivity.class);
				intent.putExtra("paymentType", 2);//支付结果类型:1=>在线支付;2=>余额支付；
				// Status "1" passes result 0 with the time, serial number and order; status "2"
				// passes result 2; any other value, such as "0", passes result 1. Every case uses
				// paymentType 2 and closes this screen.
				if(json.optString("payment_status").equals("1")){//支付状态，0=>付款处理中；1=>付款成功；2=>付款失败；
					String payTime = json.optString("creattime");//付款时间
					String consid = json.optString("consid");//交易流水号
					
					intent.putExtra("paymentResult", 0);//付款结果： 0=>付款成功；1=交易取消
					intent.putExtra("payMoney", orderMoney);
					// payType is set only for methods "1" and "8"; any other id leaves it out of
					// the Intent.
					if(payWayId.equals("1")){//1=>在线支付；7=>余额支付；8=>微信支付
						intent.putExtra("payType", "1");//支付类型 1：支付宝，2：微信
					}else if(payWayId.equals("8")){
						intent.putExtra("payType", "2");//支付类型 1：支付宝，2：微信
					}
					intent.putExtra("payTime", payTime);
					intent.putExtra("consid", consid);
					intent.putExtra("payOrderId", tradeno);
					
				}else if(json.optString("payment_status").equals("2")){
					intent.putExtra("paymentResult", 2);
					
				}else{
					intent.putExtra("paymentResult", 1);//付款结果： 0=>付款成功；1=交易取消
				}
				startActivity(intent);
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppTools.showToast(getApplicationContext(), "数据解析失败！");
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Closes the dialog left up by the WeChat record task before acting on the returned code.
		if(loading != null) loading.dismiss();
		String message = intent.getStringExtra("message");
		// A missing code reads as -1, so only an explicit 0 counts as success; any other code
		// shows the message extra.
		int code = intent.getIntExtra("code", -1);
		if(code == 0){
			payApi();
			queryPaylog();
		}else{
			AppTools.showToast(getApplicationContext(), message);
		}
		
	}

	@Override
	public void aliPaySuccess(String tradeno) {
		// Same sequence as the success path of onNewIntent: confirm with allpay, then query the
		// pay log to open the result screen.
		payApi();
		queryPaylog();
	}

	@Override
	public void aliPayFaile() {
	}

	/**
	 * 余额支付
	 */
	private class PayMyOrderTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("pwid", payWayId);//支付类型--1=>在线支付；7=>余额支付
			paramMap.put("phone", phone);//充值的手机号
			paramMap.put("money", orderMoney);//付款金额
			paramMap.put("userid", AppTools.getLoginId());
			paramMap.put("payment", payment);
			paramMap.put("tradeno", tradeno);//订单号
			// For a balance payment, the MD5 password is sent; the other branch adds the same
			// trade fields that payApi uses.
			if(payWayId.equals("7")){
				paramMap.put("password", password);
			}else{//支付宝、微信支付
				if(payWayId.equals("1")){
					paramMap.put("trade_status", "9000");
				}else if(payWayId.equals("8")){
					paramMap.put("trade_status", "0");
				}
				paramMap.put("payment_status", "1");
				paramMap.put("payment_id", payment_id);//支付记录ID
				paramMap.put("seqnum", "");
			}
			
			// Same signature order as payApi, so both requests hash an identical string for the
			// same order and method.
			StringBuffer key = new StringBuffer();
			key.append(phone);
			key.append(orderMoney);
			key.append(AppTools.getLoginId());
			key.append(payment);
			key.append(tradeno);
			key.append("SIGN_SALT_PLACEHOLDER");
			key.append(randkey);
			paramMap.put("key", MD5.getInstance().getMD5String(key.toString()));
			// Runs on the background thread; the response string goes to onPostExecute on the main
			// thread.
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "payonline.php", Constants.PhoneRecharge , false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Skipped once the activity is finishing, so no toast or new screen appears after the
			// user leaves.
			if(!isFinishing()){
				if(loading != null) loading.dismiss();
				result = AppTools.removeUtf8_BOM(result);
				try {
					JSONObject json = new JSONObject(result);
					if (!json.isNull("message")) {
						AppTools.showToast(getApplicationContext(), json.getString("message"));
					}
					if(!json.isNull("code")){
						Intent intent = new Intent(PhoneRechargeActivity.this, PaymentResultActivity.class);
						intent.putExtra("paymentType", 3);//支付结果类型:1=>在线支付;2=>余额支付；3=>直接支付
						// Unlike payApi, a nonzero code only shows the message and leaves this
						// screen open, with the password still entered.
						if(json.optString("code").equals("0")){
							String payTime = json.optString("createtime");//付款时间
							String consid = json.optString("consid");//交易流水号
							
							intent.putExtra("paymentResult", 0);//付款结果： 0=>付款成功；1=交易取消
							intent.putExtra("payMoney", orderMoney);
							if(payWayId.equals("1")){//1=>在线支付；7=>余额支付； 8=>微信支付
								intent.putExtra("payType", "1");//支付类型 1：支付宝，2：微信,3:余额
							}else if(payWayId.equals("8")){
								intent.putExtra("payType", "2");//支付类型 1：支付宝，2：微信,3:余额
							}else if(payWayId.equals("7")){
								intent.putExtra("payType", "3");//支付类型 1：支付宝，2：微信,3:余额
							}
							intent.putExtra("payTime", payTime);
							intent.putExtra("consid", consid);
							intent.putExtra("payOrderId", tradeno);//订单号
							startActivity(intent);
							finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that is not JSON shows this toast and leaves the screen as it is.
					AppTools.showToast(getApplicationContext(), "操作失败！");
				}
			}
		}

	}
	
	 /**
	  * 创建支付宝/微信 的支付记录
	  */
	 private class CreatePaymentRecordTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("userid", AppTools.getLoginId());
			paramMap.put("pwid", payWayId);//支付方式类型 --1=>在线支付；7=>余额支付
			paramMap.put("tradeno", tradeno);
			paramMap.put("money", orderMoney);
			paramMap.put("business_type", "3");//支付业务类型：3=>充值
			paramMap.put("phone", phone);
			
			// This signature differs from the payment ones: login id, method id, order number,
			// amount, the fixed string and randkey. ver and dvt are added after hashing, so they
			// are not covered.
			StringBuffer key = new StringBuffer();
			key.append(AppTools.getLoginId());
			key.append(payWayId);
			key.append(tradeno);
			key.append(orderMoney);
			key.append("SIGN_SALT_PLACEHOLDER");
			key.append(randkey);
			paramMap.put("key", MD5.getInstance().getMD5String(key.toString()));
			
			paramMap.put("ver", ""+Constants_Register.VersionCode);
			paramMap.put("dvt", "2");
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "payonline.php", Constants.PaymentRecord , false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(!isFinishing()){
				// For WeChat, the dialog stays up until onNewIntent or one of the failure branches
				// below dismisses it.
				if(loading != null && loading.isShowing()){
					if(!"8".equals(payWayId)) 
						loading.dismiss();
				}
				result = AppTools.removeUtf8_BOM(result);
				try {
					JSONObject json = new JSONObject(result);
					if (!json.isNull("message")) {
						AppTools.showToast(getApplicationContext(), json.optString("message"));
					}
					if(!json.isNull("code")){
						if(json.optString("code").equals("0")){
							// payment_id is kept for payApi to send later, and notify_url goes to
							// the WeChat call.
							payment_id = json.optString("payment_id");//支付记录ID
							notify_url = json.optString("notify_url");//通知地址 
							String sign_url = json.optString("sign_url");
							if(payWayId.equals("1")){
								aliPayUtils.paySign(sign_url);
							}else if(payWayId.equals("8")){
								//标记是充值
								ShareWlwDataSharedPrefer.getInstance().setString("notice", "5");
								
								// Converts yuan to whole cents. "12.5" gives 1250, and "0.1" gives
								// 10.000000000000002, which the "0" pattern formats as "10".
								DecimalFormat df = new DecimalFormat("0");
								String t_ordeyMoney = df.format(Double.valueOf(orderMoney) * 100);
								wxapi.wx_Pay(orderContent,tradeno,t_ordeyMoney,notify_url);
							}
						}else{
							// A nonzero code and a missing code both close the dialog without
							// starting a payment.
							if(loading.isShowing()) loading.dismiss();
						}
					}else{
						if(loading.isShowing()) loading.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppTools.showToast(getApplicationContext(), "操作失败！");
					if(loading.isShowing()) loading.dismiss();
				}
			}
		}
	}

}
