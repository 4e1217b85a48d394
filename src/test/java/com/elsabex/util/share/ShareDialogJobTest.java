/*
 * Drives the profile's QR-code screen through its share dialog and checks that the copy entry puts
 * the logged-in user's add-friend link on the clipboard. setUp resets BackendStandIn, logs a user
 * in and registers a personinfoshow body that carries the same user id, so the profile request the
 * test waits for is answered for that user. The test walks the screens in a fixed order: a bare
 * host activity calls the router, Screens starts the profile, the QR row opens
 * Mine_activity_EWMActivity, and that screen's share row opens the dialog.
 */
package com.elsabex.util.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.Mine_activity_EWMActivity;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/**
 * Modules job 31, the share dialog offered to normelin screens: the profile's "my QR code" screen
 * shares the member's add-friend link, here by copying it.
 */
@RunWith(StandInRunner.class)
public class ShareDialogJobTest {

    /**
     * Id of the user that Screens.loggedIn created; it is the userid in the registered profile
     * body and also the suffix expected on the copied link.
     */
    private String userId;

    @Before
    public void setUp() {
        BackendStandIn.reset();
        userId = Screens.loggedIn("13800000052").userId;
        // Registered before any screen starts, so the profile request made later gets a body
        // naming this same user.
        BackendStandIn.putBody("/personcenter.php/personinfoshow", "{\"list\":{\"userid\":\"" + userId + "\","
                + "\"name\":\"Nick\",\"sex\":\"1\",\"photourl\":\"http://img.mall.example/u.png\"}}");
    }

    @Test
    public void copyingFromTheShareDialogPutsTheAddFriendLinkOnTheClipboard() throws Exception {
        Screens screens = new Screens("share-dialog");
        // A bare built activity acts as the launching screen; the router's Intent is recorded on
        // it, and getNextStartedActivity hands that Intent to screens.start.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toMine_activity_PersonalActivity(mine, userId);
        Activity profile = screens.start(shadowOf(mine).getNextStartedActivity());
        // Waits up to 5000 ms for the personcenter.php request; null here means none arrived in
        // time.
        assertNotNull(Screens.awaitRequest("personcenter.php", 5000));
        Screens.settle(300);
        Screens.tap(profile.findViewById(R.id.ll_ewm));
        // Returns the activity opened from the profile by the tap, waiting up to 3000 ms for it.
        Activity code = screens.follow(profile, 3000);
        assertTrue(code instanceof Mine_activity_EWMActivity);

        Screens.tap(code.findViewById(R.id.ll_fxghy));
        Screens.settle(300);
        // getLatestDialog gives the most recently shown dialog, which after the settle is the one
        // the share row opened.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The copy entry is found by its text inside the dialog's decor view rather than by an id.
        Screens.tap(share.getWindow().getDecorView(), "复制链接");
        // Copying closes the dialog before the clipboard is read.
        assertTrue(!share.isShowing());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The expected text is ADD_FRIEND_URL with the user id appended directly, with no
        // separator between them.
        assertEquals(QRCodeUrlConfigManager.ADD_FRIEND_URL + userId, clipboard.getText().toString());
        assertEquals("链接已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }
}
