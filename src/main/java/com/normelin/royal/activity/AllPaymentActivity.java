/*
 * Runs a recharge screen whose mode comes from the integer "business_type" extra: 1 is a wallet
 * top-up, 2 a voucher top-up and 4 a fixed-amount shop-opening payment. On start, getPayScreen
 * asks payonline.php for a trade number, a per-order random key and the list of payment methods,
 * which fill a bottom popup. Pressing pay checks the amount and then either signs and creates a
 * payment record and hands off to Alipay or WeChat, or asks for the pay password and settles from
 * the balance through newPay. After an Alipay success callback or a WeChat result delivered
 * through onNewIntent, the screen polls queryPaylog once a second. It closes with RESULT_OK on
 * success, or fetches a fresh trade number on failure. The fields tradeno, randkey, payWayId,
 * money, points_money, isFirstInit and queryNumber carry state between these asynchronous steps.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.alipay.AliPayUtils;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.EncryptUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal.wxpay.WxPayApi;
import com.normelin.royal_home.R;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.storages.sharedprefer.ShareWlwDataSharedPrefer;
import com.alrevex.utils.StringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 会员-所有平台充值(包括钱包充值,代金券充值)
 */
public class AllPaymentActivity extends BaseActivity implements View.OnClickListener, AliPayUtils.AliPayListener {

	private final String TAG = AllPaymentActivity.class.getCanonicalName();

	/**
	 * Number of digits allowed after the decimal point, enforced by lengthfilter.
	 */
	private static final int DECIMAL_DIGITS = 2; // 小数的位数

	private int screenWidth;

	// 定义一个共用的WeChatPay对象
	private WxPayApi wxapi;

	private AliPayUtils aliPayUtils;

	private TopView topbar;
	private PopupWindow mPopwindow;
	private LinearLayout mll_AllPay;
	private TextView tv_pay, tv_orderId, tv_payType, tv_canHaveVoucher, tv_oneYuanVoucherss, tv_showVoucherCaption;
	private ImageView iv_payLogo, mIvClose;
	private EditText et_payMoney;
	private LinearLayout layout_showPayType, layout_vouchers;
	private List<Map<String, Object>> listitems;

	private UserInfoBean userBean;
	private LoadingDialog loading;

	/**
	 * tradeno and randkey are replaced on every successful getPayScreen response, and both go into
	 * the signed request in createPaymentRecord. payWayId holds the currently selected method id
	 * and stays empty until the method list loads.
	 */
	private String orderContent = "", orderMoney = "", payWayId = "", tradeno = "", randkey = "";
	/**
	 * Set only when the balance path is taken, so a successful newPay knows it may subtract the
	 * paid amount from the cached user balance.
	 */
	private boolean whetherBalance = false;

	/**
	 * Stays -1 when the launching Intent carries no "business_type" extra, and onCreate then skips
	 * all setup.
	 */
	private int business_type = -1;
	/**
	 * Action names sent to payonline.php. They are set per business type in initDatas, so type 3
	 * keeps the empty defaults.
	 */
	private String phpGetDataAction = "";
	private String phpPaymentAction = "";
	private String payment_id = "";
	private String notify_url = "";

	// 支付方式ID
	private static final String PAY_TYPE_WECHAT = "8";
	private static final String PAY_TYPE_ALIPAY = "1";
	private static final String PAY_TYPE_BALANCE = "7";

	// 代金券相关
	private int points_money = 1; // 代金券和人民币的比例(n:1)
	/**
	 * Last amount parsed from the input box. The voucher text watcher, the pay click and the
	 * balance-success branch of newPay all write or read it.
	 */
	private double money = 0.00;

	/**
	 * True until the first non-empty getPayScreen response. It limits default method selection and
	 * the prepay voucher prefill to that first load, so later reloads keep the user's choice.
	 */
	private boolean isFirstInit = true;

	/**
	 * Copy of tradeno taken at the moment the WeChat payment starts.
	 */
	private String allPayTradeno;

	/**
	 * Poll counter for payment-status queries. It is reset to 1 when polling starts, and payResult
	 * gives up after the query made with a value of 5, so at most five queries run about a second
	 * apart.
	 */
	private int queryNumber = 0;

	/** 加载页面 **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		business_type = getIntent().getIntExtra("business_type", -1);
		// Wallet top-up (type 1) uses its own layout. Every other type shares
		// activity_all_payment, so both layouts must contain the view ids looked up in initViews.
		setContentView((business_type == 1) ? R.layout.activity_balance : R.layout.activity_all_payment);
		orderMoney = getIntent().getStringExtra("money");
		// A missing type leaves the layout shown but wires no listeners and makes no network
		// request.
		if (business_type == -1) {
			AppTools.showToast(getApplicationContext(), "类型错误");
		}else {
			initViews();
			initDatas();
		}
	}

	private void initViews() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(this);
		mll_AllPay = (LinearLayout) findViewById(R.id.ll_all_pay);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
    tv_orderId = (TextView) findViewById(R.id.tv_orderId);
    tv_payType = (TextView) findViewById(R.id.tv_payType);
    iv_payLogo = (ImageView) findViewById(R.id.iv_pay_logo);
    et_payMoney = (EditText) findViewById(R.id.et_payMoney);
    layout_showPayType = (LinearLayout) findViewById(R.id.layout_showPayType);
    layout_vouchers = (LinearLayout) findViewById(R.id.layout_vouchers);
    tv_canHaveVoucher = (TextView) findViewById(R.id.tv_canHaveVoucher);
    tv_oneYuanVoucherss = (TextView) findViewById(R.id.tv_oneYuanVoucherss);
    tv_showVoucherCaption = (TextView) findViewById(R.id.tv_showVoucherCaption);
    
    tv_showVoucherCaption.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tv_showVoucherCaption.getPaint().setAntiAlias(true);// 抗锯齿
    
		tv_pay.setOnClickListener(this);
		layout_showPayType.setOnClickListener(this);
		tv_showVoucherCaption.setOnClickListener(this);
		// 限制最大字符个数为11，和小数点后的位数
		et_payMoney.setFilters(new InputFilter[] { lengthfilter });
		AppTools.setPricePoint(et_payMoney, 100000000l, 2);
		// The pay button starts disabled and is enabled by the watcher below only while the box
		// holds at least one character.
		tv_pay.setEnabled(false);
		et_payMoney.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				tv_pay.setEnabled((et_payMoney.getText().length()>0));
			}
		});
	}
	
	/** 初始化相关数据  **/
	private void initDatas(){
		userBean = RoyalApplication.getInstance().getUserInfoBean();
		aliPayUtils = new AliPayUtils(this);
		aliPayUtils.setAliPayListener(this);
		loading = new LoadingDialog(this, "加载中...");
		wxapi = new WxPayApi(this, loading);
		if (business_type==1) {// business_type=1表示钱包充值
			orderContent = "钱包余额充值";
			phpGetDataAction = "showmrecharge";
			phpPaymentAction = "membersrecharge";
		}else if (business_type==2) {// business_type=2表示代金券充值
			orderContent = "代金券充值";
			layout_vouchers.setVisibility(View.VISIBLE);
			phpGetDataAction = "showpoints";
			phpPaymentAction = "paypoints";
			// Second watcher, used only for voucher top-up, that previews vouchers as amount times
			// ratio. For example, 12.5 with a ratio of 10 shows "125.00". Empty input shows "0",
			// and an unparsable value leaves the previous preview.
			et_payMoney.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (!AppTools.isEmptyString(et_payMoney.getText().toString().trim())) {
						try {
							money = Double.parseDouble(et_payMoney.getText().toString().trim());
							tv_canHaveVoucher.setText(String.format("%.2f", money * points_money));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						tv_canHaveVoucher.setText("0");
					}
				}
			});
			// 传入金额时自动填写进付款页面
			if (!StringUtil.isEmpty(orderMoney)) {
				// Setting the text after both watchers are attached fires them, so the pay button
				// is enabled and the voucher preview is filled straight away.
				et_payMoney.setText(orderMoney);
			}
		}else if (business_type==3) {// business_type=3表示话费卡充值
			
		}else if (business_type==4) {// business_type=4表示开店支付
			orderContent = "优选商城开店支付";
			phpGetDataAction = "showshoppay";
			phpPaymentAction = "doshoppay";
			et_payMoney.setText(orderMoney);
			// The shop-opening amount comes from the Intent and cannot be edited.
			et_payMoney.setEnabled(false);
			et_payMoney.setFocusable(false);
		}
		// Loading starts here for every business type, including type 3, whose action string is
		// empty.
		getPayScreen();
		topbar.setTitle(orderContent);
	}
	
	/** 获取微信回传回来的intent通知  **/
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 来自微信支付的通知
		if (loading != null) {
			loading.dismiss();
		}
		String message = intent.getStringExtra("message");
		int code = intent.getIntExtra("code", -1);
		// Code 0 from the WeChat result means the client reported success. The server is still
		// polled because that status is confirmed only by queryPaylog. Any other code fetches a
		// new trade number and re-enables the button.
		if (code == 0) {
			queryNumber=1;
			delayQueryStatus();
		} else {
			getPayScreen();
			checkButtonStates(true);
			AppTools.showToast(getApplicationContext(), message);
		}
	}
	
	/**
	 * Toggles the pay button between its idle label and a disabled "paying" state, which stops
	 * double submission while a request or a payment app is in progress.
	 */
	private void checkButtonStates(boolean isEnabled) {
		tv_pay.setText(isEnabled ? "立即充值" : "支付中...");
		tv_pay.setEnabled(isEnabled);
	}
	
	/** 限制输入长度 **/
	private InputFilter lengthfilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			if (!"".equals(source.toString())) {
				String dValue = dest.toString();
				// If the existing text is already longer than 11 characters, the last character of
				// the incoming text is dropped.
				if (dValue.length() > 11) {
					return source.subSequence(start, end - 1);
				} else {
					String[] splitArray = dValue.split("\\.");
					// Decimal places are limited only when the edit lands after the dot. With
					// "3.45", typing "6" at the end gives diff = 2 + 1 − 2 = 1, so an empty
					// sequence is returned and the key is rejected. With "3.4" the diff is 0 and
					// "3.46" is accepted.
					if (splitArray.length > 1 && dstart > dValue.indexOf(".")) {
						String dotValue = splitArray[1];
						int diff = dotValue.length() + 1 - DECIMAL_DIGITS;
						if (diff > 0) {
							return source.subSequence(start, end - diff);
						}
					}
				}
			}
			// Returning null tells the framework to accept the input unchanged.
			return null;
		}
	};
	
	/** Activity内点击事件处理 **/
	@Override
	public void onClick(View view) {
		// This check sits outside the switch, so the back arrow finishes the screen. The switch
		// then finds no matching case for that id.
		if (view.getId() == topbar.getIv_left().getId()) {
			finish();
		}
		switch (view.getId()) {
		case R.id.layout_showPayType:
			// An empty tradeno means getPayScreen has not yet returned a usable response, so no
			// payment can be set up.
			if (TextUtils.isEmpty(tradeno)) {
				AppTools.showToast(this, "页面初始化失败，请退出重试");
			} else {
				showPayPowWindow();
			}
			break;
		case R.id.tv_showVoucherCaption:// 代金券说明
			String url = "http://goodsimg.example/docs/voucher_explain.html";
			Intent intent = new Intent(this, LoadHtmlActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("isShowMorePop", false);
			intent.putExtra("isFinish", false);
			intent.putExtra("isAgreement", true);
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_pay:
			String moneyStr = et_payMoney.getText().toString().trim();
			if (AppTools.isEmptyString(moneyStr)) {
				AppTools.showToast(getApplicationContext(), "请输入金额！");
				return;
			} else if (!AppTools.isMoney(moneyStr)) {
				AppTools.showToast(getApplicationContext(), "请输入正确的金额！");
				return;
			}
			// The zero check runs after parsing, so inputs such as "0.00" are rejected here rather
			// than by isMoney.
			money = Double.parseDouble(moneyStr);
			if (money == 0) {
				AppTools.showToast(getApplicationContext(), "交易金额必须大于0");
				return;
			}
			// Per-transaction caps are checked in order: voucher top-up at 50,000, Alipay at
			// 100,000,000 and WeChat at 10,000,000. The first cap that is exceeded shows its toast
			// and stops.
			if (business_type == 2 && money > 50000) {// 代金券充值
				AppTools.showToast(getApplicationContext(), "单笔交易金额不能大于50000");
				return;
			}
			if (payWayId.equals(PAY_TYPE_ALIPAY) && money > 100000000) {
				AppTools.showToast(getApplicationContext(), "单笔交易金额不能大于1亿");
				return;
			}
			if (payWayId.equals(PAY_TYPE_WECHAT) && money > 10000000) {
				AppTools.showToast(getApplicationContext(), "单笔交易金额不能大于1千万");
				return;
			}
			checkButtonStates(false);
			if (payWayId.equals(PAY_TYPE_ALIPAY)) {// 支付宝支付
				createPaymentRecord();
			} else if (payWayId.equals(PAY_TYPE_BALANCE)) {// 余额支付
				// The balance check uses the locally cached user info, not a fresh server value.
				// The password dialog then either calls newPay or restores the button.
				if (userBean != null && userBean.getRemain() >= money) {
					whetherBalance = true;
					PayUtil.tixian(this, new PayUtil.PayPwdCallBack() {
						
						@Override
						public void getPassword(String pwdw) {
							newPay(pwdw);
						}
						
						@Override
						public void cancelPay() {
							checkButtonStates(true);
						}
					});
				} else {
					checkButtonStates(true);
					AppTools.showToast(getApplicationContext(), "余额不足！");
				}
			} else if (payWayId.equals(PAY_TYPE_WECHAT)) { // 处理微信支付逻辑
				// Without the WeChat client, nothing is sent to the server and the button is
				// restored at once.
				if (wxapi.isWXAppInstalled()) {
					createPaymentRecord();
				} else {
					checkButtonStates(true);
					AppTools.showToast(getApplicationContext(), "未检测到本机的微信客户端,无法完成支付！");
				}
			}
			break;
		}
	}
	
	/**  显示支付方式视图 **/
	private void showPayPowWindow() {
		// The keyboard is hidden first so the bottom-anchored popup is not shown on top of it.
		if (isSoftShowing()) {
			hideSoftInputWindow();
		}
		mPopwindow.showAtLocation(mll_AllPay, Gravity.BOTTOM, 0, 0);
	}

	/** 判断键盘是否正在打开 **/
	private boolean isSoftShowing() {
		// 获取当前屏幕内容的高度
		int screenHeight = getWindow().getDecorView().getHeight();
		// 获取View可见区域的bottom
		Rect rect = new Rect();
		// 此处通过DecorView 即Activity的根视图获取程序显示的高度
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The keyboard is treated as open when the visible frame ends above the decor view's
		// bottom. For example, a height of 1920 with a visible bottom of 1100 gives 820, so the
		// method returns true.
		return (screenHeight - rect.bottom != 0);
	}

	/**  隐藏键盘 **/
	private void hideSoftInputWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/** 支付宝支付 **/
	private void toZfbPay(String sign_url) {
		aliPayUtils.paySign(sign_url);
	}
	

	/** 微信支付 **/
	private void toWxPay() {
		allPayTradeno = tradeno;
		if (business_type == 1) {
			// 1:钱包充值，2代表商家中心代金券充值，4.开店支付
			ShareWlwDataSharedPrefer.getInstance().setString("notice", "2");
		} else if (business_type == 2) {
			ShareWlwDataSharedPrefer.getInstance().setString("notice", "3");
		} else if (business_type == 4) {
			ShareWlwDataSharedPrefer.getInstance().setString("notice", "4");
		}
		DecimalFormat df = new DecimalFormat("0");
		// WeChat takes the amount in the smallest currency unit as a whole number, so "12.34"
		// becomes 1234 and is sent as "1234". orderMoney must already hold the submitted amount,
		// which createPaymentRecord sets before calling this method.
		String t_ordeyMoney = df.format(Double.valueOf(orderMoney) * 100);
		wxapi.wx_Pay(orderContent, allPayTradeno, t_ordeyMoney, notify_url);
	}

	/**
	 *  钱包充值-支付方式不同显示不同图标
	 * @param payWayId
	 */
	private void showBalanceSpecial(String payWayId) {
		switch (payWayId) {
		case PAY_TYPE_ALIPAY:// 支付宝支付
			iv_payLogo.setImageResource(R.drawable.pay_logo_alipay);
			break;
		case PAY_TYPE_BALANCE:// 余额充值
			iv_payLogo.setImageResource(R.drawable.pay_logo_balance);
			break;
		case PAY_TYPE_WECHAT:// 微信支付
			iv_payLogo.setImageResource(R.drawable.pay_logo_wechat);
			break;
		default:
			break;
		}
	}
	
	/** 初始化PopupWindow **/
	private void initPopuptWindow() {
		// The popup and its adapter are built once, on the first response that has a method list.
		// Later reloads keep the same window.
		if (mPopwindow == null) {
			View popupview = LayoutInflater.from(this).inflate(R.layout.wolianpay1, null);
			ListView mLv = (ListView) popupview.findViewById(R.id.lv_poplv);
			PayListAdapter adapter = new PayListAdapter(listitems);
			mIvClose = (ImageView) popupview.findViewById(R.id.iv_close);
			mLv.setAdapter(adapter);
			mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Choosing a row updates the label and payWayId. This is what decides which
					// branch the pay button takes.
					tv_payType.setText(listitems.get(position).get("zftype").toString());
					payWayId = listitems.get(position).get("pwid").toString();
					if (business_type == 1) {
						showBalanceSpecial(payWayId);
					}
					mPopwindow.dismiss();
				}
			});
			mIvClose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPopwindow.dismiss();
				}
			});
			screenWidth = AppTools.getScreenWidth(this);
			mPopwindow = new PopupWindow(popupview, screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			mPopwindow.setOutsideTouchable(true);
			mPopwindow.setFocusable(true);
			mPopwindow.setBackgroundDrawable(new BitmapDrawable());
			mPopwindow.setAnimationStyle(R.style.main_menu_animstyle);
		}
	}

	/**
	 * Shows one row per payment method, with its label and icon. A check mark appears on the row
	 * whose id matches payWayId.
	 */
	class PayListAdapter extends BaseAdapter {

		private List<Map<String, Object>> mDatalist;

		public PayListAdapter(List<Map<String, Object>> list) {
			mDatalist = list;
		}

		@Override
		public int getCount() {
			return mDatalist.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatalist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated only when none can be recycled. The holder stored in the tag
				// caches the three child views for reuse.
				convertView = getLayoutInflater().inflate(R.layout.popupwindow_pay_way, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.mTv = (TextView) convertView.findViewById(R.id.tv_pay_way);
				viewHolder.mIv = (ImageView) convertView.findViewById(R.id.payIcon);
				viewHolder.mIvPaySelect = (ImageView) convertView.findViewById(R.id.iv_pay_select);
				convertView.setTag(viewHolder);
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			Map<String, Object> item = mDatalist.get(position);
			String pwid = (String) item.get("pwid");
			viewHolder.mTv.setText((String) item.get("zftype"));
			viewHolder.mIvPaySelect.setVisibility(TextUtils.equals(pwid, payWayId) ? View.VISIBLE : View.GONE);
			switch (pwid) {
			case PAY_TYPE_ALIPAY:// 支付宝支付
				viewHolder.mIv.setImageResource(R.drawable.pay_logo_alipay);
				break;
			case PAY_TYPE_BALANCE:// 余额充值
				viewHolder.mIv.setImageResource(R.drawable.pay_logo_balance);
				break;
			case PAY_TYPE_WECHAT:// 微信支付
				viewHolder.mIv.setImageResource(R.drawable.pay_logo_wechat);
				break;
			}
			return convertView;
		}

		class ViewHolder {
			public TextView mTv;
			public ImageView mIv;
			private ImageView mIvPaySelect;
		}
	}

	/** 数据接口解析 **/
	public List<Map<String, Object>> getListItem(String payway) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			JSONArray array = new JSONArray(payway);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object2 = array.optJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("zftype", object2.optString("payment"));
				map.put("pwid", object2.optString("pwid"));
				list.add(map);
			}
			if (list.size() > 0 && isFirstInit) {// 第一次界面加载时初始化支付方式
				payWayId = (String) list.get(0).get("pwid");
				tv_payType.setText(list.get(0).get("zftype").toString());
				// 钱包余额充值-默认第一个支付方式时，需要显示指定图标
				if (business_type == 1) {
					showBalanceSpecial(payWayId);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/** 获取订单号和支付方式 **/
	private void getPayScreen() {
		// Every request path checks isFinishing first, and again in its callbacks, so nothing
		// touches views after the screen is closing.
		if (isFinishing()) {
			return;
		}
		if (loading != null)
			loading.show();
		String url = Constants.serverUrl + "payonline.php";
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", phpGetDataAction);
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				if (isFinishing()) {
					return;
				}
				if (loading != null && loading.isShowing())
					loading.dismiss();
			}

			@Override
			public void onResponse(String response) {
				if (isFinishing()) {
					return;
				}
				if (loading != null && loading.isShowing())
					loading.dismiss();
				try {
					String result = AppTools.removeUtf8_BOM(response);
					if (!AppTools.isEmptyString(result)) {
						JSONObject object = new JSONObject(result);
						if (!object.isNull("tradeno")) {
							// The trade number is shown to the user for every type except the
							// wallet top-up. That type's layout is the one without an order row.
							tradeno = object.optString("tradeno");
							if (business_type != 1) {
								tv_orderId.setText(tradeno);
							}
						}
						// The server returns the random key under a different field name for each
						// business type. Type 3 reads none, so randkey keeps its old value.
						if (business_type == 1) {
							// 1.钱包充值
							randkey = object.optString("randkey");
						}else if (business_type == 2) {
							// 2.代金券充值
							randkey = object.optString("randkey7");
						}else if (business_type == 3) {
							// 3.话费卡充值
							
						}else if (business_type == 4) {
							// 4.开店支付
							randkey = object.optString("randkey5");
						}
						
						if (!object.isNull("payway")) {
							listitems = getListItem(object.optString("payway").toString());
							// 初始化PopupWindow
							initPopuptWindow();
						}

						if (!object.isNull("points_money")) {
							// Sets the voucher-to-currency ratio. This replaces the default of 1
							// that the preview and the voucher-count calculation would otherwise
							// use.
							points_money = Integer.parseInt(object.optString("points_money").toString());
							tv_oneYuanVoucherss.setText(String.valueOf(points_money));
						}

						// 首次加载时根据预付金额计算代金券数量，不足一张按一张计
						if ((business_type == 2) && (getIntent() != null) && (isFirstInit)) {
							double prepay_money = getIntent().getDoubleExtra("prepay_money", 0D);
							int vouchersNum = 0;
							if (prepay_money % points_money == 0) {
								vouchersNum = (int) prepay_money / points_money;
							} else {
								vouchersNum = (int) ((prepay_money / points_money) + 1);
							}
							if (vouchersNum > 0) {
								et_payMoney.setText(String.valueOf(vouchersNum));
							}
						}
						// The flag is cleared even if some fields are missing, so defaults and the
						// prepay prefill are never applied again on a later reload.
						isFirstInit = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}, params);
	}

	/** 创建支付记录 **/
	private void createPaymentRecord() {
		if (isFinishing()) {
			return;
		}
		if (loading != null)
			loading.show();
		String url = Constants.serverUrl + "payonline.php";
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", Constants.PaymentRecord);
		params.put("userid", AppTools.getLoginId());
		params.put("pwid", payWayId);
		params.put("tradeno", tradeno);
		params.put("money", et_payMoney.getText().toString().trim());
		params.put("business_type", "" + business_type);
		// The signature is the MD5 of user id, method id, trade number, amount, a fixed constant
		// and randkey, joined in that order. The server must build the same string, so the amount
		// text here must match the "money" parameter exactly.
		StringBuffer key = new StringBuffer();
		key.append(AppTools.getLoginId());
		key.append(payWayId);
		key.append(tradeno);
		key.append(et_payMoney.getText().toString().trim());
		key.append("YOUR_PAYMENT_KEY_SALT");
		key.append(randkey);
		params.put("key", MD5.getInstance().getMD5String(key.toString()));
		params.put("ver", "" + Constants_Register.VersionCode);
		params.put("dvt", "2");
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				if (isFinishing()) {
					return;
				}
				if (loading != null && loading.isShowing())
					loading.dismiss();
				checkButtonStates(true);
			}

			@Override
			public void onResponse(String response) {
				if (isFinishing()) {
					return;
				}
				// For WeChat the loading dialog stays up until onNewIntent dismisses it after the
				// WeChat client returns.
				if (loading != null && loading.isShowing() && !PAY_TYPE_WECHAT.equals(payWayId))
					loading.dismiss();

				String result = AppTools.removeUtf8_BOM(response);
				try {
					JSONObject object = new JSONObject(result);
					if (!object.isNull("code")) {
						if (object.optString("code").equals("0")) {
							// On code "0" the payment id and notify URL are kept for the SDK step.
							// orderMoney is overwritten with the submitted amount, which toWxPay
							// relies on.
							payment_id = object.optString("payment_id");
							notify_url = object.optString("notify_url");
							orderMoney = et_payMoney.getText().toString().trim();
							if (payWayId.equals(PAY_TYPE_ALIPAY)) { // 支付宝支付
								String sign_url = object.optString("sign_url");
								toZfbPay(sign_url);
							} else if (payWayId.equals(PAY_TYPE_WECHAT)) { // 微信支付
								toWxPay();
							}

						} else {
							if (loading != null && loading.isShowing())
								loading.dismiss();
							AppTools.showToast(getApplicationContext(), object.optString("message"));
							checkButtonStates(true);
						}
					} else {
						checkButtonStates(true);
						AppTools.showToast(getApplicationContext(), object.optString("message"));
						if (loading != null && loading.isShowing())
							loading.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					checkButtonStates(true);
					AppTools.showToast(getApplicationContext(), "数据解析失败！");
					if (loading != null && loading.isShowing())
						loading.dismiss();
				}
			}

		}, params);
	}

	/**
	 * Settles an order through couponRecharge. For the balance method it sends the hashed
	 * password. For the other methods it sends fixed success status fields along with the
	 * payment_id from createPaymentRecord. Util.generateKey is applied to the map after every
	 * other field is set, and only balance-method responses are parsed.
	 */
	public void newPay(String pwd) {
		if (isFinishing()) {
			return;
		}
		if (payWayId.equals(PAY_TYPE_BALANCE) && loading != null) {
			loading.show();
		}

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("pwid", payWayId);// 支付方式ID
		paramMap.put("userid", AppTools.getLoginId());// 用户ID
		paramMap.put("tradeno", tradeno);// 交易ID
		if (!payWayId.equals(PAY_TYPE_BALANCE)) {
			if (payWayId.equals(PAY_TYPE_ALIPAY)) {// 支付宝
				paramMap.put("trade_status", "9000");// 支付宝返回状态码
			} else if (payWayId.equals(PAY_TYPE_WECHAT)) {// 微信
				paramMap.put("trade_status", "0");// 微信返回状态码
			}
			paramMap.put("payment_status", "1");// 支付返回状态
			paramMap.put("payment_id", payment_id);// 支付返回payment_id
			paramMap.put("seqnum", "");// 保留字段
		} else {
			paramMap.put("pay_version", EncryptUtil.setEncrypt("1"));// 是否有支付密码
			paramMap.put("pay_password", MD5.getInstance().getMD5String(pwd));// 支付密码
		}
		paramMap.put("money", et_payMoney.getText().toString().trim());// 金额
		Util.generateKey(paramMap);
		OkHttpClientManager.postAsyn(Constants.serverUrl + "v2/index.php/Shop/Account/couponRecharge", new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				if (isFinishing()) {
					return;
				}

				if (loading != null && loading.isShowing())
					loading.dismiss();
				if (payWayId.equals(PAY_TYPE_BALANCE)) {
					AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
				}
				checkButtonStates(true);
			}

			@Override
			public void onResponse(String response) {
				if (isFinishing()) {
					return;
				}

				// Responses for Alipay or WeChat are not acted on here. Their outcome is confirmed
				// by polling queryPaylog.
				if (payWayId.equals(PAY_TYPE_BALANCE)) {
					loading.dismiss();
					checkButtonStates(true);
					try {
						JSONObject object = new JSONObject(response);
						JSONObject o = object.getJSONObject("meta");
						int code = o.getInt("code");
						o.getString("msg");
						String desc = o.getString("desc");
						switch (code) {
						case 200: // 余额支付代金券充值成功后更新本地余额和代金券
							// After a voucher purchase from the balance, the cached user is
							// updated without a refetch. The paid amount is subtracted from the
							// balance, and amount times ratio is added to the points using
							// BigDecimal. For example, 100 points, an amount of 5 and a ratio of
							// 10 give 150.
							if ((business_type == 2) && whetherBalance && (userBean != null)) {
								double balance = userBean.getRemain();
								userBean.setRemain(balance - money); // 余额去除支付的钱

								double vouchers = userBean.getPoints();
								BigDecimal v = new BigDecimal(Double.toString(vouchers));
								BigDecimal m = new BigDecimal(Double.toString(money));
								BigDecimal b1 = new BigDecimal(Double.toString(points_money));
								userBean.setPoints(v.add(new BigDecimal(Double.toString(m.multiply(b1).doubleValue()))).doubleValue());

								RoyalApplication.getInstance().setUserInfoBean(userBean);
							}

							if (business_type == 2) {
								EventBus.getDefault().post("", "tag_refresh_voucher_wallet");
							}

							AppTools.showToast(getApplicationContext(), "支付成功");
							setResult(RESULT_OK);
							finish();
							break;
						case 201:
						case 400:
							AppTools.showToast(getApplicationContext(), desc);
							break;
						// A wrong password opens the retry dialog, which collects a new password
						// and calls newPay again. This can repeat until the server answers 214.
						case 213:// /输入密码错误，需再次输入密码
							PayUtil.errPwd(AllPaymentActivity.this, desc, new PayUtil.PayPwdAgainCallBack() {
								
								@Override
								public void enterPwdAgain() {
									PayUtil.tixian(AllPaymentActivity.this, new PayUtil.PayPwdCallBack() {
										
										@Override
										public void getPassword(String pwdw) {
											newPay(pwdw);
										}

										@Override
										public void cancelPay() {
											checkButtonStates(true);
										}
									});
								}
							});
							break;
						case 214:// 输入密码错误次数过多
							PayUtil.lockPwd(AllPaymentActivity.this, desc);
							break;
						default:
							AppTools.showToast(getApplicationContext(), desc);
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						AppTools.showToast(getApplicationContext(), "数据解析失败！");
					}
				}
			}
		}, paramMap);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/** 查询充值结果(针对支付宝支付和微信支付) **/
	private void queryPaylog(String mTradeno) {
		if (isFinishing()) {
			return;
		}
		if (loading != null)
			loading.show();
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("business_type", "" + business_type);// 充值类型 1:会员钱包充值，2:代金券充值，3.话费充值卡充值
		paramMap.put("tradeno", mTradeno);// 订单号
		OkHttpClientManager.postAsyn(Constants.RedPageServerUrl + "search_paylog_tradeno.do", new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				if (isFinishing()) {
					return;
				}
				if (loading != null && loading.isShowing())
					loading.dismiss();
				AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				if (isFinishing()) {
					return;
				}
				payResult(response);
			}
		}, paramMap);
	}
	
	/**
	 * Status "1" means success: the matching wallet is refreshed through EventBus and the screen
	 * closes. Status "2" means failure: a new trade number is fetched so the next attempt uses a
	 * new order. Any other status polls again until queryNumber reaches 5, then the screen closes
	 * with a possible-delay message. A reply without payment_status also closes the screen with
	 * RESULT_OK.
	 */
	private void payResult(String result) {
		if (loading != null && loading.isShowing())
			loading.dismiss();
		String s = AppTools.removeUtf8_BOM(result);
		try {
			JSONObject payResultJson = new JSONObject(s);
			if (!payResultJson.isNull("payment_status")) {
				if (payResultJson.optString("payment_status").equals("1")) {
					// 支付成功
					AppTools.showToast(getApplicationContext(), "支付成功");
					if (business_type == 1) {
						EventBus.getDefault().post("", "tag_refresh_wallet");
					} else if (business_type == 2) {
						EventBus.getDefault().post("", "tag_refresh_voucher_wallet");
					}
					setResult(RESULT_OK);
					finish();
				} else if (payResultJson.optString("payment_status").equals("2")) {
					// 支付失败
					AppTools.showToast(getApplicationContext(), "支付失败，如有疑问请联系客服！");
					getPayScreen();
					checkButtonStates(true);
				} else {
					if (queryNumber < 5) {
						queryNumber++;
						delayQueryStatus();
					}else {
						checkButtonStates(true);
						AppTools.showToast(getApplicationContext(), "充值成功！可能存在延迟，请稍后查询。");
						setResult(RESULT_OK);
						finish();
					}
				}
			} else {
				setResult(RESULT_OK);
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppTools.showToast(getApplicationContext(), "数据解析失败！");
		}
	}

	/**  延迟查询结果 **/
	private void delayQueryStatus() {
		// Runs on the main looper so the later query and its UI updates happen on the UI thread.
		// The tradeno field is read when the runnable fires, not when it is posted.
		new Handler(getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				queryPaylog(tradeno);
			}
		}, 1000);
	}

	@Override
	public void aliPaySuccess(String result) {
		// Polling starts at a count of 1, which allows five status queries in total.
		queryNumber=1;
		delayQueryStatus();
	}

	@Override
	public void aliPayFaile() {
		checkButtonStates(true);
		// After a failed or cancelled Alipay payment, a new trade number and random key are
		// fetched before the next attempt.
		getPayScreen();
	}

}
