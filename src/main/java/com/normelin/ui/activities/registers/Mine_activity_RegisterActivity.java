/*
 * Overrides the inherited registration result handler to show a toast, set RESULT_OK and close,
 * without logging in.
 */
package com.normelin.ui.activities.registers;

import com.normelin.utils.ToastUtil;

/**
 * 个人注册（从找回密码页进入）：注册成功后返回 RESULT_OK，由调用方打开登录页。
 */
public class Mine_activity_RegisterActivity extends PersonalInviteRegisterActivity {

    @Override
    public void onRegisterResult(String userId, String phone, boolean isTakeAway) {
        ToastUtil.show("注册成功");
        setResult(RESULT_OK);
        finish();
    }
}
