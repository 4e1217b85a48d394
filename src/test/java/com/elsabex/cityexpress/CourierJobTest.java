/*
 * Drives the courier screens under StandInRunner against BackendStandIn. Each test puts a JSON
 * body for a backend path and starts an activity through Screens. It then waits for the request
 * the screen sends, scrolls the list past its header and checks the captured texts. setUp clears
 * BackendStandIn and sets the token and user id, so each test begins with no recorded requests or
 * bodies. The body must be put before the screen starts, because the screen asks for it as it
 * opens.
 */
package com.elsabex.cityexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.backend.BackendStandIn;

/** Job 29: the city courier's home page with the orders they grabbed, and a store's list of orders to grab. */
@RunWith(StandInRunner.class)
public class CourierJobTest {

    @Before
    public void setUp() {
        // Clearing first keeps requests recorded by an earlier test from satisfying awaitRequest
        // here.
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-courier");
        // 8002 is also the user_id extra each test passes, so the asserted request param is 8002
        // whichever of the two the screen reads.
        ConsumerApplication.setUserId("8002");
    }

    @Test
    public void theHomePageShowsTheCourierAndTheOrdersTheyGrabbedByStore() throws Exception {
        // The body carries the courier's header fields plus one store with one order; only the
        // store name, goods name and the two addresses are asserted below.
        BackendStandIn.putBody("/v2/index.php/Person/Citydeliver/deliverUserIndex", "{\"real_name\":\"Zhao Lei\","
                + "\"mobile\":\"13800008888\",\"pca\":\"Hangzhou\",\"order_count\":\"12\",\"time_count\":\"30\",\"in_count\":\"96\","
                + "\"store_list\":[{\"store_name\":\"Noodle House\",\"distance\":\"1.2km\",\"order_list\":[{\"order_no\":\"D1\","
                + "\"goods_name\":\"Documents\",\"pay_money\":\"8\",\"from_addr\":\"A Road\",\"to_addr\":\"B Street\","
                + "\"consignee_name\":\"Li\",\"consignee_mobile\":\"13900001111\",\"order_type\":\"0\",\"status_new\":\"2\","
                + "\"is_remind\":\"0\",\"serial_num\":\"\",\"orderid\":\"O1\"}]}]}");
        // as the courier map's "my home page" opens it
        Screens screens = new Screens("courier-home");
        Activity home = screens.start(new Intent(RuntimeEnvironment.getApplication(), CourierHomePageActivity.class)
                .putExtra("user_id", "8002"));
        // Waits up to 5000 ms for a request matching this suffix; null means the screen never
        // asked, which assertNotNull turns into a failure.
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Citydeliver/deliverUserIndex", 5000);
        assertNotNull(sent);
        assertEquals("8002", sent.params.get("user_id"));
        // Gives the response time to be parsed and bound to the list before the list is read.
        Screens.settle(500);
        ListView list = (ListView) home.findViewById(R.id.refresh_ListView);
        list.setSelection(list.getHeaderViewsCount()); // scrolled past the courier's header to the orders
        Screens.settle(300);
        List<String> shown = screens.capture(home);
        // Goods and addresses appear with the label prefixes the row adds, so the expected strings
        // include them; the captured list is the failure message, so a mismatch shows what was on
        // screen.
        assertTrue(shown.toString(), shown.contains("Noodle House") && shown.contains("配送: Documents")
                && shown.contains("起: A Road") && shown.contains("终: B Street"));
    }

    @Test
    public void theSavedHomePageShowsEachOrdersStartAndEndAddress() throws Exception {
        // This body has only store_list, without the courier header fields, yet the saved page
        // must still list the order's goods and both addresses.
        BackendStandIn.putBody("/v2/index.php/Person/Citydeliver/deliverUserIndex", "{\"store_list\":[{\"store_name\":"
                + "\"Noodle House\",\"distance\":\"1.2km\",\"order_list\":[{\"order_no\":\"D1\",\"goods_name\":\"Documents\","
                + "\"from_addr\":\"A Road\",\"to_addr\":\"B Street\",\"consignee_name\":\"Li\",\"status_new\":\"2\"}]}]}");
        Screens screens = new Screens("courier-home-save");
        Activity home = screens.start(new Intent(RuntimeEnvironment.getApplication(), CourierHomePageActivitySave.class)
                .putExtra("user_id", "8002"));
        assertNotNull(BackendStandIn.awaitRequest("Citydeliver/deliverUserIndex", 5000));
        Screens.settle(500);
        ListView list = (ListView) home.findViewById(R.id.refresh_ListView);
        list.setSelection(list.getHeaderViewsCount());
        Screens.settle(300);
        List<String> shown = screens.capture(home);
        assertTrue(shown.toString(), shown.contains("配送: Documents") && shown.contains("起: A Road")
                && shown.contains("终: B Street"));
    }

    @Test
    public void aStoresOrderIsGrabbedFromItsList() throws Exception {
        // Here the store fields sit at the top level and the order uses from/to rather than
        // from_addr/to_addr, matching the getDeliverOrderList response shape.
        BackendStandIn.putBody("/v2/index.php/Person/Citydeliver/getDeliverOrderList", "{\"store_name\":\"Noodle House\","
                + "\"s_user_id\":\"u55\",\"list\":[{\"order_no\":\"D2\",\"goods_name\":\"Flowers\",\"pay_money\":\"8\","
                + "\"from\":\"C Road\",\"to\":\"D Street\",\"from_time\":\"10:00\",\"to_time\":\"10:30\"}]}");
        // as the courier map opens a store's orders
        Screens screens = new Screens("courier-grab");
        Activity grab = screens.start(new Intent(RuntimeEnvironment.getApplication(), ExpressListActivity.class)
                .putExtra("user_id", "8002").putExtra("store_id", "55").putExtra("distance", "1.2km"));
        assertNotNull(BackendStandIn.awaitRequest("Citydeliver/getDeliverOrderList", 5000));
        Screens.settle(500);
        ListView list = (ListView) grab.findViewById(R.id.refresh_ListView);
        list.setSelection(list.getHeaderViewsCount());
        Screens.settle(300);
        List<String> shown = screens.capture(grab);
        // pay_money "8" is expected as 8.00 in the reward text, so the row shows the amount with
        // two decimals.
        assertTrue(shown.toString(), shown.contains("配送: Flowers") && shown.contains("酬劳8.00元"));

        // Taps the grab button inside the first order row, whose position comes right after the
        // header rows.
        Screens.tap(Screens.row(list, list.getHeaderViewsCount()).findViewById(R.id.layoutGrabOrder));
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Citydeliver/grabDeliverOrder", 5000);
        assertNotNull(sent);
        // order_no must be D2, the tapped row's order from the list body.
        assertEquals("D2", sent.params.get("order_no"));
        Screens.settle(300);
        // The toast is read only after settling, so the grab response has been handled.
        assertEquals("抢单成功,请到我的主页中查看", ShadowToast.getTextOfLatestToast());
    }
}
