package com.elsabex.store.vip.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.normelin.royal.activity.yingyong.LoadMoreHtmlActivity;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.backend.BackendStandIn;

/** Job 24: the store's members (MCENTER -> my members): the totals, then the list of dealing customers. */
@RunWith(StandInRunner.class)
public class VipJobTest {

    private Screens screens;

    @Before
    public void setUp() {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-vip");
        ConsumerApplication.setUserId("7001");
        BackendStandIn.putBody("/Shop/Member/getTotalMemberNum", "{\"transactionNum\":12345,\"totalMemberNum\":88,"
                + "\"potentialMemberNum\":7,\"increaseNum\":3,\"increasePotentialMemberNum\":1,\"transIncreaseNum\":5}");
        screens = new Screens("vip");
    }

    private Activity open() throws Exception {
        // as ActivityJumpManager.toMine_activity_MyMemberActivity opens it
        Activity a = screens.start(new Intent(RuntimeEnvironment.getApplication(), VipManagerActivity.class));
        assertNotNull(await("/Shop/Member/getTotalMemberNum"));
        Screens.settle(500);
        return a;
    }

    @Test
    public void theManagerShowsTheTotalsWithLargeCountsInTenThousands() throws Exception {
        Activity a = open();
        assertEquals("1.2万", text(a, R.id.tv_clientNum));
        assertEquals("昨日新增：5人", text(a, R.id.tv_clientAdd));
        assertEquals("88", text(a, R.id.tv_VipNum));
        assertEquals("昨日新增：3人", text(a, R.id.tv_ViptAdd));
        assertEquals("7", text(a, R.id.tv_potentialVipNum));
    }

    @Test
    public void theDealingCustomersEntryListsTheMembersWhoBoughtInTheLastMonth() throws Exception {
        BackendStandIn.putBody("/Shop/Member/getMemberList", "{\"list\":[{\"userid\":9001,\"smemberid\":31,"
                + "\"remark_name\":\"Bob Lee\",\"name\":\"bob\",\"sex\":1,\"age\":30,\"dealtimes\":4,\"amount\":\"120.00\"}]}");
        Activity a = open();
        a.findViewById(R.id.llClient).performClick();
        Activity list = screens.follow(a, 3000);
        assertNotNull(list);
        assertEquals(VipClientListActivity.class, list.getClass());
        BackendStandIn.Received sent = await("/Shop/Member/getMemberList");
        assertNotNull(sent);
        long start = Long.parseLong(sent.params.get("start_time"));
        long end = Long.parseLong(sent.params.get("end_time"));
        assertTrue(start + " .. " + end, end > start);
        Screens.settle(500);
        List<String> texts = screens.capture(list);
        assertTrue(texts.toString(), texts.contains("Bob Lee"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anOnlineCourseOpensItsPageInTheMoreFunctionsWebView() throws Exception {
        BackendStandIn.putBody("/Shop/Promotion/getOnlineCourseList",
                "[{\"courseid\":1,\"coursename\":\"Selling well\",\"url\":\"http://course.example/1.html\"}]");
        Activity a = open();
        assertEquals("Selling well", text(a, R.id.tv_vipTip));
        a.findViewById(R.id.tv_vipTip).performClick();
        Activity page = screens.follow(a, 3000);
        assertTrue(page instanceof LoadMoreHtmlActivity);
        WebView web = (WebView) page.findViewById(R.id.web_load_html);
        assertEquals("http://course.example/1.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(screens.capture(page).contains("Selling well"));
        // Robolectric gives a WebView no size of its own: the page has what the other views leave of the screen
        ViewGroup column = (ViewGroup) web.getParent();
        int room = column.getHeight();
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i) != web) room -= column.getChildAt(i).getHeight();
        }
        assertTrue(room + " of " + column.getHeight(), room > column.getHeight() / 2);
    }

    private static BackendStandIn.Received await(String suffix) throws InterruptedException {
        for (int i = 0; i < 50 && BackendStandIn.lastRequest(suffix) == null; i++) {
            Screens.settle(100);
        }
        return BackendStandIn.lastRequest(suffix);
    }
}
