package com.normelin.royal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Job 8: the mine tab's system settings; logging out. */
@RunWith(StandInRunner.class)
public class SettingsJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
    }

    @Test
    public void logOutAfterConfirmingTellsTheServerAndForgetsTheLogin() throws Exception {
        BackendStandIn.Member m = BackendStandIn.addMemberWithPassword("13800000021", "abc123");
        ConsumerApplication.setToken(BackendStandIn.loginToken("13800000021"));
        ConsumerApplication.setUserId(m.userId);

        Activity set = new Screens("settings-logout").start(
                new Intent(RuntimeEnvironment.getApplication(), Mine_activity_SystemSetActivity.class));
        View exit = set.findViewById(R.id.tv_exit);
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        ListView items = (ListView) confirm.findViewById(R.id.listView);
        items.performItemClick(null, 0, 0);

        for (int i = 0; i < 40 && BackendStandIn.lastRequest("user/userLogout") == null; i++) Screens.settle(1);
        assertNotNull(BackendStandIn.lastRequest("user/userLogout"));
        Screens.settle(500);
        assertTrue(!ConsumerApplication.isLogin());
        assertTrue(set.isFinishing());
    }
}
