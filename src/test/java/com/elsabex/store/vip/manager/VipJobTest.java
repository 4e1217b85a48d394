/*
 * Covers the store's member manager for merchant store 703: the totals, the list of dealing
 * customers, a member's detail, tag editing, the member setting and the online course link. setUp
 * registers the totals body used by every test, and open starts the manager and waits for its
 * totals request. Tests move on by tapping a view and following the activity it starts, and find
 * requests either by full path or by a part of it, as with getMember. Some tests recreate a screen
 * to check that its data survives.
 */
package com.elsabex.store.vip.manager;

import static com.solveren.consumer.Screens.tap;
import static com.solveren.consumer.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alrevex.widget.MBaseEditTextView;
import com.elsabex.store.vip.EditTagActivity;
import com.elsabex.store.vip.EditVipNameActivity;
import com.elsabex.store.vip.EditVipTagActivity;
import com.elsabex.store.vip.VipBrowseHistoryActivity;
import com.elsabex.store.vip.VipDetailActivity;
import com.elsabex.store.vip.VipManageSettingActivity;
import com.elsabex.store.vip.VipOrderActivity;
import com.elsabex.store.vip.VipTagManageActivity;
import com.normelin.royal.activity.yingyong.LoadMoreHtmlActivity;
import com.normelin.royal_home.R;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.backend.BackendStandIn;

/** Job 24: the store's members (MCENTER -> my members): the totals, then the list of dealing customers. */
@RunWith(StandInRunner.class)
public class VipJobTest {

    private Screens screens;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        MerchantLogin.as("13800000053", "703");
        // transactionNum 12345 is the count large enough to show in tens of thousands; the others
        // stay plain numbers.
        BackendStandIn.putBody("/Shop/Member/getTotalMemberNum", "{\"transactionNum\":12345,\"totalMemberNum\":88,"
                + "\"potentialMemberNum\":7,\"increaseNum\":3,\"increasePotentialMemberNum\":1,\"transIncreaseNum\":5}");
        screens = new Screens("vip");
    }

    /**
     * Every test but the tag one begins here; the totals request must carry the store id as
     * store_id.
     */
    private Activity open() throws Exception {
        // as ActivityJumpManager.toMine_activity_MyMemberActivity opens it
        Activity a = screens.start(new Intent(RuntimeEnvironment.getApplication(), VipManagerActivity.class));
        assertEquals("703", Screens.awaitRequest("/Shop/Member/getTotalMemberNum", 5000).params.get("store_id"));
        Screens.settle(500);
        return a;
    }

    @Test
    public void theManagerShowsTheTotalsWithLargeCountsInTenThousands() throws Exception {
        Activity a = open();
        // 12345 is 1.2345 tens of thousands, shown with one decimal as 1.2 followed by the
        // ten-thousand sign.
        assertEquals("1.2万", text(a, R.id.tv_clientNum));
        // transIncreaseNum 5 goes with the customer count, increaseNum 3 with the member count.
        assertEquals("昨日新增：5人", text(a, R.id.tv_clientAdd));
        assertEquals("88", text(a, R.id.tv_VipNum));
        assertEquals("昨日新增：3人", text(a, R.id.tv_ViptAdd));
        assertEquals("7", text(a, R.id.tv_potentialVipNum));
    }

    @Test
    public void theDealingCustomersAreListedAndOnesDetailEditsHisRemarkAndDeletesHim() throws Exception {
        BackendStandIn.putBody("/Shop/Member/getMemberList", "{\"list\":[{\"userid\":9001,\"smemberid\":31,"
                + "\"remark_name\":\"Bob Lee\",\"name\":\"bob\",\"sex\":1,\"age\":30,\"dealtimes\":4,\"amount\":\"120.00\"}]}");
        BackendStandIn.putBody("/v2/index.php/Shop/Member/getMember", "{\"user_id\":\"9001\",\"display_name\":\"bob\","
                + "\"remark_name\":\"Bob Lee\",\"sex\":\"0\",\"storeid\":\"12\",\"labels\":[],\"discount\":\"9.5\","
                + "\"latitude\":\"30.27\",\"longitude\":\"120.15\"}");
        Activity a = open();
        tap(a.findViewById(R.id.llClient));
        Activity list = screens.follow(a, 3000);
        assertNotNull(list);
        assertEquals(VipClientListActivity.class, list.getClass());
        BackendStandIn.Received sent = Screens.awaitRequest("/Shop/Member/getMemberList", 5000);
        assertEquals("703", sent.params.get("store_id"));
        // start_time and end_time are parsed as longs; only their order is checked, end after
        // start, not their values.
        long start = Long.parseLong(sent.params.get("start_time"));
        long end = Long.parseLong(sent.params.get("end_time"));
        assertTrue(start + " .. " + end, end > start);
        Screens.settle(500);
        List<String> texts = screens.capture(list);
        assertTrue(texts.toString(), texts.contains("Bob Lee"));
        // The row text joins amount "120.00" and dealtimes 4.
        assertTrue(texts.toString(), texts.contains("交易额: ¥ 120.00 / 交易次数: 4"));

        // his row opens his detail: remark, orders, history, tags, profile, delete
        tap(list.getWindow().getDecorView().findViewById(R.id.vipItem));
        Activity detail = screens.follow(list, 3000);
        assertTrue(String.valueOf(detail), detail instanceof VipDetailActivity);
        // Matched by a part of the path, which covers the full v2 path registered above.
        BackendStandIn.Received member = Screens.awaitRequest("getMember", 5000);
        assertNotNull(member);
        assertEquals("9001", member.params.get("user_id"));
        assertEquals("703", member.params.get("store_id"));
        Screens.settle(300);

        // The remark opens its own screen; saving sends the new name together with the member's
        // user id.
        tap(detail.findViewById(R.id.tp_nickName));
        Activity remark = screens.follow(detail, 3000);
        assertTrue(String.valueOf(remark), remark instanceof EditVipNameActivity);
        ((MBaseEditTextView) remark.findViewById(R.id.editNameEt)).setMBaseEditText("Bobby");
        tap(remark.findViewById(R.id.tv_save));
        BackendStandIn.Received named = Screens.awaitRequest("setRemarkName", 5000);
        assertNotNull(named);
        assertEquals("9001", named.params.get("user_id"));
        assertEquals("Bobby", named.params.get("name"));

        // tap(detail, id) returns the intent the tap started; only the target class is checked for
        // these three, and the icon must pass the member's id as userid.
        assertEquals(VipOrderActivity.class.getName(), tap(detail, R.id.tp_order).getComponent().getClassName());
        assertEquals(VipBrowseHistoryActivity.class.getName(), tap(detail, R.id.tp_history).getComponent().getClassName());
        assertEquals(EditVipTagActivity.class.getName(), tap(detail, R.id.tp_tag).getComponent().getClassName());
        assertEquals("9001", tap(detail, R.id.user_icon).getStringExtra("userid"));

        // Deletion goes through a confirm dialog whose right button sends the delete request with
        // the member's user id.
        tap(detail.findViewById(R.id.tv_delete_vip));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        tap(confirm.findViewById(R.id.rightBtn));
        BackendStandIn.Received deleted = Screens.awaitRequest("delMember", 5000);
        assertNotNull(deleted);
        assertEquals("9001", deleted.params.get("user_id"));
    }

    @Test
    public void aTagBeingEditedKeepsItsMembersWhenTheScreenIsRecreated() throws Exception {
        // One tag, 41 Regulars, with two users; the edit screen must list both.
        BackendStandIn.putBody("/v2/index.php/Shop/Member/getLabels", "{\"labels\":[{\"label_id\":\"41\",\"label_name\":\"Regulars\","
                + "\"users\":[{\"userid\":\"9001\",\"display_name\":\"Bob Lee\"},{\"userid\":\"9002\",\"display_name\":\"Ann Wu\"}]}]}");
        // as the tag tab of the member manager (VipTagFragment) opens the tag management
        Activity manage = screens.start(new Intent(RuntimeEnvironment.getApplication(), VipTagManageActivity.class)
                .putExtra("store_id", "703"));
        assertEquals("703", Screens.awaitRequest("getLabels", 5000).params.get("store_id"));
        Screens.settle(300);
        // Row 0 opens the single tag for editing.
        Screens.tapRow((ListView) manage.findViewById(R.id.mListView), 0);
        Activity edit = screens.follow(manage, 3000);
        assertTrue(String.valueOf(edit), edit instanceof EditTagActivity);
        assertTrue(screens.capture(edit).contains("Ann Wu"));

        // a configuration change (such as a new font size) recreates the screen
        edit = Screens.recreated(edit);
        // After recreation the screen must still list the second user and, on save, send both
        // users with the tag's id and name.
        assertTrue(screens.capture(edit).contains("Ann Wu"));
        tap(edit.getWindow().getDecorView(), "保存");
        BackendStandIn.Received saved = Screens.awaitRequest("modifyLabel", 5000);
        assertNotNull(saved);
        assertEquals("41", saved.params.get("label_id"));
        assertEquals("Regulars", saved.params.get("name"));
        // The users go out as ids joined by a comma, in the order of the body.
        assertEquals("9001,9002", saved.params.get("users"));
    }

    @Test
    public void theMemberSettingShowsTheSavedDiscountAsItsWholePercentage() throws Exception {
        // An empty list is enough here: the test only needs the list screen to open its add menu.
        BackendStandIn.putBody("/Shop/Member/getMemberList", "{\"list\":[]}");
        BackendStandIn.putBody("/v2/index.php/Shop/Member/getDiscount", "{\"discount\":0.29}");
        Activity a = open();
        tap(a.findViewById(R.id.llClient));
        Activity list = screens.follow(a, 3000);
        assertNotNull(Screens.awaitRequest("/Shop/Member/getMemberList", 5000));
        Screens.settle(300);

        // the add menu's second row opens the member setting
        tap(list.findViewById(R.id.iv_add));
        Dialog menu = ShadowDialog.getLatestDialog();
        // Row 1 of the add menu's list opens the member setting.
        Screens.tapRow((ListView) menu.findViewById(R.id.listView), 1);
        Activity setting = screens.follow(list, 3000);
        assertTrue(String.valueOf(setting), setting instanceof VipManageSettingActivity);
        assertEquals("703", Screens.awaitRequest("getDiscount", 5000).params.get("storeid"));
        Screens.settle(300);
        // A saved discount of 0.29 shows as 29, the fraction times 100 as a whole number.
        assertEquals("29", ((EditText) setting.findViewById(R.id.edt_vip_setting_discount)).getText().toString());
    }

    @Test
    public void anOnlineCourseOpensItsPageInTheMoreFunctionsWebView() throws Exception {
        BackendStandIn.putBody("/Shop/Promotion/getOnlineCourseList",
                "[{\"courseid\":1,\"coursename\":\"Selling well\",\"url\":\"http://course.example/1.html\"}]");
        Activity a = open();
        assertEquals("Selling well", text(a, R.id.tv_vipTip));
        tap(a.findViewById(R.id.tv_vipTip));
        Activity page = screens.follow(a, 3000);
        assertTrue(page instanceof LoadMoreHtmlActivity);
        WebView web = (WebView) page.findViewById(R.id.web_load_html);
        assertEquals("http://course.example/1.html", shadowOf(web).getLastLoadedUrl());
        // The page's title text comes from the course name.
        assertTrue(screens.capture(page).contains("Selling well"));
        // Robolectric gives a WebView no size of its own: the page has what the other views leave of the screen
        ViewGroup column = (ViewGroup) web.getParent();
        // room starts at the column's height and loses the height of each other child, leaving
        // what the WebView can fill; it must exceed half. For example, a column 1000 high with a
        // 120 high bar above the WebView leaves 880.
        int room = column.getHeight();
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i) != web) room -= column.getChildAt(i).getHeight();
        }
        assertTrue(room + " of " + column.getHeight(), room > column.getHeight() / 2);
    }
}
