/*
 * Drives the account-closing flow through Robolectric screens, from the account safety page to the
 * final confirm dialog, then checks what BackendStandIn recorded for user/closeUser and the app's
 * login state afterwards. setUp resets BackendStandIn, logs in a member for PHONE and stores the
 * same phone in ConsumerApplication, so each test starts from a fresh, logged-in member whose
 * userId and phone the request must carry. Each step reaches the next activity with screens.follow
 * on the one just tapped, so the taps must run in this order.
 */
package com.normelin.royal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elsabex.setting.AccountSafetyJobTest;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.security.MessageDigest;

import standin.backend.BackendStandIn;

/** Job 9: close the account: settings -> account safety -> close -> reason -> password -> confirm. */
@RunWith(StandInRunner.class)
public class DeregisterJobTest {

    private static final String PHONE = "13800000101";
    private BackendStandIn.Member member;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        member = Screens.loggedIn(PHONE);
        // The close request's phone param is compared with this value, so it must be the same
        // phone the member was logged in with.
        ConsumerApplication.setUserPhone(PHONE);
    }

    @Test
    public void closingTheAccountSendsTheReasonAndPasswordAndLogsOut() throws Exception {
        Screens screens = new Screens("deregister");
        Activity safety = AccountSafetyJobTest.openSafety(screens);
        Screens.tap(safety.findViewById(R.id.ll_set_off));
        Activity safe = screens.follow(safety, 3000);
        assertTrue(String.valueOf(safe), safe instanceof AccountSafeActivity);
        Screens.tap(safe.findViewById(R.id.tv_next));
        Activity off = screens.follow(safe, 3000);
        CheckBox reason = (CheckBox) off.findViewById(R.id.rb_security);
        Screens.tap(reason);
        Screens.tap(off.findViewById(R.id.tv_off_next));
        Activity check = screens.follow(off, 3000);
        assertTrue(check instanceof SafetyMonitoringActivity);
        ((EditText) check.findViewById(R.id.edt_pwd)).setText("abc123");
        Screens.tap(check.findViewById(R.id.tv_confirm));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.tap(confirm.getWindow().getDecorView(), "确定注销");

        // Polls up to 40 times, settling between tries, and stops as soon as the close request is
        // recorded, since it is sent only after the dialog's confirm.
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("user/closeUser") == null; i++) Screens.settle(1);
        BackendStandIn.Received sent = BackendStandIn.lastRequest("user/closeUser");
        assertNotNull(sent);
        assertEquals(member.userId, sent.params.get("userid"));
        assertEquals(PHONE, sent.params.get("phone"));
        // BigInteger with signum 1 reads the 16 digest bytes as a non-negative number, and %032x
        // left-pads its hex to 32 digits, so a digest that starts with a zero byte still gives 32
        // characters; equalsIgnoreCase then accepts upper or lower case hex.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("abc123".getBytes("UTF-8"))));
        assertTrue(md5.equalsIgnoreCase(sent.params.get("pwd")));
        assertEquals(reason.getText().toString(), sent.params.get("close_reason"));
        // Once the request is answered, the member must be gone from BackendStandIn, the session
        // logged out and the password screen finishing.
        Screens.settle(300);
        assertNull(BackendStandIn.member(PHONE));
        assertTrue(!ConsumerApplication.isLogin());
        assertTrue(check.isFinishing());
    }

    @Test
    public void aReasonTypedUnderOtherIsSentAfterAPresetWasPickedInBetween() throws Exception {
        Screens screens = new Screens("deregister-other");
        Activity safety = AccountSafetyJobTest.openSafety(screens);
        Screens.tap(safety.findViewById(R.id.ll_set_off));
        Activity safe = screens.follow(safety, 3000);
        Screens.tap(safe.findViewById(R.id.tv_next));
        Activity off = screens.follow(safe, 3000);
        CheckBox other = (CheckBox) off.findViewById(R.id.rb_other);
        // Checking other, typing, then switching to the security preset and back to other tests
        // that the typed text survives the detour.
        Screens.tap(other);
        ((EditText) off.findViewById(R.id.et_input)).setText("moving abroad");
        Screens.tap(off.findViewById(R.id.rb_security));
        Screens.tap(other);
        Screens.tap(off.findViewById(R.id.tv_off_next));
        Activity check = screens.follow(off, 3000);
        ((EditText) check.findViewById(R.id.edt_pwd)).setText("abc123");
        Screens.tap(check.findViewById(R.id.tv_confirm));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定注销");

        assertNotNull(Screens.awaitRequest("user/closeUser", 4000));
        // The reason sent is the other box's label, a colon and the typed text, e.g. label +
        // ":moving abroad".
        assertEquals(other.getText() + ":moving abroad", BackendStandIn.lastRequest("user/closeUser").params.get("close_reason"));
    }
}
