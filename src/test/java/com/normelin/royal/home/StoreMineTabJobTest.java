/*
 * Drives three store-owner journeys through the older login chain against BackendStandIn, which
 * each test resets and then seeds with a member whose storeid points at a seeded store row.
 * LegacyChain.home logs in and returns Home. Screens then taps texts or views and follows
 * whichever activity starts next, while awaitRequest and requests read what the app sent to the
 * backend. The tests check the store's Mine tab and its paid orders, the owner's certification
 * screen, and that once the owner logs out, a storeless person's login adds no branch-type
 * request.
 */
package com.normelin.royal.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.normelin.royal.activity.LegacyChain;
import com.normelin.royal.service.LoginToGetBranchTypeService;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** A store owner logs in by the older login; Home's 我的 is the store's (its name at the head), whose 待发货 lists its paid orders and 待收货 opens 已发货. */
@RunWith(StandInRunner.class)
public class StoreMineTabJobTest {

    @Test
    public void aStoreOwnerSeesItsStoresMineTabAndItsPaidOrders() throws Exception {
        // Reset first, so that lastRequest, requests and their counts see only what this test
        // seeds and sends.
        BackendStandIn.reset();
        // The member's storeid "S91" is what ties this login to the store row added next; both
        // values must match.
        BackendStandIn.addMemberWithPassword("13800000091", "pw1234").storeid = "S91";
        // The storename is the text the Mine tab head is checked for below; the status fields use
        // the same "2" values as every store row in this file.
        BackendStandIn.addItem("store", "{\"storeid\":\"S91\",\"businessif\":\"2\",\"audit_status\":\"2\",\"is_pay\":\"2\",\"storename\":\"Tea House\",\"logo\":\"logo/91.jpg\"}");
        // The canned list holds one order, O91, whose id and status text are asserted on the
        // orders screen.
        BackendStandIn.putBody("/Home/Order/searchOrderList", "{\"pageNum\":1,\"pageSize\":20,\"list\":[{\"orderid\":\"O91\","
                + "\"osid\":3,\"status\":\"买家已付款\",\"order_type\":0,\"goods\":[{\"gid\":\"g1\","
                + "\"gname\":\"Tea\",\"nums\":\"1\"}]}]}");
        Screens screens = new Screens("store-mine");
        // Logs in as a "person" with this phone and password and returns the Home activity once it
        // is running.
        Activity home = LegacyChain.home(screens, "person", "13800000091", "pw1234");
        // Home shows its current tab in home_container, so the fragment's type tells a store's
        // Mine tab apart from any other page there.
        Object page = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.home_container);
        assertTrue(String.valueOf(page), page instanceof HomeMineStoreFragment);
        assertTrue(Screens.texts(home.getWindow().getDecorView()).contains("Tea House"));

        // Tapping the text starts the orders screen; follow waits up to 3000 for the next started
        // activity and returns it.
        Screens.tap(home.getWindow().getDecorView(), "待发货");
        Activity orders = screens.follow(home, 3000);
        // The orders screen's list request must carry requestRoleType "2"; awaitRequest waits up
        // to 5000 for the first matching request.
        assertEquals("2", Screens.awaitRequest("/Home/Order/searchOrderList", 5000).params.get("requestRoleType"));
        Screens.settle(500);
        List<String> shown = Screens.texts(orders.getWindow().getDecorView());
        // shown.toString() is the failure message, so a miss prints every text that was on screen.
        assertTrue(shown.toString(), shown.contains("店铺订单") && shown.contains("订单号: O91") && shown.contains("买家已付款"));

        // Leaving the orders screen brings Home back, and its 待收货 entry is tapped next.
        Screens.tap(orders.findViewById(R.id.titleBarBack));
        Screens.tap(home.getWindow().getDecorView(), "待收货");
        // The next screen's pager must open on the tab titled 已发货, read from the adapter's title
        // for the current item.
        ViewPager tabs = screens.follow(home, 3000).findViewById(R.id.viewpager);
        assertEquals("已发货", tabs.getAdapter().getPageTitle(tabs.getCurrentItem()));
    }

    /** 头像 → 店铺资料 → 认证信息 reads the certification kept for the owner's own store. */
    @Test
    public void aStoreOwnerReadsItsOwnCertification() throws Exception {
        BackendStandIn.reset();
        BackendStandIn.addMemberWithPassword("13800000092", "pw1234").storeid = "92";
        // The three certification checks below read from this row; the storeid "92" has no prefix,
        // unlike the other tests' ids.
        BackendStandIn.addItem("store", "{\"storeid\":\"92\",\"businessif\":\"2\",\"audit_status\":\"2\",\"is_pay\":\"2\","
                + "\"merchant_name\":\"Lotus Tea Ltd\",\"business_name\":\"Wang Fang\",\"idname_txt\":\"33010219900101123X\"}");
        Screens screens = new Screens("store-certificate");
        Activity home = LegacyChain.home(screens, "person", "13800000092", "pw1234");
        // headIcon opens the store information screen, whose 认证信息 row then opens the certification
        // screen.
        Screens.tap(home.findViewById(R.id.headIcon));
        Activity info = screens.follow(home, 3000);
        Screens.tap(info.getWindow().getDecorView(), "认证信息");
        Activity certificate = screens.follow(info, 3000);
        // The certification screen asks improveStoreInfoDisplay with the owner's own storeid.
        assertEquals("92", Screens.awaitRequest("/Shop/Index/improveStoreInfoDisplay", 5000).params.get("storeid"));
        Screens.settle(500);
        // Screens.shown reads the displayed text of the view with this id on that activity.
        assertEquals("你已通过官方认证", Screens.shown(certificate, R.id.tvRenzhengTitle));
        assertEquals("已认证", Screens.shown(certificate, R.id.act_sc_tv_licensestatus));
        assertEquals("Lotus Tea Ltd", Screens.shown(certificate, R.id.act_sc_tv_shopname));
    }

    /** A store owner logs out from the store's 系统设置; a person with no store who logs in next is not asked its store's branch type. */
    @Test
    public void aPersonLoggingInAfterTheStoreOwnerLoggedOutKeepsNoStore() throws Exception {
        BackendStandIn.reset();
        BackendStandIn.addMemberWithPassword("13800000093", "pw1234").storeid = "S93";
        BackendStandIn.addItem("store", "{\"storeid\":\"S93\",\"businessif\":\"2\",\"audit_status\":\"2\",\"is_pay\":\"2\"}");
        // A second member with no storeid, used as the person who logs in after the owner has
        // logged out.
        BackendStandIn.addMemberWithPassword("13800000094", "pw1234");
        Screens screens = new Screens("store-logout");
        Activity home = LegacyChain.home(screens, "person", "13800000093", "pw1234");
        // setIv is looked up inside home_container's view tree, which holds the store Mine tab at
        // this point.
        Screens.tap(home.findViewById(R.id.home_container).findViewById(R.id.setIv));
        Activity set = screens.follow(home, 3000);
        Screens.tap(set.getWindow().getDecorView(), "退出登录");
        // Row 0 of the dialog's list confirms the logout, and the wait for userLogout proves that
        // it was sent.
        Screens.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView), 0);
        Screens.awaitRequest("user/userLogout", 3000);
        Screens.settle(300);

        // This count is the baseline: the owner's Home has already asked once, so the check below
        // is for no growth, not for zero.
        int asked = BackendStandIn.requests("store/branch/getStoreBranchType").size(); // the owner's Home asked its store's
        // Clearing the recorded started services means any service run below can only come from
        // the second login.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        LegacyChain.home(screens, "person", "13800000094", "pw1234");
        // the login starts the service that asks its store's branch type; Android runs it
        Screens.runStartedService(LoginToGetBranchTypeService.class);
        // Polls up to 20 times, settling 100 each time, and stops early once a new branch-type
        // request appears, so a late request still fails the assert.
        for (int i = 0; i < 20 && BackendStandIn.requests("store/branch/getStoreBranchType").size() == asked; i++) Screens.settle(100);
        assertEquals(asked, BackendStandIn.requests("store/branch/getStoreBranchType").size());
    }
}
