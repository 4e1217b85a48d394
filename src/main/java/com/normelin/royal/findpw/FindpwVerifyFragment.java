/*
 * Drives the verify step of password recovery. It copies the account, phone, email,
 * person-or-company flag and category from the hosting FindpwActivity, then at once requests a
 * code by SMS (category "1") or by email (category "2"). It then sends that code with an
 * MD5-hashed new password to the reset endpoint. Phone codes pass through a graphic-check dialog,
 * and a successful send starts a countdown on the get-code button. An SMS receiver registered in
 * onStart fills the code box, and onDestroy unregisters it; a successful reset opens the login
 * screen and finishes the activity.
 */
package com.normelin.royal.findpw;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.GsonBuilder;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.CountDownTimerTask;
import com.normelin.royal.task.GetMessageTask;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.utils.SMSBroadcastReceiver;
import com.elsabex.dialog.GraphicVerificationCodeDialog;
import com.orhanobut.logger.Logger;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class FindpwVerifyFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Action of the system SMS-received broadcast; the filter built in initSmsReader listens for
	 * it.
	 */
	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	@InjectView(R.id.et_findpw_phone3)
	EditText et_findpw_phone3;
	@InjectView(R.id.tv_findpw_getcode)
	TextView tv_findpw_getcode;
	@InjectView(R.id.tv_findpw_ok)
	TextView tv_findpw_ok;
	@InjectView(R.id.iv_password)
	ImageView iv_password;
	@InjectView(R.id.et_findpw_setpw)
	EditText et_findpw_setpw;
	@InjectView(R.id.et_findpw_verification_code)
	EditText et_findpw_verification_code;
	private String phone;//用来获取短信验证码的手机号
	private String account;//用来记住我
	private String password;//用来记住我
	private String setPassword;//新密码
	private String verification_code;//短信验证码
	private boolean isShowPassword=false;//是否显示更改输入框后面的密码
	/**
	 * A null value means no receiver is registered; initSmsReader checks this, and onDestroy sets
	 * it back so a later onStart registers again.
	 */
	private SMSBroadcastReceiver mSMSBroadcastReceiver;
	private LoadingDialog loading = null;
	/**
	 * Only one countdown runs at a time: each successful send cancels the old task before starting
	 * a new one, and onDestroy cancels it.
	 */
	private CountDownTimerTask countDownTimerTask;
	/**
	 * "2" means merchant and anything else means member; the value selects type 9 or 8, the email
	 * send type, the reset method and the login type.
	 */
	public String personorcompany = "1";
	public String category = "";//1=手机修改;2=邮箱修改;
	private int type = 8;//会员 8 ； 商户 9
	/**
	 * Kept as a field so the send callback can dismiss it after success and the refresh callback
	 * can reload its image.
	 */
	private GraphicVerificationCodeDialog graphicVerificationCodeDialog=null;
	private String email;
	/**
	 * Display texts for the account box, kept apart from the phone and email values that are
	 * actually sent.
	 */
	private String emailText;
	private String phoneText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// ButterKnife must run before initView, because initView uses the injected fields at once.
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.activity_findpw_verify_frm, null);
		ButterKnife.inject(this, view);
		initView(view);
		return view;
	}
	/**
	 * Order matters here: the activity values are copied first, because the labels, type and the
	 * code request all read them. For example, personorcompany "2" with category "1" sets type 9
	 * and then asks for a phone code for a merchant account.
	 */
	public void initView(View view) {
		et_findpw_verification_code.setHintTextColor(getActivity().getResources().getColor(R.color.black3));
		et_findpw_setpw.setHintTextColor(getActivity().getResources().getColor(R.color.black3));

		loading = new LoadingDialog(getActivity(), null);
		tv_findpw_getcode.setOnClickListener(this);
		tv_findpw_ok.setOnClickListener(this);
		iv_password.setOnClickListener(this);
		et_findpw_verification_code.setOnClickListener(this);
		et_findpw_setpw.setOnClickListener(this);
		// With any other host, phone, email and category stay unset, so neither code request runs
		// and the account box shows nothing.
		if (getActivity() != null && getActivity() instanceof FindpwActivity){
			FindpwActivity activity = (FindpwActivity) getActivity();
			account = activity.account;
			phone = activity.phone;
			phoneText = activity.phoneText;
			email = activity.email;
			emailText = activity.emailText;
			this.personorcompany = activity.personorcompany;
			this.category = activity.category;
		}
		String accounttitle = "手机";
		String hintText = "请输入手机号";
		String content = phoneText;
		// Any category other than "2", including an empty one, keeps the phone title, hint and
		// text.
		if ("2".equals(category)) {
			content = emailText;
			accounttitle = "邮箱";
			hintText = "请输入邮箱地址";
		}
		TextView tv_accounttitle = (TextView)view.findViewById(R.id.tv_accounttitle);
		tv_accounttitle.setText(accounttitle);
		et_findpw_phone3.setText(content);
		et_findpw_phone3.setHint(hintText);
		if ("2".equals(personorcompany)) {
			type = 9;
		}
		//获取验证码
		if ("1".equals(category)) {
			sendPhoneCode();
		} else if ("2".equals(category)) {
			sendEmailCode();
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start; the null guard in initSmsReader makes a repeat call do nothing
		// while the receiver exists.
		initSmsReader();
	}

	/**
	 * 初始化阅读器
	 */
	private void initSmsReader() {
		// 已注册过则不再重复注册
		if (mSMSBroadcastReceiver != null) {
			return;
		}
		mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		// 注册接收短信广播，该注册的广播，需要在onDestroy中解注册
		IntentFilter intentFilter = new IntentFilter(SMS_RECEIVED_ACTION);
		// The highest priority places this receiver ahead of lower-priority receivers of the same
		// broadcast.
		intentFilter.setPriority(Integer.MAX_VALUE);
		getActivity().registerReceiver(mSMSBroadcastReceiver, intentFilter);

		mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
			@Override
			public void onReceived(String msg) {
				// Whatever text the receiver passes on replaces the current contents of the code
				// box.
				et_findpw_verification_code.setText(msg);
			}
		});
	}
	@Override
	public void onClick(View v) {
		// One handler serves five views. The get-code button repeats the request for the current
		// category, and so can start a new send while a countdown is running.
		switch (v.getId()) {
		case R.id.tv_findpw_getcode:/*获取验证码*/
			if ("1".equals(category)) {
				sendPhoneCode();
			} else if ("2".equals(category)) {
				sendEmailCode();
			}
			break;
		case R.id.et_findpw_verification_code:/*验证码编辑框*/
		case R.id.et_findpw_setpw:/*设置密码编辑框*/
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Forces the soft keyboard open whenever either edit box is tapped.
			imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
			break;
		case R.id.iv_password:/*显示密码*/
			// The flag holds the state before the tap. For example, the first tap sees false,
			// shows the password as plain text with the "true" icon, and the flag then becomes
			// true.
			if (isShowPassword) {// 隐藏密码
				et_findpw_setpw.setTransformationMethod(PasswordTransformationMethod.getInstance());
				iv_password.setImageResource(R.drawable.login_showpassword_false);
			} else {// 显示密码
				et_findpw_setpw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				iv_password.setImageResource(R.drawable.login_showpassword_true);
			}
			isShowPassword=!isShowPassword;
			break;
		case R.id.tv_findpw_ok:/*保存按钮的点击事件*/
			// Only reset() runs here; validation and the request both happen inside it.
			reset();
			break;
		}
	}

	/**
	 * 安全校验后再获取验证码-重置密码
	 */
	private void sendPhoneCode() {
		// The checks stop at the first failure with a toast, so the dialog is built only for a
		// non-empty, well-formed phone number.
		if (AppTools.isEmptyString(phone)) {
			AppTools.showToast(getActivity(), "手机号不能为空！");
		} else if (!AppTools.checkPhoneNum(phone)) {
			AppTools.showToast(getActivity(), "请输入正确的手机号码！");
		} else {
			//安全校验
			graphicVerificationCodeDialog = new GraphicVerificationCodeDialog(getActivity());
			graphicVerificationCodeDialog.setTitle("安全校验");
			graphicVerificationCodeDialog.setLeftBtnText("取消");
			graphicVerificationCodeDialog.setRightBtnText("确认");
			// The left button does nothing here. The right button sends only when the image code
			// is non-empty, and refresh reloads the image without an open/close listener.
			graphicVerificationCodeDialog.setOnMBaseSimpleDialogClickListener(new GraphicVerificationCodeDialog.OnVerifiactionDialogClickListener(){
				@Override
				public void mbaseSimpleDialogLeftBtnClick(EditText et_graphicverificationcode, View view,
														  Dialog dialog) {
				}

				@Override
				public void mbaseSimpleDialogRightBtnClick(EditText et_graphicverificationcode, View view,
														   Dialog dialog) {
					if (et_graphicverificationcode != null) {
						String imageCode = et_graphicverificationcode.getText().toString();
						if (StringUtil.isEmpty(imageCode)) {
							AppTools.showToast(getActivity(), "请输入安全验证码");
						} else {
							gotoSendCode(phone, type, imageCode);
						}
					}
				}

				@Override
				public void mbaseSimpleDialogRefreshClick() {
					graphicVerificationCodeDialog.getImageCode(phone, type, null);
				}
			});
			// The answer to the image request picks the path: isOpen shows the dialog so the user
			// can type the code, and isClose skips the check and sends with an empty image code.
			graphicVerificationCodeDialog.getImageCode(phone, type, new GraphicVerificationCodeDialog.OpenImageVerificationListener() {
				@Override
				public void isOpen() {
					//显示安全校验对话框
					graphicVerificationCodeDialog.show();
				}

				@Override
				public void isClose() {
					//发送验证码
					gotoSendCode(phone, type, "");
				}
			});
		}
	}

	/**
	 * The parameters shadow the fields of the same name, so the values passed in are the ones
	 * sent.
	 */
	private void gotoSendCode(String phone, int type, String imageCode) {
		GetMessageTask getMessageTask = new GetMessageTask();
		getMessageTask.sendAddImageCode(phone, type, imageCode);
		getMessageTask.setSendPhoneMsgCallBack(new GetMessageTask.SendPhoneMsgCallBack() {
			@Override
			public void success(BaseMetaResponse result) {
				// A result that arrives after the activity is gone or finishing is dropped, so no
				// toast or timer is created for a closed screen.
				if (result != null && getActivity() != null && !getActivity().isFinishing()) {
					AppTools.showToast(getActivity(), result.meta.desc);
					if (result.isSuccess()) {
						if (graphicVerificationCodeDialog != null) {
							graphicVerificationCodeDialog.dismiss();
						}
						if (countDownTimerTask != null) {
							countDownTimerTask.cancel();
						}
						countDownTimerTask = new CountDownTimerTask(getActivity(), tv_findpw_getcode);
						countDownTimerTask.start();
					}
				}
			}

			// A failure leaves the dialog and the button state unchanged.
			@Override
			public void error() {

			}
		});
	}

	/**
	 * 发送邮件验证码
	 */
	private void sendEmailCode() {
		// The email path also needs a working network; without one, nothing is sent and no message
		// is shown.
		if (AppTools.isEmptyString(email)) {
			AppTools.showToast(getActivity(), "邮箱地址不能为空！");
		} else if (!AppTools.isEmail(email)) {
			AppTools.showToast(getActivity(), "请输入正确的邮箱地址！");
		} else if (AppTools.checkNetworkEnable(getActivity())) {
			String sendType = "CHANGE_PASSWORD_USER";//重置会员密码
			if ("2".equals(personorcompany)) {
				sendType = "CHANGE_PASSWORD_COMPANY";//重置商户密码
			}
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("type", sendType);
			paramMap.put("email", email);
			// The key is the MD5 of the send type, the email and a fixed suffix, joined in that
			// order.
			paramMap.put("key", MD5.getInstance().getMD5String(sendType + email + "YOUR_EMAIL_KEY_SALT"));//key : md5(type+email+盐)
			paramMap.put("ver", Constants_Register.VersionCode + "");
			paramMap.put("dvt", "2");//dvt（Android:2）
			OkHttpClientManager.postAsyn(Constants.serverUrl + "v2/index.php/Home/Index/sendEmail",
					new OkHttpClientManager.ResultCallback<String>() {
						@Override
						public void onError(Request request, Exception e) {
							if (getActivity() != null && !getActivity().isFinishing()) {
								AppTools.showToast(getActivity(), "网络异常！");
							}
						}

						public void onResponse(String response) {
							if (getActivity() != null && !getActivity().isFinishing()) {
								try {
									JSONObject jsonObject = new JSONObject(response);

									// Only a response with a meta object is handled. Its desc is
									// always shown, and only code 200 restarts the countdown;
									// parse errors are printed and otherwise ignored.
									if (!jsonObject.isNull("meta")) {
										ResponMetaBean responMetaBean = new GsonBuilder().serializeNulls().create()
												.fromJson(jsonObject.getString("meta"), ResponMetaBean.class);
										//弹出服务端提示的提示信息
										AppTools.showToast(getActivity().getApplicationContext(),
												responMetaBean.getDesc());
										// getCode returns an object that may be null, so the null
										// check comes first; comparing a null value with 200 would
										// throw while unboxing.
										if (responMetaBean.getCode() != null && responMetaBean.getCode() == 200) {
											if (countDownTimerTask != null) {
												countDownTimerTask.cancel();
											}
											countDownTimerTask = new CountDownTimerTask(getActivity(), tv_findpw_getcode);
											countDownTimerTask.start();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}
					}, paramMap);
		}
	}

	/**
	 * Sends the phone as the identifier unless category is "2", in which case it sends the email.
	 * The checks run in this order: empty code, empty password, password format; the first failure
	 * shows a toast and stops.
	 */
	private void reset() {
		String phoneoremail = phone;
		if ("2".equals(category)) {
			phoneoremail = email;
		}
		String code = et_findpw_verification_code.getText().toString().trim();
		// The trimmed plain password is kept in the field because toLogin later passes it to the
		// login screen.
		password = et_findpw_setpw.getText().toString().trim();
		if (AppTools.isEmptyString(code)) {
			AppTools.showToast(getActivity(), "验证码不能为空！");
		} else if (AppTools.isEmptyString(password)) {
			AppTools.showToast(getActivity(), "密码不能为空！");
		} else if (!AppTools.checkPaymentPassword(password)) {
			AppTools.showToast(getActivity(), "密码必须由6-20位英文字母与数字组成，不能为纯数字。");
		} else {
			loading.show();
			String method = "userNewPassword";//重置会员密码
			if ("2".equals(personorcompany)) {
				method = "companyNewPassword";//重置商户密码
			}
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("category", category);
			paramMap.put("phoneoremail", phoneoremail);
			paramMap.put("code", code);
			// Only the MD5 of the password goes into the request.
			paramMap.put("password", MD5.getInstance().getMD5String(password));
			paramMap.put("ver", Constants_Register.VersionCode + "");
			paramMap.put("dvt", "2");//dvt（Android:2）
			// Runs only after all six parameters are in the map.
			Util.generateKey(paramMap);
			// The path ends in userNewPassword or companyNewPassword, chosen by personorcompany.
			OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Person/Index/" + method,
					new OkHttpClientManager.ResultCallback<String>() {
						@Override
						public void onError(Request request, Exception e) {
							// A network error only closes the loading dialog; no message is shown.
							if (loading != null && loading.isShowing()) {
								loading.dismiss();
							}
						}

						public void onResponse(String response) {
							if (loading != null && loading.isShowing()) {
								loading.dismiss();
							}
							// A response that passes the check is parsed from its meta object.
							// Code "200" means success. Code "204" in the email category has its
							// text replaced by an email-failure message, and any other code shows
							// the server's desc.
							if (SignUtil.isSuccessful(response)) {
								try {
									JSONObject objmain = new JSONObject(response);
									JSONObject objsub = objmain.getJSONObject("meta");
									if (!objsub.isNull("code")) {
										String code = objsub.getString("code");
										String desc = objsub.getString("desc");
										if ("200".equals(code)) {
											AppTools.showToast(getActivity(), "新密码设置成功");
											// toLogin runs before finish because it builds the
											// intent from getActivity().
											toLogin();
											getActivity().finish();
										} else {
											if ("204".equals(code)) {
												if ("2".equals(category)) {
													desc = "邮箱验证失败";
												}
											}
											AppTools.showToast(getActivity(), desc);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									AppTools.showToast(getActivity(), "网络异常！");
								}
							} else {
								AppTools.showToast(getActivity(), "加载失败！");
							}
						}
					}, paramMap);
		}
	}

	/**
	 * 登录到帐户登录页面
	 */
	private void toLogin() {
		// Sends the stored account, not the phone, along with the plain new password, so the login
		// screen can prefill and remember them.
		Intent intent = new Intent(getActivity(), Mine_activity_LoginActivity.class);
		String logintype="person";
		if ("2".equals(personorcompany)) {
			logintype="enterprise";
		}
		intent.putExtra("logintype", logintype);//person:个人登录;enterprise:企业登录;
		intent.putExtra("isJumpHome", true);//是否跳进主页
		intent.putExtra("phone", account);//登录账号
		intent.putExtra("password", password);//登录密码
		intent.putExtra("isFindpw", true);//是否用来记住我
		startActivity(intent);
	}

	/**
	 * Checks the fields in order: phone, new password, code, phone format, password rule. The
	 * password is replaced by its MD5 before the task starts, so the background task sends the
	 * hashed value.
	 */
	public void ok() {
		verification_code = et_findpw_verification_code.getText().toString();
		setPassword = et_findpw_setpw.getText().toString();
		if (AppTools.isEmptyString(phone)) {
			AppTools.showToast(getActivity(), "手机号不能为空！");
		} else if (AppTools.isEmptyString(setPassword)) {
			AppTools.showToast(getActivity(), "设置密码不能为空！");
		} else if (AppTools.isEmptyString(verification_code)) {
			AppTools.showToast(getActivity(), "验证码不能为空！");
		} else if (!AppTools.checkPhoneNum(phone)) {
			AppTools.showToast(getActivity(), "请输入正确的手机号码！");
		} else if (!com.normelin.royal.util.StringUtil.isDigitLetterPassWord(setPassword)) {
			AppTools.showToast(getActivity(), "登录密码为6-20位，支持字母或字母数字组合，不能为纯数字");
		} else {
			if (AppTools.checkNetworkEnable(getActivity())) {
				setPassword = MD5.getInstance().getMD5String(setPassword);
				// The task starts before the loading dialog is shown, and onPostExecute dismisses
				// it.
				new changePasswordTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
				loading.show();
			} else {
				AppTools.showToast(getActivity(), "网络不可用！");
			}
		}
	}
	/**
	 * Posts the phone, the hashed password and the code to findpwd in personcenter.php off the
	 * main thread, with an empty list of parameters left out of signing.
	 */
	private class changePasswordTask extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<>();
			List<String> ignoreSignParams = new ArrayList<>();
			paramMap.put("phone", phone);
			paramMap.put("newpwd", setPassword);
			paramMap.put("word", verification_code);
			// Logs only the parameter names, not their values.
			Logger.t("changePasswordTask").d("personcenter.phpfindpwd param:"+ paramMap.keySet().toString());
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "personcenter.php",
					"findpwd", true);
		}
		@Override
		protected void onPostExecute(String result) {
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			Logger.t("changePasswordTask").d(result);
			if(SignUtil.isSuccessful(result)){
				try {
					// Removes a UTF-8 byte order mark from the text before it is parsed as JSON.
					result= AppTools.removeUtf8_BOM(result);
					JSONObject object = new JSONObject(result);
					if (!object.isNull("code")) {
						String code=object.getString("code");
						String message=object.getString("message");
						AppTools.showToast(getActivity(), message);
						// Code "0" means success here and closes the activity; any other code only
						// shows the message.
						if (code.equals("0")) {
							getActivity().finish();
						}
					}
				} catch (JSONException e) {
					AppTools.showToast(getActivity(), "数据解析失败！");
					e.printStackTrace();
				}
			}else{
				AppTools.showToast(getActivity(), "注册失败！");
			}
			super.onPostExecute(result);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (countDownTimerTask != null) {
			countDownTimerTask.cancel();
			countDownTimerTask = null;
		}
		if (getActivity() != null && mSMSBroadcastReceiver != null) {
			getActivity().unregisterReceiver(mSMSBroadcastReceiver);
			mSMSBroadcastReceiver = null;
		}
	}
}
