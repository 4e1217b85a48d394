/*
 * Account security screen showing the logged-in user's masked phone, account name and masked
 * email, each read from ConsumerApplication when the screen is created. It registers on EventBus
 * in onCreate and unregisters in onDestroy. Meanwhile updateUserInfo refreshes the matching row
 * for each keyed event posted under the userinfo tag, and a key_password event closes the screen.
 * The click handlers open the reset-password, change-name, reset-phone, bind-or-reset-email and
 * account-cancel screens. Editing the name is offered only while no name is set.
 */
package com.elsabex.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.AccountSafeActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.solveren.core.base.ConsumerApplication;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 账户安全
 */
public class AccountSafeSettingActivity extends BaseActivity {
    public static final String TITLE_TAG = "账户安全";
    private LinearLayout mSetAccountNameLayout;//填写用户名
    private RelativeLayout ll_set_off;
    private TextView mPhoneTV;
    private TextView mEmailTV;
    private TextView mNameTV;
    private String mEmail;
    private String mPhone;
    private String mName;

    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsafesetting_act_layout);

        // Registered before the data loads so that user-info events reach this screen until
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        setTitle(TITLE_TAG);
        initView();
        initData();
    }

    private void initView() {
        this.mSetAccountNameLayout = (LinearLayout) findViewById(R.id.set_account_name);
        this.ll_set_off = (RelativeLayout) findViewById(R.id.ll_set_off);
        this.mPhoneTV = (TextView) findViewById(R.id.phone);
        this.mEmailTV = (TextView) findViewById(R.id.email);
        this.mNameTV = (TextView) findViewById(R.id.name);
    }

    private void initData() {
        // When not logged in, the rows keep their layout defaults and mUserId stays null.
        if(!ConsumerApplication.isLogin()) {
            return;
        }
        this.mPhone = ConsumerApplication.getUserPhone();
        if(!AppTools.isEmptyString(mPhone)) {
            mPhoneTV.setText(AppTools.getHidePhone(mPhone));
        }

        this.mName = ConsumerApplication.getUserAccountName();
        if(!AppTools.isEmptyString(mName)) {
            mNameTV.setText(mName);
            // A name that is already set drops the arrow and disables the row, and
            // resetUserNameOnClick then does nothing.
            mNameTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mSetAccountNameLayout.setEnabled(false);
        } else {
            mNameTV.setText("未设置");
            mSetAccountNameLayout.setEnabled(true);
            // With no name, the row shows the placeholder text with a right arrow and stays
            // clickable.
            Drawable drawable = getResources().getDrawable(R.drawable.mbase_arrows_right);
            mNameTV.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }

        this.mEmail = ConsumerApplication.getUserEmail();
        if(!AppTools.isEmptyString(mEmail)) {
            // The email is shown masked; with no email the row shows the unbound placeholder.
            mEmailTV.setText(AppTools.getHideEmail(mEmail));
        }else{
            mEmailTV.setText("未绑定");
        }

        // This id is passed to ResetPwdActivity when the password is reset.
        this.mUserId = ConsumerApplication.getUserId_2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "mbase_event_tag_userinfo")
    public void updateUserInfo(MBaseEvent event){
        // If the new phone value is empty, mPhone is cleared but the old masked number stays on
        // screen.
        if("key_phone".equals(event.getKey())){
            mPhone = event.getValue();
            if(!AppTools.isEmptyString(mPhone)) {
                mPhoneTV.setText(AppTools.getHidePhone(mPhone));
            }
        }

        if("key_email".equals(event.getKey())){
            mEmail = event.getValue();
            if(!AppTools.isEmptyString(mEmail)) {
                mEmailTV.setText(AppTools.getHideEmail(mEmail));
            }else{
                mEmailTV.setText("未绑定");
            }
        }

        // Mirrors the name branch of initData, so the row's state follows the value in the event.
        if("key_accountname".equals(event.getKey())){
            mName = event.getValue();
            if(!AppTools.isEmptyString(mName)) {
                mNameTV.setText(mName);
                mNameTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mSetAccountNameLayout.setEnabled(false);
            }else{
                mNameTV.setText("未设置");
                mSetAccountNameLayout.setEnabled(true);
                mNameTV.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.mbase_arrows_right), null);
            }
        }

        //密码更改成功，关闭页面
        if("key_password".equals(event.getKey())){
            finish();
        }
    }

    /**
     * 重置密码
     * @param v
     */
    public void resetPwdOnClick(View v) {
        // Passes mUserId, which is null if the user was not logged in when the screen was created.
        this.startActivity(ResetPwdActivity.obtainIntent(this, mUserId));
    }

    /**
     * 重置用户名
     * @param v
     */
    public void resetUserNameOnClick(View v) {
        // Opens the change-name screen only while no account name is set.
        if(AppTools.isEmptyString(mName)) {
            this.startActivity(ChangeNameActivity.obtainIntent(this));
        }
    }

    /**
     * 重置手机号
     * @param v
     */
    public void checkNumOnClick(View v) {
        this.startActivity(ResetPhoneActivity.obtainIntent(this));
    }

    /**
     * 绑定/更改邮箱
     * @param v
     */
    public void checkEmailOnClick(View v) {
        // A missing or badly formed email leads to binding a new one with an empty nonce; a valid
        // one leads to the reset-email screen.
        if(AppTools.isEmptyString(mEmail) || !AppTools.isEmail(mEmail)) {
            this.startActivity(BoundNewEmailActivity.obtainIntent(this, ""));
        } else {
            this.startActivity(ResetEmailActivity.obtainIntent(this));
        }
    }

    /**
     * 注销页面
     * @param v
     */
    public void checkOffOnick(View v){
        // Without a login the user is sent to the login screen. Otherwise AccountSafeActivity
        // opens and this screen finishes.
        if(!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(this);
        } else {
            Intent intent_offlogin = new Intent(this, AccountSafeActivity.class);
            startActivity(intent_offlogin);
            finish();
        }
    }
}
