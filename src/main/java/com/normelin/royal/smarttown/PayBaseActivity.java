/*
 * Screen logic for paying a bill: it shows the account balance, lets the user pick one of three
 * payment methods, and fetches a trade number from the server before payment. onCreate only
 * inflates the layout, so initView has to be called afterwards, once money and payInfos are set,
 * because it reads both to pick the default method and build the info list. initView starts two
 * requests: getUserBaseInfo refreshes the balance field and label, and getPayWay stores the trade
 * number and then calls onGetPayWaySuccess or a supplied callback. onYePay and onGetPayWaySuccess
 * are empty hooks, and the password typed in the balance dialogs is kept for getPass.
 */
package com.normelin.royal.smarttown;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.bean.recharge.RechargePayway;
import com.normelin.royal.bean.recharge.RemainMetaBean;
import com.normelin.royal.findpw.FindpwActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.smarttown.adapter.PayInfoAdapter;
import com.normelin.royal.smarttown.bean.PayInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.BlackTopView;
import com.normelin.royal_home.R;
import com.alrevex.bean.login.UserInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class PayBaseActivity extends BaseActivity {
	public PayInfoAdapter adapter;
	private ListView lv_payInfo;
	/**
	 * Row of payInfos whose content is replaced by the trade number when getPayWay succeeds; -1
	 * leaves the list untouched.
	 */
	public int tradenoIndex = -1;//交易标号的Index值
	public List<PayInfo> payInfos;//支付信息

	private TextView tv_remain;
	/**
	 * One slot per payment method, indexed 0 to 2 to match the index passed to setPayType.
	 */
	private LinearLayout[] lyt_pay_type = new LinearLayout[3];
	private ImageView[] img_pay_type = new ImageView[3];
	/**
	 * Kept as text and parsed with Double.parseDouble only when the balance is compared with the
	 * amount.
	 */
	public String money = "0";// 实际金额
	public String remain = "0";// 余额
	public String tradeno = "";//交易TradeNo号
	/**
	 * Server id of the chosen method, changed only by setPayType; the initial value is the one
	 * index 1 maps to.
	 */
	public String payWayId = "1";// 支付方式


	/**
	 * Shared handler for the back button, the three method rows, the refresh label and the pay and
	 * forgotten-password labels, dispatched by view id.
	 */
	private View.OnClickListener myOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_left:
				finish();
				break;
			case R.id.lyt_pay_type0:
				if (!AppTools.isEmptyString(remain)) {
					double dremain,dtotal;
					dremain=dtotal=0;
					try {
						dtotal = Double.parseDouble(money);
						dremain = Double.parseDouble(remain);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The balance option is selected only when the balance covers the amount, e.g.
					// remain 50 and money 80 shows the insufficient-balance toast and keeps the
					// current choice.
					if (dremain >= dtotal) {
						setPayType(0);
					} else {
						AppTools.showToast(PayBaseActivity.this, "余额不足！");
					}
				}
				break;

			case R.id.lyt_pay_type1:
				setPayType(1);
				break;
			case R.id.lyt_pay_type2:
				setPayType(2);
				break;
			case R.id.tv_refush:
				// getUserBaseInfo hides the loading dialog again on both success and error.
				showLoadingDialog(true);
				getUserBaseInfo();
				break;
			case R.id.tv_toPay:
				onYePay();
				break;
			
			case R.id.tv_forgetPass:
				Intent intent = new Intent(PayBaseActivity.this,
						FindpwActivity.class);
				startActivity(intent);
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smarttownpay);
	}

	/**
	 * Every lookup needs the layout set in onCreate. The cached balance in the application's user
	 * info decides the default method: a balance of at least money selects index 0, otherwise
	 * index 1, and with no user info no method is ticked.
	 */
	public void initView() {
		tv_remain = (TextView) findViewById(R.id.tv_remain);

		lyt_pay_type[0] = (LinearLayout) findViewById(R.id.lyt_pay_type0);
		lyt_pay_type[1] = (LinearLayout) findViewById(R.id.lyt_pay_type1);
		lyt_pay_type[2] = (LinearLayout) findViewById(R.id.lyt_pay_type2);

		img_pay_type[0] = (ImageView) findViewById(R.id.img_pay_type0);
		img_pay_type[1] = (ImageView) findViewById(R.id.img_pay_type1);
		img_pay_type[2] = (ImageView) findViewById(R.id.img_pay_type2);

		for (int i = 0; i < lyt_pay_type.length; i++) {
			lyt_pay_type[i].setOnClickListener(myOnClick);
		}
		BlackTopView topbar = (BlackTopView) findViewById(R.id.topbar);
		topbar.setLeftListener(myOnClick);
		findViewById(R.id.tv_refush).setOnClickListener(myOnClick);
		// 获取余额
		UserInfoBean userinfobean = RoyalApplication.getInstance()
				.getUserInfoBean();
		if (userinfobean != null) {
			remain = userinfobean.getRemain() + "";
			double dMoney = 0;
			try {
				dMoney = Double.parseDouble(money);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (userinfobean.getRemain() >= dMoney) {
				setPayType(0);// 默认余额支付
			} else {
				setPayType(1);// 默认支付宝支付
			}
		}
		// Shows the cached balance at once, e.g. "¥12.5"; getUserBaseInfo overwrites it when the
		// server answers.
		tv_remain.setText("¥" + remain);

		// 初始化payinfo的listview
		initListView();

		// With a null callback, a successful trade-number fetch ends in onGetPayWaySuccess.
		getPayWay(null);
		getUserBaseInfo();
		


	}

	/** 初始化 listview */
	private void initListView() {
		lv_payInfo = (ListView) findViewById(R.id.lv_payInfo);
		if (payInfos != null && payInfos.size() > 0) {
			lv_payInfo.setVisibility(View.VISIBLE);
			adapter = new PayInfoAdapter(this, payInfos);
			lv_payInfo.setAdapter(adapter);
			
			// Each row is taken as 41dp, so the list is made tall enough for every row, e.g. 3
			// rows give 123dp in pixels; the cast needs the list's parent to be a LinearLayout.
			int h = AppTools.dip2px(this, 41);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lv_payInfo
					.getLayoutParams();
			layoutParams.height = (h * adapter.getCount());
		} else {
			// With null or empty payInfos the adapter stays null.
			lv_payInfo.setVisibility(View.GONE);
		}
		
	}

	/** 余额支付，由子类实现 */
	public void onYePay() {

	}

	/**
	 * Maps the index to a server method id and ticks only the matching image; an index outside 0
	 * to 2 leaves payWayId unchanged and unticks all three.
	 */
	public void setPayType(int index) {
		if (index == 0) {
			payWayId = "7";
		} else if (index == 1) {
			payWayId = "1";
		} else if (index == 2) {
			payWayId = "8";
		}

		for (int i = 0; i < img_pay_type.length; i++) {
			if (i == index) {
				img_pay_type[i].setImageResource(R.drawable.checked);
			} else {
				img_pay_type[i].setImageResource(R.drawable.unchecked);
			}
		}
	}

	/**
	 * Lets a caller of getPayWay continue once a fresh trade number is stored, or react when the
	 * fetch fails.
	 */
	public interface AgainTradeNoCallBack {
		public void againTradeNoOK();

		public void againTradeFaild();
	}

	/**
	 * 密码吗不正确
	 */
	public void yuePwdLockErr(int code, String message) {
		// Handles a rejected balance password by server code: 1601 offers another try, 1602 and
		// 1603 show the lock notice, and any other code does nothing.
		if (code == 1601) {
			// 密码()次后被锁定，还有()次密码错误机会
			PayUtil.errPwd(this, message,
					new PayUtil.PayPwdAgainCallBack() {
						@Override
						public void enterPwdAgain() {
							// A retry first fetches a new trade number and only on success reopens
							// the password dialog, whose entry is stored and then used by onYePay.
							getPayWay(new AgainTradeNoCallBack() {
								@Override
								public void againTradeNoOK() {
									PayUtil.tixian(
											PayBaseActivity.this,
											new PayUtil.PayPwdCallBack() {
												@Override
												public void getPassword(
														String password) {
													yuEPassworad = password;
													onYePay();
												}

												@Override
												public void cancelPay() {
												}
											});
								}

								@Override
								public void againTradeFaild() {
									AppTools.showToast(PayBaseActivity.this,
											"系统繁忙！");
								}
							});
						}
					});
		} else if (code == 1602 || code == 1603) {
			// 锁定了或者密码错误次数过多
			PayUtil.redPacketLockPwd(this, message,
					new PayUtil.PayPwdFaildCallBack() {
						@Override
						public void pwsFailClick() {
							// After the lock notice a new trade number is fetched with no
							// callback, so success ends in onGetPayWaySuccess.
							getPayWay(null);
						}
					});
		}
	}

	/**
	 * Opens the password dialog; the entry is stored for getPass before onYePay runs, and
	 * cancelling does nothing.
	 */
	public void showyePayDialog() {
		/**
		 * 输入余额支付密码
		 */
		PayUtil.tixian(this, new PayUtil.PayPwdCallBack() {
			@Override
			public void getPassword(String password) {
				yuEPassworad = password;
				onYePay();
			}

			@Override
			public void cancelPay() {
			}
		});
	}
	/**
	 * Last password entered in either password dialog; null until one is entered.
	 */
	private String yuEPassworad;
	/** 获取用户相关信息remain */
	private void getUserBaseInfo() {
		// Requests the current balance; the key is the MD5 of the login id, the version code and a
		// fixed suffix, joined in that order.
		String url = Constants.indexPhpUrl
				+ "/Person/Index/getUserBaseInfo";
		final Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("uid", AppTools.getLoginId());
		paramsMap
				.put("key", MD5
						.getInstance()
						.getMD5String(
								AppTools.getLoginId()
										+ Constants_Register.VersionCode
										+ "YOUR_USER_INFO_SALT"));
		paramsMap.put("ver", Constants_Register.VersionCode + "");
		paramsMap.put("dvt", "2");

		OkHttpClientManager.postAsyn(url,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(final Request request,
							final Exception e) {
						showLoadingDialog(false);
					}

					@Override
					public void onResponse(final String response) {

						showLoadingDialog(false);
						Gson gson = new Gson();
						// The whole response is lowercased before parsing, so the bean's field
						// names must match lowercase keys, and text such as the error description
						// arrives lowercased too.
						RemainMetaBean remainMetaBean = gson.fromJson(
								response.toLowerCase(), RemainMetaBean.class);
						// A reply without meta is ignored with no message.
						if (remainMetaBean.getMeta() != null) {
							if (remainMetaBean.getMeta().getCode() == 200) {
								if (remainMetaBean.getBody() != null) {
									String payMoney = remainMetaBean.getBody()
											.getRemain();
									if (!TextUtils.isEmpty(payMoney)) {
										// A non-empty balance updates the field, the cached user
										// info and the label together; an empty one leaves all
										// three as they were.
										remain = payMoney;
										UserInfoBean userInfoBean = RoyalApplication
												.getInstance()
												.getUserInfoBean();
										if (userInfoBean != null) {
											userInfoBean.setRemain(Double
													.parseDouble(payMoney));
										}
										tv_remain.setText("¥" + payMoney);
									}
								}
							} else {
								AppTools.showToast(PayBaseActivity.this,
										remainMetaBean.getMeta().getDesc());
							}
						}
					}
				}, paramsMap);
	}

	/**
	 * 获取交易号
	 * 
	 * @param callBack
	 */
	public void getPayWay(final AgainTradeNoCallBack callBack) {
		// Posts no parameters; a reply code of "0" carries the trade number.
		String url = Constants.RedPageServerUrl + "payway.do";
		Map<String, String> paramMap = new HashMap<String, String>();

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<RechargePayway>() {

			@Override
			public void onError(Request request, Exception e) {
				// Replies that arrive after the screen started closing are dropped, so no dialog
				// or toast is shown for a finishing activity.
				if (isFinishing()) {
					return;
				}
				showLoadingDialog(false);

				if (callBack != null) {
					callBack.againTradeFaild();
				}
				AppTools.showToast(PayBaseActivity.this,
						getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(RechargePayway result) {
				if (isFinishing()) {
					return;
				}

				if (result != null) {
					if (result.getCode().equals("0")) {
						tradeno = result.getTradeno();
						
						//更新显示交易号的支付信息
						if(tradenoIndex != -1){
							payInfos.get(tradenoIndex).setContent(tradeno);
							adapter.notifyDataSetChanged();
						}
						if (callBack == null) {
							onGetPayWaySuccess();
						} else {
							callBack.againTradeNoOK();
						}

						
					} else {
						showLoadingDialog(false);
						AppTools.showToast(PayBaseActivity.this, "加载失败,请返回重试!");
						// A reply with another code, or no reply object, makes the pay label
						// unclickable, so paying cannot go on from this screen.
						findViewById(R.id.tv_pay)
								.setClickable(false);
					}
				} else {
					showLoadingDialog(false);
					AppTools.showToast(PayBaseActivity.this, "加载失败,请返回重试!");
					findViewById(R.id.tv_pay)
							.setClickable(false);
				}
			}
		}, paramMap);
	}
	
	/** 获取交易号成功 */
	public void onGetPayWaySuccess() {

	}

	/**
	 * Returns the password stored by the last dialog, or null if none was entered.
	 */
	public String getPass(){
		return yuEPassworad;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
