package com.solveren.consumer;

import static org.junit.Assert.assertTrue;

import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.normelin.royal.service.AutoLoginToRefreshUserInfoTask;
import com.solveren.core.base.ConsumerApplication;

import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandIn;

/**
 * Logs a merchant in as the app renews a saved login (AutoLoginToRefreshUserInfoTask, run by the
 * store-opening and registration screens): the session (token, user id), phone, MD5 password and login
 * type an earlier login saved, then personCheckLogin (the user and its store) and the Java userLogin
 * (the token).
 */
public final class MerchantLogin {

    private MerchantLogin() {
    }

    /** A member of the stand-in that keeps the store storeid, logged in; returns the member. */
    public static BackendStandIn.Member as(String phone, String storeid) throws Exception {
        BackendStandIn.Member m = BackendStandIn.addMemberWithPassword(phone, "abc123");
        m.storeid = storeid;
        ConsumerApplication.setToken(BackendStandIn.loginToken(phone));
        ConsumerApplication.setUserId(m.userId);
        LoginSharedPrefer.getInstance().setString("phone", phone);
        LoginSharedPrefer.getInstance().setString("password", m.md5Password);
        LoginSharedPrefer.getInstance().setString("logintype", "person");
        final boolean[] done = new boolean[2];
        AutoLoginToRefreshUserInfoTask.getInstance().handleActionLogin(RuntimeEnvironment.getApplication(),
                new AutoLoginToRefreshUserInfoTask.ILoginCallback() {
                    @Override
                    public void onSuccess() {
                        done[0] = done[1] = true;
                    }

                    @Override
                    public void onError(int errCode, String errinfo) {
                        done[0] = true;
                    }
                });
        for (int i = 0; i < 100 && !done[0]; i++) {
            Screens.settle(100);
        }
        assertTrue("the merchant's login went through", done[1]);
        return m;
    }
}
