package com.solveren.consumer;

import static com.solveren.consumer.Screens.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.backend.BackendStandIn;

/**
 * The start job: the launcher from the manifest, run as Android would, with the backend stand-in
 * answering. Each screen it reaches is written under target/start/ (a PNG and its visible texts).
 */
@RunWith(StandInRunner.class)
public class StartJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
    }

    @Test
    public void firstLaunchShowsConsentAndAcceptingLeadsToTheGuide() throws Exception {
        Screens screens = new Screens("first-launch");
        Activity welcome = screens.launch();
        assertEquals("com.solveren.consumer.WelcomeActivity", welcome.getClass().getName());
        screens.capture(welcome);

        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        assertTrue(consent.isShowing());
        // agreeing is blocked until the read box is ticked
        assertTrue(!consent.findViewById(id("tv_agree")).isEnabled());
        agree(consent);
        assertTrue(!consent.isShowing());

        Activity guide = screens.follow(welcome, 5000);
        assertNotNull(guide);
        assertEquals("com.solveren.consumer.GuideActivity", guide.getClass().getName());
        screens.capture(guide);
        assertTrue(!RuntimeEnvironment.getApplication().getSharedPreferences("isFirstUse", Context.MODE_PRIVATE)
                .getBoolean("isFirstUse", true));

        // the start button shows on the last page only; swiping there and tapping it opens the main tabs
        View start = guide.findViewById(id("startBtn"));
        assertEquals(View.GONE, start.getVisibility());
        ViewPager pager = (ViewPager) guide.findViewById(id("mMBaseViewPager"));
        for (int page = 1; page < pager.getAdapter().getCount(); page++) Screens.swipe(pager);
        assertEquals(View.VISIBLE, start.getVisibility());
        Screens.tap(start);
        assertTrue(guide.isFinishing());
        assertEquals("com.solveren.consumer.main.MainActivity",
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedLoginLogsInAgainAndBuildsTheMainTabsFromTheServer() throws Exception {
        BackendStandIn.addMemberWithPassword("13800000001", "abc123");
        String token = BackendStandIn.loginToken("13800000001");
        BackendStandIn.setCmsMainTabs("[{\"title\":\"Life\",\"typeId\":\"1\",\"sort\":1,"
                + "\"action\":{\"typeId\":\"P0100000000\",\"dstViewId\":\"1101000000\"}},"
                + "{\"title\":\"Cart\",\"typeId\":\"4\",\"sort\":2,"
                + "\"action\":{\"typeId\":\"N0100000000\",\"dstViewId\":\"1401000000\"}},"
                + "{\"title\":\"Me\",\"typeId\":\"5\",\"sort\":3,"
                + "\"action\":{\"typeId\":\"N0100000000\",\"dstViewId\":\"1501000000\"}}]", "");
        // the CMS home of the "Life" tab: one advertising module
        BackendStandIn.setCmsFrame("1101000000", "{}");
        BackendStandIn.setCmsModules("1101000000", "[{\"patternTypeId\":\"0102050101\",\"title\":\"Two tiles\","
                + "\"requestUrl\":\"http://api.mall.example/web_server/cms/adHome\",\"requestParam\":\"{}\"}]");
        BackendStandIn.putBody("/cms/adHome", "{\"content\":[{\"sort\":0,\"title\":\"Tea\",\"subTitle\":\"Green and black\"}]}");
        // the token a previous login saved; the consent is still to be given on this launch
        Class.forName("com.solveren.core.base.ConsumerApplication").getMethod("setToken", String.class)
                .invoke(null, token);

        Screens screens = new Screens("saved-login");
        Activity welcome = screens.launch();
        agree(ShadowDialog.getLatestDialog());
        Activity main = screens.follow(welcome, 10000);
        assertNotNull(main);
        assertEquals("com.solveren.consumer.main.MainActivity", main.getClass().getName());
        BackendStandIn.Received autoLogin = BackendStandIn.lastRequest("member/autoLogin");
        assertNotNull(autoLogin);
        assertEquals(token, autoLogin.params.get("token"));
        assertNotNull(Screens.awaitRequest("cms/mainTab", 15000));
        Screens.settle(1000);
        List<String> texts = screens.capture(main);
        assertTrue(texts.toString(), texts.contains("Life") && texts.contains("Cart") && texts.contains("Me"));
        assertNotNull(Screens.awaitRequest("/cms/adHome", 5000));
        Screens.settle(500);
        texts = screens.capture(main);
        assertTrue(texts.toString(), texts.contains("Green and black"));
        for (String t : texts) assertTrue(t, !t.contains("PtrFrameLayout"));
        // the tab bar stays reachable under the home's content
        android.view.ViewGroup tabs = (android.view.ViewGroup) main.findViewById(id("main_tab_view"));
        for (int i = 0; i < tabs.getChildCount() - 1; i++) Screens.reach(tabs.getChildAt(i));
    }

    /** A later launch, once the consent was given: the saved login is renewed again and the welcome screen closes. */
    @Test
    public void laterLaunchWithSavedLoginLogsInAgainAndClosesTheWelcome() throws Exception {
        BackendStandIn.addMemberWithPassword("13800000002", "abc123");
        String token = BackendStandIn.loginToken("13800000002");
        Class.forName("com.solveren.core.base.ConsumerApplication").getMethod("setToken", String.class)
                .invoke(null, token);
        Screens screens = new Screens("later-launch");
        Activity first = screens.launch();
        agree(ShadowDialog.getLatestDialog());
        assertNotNull(screens.follow(first, 10000));
        assertEquals(1, BackendStandIn.requests("member/autoLogin").size());

        Activity welcome = screens.launch();
        Activity main = screens.follow(welcome, 10000);
        assertNotNull(main);
        assertEquals("com.solveren.consumer.main.MainActivity", main.getClass().getName());
        assertEquals(2, BackendStandIn.requests("member/autoLogin").size());
        assertTrue(welcome.isFinishing());
    }

    /** Ticks the consent's read box and taps its agree button, as a user does. */
    private static void agree(Dialog consent) {
        View root = consent.getWindow().getDecorView();
        Screens.tap(root, "我已阅读并同意");
        Screens.tap(root, "同意");
    }
}
