/*
 * Opens the ship-goods screen for order O200 through ActivityJumpManager and checks two things:
 * shipping sends the order id, the tracking number and the picked courier's ship_name, and a
 * missing courier stops the request. setUp registers a one-courier logistics list, starts the
 * screen, waits for the logisticsList request and dismisses the first-visit guide if it shows, so
 * both tests begin on the bare form. The courier picker is started by hand from the recorded
 * Intent, and its result is fed back with receiveResult.
 */
package com.normelin.royal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** Job 26: the seller ships an order from its detail: pick the courier, enter the number, confirm. */
@RunWith(StandInRunner.class)
public class DeliverGoodsJobTest {

    /**
     * Kept in a field so the courier picker in the first test is started by the same Screens as
     * the ship screen.
     */
    private Screens screens;
    private Activity deliver;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        Screens.loggedIn("13800000141");
        // The list is grouped by letter; its single entry shows SF Express and has ship_name
        // shunfeng, which is the value the ship request must send.
        BackendStandIn.putBody("/v2/index.php/Home/Order/logisticsList", "{\"all_list\":[{\"letter\":\"S\",\"list\":"
                + "[{\"shipping\":\"SF Express\",\"ship_name\":\"shunfeng\",\"smid\":\"1\"}]}]}");
        screens = new Screens("deliver");
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // The order id O200 is passed to the router together with 7; the tests check only the
        // order id.
        ActivityJumpManager.toDeliverGoodsActivity(detail, "O200", 7);
        deliver = screens.start(shadowOf(detail).getNextStartedActivity());
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("Order/logisticsList") == null; i++) Screens.settle(1);
        Screens.settle(300);
        // the guide shown on the first visit goes away at a tap
        if (deliver.findViewById(R.id.ll_first_show).isShown()) Screens.tap(deliver.getWindow().getDecorView(), "我知道了");
    }

    @Test
    public void shippingWithThePickedCourierAndNumberTellsTheServerAndReturnsOk() throws Exception {
        Screens.tap(deliver.findViewById(R.id.tv_select_logistics));
        // The Intent is kept because receiveResult must be given the same Intent the picker was
        // started with.
        Intent pick = shadowOf(deliver).getNextStartedActivity();
        Activity picker = screens.start(pick);
        ListView couriers = (ListView) picker.findViewById(R.id.country_lvcountry);
        Screens.settle(300);
        Screens.tapRow(couriers, 0);
        // Tapping a courier row sets a result and finishes the picker.
        assertTrue(picker.isFinishing());
        // The picker's result code and Intent are handed back to the ship screen explicitly, and
        // this fills the courier label.
        shadowOf(deliver).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("SF Express", ((TextView) deliver.findViewById(R.id.tv_select_logistics)).getText().toString());

        ((EditText) deliver.findViewById(R.id.et_logistics_number)).setText("SF123456");
        Screens.tap(deliver.findViewById(R.id.tv_submit));
        // Submit opens a confirm dialog; its sure button is tapped before the test waits for
        // shippingNow.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure_button_sure));
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("shippingNow") == null; i++) Screens.settle(1);
        BackendStandIn.Received sent = BackendStandIn.lastRequest("shippingNow");
        assertNotNull(sent);
        assertEquals("O200", sent.params.get("orderid"));
        assertEquals("SF123456", sent.params.get("shipNo"));
        // ship_name is shunfeng, the code of the picked row, not its display name SF Express.
        assertEquals("shunfeng", sent.params.get("ship_name"));
        Screens.settle(300);
        // Once the server has answered, the screen finishes and returns RESULT_OK to its caller.
        assertTrue(deliver.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(deliver).getResultCode());
    }

    @Test
    public void shippingWithoutACourierIsRefused() throws Exception {
        ((EditText) deliver.findViewById(R.id.et_logistics_number)).setText("SF123456");
        Screens.tap(deliver.findViewById(R.id.tv_submit));
        // Here the courier check fails: the toast text is asserted and no shippingNow request is
        // recorded.
        assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());
        assertNull(BackendStandIn.lastRequest("shippingNow"));
    }
}
