/*
 * Tests the store-side takeaway order detail screen under Robolectric, against answers set in
 * BackendStandIn for each test. Each test logs in as the merchant of store 55 and stubs the
 * order's state list and detail bodies. It then opens the detail from a bare host activity through
 * ActivityJumpManager and waits for the screen's requests before reading its views. One test
 * confirms delivery through the confirmation dialog and checks the request and the toast; the
 * other checks the promotions list. Every screen a test opens is kept in opened and destroyed in
 * closeScreens after that test.
 */
package com.normelin.ui.activities.takeaways.order;

import static com.solveren.consumer.Screens.id;
import static com.solveren.consumer.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.royal.ActivityJumpManager;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** M6 of the takeaway area: an order seen from the store's side. */
@RunWith(StandInRunner.class)
public class TakeawayStoreOrderDetailJobTest {

    /**
     * The order number both stubbed bodies carry; the confirm test also expects it among the
     * confirm request's parameter values.
     */
    private static final String ORDER = "TK9002";

    @Before
    public void setUp() throws Exception {
        // BackendStandIn is reset before the login because MerchantLogin.as adds its member there
        // and sends login requests; the storeid given, 55, is what the detail request must carry
        // back as requestRoleid.
        BackendStandIn.reset();
        com.solveren.consumer.MerchantLogin.as("13800000002", "55");
    }

    /** An order the shop delivers itself, on its way: the detail offers "confirm delivered", which asks and then confirms. */
    @Test
    public void shopDeliveredOrderIsConfirmedDelivered() throws Exception {
        // The state list answer; its storeid matches the logged-in merchant's store.
        BackendStandIn.putBody("/Home/Order/takeout/v2/getOrderStateInfoList", "{\"osid\":24,\"smid\":1002,"
                + "\"storeid\":\"55\",\"storeName\":\"Noodle House\",\"takeout_sorder_no\":\"" + ORDER + "\",\"items\":[]}");
        // The detail answer the screen renders; its sendway is the shop-delivery case this test's
        // description names.
        BackendStandIn.putBody("/Home/Order/takeout/v2/getWmOrderDetail", "{\"orderid\":\"" + ORDER + "\","
                + "\"storename\":\"Noodle House\",\"sendway\":\"商家配送\",\"orderTotal\":\"14.5\",\"goods\":[],"
                + "\"orderShipInfo\":{\"consignee\":\"Li\",\"consignee_sex\":\"0\",\"addr\":\"Garden Road 1\",\"tel\":\"13800000001\"}}");
        Screens screens = new Screens("takeaway-store-order-detail");
        // A bare activity to start from, so its shadow records the intent the jump manager fires.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toTakeawayOrderDetails(host, ORDER, 2, "外卖订单");
        // open reads that recorded intent and builds its activity, so the jump call must come
        // first.
        Activity detail = open(host);
        assertTrue(String.valueOf(detail), detail instanceof TakeawayStoreOrderDetailActivity);
        BackendStandIn.Received detailAsked = Screens.awaitRequest("/Home/Order/takeout/v2/getWmOrderDetail", 5000);
        assertNotNull(detailAsked);
        // The detail request names the caller by the store id given at login.
        assertEquals("55", detailAsked.params.get("requestRoleid"));
        // awaitRequest matches by path ending, so this short suffix finds the full state-list
        // path.
        assertNotNull(Screens.awaitRequest("/getOrderStateInfoList", 5000));
        // Gives both answers time to be rendered before the button row is read.
        Screens.settle(500);

        ViewGroup buttons = (ViewGroup) detail.findViewById(id("button_layout"));
        View delivered = null;
        // A child's own text and its descendants' texts both count, so a button wrapped in a
        // layout is still found. With several matches the last is kept, and with none delivered
        // stays null for the assertion below, whose message lists every text in the row.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (texts(buttons.getChildAt(i)).contains("确认送达")) delivered = buttons.getChildAt(i);
        }
        assertNotNull(texts(buttons).toString(), delivered);
        Screens.tap(delivered);
        // The confirmation the tap opens is the most recent dialog.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // rightBtn is the dialog's confirming button; the confirm request is awaited only after
        // it.
        Screens.tap(ask.findViewById(id("rightBtn")));
        BackendStandIn.Received sent = Screens.awaitRequest("/Home/Order/takeout/v2/merchantConfirmDeliver", 5000);
        assertNotNull(sent);
        // The order number may sit under any parameter name, so only the values are searched.
        assertTrue(sent.params.toString(), sent.params.containsValue(ORDER));
        Screens.settle(300);
        // After the settle the success toast must be the latest one shown.
        assertEquals("确认送达成功", ShadowToast.getTextOfLatestToast());
        // the screen reloads the order after the change; let that answer arrive within this test
        for (int n = 0; n < 50 && BackendStandIn.requests("/getWmOrderDetail").size() < 2; n++) Screens.settle(100);
        // requests counts every detail request so far: one came from opening, so a count of 2
        // means the reload went out, and the loop gives up after 50 rounds of about 100 ms. This
        // settle then lets the reload's answer be handled before closeScreens destroys the screen.
        Screens.settle(500);
    }

    /** An order with a promotion and a points deduction lists both among its promotions. */
    @Test
    public void pointsDeductionIsListedBesideThePromotions() throws Exception {
        BackendStandIn.putBody("/Home/Order/takeout/v2/getOrderStateInfoList", "{\"osid\":24,\"smid\":1002,"
                + "\"storeid\":\"55\",\"storeName\":\"Noodle House\",\"takeout_sorder_no\":\"" + ORDER + "\",\"items\":[]}");
        // promotion_json is a JSON array held inside a string, hence the doubly escaped quotes;
        // points_fare 3 is expected to show as "¥ -3.0".
        BackendStandIn.putBody("/Home/Order/takeout/v2/getWmOrderDetail", "{\"orderid\":\"" + ORDER + "\","
                + "\"storename\":\"Noodle House\",\"sendway\":\"商家配送\",\"orderTotal\":\"14.5\",\"goods\":[],\"points_fare\":3,"
                + "\"promotion_json\":\"[{\\\"promotionName\\\":\\\"Full 20 minus 5\\\",\\\"promotionType\\\":1,"
                + "\\\"hypothecatePrice\\\":5,\\\"disable\\\":true}]\","
                + "\"orderShipInfo\":{\"consignee\":\"Li\",\"consignee_sex\":\"0\",\"addr\":\"Garden Road 1\",\"tel\":\"13800000001\"}}");
        Screens screens = new Screens("takeaway-store-order-promotions");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toTakeawayOrderDetails(host, ORDER, 2, "外卖订单");
        Activity detail = open(host);
        assertNotNull(Screens.awaitRequest("/Home/Order/takeout/v2/getWmOrderDetail", 5000));
        Screens.settle(500);

        // texts reads every TextView under the promotions list, shown or not, so rows below the
        // fold still count.
        java.util.List<String> shown = texts(detail.findViewById(id("lv_promotional_info")));
        assertTrue(shown.toString(), shown.contains("Full 20 minus 5"));
        // The points deduction is expected under its own fixed label, beside the promotion's name.
        assertTrue(shown.toString(), shown.contains("指定商品代金券抵扣"));
        assertTrue(shown.toString(), shown.contains("¥ -3.0"));
    }

    /**
     * Controllers of the screens open started, kept so closeScreens can destroy them after each
     * test.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> opened =
            new java.util.ArrayList<>();

    /** Starts the activity that one asked for (as Screens.follow does) and keeps it, to be closed after the test. */
    @SuppressWarnings("unchecked")
    private Activity open(Activity from) throws Exception {
        // Consumes the next intent the from activity started, so each started screen is opened
        // once.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // setup takes the new activity through create, start and resume before the settle lets its
        // first requests run.
        org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(type, next).setup();
        opened.add(c);
        Screens.settle(300);
        return c.get();
    }

    /** Destroys the screens this test opened, so their event subscriptions do not answer later tests' events. */
    @org.junit.After
    public void closeScreens() {
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : opened) {
            try {
                // Each screen is taken down in lifecycle order; a failure on one is swallowed so
                // the loop still reaches the rest.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that cannot be taken down further is left as it is
            }
        }
    }
}
