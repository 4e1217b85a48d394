package com.normelin.royal.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.home.Home;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The way the program reaches the older login and the legacy Home: the open-store pay step, left
 * with no user held, opens the older login; the password reset reopens the older login to jump
 * home, and its login opens Home.
 */
public final class LegacyChain {

    private LegacyChain() {
    }

    /** The older login, as the open-store pay step opens it when the user leaves it (back, 确定返回). */
    public static Activity login(Screens screens) throws Exception {
        Activity wizard = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toTakeawayOpenStorePayActivity(wizard);
        Activity pay = screens.start(shadowOf(wizard).getNextStartedActivity());
        Screens.tap(pay.findViewById(R.id.iv_left));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定返回");
        Activity login = screens.follow(pay, 3000);
        assertTrue(String.valueOf(login), login instanceof Mine_activity_LoginActivity);
        return login;
    }

    /**
     * Home, as the older login opens it: the login reopened by the password reset (FindpwVerifyFragment.toLogin's
     * extras: the account and its new password filled in, jump home), then 登录.
     */
    public static Activity home(Screens screens, String loginType, String account, String password) throws Exception {
        Activity login = screens.start(new Intent(RuntimeEnvironment.getApplication(), Mine_activity_LoginActivity.class)
                .putExtra("logintype", loginType).putExtra("isJumpHome", true).putExtra("phone", account)
                .putExtra("password", password).putExtra("isFindpw", true));
        Screens.tap(login.getWindow().getDecorView(), "登录");
        Activity home = screens.follow(login, 5000);
        assertTrue(String.valueOf(home), home instanceof Home);
        Screens.settle(500);
        return home;
    }

    /** Taps the tab of that title (its view selects itself, with no click listener); the pager it turns scrolls to its page as frames are drawn. */
    public static void tapTab(TabLayout tabs, String title) throws InterruptedException {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                Screens.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(i));
                Screens.drawFrames(tabs.getRootView(), 20);
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }
}
