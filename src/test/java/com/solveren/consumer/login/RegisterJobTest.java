/*
 * Registers accounts and resets a forgotten password with the SMS code that BackendStandIn issues.
 * Each test reaches its screen through fromLogin, which opens the login screen the mine tab uses
 * and taps a button on it. The tests then type into fields by id, tap buttons, and use await to
 * wait for each request before checking which step is visible. Results are checked on the
 * backend's member records, the session in ConsumerApplication and the next started activity.
 */
package com.solveren.consumer.login;

import static com.solveren.consumer.Screens.md5;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/**
 * Jobs 5 and 7 (current flow): register and find a forgotten password with the SMS code the
 * stand-in hands out, from the login screen the mine tab opens (action LOGIN, isJumpHome).
 */
@RunWith(StandInRunner.class)
public class RegisterJobTest {

    /**
     * setUp registers no member, so this phone is new in every test unless a test adds it itself.
     */
    private static final String PHONE = "13800000131";
    private Application app;

    @Before
    public void setUp() {
        BackendStandIn.reset();
        app = RuntimeEnvironment.getApplication();
        // The token and user id are cleared, so a session after a test can only come from its own
        // registration.
        ConsumerApplication.setToken("");
        ConsumerApplication.setUserId("");
    }

    private Activity fromLogin(String name, int button) throws Exception {
        Screens screens = new Screens(name);
        // The login intent is started from the application, so it is taken from the application's
        // shadow and started by screens.start.
        ActivityJumpManager.toLoginToMinePersonal(app);
        Activity login = screens.start(shadowOf(app).getNextStartedActivity());
        Screens.tap(login.findViewById(button));
        // Returns the screen that the tapped button opens, such as RegisterActivity or
        // FindPasswordActivity.
        return screens.follow(login, 3000);
    }

    private static void type(Activity a, int id, String text) {
        ((MBaseEditTextView) a.findViewById(id)).setMBaseEditText(text);
    }

    private static void tap(Activity a, int id) {
        Screens.tap(a.findViewById(id));
    }

    private static BackendStandIn.Received await(String path) throws Exception {
        // Waits up to 5000 ms for the request, then settles 300 ms so the app has handled the
        // answer before the caller's checks. A null result means no request was seen.
        BackendStandIn.Received r = Screens.awaitRequest(path, 5000);
        Screens.settle(300);
        return r;
    }

    /** Runs the app until the screen shows the text (a snackbar stays only 1.5 s of looper time). */
    private static void assertShows(Activity a, String text) throws Exception {
        // Steps of 1 settle each, at most 40, stop as soon as the text shows. Short steps catch a
        // snackbar that stays only 1.5 s.
        for (int i = 0; i < 40 && !shown(a).contains(text); i++) Screens.settle(1);
        // On failure the message is all the texts collected from the screen.
        assertTrue(shown(a), shown(a).contains(text));
    }

    private static String shown(Activity a) {
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Each TextView adds '|' and its text in pre-order, so two labels a and b give "|a|b", and
        // contains can also match part of a label.
        if (v instanceof TextView) sb.append('|').append(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    @Test
    public void registeringWithTheSmsCodeCreatesTheAccountLogsInAndOpensTheMineTab() throws Exception {
        RegisterActivity reg = (RegisterActivity) fromLogin("register", R.id.tv_quick_register);
        // a phone registered already is turned back, to be typed again
        BackendStandIn.addMemberWithPassword("13800000133", "abc123");
        type(reg, R.id.edt_phoneNumber, "13800000133");
        Screens.tap(reg.findViewById(R.id.tv_get_identify_code));
        assertNotNull(await("member/checkPhone"));
        // The dialog's re-enter button clears the phone field, and no SMS code is asked for.
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新输入");
        assertEquals("", ((MBaseEditTextView) reg.findViewById(R.id.edt_phoneNumber)).getMBaseEditText().toString());
        assertNull(BackendStandIn.lastRequest("member/getSmsCaptcha"));
        type(reg, R.id.edt_phoneNumber, PHONE);
        tap(reg, R.id.tv_get_identify_code);
        assertNotNull(await("member/checkPhone"));
        assertNotNull(await("member/getSmsCaptcha"));
        // After the check passes for the new phone, the code is requested and the code step is
        // shown.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_identify_code).getVisibility());

        // smsCode returns the code the backend issued for this phone.
        type(reg, R.id.edt_identify_code, BackendStandIn.smsCode(PHONE));
        tap(reg, R.id.btn_next);
        assertNotNull(await("checkSmsCaptcha"));
        // The correct code moves the form on to the password step.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_set_password).getVisibility());

        type(reg, R.id.edt_input_password, "new123");
        type(reg, R.id.edt_input_password_again, "new123");
        tap(reg, R.id.btn_register);
        BackendStandIn.Received sent = await("member/userRegist");
        assertNotNull(sent);
        assertEquals(PHONE, sent.params.get("telePhone"));

        BackendStandIn.Member m = BackendStandIn.member(PHONE);
        // The backend stores the password as its MD5, compared in any case.
        assertTrue(md5("new123").equalsIgnoreCase(m.md5Password));
        assertEquals(m.token, ConsumerApplication.getToken());
        assertEquals(m.userId, ConsumerApplication.getUserId_2());
        // Registration logs in, closes the screen and starts MainActivity on the mine tab
        // position; -1 is returned if the position extra is absent.
        assertTrue(reg.isFinishing());
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.INTENT_PARAM_POSITION_MINE_VALUE, next.getIntExtra("position", -1));
    }

    @Test
    public void aWrongSmsCodeKeepsTheRegistrationOnTheCodeStep() throws Exception {
        RegisterActivity reg = (RegisterActivity) fromLogin("register-code", R.id.tv_quick_register);
        type(reg, R.id.edt_phoneNumber, PHONE);
        tap(reg, R.id.tv_get_identify_code);
        assertNotNull(await("member/getSmsCaptcha"));
        String code = BackendStandIn.smsCode(PHONE);
        // Picks a code sure to differ from the issued one: 111111, or 222222 when the issued code
        // is 111111.
        type(reg, R.id.edt_identify_code, code.equals("111111") ? "222222" : "111111");
        tap(reg, R.id.btn_next);
        assertNotNull(await("checkSmsCaptcha"));
        // A wrong code keeps the password step hidden and creates no member.
        assertTrue(reg.findViewById(R.id.ll_set_password).getVisibility() != View.VISIBLE);
        assertNull(BackendStandIn.member(PHONE));

        // resending asks the server for a new code for the same phone, once the minute's countdown offers it
        for (int i = 0; i < 700 && !reg.findViewById(R.id.tv_identify_resend).isShown(); i++) Screens.settle(100);
        tap(reg, R.id.tv_identify_resend);
        // Settles in single steps, up to 40, until a second code request is recorded.
        for (int i = 0; i < 40 && BackendStandIn.requests("member/getSmsCaptcha").size() < 2; i++) Screens.settle(1);
        assertEquals(2, BackendStandIn.requests("member/getSmsCaptcha").size());
        assertEquals(PHONE, BackendStandIn.lastRequest("member/getSmsCaptcha").params.get("phone"));
    }

    @Test
    public void registeringWithAFriendsInviteCodeRecordsTheReferrer() throws Exception {
        BackendStandIn.addMemberWithPassword("13800000132", "abc123");
        // The code FRIEND7 is given to the member added above; the later assertions check that it
        // is recorded as the referrer.
        BackendStandIn.setInviteCode("13800000132", "FRIEND7", "", "");
        RegisterActivity reg = (RegisterActivity) fromLogin("register-invite", R.id.tv_quick_register);
        type(reg, R.id.edt_phoneNumber, PHONE);
        // The invite path checks the phone first and then shows the invite page instead of the
        // code step.
        tap(reg, R.id.tv_invite_code);
        assertNotNull(await("member/checkPhone"));
        assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_invite_pager).getVisibility());

        type(reg, R.id.edt_invite_code, "FRIEND7");
        tap(reg, R.id.btn_next_invite);
        // A valid invite code skips the SMS code and goes straight to the password step.
        assertNotNull(await("checkInviteCode"));
        assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_set_password).getVisibility());

        type(reg, R.id.edt_input_password, "new123");
        type(reg, R.id.edt_input_password_again, "new123");
        tap(reg, R.id.btn_register);
        BackendStandIn.Received sent = await("registerForInviteCode");
        assertNotNull(sent);
        assertEquals("FRIEND7", sent.params.get("inviteCode"));
        // The new member's referId holds the invite code used.
        assertEquals("FRIEND7", BackendStandIn.member(PHONE).referId);
        assertEquals(BackendStandIn.member(PHONE).token, ConsumerApplication.getToken());
    }

    @Test
    public void goingBackFromAnInviteCodeAndRegisteringWithTheSmsCodeUsesNoInviteCode() throws Exception {
        BackendStandIn.addMemberWithPassword("13800000132", "abc123");
        BackendStandIn.setInviteCode("13800000132", "FRIEND7", "", "");
        RegisterActivity reg = (RegisterActivity) fromLogin("register-invite-back", R.id.tv_quick_register);
        type(reg, R.id.edt_phoneNumber, PHONE);
        tap(reg, R.id.tv_invite_code);
        assertNotNull(await("member/checkPhone"));
        type(reg, R.id.edt_invite_code, "FRIEND7");
        tap(reg, R.id.btn_next_invite);
        assertNotNull(await("checkInviteCode"));
        assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_set_password).getVisibility());

        // back to the phone step, then the plain SMS-code registration
        tap(reg, R.id.iv_back);
        // Back leads to the phone step, from which the SMS-code path starts.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_input_phone).getVisibility());
        tap(reg, R.id.tv_get_identify_code);
        assertNotNull(await("member/getSmsCaptcha"));
        type(reg, R.id.edt_identify_code, BackendStandIn.smsCode(PHONE));
        tap(reg, R.id.btn_next);
        assertNotNull(await("checkSmsCaptcha"));
        type(reg, R.id.edt_input_password, "new123");
        type(reg, R.id.edt_input_password_again, "new123");
        tap(reg, R.id.btn_register);
        BackendStandIn.Received sent = await("member/userRegist");
        assertNotNull(sent);
        // Only the plain registration is sent; the invite code typed earlier is not carried over
        // into an invite registration.
        assertNull(BackendStandIn.lastRequest("registerForInviteCode"));
        assertEquals(PHONE, sent.params.get("telePhone"));
    }

    @Test
    public void findingThePasswordWithTheSmsCodeSetsTheNewOneAndReturnsToLogin() throws Exception {
        // The member already exists with an old password, which the reset must replace.
        BackendStandIn.addMemberWithPassword(PHONE, "old123");
        FindPasswordActivity find = (FindPasswordActivity) fromLogin("findpw", R.id.tv_forget_pwd);
        type(find, R.id.edt_phoneNumber, PHONE);
        tap(find, R.id.tv_get_identify_code);
        assertNotNull(await("member/getSmsCaptcha"));
        type(find, R.id.edt_identify_code, BackendStandIn.smsCode(PHONE));
        tap(find, R.id.btn_next);
        assertNotNull(await("checkSmsCaptcha"));
        assertEquals(View.VISIBLE, find.findViewById(R.id.ll_set_password).getVisibility());

        // differing passwords are not sent
        type(find, R.id.edt_input_password, "new456");
        type(find, R.id.edt_input_password_again, "new457");
        tap(find, R.id.btn_complete);
        // Differing passwords are refused on the device with the mismatch message, and no request
        // is sent.
        assertShows(find, "填写的密码不一致");
        assertNull(BackendStandIn.lastRequest("user/updateLoginPwd"));

        // Only the second field is corrected; the first still holds new456.
        type(find, R.id.edt_input_password_again, "new456");
        tap(find, R.id.btn_complete);
        BackendStandIn.Received sent = await("user/updateLoginPwd");
        assertNotNull(sent);
        assertEquals(PHONE, sent.params.get("phone"));
        // The backend now stores the MD5 of the new password.
        assertTrue(md5("new456").equalsIgnoreCase(BackendStandIn.member(PHONE).md5Password));
        assertTrue(find.isFinishing());
        // After the reset the screen closes and the login screen is started again.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(find).getNextStartedActivity().getComponent().getClassName());
    }
}
