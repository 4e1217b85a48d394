/*
 * Checks the account name screen, opened from account safety's name row through
 * AccountSafetyJobTest.openSafety. setUp gives the app a token and user id with an empty account
 * name, then follows the tap to ChangeNameActivity. The tests type a name, tap the check button,
 * then save. They assert that saving needs a successful check of the exact name now typed.
 */
package com.elsabex.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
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

/** Job 9: set the account name (MINE -> personal info -> account name): check it, then save it. */
@RunWith(StandInRunner.class)
public class AccountSettingsJobTest {

    private Activity a;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-name");
        // The user id 6004 is what the save request must carry.
        ConsumerApplication.setUserId("6004");
        // account safety's name row, while no name is set
        ConsumerApplication.setUserAccountName("");
        Screens screens = new Screens("account-name");
        Activity safety = AccountSafetyJobTest.openSafety(screens);
        Screens.tap(safety.getWindow().getDecorView(), "账号名");
        a = screens.follow(safety, 3000);
        assertTrue(String.valueOf(a), a instanceof ChangeNameActivity);
    }

    @Test
    public void aCheckedNameIsSavedForTheUserAndTheScreenReturnsOk() throws Exception {
        ((EditText) a.findViewById(R.id.name)).setText("alice_w");
        Screens.tap(a.getWindow().getDecorView(), "检测用户名");
        // The check sends the typed name as account_name.
        BackendStandIn.Received check = Screens.awaitRequest("Person/Index/checkAccountName", 5000);
        assertNotNull(check);
        assertEquals("alice_w", check.params.get("account_name"));
        Screens.settle(300);
        // A successful check rewrites the check button's own text to the name-available label.
        assertEquals("√账号可用", ((Button) a.findViewById(R.id.verify_name)).getText().toString());

        Screens.tap(a.getWindow().getDecorView(), "保存");
        BackendStandIn.Received save = Screens.awaitRequest("Person/Index/setAccountName", 5000);
        assertNotNull(save);
        assertEquals("6004", save.params.get("user_id"));
        assertEquals("alice_w", save.params.get("account_name"));
        Screens.settle(300);
        assertTrue(a.isFinishing());
        // RESULT_OK is set for whichever screen opened this one, and the app's stored account name
        // is updated.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("alice_w", ConsumerApplication.getUserAccountName());
    }

    @Test
    public void aNameEditedAfterItsCheckMustBeCheckedAgainBeforeSaving() throws Exception {
        ((EditText) a.findViewById(R.id.name)).setText("alice_w");
        Screens.tap(a.getWindow().getDecorView(), "检测用户名");
        assertNotNull(Screens.awaitRequest("Person/Index/checkAccountName", 5000));
        Screens.settle(300);
        ((EditText) a.findViewById(R.id.name)).setText("alice_x");
        Screens.tap(a.getWindow().getDecorView(), "保存");
        Screens.settle(300);
        assertEquals("请先检测用户名！", ShadowToast.getTextOfLatestToast());
        // lastRequest returns null when no request for that path was recorded, so this proves that
        // save sent nothing.
        assertNull(BackendStandIn.lastRequest("Person/Index/setAccountName"));
    }
}
