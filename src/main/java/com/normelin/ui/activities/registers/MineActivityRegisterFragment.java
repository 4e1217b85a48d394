/*
 * Acts as its own registration callback: the constructor registers it with the parent class. On a
 * result it shows a toast, starts an auto login and finishes the host activity whether the login
 * succeeds or fails.
 */
package com.normelin.ui.activities.registers;

import android.app.Activity;

import com.normelin.royal.service.AutoLoginToRefreshUserInfoTask;
import com.normelin.utils.ToastUtil;

/**
 * 注册页“个人”标签：注册个人账号，成功后自动登录并关闭注册页。
 */
public class MineActivityRegisterFragment extends PersonalInviteRegisterFragment implements PersonalInviteRegisterFragment.Callback {

    public MineActivityRegisterFragment() {
        setCallback(this);
    }

    @Override
    public void onRegisterResult(String userId, String telphone, boolean isTakeAway) {
        ToastUtil.show("注册成功");
        final Activity activity = getActivity();
        // A detached fragment has no activity, so the login and finish are skipped.
        if (activity == null) {
            return;
        }
        AutoLoginToRefreshUserInfoTask.getInstance().handleActionLogin(activity, new AutoLoginToRefreshUserInfoTask.ILoginCallback() {
            @Override
            public void onSuccess() {
                activity.finish();
            }

            @Override
            public void onError(int code, String error) {
                activity.finish();
            }
        });
    }
}
