/*
 * Logs a person in, opens Home's 发现 tab and taps its rows one by one, checking the target class or
 * qtype extra of each intent started, and that 扫一扫 is shown.
 */
package com.normelin.royal.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.normelin.royal.activity.LegacyChain;
import com.normelin.royal.activity.yingyong.App_activity_CommunityActivity;
import com.normelin.royal.activity.yingyong.App_activity_QuestionsActivity;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.backend.BackendStandIn;

/** Start job 36: Home's 发现 tab: its rows open the community, the questions and the health knowledge. */
@RunWith(StandInRunner.class)
public class FindTabJobTest {

    @Test
    public void theFindRowsOpenTheirScreens() throws Exception {
        BackendStandIn.reset();
        BackendStandIn.addMemberWithPassword("13800000078", "abc123");
        Activity home = LegacyChain.home(new Screens("find-tab"), "person", "13800000078", "abc123");
        Screens.tap(home.findViewById(R.id.rg_home_tab), "发现");
        Screens.settle(300);
        View screen = home.getWindow().getDecorView();
        Screens.tap(screen, "朋友圈");
        assertEquals(App_activity_CommunityActivity.class.getName(), next(home).getComponent().getClassName());
        Screens.tap(screen, "有问题找我");
        Intent questions = next(home);
        assertEquals(App_activity_QuestionsActivity.class.getName(), questions.getComponent().getClassName());
        // The questions row opens with qtype 0, and 健康知识 below it opens with qtype 1.
        assertEquals("0", questions.getStringExtra("qtype"));
        Screens.tap(screen, "健康知识");
        assertEquals("1", next(home).getStringExtra("qtype"));
        assertTrue(Screens.texts(screen).contains("扫一扫"));
    }

    private static Intent next(Activity home) {
        // getNextStartedActivity removes the intent it returns, so each call pairs with the tap
        // just before it. Where no activity was started, it returns null.
        return shadowOf(home).getNextStartedActivity();
    }
}
