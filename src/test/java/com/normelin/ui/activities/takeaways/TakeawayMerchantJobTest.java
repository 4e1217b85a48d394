/*
 * Runs the takeaway merchant's screens under Robolectric with BackendStandIn answering the HTTP
 * calls, and asserts on both the views and the requests each screen sends. Each test first gives
 * the bodies it needs through putBody, then opens a screen, either through openCentre and cell or
 * by starting an Intent directly. It then waits on awaitRequest for the call it expects and checks
 * its params, most often that store 55 from setUp is named. Activities started through open are
 * kept in the opened list, and closeScreens destroys them after each test. Helpers such as shown
 * and withText look for a view by walking the view tree.
 */
package com.normelin.ui.activities.takeaways;

import static com.solveren.consumer.Screens.clickable;
import static com.solveren.consumer.Screens.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.store.NewGoodsCategoryActivity;
import com.normelin.royal.goods.CopyMoveGoodsSelectActivity;
import com.normelin.royal.view.wheelview.WheelView;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendStandIn;

@RunWith(StandInRunner.class)
public class TakeawayMerchantJobTest {

    /**
     * Runs before each test: it drops whatever BackendStandIn recorded or was given earlier. It
     * then logs the merchant in, so every "55" store-id check below depends on this login.
     */
    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        com.solveren.consumer.MerchantLogin.as("13800000002", "55");
    }

    /**
     * Starts a bare host activity so ActivityJumpManager has something to launch from. The centre
     * it asked for is then built through open, which also registers it for teardown.
     */
    private Activity openCentre(Screens screens) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toTakeawayMerChantCenter(host);
        Activity centre = open(host);
        // The message is the opened activity's string, so a wrong screen is named in the failure.
        assertTrue(String.valueOf(centre), centre instanceof TakeawayMerchantCenterActivity);
        return centre;
    }

    /** M3: the management tab shows today's figures; switching the shop off asks how, then closes it at once. */
    @Test
    public void managementShowsTurnoverAndClosesTheShop() throws Exception {
        // Gives the figures request a body whose sales_amount of 320.50 is the turnover the
        // management tab must later show.
        BackendStandIn.putBody("/tkorder/getStoreOrderData", "{\"sales_amount\":\"320.50\",\"order_count\":\"12\","
                + "\"sales_amount_yesterday\":\"280\",\"order_count_yesterday\":\"9\",\"totalremain\":\"1000\",\"remain\":\"800\"}");
        // With value 1 the shop switch starts checked, which the assertion further down relies on.
        BackendStandIn.putBody("/takeoutstorev2/getStoreServiceStatus", "{\"value\":1}");
        Screens screens = new Screens("takeaway-merchant-management");
        Activity centre = openCentre(screens);
        // Waits up to 5000 ms for the centre's figures request and checks that it named store 55.
        BackendStandIn.Received figures = Screens.awaitRequest("/tkorder/getStoreOrderData", 5000);
        assertNotNull(figures);
        assertEquals("55", figures.params.get("storeid"));
        assertNotNull(Screens.awaitRequest("/takeoutstorev2/getStoreServiceStatus", 5000));
        // Opening the centre also asks needMoreDataForTakeoutv2 for the same store.
        assertEquals("55", Screens.awaitRequest("/takeoutstorev2/needMoreDataForTakeoutv2", 5000).params.get("storeid"));
        Screens.settle(500);
        // The turnover and the switch live on the management tab, so it is selected before they
        // are read.
        Screens.tap(centre.findViewById(id("rb_management")));
        Screens.settle(300);
        assertEquals("320.50", ((TextView) centre.findViewById(id("tv_today_turnover"))).getText().toString());

        android.widget.CompoundButton open = (android.widget.CompoundButton) centre.findViewById(id("switch_btn"));
        assertTrue(open.isChecked());
        Screens.tap(open);
        // Tapping the checked switch opens a dialog of closing choices instead of sending at once.
        Dialog how = ShadowDialog.getLatestDialog();
        assertTrue(how.isShowing());
        Screens.tapRow((ListView) how.findViewById(id("listView")), 1); // close at once
        BackendStandIn.Received close = Screens.awaitRequest("/takeoutstorev2/updateStoreServiceStatus/v2", 5000);
        assertNotNull(close);
        // Row 1 sends serviceStatus 2 and no isDelay5Min of "true", which tells it apart from a
        // delayed close.
        assertEquals("2", close.params.get("serviceStatus"));
        assertTrue(!"true".equals(close.params.get("isDelay5Min")));
        Screens.settle(300);
        // After the answer settles, the switch shows the shop as closed.
        assertTrue(!open.isChecked());
    }

    /** Closing the shop tells the server which store to close. */
    @Test
    public void closingTheShopNamesTheStore() throws Exception {
        // Status 1 makes the switch start on, so tapping it offers the close dialog.
        BackendStandIn.putBody("/takeoutstorev2/getStoreServiceStatus", "{\"value\":1}");
        Activity centre = openCentre(new Screens("takeaway-merchant-close-store"));
        assertNotNull(Screens.awaitRequest("/takeoutstorev2/getStoreServiceStatus", 5000));
        Screens.settle(500);
        Screens.tap(centre.findViewById(id("rb_management")));
        Screens.settle(300);
        Screens.tap(centre.findViewById(id("switch_btn")));
        // The same row as in the test above is used here, to check only which store the close
        // request names.
        Screens.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(id("listView")), 1); // close at once
        BackendStandIn.Received close = Screens.awaitRequest("/takeoutstorev2/updateStoreServiceStatus/v2", 5000);
        assertNotNull(close);
        assertEquals("55", close.params.get("storeid"));
    }

    /** M12: the settings tab logs the merchant out after the confirmation. */
    @Test
    public void settingsLogOut() throws Exception {
        Screens screens = new Screens("takeaway-merchant-settings");
        Activity centre = openCentre(screens);
        // The exit row lives on the settings tab, so that tab is selected first.
        Screens.tap(centre.findViewById(id("rb_setting")));
        Screens.settle(300);
        Screens.tap(clickable(centre.getWindow().getDecorView(), id("tv_exit")));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Row 0 of the confirmation dialog is the choice that logs out.
        Screens.tapRow((ListView) confirm.findViewById(id("listView")), 0);
        BackendStandIn.Received out = Screens.awaitRequest("/user/userLogout", 5000);
        assertNotNull(out);
        Screens.settle(300);
        // After logout the application reports no login, and the centre finishes.
        assertTrue(!ConsumerApplication.isLogin());
        assertTrue(centre.isFinishing());
    }

    /**
     * M13: the goods grid cell opens goods management; a one-spec dish is stopped from selling there;
     * its buttons add a dish to the chosen category, sort, preview the shop and (a head shop) copy to branches.
     */
    @Test
    public void goodsManagementStopsSellingADishAndItsButtonsLeadOn() throws Exception {
        // the login's branch-type answer: a head shop
        com.normelin.royal.RoyalApplication.getInstance().setBranchType(2);
        // One class, 3, holding one dish, 901, with one spec, 9011, both on sale. With a single
        // spec, the row's sale button can stop it at once, sending both ids.
        BackendStandIn.putBody("/tkotgoods/listToManage", "[{\"classid\":3,\"className\":\"Noodles\",\"goodsList\":["
                + "{\"goodsid\":\"901\",\"classid\":3,\"className\":\"Noodles\",\"goodsName\":\"Beef noodles\",\"minPrice\":\"12.5\","
                + "\"isStopSale\":0,\"speciList\":[{\"goodsspeciid\":9011,\"speciName\":\"Large\",\"isStopSale\":0}]}]}]");
        Screens screens = new Screens("takeaway-merchant-goods");
        Activity centre = openCentre(screens);
        Screens.settle(500);
        // The cell helper selects the management tab, taps the labelled grid cell and opens
        // whatever it started.
        Activity goods = cell(centre, "商品管理");
        assertTrue(String.valueOf(goods), goods instanceof TakeAwayGoodsManageActivity);
        assertNotNull(Screens.awaitRequest("/tkotgoods/listToManage", 5000));
        Screens.settle(500);

        // The goods list is read as a ListView and must hold exactly the one class's dish.
        ListView list = (ListView) goods.findViewById(id("rv_goods_list"));
        assertEquals(1, list.getAdapter().getCount());
        View row = Screens.row(list, 0);
        assertEquals("Beef noodles", ((TextView) row.findViewById(id("tv_goods_name"))).getText().toString());
        // Tapping the row's sale area sends stopsale for dish 901, spec 9011, with isStopSale 1.
        Screens.tap(row.findViewById(id("ll_sale")));
        BackendStandIn.Received stop = Screens.awaitRequest("/tkotgoods/stopsale", 5000);
        assertNotNull(stop);
        assertEquals("901", stop.params.get("goodsid"));
        assertEquals("9011", stop.params.get("goodsspeciid"));
        assertEquals("1", stop.params.get("isStopSale"));

        Screens.tap(goods.findViewById(id("tv_add")));
        // Row 1 of the add dialog opens the release screen for the current category.
        Screens.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(id("listView")), 1); // 添加商品
        // getNextStartedActivity takes the intent off Robolectric's queue, so each later call sees
        // only what was started after it.
        Intent add = shadowOf(goods).getNextStartedActivity();
        assertEquals(TakeAwayGoodsReleaseActivity.class.getName(), add.getComponent().getClassName());
        // The category 3 from listToManage is passed on as a long extra; -1 would mean it is
        // missing.
        assertEquals(3L, add.getLongExtra("key_goods_class_id", -1));
        Screens.tap(goods.findViewById(id("tv_sort")));
        Screens.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(id("listView")), 1); // 商品排序
        assertEquals(TakeAwayGoodsSortActivity.class.getName(),
                shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(goods.findViewById(id("tv_preview_store")));
        Intent preview = shadowOf(goods).getNextStartedActivity();
        assertEquals(TakeAwayShopDetailActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("55", preview.getStringExtra("key_store_id"));
        // The copy button is visible because setBranchType(2) was set before the centre opened.
        View copy = goods.findViewById(id("btnCopytoSubbranch"));
        assertEquals(View.VISIBLE, copy.getVisibility());
        Screens.tap(copy);
        Intent branches = shadowOf(goods).getNextStartedActivity();
        assertEquals(CopyMoveGoodsSelectActivity.class.getName(), branches.getComponent().getClassName());
        // The default is true, so this passes only if the intent carries GoodsCopyMoveFlagKey set
        // to false.
        assertTrue(!branches.getBooleanExtra("GoodsCopyMoveFlagKey", true));
    }

    /** M14: releasing a dish in a category: its category is picked on a wheel; the other pickers open their screens. */
    @Test
    public void releasingADishPicksItsCategoryAndOpensItsOtherPickers() throws Exception {
        // Two classes, so the category wheel has a next item to turn to.
        BackendStandIn.putBody("/tkotGoodsClass/allClass", "[{\"classid\":3,\"className\":\"Noodles\"},"
                + "{\"classid\":4,\"className\":\"Rice\"}]");
        // as goods management's add -> 添加商品 opens it, for the category chosen there
        Activity release = new Screens("takeaway-release").start(new Intent(RuntimeEnvironment.getApplication(),
                TakeAwayGoodsReleaseActivity.class).putExtra("key_goods_class_id", 3L));
        // The release screen loads all classes itself on start.
        assertNotNull(Screens.awaitRequest("/tkotGoodsClass/allClass", 5000));
        Screens.settle(300);
        TextView category = (TextView) release.findViewById(id("tv_goods_category"));
        // Noodles is shown because the extra 3 matches that class's classid.
        assertEquals("Noodles", category.getText().toString());
        Screens.tap(category);
        Dialog pick = ShadowDialog.getLatestDialog();
        dragUpOneItem((WheelView) pick.findViewById(id("wheel_view_goods_tag"))); // turned to the next one
        // rightBtn confirms the wheel's choice and writes it into the category row.
        Screens.tap(pick.findViewById(id("rightBtn")));
        Screens.settle(100);
        // One item down from Noodles is Rice, the second class in the body.
        assertEquals("Rice", category.getText().toString());

        // Each of these four rows starts its own picker screen. The opened helper taps the row and
        // returns the started class.
        assertEquals(NewGoodsCategoryActivity.class.getName(), opened(release, "tv_goods_cate"));
        assertEquals(TakeAwaySelectGoodsLabelActivity.class.getName(), opened(release, "tv_goods_label"));
        assertEquals(TakeAwayGoodsSpecificationActivity.class.getName(), opened(release, "tv_goods_specification"));
        assertEquals(TakeAwayGoodsIntroductionActivity.class.getName(), opened(release, "tv_goods_introduction"));
    }

    /** A finger drags the wheel up by one item, which turns it to the next (no Screens gesture does): reached through Screens first. */
    private static void dragUpOneItem(WheelView wheel) {
        Screens.reach(wheel);
        // For example, a 500-pixel-tall wheel gives a centre y of 250 and an item of 100, so the
        // drag ends at y 150.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, item = wheel.getHeight() / 5f; // the dialog shows five items
        // All three events share down time t, as one gesture must; only their event times differ.
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The move lifts the finger by exactly one item height from the centre.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_MOVE, x, y - item, 0));
        // The finger is lifted where the move ended, so the wheel settles one item further on.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, y - item, 0));
    }

    /**
     * Taps the view, then names the activity that the tap started. If nothing was started,
     * getNextStartedActivity returns null and this throws.
     */
    private static String opened(Activity a, String view) {
        Screens.tap(a.findViewById(id(view)));
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** M19: the open-store step with the hours row lists the store's business hours; a long press offers delete, which removes that period. */
    @Test
    public void businessHoursListedAndOneDeleted() throws Exception {
        // Two periods, 71 and 72, for store 55. The first one is shown and deleted below.
        BackendStandIn.putBody("/servicetime/getStoreServiceTimes", "[{\"sstid\":71,\"storeid\":55,\"service_time_start\":\"09:00\","
                + "\"service_time_end\":\"14:00\",\"remark\":\"lunch\"},{\"sstid\":72,\"storeid\":55,"
                + "\"service_time_start\":\"17:00\",\"service_time_end\":\"21:00\",\"remark\":\"dinner\"}]");
        Screens screens = new Screens("takeaway-business-hours");
        // Started directly with an Intent, as the wizard's step two would do.
        Activity step = screens.start(new Intent(RuntimeEnvironment.getApplication(),
                com.normelin.ui.activities.takeaways.forwardtakeaways.OpenTakeawayStoreThreeActivity.class)); // as step two opens it
        // The business-time row starts the hours list, and follow waits up to 3000 ms for it.
        Screens.tap(step.findViewById(id("rl_business_time")));
        Activity hours = screens.follow(step, 3000);
        BackendStandIn.Received listed = Screens.awaitRequest("/servicetime/getStoreServiceTimes", 5000);
        assertEquals("55", listed.params.get("storeid"));
        Screens.settle(300);
        ListView list = (ListView) hours.findViewById(id("listView"));
        assertEquals(2, list.getAdapter().getCount());
        // Start and end are joined by three dashes in the row text.
        assertEquals("09:00---14:00", ((TextView) Screens.row(list, 0).findViewById(id("tvTime"))).getText().toString());
        // A long press on row 0 opens the choice dialog; txpztxt is its delete entry.
        Screens.longPressRow(list, 0);
        Dialog choose = ShadowDialog.getLatestDialog();
        Screens.tap(choose.findViewById(id("txpztxt"))); // 删除
        BackendStandIn.Received deleted = Screens.awaitRequest("/servicetime/deleteStoreServiceTimeById", 5000);
        // The deleted id, 71, belongs to the first row, which was the one long-pressed.
        assertEquals("71", deleted.params.get("sstid"));
        Screens.settle(300);
        // The same adapter now holds one period, so the row is removed locally after the answer.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("删除营业时间成功!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** M16: the merchant answers a customer's review; an empty answer is refused, a written one is sent. */
    @Test
    public void replyToAReview() throws Exception {
        // commentId C77 must come back in the reply request, so the reply is tied to the loaded
        // comment.
        BackendStandIn.putBody("/tkotComment/getCommentOnTKOrders", "{\"commentId\":\"C77\",\"shipMethod\":\"1002\","
                + "\"userNickName\":\"Li\",\"storeScore\":8,\"storeComment\":\"Tasty noodles\",\"pics\":[],"
                + "\"orderTagList\":[],\"goodsLikeTagVOList\":[]}");
        Screens screens = new Screens("takeaway-review-reply");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the reply screen for store 55 and order TK9001 from a bare host activity.
        TakeAwayEvaluateReplyActivity.goToTakeAwayEvaluateReplyActivity(host, "55", "TK9001");
        Activity reply = screens.follow(host, 3000);
        BackendStandIn.Received asked = Screens.awaitRequest("/tkotComment/getCommentOnTKOrders", 5000);
        // The comment is fetched by the order id that was passed in.
        assertEquals("TK9001", asked.params.get("orderId"));
        Screens.settle(300);
        assertEquals("Tasty noodles", ((TextView) reply.findViewById(id("tv_comment"))).getText().toString());

        Screens.tap(reply.findViewById(id("tv_submit")));
        // An empty reply only raises this toast; the text is filled in before the next tap.
        assertEquals("回复评价内容不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((TextView) reply.findViewById(id("et_iduc"))).setText("Thank you, come again");
        Screens.tap(reply.findViewById(id("tv_submit")));
        BackendStandIn.Received sent = Screens.awaitRequest("/Home/Order/takeout/v2/merchantReply", 5000);
        assertNotNull(sent);
        // The reply carries the loaded comment's id, the typed text and the store id.
        assertEquals("C77", sent.params.get("commentId"));
        assertEquals("Thank you, come again", sent.params.get("replyContent"));
        assertEquals("55", sent.params.get("storeId"));
        Screens.settle(300);
        assertEquals("评论成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A successful reply shows a toast and closes the screen.
        assertTrue(reply.isFinishing());
    }

    /** M5: the order tab's search needs a keyword; with one it searches this store's orders and lists what it finds. */
    @Test
    public void orderSearchByKeyword() throws Exception {
        // One order for store 55, so the result list should have exactly one data row.
        BackendStandIn.putBody("/Home/Order/takeout/v2/searchWmOrderList", "{\"pageNum\":1,\"pageSize\":10,\"total\":1,"
                + "\"list\":[{\"storeid\":\"55\",\"storename\":\"Noodle House\",\"orderid\":\"TK9003\",\"osid\":29,\"smid\":1002,\"sendway\":\"商家配送\",\"goods\":[]}]}");
        Screens screens = new Screens("takeaway-order-search");
        Activity centre = openCentre(screens);
        Screens.tap(centre.findViewById(id("rb_order_query")));
        Screens.settle(300);
        // The centre holds several ivSearch views, one per tab page, so shown walks the tree for
        // the visible one.
        Screens.tap(shown(centre.getWindow().getDecorView(), id("ivSearch")));
        Activity query = screens.follow(centre, 3000);
        assertTrue(String.valueOf(query), query instanceof TakeAwayQueryOrderActivity);
        Screens.settle(300);
        // Counts the search requests so far, to prove that an empty keyword adds none.
        int before = BackendStandIn.requests("/Home/Order/takeout/v2/searchWmOrderList").size();
        Screens.tap(query.findViewById(id("ivSearch")));
        assertEquals("请输入搜索信息", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(before, BackendStandIn.requests("/Home/Order/takeout/v2/searchWmOrderList").size());

        ((TextView) query.findViewById(id("editSearch"))).setText("13800000001");
        Screens.tap(query.findViewById(id("ivSearch")));
        // Polls up to 50 times at 100 ms, about 5 s, until a new search request is recorded.
        for (int n = 0; n < 50 && BackendStandIn.requests("/Home/Order/takeout/v2/searchWmOrderList").size() == before; n++) Screens.settle(100);
        BackendStandIn.Received sent = BackendStandIn.lastRequest("/Home/Order/takeout/v2/searchWmOrderList");
        assertEquals("13800000001", sent.params.get("keyWord"));
        // The store id travels as requestRoleid here, and the first page is asked for.
        assertEquals("55", sent.params.get("requestRoleid"));
        assertEquals("1", sent.params.get("pageNum"));
        Screens.settle(500);
        ListView found = (ListView) query.findViewById(id("refresh_ListView"));
        // The adapter also counts header and footer views. For example, with 1 header and 1
        // footer, a count of 3 leaves 1 order.
        assertEquals(1, found.getAdapter().getCount() - found.getHeaderViewsCount() - found.getFooterViewsCount());
    }

    /** M17: the delivery cell loads this store's delivery types and settings; saving sends them back for the store. */
    @Test
    public void deliverySettingsLoadAndSave() throws Exception {
        // a paused shop (status 2): its delivery settings can be saved only then (TakeAwayDistributionManageFragment.java:191)
        BackendStandIn.putBody("/takeoutstorev2/getStoreServiceStatus", "{\"value\":2}");
        // One available delivery type, 1002, matches the single saved configuration below.
        BackendStandIn.putBody("/takeoutstorev2/getAvailableSendTypes", "[{\"sendtypeid\":1002,\"sendTypeName\":\"商家配送\"}]");
        // The loaded configuration's type 1002 and range 3000 must reappear in the saved JSON.
        BackendStandIn.putBody("/takeoutstorev2/getStoreSendConfigV21", "[{\"sendtypeid\":1002,\"sendTypeName\":\"商家配送\","
                + "\"sendHourStart\":\"09:00\",\"sendHourEnd\":\"21:00\",\"sendIsAllday\":1,\"minOrderPrice\":20,"
                + "\"sendFare\":3,\"sendRange\":3000}]");
        Screens screens = new Screens("takeaway-delivery-settings");
        Activity centre = openCentre(screens);
        Screens.settle(500);
        Activity delivery = cell(centre, "配送管理");
        assertTrue(String.valueOf(delivery), delivery instanceof TakeawayDistributionManagementActivity);
        assertEquals("55", Screens.awaitRequest("/takeoutstorev2/getAvailableSendTypes", 5000).params.get("storeid"));
        assertEquals("55", Screens.awaitRequest("/takeoutstorev2/getStoreSendConfigV21", 5000).params.get("storeid"));
        Screens.settle(500);

        // Saves the loaded configuration unchanged.
        Screens.tap(clickable(delivery.getWindow().getDecorView(), id("btn_save_change")));
        BackendStandIn.Received saved = Screens.awaitRequest("/takeoutstorev2/updateStoreSendConfigV21", 5000);
        // If no save request arrives, the latest toast becomes the failure message and shows why.
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), saved);
        assertEquals("55", saved.params.get("storeid"));
        String json = saved.params.get("sendConfig_json");
        // Checked by substring so that the JSON's field order and its other fields do not matter.
        assertTrue(json, json.contains("\"sendtypeid\":1002") && json.contains("\"sendRange\":3000"));
    }

    /** M18: the shop info rows show what the server holds; the address row opens its editor, the notices row the notices. */
    @Test
    public void shopInfoRowsShowTheShopAndOpenTheirScreens() throws Exception {
        // pca ends in a space and detail_addr follows it, which gives the shown address Hangzhou 8
        // Lane.
        BackendStandIn.putBody("/takeoutstorev2/getStoreDetailInfoV21", "{\"storename\":\"Noodle House\",\"pca\":\"Hangzhou \","
                + "\"detail_addr\":\"8 Lane\",\"areaid\":\"330106\",\"contacter\":\"Wang\",\"contacter_phone\":\"138\","
                + "\"supportNoneBusiness\":1}");
        Screens screens = new Screens("takeaway-shop-info");
        Activity centre = openCentre(screens);
        Screens.settle(500);
        Activity info = cell(centre, "门店信息");
        assertEquals("55", Screens.awaitRequest("/takeoutstorev2/getStoreDetailInfoV21", 5000).params.get("storeid"));
        Screens.settle(300);
        // capture collects the info screen's texts, so labels and loaded values are checked
        // together.
        List<String> texts = screens.capture(info);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("店铺名称", "Noodle House", "店铺地址",
                "Hangzhou 8 Lane", "店铺公告", "店铺动态", "店铺图片", "店铺介绍")));

        // The address row is tapped by its shown text; its editor gets only the detail part, 8
        // Lane.
        Screens.tap(info.getWindow().getDecorView(), "Hangzhou 8 Lane");
        Intent address = Shadows.shadowOf(info).getNextStartedActivity();
        assertEquals("com.normelin.royal.shopdetail.personal.ShopDetailChangeAddrActivity", address.getComponent().getClassName());
        assertEquals("8 Lane", address.getStringExtra("detail_addr"));
        Screens.tap(info.getWindow().getDecorView(), "店铺公告");
        // Unlike the address editor, the notices screen is actually built, so its texts can be
        // read.
        Activity notices = open(info);
        assertTrue(screens.capture(notices).contains("发布公告"));
    }

    /** Takeaway reviews: the reviews cell asks for this store's scores and shows them with the unanswered counts. */
    @Test
    public void reviewsShowTheStoresScores() throws Exception {
        // Scores and unanswered counts. Only comprehensiveScore and unansweredBadCommentsNums are
        // checked on screen.
        BackendStandIn.putBody("/tkotComment/getScoreAndPopularTags", "{\"comprehensiveScore\":4.5,\"riderScore\":9,"
                + "\"storeScore\":8,\"unansweredBadCommentsNums\":2,\"unansweredNums\":3}");
        Screens screens = new Screens("takeaway-reviews");
        Activity centre = openCentre(screens);
        Screens.settle(500);
        Activity reviews = cell(centre, "信誉评价");
        assertTrue(String.valueOf(reviews), reviews instanceof TakeAwayEvaluateActivity);
        // This request names the store as storeId, with a capital I, unlike most calls here.
        assertEquals("55", Screens.awaitRequest("/tkotComment/getScoreAndPopularTags", 5000).params.get("storeId"));
        Screens.settle(300);
        assertEquals("4.5", text(reviews, "tv_mark"));
        // The unanswered bad-review count of 2 is shown in brackets in the tab label.
        assertEquals("未回复差评(2)", text(reviews, "rdbtn_noReplyBad"));
    }

    /**
     * New-order alert settings: the do-not-disturb periods are this store's; adding one saves it for the store.
     * Back in the settings, 操作小贴士 shows its labelled switches; turning one on keeps it.
     */
    @Test
    public void alertSettingsAddADoNotDisturbPeriod() throws Exception {
        Screens screens = new Screens("takeaway-no-disturb");
        Activity centre = openCentre(screens);
        Screens.tap(centre.findViewById(id("rb_setting")));
        Screens.settle(300);
        // The new-order alert settings are reached from the settings tab's layout_tipsVoiceSet
        // row.
        Screens.tap(clickable(centre.getWindow().getDecorView(), id("layout_tipsVoiceSet")));
        Activity tips = screens.follow(centre, 3000);
        assertTrue(String.valueOf(tips), tips instanceof com.normelin.ui.activities.takeaways.setting.TakeAwayTipsVoiceSettingActivity);
        // Opening the alert settings loads the store's do-not-disturb periods.
        assertEquals("55", Screens.awaitRequest("/tkotPromptVoice/getDndTime", 5000).params.get("storeid"));
        Screens.tap(tips.findViewById(id("tv_takeaway_add_no_disturb_time")));
        Activity edit = screens.follow(tips, 3000);
        assertTrue(String.valueOf(edit), edit instanceof BusinessDayEditActivity);
        // Counts the loads before saving, to show that the list reloads afterwards.
        int loads = BackendStandIn.requests("/tkotPromptVoice/getDndTime").size();
        Screens.tap(edit.findViewById(id("tv_confirm")));
        BackendStandIn.Received saved = Screens.awaitRequest("/tkotPromptVoice/setDndTime", 5000);
        assertNotNull(saved);
        assertEquals("55", saved.params.get("storeid"));
        // Nothing was picked, so the untouched pickers send 0:0 to 23:55.
        assertEquals("0:0", saved.params.get("dndTimeStart"));
        assertEquals("23:55", saved.params.get("dndTimeEnd"));
        Screens.settle(300);
        assertEquals("新增免打扰时间成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        // More getDndTime calls than before means the periods were reloaded after the save.
        assertTrue(BackendStandIn.requests("/tkotPromptVoice/getDndTime").size() > loads);

        // Goes back from the alert settings before opening the operation tips from the centre.
        Screens.tap(tips.findViewById(id("iv_back")));
        Screens.tap(clickable(centre.getWindow().getDecorView(), id("layout_opertionTips")));
        Activity operation = screens.follow(centre, 3000);
        assertTrue(String.valueOf(operation), operation instanceof com.normelin.ui.activities.takeaways.setting.TakeAwayOperationTipsActivity);
        List<String> shown = screens.capture(operation);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("操作小贴士", "拒单时弹窗确认", "立即送出时弹窗确认")));
        Screens.tap(operation.findViewById(id("swbtn_refundPop")));
        // TakeAwayVolumeSetting reports the refund-pop switch as on right after the tap.
        assertTrue(com.normelin.ui.activities.takeaways.setting.TakeAwayVolumeSetting.getIntance().getRefundOrderConfirmPop());
    }

    /** M18: the shop-info cell loads this store; choosing "home merchant" sends that flag for the store. */
    @Test
    public void shopInfoSendsTheHomeMerchantFlagForTheStore() throws Exception {
        // With supportNoneBusiness 0 the checkbox starts off, so a tap should send 1.
        BackendStandIn.putBody("/takeoutstorev2/getStoreDetailInfoV21", "{\"storename\":\"Noodle House\",\"supportNoneBusiness\":0}");
        Screens screens = new Screens("takeaway-shop-info");
        Activity centre = openCentre(screens);
        Screens.settle(500);
        Activity info = cell(centre, "门店信息");
        assertTrue(String.valueOf(info), info instanceof com.normelin.ui.activities.takeaways.shopinfo.TakeawayShopInfoActivity);
        assertEquals("55", Screens.awaitRequest("/takeoutstorev2/getStoreDetailInfoV21", 5000).params.get("storeid"));
        Screens.settle(500);
        assertEquals("Noodle House", text(info, "tvStorename"));
        Screens.tap(info.findViewById(id("cb_support")));
        BackendStandIn.Received flag = null;
        // Polls up to 5 s and scans every updateSupportNoBusiness request for one with "1", in
        // case several are sent.
        for (int n = 0; n < 50 && flag == null; n++) {
            Screens.settle(100);
            for (BackendStandIn.Received r : BackendStandIn.requests("/takeoutstorev2/updateSupportNoBusiness")) {
                if ("1".equals(r.params.get("supportNoneBusiness"))) flag = r;
            }
        }
        assertNotNull(flag);
        // The flag request names the store as storeId.
        assertEquals("55", flag.params.get("storeId"));
    }

    /**
     * M20: the takeaway goods settings load for this store; a changed minimum order, manual accept
     * and a closed shop are saved for it.
     */
    @Test
    public void goodsSettingsAreSavedForTheStore() throws Exception {
        // as ActivityJumpManager.toGoodsSettingActivity opens it for a takeaway store (the store type
        // is learnt only by the legacy login screen, AutoLoginService and the open-store wizard)
        Activity settings = new Screens("takeaway-goods-settings").start(
                new Intent(RuntimeEnvironment.getApplication(), TakeawayGoodsSettingActivity.class));
        // No body is given here; the screen must still ask for the store's configuration before
        // the edits.
        assertEquals("55", Screens.awaitRequest("/takeoutstorev2/getStoreSendConfigV21", 5000).params.get("storeid"));
        Screens.settle(300);
        ((TextView) settings.findViewById(id("et_min_price"))).setText("15");
        // Manual accept and the stopped shop are chosen on radio buttons before the save.
        Screens.tap(settings.findViewById(id("rb_manual")));
        Screens.tap(settings.findViewById(id("rb_stop")));
        assertEquals("已停业", ((TextView) settings.findViewById(id("rb_stop"))).getText().toString());
        Screens.tap(settings.findViewById(id("tv_save_config")));
        BackendStandIn.Received saved = Screens.awaitRequest("/takeoutstore/setTakeoutStoreConfig", 5000);
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), saved);
        assertEquals("55", saved.params.get("storeid"));
        // The typed 15 is sent as the number 15.0.
        assertEquals("15.0", saved.params.get("min_order_price"));
        // rb_manual is sent as confirm_way 2, and rb_stop as service_status 2.
        assertEquals("2", saved.params.get("confirm_way"));
        assertEquals("2", saved.params.get("service_status"));
        Screens.settle(300);
        // A successful save closes the settings screen.
        assertTrue(settings.isFinishing());
    }

    /** The goods settings show the store's delivery values as loaded, and a save without changes sends them back. */
    @Test
    public void goodsSettingsShowAndKeepTheLoadedDeliveryValues() throws Exception {
        // Start 08:00, end 21:15, minimum 20 and range 5000, all expected back unchanged after a
        // plain save.
        BackendStandIn.putBody("/takeoutstorev2/getStoreSendConfigV21", "[{\"sendtypeid\":1002,\"sendTypeName\":\"商家配送\","
                + "\"sendHourStart\":\"08:00\",\"sendHourEnd\":\"21:15\",\"minOrderPrice\":20,\"sendRange\":5000}]");
        Activity settings = new Screens("takeaway-goods-settings-loaded").start(
                new Intent(RuntimeEnvironment.getApplication(), TakeawayGoodsSettingActivity.class));
        assertNotNull(Screens.awaitRequest("/takeoutstorev2/getStoreSendConfigV21", 5000));
        Screens.settle(300);
        // The minimum of 20 is shown with two decimals.
        assertEquals("20.00", text(settings, "et_min_price"));
        assertEquals("08:00", text(settings, "tv_send_start_time"));
        // The range of 5000 is shown in its sentence form.
        assertEquals("方圆5000米内", text(settings, "tv_send_range"));
        Screens.tap(settings.findViewById(id("tv_save_config")));
        BackendStandIn.Received saved = Screens.awaitRequest("/takeoutstore/setTakeoutStoreConfig", 5000);
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), saved);
        // The shown 20.00 goes out as 20.0.
        assertEquals("20.0", saved.params.get("min_order_price"));
        assertEquals("08:00", saved.params.get("distribution_hour_start"));
        assertEquals("21:15", saved.params.get("distribution_hour_end"));
        assertEquals("5000", saved.params.get("distribution_range"));
    }

    /** The goods settings' send-time picker steps by the minute, also after the business hours' five-minute picker. */
    @Test
    public void sendTimeStepsByTheMinuteAfterTheBusinessHoursPicker() throws Exception {
        BackendStandIn.putBody("/servicetime/getStoreServiceTimes", "[{\"sstid\":71,\"storeid\":55,\"service_time_start\":\"09:00\","
                + "\"service_time_end\":\"14:00\",\"remark\":\"lunch\"}]");
        Screens screens = new Screens("takeaway-send-time");
        Activity step = screens.start(new Intent(RuntimeEnvironment.getApplication(),
                com.normelin.ui.activities.takeaways.forwardtakeaways.OpenTakeawayStoreThreeActivity.class)); // as step two opens it
        Screens.tap(step.findViewById(id("rl_business_time")));
        Activity hours = screens.follow(step, 3000);
        assertNotNull(Screens.awaitRequest("/servicetime/getStoreServiceTimes", 5000));
        Screens.settle(300);
        // Tapping the listed lunch period opens its editor, where the five-minute picker lives.
        Screens.tap(Screens.row((ListView) hours.findViewById(id("listView")), 0));
        Activity period = screens.follow(hours, 3000);
        Screens.tap(period.findViewById(id("layoutSetStartTime")));
        // The picker is opened and then cancelled; this earlier use is the case the test guards.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(id("cancle")));

        // Now the goods settings, opened afterwards in the same test, must still step by single
        // minutes.
        Activity settings = screens.start(new Intent(RuntimeEnvironment.getApplication(), TakeawayGoodsSettingActivity.class));
        assertNotNull(Screens.awaitRequest("/takeoutstorev2/getStoreSendConfigV21", 5000));
        Screens.settle(300);
        Screens.tap(settings.findViewById(id("tv_send_start_time"))); // 09:30
        Dialog pick = ShadowDialog.getLatestDialog();
        // Drags the minute wheel by one step. From 9:30 that gives 9:31; a five-minute step would
        // give 9:35.
        Screens.dragWheel(pick.findViewById(id("wheelViewMin")), 1);
        Screens.tap(pick.findViewById(id("confirm")));
        // The hour is shown without a leading zero.
        assertEquals("9:31", ((TextView) settings.findViewById(id("tv_send_start_time"))).getText().toString());
    }

    /** M22: the delivery-bill cell lists this store's unpaid freight and daily bills; a day opens that day's orders. */
    @Test
    public void deliveryBillsAreTheStores() throws Exception {
        // One day's bill: 2 orders and a fare of 8.5. The row's groupDate becomes the day string
        // asked for below.
        BackendStandIn.putBody("/Home/Order/takeout/v2/getDeliveryBill", "{\"total\":1,\"list\":[{\"groupDate\":1765800000000,"
                + "\"totalNum\":2,\"totalSellFare\":8.5}]}");
        Screens screens = new Screens("takeaway-delivery-bills");
        Activity centre = openCentre(screens);
        Screens.settle(500);
        Activity bills = cell(centre, "配送账单");
        assertTrue(String.valueOf(bills), bills instanceof com.normelin.ui.activities.takeaways.home.DispatchingBillActivity);
        // Opening the bills screen sends three requests, each naming store 55.
        assertEquals("55", Screens.awaitRequest("/getSellerNotYetPayFareOrderList", 5000).params.get("storeid"));
        assertEquals("55", Screens.awaitRequest("Shop/Account/index", 5000).params.get("storeid"));
        assertEquals("55", Screens.awaitRequest("/Home/Order/takeout/v2/getDeliveryBill", 5000).params.get("storeid"));
        Screens.settle(300);
        // The right segment shows the bill list, and its label then carries the total of 1.
        Screens.tap(bills.findViewById(id("segment_right_tv")));
        Screens.settle(300);
        assertEquals("账单列表(1)", text(bills, "segment_right_tv"));
        ListView days = null;
        // Each segment is a fragment, so the visible DispatchingBillListFragment is searched for
        // to reach its list.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) bills).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.normelin.ui.activities.takeaways.home.DispatchingBillListFragment && f.isVisible()) {
                days = (ListView) f.getView().findViewById(id("mListView"));
            }
        }
        // If no visible list fragment was found, days is still null and this line throws.
        assertEquals(1, days.getAdapter().getCount());
        Screens.tapRow(days, 0);
        Activity day = screens.follow(bills, 3000);
        assertTrue(String.valueOf(day), day instanceof com.normelin.ui.activities.takeaways.home.DayBillActivity);
        BackendStandIn.Received oneDay = Screens.awaitRequest("/Home/Order/takeout/v2/getOneDayBill", 5000);
        assertEquals("55", oneDay.params.get("requestRoleid"));
        // The day's orders are asked for by store and by the row's day string.
        assertEquals("2025-12-15", oneDay.params.get("dateStr"));
    }

    /** Opens the shop-info screen from the merchant centre's grid and taps one of its rows. */
    private Activity fromShopInfo(Screens screens, String row) throws Exception {
        // A notices or intro row opened from here sees a store with a name and an information
        // text.
        BackendStandIn.putBody("/takeoutstorev2/getStoreDetailInfoV21", "{\"storename\":\"Noodle House\",\"supportNoneBusiness\":0,"
                + "\"information\":\"Hand-pulled noodles\"}");
        Activity centre = openCentre(screens);
        Screens.settle(500);
        Activity info = cell(centre, "门店信息");
        Screens.settle(500);
        // The row is named by view id, and follow waits up to 3000 ms for the screen it opens.
        Screens.tap(info.findViewById(id(row)));
        return screens.follow(info, 3000);
    }

    /** Announcements: the shop's notices are this store's; deleting one asks first and sends it for the store. */
    @Test
    public void announcementsListAndDeleteTheStoresNotices() throws Exception {
        // One notice, 31, which the delete below must name.
        BackendStandIn.putBody("/v2/index.php/Shop/Index/storeNotice", "[{\"snoticeid\":\"31\",\"title\":\"Closed Monday\","
                + "\"content\":\"We rest on Monday\",\"datime\":\"2026-12-01\",\"noticeimg\":\"\",\"url\":\"\"}]");
        // layoutGonggao is the shop-info row that opens the notices.
        Activity notices = fromShopInfo(new Screens("takeaway-announcements"), "layoutGonggao");
        assertEquals("55", Screens.awaitRequest("/Shop/Index/storeNotice", 5000).params.get("storeid"));
        Screens.settle(300);
        ListView list = (ListView) notices.findViewById(id("lv_dpgg"));
        assertEquals(1, list.getAdapter().getCount());
        View row = Screens.row(list, 0);
        assertEquals("Closed Monday", ((TextView) row.findViewById(id("tv_title"))).getText().toString());
        Screens.tap(row.findViewById(id("tv_dpdelete")));
        // Delete asks first; only after the sure button does the request go out.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(id("dialog_ensure_button_sure")));
        BackendStandIn.Received deleted = Screens.awaitRequest("/Shop/Index/delNotice", 5000);
        assertNotNull(deleted);
        assertEquals("55", deleted.params.get("storeid"));
        assertEquals("31", deleted.params.get("snoticeid"));
    }

    /** Release goods: choosing the goods' shop category lists this store's own categories. */
    @Test
    public void releasingGoodsOffersTheStoresCategories() throws Exception {
        // A single class with no sub-list, so the expandable list has exactly one group.
        BackendStandIn.putBody("/goods/storeClass/getStoreClass", "[{\"class_id\":\"c1\",\"class_name\":\"Noodles\",\"sub_list\":[]}]");
        Screens screens = new Screens("takeaway-release-goods");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // ActivityJumpManager starts the release screen from a bare host, and open builds it.
        ActivityJumpManager.toReleaseGoodsActivity(host);
        Activity release = open(host);
        Screens.tap(release.findViewById(id("rl_classification")));
        Activity choose = screens.follow(release, 3000);
        // The category request names the store as store_id.
        assertEquals("55", Screens.awaitRequest("/goods/storeClass/getStoreClass", 5000).params.get("store_id"));
        Screens.settle(300);
        android.widget.ExpandableListView classes = (android.widget.ExpandableListView) choose.findViewById(id("expand_listview_goods_category"));
        assertEquals(1, classes.getExpandableListAdapter().getGroupCount());
    }

    /**
     * Reads a TextView's text by its id name.
     */
    private static String text(Activity a, String id) {
        return ((TextView) a.findViewById(id(id))).getText().toString();
    }

    /** Taps the management tab's function cell of that label, as the tab's grid shows it, and returns the screen it opens. */
    private Activity cell(Activity centre, String label) throws Exception {
        // The grid cells belong to the management tab, which is therefore selected first on every
        // call.
        Screens.tap(centre.findViewById(id("rb_management")));
        Screens.settle(300);
        // Taps the cell by its label, then builds the activity it started.
        Screens.tapCell(centre, label);
        return open(centre);
    }


    /** The view with that id that is on screen (each tab's page has its own). */
    private static View shown(View v, int id) {
        // Depth-first: returns the first view whose id matches and which is shown. isShown also
        // needs every ancestor to be visible.
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = shown(((ViewGroup) v).getChildAt(i), id);
                if (r != null) return r;
            }
        }
        // Null when no shown view has that id; the tap on it then fails.
        return null;
    }

    /** M3/M4: the merchant centre opens on the live orders; "accept now" on a new order takes it and reloads the list. */
    @Test
    public void centreShowsNewOrderAndAcceptsIt() throws Exception {
        // One new order, TK9001, which the centre lists on opening.
        BackendStandIn.putBody("/Home/Order/takeout/v2/searchWmOrderDetailList", "{\"list\":[{\"orderid\":\"TK9001\","
                + "\"osid\":23,\"smid\":1002,\"subtotal\":\"25\",\"consignee\":\"Wang\",\"goods\":[]}]}");
        Screens screens = new Screens("takeaway-merchant-orders");
        Activity centre = openCentre(screens);
        assertNotNull(Screens.awaitRequest("/searchWmOrderDetailList", 5000));
        Screens.settle(500);
        // The opening load asks with requestOrderDetailType 1.
        assertEquals("1", BackendStandIn.lastRequest("/searchWmOrderDetailList").params.get("requestOrderDetailType"));

        ListView orders = (ListView) centre.findViewById(id("refresh_ListView"));
        assertEquals(1, orders.getAdapter().getCount() - orders.getHeaderViewsCount() - orders.getFooterViewsCount());
        // The first data row comes right after the header views.
        View row = Screens.row(orders, orders.getHeaderViewsCount());
        // The accept action is found by its visible text inside the row's order-state layout.
        View accept = withText((ViewGroup) row.findViewById(id("layoutOrderState")), "马上接单");
        assertNotNull(accept);
        // Counts the list loads before accepting, to show that the list reloads afterwards.
        int loads = BackendStandIn.requests("/searchWmOrderDetailList").size();
        Screens.tap(accept);
        BackendStandIn.Received taken = Screens.awaitRequest("/Home/Order/takeout/v2/merchantTakeOrder", 5000);
        assertNotNull(taken);
        assertEquals("TK9001", taken.params.get("orderid"));
        Screens.settle(500);
        assertEquals("接单成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // More loads than before means the list reloaded after accepting.
        assertTrue(BackendStandIn.requests("/searchWmOrderDetailList").size() > loads);
    }

    /** A new order with a promotion and a points deduction lists both under its goods. */
    @Test
    public void newOrderListsThePointsDeductionBesideItsPromotions() throws Exception {
        // points_fare 3 and a promotion given as a JSON string inside the order, with escaped
        // quotes.
        BackendStandIn.putBody("/Home/Order/takeout/v2/searchWmOrderDetailList", "{\"list\":[{\"orderid\":\"TK9001\","
                + "\"osid\":23,\"smid\":1002,\"subtotal\":\"25\",\"consignee\":\"Wang\",\"goods\":[],\"points_fare\":3,"
                + "\"promotion_json\":\"[{\\\"promotionName\\\":\\\"Full 20 minus 5\\\",\\\"promotionType\\\":1,"
                + "\\\"hypothecatePrice\\\":5,\\\"disable\\\":true}]\"}]}");
        Screens screens = new Screens("takeaway-merchant-order-promotions");
        Activity centre = openCentre(screens);
        assertNotNull(Screens.awaitRequest("/searchWmOrderDetailList", 5000));
        Screens.settle(500);

        ListView orders = (ListView) centre.findViewById(id("refresh_ListView"));
        View row = Screens.row(orders, orders.getHeaderViewsCount());
        // Collects the texts of the order's gift list under its goods.
        List<String> shown = Screens.texts(row.findViewById(id("listViewGiftList")));
        assertTrue(shown.toString(), shown.contains("Full 20 minus 5"));
        assertTrue(shown.toString(), shown.contains("指定商品代金券抵扣"));
        // The points deduction of 3 is shown as a negative amount, ¥ -3.0.
        assertTrue(shown.toString(), shown.contains("¥ -3.0"));
    }

    /**
     * Looks only at the group's direct children and returns the first visible TextView whose text
     * matches exactly, otherwise null.
     */
    private static View withText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View c = group.getChildAt(i);
            if (c instanceof TextView && text.equals(((TextView) c).getText().toString()) && c.getVisibility() == View.VISIBLE) return c;
        }
        return null;
    }

    /**
     * The controllers of the activities started through open, kept until closeScreens destroys
     * them.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> opened =
            new java.util.ArrayList<>();

    /** Starts the activity that one asked for (as Screens.follow does) and keeps it, to be closed after the test. */
    @SuppressWarnings("unchecked")
    private Activity open(Activity from) throws Exception {
        // The intent the previous screen started, which is taken off Robolectric's queue.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        // The activity class is loaded from the intent's component name, hence the unchecked cast.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // setup runs the activity up to resumed and visible, with the started intent as its own.
        org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(type, next).setup();
        opened.add(c);
        // Gives the new screen's first work 300 ms to settle before it is returned.
        Screens.settle(300);
        return c.get();
    }

    /** Destroys the screens this test opened, so their event subscriptions do not answer later tests' events. */
    @org.junit.After
    public void closeScreens() {
        // Takes down every screen opened in this test, in the order it was opened.
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : opened) {
            try {
                // Runs pause, stop and destroy in lifecycle order. A RuntimeException is
                // swallowed, so the remaining screens are still taken down.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that cannot be taken down further is left as it is
            }
        }
    }
}
