/*
 * A non-cancelable dialog that has the logged-in user prove they own their current phone or email
 * before it is changed. On creation it reads the phone, email and user id from the application,
 * fills the hint, and requests a code right away. The send button stays disabled through a
 * 60-second countdown and comes back when the countdown ends, the request errors, or the response
 * is rejected. Confirm sends the trimmed code to the phone or email check chosen at construction.
 * On success it dismisses, opens the matching bind screen with the returned nonce, and finishes
 * the host, so the context must be an Activity.
 */
package com.elsabex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.elsabex.MBaseBean;
import com.elsabex.setting.BoundNewEmailActivity;
import com.elsabex.setting.BoundNewPhoneActivity;
import com.elsabex.setting.bean.VerifyChangePhoneOrEmailBean;
import com.elsabex.util.AdvancedCountdownTimer;
import com.elsabex.util.SimpleTextWatcher;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.utils.StringUtil;

import okhttp3.Request;

/**
 * @Description: 验证验证码对话框
 */

public class MVerifyCodeDialog extends Dialog implements View.OnClickListener {


    /**
     * The type passed to the constructor picks the flow; any other value makes showTitle, sendCode
     * and confirm do nothing.
     */
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_EMAIL = 2;

    /**
     * Used for resources and toasts, and cast to Activity in the bind-screen launchers.
     */
    private Context context;
    private TextView mTitleTV;
    private TextView mHintTV;

    private EditText mVerifyCodeET;

    private Button mVerifyBtn;
    private Button mCancelBtn;
    private Button mConfirmBtn;

    /**
     * 验证码的类型
     */
    private int mCodeType = TYPE_PHONE;

    /**
     * Phone, email and user id are only filled when the user is logged in; otherwise they stay
     * null.
     */
    private String mPhone;
    private String mEmail;

    private String mUserId;

    /**
     * A 60-second countdown with 1-second ticks that drives the resend button label while sending
     * is blocked.
     */
    private AdvancedCountdownTimer mCountdownTimer = new AdvancedCountdownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // Integer division truncates, so 42,500 ms left shows as 42s.
            mVerifyBtn.setText("（" + millisUntilFinished / 1000 + "s）重新获取");
        }

        @Override
        public void onFinish() {
            // When the full minute runs out, the button is enabled again for a resend.
            enableSendCodeBtn();
        }
    };


    /**
     * codeType is fixed for the dialog's life and selects both the send and the verify endpoints.
     */
    public MVerifyCodeDialog(Context context, int codeType) {
        super(context, R.style.mbasewaitdialog_style);
        this.context = context;
        this.mCodeType = codeType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verify_code_layout);
        // The back key cannot close the dialog, so the close button is the only user exit.
        setCancelable(false);

        initView();
    }

    private void initView() {
        mTitleTV = findViewById(R.id.title);
        mHintTV = findViewById(R.id.hint);
        mVerifyCodeET = findViewById(R.id.verify_code);
        mVerifyBtn = findViewById(R.id.verify);
        mCancelBtn = findViewById(R.id.close);
        mConfirmBtn = findViewById(R.id.confirm);

        mVerifyBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        // If the user is not logged in, setup stops here. The buttons still work, but no code is
        // sent, no hint is shown, and the dismiss listener that stops the timer is never attached.
        if (!ConsumerApplication.isLogin()) {
            return;
        }
        mPhone = ConsumerApplication.getUserPhone();
        mEmail = ConsumerApplication.getUserEmail();
        mUserId = ConsumerApplication.getUserId_2();

        showTitle();
        // Cancelling on dismiss stops later ticks from writing to the button after the dialog has
        // closed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mCountdownTimer.cancel();
            }
        });

        // The first code is requested as soon as the dialog is built, without a tap.
        sendCode();

        // Title and hint are re-applied after every edit of the code field.
        mVerifyCodeET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                showTitle();
            }
        });

    }

    /**
     * The title is always set for a known type, but the masked hint only when the stored value is
     * non-empty; otherwise the layout's own hint text stays.
     */
    private void showTitle() {
        if (mCodeType == TYPE_PHONE) {
            mTitleTV.setText("验证手机号码");

            if (AppTools.isEmptyString(mPhone)) {
                return;
            }

            mHintTV.setText("输入账户绑定手机" + AppTools.getHidePhone(mPhone) + "接收到的短信验证码");

        } else if (mCodeType == TYPE_EMAIL) {
            mTitleTV.setText("验证邮箱");

            if (AppTools.isEmptyString(mEmail)) {
                return;
            }

            mHintTV.setText("输入邮箱" + AppTools.getHideEmail(mEmail) + "接收到的验证码");
        }
    }

    /**
     * 发送手机验证码
     */
    private void sendPhoneVerifyCode() {
        // The button is locked and the timer is rewound with seek(0) before the request, so each
        // resend shows the full 60 seconds again.
        mVerifyBtn.setEnabled(false);
        mVerifyBtn.setTextColor(context.getResources().getColor(R.color.mbase_dialog_left_button_color));
        mVerifyBtn.setText("（60s）重新获取");
        mCountdownTimer.seek(0);
        mCountdownTimer.start();

        ApiManager.sendPhoneCode(mPhone, 6, new OkHttpClientManager.ResultCallback<MBaseBean>() {

            // A network error unlocks the button at once and stops the countdown.
            @Override
            public void onError(Request request, Exception exception) {
                enableSendCodeBtn();
                mCountdownTimer.cancel();
            }

            @Override
            public void onResponse(MBaseBean response) {
                // Only a null response unlocks the button. Any non-null response keeps the
                // countdown running, even if the server rejected it.
                if (response == null) {
                    enableSendCodeBtn();
                    mCountdownTimer.cancel();
                } else {
                    // The server's description is shown whenever present, whether or not the
                    // request succeeded.
                    if (response.getMeta() != null && !StringUtil.isEmpty(response.getMeta().getDesc())) {
                        AppTools.showToast(context, response.getMeta().getDesc());
                    }
                }

            }
        });

    }

    /**
     * 发送邮箱验证码
     */
    private void sendEmailVerifyCode() {
        // Same lock-and-restart as the phone path.
        mVerifyBtn.setEnabled(false);
        mVerifyBtn.setTextColor(context.getResources().getColor(R.color.mbase_dialog_left_button_color));
        mVerifyBtn.setText("（60s）重新获取");
        mCountdownTimer.seek(0);
        mCountdownTimer.start();

        // The email request carries both the phone and the email, plus a fixed scene string.
        ApiManager.sendEmailVerifyCode(mPhone, mEmail,
                "CHANGE_EMAIL_VERIFY", new OkHttpClientManager.ResultCallback<MBaseBean>() {
                    @Override
                    public void onError(Request request, Exception exception) {
                        enableSendCodeBtn();
                        mCountdownTimer.cancel();
                    }

                    @Override
                    public void onResponse(MBaseBean response) {
                        // Unlike the phone path, any non-success response also unlocks the button
                        // and stops the timer.
                        if (response != null && response.isSuccess()) {
                            AppTools.showToast(context, "验证码发送成功！");
                        } else {
                            enableSendCodeBtn();
                            mCountdownTimer.cancel();
                        }
                    }
                });

    }

    /**
     * 验证旧的手机号码
     */
    private void verifyOldPhoneCode() {
        // The input is trimmed, so whitespace-only input counts as empty and is rejected before
        // any request.
        String code = mVerifyCodeET.getText().toString().trim();

        if (AppTools.isEmptyString(code)) {
            AppTools.showToast(context, "验证码不能为空！");
            return;
        }

        ApiManager.verifyOldCellphone(mUserId, code, new OkHttpClientManager.ResultCallback<VerifyChangePhoneOrEmailBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // On a network error the dialog stays open so the user can retry.
                AppTools.showToast(context, "网络加载失败！");
            }

            @Override
            public void onResponse(VerifyChangePhoneOrEmailBean response) {
                if (response != null && response.isSuccess()) {

                    // A successful check dismisses first, which also stops the timer. If the body
                    // is null, the dialog just closes without navigating.
                    dismiss();
                    if (response.body != null) {
                        startBoundPhoneActivity(response.body.nonce);
                    }
                } else {
                    // A generic wrong-code message is the fallback; a non-empty server description
                    // replaces it.
                    String message = "验证码不正确！";
                    if (response != null && response.getMeta() != null && !TextUtils.isEmpty(response.getMeta().getDesc())) {
                        message = response.getMeta().getDesc();
                    }
                    AppTools.showToast(context, message);
                }
            }
        });

    }

    /**
     * 验证旧的邮箱号码
     */
    private void verifyOldEmailCode() {
        String code = mVerifyCodeET.getText().toString().trim();
        if (AppTools.isEmptyString(code)) {
            AppTools.showToast(context, "验证码不能为空！");
            return;
        }

        // The email check uses a different endpoint but handles the result the same way as the
        // phone path.
        ApiManager.verifyChangeEmailToken(mUserId, code, new OkHttpClientManager.ResultCallback<VerifyChangePhoneOrEmailBean>() {
            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(context, "网络加载失败！");
            }

            @Override
            public void onResponse(VerifyChangePhoneOrEmailBean response) {
                if (response != null && response.isSuccess()) {
                    dismiss();
                    if (response.body != null) {
                        startBoundEmailActivity(response.body.nonce);
                    }
                } else {
                    String message = "验证码不正确！";
                    if (response != null && response.getMeta() != null && !TextUtils.isEmpty(response.getMeta().getDesc())) {
                        message = response.getMeta().getDesc();
                    }
                    AppTools.showToast(context, message);
                }
            }
        });
    }

    /**
     * 激活验证发送按钮
     */
    private void enableSendCodeBtn() {
        // The ready state for a resend: enabled, labelled, and coloured red. It is used by the
        // timer's finish and by every failure path.
        mVerifyBtn.setEnabled(true);
        mVerifyBtn.setText("重新获取");
        mVerifyBtn.setTextColor(context.getResources().getColor(R.color.txt_red));
    }

    /**
     * Shared by the automatic first send and by the resend button.
     */
    private void sendCode() {
        if (mCodeType == TYPE_PHONE) {
            sendPhoneVerifyCode();
        } else if (mCodeType == TYPE_EMAIL) {
            sendEmailVerifyCode();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Close only dismisses; the dismiss listener stops the countdown.
        if (id == R.id.close) {
            dismiss();

        } else if (id == R.id.verify) {
            // The resend button is disabled while counting down, so this only runs after the
            // countdown ends or a send fails.
            sendCode();

        } else if (id == R.id.confirm) {
            // Confirm picks the verification that matches the dialog type.
            if (mCodeType == TYPE_PHONE) {
                verifyOldPhoneCode();

            } else if (mCodeType == TYPE_EMAIL) {
                verifyOldEmailCode();
            }
        }

    }


    /**
     * 更新绑定手机号码
     */
    private void startBoundPhoneActivity(String nonce) {
        // The phone bind screen gets the user id and the nonce; the host activity is then
        // finished. The cast fails if the context is not an Activity.
        Intent intent = BoundNewPhoneActivity.obtainIntent(context, mUserId, nonce);
        context.startActivity(intent);

        ((Activity) context).finish();
    }

    /**
     * 更新绑定邮箱
     */
    private void startBoundEmailActivity(String nonce) {
        // The email bind screen gets only the nonce, and the host is finished in the same way.
        Intent intent = BoundNewEmailActivity.obtainIntent(context, nonce);
        context.startActivity(intent);

        ((Activity) context).finish();
    }

}
