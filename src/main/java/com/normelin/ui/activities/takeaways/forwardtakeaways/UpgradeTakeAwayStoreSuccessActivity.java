/*
 * Confirms a finished takeaway upgrade and forces a fresh login. The back row, the relogin button
 * and the hardware back key all call exit(), which broadcasts "SignOut", logs the user out, opens
 * the main tab and closes this screen.
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal_home.R;
import com.alrevex.utils.NavigationBarUtil;

/**
 * 升级外卖成功页面
 */

public class UpgradeTakeAwayStoreSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isSupportTranparent = NavigationBarUtil.supportTranparent();
        if (isSupportTranparent) {
            NavigationBarUtil.setStatusBarTranparent(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_take_away_success);
        if (isSupportTranparent) {
            NavigationBarUtil.setTopHeight(findViewById(R.id.view_top));
        }
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.btn_relogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both registered views route here, so either click runs the same logout path.
        exit();
    }


    public void exit() {
        sendBroadcast(new Intent("SignOut"));
        new ExitLoginUtil(this).exitLogin();
        ActivityJumpManager.toMainTabActivity(this);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back press blocks the default finish, which would leave the user logged
        // in.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
