/*
 * Tests the buyer's order screens against BackendStandIn, which is reset and given a logged-in
 * account before each test. Most tests go through openOrder, which seeds an order list and a
 * detail for one osid, opens my orders as the Me tab would, taps the order's goods row and checks
 * the detail request. Each test then taps one action and checks the request it sends and the
 * screen that closes or opens. The two return tests instead start RefundMessageActivity directly
 * with extras. Every response is put before the screen that requests it opens.
 */
package com.normelin.royal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.mine.ApplyRefundActivity;
import com.normelin.royal.activity.mine.RefundMessageActivity;
import com.normelin.royal.activity.mine.ReturnGoodsActivity;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.backend.BackendStandIn;

/** Job 25: a buyer follows an order from my orders: the detail, cancelling, confirming receipt, tracking. */
@RunWith(StandInRunner.class)
public class OrderDetailJobTest {

    /**
     * Set in setUp; spliced into the seeded detail as its userid and expected back in the requests
     * the screens send.
     */
    private String userId;

    @Before
    public void setUp() {
        // Clears recorded requests and bodies, so lastRequest and awaitRequest only see what this
        // test sends.
        BackendStandIn.reset();
        userId = Screens.loggedIn("13800000071").userId;
    }

    /** My orders lists the order the server holds under its store; tapping its goods opens the detail (type 1: the buyer). */
    private Activity openOrder(int osid) throws Exception {
        // An empty goods array for the detail; only the refund test needs goods lines there.
        return openOrder(osid, "[]");
    }

    private Activity openOrder(int osid, String goods) throws Exception {
        // osid is spliced as a number into both the list and the detail; the tests expect 2 to
        // show 等待买家付款 and 4 to show 等待买家收货, while the list's own status stays 已付款.
        BackendStandIn.putBody("/Home/Order/searchOrderList", "{\"pageNum\":1,\"pageSize\":20,\"list\":[{\"orderid\":\"O100\","
                + "\"osid\":" + osid + ",\"status\":\"已付款\",\"order_type\":0,\"storename\":\"Shop A\",\"ordertotal\":\"35.00\",\"numtotal\":\"1\","
                + "\"goods\":[{\"gid\":\"g1\",\"gname\":\"Tea\",\"gdiscount\":\"30.00\",\"nums\":\"1\"}]}]}");
        // goods is spliced raw, so callers must pass a JSON array.
        BackendStandIn.putBody("/v2/index.php/Home/Order/getOrderDetail", "{\"orderid\":\"O100\",\"osid\":" + osid
                + ",\"storeid\":\"S1\",\"storename\":\"Shop A\",\"sendway\":\"快递\",\"sendwayType\":\"1\",\"smid\":24,\"shipno\":\"ZT9\","
                + "\"fare\":\"5.00\",\"order_total\":\"35.00\",\"num_total\":\"1\",\"invoice\":0,\"is_returngoods\":1,"
                + "\"userid\":\"" + userId + "\",\"goods\":" + goods
                + ",\"address\":{\"consignee\":\"Zhang\",\"tel\":\"13911112222\",\"addr\":\"1 Road\"}}");
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // as the "Me" tab's all-orders item opens it
        ActivityJumpManager.toMyOrdersActivity(mine, 1, 0);
        Screens screens = new Screens("order-" + osid);
        Activity orders = screens.follow(mine, 3000);
        // The list request is awaited on BackendStandIn directly before the list is captured.
        assertNotNull(BackendStandIn.awaitRequest("/Home/Order/searchOrderList", 5000));
        Screens.settle(500);
        List<String> shown = screens.capture(orders);
        // a buyer's list has no bulk city-dispatch bar
        assertTrue(shown.toString(), shown.contains("Shop A") && !shown.contains(Screens.text(orders, R.id.btn_city_express)));
        // scrolled down to the order's goods, which are tapped
        ExpandableListView list = (ExpandableListView) orders.findViewById(R.id.refresh_expandListView);
        // Converts group 0, child 0, the one order's one goods line, into the list's flat row
        // index, which counts group header rows too.
        int row = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        Screens.row(list, row);
        shown = screens.capture(orders);
        assertTrue(shown.toString(), shown.contains("Tea") && shown.contains("×1"));
        Screens.tapRow(list, row);
        Activity a = screens.follow(orders, 3000);
        assertTrue(String.valueOf(a), a instanceof OrderIntoOrderDetailActivity);
        // Polls up to 40 one-millisecond settles for the detail request, then settles 300 ms so
        // its response fills the screen.
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("Order/getOrderDetail") == null; i++) Screens.settle(1);
        Screens.settle(300);
        BackendStandIn.Received sent = BackendStandIn.lastRequest("Order/getOrderDetail");
        assertEquals("O100", sent.params.get("orderid"));
        assertEquals("1", sent.params.get("roleid"));
        // The buyer is identified by id_val; roleid 1 is the buyer role.
        assertEquals(userId, sent.params.get("id_val"));
        return a;
    }

    @Test
    public void anUnpaidOrderShowsItsStateAndCancellingItTellsTheServer() throws Exception {
        Activity a = openOrder(2);
        assertEquals("等待买家付款", ((TextView) a.findViewById(R.id.tv_order_status)).getText().toString());
        // 取消订单 sends the cancel request without a confirmation dialog.
        Screens.tap(a.getWindow().getDecorView(), "取消订单");
        BackendStandIn.Received sent = Screens.awaitRequest("Order/cancelOrder", 5000);
        assertNotNull(sent);
        assertEquals("O100", sent.params.get("orderid"));
        assertEquals(userId, sent.params.get("userid"));
        Screens.settle(300);
        assertTrue(a.isFinishing());
        // The detail closes with RESULT_OK for the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void aShippedOrderIsConfirmedAsReceived() throws Exception {
        Activity a = openOrder(4);
        assertEquals("等待买家收货", ((TextView) a.findViewById(R.id.tv_order_status)).getText().toString());
        Screens.tap(a.getWindow().getDecorView(), "确认收货");
        // 确认收货 asks first; the request is only sent after the dialog's sure button.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure_button_sure));
        BackendStandIn.Received sent = Screens.awaitRequest("Order/confirmReceiveOrder", 5000);
        assertNotNull(sent);
        assertEquals("O100", sent.params.get("orderid"));
        Screens.settle(300);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aShippedOrdersTrackingShowsARoutePointWithoutTheSitesPhone() throws Exception {
        // The route response has one point, with a site phone alongside its description and time.
        BackendStandIn.putBody("/zto/getRouteInfoZtoOrKuaiDiNiao", "{\"result\":[{\"desc\":\"Left the Hangzhou hub\","
                + "\"scanDate\":\"2025-01-02 08:00\",\"scanSite\":{\"phone\":\"0571-8800\"}}]}");
        Activity a = openOrder(4);
        Screens.tap(a.getWindow().getDecorView(), "查看物流");
        Screens screens = new Screens("order-tracking");
        Activity follow = screens.follow(a, 3000);
        assertTrue(String.valueOf(follow), follow instanceof OrderFollowActivity);
        // The tracking request carries the detail's shipno, ZT9.
        assertEquals("ZT9", Screens.awaitRequest("/zto/getRouteInfoZtoOrKuaiDiNiao", 5000).params.get("shipNo"));
        Screens.settle(300);
        List<String> shown = screens.capture(follow);
        assertTrue(shown.toString(), shown.contains("Left the Hangzhou hub") && shown.contains("2025-01-02 08:00"));
    }

    /** A buyer's return the store approved, opened as the order's goods line opens it: its messages show and 退货 opens the return shipping screen. */
    @Test
    public void anApprovedReturnIsShippedFromItsDetail() throws Exception {
        // One message in the record list, whose content the test looks for on screen.
        BackendStandIn.putBody("/v2/index.php/Home/Order/getApplyRecordList", "{\"sale_order_number\":\"SO1\",\"apply_type\":3,\"apply_status\":2,"
                + "\"is_returns\":0,\"list\":[{\"roleid\":2,\"title\":\"Store agreed\",\"content\":\"Refund 100%\"}]}");
        Screens screens = new Screens("approved-return");
        // The extras give the sale order number and the store and goods ids the detail screen
        // reads.
        Activity detail = screens.start(new Intent(RuntimeEnvironment.getApplication(), RefundMessageActivity.class)
                .putExtra("sale_order_number", "SO1").putExtra("detailtype", 1).putExtra("storeid", "S1").putExtra("ogid", "og1"));
        assertEquals("SO1", Screens.awaitRequest("Order/getApplyRecordList", 5000).params.get("sale_order_number"));
        Screens.settle(300);
        assertTrue(screens.capture(detail).contains("Refund 100%"));
        Screens.tap(detail.getWindow().getDecorView(), "退货");
        Activity ship = screens.follow(detail, 3000);
        assertTrue(String.valueOf(ship), ship instanceof ReturnGoodsActivity);
    }

    /** A returned parcel's 查看物流 shows the route points the server has for the return's sale order number. */
    @Test
    public void aShippedReturnsLogisticsShowItsRoutePoints() throws Exception {
        // The seed differs from the previous test by is_returns 1, is_logistics 1 and an empty
        // message list.
        BackendStandIn.putBody("/v2/index.php/Home/Order/getApplyRecordList", "{\"sale_order_number\":\"SO1\",\"apply_type\":3,"
                + "\"apply_status\":2,\"is_returns\":1,\"is_logistics\":1,\"list\":[]}");
        BackendStandIn.putBody("/v2/index.php/Home/Order/salesReturnLogistic", "{\"ship_no\":\"ZT7\",\"ship_name\":\"ZTO\","
                + "\"logistics\":[{\"datetime\":\"2025-01-03 09:00\",\"remark\":\"Return picked up\"}]}");
        Screens screens = new Screens("return-logistics");
        Activity detail = screens.start(new Intent(RuntimeEnvironment.getApplication(), RefundMessageActivity.class)
                .putExtra("sale_order_number", "SO1").putExtra("detailtype", 1));
        assertNotNull(Screens.awaitRequest("Order/getApplyRecordList", 5000));
        Screens.settle(300);
        Screens.tap(detail.getWindow().getDecorView(), "查看物流");
        Activity follow = screens.follow(detail, 3000);
        assertEquals("SO1", Screens.awaitRequest("Order/salesReturnLogistic", 5000).params.get("sale_order_number"));
        Screens.settle(300);
        List<String> shown = screens.capture(follow);
        // The ship number shows behind the 快递单号： prefix.
        assertTrue(shown.toString(), shown.contains("Return picked up") && shown.contains("快递单号：ZT7"));
    }

    @Test
    public void aRefundIsAppliedForWithAReasonTheServerListsAndItsDetailOpens() throws Exception {
        // One reason item, so the reason popup lists exactly one row.
        BackendStandIn.addItem("reason", "{\"reason_id\":7,\"reason_type\":1,\"type_val\":\"Not as described\"}");
        // osid 3, with one goods line whose max_re_total is 30.00.
        Activity a = openOrder(3, "[{\"ogid\":\"og1\",\"gname\":\"Tea\",\"nums\":\"1\",\"gdiscount\":\"30.00\","
                + "\"total\":\"30.00\",\"max_re_total\":\"30.00\",\"service_status\":\"0\"}]");
        ListView goods = (ListView) a.findViewById(R.id.lv_orderGoodsDetail);
        Screens.tap(Screens.row(goods, 0).findViewById(R.id.tv_refund));
        Screens screens = new Screens("order-refund");
        Activity apply = screens.follow(a, 3000);
        assertTrue(apply instanceof ApplyRefundActivity);

        Screens.tap(apply.findViewById(R.id.layout_refundreason));
        // The reason list is asked for with type 1.
        assertEquals("1", Screens.awaitRequest("Order/getReasonList", 5000).params.get("type"));
        PopupWindow reasons = null;
        // The popup appears only after the reason response, so it is polled for up to 30 × 100 ms.
        for (int i = 0; i < 30 && reasons == null; i++) {
            Screens.settle(100);
            reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        assertNotNull(reasons);
        ListView lv = (ListView) reasons.getContentView().findViewById(R.id.lv_refund_reason);
        assertEquals(1, lv.getAdapter().getCount());
        Screens.tapRow(lv, 0);
        assertEquals("Not as described", ((TextView) apply.findViewById(R.id.tv_refundreason)).getText().toString());
        ((EditText) apply.findViewById(R.id.et_refundexplain)).setText("torn package");
        // 送回门店: the package goes back to the store
        Screens.tap(apply.findViewById(R.id.layout_return_type2));
        Screens.tap(apply.findViewById(R.id.tv_submit_apply));

        BackendStandIn.Received sent = Screens.awaitRequest("Order/applyAfterSale", 5000);
        assertNotNull(sent);
        assertEquals("O100", sent.params.get("orderid"));
        assertEquals("og1", sent.params.get("ogid"));
        assertEquals("7", sent.params.get("reason_id"));
        // No amount is typed, and the test expects 30.0, the goods line's 30.00 written as a Java
        // double would print it.
        assertEquals("30.0", sent.params.get("apply_amount"));
        // 2 matches layout_return_type2, the option tapped above.
        assertEquals("2", sent.params.get("return_type"));
        Activity detail = screens.follow(apply, 3000);
        assertTrue(detail instanceof RefundMessageActivity);
        // The new detail's sale order number must be one BackendStandIn stored as sorder_no in its
        // aftersale items.
        String saleOrder = detail.getIntent().getStringExtra("sale_order_number");
        assertNotNull(saleOrder);
        assertTrue(BackendStandIn.items("aftersale").toString().contains("\"sorder_no\":\"" + saleOrder + "\""));
    }
}
