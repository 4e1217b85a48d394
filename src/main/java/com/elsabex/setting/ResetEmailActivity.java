/*
 * Shows the bound email address in masked form and, when reset is tapped, opens a
 * verification-code dialog in mode 2. A user who is not logged in sees the bare layout, because
 * onMBaseCreate returns before the email is read.
 */
package com.elsabex.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.dialog.MVerifyCodeDialog;
import com.solveren.core.base.ConsumerApplication;

public class ResetEmailActivity extends MBaseActivity {
    public static final String TITLE_TAG = "绑定邮箱";
    private String mEmail;

    private TextView mEmailTV;
    private MVerifyCodeDialog mVerifyCodeDialog;
    
    public static Intent obtainIntent(Context context) {
        return new Intent(context, ResetEmailActivity.class);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.setting_reset_email_act_layout);
        setTitle(TITLE_TAG);
        mEmailTV = findViewById(R.id.email_tag);
        if (!ConsumerApplication.isLogin()) {
            return;
        }
        mEmail = ConsumerApplication.getUserEmail();
        // With no stored email the label keeps the text the layout gives it.
        if(!AppTools.isEmptyString(mEmail)) {
            mEmailTV.setText("邮箱地址：" + AppTools.getHideEmail(mEmail));
        }
    }

    public void resetEmailOnClick(View v) {
        // A new dialog is built only when none exists or the previous one is no longer showing, so
        // repeated taps do not stack dialogs.
        if(mVerifyCodeDialog == null || !mVerifyCodeDialog.isShowing()) {
            // 2: 邮箱验证
            mVerifyCodeDialog = new MVerifyCodeDialog(this, 2);
            mVerifyCodeDialog.show();
        }
    }
}
