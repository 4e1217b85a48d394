/*
 * Lets a store edit three numeric settings (share commission, member discount and invoice tax
 * rate) by loading the current values from the server each time the screen resumes and posting
 * edited values back on save. The load also records a shipping mode in is_shipping. That value
 * gates opening the delivery-way screen and is copied into the cached store profile after a
 * successful save. Both requests pass their parameters through Util.generateKey and
 * OkHttpClientManager.postAsyn. Both apply a JSON reply only when its meta code is 200.
 */
package com.normelin.royal.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevex.utils.StringUtil;
import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.cityexpress.EditDeliveryWayActivity;
import com.alrevex.bean.login.UserInfoBean;

import java.util.LinkedHashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

public class GoodsSettingActivity extends BaseActivity {

	private TextView tv_send_way;// 配送方式
	private TextView tv_save_;// 保存
	private EditText et_commission;// 分享推广提成
	private EditText et_member;// 会员折扣
	private EditText et_invoice;// 发票税率

	/**
	 * Stays -1 until a load reply carries is_shipping; while it is -1, tapping the delivery-way
	 * entry only shows an error toast.
	 */
	private int is_shipping = -1;// 运费方式

	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_setting);

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading here rather than in onCreate refreshes the fields after returning from the
		// delivery-way screen, which also overwrites any edits that were not saved.
		getStoreCommonConf();
	}

	private void initView() {
		setTitle("参数配置");

		tv_send_way = (TextView) findViewById(R.id.tv_send_way);
		tv_send_way.setOnClickListener(viewOnClick);

		tv_save_ = (TextView) findViewById(R.id.tv_save_);
		tv_save_.setOnClickListener(viewOnClick);

		et_commission = (EditText) findViewById(R.id.et_commission);
		et_member = (EditText) findViewById(R.id.et_member);
		et_invoice = (EditText) findViewById(R.id.et_invoice);

		et_commission.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 最多保留一位小数
				String content = s.toString();
				if (content.contains(".")) {
					int index = content.indexOf(".");
					// Caps input at one digit after the point. For example, in "12.345" the dot is
					// at index 2, and 2+2=4 is less than the length 6, so the text becomes "12.3".
					if (index + 2 < content.length()) {
						content = content.substring(0, index + 2);
						// This setText fires the listener again, but for "12.3" the index plus 2
						// equals the length 4, so it does not loop.
						et_commission.setText(content);
						et_commission.setSelection(content.length());
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// A null message is passed; both requests show this dialog and dismiss it in their success
		// and error callbacks.
		loading = new LoadingDialog(this, null);
	}

	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tv_send_way) {
				// The delivery-way screen needs a shipping mode from a successful load.
				if (is_shipping == -1) {
					AppTools.showToast(getApplicationContext(), "数据异常");
					return;
				}

				Intent send_way = new Intent(GoodsSettingActivity.this,
						EditDeliveryWayActivity.class);
				startActivity(send_way);
			} else if (id == R.id.tv_save_) {
				setStoreCommonConf();
			}
		}
	};

	/**
	 * 获取参数配置
	 */
	private void getStoreCommonConf() {
		if (loading != null) {
			loading.show();
		}
		// A LinkedHashMap keeps the parameters in insertion order, and generateKey is given the
		// map only after every entry is in it.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("storeid", AppTools.getStoreid());
		params.put("ver", Constants_Register.VersionCode + "");
		params.put("dvt", "2");
		Util.generateKey(params);
		OkHttpClientManager.postAsyn(Constants_Register.getStoreCommonConf,
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception exception) {
						loading.dismiss();
						AppTools.showToast(getApplicationContext(),
								getString(R.string.connect_to_the_network_error));
					}

					@Override
					public void onResponse(String response) {
						loading.dismiss();

						Gson gson = new Gson();
						try {
							JSONObject body = new JSONObject(response);
							// meta is a nested JSON string decoded by Gson. A reply with no meta,
							// or with a code other than 200, leaves every field as it is.
							ResponMetaBean responseMetaBean = gson.fromJson(
									body.optString("meta"),
									ResponMetaBean.class);
							if (responseMetaBean != null) {
								if (responseMetaBean.getCode() == 200) {
									JSONObject object = body
											.optJSONObject("body");
									// Each key is applied only when present and not JSON null, so
									// a missing setting keeps whatever the field already shows.
									if (!object.isNull("is_shipping")) {
										is_shipping = object
												.optInt("is_shipping");
									}

									if (!object.isNull("info")) {
										JSONObject info = object
												.optJSONObject("info");

										if (!info.isNull("share_percent")) {
											// 分享推广提成
											String share_percent = info
													.optString("share_percent");
											et_commission.setText(share_percent);
										}

										if (!info.isNull("discount")) {
											// 会员折扣
											String discount = info
													.optString("discount");
											// Any discount that is not a positive whole number
											// shows as 100, so "0", "-5", "8.5" and "abc" all
											// become 100, while "85" shows 85.
											int discount_ = 0;
											try {
												discount_ = Integer
														.parseInt(discount);
											} catch (Exception e) {
												discount_ = 0;
											}
											et_member
													.setText((discount_ <= 0 ? 100
															: discount_) + "");
										}

										if (!info.isNull("invoice_rate")) {
											// 发票税率
											String invoice_rate = info
													.optString("invoice_rate");
											et_invoice.setText(invoice_rate);
										}

									}
								}
							}
						} catch (Exception e) {
							// Parse failures end here with a toast, including a reply whose body
							// object is missing, since the isNull call on it then throws.
							AppTools.showToast(getApplicationContext(), "数据解析异常");
						}
					}
				}, params);
	}

	/**
	 * 设置参数配置
	 */
	private void setStoreCommonConf() {

		// Each field is optional: empty text skips its range check and is still sent, as an empty
		// string.
		final String share_percent = et_commission.getText().toString().trim();
		if (!AppTools.isEmptyString(share_percent)) {
			// A value that won't parse counts as -1 and is refused below.
			double share_percent_ = StringUtil.parseDoubleValue(share_percent, -1);
			// Commission accepts 0 through 100 inclusive, so "100.5" or "-1" is refused while "0"
			// passes.
			if (share_percent_ < 0 || share_percent_ > 100) {
				showToast("分享推广提成必须大于0%小于100%");
				return;
			}
		}

		final String discount = et_member.getText().toString().trim();
		if (!AppTools.isEmptyString(discount)) {
			// A value that won't parse counts as -1 and is refused below.
			double discount_ = StringUtil.parseDoubleValue(discount, -1);
			// Discount must be above 0 and at most 100, so "0" is refused but "0.5" passes.
			if (discount_ <= 0 || discount_ > 100) {
				showToast("会员优惠请输入1~100之间的整数");
				return;
			}
		}

		final String invoice_rate = et_invoice.getText().toString().trim();
		if (!AppTools.isEmptyString(invoice_rate)) {
			// A value that won't parse counts as -1 and is refused below.
			double invoice_rate_ = StringUtil.parseDoubleValue(invoice_rate, -1);
			// Tax rate uses the same inclusive 0 to 100 range as commission.
			if (invoice_rate_ < 0 || invoice_rate_ > 100) {
				showToast("发票税率必须大于0%小于100%");
				return;
			}
		}

		// The dialog is shown only after all three checks pass, so a refused value never leaves it
		// open.
		loading.show();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userid", AppTools.getLoginId());
		params.put("storeid", AppTools.getStoreid());
		params.put("share_percent", share_percent);// 分享佣金
		params.put("discount", discount);// 会员折扣
		params.put("invoice_rate", invoice_rate);// 发票税率
		params.put("ver", Constants_Register.VersionCode + "");
		params.put("dvt", "2");
		Util.generateKey(params);
		OkHttpClientManager.postAsyn(Constants_Register.setStoreCommonConf,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception exception) {
						loading.dismiss();
						AppTools.showToast(getApplicationContext(),
								getString(R.string.connect_to_the_network_error));
					}

					@Override
					public void onResponse(String response) {
						loading.dismiss();

						Gson gson = new Gson();
						try {
							JSONObject body = new JSONObject(response);
							ResponMetaBean responseMetaBean = gson.fromJson(
									body.optString("meta"),
									ResponMetaBean.class);
							if (responseMetaBean != null) {
								if (responseMetaBean.getCode() == 200) {
									// After a 200 reply the cached store profile takes the saved
									// strings plus the is_shipping from the last load, and then
									// the screen closes.
									UserInfoBean userInfoBean = RoyalApplication
											.getInstance().getUserInfoBean();
									if (userInfoBean.getUserStoreBean() != null) {
										userInfoBean.getUserStoreBean()
												.setIs_shipping(is_shipping
														+ "");
										userInfoBean.getUserStoreBean()
												.setShare_percent(
														share_percent);
										userInfoBean.getUserStoreBean()
												.setDiscount(discount);
										userInfoBean.getUserStoreBean()
												.setInvoice_rate(invoice_rate);
										RoyalApplication.getInstance()
												.setUserInfoBean(userInfoBean);
									}

									finish();
								}

								// The server's desc is toasted for any reply that has a meta,
								// whether or not the code was 200.
								AppTools.showToast(getApplicationContext(),
										responseMetaBean.getDesc());
							}
						} catch (Exception e) {
							AppTools.showToast(getApplicationContext(), "数据解析异常");
						}
					}
				}, params);
	}
}
