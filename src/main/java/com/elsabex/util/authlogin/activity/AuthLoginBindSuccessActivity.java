/*
 * Final screen of the bind flow: it needs the bound phone and md5 password from its intent, and on
 * confirm hands them to AuthLoginManager, which reports them to the pending login callback and
 * closes the screen.
 */
package com.elsabex.util.authlogin.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.util.authlogin.AuthLoginManager;
import com.alrevex.utils.StringUtil;

/**
 * @类名 AuthLoginBindSuccessActivity
 * @功能 授权登录绑定成功界面
 */
public class AuthLoginBindSuccessActivity extends MBaseActivity implements View.OnClickListener {

    private String mBindPhone;
    private String mBindPwd;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);

        mBindPhone = getIntent().getStringExtra("key_auth_login_bind_phone");
        mBindPwd = getIntent().getStringExtra("key_auth_login_bind_md5pwd");
        // Either value missing closes the screen at once, so the callback is never reached.
        if (StringUtil.isEmpty(mBindPhone) || StringUtil.isEmpty(mBindPwd)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_auth_login_bind_success);
        findViewById(R.id.btn_bind_success_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind_success_confirm:
                AuthLoginManager.getInstance(getApplicationContext()).setAuthLoginInterface(mBindPhone, mBindPwd);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming every key, including back, means the back key does not close this screen; the
        // confirm button does.
        return true;
    }
}
