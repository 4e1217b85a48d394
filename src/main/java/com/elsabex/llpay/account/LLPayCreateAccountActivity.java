/*
 * Opens a wallet account by confirming a phone number with an SMS code: the user enters or accepts
 * a prefilled mobile, requests a code, types it and submits. sendCode stores the server's
 * tokenCode, doSubmit requires it and stores the returned tokenCheckCode, and toSetPwd forwards
 * that token and the mobile to LLPaySetPersonalInfoActivity before closing this screen. Both text
 * watchers keep the submit button's enabled state in step with the two fields, and a 60-second
 * CountDownTimer locks the resend button between requests.
 */
package com.elsabex.llpay.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.LLPayUtils;
import com.elsabex.llpay.LLPayWalletActivity;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.bean.llpay.LLPaySmsSendResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.utils.TimeUtil;
import com.alrevex.widget.MBaseEditTextView;

/**
 * 开通连连钱包
 */
public class LLPayCreateAccountActivity extends MBaseActivity implements View.OnClickListener {
    private TopView topView;
    private MBaseEditTextView etPhoneNumber;
    private MBaseEditTextView etPhoneCode;
    private TextView tvCode;
    private TextView tvServiceAgreement;
    private TextView tvSubmit;//提交手机号与短信

    private String tokenCode;
    private String tokenCheckCode;

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
        setContentView(R.layout.activity_create_llpay_account);
        initView();
    }

    private void initView() {
        topView = findViewById(R.id.topbar);
        etPhoneNumber = findViewById(R.id.etPhoneNumber);
        etPhoneCode = findViewById(R.id.etPhoneCode);
        tvCode = findViewById(R.id.tvCode);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvServiceAgreement = findViewById(R.id.tvServiceAgreement);
        topView.setTitle("开通钱包");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCode.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvServiceAgreement.setOnClickListener(this);
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher passes its own new text plus the other field's current text, so the
                // button reflects both fields whichever one changed.
                switchBtnStatus(s, etPhoneCode.getMBaseEditText());
            }
        });
        etPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                switchBtnStatus(etPhoneNumber.getMBaseEditText(), s);
            }
        });

        // Sets the initial button state, since the watchers run only after a change.
        switchBtnStatus(etPhoneNumber.getMBaseEditText(), etPhoneCode.getMBaseEditText());

        // Starts from the phone cached under "phone" in login preferences and prefers the user
        // info's phone when logged in and the bean exists; an empty result leaves the field as it
        // is.
        String phone = LoginSharedPrefer.getInstance().getString("phone", "");
        if (AppTools.isLogin() && RoyalApplication.getInstance().getUserInfoBean() != null) {
            phone = RoyalApplication.getInstance().getUserInfoBean().getPhone();
        }
        if (!AppTools.isEmpty(phone)) {
            etPhoneNumber.setMBaseEditText(phone);
        }
    }

    private void switchBtnStatus(CharSequence s, CharSequence phoneCode) {
        // The button is enabled only when LLPayUtils.checkStrNonNullStatus accepts both values;
        // the rule itself lives in that helper.
        tvSubmit.setEnabled(LLPayUtils.checkStrNonNullStatus(s, phoneCode));

    }

    /**
     * The same 60 s countdown in 1 s ticks as the SMS check screen; for example 5000 ms left shows
     * "5s后重发", and onFinish restores "重新获取".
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
        tvCode.setText("重新获取");
    }

    public void onClick(View view) {
        // Both fields are read on every click, the agreement link included, so validation always
        // sees the current text.
        String mobile = etPhoneNumber.getMBaseEditText();
        String pasdworder = etPhoneCode.getMBaseEditText();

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
            // tokenCode keeps the value from the last successful send even if the mobile is edited
            // afterwards; only its emptiness is checked here.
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
            serviceAgreementBundle.putBoolean("llpay_key_to_wallet_from_other", true);
            intentInto(LLPayWalletActivity.class, serviceAgreementBundle);
        }
    }

    /**
     * 验证码正确提交接口
     *
     * @param mobile 手机号码
     * @param code   验证码
     */
    private void doSubmit(final String mobile, String code) {
        String loginId = AppTools.getLoginId();
        if (TextUtils.isEmpty(loginId)) {
            showToast("用户没有登录");
            return;
        }
        // No wait dialog is shown here, so tvSubmit stays tappable while this request is pending.
        LLPayApi.checkLianLianPaySmsCode(loginId, tokenCode, code, "RSA", "checkLianLianPaySmsCode", new LLBaseCallBack<LLPaySmsSendResponse>() {
            @Override
            public void onSuccess(LLPaySmsSendResponse response, int code) {
                tokenCheckCode = response.getToken();
                showToast(response.getMessage());
                // mobile is final so this callback can pass it on after the request returns.
                toSetPwd(mobile);
            }

            @Override
            public void onError(String error, String msg, int code) {
                // On failure tokenCheckCode stays unchanged and the user remains on this screen to
                // retry.
                showToast(msg);
            }
        });
    }

    /**
     * 发送验证码请求接口
     *
     * @param mobile 手机号码
     */
    private void sendCode(String mobile) {
        String loginId = AppTools.getLoginId();
        if (TextUtils.isEmpty(loginId)) {
            showToast("用户没有登录");
            return;
        }
        String timeStamp = TimeUtil.getNowTime();
        if (countDownTimer != null) {
            // The timer starts and the button is disabled before the request; the error path below
            // undoes both.
            countDownTimer.start();
        }
        tvCode.setEnabled(false);
        // Passes type "0" where the SMS check screen passes "3"; the token in the response is kept
        // as tokenCode for doSubmit.
        LLPayApi.getLianLianPaySmsCode(loginId, mobile, "0", timeStamp,
                "RSA", "getLianLianPaySmsCode", new LLBaseCallBack<LLPaySmsSendResponse>() {
                    @Override
                    public void onSuccess(LLPaySmsSendResponse response, int code) {
                        tokenCode = response.getToken();
                        showToast(response.getMessage());
                    }

                    @Override
                    public void onError(String error, String msg, int code) {
                        showToast(msg);
                        enableSendCodeBtn();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }
                });
    }

    /**
     * 跳转到设置个人信息界面
     *
     * @param mobile 手机号码
     */
    private void toSetPwd(String mobile) {
        Bundle bundle = new Bundle();
        // tokenCheckCode holds the token from the check that has just succeeded, because the
        // success callback sets it right before this call.
        bundle.putString("llpay_key_check_sms_token", tokenCheckCode);
        bundle.putString("llpay_key_mobile", mobile);
        intentInto(LLPaySetPersonalInfoActivity.class, bundle);
        // Finishing removes this screen from the back stack, so back from the next step skips the
        // SMS form.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Stops further ticks from updating tvCode once the activity is gone.
            countDownTimer.cancel();
        }
    }
}
