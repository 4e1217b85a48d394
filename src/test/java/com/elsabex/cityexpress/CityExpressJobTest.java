/*
 * Robolectric tests of same-city courier delivery, driven through real screens against
 * BackendStandIn, which each test primes with response bodies by path and later queries for the
 * requests the app sent. One test follows a buyer's order tracking screen. The others log in as
 * store 606 through MerchantLogin and cover dispatching paid orders, listing, reading, editing,
 * cancelling and searching sent orders, plus a cancel that needs a confirming tip. Requests and
 * screen updates arrive later than the taps, so the tests wait with awaitRequest, settle or
 * polling loops before asserting.
 */
package com.elsabex.cityexpress;

import static com.solveren.consumer.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alrevex.widget.MBaseEditTextView;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal_home.R;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/**
 * Job 30: a buyer follows the city courier delivering an order (ORDERS -> track delivery). Job 28: the
 * store sends orders by city courier, then lists, searches, reads, edits and cancels what it sent.
 */
@RunWith(StandInRunner.class)
public class CityExpressJobTest {

    /**
     * Reset first so bodies and recorded requests from an earlier test cannot leak in; the token
     * and user id give a signed-in buyer session.
     */
    @Before
    public void setUp() {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-track");
        ConsumerApplication.setUserId("6006");
    }

    @Test
    public void trackingShowsTheCourierAndTheServersAddressAndTappingThePhoneDialsIt() throws Exception {
        // This body supplies the courier, the phone and the server's pca address that the text
        // assertions below expect; the phone keeps its dashes here.
        BackendStandIn.putBody("/v2/index.php/Shop/Citydeliver/trackingLogistics", "{\"real_name\":\"Wang Courier\","
                + "\"mobile\":\"138-0000-0099\",\"score\":4.5,\"from_addr\":\"1 Shop St\",\"to_addr\":\"9 Home Rd\","
                + "\"lat\":31.23,\"lng\":121.47,\"pca\":\"Pudong, Shanghai\"}");
        // the intent gotoExpressTrackActivity builds for the order screens
        Activity a = new Screens("express-track").start(new Intent(RuntimeEnvironment.getApplication(),
                ExpressTrackActivity.class).putExtra("store_id", "500").putExtra("OrderNo", "ORD-77"));

        // The tracking request must carry the store_id extra and the OrderNo extra, the latter
        // sent as order_no.
        BackendStandIn.Received sent = Screens.awaitRequest("Shop/Citydeliver/trackingLogistics", 5000);
        assertNotNull(sent);
        assertEquals("500", sent.params.get("store_id"));
        assertEquals("ORD-77", sent.params.get("order_no"));
        Screens.settle(800);
        assertEquals("Wang Courier", text(a, R.id.tvCourierName));
        assertEquals("138-0000-0099", text(a, R.id.tvPhone));
        // the map's reverse geocoding finds nothing here, so the server's address is shown
        assertEquals("Pudong, Shanghai", text(a, R.id.tvAdress));

        // Tapping the phone must start an ACTION_CALL whose number has the dashes stripped.
        Screens.tap(a.findViewById(R.id.tvPhone));
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000099", call.getData().toString());
    }

    /**
     * Job 28: the store picks its paid same-city orders on its order list's bulk-dispatch bar (royal job 30) and
     * confirms them for the city courier with their goods, weight and times (no declared value).
     */
    @Test
    public void theStoreSendsItsPickedOrdersByCityCourier() throws Exception {
        // The second argument, 606, is the store id that every request below must carry.
        MerchantLogin.as("13800000058", "606");
        // One paid order O88 with city delivery info and a single goods line, Tea, which the batch
        // editor later shows.
        BackendStandIn.putBody("/Home/Order/searchOrderList", "{\"pageNum\":1,\"pageSize\":20,\"list\":[{\"orderid\":\"O88\","
                + "\"osid\":3,\"status\":\"买家已付款\",\"order_type\":0,\"storename\":\"Shop A\",\"goods\":[{\"gid\":\"g1\","
                + "\"gname\":\"Tea\",\"nums\":\"1\"}],\"cityOrderInfo\":{\"is_city_deliver\":\"1\",\"is_city_wide\":\"1\","
                + "\"consignee_name\":\"Li\",\"consignee_mobile\":\"13800000088\",\"from_province_id\":1,\"from_city_id\":2,"
                + "\"from_area_id\":3,\"from_pca\":\"Pudong, Shanghai\",\"from_address\":\"1 Shop St\",\"to_province_id\":1,"
                + "\"to_city_id\":\"2\",\"to_area_id\":3,\"to_pca\":\"Pudong, Shanghai\",\"to_address\":\"9 Home Rd\"}}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as a paid-order notice's 前往订单 opens the store's orders (OrderNoticeTipsUtil)
        ActivityJumpManager.toMyOrdersActivity(host, 2, 2);
        // The test continues on the order list opened from host, which must send its order search.
        Screens screens = new Screens("city-courier-confirm");
        Activity orders = screens.follow(host, 3000);
        assertNotNull(Screens.awaitRequest("/Home/Order/searchOrderList", 5000));
        Screens.settle(500);
        // with no order picked yet, 同城快递 only asks for one and sends nothing
        Screens.tap(orders.getWindow().getDecorView(), "同城快递");
        // The toast asks for an order first, since none is picked.
        assertEquals("请先选择要配送的订单", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // That tap must not reach the server at all.
        assertTrue(BackendStandIn.requests("Shop/Citydeliver/addDeliverOrder").isEmpty());
        // 全选 picks O88, so the same button now opens ConfirmDispatchInfoActivity.
        Screens.tap(orders.getWindow().getDecorView(), "全选");
        Screens.tap(orders.getWindow().getDecorView(), "同城快递");
        Activity confirm = screens.follow(orders, 3000);
        assertTrue(String.valueOf(confirm), confirm instanceof ConfirmDispatchInfoActivity);

        // With every row selected, 批量编辑 opens one dialog prefilled with the goods name from the
        // order.
        Screens.tap(confirm.findViewById(R.id.cb_select_all));
        Screens.tap(confirm.getWindow().getDecorView(), "批量编辑");
        Dialog edit = ShadowDialog.getLatestDialog();
        Screens.keepOnScreen(edit); // ConfirmDispatchInfoActivity puts its window a screen's height down
        assertEquals("Tea", ((TextView) edit.findViewById(R.id.edit_goods)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_weight)).setText("2");
        // One and two years ahead place the finish time after the take-delivery time.
        pickYearsAhead(edit.findViewById(R.id.tv_take_delivery_time), 1);
        pickYearsAhead(edit.findViewById(R.id.tv_finish_time), 2);
        Screens.tap(edit.getWindow().getDecorView(), "发布");

        BackendStandIn.Received sent = Screens.awaitRequest("Shop/Citydeliver/addDeliverOrder", 5000);
        // If no request arrived, the latest toast becomes the failure message.
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), sent);
        assertEquals("606", sent.params.get("store_id"));
        String json = sent.params.get("orders_json");
        // pay_money is sent empty because no declared value was entered, while orders_json must
        // still name O88.
        assertTrue(json, json.contains("\"orderid\":\"O88\"") && json.contains("\"pay_money\":\"\""));
        Screens.settle(500);
        // A successful send closes the confirm screen.
        assertTrue(confirm.isFinishing());
    }

    /** Job 28: the merchant centre lists what the store sent; an order opens its detail, is edited and cancelled. */
    @Test
    public void theStoresCourierOrdersAreListedReadEditedAndCancelled() throws Exception {
        MerchantLogin.as("13800000058", "606");
        // SENT lists delivery D1; the detail and info bodies fill the detail and edit screens.
        BackendStandIn.putBody("/v2/index.php/Shop/Citydeliver/getDeliverOrderList", SENT);
        BackendStandIn.putBody("/v2/index.php/Shop/Citydeliver/getDeliverOrderDetail", "{\"order_no\":\"D1\",\"orderid\":\"O88\"}");
        BackendStandIn.putBody("/v2/index.php/Shop/Citydeliver/deliverOrderInfo", "{\"order_no\":\"D1\",\"goods_name\":\"Tea\","
                + "\"pay_money\":\"12\",\"goods_weight\":\"1\",\"from_address\":\"1 Shop St\",\"to_address\":\"9 Home Rd\","
                + "\"consignee_name\":\"Li\",\"consignee_mobile\":\"13800000088\",\"from_time\":\"2099-01-01 10:00\","
                + "\"to_time\":\"2099-01-01 12:00\",\"from_province_id\":\"1\",\"from_city_id\":\"2\",\"from_area_id\":\"3\","
                + "\"to_province_id\":\"1\",\"to_city_id\":\"2\",\"to_area_id\":\"3\",\"from_lat\":\"31.2\",\"from_lng\":\"121.4\","
                + "\"to_lat\":\"31.3\",\"to_lng\":\"121.5\"}");
        Screens screens = new Screens("city-courier-list");
        // The merchant centre's 同城快递 cell opens the store's list, which must load with store 606.
        Activity list = screens.merchantCell("同城快递");
        assertTrue(String.valueOf(list), list instanceof CityExpressListOfStoreActivity);
        assertEquals("606", Screens.awaitRequest("Shop/Citydeliver/getDeliverOrderList", 5000).params.get("store_id"));
        Screens.settle(300);
        ExpandableListView orders = (ExpandableListView) list.findViewById(R.id.expandable_order);

        // The first group row opens the detail, which asks for D1 by number.
        Screens.tap(Screens.row(orders, 0));
        Activity detail = screens.follow(list, 3000);
        assertTrue(String.valueOf(detail), detail instanceof ExpressDetailInfoActivity);
        Screens.settle(300);
        BackendStandIn.Received read = Screens.awaitRequest("Shop/Citydeliver/getDeliverOrderDetail", 5000);
        assertEquals("606", read.params.get("store_id"));
        assertEquals("D1", read.params.get("order_no"));
        Screens.settle(300);
        // The detail's order_no view shows the shop order O88 from the detail body, not the
        // delivery number D1.
        assertEquals("O88", text(detail, R.id.order_no));

        // 编辑 is looked up in the list's window, so the edit screen opens from the list, not from
        // the detail.
        Screens.tap(list.getWindow().getDecorView(), "编辑");
        Activity edit = screens.follow(list, 3000);
        assertTrue(String.valueOf(edit), edit instanceof EditExpressInfoActivity);
        // deliverOrderInfo fills the form; only the money is then changed, from 12 to 15.
        assertEquals("606", Screens.awaitRequest("Shop/Citydeliver/deliverOrderInfo", 5000).params.get("store_id"));
        Screens.settle(300);
        ((EditText) edit.findViewById(R.id.edit_money)).setText("15");
        // Confirming must send editDeliverOrder carrying the new money and the store id.
        Screens.tap(edit.getWindow().getDecorView(), "确认修改");
        BackendStandIn.Received edited = Screens.awaitRequest("Shop/Citydeliver/editDeliverOrder", 5000);
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), edited);
        assertEquals("606", edited.params.get("store_id"));
        assertEquals("15", edited.params.get("pay_money"));
        Screens.settle(300);
        // A successful edit closes the edit screen, leaving the list for the cancel tap.
        assertTrue(edit.isFinishing());

        // D1 carries no alert flag here, so cancelling sends setDeliverOrderStatus at once, unlike
        // the last test.
        Screens.tap(list.getWindow().getDecorView(), "取消订单");
        BackendStandIn.Received cancelled = Screens.awaitRequest("Shop/Citydeliver/setDeliverOrderStatus", 5000);
        assertNotNull(cancelled);
        assertEquals("606", cancelled.params.get("store_id"));
        assertEquals("D1", cancelled.params.get("order_no"));
    }

    /** Job 28: the search of the list looks up the store's sent orders by the typed number. */
    @Test
    public void theStoreSearchesItsCourierOrders() throws Exception {
        MerchantLogin.as("13800000058", "606");
        BackendStandIn.putBody("/v2/index.php/Shop/Citydeliver/getDeliverOrderList", SENT);
        Screens screens = new Screens("city-courier-search");
        // as ChattingActivityJumpManager.toCityExpressListOfStoreActivity opens the list
        Activity list = screens.start(new Intent(RuntimeEnvironment.getApplication(), CityExpressListOfStoreActivity.class));
        // 搜索配送单 on the list opens the search screen.
        Screens.tap(list.getWindow().getDecorView(), "搜索配送单");
        Activity search = screens.follow(list, 3000);
        assertTrue(String.valueOf(search), search instanceof SearchCityExpressActivity);
        MBaseEditTextView input = (MBaseEditTextView) search.findViewById(R.id.edt_input_search);
        input.setMBaseEditText("D1");
        Screens.tap(input, "搜索");
        // The list screen also requests getDeliverOrderList, so up to 50 checks 100 ms apart look
        // for the request carrying keyword D1.
        BackendStandIn.Received found = null;
        for (int i = 0; i < 50 && found == null; i++) {
            Screens.settle(100);
            for (BackendStandIn.Received r : BackendStandIn.requests("Shop/Citydeliver/getDeliverOrderList")) {
                if ("D1".equals(r.params.get("keyword"))) found = r;
            }
        }
        assertNotNull(found);
        assertEquals("606", found.params.get("store_id"));
        Screens.settle(300);
        ExpandableListView orders = (ExpandableListView) search.findViewById(R.id.expandable_order);
        // SENT holds one order, so the result list has exactly one group.
        assertEquals(1, orders.getExpandableListAdapter().getGroupCount());
    }

    /** Job 28: a found order that the server marks to warn of asks first, and is cancelled only on 确定. */
    @Test
    public void aSearchedOrderMarkedToWarnIsCancelledOnlyAfterTheTip() throws Exception {
        MerchantLogin.as("13800000058", "606");
        // The replace matches the only "pay_money":"12", in D1, and adds is_cancel_alert 1 and the
        // alert text to that order.
        BackendStandIn.putBody("/v2/index.php/Shop/Citydeliver/getDeliverOrderList", SENT.replace("\"pay_money\":\"12\",",
                "\"pay_money\":\"12\",\"is_cancel_alert\":\"1\",\"alert_text\":\"The courier has the parcel\","));
        Screens screens = new Screens("city-courier-search-cancel");
        Activity list = screens.start(new Intent(RuntimeEnvironment.getApplication(), CityExpressListOfStoreActivity.class));
        Screens.tap(list.getWindow().getDecorView(), "搜索配送单");
        Activity search = screens.follow(list, 3000);
        MBaseEditTextView input = (MBaseEditTextView) search.findViewById(R.id.edt_input_search);
        input.setMBaseEditText("D1");
        Screens.tap(input, "搜索");
        ExpandableListView orders = (ExpandableListView) search.findViewById(R.id.expandable_order);
        // Waits up to about 5 seconds for the search result to appear before tapping its cancel
        // button.
        for (int i = 0; i < 50 && orders.getExpandableListAdapter().getGroupCount() == 0; i++) Screens.settle(100);
        Screens.settle(300);

        Screens.tap(search.getWindow().getDecorView(), "取消订单");
        Screens.settle(300);
        // With the alert flag set, the tap only raises a tip and sends nothing.
        assertTrue(BackendStandIn.requests("Shop/Citydeliver/setDeliverOrderStatus").isEmpty());
        Dialog tip = ShadowDialog.getLatestDialog();
        // The tip shows the server's alert_text unchanged.
        assertEquals("The courier has the parcel", ((TextView) tip.findViewById(R.id.tv_tip)).getText().toString());
        Screens.tap(tip.getWindow().getDecorView(), "确定");
        // Only 确定 in the tip sends the cancel for D1.
        assertEquals("D1", Screens.awaitRequest("Shop/Citydeliver/setDeliverOrderStatus", 5000).params.get("order_no"));
    }

    /**
     * Body for the store's sent-order list: one delivery D1 worth 12 with a Tea goods line and
     * edit and cancel buttons.
     */
    private static final String SENT = "{\"remain\":\"100\",\"type_list\":[],\"list\":[{\"order_no\":\"D1\",\"pay_money\":\"12\","
            + "\"goods_name\":\"Tea\",\"goods_list\":[{\"gname\":\"Tea\",\"nums\":\"1\",\"gdiscount\":\"12\"}],"
            + "\"btn_list\":[{\"code\":\"edit\",\"name\":\"编辑\"},{\"code\":\"cancel\",\"name\":\"取消\"}]}]}";

    /** Opens the time picker of a field, drags the year wheel up by that many rows and confirms. */
    private static void pickYearsAhead(View field, int years) throws Exception {
        // Each tapped time field opens a picker dialog; a short settle comes before the drag so
        // the year wheel is ready.
        Screens.tap(field);
        Dialog picker = ShadowDialog.getLatestDialog();
        Screens.settle(200);
        Screens.dragWheel(picker.findViewById(R.id.year), years);
        Screens.tap(picker.getWindow().getDecorView(), "确定");
    }
}
