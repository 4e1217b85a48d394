/*
 * Walks from the logged-in home screen through its find tab into the questions list, opens the
 * single seeded question, checks its detail screen, and then taps the answer button. Question q5,
 * with one answer, is seeded in BackendStandIn before LegacyChain.home logs in. Each following
 * screen is taken with screens.follow within 3 s.
 */
package com.normelin.royal.activity.yingyong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.normelin.royal.activity.LegacyChain;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.backend.BackendStandIn;

/** Royal job 50: Home's 发现, 有问题找我: the questions asked, one opened with its answers, and 我来回答 on it. */
@RunWith(StandInRunner.class)
public class QuestionsJobTest {

    @Test
    public void aQuestionOpensWithItsAnswersAndCanBeAnswered() throws Exception {
        // The reset and seeding happen inside the test because this class has no @Before; the
        // question must exist before the list screen asks for it.
        BackendStandIn.reset();
        BackendStandIn.addMemberWithPassword("13800000079", "abc123");
        BackendStandIn.addItem("question", "{\"queid\":\"q5\",\"userid\":\"7001\",\"name\":\"Zhang\",\"photo\":\"\","
                + "\"question\":\"Where to buy green tea?\",\"source\":\"android\",\"uptime\":\"2026-12-01\",\"qtype\":\"0\","
                + "\"bonus_points\":\"5\",\"is_adopt\":\"0\",\"is_anonymous\":\"1\",\"is_collection\":\"1\","
                + "\"ans\":[{\"ansid\":\"a1\",\"userid\":\"7002\",\"name\":\"Li\",\"content\":\"At the Green Shop\",\"operatime\":\"2026-12-02\",\"is_adopt\":\"0\",\"is_anonymous\":\"1\",\"praise_num\":\"0\"}]}");
        Screens screens = new Screens("questions");
        Activity home = LegacyChain.home(screens, "person", "13800000079", "abc123");
        Screens.tap(home.findViewById(R.id.rg_home_tab), "发现");
        Screens.tap(home.getWindow().getDecorView(), "有问题找我");
        Activity questions = screens.follow(home, 3000);
        assertTrue(String.valueOf(questions), questions instanceof App_activity_QuestionsActivity);
        // The list request must send qtype 0, the same qtype the seeded question carries.
        assertEquals("0", Screens.awaitRequest("hotsale.php", 5000).params.get("qtype"));
        Screens.settle(500);
        assertEquals("有问题找我", Screens.shown(questions, R.id.tv_title));

        // Row 0 is the only seeded question, q5.
        Screens.tapRow((ListView) questions.findViewById(R.id.lv_ywtzw), 0);
        Activity detail = screens.follow(questions, 3000);
        assertTrue(String.valueOf(detail), detail instanceof App_activity_QuestionDetail);
        Screens.settle(500);
        // Opening the detail screen must request the tapped question by its queid.
        assertEquals("q5", BackendStandIn.lastRequest("hotsale.php").params.get("queid"));
        assertEquals("Where to buy green tea?", Screens.shown(detail, R.id.tv_content));
        // The answer count header shows 1 in brackets, from the single seeded answer.
        assertEquals("网友答案(1)", Screens.shown(detail, R.id.tv_answerNumber));
        assertTrue(Screens.texts(detail.findViewById(R.id.lv_answer)).contains("At the Green Shop"));

        Screens.tap(detail.getWindow().getDecorView(), "我来回答");
        // The answer screen is checked only through the Intent that was started; it is never
        // launched, so the test ends here.
        Intent answer = shadowOf(detail).getNextStartedActivity();
        assertEquals(App_activity_NeedToSaidAnswer.class.getName(), answer.getComponent().getClassName());
    }
}
