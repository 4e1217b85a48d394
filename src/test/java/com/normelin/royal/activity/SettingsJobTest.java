/*
 * Tests the system settings screen against BackendStandIn, reset before each test. The logout test
 * logs a merchant in, confirms 退出登录 in a list dialog and checks that the server token and the
 * app's login both end. The update tests go through openUpdateCheck, which opens 检查更新 and waits
 * for the version request. They then check either the newer version's details and the download
 * service it starts, or the toast shown when nothing is newer.
 */
package com.normelin.royal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.backend.BackendStandIn;

/** Job 8: the mine tab's system settings: logging out, checking for a newer version. */
@RunWith(StandInRunner.class)
public class SettingsJobTest {

    @Before
    public void setUp() throws Exception {
        // Only a reset; each test logs in itself if it needs an account.
        BackendStandIn.reset();
    }

    @Test
    public void logOutAfterConfirmingTellsTheServerAndForgetsTheLogin() throws Exception {
        // me is kept so its token can be checked after logout.
        BackendStandIn.Member me = MerchantLogin.as("13800000021", null);

        Activity set = new Screens("settings-logout").start(
                new Intent(RuntimeEnvironment.getApplication(), Mine_activity_SystemSetActivity.class));
        Screens.tap(set.getWindow().getDecorView(), "退出登录");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The confirmation is a list dialog, and row 0 is the confirming choice.
        ListView items = (ListView) confirm.findViewById(R.id.listView);
        Screens.settle(200);
        Screens.tapRow(items, 0);

        // Polls up to 40 one-millisecond settles for the logout request.
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("user/userLogout") == null; i++) Screens.settle(1);
        assertNotNull(BackendStandIn.lastRequest("user/userLogout"));
        Screens.settle(500);
        // A null token shows that BackendStandIn ended the session the app held.
        assertEquals("the session the app held ends on the server", null, me.token);
        assertTrue(!ConsumerApplication.isLogin());
        assertTrue(set.isFinishing());
    }

    private Activity openUpdateCheck(String name) throws Exception {
        Screens screens = new Screens(name);
        Activity set = screens.start(new Intent(RuntimeEnvironment.getApplication(), Mine_activity_SystemSetActivity.class));
        Screens.tap(set.getWindow().getDecorView(), "检查更新");
        Activity update = screens.follow(set, 3000);
        // Waits for the version request, then settles 300 ms so the screen shows its answer.
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("getUpgradeVersionIsShowPointsWindow") == null; i++) Screens.settle(1);
        assertNotNull(BackendStandIn.lastRequest("getUpgradeVersionIsShowPointsWindow"));
        Screens.settle(300);
        return update;
    }

    @Test
    public void checkingForUpdatesShowsTheNewerVersionAndOffersIt() throws Exception {
        // Version 999 is set so the server reports a version newer than the app.
        BackendStandIn.setLatestVersion(999, "http://download.mall.example/app.apk", "Faster start", false);
        Activity update = openUpdateCheck("settings-update");
        assertEquals("最新版本：V999", ((TextView) update.findViewById(R.id.tv_new_version)).getText().toString());
        assertEquals("更新内容\nFaster start", ((TextView) update.findViewById(R.id.tv_udapyer_content)).getText().toString());
        // not on Wi-Fi (Robolectric's network is mobile): the download asks first, then starts
        Screens.tap(update.getWindow().getDecorView(), "立即更新");
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Started services come out in order; the loop skips any until DownloadApkService and
        // throws if none is left.
        Intent download = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!download.getComponent().getClassName().endsWith("DownloadApkService")) {
            download = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals("http://download.mall.example/app.apk", download.getStringExtra("key_jump_update_download_data1"));
        // The button's label changes once the download has begun.
        assertEquals("正在更新…", ((TextView) update.findViewById(R.id.tv_submit)).getText().toString());
    }

    @Test
    public void checkingForUpdatesWithNothingNewerSaysSo() throws Exception {
        // No latest version is set in this test, and the toast asserted below says the app is
        // already current.
        openUpdateCheck("settings-latest");
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
