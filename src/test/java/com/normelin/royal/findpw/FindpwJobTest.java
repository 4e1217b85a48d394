/*
 * Walks the forgotten-password path from the older login screen for one registered member. The
 * account is submitted and the masked phone checked, a code is requested, and the code the backend
 * holds is entered with a new password. The test then checks the success toast and the stored MD5.
 * The login screen that reopens must reach Home, and its login request must carry the new
 * password's MD5.
 */
package com.normelin.royal.findpw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.normelin.royal.activity.LegacyChain;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.home.Home;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** Start job 7: the older login's 忘记密码: the account looked up, an SMS code, a new password, then the login with it opens Home. */
@RunWith(StandInRunner.class)
public class FindpwJobTest {

    @Test
    public void aNewPasswordSetBySmsCodeLogsInToHome() throws Exception {
        BackendStandIn.reset();
        BackendStandIn.addMemberWithPassword("13800000072", "abc123");
        Screens screens = new Screens("findpw");
        Activity login = LegacyChain.login(screens);
        Screens.tap(login.getWindow().getDecorView(), "忘记密码");
        Activity find = screens.follow(login, 3000);
        assertTrue(String.valueOf(find), find instanceof FindpwActivity);
        View screen = find.getWindow().getDecorView();
        ((EditText) find.findViewById(R.id.et_findpw_account)).setText("13800000072");
        Screens.tap(screen, "下一步");
        assertEquals("13800000072", Screens.awaitRequest("Person/Index/retrievePassword", 5000).params.get("userorphone"));
        Screens.settle(300);
        // The phone keeps its first three and last four digits, so 13800000072 shows as
        // 138****0072.
        assertEquals("138****0072", Screens.text(find, R.id.tv_findpw_phone));

        Screens.tap(screen, "通过手机短信验证");
        assertNotNull(Screens.awaitRequest("Person/Index/sendPhoneCodeNew", 5000));
        Screens.settle(300);
        ((EditText) find.findViewById(R.id.et_findpw_verification_code)).setText(BackendStandIn.smsCode("13800000072"));
        ((EditText) find.findViewById(R.id.et_findpw_setpw)).setText("new456");
        Screens.tap(screen, "完成");
        assertNotNull(Screens.awaitRequest("Person/Index/userNewPassword", 5000));
        Screens.settle(300);
        assertEquals("新密码设置成功", ShadowToast.getTextOfLatestToast());
        // The backend keeps the MD5 of the new password, so it must now match new456.
        assertEquals(Screens.md5("new456"), BackendStandIn.member("13800000072").md5Password);

        // the login reopened with the account and its new password, to jump home
        Activity again = screens.follow(find, 3000);
        assertTrue(String.valueOf(again), again instanceof Mine_activity_LoginActivity);
        // Nothing is typed before tapping login, so reaching Home shows the reopened screen was
        // filled with the account and its new password.
        Screens.tap(again.getWindow().getDecorView(), "登录");
        Activity home = screens.follow(again, 5000);
        assertTrue(String.valueOf(home), home instanceof Home);
        // The sent password is lowercased before the comparison, so a difference only in the hex
        // letter case does not fail it.
        assertEquals(Screens.md5("new456"), BackendStandIn.lastRequest("/user/userLogin").params.get("loginPwd").toLowerCase());
    }
}
