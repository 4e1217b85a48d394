/*
 * Tests the profile screen against BackendStandIn, which setUp resets, logs in and seeds with a
 * profile. openProfile starts the screen the way the mine tab's jump does and waits for its
 * personinfoshow request. The tests then check the fields shown, or edit the nickname or email and
 * check the personInfoEdit request that is sent or not sent.
 */
package com.normelin.royal.activity;

import static com.solveren.consumer.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** Job 11: the mine tab's profile: what it shows, and changing the nickname. */
@RunWith(StandInRunner.class)
public class ProfileJobTest {

    /**
     * Set in setUp; spliced into the seeded profile and expected as the userid of every request.
     */
    private String userId;

    @Before
    public void setUp() {
        BackendStandIn.reset();
        userId = Screens.loggedIn("13800000051").userId;
        // The default profile for every test; a test may put another body before openProfile to
        // replace it.
        BackendStandIn.putBody("/personcenter.php/personinfoshow", "{\"list\":{\"userid\":\"" + userId + "\","
                + "\"name\":\"OldNick\",\"account_name\":\"13800000051\",\"sex\":\"1\",\"age\":\"30\","
                + "\"email\":\"a@b.cn\",\"signatures\":\"hello\"}}");
    }

    private Activity openProfile() throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toMine_activity_PersonalActivity(mine, userId);
        // The jump only records a started intent on mine; Screens starts the profile from that
        // intent.
        Activity a = new Screens("profile").start(shadowOf(mine).getNextStartedActivity());
        // Polls up to 40 one-millisecond settles for the profile request, then settles 300 ms so
        // its answer fills the fields.
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("personcenter.php") == null; i++) Screens.settle(1);
        Screens.settle(300);
        return a;
    }

    @Test
    public void theProfileShowsWhatTheServerHolds() throws Exception {
        Activity profile = openProfile();
        BackendStandIn.Received sent = BackendStandIn.lastRequest("personcenter.php");
        assertEquals("personinfoshow", sent.params.get("action"));
        assertEquals(userId, sent.params.get("userid"));
        assertEquals("OldNick", text(profile, R.id.tv_pnc));
        // The test expects sex "1" to show as 女.
        assertEquals("女", text(profile, R.id.tv_pxb));
        // The age shows with 岁 appended.
        assertEquals("30岁", text(profile, R.id.tv_pcsny));
        assertEquals("a@b.cn", text(profile, R.id.tv_pyx));
    }

    @Test
    public void aProfileWithNoSexSendsNoChangeBack() throws Exception {
        // Replaces the default with an empty sex and no email or signature.
        BackendStandIn.putBody("/personcenter.php/personinfoshow", "{\"list\":{\"userid\":\"" + userId + "\","
                + "\"name\":\"OldNick\",\"account_name\":\"13800000051\",\"sex\":\"\",\"age\":\"30\"}}");
        Activity profile = openProfile();
        assertEquals("", text(profile, R.id.tv_pxb));
        Screens.settle(300);
        // A null here shows that opening the profile sends no edit back.
        assertNull(BackendStandIn.lastRequest("personInfoEdit"));
    }

    @Test
    public void changingTheNicknameSavesItAndTheProfileShowsIt() throws Exception {
        Activity profile = openProfile();
        Screens.tap(profile.getWindow().getDecorView(), "昵称");
        Activity edit = new Screens("profile").follow(profile, 3000);
        assertTrue(edit instanceof PersonalTextEditActivity);
        assertEquals("OldNick", ((EditText) edit.findViewById(R.id.et_content)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_content)).setText("NewNick");
        // The top bar's right-hand text is the save action of the edit screen.
        Screens.tap(((TopView) edit.findViewById(R.id.topbar)).getTv_right());

        // Polls for the edit request the same way openProfile polls for the profile request.
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("personInfoEdit") == null; i++) Screens.settle(1);
        BackendStandIn.Received sent = BackendStandIn.lastRequest("personInfoEdit");
        assertNotNull(sent);
        assertEquals(userId, sent.params.get("userid"));
        assertEquals("NewNick", sent.params.get("name"));
        Screens.settle(300);
        assertTrue(edit.isFinishing());
        // The profile shows the new nickname without being opened again.
        assertEquals("NewNick", text(profile, R.id.tv_pnc));
    }

    @Test
    public void aTypedEmailIsSentBySave() throws Exception {
        Activity profile = openProfile();
        ((EditText) profile.findViewById(R.id.tv_pyx)).setText("new@b.cn");
        Screens.tap(profile.getWindow().getDecorView(), "保存");
        // The awaited request is not used; lastRequest reads it back below.
        Screens.awaitRequest("personInfoEdit", 3000);
        BackendStandIn.Received sent = BackendStandIn.lastRequest("personInfoEdit");
        assertNotNull(sent);
        assertEquals("new@b.cn", sent.params.get("email"));
    }

    @Test
    public void anUnchangedNicknameIsNotSent() throws Exception {
        Activity profile = openProfile();
        Screens.tap(profile.getWindow().getDecorView(), "昵称");
        Activity edit = new Screens("profile-same").follow(profile, 3000);
        // Saving text left unchanged shows a toast and sends nothing.
        Screens.tap(((TopView) edit.findViewById(R.id.topbar)).getTv_right());
        Screens.settle(200);
        assertEquals("请更改输入的内容再提交", ShadowToast.getTextOfLatestToast());
        assertNull(BackendStandIn.lastRequest("personInfoEdit"));
    }
}
