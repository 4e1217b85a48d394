/*
 * Transfers the user's balance to another account. On start it shows a loading dialog and fetches
 * a trade number and a random key; doTranfer later sends both, along with the typed account,
 * amount, target type and MD5-hashed pay password. The transfer button is clickable only while
 * both fields hold text, the amount is cut to two decimals as it is typed, and the radio group
 * sets the target type to 1 or 3, hiding the friend picker for 3. The server's code decides the
 * outcome: 200 finishes with RESULT_OK, 213 offers another password attempt, 214 shows the lock
 * message, and anything else toasts its description.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.EncryptUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 用户资产的转账
 *
 */
public class UserMoneyTransferActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_transferNumber, et_transferMoney;
	
	/**
	 * 1 matches radioButton1 and 3 matches radioButton2; the value is sent as a string in
	 * doTranfer.
	 */
	private int target_type = 1;
	
	/**
	 * tradeno and randkey stay null until getTranferInfo gets a 200 reply carrying them; doTranfer
	 * sends whatever they hold at that moment.
	 */
	private String tradeno; // 交易单号
	private String randkey; // 随机key
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usermoneytransfer);
		initView();
	}

	private void initView() {
		setTitle("余额转账");
		et_transferNumber = (EditText) findViewById(R.id.et_transferNumber);
		et_transferNumber.setHintTextColor(getResources().getColor(R.color.black3));
		et_transferMoney = (EditText) findViewById(R.id.et_transferMoney);
		et_transferMoney.setHintTextColor(getResources().getColor(R.color.black3));
		findViewById(R.id.tv_transfer).setOnClickListener(this);
		// Starts unclickable; the two text watchers below are the only places that turn it on.
		findViewById(R.id.tv_transfer).setClickable(false);
		findViewById(R.id.iv_selectPeople).setOnClickListener(this);
		((RadioGroup) findViewById(R.id.rg_targetTypes)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int visibility = View.VISIBLE;
				if (checkedId == R.id.radioButton1) {
					target_type = 1;
				} else if (checkedId == R.id.radioButton2) {
					// The friend picker is hidden for type 3 and shown for any other choice.
					visibility = View.GONE;
					target_type = 3;
				}
				findViewById(R.id.iv_selectPeople).setVisibility(visibility);
			}
		});
		et_transferNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				TextView tv_transfer = (TextView) findViewById(R.id.tv_transfer);
				// Both watchers apply the same rule, each checking its own text plus the other
				// field, so the button tracks whichever field changed last.
				if (s.length() > 0 && et_transferMoney.getText().length() > 0) {
					tv_transfer.setTextColor(getResources().getColor(R.color.white));
					tv_transfer.setBackgroundResource(R.drawable.btn_red_bg);
					tv_transfer.setClickable(true);
				} else {
					tv_transfer.setTextColor(getResources().getColor(R.color.black3));
					tv_transfer.setBackgroundResource(R.drawable.btn_white_grayframe);
					tv_transfer.setClickable(false);
				}

			}
		});
		
		et_transferMoney.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 小数点后最多保留两位
				String money = s.toString();
				if (money.contains(".")) {
					// Keeps at most two digits after the point. For "12.345", indexOf gives 2,
					// index is 5 and 5 < 6, so the text becomes "12.34". For "12.3", 5 is not less
					// than 4, so nothing changes. setText fires this watcher again, but the
					// shortened text then passes the check.
					int index = money.indexOf(".") + 3;
					if (index < money.length()) {
						String result = money.substring(0, index);
						et_transferMoney.setText(result);
						// Moves the cursor to the end, since replacing the text would otherwise
						// reset it.
						et_transferMoney.setSelection(result.length());
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				TextView tv_transfer = (TextView) findViewById(R.id.tv_transfer);
				if (s.length() > 0 && et_transferNumber.getText().length() > 0) {
					tv_transfer.setTextColor(getResources().getColor(R.color.white));
					tv_transfer.setBackgroundResource(R.drawable.btn_red_bg);
					tv_transfer.setClickable(true);
				} else {
					tv_transfer.setTextColor(getResources().getColor(R.color.black3));
					tv_transfer.setBackgroundResource(R.drawable.btn_white_grayframe);
					tv_transfer.setClickable(false);
				}
				
			}
		});
		// The dialog is shown before the request, and both callbacks dismiss it only if it is
		// still showing.
		loading = new LoadingDialog(this, null);
		loading.show();
		getTranferInfo();
	}

	private void getTranferInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", AppTools.getLoginId());
		params.put("ver", Constants_Register.VersionCode + "");
		params.put("dvt", "2");
		Util.generateKey(params);

		OkHttpClientManager.postAsyn(UrlContainer.persontransfer(), new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				AppTools.showToast(getApplicationContext(), "网络异常！");
			}

			@Override
			public void onResponse(String response) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				// Unsuccessful replies skip parsing and only show a failure toast.
				if (SignUtil.isSuccessful(response)) {
					try {
						JSONObject result = new JSONObject(response);
						JSONObject meta = result.getJSONObject("meta");
						// Code is compared as the string "200"; when code is null nothing is
						// stored and no toast appears.
						if (!meta.isNull("code")) {
							String code = meta.getString("code");
							String desc = meta.getString("desc");
							if ("200".equals(code)) {
								JSONObject body = result.getJSONObject("body");
								if (body.has("tradeno")) {
									tradeno = body.getString("tradeno");
								}
								if (body.has("randkey")) {
									randkey = body.getString("randkey");
								}
							} else {
								AppTools.showToast(UserMoneyTransferActivity.this, desc);
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
						AppTools.showToast(getApplicationContext(), "网络异常！");
					}
				} else {
					AppTools.showToast(getApplicationContext(), "加载失败！");
				}
			}
		}, params);
	}

	private void doTranfer(String passWord) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", AppTools.getLoginId());
		params.put("account",et_transferNumber.getText().toString().trim());
		params.put("target_type", "" + target_type);
		params.put("money", et_transferMoney.getText().toString().trim());
		// Only the MD5 of the password is sent; Util.generateKey is called after all other
		// parameters are put into the map.
		params.put("pay_password", MD5.getInstance().getMD5String(passWord));
		params.put("randkey", randkey);
		params.put("tradeno", tradeno);
		params.put("pay_version", EncryptUtil.setEncrypt("1"));
		params.put("ver", Constants_Register.VersionCode + "");
		params.put("dvt", "2");
		Util.generateKey(params);
		OkHttpClientManager.postAsyn(UrlContainer.persondoTransfer(), new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				AppTools.showToast(getApplicationContext(), "网络异常！");
			}

			@Override
			public void onResponse(String response) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				try {
					JSONObject result = new JSONObject(response);
					JSONObject meta = result.getJSONObject("meta");

					int code = meta.getInt("code");
					meta.getString("msg");
					String desc = meta.getString("desc");
					if (code == 200) {
						AppTools.showToast(UserMoneyTransferActivity.this, "转账成功！");
						setResult(RESULT_OK);
						finish();
					} else if (code == 213) {//密码错误
						PayUtil.errPwd(UserMoneyTransferActivity.this, desc, new PayUtil.PayPwdAgainCallBack() {
							
							@Override
							public void enterPwdAgain() {
								PayUtil.tixian(UserMoneyTransferActivity.this, new PayUtil.PayPwdCallBack() {
									
									@Override
									public void getPassword(String password) {
										doTranfer(password);
									}
									
									@Override
									public void cancelPay() {
										
									}
								});
							}
						});
					} else if (code == 214) {
						// 214 shows the lock dialog with the server's description, and no retry is
						// offered.
						PayUtil.lockPwd(UserMoneyTransferActivity.this, desc);
					} else {
						AppTools.showToast(getApplicationContext(), desc);
					}
				} catch (Exception e) {
					AppTools.showToast(getApplicationContext(), "加载失败！");
				}

			}
		}, params);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_selectPeople) {
			Intent intent = new Intent(UserMoneyTransferActivity.this, Mine_activity_FriendsActivity.class);
			intent.putExtra("requestFrendsType", "transfer");
			// Request code 1; onActivityResult does not check the request or result code.
			startActivityForResult(intent, 1);
		} else if (id == R.id.tv_transfer) {
			// The amount is validated before the password dialog opens, so an invalid amount never
			// reaches the server.
			if (!AppTools.isMoney(et_transferMoney.getText().toString().trim())) {
				AppTools.showToast(this, "请填写正确的金额");
			} else {
				PayUtil.tixian(this, new PayUtil.PayPwdCallBack() {
					
					@Override
					public void getPassword(String password) {
						// Shown here because the callbacks of getTranferInfo have already
						// dismissed it.
						loading.show();
						doTranfer(password);
					}
					
					@Override
					public void cancelPay() {
						
					}
				});
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			String accountNumber = data.getStringExtra("phone");
			// A non-empty "phone" extra fills the account field, and its watcher then recomputes
			// whether the transfer button is enabled.
			if (!AppTools.isEmptyString(accountNumber)) {
				et_transferNumber.setText(accountNumber);
			}
		}

	}

}
