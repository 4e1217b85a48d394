/*
 * Runs the store-opening payment screen. When the view is created it loads the trade number, price
 * and randkey from payonline.php. The user then picks balance, Alipay or WeChat. For Alipay and
 * WeChat, CreatePaymentRecordTask registers a payment record and hands off to the payment SDK,
 * whose result comes back through aliPaySuccess, aliPayFaile or a WeChat callback. Balance payment
 * goes straight to PayMyOrderTask. Success ends in registerSuccessV4, which shows a notice or logs
 * in again and finishes the activity. The tasks share tradeno, nowPayNo, orderMoney, randkey and
 * payWayId, which also feed each request's MD5 key.
 */
package com.normelin.ui.activities.registers;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.alipay.AliPayUtils;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.home.Home;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.StackFragment;
import com.normelin.royal.service.AutoLoginToRefreshUserInfoTask;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.wxpay.WxPayApi;
import com.normelin.royal_home.R;
import com.normelin.utils.OpenTakeawayUtil;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.storages.sharedprefer.ShareWlwDataSharedPrefer;
import com.alrevex.utils.FragmentUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 开店支付
 */
public class Register_Store_OpenFragment extends BaseFragment implements View.OnClickListener, AliPayUtils.AliPayListener {
	Mine_activity_Register_StoreActivity activity;
	MineActivityRegisterStoreFragment parentFragment;
	private Dialog openSuccessDialog;


	/**
	 * Indexed 0 for balance, 1 for Alipay and 2 for WeChat, the same indices setPayType takes;
	 * img_pay_type holds the matching check marks.
	 */
	private LinearLayout[] lyt_pay_type = new LinearLayout[3];

	private ImageView[] img_pay_type = new ImageView[3];
	private String orderContent = "";// 支付的目的
	/**
	 * Price string from the server, sent and hashed exactly as received, while money holds its
	 * parsed value for the balance comparisons.
	 */
	private String orderMoney = "";// 金额

	/**
	 * "1" is Alipay, "7" is balance and "8" is WeChat; this value picks the branch in onClick and
	 * in both payment tasks.
	 */
	private String payWayId = "";// 当前支付方式Id
	private String tradeno = "";// 订单Id
	/**
	 * Copied from tradeno when a payment starts, so a later refresh of tradeno does not change the
	 * number the running payment is sent and keyed with.
	 */
	private String nowPayNo = "";// 当前支付编号
	/**
	 * Filled from the response field that matches business_type, and appended after the salt in
	 * every payment key.
	 */
	private String randkey = "";// 生成Key值的时候用

	private int business_type = -1;// 交易类型

	private String phpGetDataAction = "";// 获取支付的初始数据Action
	private String phpPaymentAction = "";// 请求生成支付记录Action
	/**
	 * Returned by a successful CreatePaymentRecordTask and sent back by PayMyOrderTask for
	 * non-balance payments.
	 */
	private String payment_id = "";
	/**
	 * Returned with the payment record and handed to the WeChat pay call.
	 */
	private String notify_url = "";
	private double money;

	private LoadingDialog loading;
	private WxPayApi wxapi;
	private AliPayUtils aliPayUtils;// 支付宝支付工具
	/* 网络请求的控件 */
	private TextView tv_next;
	private TextView tv_money;
	private TextView tv_order;
	private TextView tv_refush;
	Gson gson = null;
	private String userId = "";
	/**
	 * Read in initView and again when the success dialog is first built, so setIsTakeaway must be
	 * called before the view is created to affect the user id and phone.
	 */
	private boolean mIsTakeaway = false;// 是否为外卖类型
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.mine_activity_register_store_open, null);
		// Fills tv_remain and tv_pay, which initView writes to, so it has to run before initView.
		ButterKnife.inject(this, view);
		StackFragment.getInstance().add(this);
		initView(view);
		return view;
	}

	public void initView(View view) {
		gson = new Gson();

		if (activity != null) {
			activity = (Mine_activity_Register_StoreActivity) getActivity();
		}

		if (parentFragment != null) {
			parentFragment = (MineActivityRegisterStoreFragment) getParentFragment();
		}

		// 开店
		business_type = 4;
		// Store opening is business_type 4, which selects the randkey5 field and adds the city and
		// province fields in PayMyOrderTask; Alipay is the default method.
		orderContent = "我连网开店支付";
		phpGetDataAction = "showshoppay";
		phpPaymentAction = "doshoppay";
		payWayId = "1";// 默认支付宝

		// The logged-in user's phone is used unless the "phone" argument is non-empty; the
		// takeaway phone is shown only when both are empty.
		String phone = "";
		if (RoyalApplication.getInstance().getUserInfoBean() != null) {
			phone = RoyalApplication.getInstance().getUserInfoBean().getPhone();
		}

		if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("phone"))) {
			phone = getArguments().getString("phone");
		}

		// Each later source overrides the earlier one: the "userId" argument, then a non-empty
		// login id, then the takeaway user id when mIsTakeaway is set.
		if (getArguments() != null) {
			userId = getArguments().getString("userId");
		}

		if (!TextUtils.isEmpty(AppTools.getLoginId())) {
			userId = AppTools.getLoginId();
		}
		if(mIsTakeaway){
		    userId = OpenTakeawayUtil.getUserId();
		}
		// Stores an empty UserInfoBean in the application when none exists, so userBean is
		// non-null for the checks below.
		userBean = RoyalApplication.getInstance().getUserInfoBean();
		if (userBean == null) {
			RoyalApplication.getInstance().setUserInfoBean(new UserInfoBean());
			userBean = RoyalApplication.getInstance().getUserInfoBean();
		}
		if (userBean != null) {
			UserStoreBean userStoreBean = userBean.getUserStoreBean();
			if (userStoreBean != null && !TextUtils.isEmpty(userStoreBean.getAudit_status())) {
				// An audit status of "2" sets isV3, which makes registerSuccessV4 skip the notice
				// dialog and log in again directly.
				if (userStoreBean.getAudit_status().equals("2")) {
					isV3 = true;
				}
			}
		}
		if (!TextUtils.isEmpty(phone)) {
			tv_pay.setText(phone);
		} else if (mIsTakeaway){
		    tv_pay.setText(OpenTakeawayUtil.getPhone());
		}
		aliPayUtils = new AliPayUtils(getActivity());
		aliPayUtils.setAliPayListener(this);

		tv_next = (TextView) view.findViewById(R.id.tv_next);
		tv_order = (TextView) view.findViewById(R.id.tv_order);
		tv_money = (TextView) view.findViewById(R.id.tv_money);
		loading = new LoadingDialog(getActivity(), "加载中...");
		// WxPayApi receives the same loading dialog, which is why CreatePaymentRecordTask leaves
		// it open for WeChat.
		wxapi = new WxPayApi(getActivity(), loading);// 微信支付接口
		lyt_pay_type[0] = (LinearLayout) view.findViewById(R.id.lyt_pay_type0);
		lyt_pay_type[1] = (LinearLayout) view.findViewById(R.id.lyt_pay_type1);
		lyt_pay_type[2] = (LinearLayout) view.findViewById(R.id.lyt_pay_type2);
		img_pay_type[0] = (ImageView) view.findViewById(R.id.img_pay_type0);
		img_pay_type[1] = (ImageView) view.findViewById(R.id.img_pay_type1);
		img_pay_type[2] = (ImageView) view.findViewById(R.id.img_pay_type2);

		tv_refush = (TextView) view.findViewById(R.id.tv_refush);

		tv_next.setOnClickListener(this);
		tv_refush.setOnClickListener(this);
		// All three pay rows route their clicks to onClick.
		for (int i = 0; i < lyt_pay_type.length; i++) {
			lyt_pay_type[i].setOnClickListener(this);
		}
		// 获取支付数据
		new getPayScreenTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, new Void[] {});
		// 锁屏
		if (loading != null)
			loading.show();

		// 帐户余额显示
		if (userBean != null)
			tv_remain.setText("" + userBean.getRemain());
		// WeChat results arrive through the host activity: code 0 counts as success, and any other
		// code refetches the screen data so tradeno is replaced before another attempt.
		if (activity != null) {
			activity.setFramentWeixinPlay(new Mine_activity_Register_StoreActivity.FramentWeixinPlay() {
				@Override
				public void callBackWinxinPlay(Intent data) {
					data.getStringExtra("message");
					int code = data.getIntExtra("code", -1);
					// 微信支付完成并支付成功,开店成为商家
					if (code == 0) {
						registerSuccessV4();
					} else {
						// 微信支付完成了，但没成功,微信支付之后，刷新界面 重置了订单号
						new getPayScreenTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, new Void[] {});
						if (!loading.isShowing()) {
							loading.show();
						}
					}
				}

			});
		}

		// Same WeChat handling when the screen is hosted by the parent fragment; both hooks are
		// registered when both references are set.
		if (parentFragment != null) {
			parentFragment.setFramentWeixinPlay(new MineActivityRegisterStoreFragment.FramentWeixinPlay() {
				@Override
				public void callBackWinxinPlay(Intent data) {
					data.getStringExtra("message");
					int code = data.getIntExtra("code", -1);
					// 微信支付完成并支付成功,开店成为商家
					if (code == 0) {
						registerSuccessV4();
					} else {
						// 微信支付完成了，但没成功,微信支付之后，刷新界面 重置了订单号
						new getPayScreenTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, new Void[] {});
						if (!loading.isShowing()) {
							loading.show();
						}
					}
				}

			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:// 下一步
			// A valid amount exists only after getPayScreenTask has filled orderMoney; nowPayNo is
			// fixed here for the rest of this payment.
			if (AppTools.isMoney(orderMoney)) {
				nowPayNo = tradeno;
				// Alipay first creates a payment record; toZfbPay runs only after that record
				// comes back with code "0".
				if (payWayId.equals("1")) {// 支付宝支付
					new CreatePaymentRecordTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, new Void[] {});
					loading.show();

				} else if (payWayId.equals("7")) {// 余额支付
					// Balance is checked again at submit time, and this path skips the payment
					// record step and goes straight to PayMyOrderTask.
					if (userBean != null && userBean.getRemain() >= money) {
						new PayMyOrderTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, new Void[] {});
						loading.show();

					} else {
						AppTools.showToast(getActivity(), "余额不足！");
						return;
					}
				} else if (payWayId.equals("8")) {// 微信支付
					// WeChat needs the client app installed before any record is created.
					if (wxapi.isWXAppInstalled()) {
						new CreatePaymentRecordTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, new Void[] {});
						loading.show();
					} else {
						AppTools.showToast(getActivity(), "未检测到本机的微信客户端,无法完成支付！");
						return;
					}
				} else if (payWayId.equals("9")) {
					new CreatePaymentRecordTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, new Void[] {});
					loading.show();
				}
			} else {
				AppTools.showToast(getActivity(), "请输入正确的金额！");
			}
			break;
		// The balance row can be selected only when remain covers money; for example, remain 50.0
		// against money 99.0 shows a toast and leaves the selection unchanged. Nothing happens
		// when userBean is null.
		case R.id.lyt_pay_type0:// 余额支付
			if (userBean != null) {
				if (userBean.getRemain() >= money) {
					setPayType(0);
				} else {
					AppTools.showToast(getActivity(), "余额不足！");
				}
			}
			break;
		// Reloads the balance from the server through getUserBaseInfo.
		case R.id.tv_refush:
			getUserBaseInfo();
			break;
		case R.id.lyt_pay_type1:// 支付宝支付
			setPayType(1);
			break;
		case R.id.lyt_pay_type2:// 微信支付
			setPayType(2);
			break;
		}
	}

	/**
	 * 设置当前支付方式
	 * 
	 * @param index
	 */
	public void setPayType(int index) {
		// An index other than 0 to 2 leaves payWayId unchanged but still clears every check mark.
		if (index == 0)
			payWayId = "7";
		else if (index == 1)
			payWayId = "1";
		else if (index == 2)
			payWayId = "8";
		for (int i = 0; i < img_pay_type.length; i++) {
			if (i == index) {
				img_pay_type[i].setImageResource(R.drawable.checked);
			} else {
				img_pay_type[i].setImageResource(R.drawable.unchecked);
			}
		}
	}

	/**
	 * 跳转到支付宝页面
	 * 
	 * @param sign_url
	 */
	private void toZfbPay(String sign_url) {
		aliPayUtils.paySign(sign_url);
	}

	/**
	 * 微信支付
	 */
	private void toWxPay() {
		nowPayNo = tradeno;
		ShareWlwDataSharedPrefer.getInstance().setString("notice", "6");
		// WeChat takes the amount in fen with no decimals: "88.5" becomes 88.5 * 100 = 8850.0,
		// which the "0" pattern formats as "8850".
		DecimalFormat df = new DecimalFormat("0");
		String t_ordeyMoney = df.format(Double.valueOf(orderMoney) * 100);
		wxapi.wx_Pay(orderContent, nowPayNo, t_ordeyMoney, notify_url);
		// Refetches the screen data right after launching the payment, so tradeno is new for the
		// next attempt while nowPayNo keeps the number just sent.
		new getPayScreenTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, new Void[] {});
	}

	/***
	 * 用户信息全局
	 */
	private UserInfoBean userBean;

	/**
	 * 登录
	 */
	private void toLogin() {
		// The host activity is finished whether login succeeds or fails; on success a true event
		// is also posted under the tab-refresh tag.
		showMBaseWaitDialog();
		AutoLoginToRefreshUserInfoTask.getInstance().handleActionLogin(getActivity(), new AutoLoginToRefreshUserInfoTask.ILoginCallback() {
			@Override
			public void onSuccess() {
				closeMBaseWaitDialog();
				EventBus.getDefault().post(true, "tag_login_refresh_tab_name");
				getActivity().finish();
			}

			@Override
			public void onError(int errorCode, String errorInfo) {
				closeMBaseWaitDialog();
				getActivity().finish();
			}
		});
	}

	private boolean isV3 = false;

	/**
	 * 注册商家页面处理成功事件
	 */
	private void registerSuccessV4() {
		// isV3 users go straight to login; everyone else first sees the notice, whose OK button
		// then calls toLogin.
		if (!isV3) {
			showOpenStoreSuccess();
		} else {
			toLogin();
		}
	}
	private void showOpenStoreSuccess(){
		// Called from asynchronous callbacks, so it returns when the fragment is no longer
		// attached.
		if(getActivity() == null||!isAdded()){
			return;
		}
		// Built only once, so the wording chosen from mIsTakeaway is fixed at first display; the
		// dialog cannot be cancelled, which leaves OK, and with it toLogin, as the only way out.
		if(openSuccessDialog == null){
			String contentStr = "恭喜您成功开通我连网店铺！但你的店铺是待认证状态，工作人员在48小时内审核你的店铺认证资料，你可以到商户中心的"+(mIsTakeaway?"“管理 - 门店信息 - 商户认证”":"“店铺资料－商户认证”")+"查看审核进度。假如发现店铺资料虚假信息，将停用你的店铺功能，直到你提供准确的资料为止。";
			openSuccessDialog = DialogUtil.centeVerticalNoCannelDialog(getActivity(), contentStr, "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openSuccessDialog.dismiss();
					toLogin();
				}
			});
			openSuccessDialog.setCancelable(false);
		}
		if(!openSuccessDialog.isShowing()){
			openSuccessDialog.show();
		}
	}
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Dismisses the dialog before dropping it, so it does not outlive the fragment's window.
	    if(openSuccessDialog != null){
	        if(openSuccessDialog.isShowing()){
	            openSuccessDialog.dismiss();
	        }
	        openSuccessDialog = null;
	    }
	}
	/**
	 * 获取支付的信息界面
	 * 
	 */
	private class getPayScreenTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// 请求的表单信息
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			// 忽略签名检查
			List<String> ignoreSignParams = new ArrayList<String>();
			// Sends no parameters; the showshoppay action returns the trade number, randkey fields
			// and price.
			String sendPostRequest = SendPost.sendPostRequest(paramMap, ignoreSignParams, "payonline.php", phpGetDataAction, false);
			return sendPostRequest;
		}

		@Override
		protected void onPostExecute(String result) {
			// 移除锁屏
			if (loading != null && loading.isShowing())
				loading.dismiss();
			// The response must pass SignUtil before it is parsed; otherwise only a connection
			// error toast is shown.
			if (SignUtil.isSuccessful(result)) {
				try {
					result = AppTools.removeUtf8_BOM(result);
					if (!AppTools.isEmptyString(result)) {
						JSONObject object = new JSONObject(result);
						// tradeno changes only when the field is present, so a response without it
						// keeps the previous number.
						if (!object.isNull("tradeno")) {
							tradeno = object.optString("tradeno");
							tv_order.setText(tradeno);
						}
						// business_type 3 leaves randkey as it was.
						if (business_type == 1) {
							randkey = object.optString("randkey");
						} else if (business_type == 2) {
							randkey = object.optString("randkey7");
						} else if (business_type == 3) {
						} else if (business_type == 4) {
							randkey = object.optString("randkey5");
						}
						// orderMoney is assigned before parsing, so a NumberFormatException,
						// caught by the generic catch, leaves the new string in place with money
						// and tv_money unchanged.
						if (!object.isNull("openshop_price")) {
							// 需求支付的金额
							orderMoney = object.optString("openshop_price").toString();
							if (orderMoney != null)
								money = Double.parseDouble(orderMoney);
							tv_money.setText(orderMoney);
						}
					}
				} catch (JSONException e) {
					// 异常
					AppTools.showToast(getActivity(), "数据解析失败！");
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				AppTools.showToast(getActivity(), "连接服务器错误！");
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 生成支付记录
	 * 
	 */
	private class CreatePaymentRecordTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// 请求的表单信息
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			// 忽略签名检查
			List<String> ignoreSignParams = new ArrayList<String>();

			// The key is the MD5 of userId, payWayId, nowPayNo and orderMoney, then the salt, then
			// randkey. For example, "12", "1", "T1" and "99" give "121T199" followed by the salt
			// and randkey.
			paramMap.put("userid", userId);
			paramMap.put("pwid", payWayId);
			paramMap.put("tradeno", nowPayNo);
			paramMap.put("money", orderMoney);
			paramMap.put("business_type", business_type);

			// 秘钥 ‘用户编号+支付方式ID+支付编号+金额’加上【盐值+randkey字符串】经过MD5加密得到
			StringBuffer key = new StringBuffer();
			key = key.append(userId).append(payWayId).append(nowPayNo).append(orderMoney);
			key.append("YOUR_PAY_SALT").append(randkey);
			paramMap.put("key", MD5.getInstance().getMD5String(key.toString()));
			paramMap.put("ver", "" + Constants_Register.VersionCode);
			paramMap.put("dvt", "2");
			// 请求http
			String sendPostRequest = SendPost.sendPostRequest(paramMap, ignoreSignParams, "payonline.php", Constants.PaymentRecord, false);
			return sendPostRequest;
		}

		@Override
		protected void onPostExecute(String result) {
			// 移除锁屏
			if (loading != null)
				if (loading.isShowing() && !"8".equals(payWayId)) {
					loading.dismiss();
				}
			result = AppTools.removeUtf8_BOM(result);
			JSONObject object;
			try {
				object = new JSONObject(result);
				if (!object.isNull("code")) {

					String code = object.optString("code");
					String message;
					if (!AppTools.isEmpty(code)) {
						// Code "0" carries payment_id, notify_url and sign_url, and then
						// dispatches by payWayId.
						if (code.equals("0")) {
							payment_id = object.optString("payment_id");
							notify_url = object.optString("notify_url");
							String sign_url = object.optString("sign_url");
							if (payWayId.equals("1")) {// 支付宝
								toZfbPay(sign_url);

							} else if (payWayId.equals("8")) {// 微信支付
								toWxPay();
							} else if (payWayId.equals("7")) {// 余额支付
								new PayMyOrderTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, new Void[] {});
								if (loading != null)
									loading.show();
							}
						} else if (code.equals("2")) {// 重新获取订单号
							new getPayScreenTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, new Void[] {});
							if (!loading.isShowing()) {
								loading.show();
							}
							if (!AppTools.isEmpty(object.optString("message"))) {
								AppTools.showToast(getActivity(), object.optString("message"));
							}
						} else if (code.equals("3")) {// 已经支付开店！
							message = "已经支付开店！";
							if (!AppTools.isEmpty(object.optString("message"))) {
								message = object.optString("message");
							}
							AppTools.showToast(getActivity(), message);
							toLogin();
						} else {
							if (loading.isShowing()) {
								loading.dismiss();
							}
							message = "生成消费记录失败！";
							if (!AppTools.isEmpty(object.optString("message"))) {
								message = object.optString("message");
							}
							AppTools.showToast(getActivity(), message);
						}

					} else {
						if (loading.isShowing()) {
							loading.dismiss();
						}
						message = "生成消费记录失败！";
						if (!AppTools.isEmpty(object.optString("message"))) {
							message = object.optString("message");
						}
						AppTools.showToast(getActivity(), message);
					}
				} else {
					if (loading.isShowing()) {
						loading.dismiss();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				AppTools.showToast(getActivity(), "数据解析失败！");
				if (loading.isShowing()) {
					loading.dismiss();
				}
			}
		}
	}

	/**
	 * 支付成功 更新状态
	 * 
	 * 
	 */
	private class PayMyOrderTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;

			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("userid", userId);
			paramMap.put("pwid", payWayId);
			paramMap.put("tradeno", nowPayNo);
			paramMap.put("money", orderMoney);
			// City and province are sent for business types 2 and 4, and the key includes them in
			// the same order.
			if (business_type == 2 || business_type == 4) {
				paramMap.put("cityid", Home.cityId);
				paramMap.put("provid", Home.provid);
			}
			// 第三方回调成功参数
			if (!payWayId.equals("7")) {
				if (payWayId.equals("1")) {// 支付宝
					paramMap.put("trade_status", "9000");
				} else if (payWayId.equals("8")) {// 微信
					paramMap.put("trade_status", "0");
				}
				paramMap.put("payment_status", "1");
				paramMap.put("payment_id", payment_id);
				paramMap.put("seqnum", "");
			}
			// 秘钥
			StringBuffer key = new StringBuffer();
			key = key.append(userId).append(payWayId).append(nowPayNo).append(orderMoney);
			if (business_type == 2 || business_type == 4) {
				key.append(Home.cityId).append(Home.provid);
			}
			key.append("YOUR_PAY_SALT").append(randkey);
			paramMap.put("key", MD5.getInstance().getMD5String(key.toString()));
			result = SendPost.sendPostRequest(paramMap, ignoreSignParams, "payonline.php", phpPaymentAction, false);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null)
				loading.dismiss();
			result = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject object = new JSONObject(result);
				if (!object.isNull("code")) {
					// 支付成功
					if (object.optString("code").equals("0")) {
						// Only business_type 4 leads to registerSuccessV4; the server message is
						// shown either way.
						if (business_type == 4) {
							registerSuccessV4();
						}
						// 提示消息
						if (!object.isNull("message")) {
							String message = object.optString("message");
							AppTools.showToast(getActivity(), message);
						}
						// 已经支付开店
					} else if (object.optString("code").equals("3")) {
						String message = "已经支付开店！";
						if (!AppTools.isEmpty(object.optString("message"))) {
							message = object.optString("message");
						}
						AppTools.showToast(getActivity(), message);
						toLogin();
					} else {
						if (!object.isNull("message")) {
							String message = object.optString("message");
							AppTools.showToast(getActivity(), message);
						}
						new getPayScreenTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, new Void[] {});
						if (!loading.isShowing()) {
							loading.show();
						}
					}
				} else {
					// 移除加载
					if (loading.isShowing()) {
						loading.dismiss();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				AppTools.showToast(getActivity(), "数据解析失败！");
			}
		}
	}

	@Override
	public void aliPaySuccess(String result) {
		// Alipay success takes the same path as a successful balance or WeChat payment.
		registerSuccessV4();
	}

	@Override
	public void aliPayFaile() {
		//刷新界面 重置了订单号
		new getPayScreenTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, new Void[]{});
		// The dialog is shown only when FragmentUtil.isUsable reports the fragment usable, because
		// this callback can arrive after the screen has gone.
		if(!loading.isShowing() && FragmentUtil.isUsable(this)){
			loading.show();
		}
	}

	/**
	 * 
	 * 刷新用户信息
	 * 
	 * 
	 */
	private void getUserBaseInfo() {
		loading.show();
		// Signed with the MD5 of userId, the version code and a fixed salt, concatenated in that
		// order.
		final String url = Constants.indexPhpUrl + "/Person/Index/getUserBaseInfo";
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", userId);
		params.put("key", MD5.getInstance().getMD5String(userId + Constants_Register.VersionCode + "YOUR_USER_INFO_SALT"));
		params.put("ver", Constants_Register.VersionCode + "");// 版本号
		params.put("dvt", "2");
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				// 加载状态结束
				loading.dismiss();
			}

			@Override
			public void onResponse(String response) {
				// 加载状态结束
				loading.dismiss();

				try {

					JSONObject json = new JSONObject(response);
					if (!json.isNull("meta")) {
						com.normelin.royal.bean.ResponMetaBean responMetaBean = gson.fromJson(json.getString("meta"), ResponMetaBean.class);
						// Only a meta code of 200 updates the balance; any other code shows meta's
						// desc.
						if (responMetaBean.getCode() != null && responMetaBean.getCode() == 200) {
							if (!json.isNull("body")) {
								JSONObject bobyJson = json.getJSONObject("body");
								if (!bobyJson.isNull("remain")) {
									String remain = bobyJson.getString("remain");
									// Shows the balance with a "¥" prefix, unlike initView, and
									// updates userBean so later balance checks use the new value.
									tv_remain.setText("¥" + remain);
									if (userBean == null) {
										userBean = new UserInfoBean();
									}
									userBean.setRemain(Double.parseDouble(remain));
								}

							}

						} else {
							AppTools.showToast(getActivity().getApplicationContext(), responMetaBean.getDesc());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, params);
	}
	
	/**
	 * Has to be called before onCreateView, because initView reads the flag.
	 */
	public void setIsTakeaway(boolean isTakeaway) {
	    mIsTakeaway = isTakeaway;
	}
	
	/**
	 * Filled by Register_Store_OpenFragment$$ViewInjector.inject and set back to null by its
	 * reset.
	 */
	@InjectView(R.id.tv_remain)
	TextView tv_remain;

	@InjectView(R.id.tv_pay)
	TextView tv_pay;

}
