/*
 * Checks the update offer that the main screen shows at start, and what tapping its download
 * button leads to. setUp logs a member in and configures one main tab. Each test sets a latest
 * version with its own package address and forced flag, starts MainActivity, waits for the offer
 * with updateDialog, grants storage permission, sets a connected Wi-Fi network and taps download.
 * The recorded DownloadApkService Intent is then run by hand through Robolectric. The tests check,
 * in turn, the install Intent, a retry after a start that fails, and how often an address that is
 * not a package gets fetched.
 */
package com.normelin.royal.apkupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.normelin.royal.apkupdate.service.DownloadApkService;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.consumer.main.MainActivity;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** Job 57: at start the main screen offers a newer version, and accepting it starts the APK download. */
@RunWith(StandInRunner.class)
public class AppUpdateJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        BackendStandIn.addMemberWithPassword("13800000001", "abc123");
        ConsumerApplication.setToken(BackendStandIn.loginToken("13800000001"));
        // Every test starts MainActivity with this same single-tab configuration.
        BackendStandIn.setCmsMainTabs("[{\"title\":\"Life\",\"typeId\":\"1\",\"sort\":1,"
                + "\"action\":{\"typeId\":\"P0100000000\",\"dstViewId\":\"1101000000\"}}]", "");
    }

    /**
     * Checks the latest dialog up to 100 times at 100 ms, about 10 s. It returns the dialog only
     * once it is showing and contains the download button, so dialogs without that button are
     * passed over. It returns null on timeout, and the callers assert against that.
     */
    private static Dialog updateDialog() throws Exception {
        for (int i = 0; i < 100; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(R.id.btnUpdateDownLoad) != null) return d;
            Screens.settle(100);
        }
        return null;
    }

    @Test
    public void acceptingTheOfferedVersionStartsItsDownload() throws Exception {
        String apk = "http://download.mall.example/app/royal-999.apk";
        // Version 999 with forced set to false; the third argument is the release note the dialog
        // must show.
        BackendStandIn.setLatestVersion(999, apk, "Faster checkout", false);
        new Screens("app-update").start(new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class));
        Dialog offer = updateDialog();
        assertNotNull(offer);
        assertTrue(((TextView) offer.findViewById(R.id.tvUpdateContent)).getText().toString().contains("Faster checkout"));

        // storage already allowed, and on Wi-Fi: the download starts without further questions
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the active network to connected Wi-Fi, the case in which the download starts
        // without another prompt.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Screens.tap(offer.findViewById(R.id.btnUpdateDownLoad));
        Intent download = null;
        // Drains every recorded service start and keeps the last one for DownloadApkService, so
        // other services the main screen starts do not end the search.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (DownloadApkService.class.getName().equals(started.getComponent().getClassName())) download = started;
        }
        assertNotNull(download);
        // The package address reaches the download service in this extra.
        assertEquals(apk, download.getStringExtra("key_jump_update_download_data1"));

        // the download service, run as Android would: it fetches the package once and offers to install it
        Robolectric.buildService(DownloadApkService.class, download).create().startCommand(0, 1);
        Intent install = null;
        // Waits up to about 10 s for an ACTION_VIEW activity. Each getNextStartedActivity call
        // consumes one recorded start, so starts that are not the install are skipped.
        for (int i = 0; i < 100 && install == null; i++) {
            Screens.settle(100);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) install = started;
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package path must have been requested exactly once.
        assertEquals(1, BackendStandIn.requests("/app/royal-999.apk").size());
    }

    @Test
    public void aDownloadThatCannotStartCanBeTappedAgain() throws Exception {
        // an address without a scheme: the download cannot even be started
        String apk = "download.mall.example/app/royal-998.apk";
        // Forced is true here, unlike in the other two tests.
        BackendStandIn.setLatestVersion(998, apk, "Faster checkout", true);
        new Screens("app-update-retry").start(new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class));
        Dialog offer = updateDialog();
        assertNotNull(offer);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // a forced update keeps the offer open; the failed start leaves the button able to try again
        for (int attempt = 0; attempt < 2; attempt++) {
            // Each pass taps the same button, so the second pass finds a service Intent only if
            // the button still works after the first failed start.
            Screens.tap(offer.findViewById(R.id.btnUpdateDownLoad));
            Intent download = null;
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (DownloadApkService.class.getName().equals(started.getComponent().getClassName())) download = started;
            }
            assertNotNull("attempt " + (attempt + 1), download);
            // Start ids 1 and 2 stand for two separate start commands to the service.
            Robolectric.buildService(DownloadApkService.class, download).create().startCommand(0, attempt + 1);
            Screens.settle(100);
        }
    }

    @Test
    public void aDownloadThatIsNoPackageIsNotFetchedOverAndOver() throws Exception {
        // the offered address answers a page, not a package
        String apk = "http://download.mall.example/app/latest";
        BackendStandIn.setLatestVersion(997, apk, "Faster checkout", false);
        new Screens("app-update-no-package").start(new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class));
        Dialog offer = updateDialog();
        assertNotNull(offer);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Screens.tap(offer.findViewById(R.id.btnUpdateDownLoad));
        // Runs the recorded DownloadApkService start in one call, in place of the manual
        // buildService steps used above.
        Screens.runStartedService(DownloadApkService.class);
        Screens.settle(3000);

        // fetched once more, then the user is told to download it again
        assertEquals(2, BackendStandIn.requests("/app/latest").size());
        // Two requests mean a single retry after the first response was not a package; the latest
        // toast must be exactly this text.
        assertEquals("安装包有误，请重新下载", ShadowToast.getTextOfLatestToast());
    }
}
