/*
 * Hosts the personal invite registration page on its own screen: the page is a fragment declared
 * in the layout, and this activity becomes its callback. A successful registration shows a toast,
 * then runs the auto-login task behind a loading dialog and closes the screen.
 */
package com.normelin.ui.activities.registers;

import android.os.Bundle;
import android.view.View;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.service.AutoLoginToRefreshUserInfoTask;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;

public class PersonalInviteRegisterActivity extends BaseActivity implements PersonalInviteRegisterFragment.Callback {
    private PersonalInviteRegisterFragment mRegisterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_register_personal);
        initTopView();
        init();
    }

    @Override
    public void onRegisterResult(String userId, String phone, boolean isTakeAway) {
        ToastUtil.show("注册成功");
        toLogin();
    }

    private void toLogin() {
        // The loading dialog is hidden and the activity finishes on both success and error, so a
        // failed login still closes this screen.
        showLoadingDialog(true);
        AutoLoginToRefreshUserInfoTask.getInstance().handleActionLogin(
            this,
            new AutoLoginToRefreshUserInfoTask.ILoginCallback() {
                @Override
                public void onSuccess() {
                    showLoadingDialog(false);
                    finish();
                }

                @Override
                public void onError(int code, String error) {
                    showLoadingDialog(false);
                    finish();
                }
            });
    }

    private void initTopView() {
        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("个人注册");
        topView.setLeftImgVListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
    }

    private void init() {
        // findFragmentById returns null when the layout has no fragment with this id, so the
        // layout must declare it for setCallback to be reached safely.
        mRegisterFragment = (PersonalInviteRegisterFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_register);
        mRegisterFragment.setCallback(this);

    }
}
