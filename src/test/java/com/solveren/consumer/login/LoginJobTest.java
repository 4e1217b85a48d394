package com.solveren.consumer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.solveren.consumer.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.consumer.main.MainActivity;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.views.MBaseEditTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;

import standin.backend.BackendStandIn;

/**
 * Jobs 5 and 7 (current flow): log in with phone and password, register with the SMS code, and
 * find a forgotten password, on the consumer login screens as the mine tab opens them.
 */
@RunWith(StandInRunner.class)
public class LoginJobTest {

    private static final String PHONE = "13800000011";
    private Application app;

    @Before
    public void setUp() {
        BackendStandIn.reset();
        app = RuntimeEnvironment.getApplication();
        ConsumerApplication.setToken("");
        ConsumerApplication.setUserId("");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The login screen as the mine tab's "log in" opens it (action LOGIN, isJumpHome). */
    private LoginActivity openLogin(Screens screens) throws Exception {
        ActivityJumpManager.toLoginToMinePersonal(app);
        return (LoginActivity) screens.start(shadowOf(app).getNextStartedActivity());
    }

    private static void type(Activity a, int id, String text) {
        ((MBaseEditTextView) a.findViewById(id)).setMBaseEditText(text);
    }

    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    /** Runs the app until a request with that path suffix reached the stand-in (null after 5 s). */
    private static BackendStandIn.Received await(String path, long ms) throws Exception {
        for (int i = 0; i < ms / 120 && BackendStandIn.lastRequest(path) == null; i++) Screens.settle(1);
        return BackendStandIn.lastRequest(path);
    }

    /** Runs the app until the screen shows the text (a snackbar stays only 1.5 s of looper time). */
    private static void assertShows(Activity a, String text) throws Exception {
        for (int i = 0; i < 40 && !shown(a).contains(text); i++) Screens.settle(1);
        assertTrue(shown(a), shown(a).contains(text));
    }

    /** What the screen shows: its texts (snackbars included) and the latest toast. */
    private static String shown(Activity a) {
        StringBuilder sb = new StringBuilder(String.valueOf(ShadowToast.getTextOfLatestToast()));
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append('|').append(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    @Test
    public void loginSendsTheMd5OfThePasswordStoresTheUserAndRemembersThePhone() throws Exception {
        BackendStandIn.Member m = BackendStandIn.addMemberWithPassword(PHONE, "abc123");
        Screens screens = new Screens("login");
        LoginActivity login = openLogin(screens);
        type(login, R.id.edt_phoneNumber, PHONE);
        type(login, R.id.edt_pwd, "abc123");
        assertTrue(login.findViewById(R.id.tv_login).isEnabled());
        login.onClickToLogin(login.findViewById(R.id.tv_login));

        BackendStandIn.Received sent = await("member/login", 5000);
        assertNotNull(sent);
        assertEquals(PHONE, sent.params.get("loginName"));
        assertTrue(sent.params.get("loginPwd"), md5("abc123").equalsIgnoreCase(sent.params.get("loginPwd")));
        Screens.settle(1000);

        assertEquals(m.token, ConsumerApplication.getToken());
        assertEquals(m.userId, ConsumerApplication.getUserId_2());
        assertEquals(PHONE, ConsumerApplication.getUserPhone());
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.INTENT_PARAM_POSITION_MINE_VALUE, next.getIntExtra("position", -1));

        // the next login screen offers the phone again, with no password kept
        LoginActivity again = openLogin(new Screens("login-again"));
        assertEquals(PHONE, ((MBaseEditTextView) again.findViewById(R.id.edt_phoneNumber)).getMBaseEditText());
        assertEquals("", ((MBaseEditTextView) again.findViewById(R.id.edt_pwd)).getMBaseEditText());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndLogsNobodyIn() throws Exception {
        BackendStandIn.addMemberWithPassword(PHONE, "abc123");
        LoginActivity login = openLogin(new Screens("login-wrong"));
        type(login, R.id.edt_phoneNumber, PHONE);
        type(login, R.id.edt_pwd, "abc999");
        login.onClickToLogin(login.findViewById(R.id.tv_login));
        assertNotNull(await("member/login", 5000));
        assertShows(login, "用户账号或密码错误");
        assertTrue(TextUtils.isEmpty(ConsumerApplication.getToken()));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void aPasswordWithOtherThanLettersOrDigitsIsRefusedBeforeSending() throws Exception {
        LoginActivity login = openLogin(new Screens("login-rule"));
        type(login, R.id.edt_phoneNumber, PHONE);
        type(login, R.id.edt_pwd, "abc#12");
        login.onClickToLogin(login.findViewById(R.id.tv_login));
        assertShows(login, "密码请输入字母或数字");
        assertNull(BackendStandIn.lastRequest("member/login"));
    }

    @Test
    public void registerWithTheSmsCodeCreatesTheAccountAndLogsIn() throws Exception {
        LoginActivity login = openLogin(new Screens("register"));
        login.onClickToQuickRegister(null);
        RegisterActivity reg = (RegisterActivity) new Screens("register").follow(login, 3000);
        type(reg, R.id.edt_phoneNumber, PHONE);
        reg.onClickToGetIdentifyCode(reg.findViewById(R.id.tv_get_identify_code));
        assertNotNull(await("member/getSmsCaptcha", 5000));
        Screens.settle(800);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_identify_code).getVisibility());

        type(reg, R.id.edt_identify_code, BackendStandIn.smsCode(PHONE));
        reg.onClickToNext(null);
        assertNotNull(await("checkSmsCaptcha", 5000));
        Screens.settle(800);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_set_password).getVisibility());

        type(reg, R.id.edt_input_password, "new123");
        type(reg, R.id.edt_input_password_again, "new123");
        reg.onClickToRegister(null);
        assertNotNull(await("member/userRegist", 5000));
        Screens.settle(1000);

        BackendStandIn.Member m = BackendStandIn.member(PHONE);
        assertNotNull(m);
        assertTrue(md5("new123").equalsIgnoreCase(m.md5Password));
        assertEquals(m.token, ConsumerApplication.getToken());
        assertEquals(m.userId, ConsumerApplication.getUserId_2());
        assertTrue(reg.isFinishing());
    }

    @Test
    public void aWrongSmsCodeKeepsTheRegistrationOnTheCodeStep() throws Exception {
        Activity reg = new Screens("register-code").start(new Intent(app, RegisterActivity.class));
        type(reg, R.id.edt_phoneNumber, PHONE);
        ((RegisterActivity) reg).onClickToGetIdentifyCode(null);
        assertNotNull(await("member/getSmsCaptcha", 5000));
        Screens.settle(800);
        String code = BackendStandIn.smsCode(PHONE);
        type(reg, R.id.edt_identify_code, code.equals("111111") ? "222222" : "111111");
        ((RegisterActivity) reg).onClickToNext(null);
        assertNotNull(await("checkSmsCaptcha", 5000));
        Screens.settle(800);
        assertTrue(reg.findViewById(R.id.ll_set_password).getVisibility() != View.VISIBLE);
        assertNull(BackendStandIn.member(PHONE));
    }

    @Test
    public void findPasswordWithTheSmsCodeSetsTheNewPasswordAndReturnsToLogin() throws Exception {
        BackendStandIn.addMemberWithPassword(PHONE, "old123");
        LoginActivity login = openLogin(new Screens("findpw"));
        login.onClickToForgetPwd(null);
        FindPasswordActivity find = (FindPasswordActivity) new Screens("findpw").follow(login, 3000);
        assertNotNull(find);
        type(find, R.id.edt_phoneNumber, PHONE);
        find.onClickToGetIdentifyCode(find.findViewById(R.id.tv_get_identify_code));
        assertNotNull(await("member/getSmsCaptcha", 5000));
        Screens.settle(800);
        type(find, R.id.edt_identify_code, BackendStandIn.smsCode(PHONE));
        find.onClickToNext(null);
        assertNotNull(await("checkSmsCaptcha", 5000));
        Screens.settle(800);
        assertEquals(View.VISIBLE, find.findViewById(R.id.ll_set_password).getVisibility());

        type(find, R.id.edt_input_password, "new456");
        type(find, R.id.edt_input_password_again, "new456");
        find.onClickToComplete(null);
        BackendStandIn.Received sent = await("user/updateLoginPwd", 5000);
        assertNotNull(sent);
        assertEquals(PHONE, sent.params.get("phone"));
        Screens.settle(800);
        assertTrue(md5("new456").equalsIgnoreCase(BackendStandIn.member(PHONE).md5Password));
        assertTrue(find.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(find).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void differingNewPasswordsAreNotSent() throws Exception {
        Activity find = new Screens("findpw-differ").start(new Intent(app, FindPasswordActivity.class));
        type(find, R.id.edt_input_password, "new456");
        type(find, R.id.edt_input_password_again, "new457");
        ((FindPasswordActivity) find).onClickToComplete(null);
        assertShows(find, "填写的密码不一致");
        assertNull(BackendStandIn.lastRequest("user/updateLoginPwd"));
    }
}
