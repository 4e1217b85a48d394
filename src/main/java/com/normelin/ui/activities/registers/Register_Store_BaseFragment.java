/*
 * Reuses the inherited registration form with shop-type selection turned on, and registers itself
 * as the result callback so that a successful sign-up moves the flow on to the next page.
 */
package com.normelin.ui.activities.registers;

import com.normelin.royal.register.bean.RegFrmSwitchBean;
import com.normelin.royal.tools.Constants_Register;

/**
 * 商户注册第一步：注册商户账号（手机号、密码、图形验证码、门店类型）。注册成功后切换到证件页（外卖门店为外卖认证）。
 */
public class Register_Store_BaseFragment extends PersonalInviteRegisterFragment implements PersonalInviteRegisterFragment.Callback {

    public Register_Store_BaseFragment() {
        setCallback(this);
        canSelectShopType(true);
    }

    @Override
    public void onRegisterResult(String userId, String telphone, boolean isTakeAway) {
        // Kept in a static field that outlives this fragment; the posted bean carries index 2, the
        // target page, under the 'bus_reg_switchfrm' tag.
        Constants_Register.registerUserId = userId;
        RegFrmSwitchBean bean = new RegFrmSwitchBean();
        bean.setIndex(2);
        bean.setPhone(telphone);
        bean.setUserId(userId);
        bean.isTakeaway = isTakeAway;
        org.simple.eventbus.EventBus.getDefault().post(bean, "bus_reg_switchfrm");
    }
}
