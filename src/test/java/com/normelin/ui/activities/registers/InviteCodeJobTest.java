/*
 * Checks the invite-code registration step reached from the older login. The path runs through 注册,
 * then the 商户 tab, then 邀请码注册. A member with code INV88 is seeded. An unknown code sends
 * checkInviteCode and is refused with a toast. The member's code is sent again, raises no second
 * toast, and starts the store registration with invite_register true while the invite screen
 * finishes. Requests are matched by counting checkInviteCode entries, so the second check is read
 * only after a second entry exists.
 */
package com.normelin.ui.activities.registers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.normelin.royal.activity.LegacyChain;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/**
 * Chat job 30: from the older login's "register", 邀请码注册 for the tab shown: an unknown invite code is
 * refused with the server's word, a member's code is checked, accepted and leads on to the registration.
 */
@RunWith(StandInRunner.class)
public class InviteCodeJobTest {

    @Test
    public void anUnknownCodeIsRefusedAndAMembersCodeAccepted() throws Exception {
        BackendStandIn.reset();
        BackendStandIn.addMemberWithPassword("13800000241", "abc123");
        // Only the code matters here; the two other arguments are left empty.
        BackendStandIn.setInviteCode("13800000241", "INV88", "", "");
        Screens screens = new Screens("invite-code");
        Activity login = LegacyChain.login(screens);
        Screens.tap(login.getWindow().getDecorView(), "注册");
        Activity register = screens.follow(login, 3000);
        // Choosing the 商户 tab is what makes the invite screen open with detailtype 1, checked
        // below.
        LegacyChain.tapTab((TabLayout) register.findViewById(R.id.tabLayout_title), "商户");
        Screens.tap(register.getWindow().getDecorView(), "邀请码注册");
        Activity invite = screens.follow(register, 3000);
        assertTrue(String.valueOf(invite), invite instanceof InviteCodeNewActivity);
        assertEquals(1, invite.getIntent().getIntExtra("detailtype", -1));

        EditText code = (EditText) invite.findViewById(R.id.et_invite_code);
        code.setText("BAD1");
        Screens.tap(invite.getWindow().getDecorView(), "下一步");
        assertEquals("BAD1", Screens.awaitRequest("checkInviteCode", 5000).params.get("invite_code"));
        Screens.settle(300);
        // The toast shows the server's message for the unknown code.
        assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());

        code.setText("INV88");
        Screens.tap(invite.getWindow().getDecorView(), "下一步");
        // Waits until a second check is logged, up to 50 settles of 100 ms, so lastRequest reads
        // INV88 and not the earlier BAD1.
        for (int i = 0; i < 50 && BackendStandIn.requests("checkInviteCode").size() < 2; i++) Screens.settle(100);
        assertEquals("INV88", BackendStandIn.lastRequest("checkInviteCode").params.get("invite_code"));
        Screens.settle(300);
        // accepted: no second refusal, and the code leads on to the store registration it opens
        assertEquals(1, ShadowToast.shownToastCount());
        Intent next = shadowOf(invite).getNextStartedActivity();
        assertEquals(Mine_activity_Register_StoreActivity.class.getName(), next.getComponent().getClassName());
        // The flag tells the registration screen it was reached by invite code.
        assertTrue(next.getBooleanExtra("invite_register", false));
        assertTrue(invite.isFinishing());
    }
}
