/*
 * Verifies the user's phone by SMS during real-name authentication: it requests a code for the
 * mobile, shows the typed code digit by digit in six boxes, checks it with the server and opens
 * LLPayEditIdCardInfoActivity with the resulting token. The mobile is read only from
 * savedInstanceState, and a code is requested automatically when one is present. sendCode stores
 * tokenCode, which doSubmit requires, and doSubmit stores tokenCheckCode for toSetNameId. A
 * 60-second CountDownTimer locks the resend button between requests, and an event tagged
 * tag_llpay_edit_idcard_success_finish closes the screen.
 */
package com.elsabex.llpay.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.LLPayWalletActivity;
import com.elsabex.util.InputMethodUtils;
import com.orhanobut.logger.Logger;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.bean.llpay.LLPaySmsSendResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.TimeUtil;

import org.simple.eventbus.Subscriber;

/**
 * 实名认证：校验用户手机短信验证码
 */
public class LLPayBasicSendPhoneCodeActivity extends MBaseActivity implements View.OnClickListener {
	private TopView topView;
	private TextView tvCode;
	private TextView tvMobile;
	private TextView tvSubmit;// 提交手机号与短信
	private String mobile;
	private String verificationCode = "";
	private EditText etPhoneCode;
	private TextView tvOne, tvTwo, tvThree, tvFour, tvFive, tvSix;
	/**
	 * Holds one character per digit box; initData rewrites all six entries every time the code
	 * text changes.
	 */
	private String[] showNun = new String[6];

	private String tokenCode;
	private String tokenCheckCode;

	@Override
	protected void onMBaseBundleCreate(Bundle savedInstanceState) {
		super.onMBaseBundleCreate(savedInstanceState);
		setContentView(R.layout.activity_llpay_basic_send_phone_code);
		if (savedInstanceState != null) {
			mobile = savedInstanceState.getString("llpay_key_mobile");
		}
		initView();
		// Runs after initView because it writes to the digit TextViews found there; with the empty
		// string it blanks all six boxes.
		initData(verificationCode);
	}

	private void initView() {
		topView = findViewById(R.id.topbar);
		tvCode = findViewById(R.id.tvCode);
		tvMobile = findViewById(R.id.tvMobile);
		tvSubmit = findViewById(R.id.tvSubmit);
		topView.setTitle("实名认证");
		topView.getIv_left().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvCode.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);

		etPhoneCode = findViewById(R.id.etPhoneCode);

		tvOne = findViewById(R.id.tv_one);
		tvTwo = findViewById(R.id.tv_two);
		tvThree = findViewById(R.id.tv_three);
		tvFour = findViewById(R.id.tv_four);
		tvFive = findViewById(R.id.tv_five);
		tvSix = findViewById(R.id.tv_six);

		InputFilter[] filters = new InputFilter[1];
		// Caps the code at six characters, which keeps initData's index within showNun.
		filters[0] = new InputFilter.LengthFilter(6);
		etPhoneCode.setFilters(filters);
		etPhoneCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				switchBtnStatus(s);
				// Redraws the boxes on every edit, deletions included, because afterTextChanged
				// fires for any change to the text.
				verificationCode = s.toString();
				Logger.d("afterTextChanged==" + verificationCode);
				initData(verificationCode);
			}
		});

		switchBtnStatus(etPhoneCode.getText());
		if (!AppTools.isEmpty(mobile)) {
			String formatMobile = AppTools.formatMobile(mobile);
			if (!AppTools.isEmpty(formatMobile)) {
				tvMobile.setText(formatMobile);
			} else {
				tvMobile.setText(mobile);
			}
			// A code is requested straight away when a mobile was restored, without a tap on
			// tvCode.
			sendCode(mobile);
		}
	}

	/**
	 * Gives focus to etPhoneCode and opens the soft keyboard, so a tap on the digit boxes sends
	 * input into the one field that feeds them.
	 */
	public void numOnClick(View view) {
		etPhoneCode.setFocusable(true);
		etPhoneCode.setFocusableInTouchMode(true);
		etPhoneCode.requestFocus();

		InputMethodUtils.showSoftInput(LLPayBasicSendPhoneCodeActivity.this);
	}

	/**
	 * 将验证码逐位显示到各个输入框
	 * @param code 验证码
	 */
	private void initData(String code) {
		for (int i = 0; i < showNun.length; i++) {
			showNun[i] = "";
		}
		// Example: code "482" leaves showNun as "4","8","2","","","", so only the first three
		// boxes show digits.
		for (int i = 0; i < code.length(); i++) {
			showNun[i] = code.charAt(i) + "";
		}
		tvOne.setText(showNun[0]);
		tvTwo.setText(showNun[1]);
		tvThree.setText(showNun[2]);
		tvFour.setText(showNun[3]);
		tvFive.setText(showNun[4]);
		tvSix.setText(showNun[5]);
	}

	private void switchBtnStatus(CharSequence s) {
		tvSubmit.setEnabled(!TextUtils.isEmpty(s));
	}

	/**
	 * Counts down 60 s in 1 s ticks; integer division turns 42500 ms into "42s后重发", and onFinish
	 * re-enables the button with its resend label.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			tvCode.setText((millisUntilFinished / 1000) + "s后重发");
		}
		@Override
		public void onFinish() {
			enableSendCodeBtn();
		}
	};

	private void enableSendCodeBtn() {
		tvCode.setEnabled(true);
		tvCode.setText("重新发送");
	}

	public void onClick(View view) {
		String pasdworder = etPhoneCode.getText().toString();

		int id = view.getId();
		if (id == R.id.tvCode) {
			if (TextUtils.isEmpty(mobile)) {
				showToast("请输入11位数字手机号码");
				return;
			}
			if (!AppTools.checkPhoneNum(mobile)) {
				showToast("请输入11位数字手机号码");
				return;
			}
			sendCode(mobile);
		} else if (id == R.id.tvSubmit) {
			if (TextUtils.isEmpty(mobile)) {
				showToast("请输入11位数字手机号码");
				return;
			}
			if (TextUtils.isEmpty(pasdworder)) {
				showToast("请输入验证码");
				return;
			}
			if (!AppTools.checkPhoneNum(mobile)) {
				showToast("请输入11位数字手机号码");
				return;
			}
			// tokenCode is set only by a successful sendCode response, so a submit before any code
			// was sent stops here.
			if (TextUtils.isEmpty(tokenCode)) {
				showToast("请先获取验证码");
				return;
			}
			doSubmit(mobile, pasdworder);
		} else if (id == R.id.tvServiceAgreement) {
			//点击绑定即表示您已阅读完毕并同意《连连钱包支付服务协议》和《安全保障协议》
			String mobilePrivacyAgreementUrl = UrlContainer.getLianLianAgreementUrl();
			Bundle serviceAgreementBundle = new Bundle();
			serviceAgreementBundle.putString("llpay_key_wallet_url", mobilePrivacyAgreementUrl);
			intentInto(LLPayWalletActivity.class, serviceAgreementBundle);
		}
	}

	/**
	 * 提交验证码
	 * @param mobile 手机号码
	 * @param code 验证码
	 */
	private void doSubmit(final String mobile, String code) {
		String loginId = AppTools.getLoginId();
		if (TextUtils.isEmpty(loginId)) {
			showToast("用户没有登录");
			return;
		}
		showMBaseWaitDialog();
		// Sends the login id, the send token and the typed code; on success the returned token
		// becomes tokenCheckCode before toSetNameId reads it.
		LLPayApi.checkLianLianPaySmsCode(loginId, tokenCode, code, "RSA", "checkLianLianPaySmsCode", new LLBaseCallBack<LLPaySmsSendResponse>() {
			@Override
			public void onSuccess(LLPaySmsSendResponse response, int code) {
				closeMBaseWaitDialog();
				tokenCheckCode = response.getToken();
				showToast(response.getMessage());
				//跳转界面
				toSetNameId();
			}

			@Override
			public void onError(String error, String msg, int code) {
				showToast(msg);
				closeMBaseWaitDialog();
			}
		});
	}

	/**
	 * 发送验证码
	 * @param mobile 手机号码
	 */
	private void sendCode(String mobile) {
		String loginId = AppTools.getLoginId();
		if (TextUtils.isEmpty(loginId)) {
			showToast("用户没有登录");
			return;
		}
		String timeStamp = TimeUtil.getNowTime();
		// The timer starts and the button is disabled before the request, so further taps on
		// tvCode do nothing while the first request is pending.
		if (countDownTimer != null) {
			countDownTimer.start();
		}
		tvCode.setEnabled(false);
		showMBaseWaitDialog();
		LLPayApi.getLianLianPaySmsCode(loginId, mobile, "3", timeStamp,
				"RSA", "getLianLianPaySmsCode", new LLBaseCallBack<LLPaySmsSendResponse>() {
					@Override
					public void onSuccess(LLPaySmsSendResponse response, int code) {
						closeMBaseWaitDialog();
						tokenCode = response.getToken();
						showToast(response.getMessage());
					}

					@Override
					public void onError(String error, String msg, int code) {
						closeMBaseWaitDialog();
						showToast(msg);
						// On failure the countdown is cancelled and the button is re-enabled at
						// once, so the user can retry without waiting 60 s.
						enableSendCodeBtn();
						if (countDownTimer != null) {
							countDownTimer.cancel();
						}
					}
				});
	}

	/**
	 * 跳转到编辑身份证信息界面
	 */
	private void toSetNameId() {
		Bundle bundle = new Bundle();
		// Passes the check token and the mobile on; this activity stays open until the finish
		// event arrives.
		bundle.putString("llpay_key_check_sms_token", tokenCheckCode);
		bundle.putString("llpay_key_mobile", mobile);
		intentInto(LLPayEditIdCardInfoActivity.class, bundle);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			// Cancelling stops pending ticks from writing to tvCode after the activity is
			// destroyed.
			countDownTimer.cancel();
		}
		InputMethodUtils.hideSoftInput(LLPayBasicSendPhoneCodeActivity.this);
	}

	/**
	 * 编辑身份证信息成功后结束
	 * @param isFinishActivity
	 */
	@Subscriber(tag = "tag_llpay_edit_idcard_success_finish")
	public void doFinish(boolean isFinishActivity) {
		// The boolean payload is ignored; any event with this tag finishes the screen.
		finish();
	}
}
