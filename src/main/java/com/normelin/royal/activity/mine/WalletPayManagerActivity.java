/*
 * Menu for the wallet payment password with two entries, change and forget, plus a back icon in
 * the top bar. Each entry first checks that the user is signed in and sends them to the login
 * screen if not. Otherwise it opens WalletEnterOldPwdActivity or WalletFindPwdActivity.
 */
package com.normelin.royal.activity.mine;

import android.view.View;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.AbsBaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class WalletPayManagerActivity extends AbsBaseActivity implements View.OnClickListener {
    private TopView topbar;
    @Override
    public int initLayout() {
        return R.layout.activity_pay_manager;
    }

    @Override
    public void initView() {
        topbar= (TopView) fViewById(R.id.topbar);
        topbar.setTitle("支付管理");
        topbar.setLeftImgVListener(this);
        fViewById(R.id.changePayPwd).setOnClickListener(this);
        fViewById(R.id.forgetPayPwd).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // The left icon is compared first and returns at once, so it never reaches the menu checks
        // below.
        if(view.getId()==topbar.getIv_left().getId()){
            finish();
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.changePayPwd) {
            if(!AppTools.isLogin()){
                ActivityJumpManager.toMine_activity_LoginActivity(this);
                return;
            }
            gotoActivity(WalletEnterOldPwdActivity.class);
        } else if (viewId == R.id.forgetPayPwd) {
            if(!AppTools.isLogin()){
                ActivityJumpManager.toMine_activity_LoginActivity(this);
                return;
            }
            gotoActivity(WalletFindPwdActivity.class);
        }
    }
}
