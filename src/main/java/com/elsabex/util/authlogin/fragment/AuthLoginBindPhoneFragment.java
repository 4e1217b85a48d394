/*
 * Collects a phone number and an SMS code for binding. The get-code button asks the server for a
 * code and, once the code is sent, turns into a 60-second countdown. The bind button hands the
 * trimmed phone and code, with an empty password, to the hosting AuthLoginBindPhoneActivity. Each
 * button disables itself while its request runs; the activity re-enables the bind button through
 * resetButtonStatus. The host must be an AuthLoginBindPhoneActivity, or the cast in onClick
 * throws.
 */
package com.elsabex.util.authlogin.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.elsabex.util.authlogin.activity.AuthLoginBindPhoneActivity;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.response.BaseMetaResponse;

/**
 * 授权登录第一步：输入手机号和短信验证码，提交后由 AuthLoginBindPhoneActivity 绑定并登录
 */
public class AuthLoginBindPhoneFragment extends MBaseFragment implements View.OnClickListener {
    /** 验证码类型（注册/绑定） */
    private static final String VERIFY_TYPE_BIND_PHONE = "1";
    /**
     * Total countdown length. The timer ticks every 1000 ms and the button shows the whole seconds
     * left.
     */
    private static final long COUNT_DOWN_MILLIS = 60 * 1000L;

    private EditText mPhoneEt;
    private EditText mVerifyCodeEt;
    private Button mGetVerifyCodeBtn;
    private Button mBindBtn;
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.fragment_auth_login_bind_phone);
        mPhoneEt = (EditText) findViewById(R.id.et_auth_login_phone);
        mVerifyCodeEt = (EditText) findViewById(R.id.et_auth_login_verify_code);
        mGetVerifyCodeBtn = (Button) findViewById(R.id.btn_auth_login_get_verify_code);
        mBindBtn = (Button) findViewById(R.id.btn_auth_login_bind_phone);
        mGetVerifyCodeBtn.setOnClickListener(this);
        mBindBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mGetVerifyCodeBtn) {
            getVerifyCode();
        } else if (v == mBindBtn) {
            // Stays disabled until the activity calls resetButtonStatus, so a second tap cannot
            // send the bind request again.
            mBindBtn.setEnabled(false);
            ((AuthLoginBindPhoneActivity) getActivity()).requestBindPhoneAndLogin(
                    mPhoneEt.getText().toString().trim(), mVerifyCodeEt.getText().toString().trim(), "");
        }
    }

    private void getVerifyCode() {
        mGetVerifyCodeBtn.setEnabled(false);
        // When the returned check code is not APP_CODE_VERIFY_SUCCESS, the block after this call
        // shows its error message and re-enables the button. Otherwise the callbacks below decide
        // the button state.
        int paramVerifyCode = ApiManager.getPhoneAuthCode(mPhoneEt.getText().toString().trim(), VERIFY_TYPE_BIND_PHONE,
                new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse o, int validationVal) {
                        // The response can arrive after the activity is gone or finishing.
                        // Returning early avoids toasts and view updates for a screen that is
                        // closing.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        AppTools.showToast("验证码已发送");
                        // On success the button stays disabled; only the countdown's onFinish
                        // enables it again.
                        startCountDown();
                    }

                    @Override
                    public void onError(int statusCode, String statusResult, int validationVal) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        AppTools.showToast(statusResult);
                        // On a server error the button is enabled again right away so the user can
                        // retry.
                        mGetVerifyCodeBtn.setEnabled(true);
                    }
                }, "AuthLoginGetVerifyCode");
        if (paramVerifyCode != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            AppTools.showToast(ParamVerifyCodeContainer.getErrorMsg(paramVerifyCode));
            mGetVerifyCodeBtn.setEnabled(true);
        }
    }

    /**
     * A new timer replaces the field each time a code is sent. Only the latest timer is cancelled
     * in onDestroy.
     */
    private void startCountDown() {
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds; for example 42,700 ms left shows "42s".
                mGetVerifyCodeBtn.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                mGetVerifyCodeBtn.setText("获取验证码");
                mGetVerifyCodeBtn.setEnabled(true);
            }
        };
        mCountDownTimer.start();
    }

    /** 请求结束后恢复绑定按钮 */
    public void resetButtonStatus() {
        // The field is null before onMBaseCreateView has run, so a call at that point does
        // nothing.
        if (mBindBtn != null) {
            mBindBtn.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is null if no code was ever sent. Cancelling stops ticks that would otherwise
        // keep updating the button after the fragment is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
