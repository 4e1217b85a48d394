/*
 * Tests password login on the screen opened by the LOGIN action. setUp resets the backend, adds
 * one member, clears the token and grants coarse location. loginWith then starts the screen with
 * the just-login extra, types the phone and password and taps the login button. Each test checks
 * what reached /member/login, the session stored in ConsumerApplication and whether the screen
 * finishes.
 */
package com.solveren.consumer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.views.MBaseEditTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

import standin.backend.BackendStandIn;

/** Job 6: log in, on the screen the LOGIN action opens (ActivityJumpManager.toJustLogin, token-invalid). */
@RunWith(StandInRunner.class)
public class LoginJobTest {

    private Screens screens;
    /**
     * The member added in setUp; its token and userId are what a successful login must store.
     */
    private BackendStandIn.Member member;

    @Before
    public void setUp() {
        BackendStandIn.reset();
        member = BackendStandIn.addMemberWithPassword("13800000021", "abc123");
        // An empty token makes every test start logged out.
        ConsumerApplication.setToken("");
        // the location permission that the first launch asked for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        screens = new Screens("login");
    }

    private Activity loginWith(String phone, String password) throws Exception {
        Bundle extras = new Bundle();
        // The extra asks the login screen for the just-login mode named in the class comment.
        extras.putBoolean("intent_key_just_login", true);
        Activity a = screens.start(new Intent("com.solveren.consumer.action.LOGIN")
                .addCategory(Intent.CATEGORY_DEFAULT).putExtras(extras));
        ((MBaseEditTextView) a.findViewById(R.id.edt_phoneNumber)).setMBaseEditText(phone);
        ((MBaseEditTextView) a.findViewById(R.id.edt_pwd)).setMBaseEditText(password);
        // The login button is found by its visible text, not by an id.
        Screens.tap(a.getWindow().getDecorView(), "登录");
        return a;
    }

    @Test
    public void theRightPasswordLogsInWithItsMd5AndKeepsTheSession() throws Exception {
        Activity a = loginWith("13800000021", "abc123");
        BackendStandIn.Received sent = Screens.awaitRequest("/member/login", 5000);
        assertNotNull(sent);
        assertEquals("13800000021", sent.params.get("loginName"));
        // %032x keeps leading zeros, so the digest is always 32 hex digits; the comparison below
        // ignores case, so upper-case hex from the app also passes.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("abc123".getBytes("UTF-8"))));
        assertTrue(sent.params.get("loginPwd"), md5.equalsIgnoreCase(sent.params.get("loginPwd")));
        Screens.settle(500);
        assertEquals(member.token, ConsumerApplication.getToken());
        assertEquals(member.userId, ConsumerApplication.getUserId_2());
        // A successful login closes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheCredentialsMessageAndKeepsTheScreen() throws Exception {
        Activity a = loginWith("13800000021", "abc999");
        assertNotNull(Screens.awaitRequest("/member/login", 5000));
        assertTrue(shows(a, "用户账号或密码错误"));
        // A refused password must leave no session behind, and the screen must stay open.
        assertTrue(!ConsumerApplication.isLogin());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void aPasswordWithSymbolsIsRefusedBeforeAnythingIsSent() throws Exception {
        Activity a = loginWith("13800000021", "abc#123");
        assertTrue(shows(a, "密码请输入字母或数字"));
        // Symbols in the password are caught on the device, so no login request is recorded.
        assertNull(BackendStandIn.lastRequest("/member/login"));
    }

    /** Whether the short snackbar on top shows the message (looked at before the clock moves on). */
    private boolean shows(Activity a, String message) throws Exception {
        // Up to 40 rounds of running the main looper's due tasks and capturing the texts, with 50
        // ms sleeps between them. The looper clock is not advanced, so a short snackbar cannot
        // time out before it is seen.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> texts = screens.capture(a);
            if (texts.contains(message)) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
