/*
 * Sends money from the logged-in user to another account given by intent extras. On start it
 * requests a trade number and a random key from the server while a loading dialog shows, and keeps
 * both in fields for the transfer request. When the user taps transfer, login and amount are
 * checked, a pay-password prompt collects the password, and chatTransfer posts the transfer. The
 * reply code picks the outcome: 200 closes the screen, 213 offers a new password entry that calls
 * chatTransfer again, 214 reports a locked password, and other codes show the server's
 * description.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.EncryptUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

public class Mine_activity_Transfermoney extends ChatBaseActivity implements View.OnClickListener {

	public final static String TRANSFER_ID = "transferId";

	public final static String TRANSFER_NAME = "transferName";

	/**
	 * Static entry point; a null context is ignored instead of throwing, and both extras are put
	 * under the constants above so onCreate reads them back with the same keys.
	 */
	public static void goToMine_activity_Transfermoney(Context context, String transferId, String transferName) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, Mine_activity_Transfermoney.class);
		intent.putExtra(TRANSFER_ID, transferId);
		intent.putExtra(TRANSFER_NAME, transferName);
		context.startActivity(intent);
	}

	/** 接受方账号 */
	private String account;

	// 请求交易号
	private String tradeno;

	private TextView tv_transferNumber;

	private EditText et_transferMoney;
	private TextView tv_transfer;

	private String transferName = "";

	/**
	 * Random key from the transfer-info reply; it stays null until that reply arrives with a
	 * "randkey" entry, and is then sent unchanged with the transfer.
	 */
	private String randkey;

	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_transfermoney);

		account = getIntent().getStringExtra(TRANSFER_ID);
		transferName = getIntent().getStringExtra(TRANSFER_NAME);

		initView();
		initData();
	}

	private void initView() {
		tv_transferNumber = (TextView) findViewById(R.id.tv_transferNumber);
		et_transferMoney = (EditText) findViewById(R.id.et_transferMoney);
		tv_transfer = (TextView) findViewById(R.id.tv_transfer);
		// 设置监听
		tv_transfer.setOnClickListener(this);

	}

	/**
	 * Method Name: initData Description:初始化数据
	 */
	private void initData() {
		// 对话框
		loading = new LoadingDialog(this, "加载中...");
		// 拿到请求交易号
		getTranferInfo();
		// The request is asynchronous, so the dialog is shown right after it is queued; both reply
		// callbacks dismiss it only if it is still showing.
		loading.show();
		tv_transferNumber.setText(transferName);
	}

	/**
	 * 监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_transfer: {
			// 转账金额
			String money = et_transferMoney.getText().toString().trim();
			// Checks run in the order login, empty amount, then amount format, and each failure
			// stops with its own toast before any password is asked for.
			if(!AppTools.isLogin()){
				AppTools.showToast(getApplicationContext(), "未登录!");
				return;
			}
			if (AppTools.isEmptyString(money)) {
				AppTools.showToast(getApplicationContext(), "请输入转账金额！");
				return;
			}
			if (!AppTools.isMoney(money)) {
				AppTools.showToast(getApplicationContext(), "请输入正确的金额！");
				return;
			}

			// The transfer is sent only from the password callback; cancelling the prompt does
			// nothing and leaves the screen as it is.
			PayUtil.tixian(this,new PayUtil.PayPwdCallBack() {
				@Override
				public void getPassword(String pwd) {
					if (loading != null) {
						loading.show();
					}
					chatTransfer(pwd);

				}
				@Override
				public void cancelPay() {

				}
			});
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Method Name: getTranferInfo Description:转账信息
	 */
	private void getTranferInfo() {

		// Util.generateKey is called only after every entry is put, so it receives the complete
		// map.
		final Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userid", AppTools.getLoginId());
		paramMap.put("ver", "" + Constants_Register.VersionCode);
		paramMap.put("dvt", "2");

		Util.generateKey(paramMap);

		OkHttpClientManager.postAsyn(Constants.USERMONEY_TRANSFER, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				AppTools.showToast(getApplicationContext(), "网络异常！");
			}

			@Override
			public void onResponse(String responseStr) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				if (SignUtil.isSuccessful(responseStr)) {

					try {
						JSONObject object = new JSONObject(responseStr);
						JSONObject objsub = object.getJSONObject("meta");
						// A null meta code leaves tradeno and randkey unset without any message; a
						// non-200 code shows the server's description instead.
						if (!objsub.isNull("code")) {
							String code = objsub.getString("code");
							String desc = objsub.getString("desc");
							if ("200".equals(code)) {
								JSONObject body = object.getJSONObject("body");
								// Each key is read only if present, so a body missing one keeps
								// that field's previous value.
								if (body.has("tradeno")) {
									tradeno = body.getString("tradeno");
								}
								if (body.has("randkey")) {
									randkey = body.getString("randkey");
								}
							} else {
								AppTools.showToast(Mine_activity_Transfermoney.this, desc);
							}
						}
					} catch (Exception e) {
						// Any JSON failure, such as a missing "meta" or "body", lands here and is
						// shown as a network error.
						e.printStackTrace();
						AppTools.showToast(getApplicationContext(), "网络异常！");
					}

				} else {
					AppTools.showToast(getApplicationContext(), "加载失败！");
				}

			}
		}, paramMap);
	}

	/**
	 * Method Name: chatTransfer Description:支付转账
	 */
	private void chatTransfer(String pwd) {

		final Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userid", AppTools.getLoginId());
		paramMap.put("account_user_id", account);
		paramMap.put("target_type", "1");
		// The amount is read again from the field at send time rather than reusing the value
		// checked in onClick, so this is the text that gets sent.
		paramMap.put("money", et_transferMoney.getText().toString().trim());
		// The pay password is sent as its MD5 digest rather than as the entered text.
		paramMap.put("pay_password", MD5.getInstance().getMD5String(pwd));
		paramMap.put("randkey", randkey);
		paramMap.put("tradeno", tradeno);
		paramMap.put("pay_version", EncryptUtil.setEncrypt("1"));

		Util.generateKey(paramMap);

		OkHttpClientManager.postAsyn(Constants.USERMONEY_IMTRANSFER, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				// A failed request only closes the dialog; no message is shown.
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}

			@Override
			public void onResponse(String responseStr) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				// 封装传递过来的json
				try {
					JSONObject objRoot = new JSONObject(responseStr);

					JSONObject objMeta = objRoot.getJSONObject("meta");
					int code = objMeta.getInt("code");
					// The value is discarded, but getString still throws when "msg" is missing,
					// which sends such replies to the catch block's failure toast.
					objMeta.getString("msg");
					String describe = objMeta.getString("desc");
					switch (code) {
					case 200:
						AppTools.showToast(Mine_activity_Transfermoney.this, "转账成功！");
						finish();
						break;
					// Wrong password: after the error dialog the user may enter the password
					// again, which calls chatTransfer with the same trade number and random key.
					case 213: // 支付密码错误
						PayUtil.errPwd(Mine_activity_Transfermoney.this, describe,new PayUtil.PayPwdAgainCallBack() {
							@Override
							public void enterPwdAgain() {
								PayUtil.tixian(Mine_activity_Transfermoney.this, new PayUtil.PayPwdCallBack() {
									@Override
									public void getPassword(String pwd) {
										chatTransfer(pwd);
									}
									@Override
									public void cancelPay() {

									}
								});
							}
						});
						break;
					case 214: // 用户支付密码被冻结
						PayUtil.lockPwd(Mine_activity_Transfermoney.this, describe);
						break;
					default:
						AppTools.showToast(getApplicationContext(), describe);
						break;
					}

				} catch (Exception e) {
					// Replies that cannot be parsed, or that lack the meta fields read above, end
					// here with a generic failure toast.
					AppTools.showToast(getApplicationContext(), "加载失败！");
				}

			}
		}, paramMap);
	}
}
