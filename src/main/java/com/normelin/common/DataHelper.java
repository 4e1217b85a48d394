/*
 * Copies the login reply's user fields into a UserInfoBean, one field at a time, for the rest of
 * the app to use.
 */
package com.normelin.common;

import com.solveren.bean.login.LoginResponse;
import com.alrevex.bean.login.UserInfoBean;

public class DataHelper {
    public static UserInfoBean loginResponse2userInfoBean(LoginResponse response) {
        // A null response or a missing user gives a blank bean instead of null, so callers always
        // get an object.
        if (response == null || response.body.user == null) {
            return new UserInfoBean();
        }
        UserInfoBean userInfoBean = new UserInfoBean();
        // The user id comes from the response body itself, not from its user object like every
        // other field.
        userInfoBean.setUserid(response.body.userId);
        userInfoBean.setAccountName(response.body.user.account_name);
        userInfoBean.setEmail(response.body.user.email);
        userInfoBean.setName(response.body.user.name);
        userInfoBean.setUsername(response.body.user.username);
        userInfoBean.setTelephone(response.body.user.telephone);
        userInfoBean.setPoints(response.body.user.points);
        userInfoBean.setRemain(response.body.user.remain);
        userInfoBean.setJf(response.body.user.jf);
        userInfoBean.setIs_set_pay_password(response.body.user.is_set_pay_password);
        userInfoBean.setPhoto(response.body.user.photo);
        userInfoBean.setPhone(response.body.user.phone);
        userInfoBean.setReferid(response.body.user.referid);
        return userInfoBean;
    }
}
