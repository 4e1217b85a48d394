/*
 * Covers the account safety screen reached from settings and the e-mail and phone binding flows
 * behind it. setUp resets BackendStandIn, logs in a member with a known phone and clears the
 * stored e-mail, so the e-mail row starts unbound. openSafety is shared with the other setting
 * tests. Each flow taps through its screens, waits for the request each step sends and checks its
 * params. It then checks what the app stored or what the member record returned by
 * Screens.loggedIn now holds.
 */
package com.elsabex.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.activity.Mine_activity_SystemSetActivity;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Job 9: MINE -> settings -> account safety, and the e-mail and phone screens behind it. */
@RunWith(StandInRunner.class)
public class AccountSafetyJobTest {

    private Screens screens;
    private BackendStandIn.Member member;

    @Before
    public void setUp() {
        BackendStandIn.reset();
        // The member record is checked later for its userId and, after the phone change, for its
        // phone.
        member = Screens.loggedIn("13800000171");
        ConsumerApplication.setUserPhone("13800000171");
        // An empty stored e-mail is what makes the safety row show the unbound label that the
        // e-mail test reads first.
        ConsumerApplication.setUserEmail("");
    }

    /** Settings -> account safety, as the mine tab's settings entry opens it. */
    public static Activity openSafety(Screens screens) throws Exception {
        // The activity is started through the caller's Screens, so the caller can keep following
        // screens from the returned activity with the same object.
        Activity settings = screens.start(
                new Intent(RuntimeEnvironment.getApplication(), Mine_activity_SystemSetActivity.class));
        // Rows are tapped by their label text, searched from the decor view, and not by id.
        Screens.tap(settings.getWindow().getDecorView(), "账户安全");
        Activity safety = screens.follow(settings, 3000);
        assertTrue(String.valueOf(safety), safety instanceof AccountSafeSettingActivity);
        return safety;
    }

    @Test
    public void bindingAnEmailSendsItsCodeThenSavesItAndTheRowShowsIt() throws Exception {
        screens = new Screens("safety-email");
        Activity safety = openSafety(screens);
        TextView email = (TextView) safety.findViewById(R.id.email);
        assertEquals("未绑定", email.getText().toString());
        Screens.tap(email);
        Activity bind = screens.follow(safety, 3000);
        assertTrue(String.valueOf(bind), bind instanceof BoundNewEmailActivity);

        ((EditText) bind.findViewById(R.id.email_et)).setText("amy@example.com");
        Screens.tap(bind.getWindow().getDecorView(), "获取验证码");
        // The send-code request carries both the typed e-mail and the phone set in setUp.
        BackendStandIn.Received code = Screens.awaitRequest("Home/Index/sendEmail", 5000);
        assertNotNull(code);
        assertEquals("amy@example.com", code.params.get("email"));
        assertEquals("13800000171", code.params.get("phone"));

        ((EditText) bind.findViewById(R.id.code_et)).setText("482913");
        Screens.tap(bind.getWindow().getDecorView(), "完成");
        // The change request uses the typed code as token and the logged-in member's user id.
        BackendStandIn.Received change = Screens.awaitRequest("Person/Index/changeEmail", 5000);
        assertNotNull(change);
        assertEquals(member.userId, change.params.get("user_id"));
        assertEquals("482913", change.params.get("token"));
        Screens.settle(300);
        assertTrue(bind.isFinishing());
        assertEquals("amy@example.com", ConsumerApplication.getUserEmail());
        // This is the same row view read before binding, so the safety screen must have updated it
        // in place once the bind screen finished.
        assertTrue(email.getText().toString(), !"未绑定".equals(email.getText().toString()));
    }

    @Test
    public void changingThePhoneChecksTheOldOneThenBindsTheNewOne() throws Exception {
        screens = new Screens("safety-phone");
        // the login saved the user's account name: the phone can be changed only with one
        ConsumerApplication.setUserAccountName("amy_w");
        Activity safety = openSafety(screens);
        Screens.tap(safety.findViewById(R.id.phone));
        Activity reset = screens.follow(safety, 3000);
        assertTrue(String.valueOf(reset), reset instanceof ResetPhoneActivity);
        // With an account name set, the reset button starts enabled.
        assertTrue(reset.findViewById(R.id.reset_phone_btn).isEnabled());
        Screens.tap(reset.getWindow().getDecorView(), "更换手机号");
        Dialog verify = ShadowDialog.getLatestDialog();
        assertTrue(verify.isShowing());
        // the dialog sends the code to the bound phone as it opens
        BackendStandIn.Received sent = Screens.awaitRequest("sendPhoneCode", 5000);
        // On failure the message lists every recorded request.
        assertNotNull(String.valueOf(BackendStandIn.requests()), sent);
        assertEquals("13800000171", sent.params.get("phone"));
        ((EditText) verify.findViewById(R.id.verify_code)).setText("111222");
        Screens.tap(verify.getWindow().getDecorView(), "确认");
        BackendStandIn.Received checked = Screens.awaitRequest("Person/Index/verifyChangeCellphoneToken", 5000);
        assertNotNull(checked);
        assertEquals("111222", checked.params.get("token"));

        // A confirmed old-phone code moves on from the reset screen to the bind-new-phone screen.
        Activity bind = screens.follow(reset, 3000);
        assertTrue(String.valueOf(bind), bind instanceof BoundNewPhoneActivity);
        ((EditText) bind.findViewById(R.id.phone_et)).setText("13800000172");
        Screens.tap(bind.getWindow().getDecorView(), "获取验证码");
        // sendPhoneCode was already sent for the old phone, so lastRequest is not null here. The
        // loop settles at most 40 times, stopping once the last such request names the new phone.
        for (int i = 0; i < 40 && !"13800000172".equals(BackendStandIn.lastRequest("sendPhoneCode").params.get("phone")); i++) {
            Screens.settle(1);
        }
        assertEquals("13800000172", BackendStandIn.lastRequest("sendPhoneCode").params.get("phone"));
        ((EditText) bind.findViewById(R.id.code_et)).setText("333444");
        Screens.tap(bind.getWindow().getDecorView(), "完成");
        BackendStandIn.Received change = Screens.awaitRequest("Person/Index/changeCellphone", 5000);
        assertNotNull(change);
        // The new number goes out as cellphone, with the code typed on the bind screen as token.
        assertEquals("13800000172", change.params.get("cellphone"));
        assertEquals("333444", change.params.get("token"));
        Screens.settle(300);
        // The member record returned at login now holds the new number.
        assertEquals("the member's phone is the new one", "13800000172", member.phone);
    }
}
