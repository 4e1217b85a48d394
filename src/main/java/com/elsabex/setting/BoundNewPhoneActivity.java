/*
 * Lets the user bind a new phone number in two steps. sendPhoneCode checks the typed number,
 * starts a 60-second countdown on the send button and requests a code. modifyPhone then submits
 * that code together with the user id and nonce taken from the launching intent. The number
 * captured by the last send is stored in mPhone and reused by modifyPhone, so the send step has to
 * run first. On success the new number is written to the login preferences and to
 * ConsumerApplication, and an EventBus event tagged "mbase_event_tag_userinfo" carries it to
 * listeners.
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
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.utils.StringUtil;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 绑定新的手机号
 * 
 */
public class BoundNewPhoneActivity extends MBaseActivity {
    public static final String TITLE_TAG = "绑定新手机号";
    public static final String NONCE = "nonce";
    public static final String USERID = "userId";

    private String mPhone;
    private String mOldPhone;
    private String mNonce;
    private String mUserID;
    
    Button mSendCodeBtn;
    EditText mPhoneET;
    EditText mCodeET;
    
    /**
     * Builds the launch intent. The nonce and user id put here are read back in onMBaseCreate and
     * passed unchanged to modifyNewPhone, so an intent started without them gives null values
     * there.
     */
    public static Intent obtainIntent(Context context, String userID, String nonce){
        Intent cIntent = new Intent(context, BoundNewPhoneActivity.class);
        cIntent.putExtra(NONCE, nonce);
        cIntent.putExtra(USERID, userID);
        return cIntent;
    }
    
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.setting_bound_new_phone_act_layout);
        mSendCodeBtn = findViewById(R.id.getCodeBtn);
        mPhoneET = findViewById(R.id.phone_et);
        mCodeET = findViewById(R.id.code_et);
        setTitle(TITLE_TAG);
        // The current number is kept so that sendPhoneCode can refuse to send a code to the number
        // that is already bound.
        mOldPhone = ConsumerApplication.getUserPhone();
        mNonce = getIntent().getStringExtra(NONCE);
        mUserID = getIntent().getStringExtra(USERID);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that onTick and onFinish no longer write to the button once the
        // screen is destroyed.
        mCountdownTimer.cancel();
    }
    
    public void doBoundOnClick(View v) {
        modifyPhone();
    }

    public void sendCodeOnClick(View v) {
        sendPhoneCode();
    }

    // 发送手机验证码
    private void sendPhoneCode() {
        mPhone = mPhoneET.getText().toString().trim();
        
        // An empty or malformed number, or one equal to the current number, returns here before
        // the button is locked or any request is made.
        if(AppTools.isEmptyString(mPhone) || !AppTools.checkPhoneNum(mPhone)) {
            AppTools.showToast(getApplicationContext(), "填写正确的电话号码！");
            return;
        }
        if(mPhone.equals(mOldPhone)) {
            AppTools.showToast(getApplicationContext(), "填写新的电话号码！");
            return;
        }

        // The button is locked and greyed before the request goes out, so a second tap during the
        // 60 seconds cannot ask for another code.
        mSendCodeBtn.setEnabled(false);
        mSendCodeBtn.setTextColor(getResources().getColor(R.color.mbase_dialog_left_button_color));
        mSendCodeBtn.setText("（60s）重新获取");
        // The position is set to zero before start so that each send counts down from the full 60
        // seconds.
        mCountdownTimer.seek(0);
        mCountdownTimer.start();

        showMBaseWaitDialog();

        ApiManager.sendPhoneCode(mPhone, 5, new OkHttpClientManager.ResultCallback<MBaseBean>() {

            @Override
            public void onError(Request request, Exception e) {
                enableSendCodeBtn();
                mCountdownTimer.cancel();
                closeMBaseWaitDialog();
            }

            @Override
            public void onResponse(MBaseBean response) {
                closeMBaseWaitDialog();
                // A non-null response leaves the countdown running whatever it reports and only
                // shows the server's description if one is present. Only a null response or a
                // transport error unlocks the button early.
                if (response != null) {
                    if (response.getMeta() != null) {
                        if (!StringUtil.isEmpty(response.getMeta().getDesc())) {
                            AppTools.showToast(getApplicationContext(), response.getMeta().getDesc());
                        }
                    }
                } else {
                    enableSendCodeBtn();
                    mCountdownTimer.cancel();
                }
            }
        });
    }

    // 绑定新手机号
    private void modifyPhone() {
        String verificationCode = mCodeET.getText().toString().trim();
        if(AppTools.isEmptyString(verificationCode)) {
            AppTools.showToast(getApplicationContext(), "填写验证码！");
            return;
        }
        showMBaseWaitDialog();
        // Sends mPhone as captured by the last sendPhoneCode call, not the current text of the
        // phone field, so editing the field after a code was sent does not change the number
        // submitted.
        ApiManager.modifyNewPhone(mUserID, mPhone, verificationCode, mNonce, new OkHttpClientManager.ResultCallback<MBaseBean>() {

            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(getApplicationContext(), "网络加载失败！");
                closeMBaseWaitDialog();
            }

            @Override
            public void onResponse(MBaseBean response) {
                closeMBaseWaitDialog();
                // Local state changes only after the server confirms. The stored preference is
                // written first, then the application copy, then the event is posted, and then the
                // screen closes.
                if (response != null && response.isSuccess()) {
                    LoginSharedPrefer.getInstance().setString("phone", mPhone);
                    ConsumerApplication.setUserPhone(mPhone);
                    EventBus.getDefault().post(new MBaseEvent("key_phone", mPhone), "mbase_event_tag_userinfo");

                    AppTools.showToast(getApplicationContext(), "修改手机号码成功！");
                    BoundNewPhoneActivity.this.finish();
                } else {
                    String hint;
                    // Falls back to a generic wrong-code hint when the response is null or carries
                    // no description.
                    if (response != null && response.getMeta() != null && !TextUtils.isEmpty(response.getMeta().getDesc())) {
                        hint = response.getMeta().getDesc();
                    } else {
                        hint = "填写正确验证码！";
                    }
                    AppTools.showToast(getApplicationContext(), hint);
                }
            }
        });
    }
    
    private void enableSendCodeBtn() {
        mSendCodeBtn.setEnabled(true);
        mSendCodeBtn.setText("重新获取");
        mSendCodeBtn.setTextColor(getResources().getColor(R.color.txt_red));
    }

    /**
     * Counts 60,000 ms in ticks of 1,000 ms. onTick shows the whole seconds left: with 42,500 ms
     * remaining the label reads "（42s）". onFinish restores the same red "重新获取" state that the
     * error paths use.
     */
    private AdvancedCountdownTimer mCountdownTimer = new AdvancedCountdownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            mSendCodeBtn.setText("（" + millisUntilFinished / 1000 + "s）重新获取");
        }

        @Override
        public void onFinish() {
            enableSendCodeBtn();
        }
    };
}
