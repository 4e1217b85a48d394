package com.normelin.ui.activities.takeaways.order;

import static com.solveren.consumer.Screens.id;
import static com.solveren.consumer.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendStandIn;

/** C8 (buyer's order detail and its actions), C10 (refund request) and C11 (rating) of the takeaway area. */
@RunWith(StandInRunner.class)
public class TakeawayOrderFollowUpJobTest {

    /**
     * One order number is used as the route argument, as the value checked in request parameters
     * and as the extra expected on launched screens.
     */
    private static final String ORDER = "TK2026121500001";

    @Before
    public void setUp() {
        // Clears seeded bodies and recorded requests from earlier tests, so it has to run before
        // any putBody call in a test.
        BackendStandIn.reset();
        Screens.loggedIn("13800000001");
    }

    /** An unpaid order offers cancel and pay; paying goes to the checkout (left unpaid), cancelling asks first. */
    @Test
    public void unpaidOrderDetailPaysAndCancels() throws Exception {
        // The countdown-bearing notice and empty item list make the detail screen treat the order
        // as unpaid; no goods are needed for the button checks.
        BackendStandIn.putBody("/Home/Order/takeout/v2/getOrderStateInfoList", "{\"osid\":22,\"smid\":1001,"
                + "\"storeid\":\"55\",\"storeName\":\"Noodle House\",\"takeout_sorder_no\":\"" + ORDER + "\","
                + "\"noticeInfo\":{\"title\":\"Waiting for payment\",\"content\":\"Pay within 10 minutes\",\"countdown\":600000},"
                + "\"items\":[]}");
        BackendStandIn.putBody("/Home/Order/takeout/v2/getWmOrderDetail", "{\"orderid\":\"" + ORDER + "\","
                + "\"storename\":\"Noodle House\",\"sendway\":\"商家配送\",\"orderTotal\":\"14.5\",\"goods\":[],"
                + "\"orderShipInfo\":{\"consignee\":\"Li\",\"consignee_sex\":\"0\",\"addr\":\"Garden Road 1\",\"tel\":\"13800000001\"}}");
        // The test only checks that a checkout screen opens with the order id; the trade fields
        // just have to parse.
        BackendStandIn.putBody("/tkorder/tkorderMergePay", "{\"trade_no\":\"T200\",\"amount\":1450,\"subject\":\"Beef noodles\"}");
        Screens screens = new Screens("takeaway-order-detail");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The jump only records an intent on the host; open then reads it and builds the detail
        // screen.
        ActivityJumpManager.toTakeawayOrderDetails(host, ORDER, 1, "外卖订单");
        Activity detail = open(host);
        assertTrue(String.valueOf(detail), detail instanceof TakeawayPersonalOrderDetailActivity);
        assertNotNull(Screens.awaitRequest("/getOrderStateInfoList", 5000));
        Screens.settle(500);
        // containsValue is used because only the order number matters here, not the key it is sent
        // under.
        assertTrue(BackendStandIn.lastRequest("/getOrderStateInfoList").params.containsValue(ORDER));

        ViewGroup buttons = (ViewGroup) detail.findViewById(id("button_layout"));
        List<String> labels = texts(buttons);
        // Checking the child count as well as the labels makes sure that no third action is shown
        // for an unpaid order.
        assertEquals(labels.toString(), 2, buttons.getChildCount());
        assertTrue(labels.toString(), labels.contains("取消订单") && labels.contains("去支付"));

        Screens.tap(button(buttons, "去支付"));
        BackendStandIn.Received merge = Screens.awaitRequest("/tkorder/tkorderMergePay", 5000);
        assertNotNull(merge);
        assertTrue(merge.params.toString(), merge.params.containsValue(ORDER));
        Screens.settle(300);
        // getNextStartedActivity removes the intent it returns, so each launched screen can be
        // checked only once.
        Intent pay = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals("com.elsabex.llpay.payment.LLPayCheckstandActivity", pay.getComponent().getClassName());
        assertEquals(ORDER, pay.getStringExtra("orderId_key"));

        Screens.tap(button(buttons, "取消订单"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // No cancel request before the dialog is confirmed shows that cancelling waits for the
        // question to be answered.
        assertEquals(null, BackendStandIn.lastRequest("/takeout/v2/cancelOrder"));
        // rightBtn is the dialog button that confirms; the cancel request is only expected after
        // this tap.
        Screens.tap(ask.findViewById(id("rightBtn")));
        BackendStandIn.Received cancel = Screens.awaitRequest("/takeout/v2/cancelOrder", 5000);
        assertNotNull(cancel);
        assertTrue(cancel.params.toString(), cancel.params.containsValue(ORDER));
        // the screen reloads the order after the change; let that answer arrive within this test
        for (int n = 0; n < 50 && BackendStandIn.requests("/getWmOrderDetail").size() < 2; n++) Screens.settle(100);
        // Extra time so late callbacks from the reload finish before @After destroys the screen.
        Screens.settle(500);
    }

    /** C8: a store without a customer-service list still offers its own account under the message icon. */
    @Test
    public void messageIconOffersTheStoreWithoutServiceList() throws Exception {
        // The store user id is given but no customer-service list is, which is the case the
        // contact dialog must still handle.
        BackendStandIn.putBody("/Home/Order/takeout/v2/getOrderStateInfoList", "{\"osid\":22,\"smid\":1001,"
                + "\"storeid\":\"55\",\"storeName\":\"Noodle House\",\"storeUserid\":\"900\","
                + "\"takeout_sorder_no\":\"" + ORDER + "\",\"items\":[]}");
        BackendStandIn.putBody("/Home/Order/takeout/v2/getWmOrderDetail", "{\"orderid\":\"" + ORDER + "\","
                + "\"storename\":\"Noodle House\",\"sendway\":\"商家配送\",\"orderTotal\":\"14.5\",\"goods\":[]}");
        Screens screens = new Screens("takeaway-order-message");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toTakeawayOrderDetails(host, ORDER, 1, "外卖订单");
        Activity detail = open(host);
        assertNotNull(Screens.awaitRequest("/getOrderStateInfoList", 5000));
        Screens.settle(500);

        Screens.tap(detail.findViewById(id("iv_message")));
        Dialog contacts = ShadowDialog.getLatestDialog();
        assertTrue(contacts.isShowing());
        // texts over the decor view gathers every visible label in the dialog, including its title
        // and the store's name.
        List<String> shown = texts(contacts.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("选择客服") && shown.contains("Noodle House"));
    }

    /** C10: a refund needs a reason; with one picked and explained, the application is sent and its record opens. */
    @Test
    public void refundApplicationNeedsAReasonThenIsSent() throws Exception {
        // Two reasons are offered; the first has reason_id 5, which is the one expected in the
        // sent application.
        BackendStandIn.putBody("/Home/Takeout/getReasonList", "{\"storeName\":\"Noodle House\",\"goodsNum\":\"1\","
                + "\"reBateTip\":\"14.5\",\"phoneList\":[\"0571-1234\"],\"isNeedFare\":false,"
                + "\"reason\":[{\"reason_id\":5,\"type_val\":\"Wrong dish\"},{\"reason_id\":6,\"type_val\":\"Too late\"}]}");
        Screens screens = new Screens("takeaway-refund");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toTakeawayApplyRefund(host, ORDER);
        Activity apply = screens.follow(host, 3000);
        assertNotNull(Screens.awaitRequest("/Home/Takeout/getReasonList", 5000));
        Screens.settle(300);
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(id("rightBtn"))); // "知道了" on the hint about refunds

        // Submitting with no reason chosen must only raise a toast; the null check below proves no
        // application was sent.
        Screens.tap(apply.findViewById(id("btn_submit")));
        Screens.settle(300);
        assertEquals("请选择退款理由", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, BackendStandIn.lastRequest("/Home/Takeout/applyAfterSale"));

        Screens.tap(apply.findViewById(id("tv_refund_reason")));
        Dialog reasons = ShadowDialog.getLatestDialog();
        // Confirming without moving the picker keeps the first option, so the field shows the
        // first reason and id 5 is sent.
        Screens.tap(reasons.findViewById(id("confirm")));
        assertEquals("Wrong dish", ((TextView) apply.findViewById(id("tv_refund_reason"))).getText().toString());
        ((TextView) apply.findViewById(id("et_refund_explain"))).setText("Got rice instead of noodles");
        Screens.tap(apply.findViewById(id("btn_submit")));
        BackendStandIn.Received sent = Screens.awaitRequest("/Home/Takeout/applyAfterSale", 5000);
        assertNotNull(sent);
        assertEquals(ORDER, sent.params.get("orderid"));
        // Parameters arrive as strings, so the numeric reason id is compared as "5".
        assertEquals("5", sent.params.get("reason_id"));
        assertEquals("Got rice instead of noodles", sent.params.get("description"));
        Screens.settle(300);
        Intent record = Shadows.shadowOf(apply).getNextStartedActivity();
        assertEquals(TakeawayRefundMessageActivityName, record.getComponent().getClassName());
        // the after-sale number the server gave the application it keeps
        assertEquals(new org.json.JSONObject(BackendStandIn.items("aftersale").get(0)).getString("id"),
                record.getStringExtra("sale_order_number"));
        // After sending, the application screen closes itself as it opens the refund record.
        assertTrue(apply.isFinishing());
    }

    /**
     * Kept as a class name string, compared against the started intent's component.
     */
    private static final String TakeawayRefundMessageActivityName =
            "com.normelin.ui.activities.takeaways.aftersales.TakeawayRefundMessageActivity";

    /** C11: a delivered order is rated; the screen says which stars are missing (the rider's, then the store's), then the scores reach the server. */
    @Test
    public void ratingSaysWhichStarsAreMissingThenSendsTheScores() throws Exception {
        // Only one store tag and no goods tags are seeded; the form needs the page info answer
        // before it accepts input.
        BackendStandIn.putBody("/tkotComment/getEntranceCommentsPageInfo", "{\"arrivedTime\":1797300000000,"
                + "\"storeGoodTags\":[{\"tagId\":31,\"tagName\":\"Tasty\"}],\"tkotGoodsLikeTagList\":[]}");
        Screens screens = new Screens("takeaway-rating");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The empty string argument and the trailing 1 are passed as the route expects; the store
        // name comes through as given.
        ActivityJumpManager.toTakeawayOrderEvaluate(host, ORDER, "", "Noodle House", 1);
        Activity rate = screens.follow(host, 3000);
        assertNotNull(Screens.awaitRequest("getEntranceCommentsPageInfo", 5000));
        Screens.settle(300);

        // The submit button is found by its label anywhere in the window rather than by id.
        Screens.tap(rate.getWindow().getDecorView(), "提交评价");
        assertEquals("请给配送评分", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The rider bar is filled first, so the next submit reaches the store check and its
        // different toast.
        rate((android.widget.RatingBar) rate.findViewById(id("rb_sender_rating")), 5);
        Screens.tap(rate.getWindow().getDecorView(), "提交评价");
        assertEquals("请给商家评分", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Screens.settle(300);
        // Neither refused submit may reach the server.
        assertEquals(null, BackendStandIn.lastRequest("buyerEvaluateOrder"));

        rate((android.widget.RatingBar) rate.findViewById(id("rb_store_rating")), 4);
        ((TextView) rate.findViewById(id("et_store_rating"))).setText("Good noodles");
        Screens.tap(rate.getWindow().getDecorView(), "提交评价");
        BackendStandIn.Received sent = Screens.awaitRequest("buyerEvaluateOrder", 5000);
        assertNotNull(sent);
        assertEquals(ORDER, sent.params.get("orderid"));
        // Stars are sent doubled: the store's 4 stars become "8" and the rider's 5 become "10".
        assertEquals("8", sent.params.get("storeScore"));
        assertEquals("10", sent.params.get("riderScore"));
        assertEquals("Good noodles", sent.params.get("storeComment"));
        Screens.settle(300);
        assertTrue(rate.isFinishing());
    }

    /** C9: a self-pickup order's voucher shows the pickup code, the store's terms and the code as a QR image. */
    @Test
    public void pickupVoucherShowsCodeAndQr() throws Exception {
        // The returnable flag is what the voucher shows as its store terms line.
        BackendStandIn.putBody("/Home/Order/getDeliverCodeInfo", "{\"storeid\":\"55\",\"deliveryCode\":\"8123\","
                + "\"storeName\":\"Noodle House\",\"receptTelephone\":\"0571-1234\",\"receptAddress\":\"Market St 5\","
                + "\"expireDateStr\":\"2026-12-16\",\"returnable\":true}");
        Screens screens = new Screens("takeaway-pickup-code");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toLookingCouponCodeActivity(host, ORDER, true);
        Activity voucher = screens.follow(host, 3000);
        BackendStandIn.Received asked = Screens.awaitRequest("/Home/Order/getDeliverCodeInfo", 5000);
        assertTrue(asked.params.toString(), asked.params.containsValue(ORDER));
        // A longer settle than elsewhere, leaving time for the code text and the QR image to be
        // filled in.
        Screens.settle(1000);
        assertEquals("提货码：8123", ((TextView) voucher.findViewById(id("tv_recommend_code"))).getText().toString());
        assertEquals("支持过期退款", ((TextView) voucher.findViewById(id("tv_store_config"))).getText().toString());
        android.graphics.drawable.Drawable qr = ((android.widget.ImageView) voucher.findViewById(id("qr_code_image_view"))).getDrawable();
        // A BitmapDrawable shows that an image was set; the QR content itself is not checked.
        assertTrue(String.valueOf(qr), qr instanceof android.graphics.drawable.BitmapDrawable);
    }

    /** A finger on the middle of the rating bar's nth star (no Screens tap sets stars): reached through Screens first, then touched there. */
    private static void rate(android.widget.RatingBar bar, int stars) throws InterruptedException {
        // Reaching the bar first gives it a laid-out size, without which the width below would be
        // zero.
        Screens.reach(bar);
        // Track width is the bar's width minus both paddings, the span that the stars share
        // equally.
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // Each star gets track/numStars; stars - 0.5 picks the middle of the nth one, e.g. track
        // 250, 5 stars, stars 4 gives x = left padding + 175.
        float x = bar.getPaddingLeft() + track * (stars - 0.5f) / bar.getNumStars(), y = bar.getHeight() / 2f;
        // Both events share the same down time, as one gesture needs.
        long t = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, a plain tap that sets the
        // rating there.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Lets queued work from the rating change run before the caller goes on.
        Screens.settle(0);
    }

    /**
     * Returns the first child whose texts include the label, searching each child's whole subtree;
     * null when none matches, and tapping null would then fail in the test.
     */
    private static View button(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (texts(group.getChildAt(i)).contains(label)) return group.getChildAt(i);
        }
        return null;
    }

    private final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> opened =
            new java.util.ArrayList<>();

    /** Starts the activity that one asked for (as Screens.follow does) and keeps it, to be closed after the test. */
    @SuppressWarnings("unchecked")
    private Activity open(Activity from) throws Exception {
        // Takes the intent the previous screen started; if none was recorded this is null and the
        // next line throws.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        // The activity class is loaded from the intent's component name, so any screen the app
        // launched can be built.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // Building with the intent passes its extras to the screen, and setup takes it through
        // create, start and resume.
        org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(type, next).setup();
        opened.add(c);
        // Gives the new screen time to send its first requests before the caller checks them.
        Screens.settle(300);
        return c.get();
    }

    /** Destroys the screens this test opened, so their event subscriptions do not answer later tests' events. */
    @org.junit.After
    public void closeScreens() {
        // Only screens built by open are here; those started through Screens.follow are not in
        // this list.
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : opened) {
            try {
                // Each screen is paused, stopped and destroyed in that order, matching the
                // lifecycle.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that cannot be taken down further is left as it is
            }
        }
    }
}
