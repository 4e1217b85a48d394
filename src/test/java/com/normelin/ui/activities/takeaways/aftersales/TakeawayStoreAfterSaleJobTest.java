/*
 * Covers the merchant's two answers to a refund: refusing a buyer's refund request and refunding
 * an order from the shop's side. Each test registers a reason-list body, opens the screen from a
 * plain host activity through ActivityJumpManager and waits for the reason request. It then checks
 * that submitting without a reason only toasts and sends nothing, picks a reason through the
 * dialog's confirm button and checks the parameters of the request that follows. setUp resets
 * BackendStandIn and logs in as a merchant with store "55" before each test.
 */
package com.normelin.ui.activities.takeaways.aftersales;

import static com.solveren.consumer.Screens.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.backend.BackendStandIn;

/** M7 of the takeaway area: the merchant's answers to a refund request. */
@RunWith(StandInRunner.class)
public class TakeawayStoreAfterSaleJobTest {

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        // Logging in after the reset keeps the merchant login from being cleared before the test
        // runs.
        MerchantLogin.as("13800000002", "55");
    }

    /** Refusing a refund needs a reason; with one picked and explained, the refusal is sent for that refund. */
    @Test
    public void refuseRefundNeedsAReasonThenIsSent() throws Exception {
        // Two reasons are listed; confirming the picker without choosing a row sends the first
        // one, 21.
        BackendStandIn.putBody("/Home/Takeout/getReasonList", "{\"storeName\":\"Noodle House\",\"goodsNum\":\"1\","
                + "\"reBateTip\":\"14.5\",\"phoneList\":[\"0571-1234\"],"
                + "\"reason\":[{\"reason_id\":21,\"type_val\":\"Already delivered\"},{\"reason_id\":22,\"type_val\":\"Other\"}]}");
        Screens screens = new Screens("takeaway-refuse-refund");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Both the order number and the refund number are passed, but only the refund number comes
        // back as sorder_no in the refusal.
        ActivityJumpManager.toTakeawayRefuseRefund(host, "TK9001", "RF300");
        Activity refuse = screens.follow(host, 3000);
        assertTrue(String.valueOf(refuse), refuse instanceof TakeawayStoreRefuseRefundActivity);
        BackendStandIn.Received reasons = Screens.awaitRequest("/Home/Takeout/getReasonList", 5000);
        assertNotNull(reasons);
        Screens.settle(300);

        // With no reason picked, the refusal shows a toast and no refuseApply request is recorded.
        Screens.tap(refuse.findViewById(id("btn_confirm_refuse")));
        assertEquals("请选择拒绝原因", ShadowToast.getTextOfLatestToast());
        assertEquals(null, BackendStandIn.lastRequest("/Home/Takeout/refuseApply"));

        Screens.tap(refuse.findViewById(id("tv_refuse_reason")));
        Dialog pick = ShadowDialog.getLatestDialog();
        // The picker is confirmed as it opens, with no row chosen, and reason_id 21 is sent below.
        Screens.tap(pick.findViewById(id("confirm")));
        ((TextView) refuse.findViewById(id("et_refuse_explain"))).setText("The rider handed it over at 12:10");
        Screens.tap(refuse.findViewById(id("btn_confirm_refuse")));
        BackendStandIn.Received sent = Screens.awaitRequest("/Home/Takeout/refuseApply", 5000);
        assertNotNull(sent);
        assertEquals("RF300", sent.params.get("sorder_no"));
        assertEquals("21", sent.params.get("reason_id"));
        assertEquals("The rider handed it over at 12:10", sent.params.get("explain"));
        Screens.settle(300);
        // Once the refusal is sent, the screen finishes.
        assertTrue(refuse.isFinishing());
    }

    /** The shop refunds an order itself: the order's store and cap show, a reason is required, then the refund is sent. */
    @Test
    public void theShopRefundsAnOrderWithAReasonAndAmount() throws Exception {
        // This body uses lowercase storename and a numeric rebate. The cap 14.5 is shown with two
        // decimals as 14.50.
        BackendStandIn.putBody("/Home/Takeout/getReasonList", "{\"storename\":\"Noodle House\",\"goodsNum\":\"2\","
                + "\"rebate\":14.5,\"phoneList\":[\"0571-1234\"],"
                + "\"reason\":[{\"reason_id\":31,\"type_val\":\"Dish sold out\"}]}");
        Screens screens = new Screens("takeaway-shop-refund");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as the store's order detail opens it from its refund button
        ActivityJumpManager.toTakeawayStoreOrderRefund(host, "TK9001");
        Activity refund = screens.follow(host, 3000);
        BackendStandIn.Received reasons = Screens.awaitRequest("/Home/Takeout/getReasonList", 5000);
        // The reason request is made for the order passed to the jump manager.
        assertEquals("TK9001", reasons.params.get("orderid"));
        Screens.settle(300);
        // The shop-refund hint dialog is dismissed before the screen's texts are captured.
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了"); // the hint about shop refunds
        List<String> shown = screens.capture(refund);
        assertTrue(shown.toString(), shown.contains("Noodle House") && shown.contains("共2个商品")
                && shown.contains("最多可退¥14.50"));

        Screens.tap(refund.findViewById(id("btn_confirm_cancel")));
        // Confirming without a reason toasts; the test then picks the single listed reason, 31.
        assertEquals("请选择退款理由", ShadowToast.getTextOfLatestToast());
        Screens.tap(refund.findViewById(id("tv_refund_reason")));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(id("confirm")));
        ((TextView) refund.findViewById(id("et_price"))).setText("10.00");
        ((TextView) refund.findViewById(id("et_refund_explain"))).setText("Out of beef");
        Screens.tap(refund.findViewById(id("btn_confirm_cancel")));
        BackendStandIn.Received sent = Screens.awaitRequest("/Home/Takeout/afterSaleSubmit", 5000);
        assertNotNull(sent);
        assertEquals("TK9001", sent.params.get("orderid"));
        // The shop's own refund goes out as applyType "3", with the amount sent exactly as typed.
        assertEquals("3", sent.params.get("applyType"));
        assertEquals("10.00", sent.params.get("apply_amountStr"));
        assertEquals("31", sent.params.get("reason_id"));
        assertEquals("Out of beef", sent.params.get("description"));
        Screens.settle(300);
        // A successful submission toasts and finishes the refund screen.
        assertEquals("申请成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(refund.isFinishing());
    }
}
