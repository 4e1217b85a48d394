package com.normelin.royal.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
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

    /**
     * Taps the tab of that title as a finger does (Screens has no tap for a TabLayout's tab, whose
     * view selects itself on a click with no listener): reached through Screens.reach first. The
     * pager the tab turns scrolls to its page over the frames a screen draws, which Robolectric
     * draws only when asked: the window is drawn frame by frame until the page has come.
     */
    public static void tapTab(TabLayout tabs, String title) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                Screens.reach(((ViewGroup) tabs.getChildAt(0)).getChildAt(i)).performClick();
                View root = tabs.getRootView();
                android.graphics.Canvas frame = new android.graphics.Canvas(
                        android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
                for (int f = 0; f < 60; f++) {
                    root.draw(frame);
                    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
                }
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }
}
