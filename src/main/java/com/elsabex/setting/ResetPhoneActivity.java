/*
 * Shows the masked bound phone number and opens a verification-code dialog in mode 1 from the
 * reset button. The button works only when the user already has an account name; otherwise it is
 * disabled and a hint view is shown. When the user is not logged in, onMBaseCreate returns right
 * after finding the views, so the text, the button state and the hint stay as the layout defines
 * them.
 */
package com.elsabex.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.dialog.MVerifyCodeDialog;
import com.solveren.core.base.ConsumerApplication;

public class ResetPhoneActivity extends MBaseActivity {
    public static final String TITLE_TAG = "绑定手机号";
    private String mPhone;
    private String mAccountName;

    private TextView mPhoneTV;
    private TextView mHintTV;
    private Button mResetPhoneBtn;
    private MVerifyCodeDialog mVerifyCodeDialog;
    
    public static Intent obtainIntent(Context context) {
        return new Intent(context, ResetPhoneActivity.class);
    }
    
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.setting_reset_phone_act_layout);
        setTitle(TITLE_TAG);
        // In this layout the phone label is the view with the id email_tag.
        mPhoneTV = findViewById(R.id.email_tag);
        mHintTV = findViewById(R.id.hint);
        mResetPhoneBtn = findViewById(R.id.reset_phone_btn);
        if (!ConsumerApplication.isLogin()) {
            return;
        }
        mPhone = ConsumerApplication.getUserPhone();
        mAccountName = ConsumerApplication.getUserAccountName();
        mPhoneTV.setText("绑定的手机号：" + AppTools.getHidePhone(mPhone));
        // The account name alone decides the button state. An empty name, for example, disables
        // the button and shows the hint.
        if(!AppTools.isEmptyString(mAccountName)) {
            mResetPhoneBtn.setEnabled(true);
            mHintTV.setVisibility(View.GONE);
        } else {
            mResetPhoneBtn.setEnabled(false);
            mHintTV.setVisibility(View.VISIBLE);
        }
    }

    public void resetPhoneOnClick(View v) {
        // Same reuse guard as on the email screen: a tap while the dialog is showing does nothing.
        if(mVerifyCodeDialog == null || !mVerifyCodeDialog.isShowing()) {
            // 1: 手机验证
            mVerifyCodeDialog = new MVerifyCodeDialog(this, 1);
            mVerifyCodeDialog.show();
        }
    }

}
