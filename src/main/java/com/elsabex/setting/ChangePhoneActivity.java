/*
 * Shows the change-phone screen. The reset button opens BoundNewPhoneActivity with a plain intent
 * that carries no extras, so that screen reads null for its nonce and its user id.
 */
package com.elsabex.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

public class ChangePhoneActivity extends MBaseActivity {
    public static final String TITLE_TAG = "更换手机号";

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.changephone_act_layout);
        setTitle(TITLE_TAG);
    }

    public void resetPhoneOnClick(View v) {
        startActivity(new Intent(ChangePhoneActivity.this, BoundNewPhoneActivity.class));
    }
}
