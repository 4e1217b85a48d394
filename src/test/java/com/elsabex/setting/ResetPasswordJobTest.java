/*
 * Checks the login password change screen opened from account safety's password row. setUp logs in
 * a member and follows that row to the screen kept in a. type fills both fields and taps confirm.
 * The tests compare request params with md5 of the typed text, ignoring case, and follow the
 * logout to the safety notice and then the login action.
 */
package com.elsabex.setting;

import static com.solveren.consumer.Screens.md5;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** Job 9: change the login password (MINE -> settings -> account safety -> password). */
@RunWith(StandInRunner.class)
public class ResetPasswordJobTest {

    private Activity a;
    private BackendStandIn.Member me;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        me = Screens.loggedIn("13800000010");
        // account safety's password row opens it with the logged-in user's id
        Screens screens = new Screens("reset-password");
        Activity safety = AccountSafetyJobTest.openSafety(screens);
        Screens.tap(safety.getWindow().getDecorView(), "登录密码");
        a = screens.follow(safety, 3000);
    }

    private void type(String oldPwd, String newPwd) {
        ((EditText) a.findViewById(R.id.old_pwd)).setText(oldPwd);
        ((EditText) a.findViewById(R.id.new_pwd)).setText(newPwd);
        // Confirm is found by its label text, as every tap in these tests is.
        Screens.tap(a.getWindow().getDecorView(), "确认");
    }

    @Test
    public void aNewPasswordIsSentAsMd5AndTheUserIsLoggedOutToTheSafetyNotice() throws Exception {
        type("abc123", "xyz789");
        // The local await is used here because it matches the path loosely, by fragment and
        // ignoring case.
        BackendStandIn.Received sent = await("Person/Index/changePassword");
        assertNotNull(String.valueOf(BackendStandIn.requests()), sent);
        assertEquals(me.userId, sent.params.get("user_id"));
        // The digests are compared with equalsIgnoreCase, so upper- and lower-case hex both pass.
        assertTrue(md5("abc123").equalsIgnoreCase(sent.params.get("old_password")));
        assertTrue(md5("xyz789").equalsIgnoreCase(sent.params.get("new_password")));
        Screens.settle(500);
        // The member record now holds the digest of the new password.
        assertTrue("the member's password is the new one", md5("xyz789").equalsIgnoreCase(me.md5Password));
        // A fresh Screens follows from the password screen to the notice activity that it started.
        Activity hint = new Screens("reset-password-hint").follow(a, 3000);
        assertTrue(String.valueOf(hint), hint instanceof SofeHintActivity);
        assertTrue(a.isFinishing());
        // A successful change logs the user out of the app.
        assertTrue(!ConsumerApplication.isLogin());
        // the notice leads to logging in again
        Screens.tap(hint.getWindow().getDecorView(), "重新登录");
        assertTrue(hint.isFinishing());
        // Robolectric records the intent instead of launching it, so the login action is read from
        // the next started intent.
        assertEquals("com.solveren.consumer.action.LOGIN", shadowOf(hint).getNextStartedActivity().getAction());
    }

    @Test
    public void aNewPasswordEqualToTheOldOneIsRefused() throws Exception {
        type("abc123", "abc123");
        Screens.settle(200);
        assertEquals("新密码不能与原密码一样！", ShadowToast.getTextOfLatestToast());
        // No recorded request has a path containing changepassword in any case, so the refusal
        // happens before any request is sent.
        assertTrue(BackendStandIn.requests().stream().noneMatch(r -> r.path.toLowerCase().contains("changepassword")));
    }

    /**
     * Polls up to 50 rounds, settling 100 between rounds. Each round returns the first recorded
     * request, in list order, whose lower-cased path contains the lower-cased part. For example,
     * Person/Index/changePassword matches a path ending in person/index/changepassword. It returns
     * null once all rounds fail.
     */
    private static BackendStandIn.Received await(String part) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (BackendStandIn.Received r : BackendStandIn.requests()) {
                if (r.path.toLowerCase().contains(part.toLowerCase())) return r;
            }
            Screens.settle(100);
        }
        return null;
    }
}
