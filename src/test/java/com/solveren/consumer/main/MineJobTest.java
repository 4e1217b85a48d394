package com.solveren.consumer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.normelin.royal.activity.custom.CustomerHelpActivity;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import standin.backend.BackendStandIn;

/** Job 8: the personal centre (tab "Me" of the main screen) for a logged-in member, its wallet item and its help centre. */
@RunWith(StandInRunner.class)
public class MineJobTest {

    private Screens screens;
    private BackendStandIn.Member member;

    @Before
    public void setUp() {
        BackendStandIn.reset();
        member = BackendStandIn.addMemberWithPassword("13800000007", "abc123");
        member.name = "Alice";
        ConsumerApplication.setToken(BackendStandIn.loginToken("13800000007"));
        ConsumerApplication.setUserId(member.userId);
        // a returning member: the last location is saved, so the main tabs load without a new fix
        com.solveren.bean.location.MapLocationInfoBean last = new com.solveren.bean.location.MapLocationInfoBean();
        last.mLatitude = 31.2304;
        last.mLongitude = 121.4737;
        last.mCityId = "321";
        ConsumerApplication.setLatelyLocationInfoBean(last);
        BackendStandIn.setCmsMainTabs("[{\"title\":\"Life\",\"typeId\":\"1\",\"sort\":1,"
                + "\"action\":{\"typeId\":\"P0100000000\",\"dstViewId\":\"1101000000\"}},"
                + "{\"title\":\"Me\",\"typeId\":\"5\",\"sort\":2,"
                + "\"action\":{\"typeId\":\"N0100000000\",\"dstViewId\":\"1501000000\"}}]", "");
        screens = new Screens("mine");
    }

    /** The main screen as ActivityJumpManager.toMainTabActivity opens it, switched to the "Me" tab. */
    private Activity openMine() throws Exception {
        Activity main = screens.start(new Intent("com.solveren.consumer.action.MAIN"));
        assertNotNull(Screens.awaitRequest("cms/mainTab", 20000));
        Screens.settle(500);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tab_view);
        Screens.tap(tabs.getChildAt(1));
        Screens.settle(300);
        return main;
    }

    @Test
    public void theMeTabLoadsTheMembersInfoAndShowsItsName() throws Exception {
        Activity main = openMine();
        BackendStandIn.Received info = Screens.awaitRequest("member/getMemUserInfo", 8000);
        assertNotNull(info);
        Screens.settle(500);
        assertEquals("Alice", ((TextView) main.findViewById(R.id.nameTv)).getText().toString());
        assertEquals("Alice", ConsumerApplication.getUserName());
        assertEquals("13800000007", ConsumerApplication.getUserPhone());
    }

    /** The server also lists a native tab that the app doesn't show; the "Me" tab after it still opens. */
    @Test
    public void theMeTabOpensAfterANativeTabTheBarLeavesOut() throws Exception {
        BackendStandIn.setCmsMainTabs("[{\"title\":\"Life\",\"typeId\":\"1\",\"sort\":1,"
                + "\"action\":{\"typeId\":\"P0100000000\",\"dstViewId\":\"1101000000\"}},"
                + "{\"title\":\"Nearby\",\"typeId\":\"6\",\"sort\":2,"
                + "\"action\":{\"typeId\":\"N0100000000\",\"dstViewId\":\"1601000000\"}},"
                + "{\"title\":\"Me\",\"typeId\":\"5\",\"sort\":3,"
                + "\"action\":{\"typeId\":\"N0100000000\",\"dstViewId\":\"1501000000\"}}]", "");
        Activity main = screens.start(new Intent("com.solveren.consumer.action.MAIN"));
        assertNotNull(Screens.awaitRequest("cms/mainTab", 20000));
        Screens.settle(500);
        Screens.tap(main.findViewById(R.id.main_tab_view), "Me");
        assertNotNull(Screens.awaitRequest("member/getMemUserInfo", 8000));
        Screens.settle(500);
        TextView name = (TextView) Screens.reach(main.findViewById(R.id.nameTv));
        assertEquals("Alice", name.getText().toString());
    }

    @Test
    public void theWalletItemQueriesTheLLPayAccountAndShowsThePaymentServicesAnswer() throws Exception {
        Activity main = openMine();
        Screens.tap(main.getWindow().getDecorView(), "我的钱包");
        BackendStandIn.Received query = Screens.awaitRequest("/account.user.query", 8000);
        assertNotNull(String.valueOf(BackendStandIn.requests()), query);
        assertEquals(member.userId, query.params.get("user_id"));
        // the answer shows as a short snackbar: look before the clock moves on
        List<String> texts = null;
        for (int i = 0; i < 40 && (texts == null || !texts.contains("支付服务未开通")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            texts = screens.capture(main);
        }
        assertTrue(texts.toString(), texts.contains("支付服务未开通"));
    }

    /**
     * Royal job 38: the help row opens the customer help centre on its FAQ page (with its search); a link
     * to the automatic feedback page gives the submit button, which submits the page's form; the page's
     * call button dials the number it names. The web engine, which Robolectric lacks, is played here.
     */
    @Test
    public void theHelpCentreShowsTheFaqPageSubmitsFeedbackAndDials() throws Exception {
        Activity main = openMine();
        Screens.tap(main.getWindow().getDecorView(), "帮助中心");
        Activity help = screens.follow(main, 3000);
        assertTrue(String.valueOf(help), help instanceof CustomerHelpActivity);
        assertEquals("帮助与客服", ((TextView) help.findViewById(R.id.tv_title)).getText().toString());
        WebView web = (WebView) help.findViewById(R.id.wv);
        String faq = shadowOf(web).getLastLoadedUrl();
        assertEquals(com.alrevex.core.host.UrlContainer.getCustomerHelpUrl(), faq);
        WebViewClient engine = shadowOf(web).getWebViewClient();
        engine.onPageStarted(web, faq, null);
        assertEquals(View.VISIBLE, help.findViewById(R.id.iv_find).getVisibility());

        String feedback = faq.replace("/faqPage", "/autoFeedback?userid=" + member.userId);
        assertTrue(engine.shouldOverrideUrlLoading(web, feedback));
        assertEquals(feedback, shadowOf(web).getLastLoadedUrl());
        engine.onPageStarted(web, feedback, null);
        assertEquals(View.VISIBLE, help.findViewById(R.id.iv_finish).getVisibility());
        Screens.tap(help.getWindow().getDecorView(), "提交");
        assertEquals("javascript:onsubmit()", shadowOf(web).getLastLoadedUrl());

        ((CustomerHelpActivity.JsInterfaceController) shadowOf(web).getJavascriptInterface("Alrevex")).givePhone("400-800-1234");
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }
}
