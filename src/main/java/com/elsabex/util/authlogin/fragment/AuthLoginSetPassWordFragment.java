/*
 * Checks a new password against a minimum length and against its confirmation field. It then
 * disables the button and passes the password's hash to the hosting AuthLoginBindPhoneActivity,
 * with empty strings for phone and code. The button stays disabled until the activity calls
 * resetButtonStatus; clearPassword empties both fields.
 */
package com.elsabex.util.authlogin.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.elsabex.util.authlogin.activity.AuthLoginBindPhoneActivity;
import com.alrevex.utils.Md5Util;

/**
 * 授权登录第二步（新手机号）：设置登录密码，以 MD5 提交，手机号与验证码沿用第一步
 */
public class AuthLoginSetPassWordFragment extends MBaseFragment implements View.OnClickListener {
    private static final int MIN_PASSWORD_LENGTH = 6;

    private EditText mPasswordEt;
    private EditText mPasswordConfirmEt;
    private Button mConfirmBtn;

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.fragment_auth_login_set_password);
        mPasswordEt = (EditText) findViewById(R.id.et_auth_login_password);
        mPasswordConfirmEt = (EditText) findViewById(R.id.et_auth_login_password_confirm);
        mConfirmBtn = (Button) findViewById(R.id.btn_auth_login_set_password);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != mConfirmBtn) {
            return;
        }
        // The password is not trimmed, unlike the phone and code in the first step, so spaces
        // count toward the length and must match in both fields. For example "12345" fails and
        // "123456" passes.
        String password = mPasswordEt.getText().toString();
        if (password.length() < MIN_PASSWORD_LENGTH) {
            AppTools.showToast("密码不能少于" + MIN_PASSWORD_LENGTH + "位");
            return;
        }
        // This check runs after the length check, so a short password shows the length message
        // even when the two fields differ.
        if (!password.equals(mPasswordConfirmEt.getText().toString())) {
            AppTools.showToast("两次输入的密码不一致");
            return;
        }
        // The host must be an AuthLoginBindPhoneActivity, or the cast below throws.
        mConfirmBtn.setEnabled(false);
        ((AuthLoginBindPhoneActivity) getActivity()).requestBindPhoneAndLogin("", "",
                Md5Util.getInstance().getMD5String(password));
    }

    public void clearPassword() {
        // Only mPasswordEt is null-checked. Both fields are assigned together in
        // onMBaseCreateView, so mPasswordConfirmEt is set whenever mPasswordEt is.
        if (mPasswordEt != null) {
            mPasswordEt.setText("");
            mPasswordConfirmEt.setText("");
        }
    }

    public void resetButtonStatus() {
        if (mConfirmBtn != null) {
            mConfirmBtn.setEnabled(true);
        }
    }
}
