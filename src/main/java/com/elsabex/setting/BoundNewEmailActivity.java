/*
 * Binds a new email in two steps: the user enters an address and requests a code, then submits the
 * code. sendEmailVerifyCode checks the format, rejects the current address, locks the send button
 * and starts a 60-second countdown before calling the API. A network error or a failed response
 * unlocks the button and cancels the timer. modifyEmail sends the user id, the address captured at
 * the last send, the code and the nonce from the launching intent. On success it stores the email
 * in ConsumerApplication and posts a key_email event under the userinfo tag.
 */
package com.elsabex.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseBean;
import com.elsabex.MBaseEvent;
import com.elsabex.util.AdvancedCountdownTimer;
import com.solveren.core.base.ConsumerApplication;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 绑定新邮箱
 */
public class BoundNewEmailActivity extends MBaseActivity {

    EditText mEmailEt;
    EditText mCodeEt;
    Button mSendCodeBtn;
    private String mPhone;
    private String mEmail;
    private String mUserId;
    private String mNonce;
    private String mOldEmail;//原邮箱

    public static final String TITLE_TAG = "绑定新邮箱";

    /**
     * The nonce is forwarded to modifyNewEmail; AccountSafeSettingActivity launches this screen
     * with an empty string.
     */
    public static Intent obtainIntent(Context context, String nonce) {
        Intent intent = new Intent(context, BoundNewEmailActivity.class);
        intent.putExtra("nonce", nonce);
        return intent;
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.setting_bound_new_email_act_layout);
        mSendCodeBtn = (Button) findViewById(R.id.getCodeBtn);
        mEmailEt = (EditText) findViewById(R.id.email_et);
        mCodeEt = (EditText) findViewById(R.id.code_et);

        setTitle(TITLE_TAG);
        mNonce = getIntent().getStringExtra("nonce");

        //页面进入的是否先检查登录是否还有效
        if(!ConsumerApplication.isLogin()) {
            // When not logged in, the phone, user id and old email stay null, while the views and
            // nonce are already set.
            return ;
        }

        this.mPhone = ConsumerApplication.getUserPhone();
        this.mUserId = ConsumerApplication.getUserId_2();
        this.mOldEmail = ConsumerApplication.getUserEmail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and the finish callback from updating the button after
        // the screen is gone.
        mCountdownTimer.cancel();
    }

    /**
     * 完成
     * @param v
     */
    public void doBoundOnClick(View v) {
        modifyEmail();
    }

    /**
     * 获取验证码
     * @param v
     */
    public void sendCodeOnClick(View v) {
        sendEmailVerifyCode();
    }

    private void sendEmailVerifyCode() {
        // mEmail is set only here, so modifyEmail submits the address from the last code request,
        // not the field's current text.
        this.mEmail = mEmailEt.getText().toString().trim();
        if(AppTools.isEmptyString(mEmail) || !AppTools.isEmail(mEmail)) {
            AppTools.showToast(getApplicationContext(), "填写正确的邮箱地址！");
        }else {
            // Sending a code to the address already on the account is refused.
            if(mEmail.equals(mOldEmail)){
                AppTools.showToast(getApplicationContext(), "请填写新的邮箱！");
                return;
            }

            mSendCodeBtn.setEnabled(false);
            mSendCodeBtn.setTextColor(getResources().getColor(R.color.mbase_dialog_left_button_color));
            mSendCodeBtn.setText("（60s）重新获取");
            // The button is locked and the countdown started before the request, so repeated taps
            // cannot send again while the timer runs.
            mCountdownTimer.seek(0);
            mCountdownTimer.start();

            this.showMBaseWaitDialog();
            ApiManager.sendEmailVerifyCode(mPhone, mEmail, "CHANGE_EMAIL", new OkHttpClientManager.ResultCallback<MBaseBean>() {
                @Override
                public void onError(Request request, Exception e) {
                    AppTools.showToast(getApplicationContext(), "网络加载失败！");
                    // Unlocks the button and stops the countdown so the user can retry at once.
                    enableSendCodeBtn();
                    mCountdownTimer.cancel();
                    closeMBaseWaitDialog();
                }

                @Override
                public void onResponse(MBaseBean response) {
                    closeMBaseWaitDialog();
                    if(response != null && response.isSuccess()){
                        AppTools.showToast(getApplicationContext(), "验证码发送成功！");
                    }else{
                        AppTools.showToast(getApplicationContext(), "验证码发送失败！");
                        enableSendCodeBtn();
                        mCountdownTimer.cancel();
                    }
                }
            });
        }
    }

    private void modifyEmail() {
        String verifyCode = mCodeEt.getText().toString().trim();
        if(AppTools.isEmptyString(verifyCode)) {
            AppTools.showToast(getApplicationContext(), "填写验证码！");
        }else {
            this.showMBaseWaitDialog();
            ApiManager.modifyNewEmail(mUserId, mEmail, verifyCode, mNonce, new OkHttpClientManager.ResultCallback<MBaseBean>() {
                @Override
                public void onError(Request request, Exception e) {
                    AppTools.showToast(getApplicationContext(), "网络加载失败！");
                    closeMBaseWaitDialog();
                }

                @Override
                public void onResponse(MBaseBean response) {
                    closeMBaseWaitDialog();
                    if(response != null && response.isSuccess()){
                        // The email is stored before the event is posted, so subscribers that read
                        // ConsumerApplication see the new address.
                        ConsumerApplication.setUserEmail(mEmail);
                        //通知用户信息更新
                        EventBus.getDefault().post(new MBaseEvent("key_email", mEmail), "mbase_event_tag_userinfo");

                        AppTools.showToast(getApplicationContext(), "修改邮箱成功！");
                        finish();
                    }else{
                        // Default message, replaced by the server's meta description when that is
                        // present and non-empty.
                        String errMsg = "填写正确验证码！";
                        if(response != null && response.getMeta() != null && !TextUtils.isEmpty(response.getMeta().getDesc())){
                            errMsg = response.getMeta().getDesc();
                        }
                        AppTools.showToast(getApplicationContext(), errMsg);
                    }
                }
            });
        }
    }

    /**
     * Shared by the error paths and the timer's finish, restoring the button to a red, clickable
     * retry label.
     */
    private void enableSendCodeBtn(){
        mSendCodeBtn.setEnabled(true);
        mSendCodeBtn.setText("重新获取");
        mSendCodeBtn.setTextColor(getResources().getColor(R.color.txt_red));
    }

    //verify倒計時
    private AdvancedCountdownTimer mCountdownTimer = new AdvancedCountdownTimer(60000L, 1000L) {

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // The countdown runs 60000 ms and ticks every 1000 ms; integer division turns 45000 ms
            // remaining into "（45s）重新获取".
            mSendCodeBtn.setText("（" + millisUntilFinished / 1000 + "s）重新获取");
        }
        @Override
        public void onFinish() {
            // When the countdown ends, sending is allowed again.
            enableSendCodeBtn();
        }
    };
}
