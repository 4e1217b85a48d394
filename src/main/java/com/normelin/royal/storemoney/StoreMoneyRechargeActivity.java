/*
 * Runs the account top-up screen, where the user enters an amount and pays it through Alipay or
 * WeChat. At startup it fetches a trade number from the server into tradeno. A click snapshots
 * that number and the amount, then requests a payment record whose response hands off to the
 * chosen payment channel. Alipay reports back through the AliPayListener methods, and WeChat
 * reports back through onNewIntent. A success sets RESULT_OK and finishes the screen, while a
 * failure fetches a fresh trade number for the next attempt.
 */
package com.normelin.royal.storemoney;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.alipay.AliPayUtils;
import com.normelin.royal.home.Home;
import com.normelin.royal.home.expresspayagent.ExpressPayAdvanceSuccessActivity;
import com.normelin.royal.home.expresspayagent.ExpressPayAgentManager;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.wxpay.WxPayApi;
import com.normelin.royal_home.R;
import com.alrevex.core.storages.sharedprefer.ShareWlwDataSharedPrefer;

import java.text.DecimalFormat;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 利润宝 - 资金账户 - 账户充值页面
 */
public class StoreMoneyRechargeActivity extends BaseActivity implements View.OnClickListener  , AliPayUtils.AliPayListener {


	private EditText et_moneyContent;		//充值金额
	private WxPayApi wxapi;
	private LoadingDialog loading = null;
	private AliPayUtils aliPayUtils; //支付宝支付帮助类
	private String		pwid = "1"; //支付方式：1==支付宝， 8==微信
	private String		money = "";
	/**
	 * Overwritten by each successful getRechargeInfo response, so it can change while a payment is
	 * still in progress.
	 */
	private String		tradeno = "";
	private String		payment_id = "";
	private String		notify_url = "";
	/**
	 * Copy of tradeno taken at click time, so later refetches of tradeno do not alter the order
	 * number already sent to the server and to WeChat.
	 */
	private String      nowPayNo;
	private boolean isFromExpressPayAdvance;
	private boolean isPayment;
	/**
	 * Amount used to prefill the input unless the express advance branch in initView applies; it
	 * stays null when the extra is absent.
	 */
	private String mSellPayFare;
	/**
	 * Intent extra keys that onCreate reads; both booleans default to false when missing.
	 */
	public static final String FROM_EXPRESS_PAY_ADVANCE = "from_express_pay_advance";
	public static final String IS_PAYMENT = "is_payment";
	public static final String SELL_PAY_FARE = "sell_pay_fare";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storemoneyrecharge);
		isFromExpressPayAdvance = getIntent().getBooleanExtra(FROM_EXPRESS_PAY_ADVANCE, false);
		isPayment = getIntent().getBooleanExtra(IS_PAYMENT, false);
		mSellPayFare = getIntent().getStringExtra(SELL_PAY_FARE);
		// initView must run first because it creates the loading dialog that initData shows and
		// passes to WxPayApi.
		initView();
		initData();
	}
	private static final int DECIMAL_DIGITS = 2;//小数的位数  
	/**
	 * Caps input at two decimal places and rejects keys once the existing text is longer than 11
	 * characters. Returning null keeps the typed text unchanged, while returning a shortened
	 * subsequence trims it.
	 */
	private InputFilter lengthfilter = new InputFilter() {   
	    
	      public CharSequence filter(CharSequence source, int start, int end,   
	                                 Spanned dest, int dstart, int dend) {   
	    	  
	    	  	CharSequence s = null;
	            //删除等特殊字符，直接返回   
	    	  	if("".equals(source.toString())){         
				}else{   
					//验证小数位精度是否正确   
					String dValue = dest.toString();
					//已输入长度是否大于11
					if(dValue.length() > 11) { //已超过11位，不再输入
						// For a single typed character (start 0, end 1) this yields an empty
						// sequence, so the key is dropped.
						s = source.subSequence(start, end - 1);
					} else {
						String[] splitArray = dValue.split("\\.");   
						// Applies only when a dot is already present and the insertion point is
						// after it. A trailing dot such as "12." splits into one element, so the
						// first decimal digit is accepted.
						if(splitArray.length>1 && dstart > dValue.indexOf(".")){
							String dotValue = splitArray[1];   
							//模板限制小数位后2位
							int diff = dotValue.length() + 1 - DECIMAL_DIGITS;   
							if(diff > 0){ //输入数字小数位数超过2,不再输入
								s = source.subSequence(start, end - diff); 
							}   
						}
					}
				}   
	            return s;   
	       }   
	}; 

	private void initView() {
		setTitle("账户充值");
		et_moneyContent = (EditText)findViewById(R.id.et_moneyContent);
		et_moneyContent.setHintTextColor(getResources().getColor(R.color.black3));
		findViewById(R.id.tv_Recharge).setOnClickListener(this);
		// The button starts unclickable and is enabled by afterTextChanged once the field holds
		// any text.
		findViewById(R.id.tv_Recharge).setClickable(false);
		et_moneyContent.setFilters(new InputFilter[]{lengthfilter}); 
		
		RadioGroup rg = (RadioGroup)findViewById(R.id.rg_paymentTypes);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radioButton1:
					pwid = "1";
					break;
				case R.id.radioButton2:
					pwid = "8";
					break;
				}
				
			}
		});
		et_moneyContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String gamemoney = s.toString();
				// Example: "3.14159" has its dot at index 1, and since 1+3 < 7 the text becomes
				// "3.14". The setText call fires this watcher again, but the shortened text no
				// longer meets the condition, so it does not loop.
				if (gamemoney.contains(".")
						&& gamemoney.indexOf(".") + 3 < gamemoney.length()) {
					int index = gamemoney.indexOf(".");
					gamemoney = gamemoney.substring(0, index + 3);
					et_moneyContent.setText(gamemoney);
					et_moneyContent.setSelection(gamemoney.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				TextView textView = (TextView) findViewById(R.id.tv_Recharge);
				// Uses only the length of the text; amount validity is checked later in onClick.
				if (s.length() > 0) {
					textView.setTextColor(getResources().getColor(
							com.alrevex.api.R.color.white));
					textView.setClickable(true);
				} else {
					textView.setTextColor(Color.parseColor("#ee8484"));
					textView.setClickable(false);
				}

			}

			
		});
		// In the express advance flow with advancing switched on, the total from
		// ExpressPayAgentManager replaces the passed fare.
		if(isFromExpressPayAdvance && ExpressPayAgentManager.getInstance().getIsAdvanced() == 1) { //是否快递代收预付 0：否 1：是
			et_moneyContent.setText(String.valueOf(ExpressPayAgentManager.getInstance().getTotalPayCount()));
		}else{
			et_moneyContent.setText(mSellPayFare);
		}
		loading		= new LoadingDialog(this,null);
		loading.setCancelable(false);
	
	}
	
	private void initData() {
		aliPayUtils = new AliPayUtils(this);
		aliPayUtils.setAliPayListener(this);
		wxapi = new WxPayApi(this, loading);
		//加载数据
		loading.show();
		// Fetches the first trade number; the dialog shown here is dismissed in either callback.
		this.getRechargeInfo(null);
	}
	
	/**
	 * 再次获取交易单号的接口
	 * @param againTradeNoCallBack
	 */
	private void getRechargeInfo(final AgainTradeNoCallBack againTradeNoCallBack){
		// Requests a new trade number for the current user and store, storing it in tradeno and
		// notifying the optional callback. A non-200 code shows its desc as a toast.
		StoreMoneyApi.getRechargeInfo(new OkHttpClientManager.ResultCallback<String>() {
			
			@Override
			public void onResponse(String responstr) {
				// Drops responses that arrive after the screen has started finishing, so no dialog
				// or toast touches a closing activity.
				if (isFinishing()) {
					return;
				}
				
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				
				if(SignUtil.isSuccessful(responstr)){
					try {
						JSONObject object = new JSONObject(responstr);
						JSONObject objsub ;
						objsub = object.getJSONObject("meta");
						if(!objsub.isNull("code")){
							String code = objsub.getString("code");
							String desc = objsub.getString("desc");
							if("200".equals(code)){
								JSONObject body = object.getJSONObject("body");
								// When the body has no tradeno, the previous value is kept.
								if (body.has("tradeno")) {
									tradeno = body.getString("tradeno");
								}
								if (againTradeNoCallBack != null) {
									againTradeNoCallBack.againTradeNoOK();
								}
								
							}else{
								AppTools.showToast(StoreMoneyRechargeActivity.this,desc);
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
						AppTools.showToast(getApplicationContext(), "数据解析失败！");
					}
				}else{
					AppTools.showToast(getApplicationContext(), "加载失败！");
				}                                    	
			
			}

			@Override
			public void onError(Request request, Exception e) {
				if (isFinishing()) {
					return;
				}
				
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				
				if (againTradeNoCallBack != null) {
					againTradeNoCallBack.againTradeFaild();
				}
				
			}
		} , AppTools.getReleaseFunctionUserId(), Home.storid);
	}
	
	private void getPayRecord() {
		StoreMoneyApi.getPayRecord(new OkHttpClientManager.ResultCallback<String>() {
			
			@Override
			public void onResponse(String responstr) {
				if (isFinishing()) {
					return;
				}
				
				// For WeChat the dialog is left showing here; it is the same instance that was
				// handed to WxPayApi.
				if (loading != null && loading.isShowing() && (!"8".equals(pwid))) {
					loading.dismiss();
				}
				
				if(SignUtil.isSuccessful(responstr)){
					try {
						JSONObject object = new JSONObject(responstr);
						JSONObject objsub ;
						objsub = object.getJSONObject("meta");
						if(!objsub.isNull("code")){
							String code = objsub.getString("code");
							String desc = objsub.getString("desc");
							if("200".equals(code)){
								JSONObject body = object.getJSONObject("body");
								if (body.has("payment_id")) {
									payment_id = body.getString("payment_id");
								}
								if (body.has("notify_url")) {
									notify_url = body.getString("notify_url");
								}
								// optString returns an empty string when sign_url is absent; only
								// the Alipay path uses it.
								String sign_url = body.optString("sign_url");
								//支付
								toPay(sign_url);
							}else{
								if (loading.isShowing()) {
									loading.dismiss();
								}
								AppTools.showToast(StoreMoneyRechargeActivity.this,desc);
								// Shows the dialog again so the trade number refetch below has a
								// visible wait, and that refetch's callback dismisses it.
								loading.show();
								//交易失败，再次获取交易单号
								getRechargeInfo(null);
							}
						}else{
							if (loading.isShowing()) {
								loading.dismiss();
							}
						}
					}catch (Exception e) {
						if (loading.isShowing()) {
							loading.dismiss();
						}
						e.printStackTrace();
						AppTools.showToast(getApplicationContext(), "数据解析失败！");
					}
				}else{
					if (loading.isShowing()) {
						loading.dismiss();
					}
					AppTools.showToast(getApplicationContext(), "加载失败！");
				}                                    	
			
			}

			@Override
			public void onError(Request request, Exception e) {
				if (isFinishing()) {
					return;
				}
				
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				
			}
		} , AppTools.getReleaseFunctionUserId(), Home.storid, pwid, nowPayNo, money);
	}
	
	/**
	 * Dispatches on pwid; any value other than "1" or "8" makes no payment call.
	 */
	private void toPay(String signUrl) {
		//支付宝支付
		if ("1".equals(pwid)) {
			toZfbPay(signUrl);
		} else if ("8".equals(pwid)) {//微信支付
			toWxPay();
		} 
	}
	
	private void toZfbPay(String sign_url) {
		aliPayUtils.paySign(sign_url);
	}
	
	private void toWxPay() {		
		ShareWlwDataSharedPrefer.getInstance().setString("notice", "9");
		// 价格转换为分。
		DecimalFormat df = new DecimalFormat("0");

		// WeChat takes the amount in fen. For example, "12.34" becomes 1234.0, which the "0"
		// pattern formats as "1234".
		String t_ordeyMoney = df.format(Double.valueOf(money) * 100);

		// Right after launching WeChat a new trade number is requested, which is why the order
		// uses nowPayNo rather than tradeno.
		wxapi.wx_Pay("资金帐户充值", nowPayNo, t_ordeyMoney, notify_url);
		
		//重新获取交易单号
		getRechargeInfo(null);
	}
	
	/**
	 * Lets getRechargeInfo's caller react once the trade number refresh succeeds or fails with a
	 * network error.
	 */
	public interface AgainTradeNoCallBack{
		public void againTradeNoOK();

		public void againTradeFaild();
	}

	//支付结果的异步回调
	public void aliPaySuccess(String message) {
		// Alipay success path; it mirrors the WeChat success branch in onNewIntent.
		AppTools.showToast(this, "充值成功");

		setResult(RESULT_OK);
		if(isFromExpressPayAdvance){
			Intent intent = new Intent(this, ExpressPayAdvanceSuccessActivity.class);
			// The success screen receives 0 when this is a goods prepayment and 1 when it is a
			// plain top-up.
			intent.putExtra("type",(isPayment?0:1));  // 0:预付货款。 1：充值
			this.startActivity(intent);
		}
		finish();
	}

	/**
	 * A failed Alipay payment fetches a new trade number so the next click pays under a fresh
	 * order number.
	 */
	public void aliPayFaile(){
		//交易失败，再次获取交易单号
		getRechargeInfo(null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String resultMsg = intent.getStringExtra("message");
		// A missing code reads as -1 and is treated as failure, the same as any nonzero value.
		int code = intent.getIntExtra("code", -1);
		//说明是从 微信支付页面回来的 
		if(code == 0){
			AppTools.showToast(this, "充值成功");
			setResult(RESULT_OK);
			if(isFromExpressPayAdvance){
				Intent i = new Intent(this,ExpressPayAdvanceSuccessActivity.class);
				i.putExtra("type",(isPayment?0:1)); // 0:预付货款。 1：充值
				this.startActivity(i);
			}
			finish();
		}else{
			//交易失败，再次获取交易单号
			getRechargeInfo(null);
			AppTools.showToast(this, resultMsg);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_Recharge:{
			// Takes the trade number before any validation, so even a rejected click updates
			// nowPayNo.
			nowPayNo = tradeno;
			money = et_moneyContent.getText().toString().trim();
			// Stops here on an invalid amount, before any dialog or network call.
			if (!AppTools.isMoney(money)) {
				AppTools.showToast(getApplicationContext(), "请填写正确的金额");
				break;
			}
			// For WeChat, the check for the installed client happens before the dialog appears, so
			// a missing client only shows a toast.
			if ("8".equals(pwid)) {
				if (!wxapi.isWXAppInstalled()) {
					AppTools.showToast(getApplicationContext(),
							"未检测到本机的微信客户端,无法完成支付！");
					break;
				}
			}

			loading.show();

			//获取支付记录
			getPayRecord();

		}
		break;

		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still open so it does not outlive the destroyed activity.
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}

}
