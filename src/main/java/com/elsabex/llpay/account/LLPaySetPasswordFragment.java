/*
 * First step of account opening: collects a payment password twice and passes it to the host
 * activity through LLPaySetPwdCallback. Text watchers on both fields keep the submit button's
 * enabled state in step with both fields. On click, the password goes through a fixed sequence of
 * checks, and only input that passes all of them reaches the callback. onAttach refuses hosts that
 * don't implement the callback, and onDetach drops the reference.
 */
package com.elsabex.llpay.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.elsabex.llpay.LLPayUtils;
import com.alrevex.widget.MBaseEditTextView;

/**
 * 开通账户-设置密码
 */
public class LLPaySetPasswordFragment extends MBaseFragment implements View.OnClickListener {

    private TopView topView;
    private MBaseEditTextView etPwd, etSurePwd;
    private TextView tvSubmit;
    private String mobile;
    private String tokenCheckCode;
    /**
     * Set from the host in onAttach and cleared in onDetach, so it is non-null only while
     * attached.
     */
    private LLPaySetPwdCallback llPaySetPwdCallback;

    /**
     * Stores mobile and token as arguments under the same keys the activities use for their saved
     * state.
     */
    public static LLPaySetPasswordFragment newInstance(String mobile, String tokenCheckCode) {
        LLPaySetPasswordFragment llPaySetPasswordFragment = new LLPaySetPasswordFragment();
        Bundle args = new Bundle();
        args.putString("llpay_key_mobile", mobile);
        args.putString("llpay_key_check_sms_token", tokenCheckCode);
        llPaySetPasswordFragment.setArguments(args);
        return llPaySetPasswordFragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.llpay_fragment_set_pwd);
        initView();
    }

    private void initView() {
        topView = (TopView) findViewById(R.id.topbar);
        etPwd = (MBaseEditTextView) findViewById(R.id.etPwd);
        etSurePwd = (MBaseEditTextView) findViewById(R.id.etSurePwd);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        topView.setTitle("设置支付密码");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvSubmit.setOnClickListener(this);

        // Each watcher passes its own new text plus the other field's current text, so the button
        // reflects both fields after any edit.
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                switchBtnStatus(s, etSurePwd.getMBaseEditText());
            }
        });
        etSurePwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                switchBtnStatus(etPwd.getMBaseEditText(), s);
            }
        });

        // Sets the button state once before any typing, since the watchers fire only on change.
        switchBtnStatus(etPwd.getMBaseEditText(), etSurePwd.getMBaseEditText());

    }

    @Override
    public void onClick(View v) {

        String mPwd = etPwd.getMBaseEditText();
        String sPwd = etSurePwd.getMBaseEditText();

        switch (v.getId()) {
            case R.id.tvSubmit:
                // The first failing rule shows its toast and stops. For example, "abc" in both
                // fields gets the length message, and "abcdef" against "abcdeg" gets the mismatch
                // message.
                if (AppTools.isEmpty(mPwd) || AppTools.isEmpty(sPwd)) {
                    showToast("请输入密码");
                } else if (mPwd.length() < 6 || mPwd.length() > 20) {
                    showToast("密码长度为6-20位，请重新设置");
                } else if (!mPwd.equals(sPwd)) {
                    showToast("两次密码不一致，请重新设置");
                } else if (LLPayUtils.isContainCharacter(sPwd)) {
                    showToast("密码为数字字母（大小写）组合，请重新设置");
                } else if (LLPayUtils.isRepeatNum(sPwd)) {
                    showToast("密码为重复数字，请重新设置");
                } else if (LLPayUtils.isRepeatLetter(sPwd)) {
                    showToast("密码为重复字母，请重新设置");
                } else if (LLPayUtils.containEasyNumPwd(sPwd)) {
                    showToast("密码是连续数字，请重新设置");
                } else {
                    // The only path that leaves the fragment; the host decides what happens next.
                    llPaySetPwdCallback.setPwd(sPwd);
                }
                break;
        }

    }

    private void switchBtnStatus(CharSequence newPwd, CharSequence surePwd) {
        // The enabled state depends only on the LLPayUtils check of both texts, not on the rules
        // applied at submit.
        tvSubmit.setEnabled(LLPayUtils.checkStrNonNullStatus(newPwd, surePwd));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing here with an exception makes a wrong host show up when the fragment attaches,
        // not later at submit.
        if (activity instanceof LLPaySetPwdCallback) {
            llPaySetPwdCallback = (LLPaySetPwdCallback) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement LLPaySetPwdCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        llPaySetPwdCallback = null;
    }

    /**
     * Implemented by the host activity to receive the password after it passes every check.
     */
    public interface LLPaySetPwdCallback {
        void setPwd(String sPwd);
    }
}
