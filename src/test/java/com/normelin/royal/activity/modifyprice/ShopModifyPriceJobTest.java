/*
 * Checks the merchant's order price change screen against a stubbed order whose goods total of
 * 90.00 (2 × 45.00) plus a fare of 10 makes 100.00. open starts the screen for order o42 of store
 * s9 and waits for the detail request. Each test then types into the cut and fare fields and reads
 * the recomputed totals, and two tests confirm and read the editOrderPrice request. The last test
 * swaps the stub for a free gift order before opening.
 */
package com.normelin.royal.activity.modifyprice;

import static com.solveren.consumer.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandIn;

/** Job 19: the merchant changes an order's goods price and fare before the buyer pays. */
@RunWith(StandInRunner.class)
public class ShopModifyPriceJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-store");
        ConsumerApplication.setUserId("5001");
        // One item, og1, 2 at 45.00 for a total of 90.00, plus a fare of 10: the base for every
        // total the tests expect.
        BackendStandIn.putBody("/v2/index.php/Home/Order/getOrderDetail", "{\"orderid\":\"o42\",\"suserid\":\"5001\","
                + "\"smid\":\"24\",\"fare\":\"10\",\"invoice_fare\":\"0\",\"order_total\":\"100.00\","
                + "\"catchtime\":\"2026-12-01\",\"address\":{\"consignee\":\"Wang\",\"tel\":\"13800001234\"},"
                + "\"goods\":[{\"ogid\":\"og1\",\"gname\":\"Tea\",\"gdiscount\":\"45.00\",\"nums\":\"2\","
                + "\"total\":\"90.00\"}]}");
    }

    /**
     * Opens the screen with orderId and storeId extras; the store id goes out as id_val on the
     * detail request.
     */
    private Activity open(Screens screens) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopModifyPriceActivity.class);
        intent.putExtra("orderId", "o42");
        intent.putExtra("storeId", "s9");
        Activity a = screens.start(intent);
        BackendStandIn.Received load = BackendStandIn.awaitRequest("Home/Order/getOrderDetail", 5000);
        assertNotNull(load);
        assertEquals("o42", load.params.get("orderid"));
        assertEquals("s9", load.params.get("id_val"));
        Screens.settle(600);
        return a;
    }

    @Test
    public void lowerAGoodsPriceAndRaiseTheFareSendsTheNewPrices() throws Exception {
        Activity a = open(new Screens("modify-price"));
        assertEquals("o42", text(a, R.id.tv_shop_modify_price_order_number));
        // The buyer's phone 13800001234 is shown as its first digit, five stars and its last five
        // digits.
        assertEquals("1*****01234", text(a, R.id.tv_shop_modify_price_order_phone));
        assertEquals("100.00", text(a, R.id.tv_shop_modify_price_before));

        ((EditText) a.findViewById(R.id.edt_modify_price_item_change_money)).setText("5");
        // A cut of 5 on the item takes 100.00 to 95.00.
        assertEquals("95.00", text(a, R.id.tv_shop_modify_price_after));
        ((EditText) a.findViewById(R.id.edt_shop_modify_price_post_money)).setText("12");
        // A fare of 12 in place of 10 then gives 90 − 5 + 12 = 97.00.
        assertEquals("97.00", text(a, R.id.tv_shop_modify_price_after));

        Screens.tap(a.findViewById(R.id.tv_shop_modify_price_confirm));
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Home/Order/editOrderPrice", 5000);
        assertNotNull(sent);
        assertEquals("o42", sent.params.get("orderid"));
        assertEquals("5001", sent.params.get("userid"));
        // The fare goes out as a decimal number: 12.0 for the 12 typed.
        assertEquals("12.0", sent.params.get("fare"));
        // goods_json carries each item's new total: og1 at 90.00 − 5 = 85.00.
        assertTrue(sent.params.get("goods_json"), sent.params.get("goods_json").contains("\"ogid\":\"og1\"")
                && sent.params.get("goods_json").contains("\"price\":\"85.00\""));
        Screens.settle(500);
        // Confirming closes the screen once the request is sent.
        assertTrue(a.isFinishing());
    }

    @Test
    public void freePostTakesTheFareOffTheTotalAndSendsNoFare() throws Exception {
        Activity a = open(new Screens("modify-price-free-post"));
        Screens.tap(a.findViewById(R.id.cb_shop_modify_price_post_free_toggle));
        // Free post drops the fare of 10, so 100.00 becomes the goods total of 90.00, and the fare
        // field is disabled.
        assertEquals("90.00", text(a, R.id.tv_shop_modify_price_after));
        assertTrue(!a.findViewById(R.id.edt_shop_modify_price_post_money).isEnabled());
        Screens.tap(a.findViewById(R.id.tv_shop_modify_price_confirm));
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Home/Order/editOrderPrice", 5000);
        assertNotNull(sent);
        // With free post the fare sent is 0.0.
        assertEquals("0.0", sent.params.get("fare"));
    }

    @Test
    public void aCutBelowZeroIsRejectedAndTheItemKeepsItsTotal() throws Exception {
        Activity a = open(new Screens("modify-price-below-zero"));
        EditText cut = (EditText) a.findViewById(R.id.edt_modify_price_item_change_money);
        // A cut of 95 is more than the item's total of 90.00, so the input is cleared, the order
        // total stays 100.00 and the item still shows ¥ 90.00.
        cut.setText("95");
        assertEquals("", cut.getText().toString());
        assertEquals("100.00", text(a, R.id.tv_shop_modify_price_after));
        assertEquals("¥ 90.00", text(a, R.id.tv_modify_price_item_after_price));
    }

    @Test
    public void aFareStartedWithAPointCountsAsNoFare() throws Exception {
        Activity a = open(new Screens("modify-price-fare-point"));
        ((EditText) a.findViewById(R.id.edt_shop_modify_price_post_money)).setText(".");
        // A lone point counts as no fare, leaving 90.00.
        assertEquals("90.00", text(a, R.id.tv_shop_modify_price_after));
        ((EditText) a.findViewById(R.id.edt_shop_modify_price_post_money)).setText(".5");
        // .5 is read as 0.5, giving 90.50.
        assertEquals("90.50", text(a, R.id.tv_shop_modify_price_after));
    }

    @Test
    public void aCutOnAFreeGiftIsRejectedAndTheGiftStaysFree() throws Exception {
        // A gift priced 0.00 in an order whose total of 10.00 is the fare alone.
        BackendStandIn.putBody("/v2/index.php/Home/Order/getOrderDetail", "{\"orderid\":\"o42\",\"suserid\":\"5001\","
                + "\"smid\":\"24\",\"fare\":\"10\",\"invoice_fare\":\"0\",\"order_total\":\"10.00\","
                + "\"catchtime\":\"2026-12-01\",\"address\":{\"consignee\":\"Wang\",\"tel\":\"13800001234\"},"
                + "\"goods\":[{\"ogid\":\"og1\",\"gname\":\"Gift\",\"gdiscount\":\"0.00\",\"nums\":\"1\","
                + "\"total\":\"0.00\"}]}");
        Activity a = open(new Screens("modify-price-free-gift"));
        EditText cut = (EditText) a.findViewById(R.id.edt_modify_price_item_change_money);
        // Any cut on an item totalling 0.00 would go below zero, so 5 is cleared, the gift stays ¥
        // 0.00 and the order total stays at the fare's 10.00.
        cut.setText("5");
        assertEquals("", cut.getText().toString());
        assertEquals("¥ 0.00", text(a, R.id.tv_modify_price_item_after_price));
        assertEquals("10.00", text(a, R.id.tv_shop_modify_price_after));
    }
}
