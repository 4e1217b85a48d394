/*
 * Follows a store stationed in a mall from the merchant centre's mall cell to the mall screen, its
 * statement, a bill and its itemised amounts, as merchant store 707. Each test builds its own
 * Screens and registers the bodies the screens will ask for before starting them. The mall screen
 * asks for the mall type and then for the next settlement, using the ownStoreid of the type reply.
 * Later screens are reached by tapping a view and following the activity it starts. Two tests
 * recreate the last screen, as a configuration change does, and check that its amounts survive;
 * shown finds the visible one among views sharing an id inside a pager.
 */
package com.elsabex.shoppingmall;

import static com.solveren.consumer.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.royal_home.R;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandIn;

/** Job 21: a store stationed in a mall sees the mall, its settlement terms and its statement (MCENTER -> my mall). */
@RunWith(StandInRunner.class)
public class StationedMallJobTest {

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        // Store 707 is expected back as storeid, as otherStoreid and as the store of the pending
        // bill.
        MerchantLogin.as("13800000057", "707");
    }

    @Test
    public void theMallScreenShowsTheSettlementAndOpensTheStoresStatement() throws Exception {
        // settleType 1 selects the mode text asserted below, settleDay 15 the current settlement
        // date, and ownStoreid 500 the mall used by the next requests.
        String mall = "{\"marketType\":1,\"marketStatus\":1,\"marketName\":\"Grand Mall\",\"floorName\":\"2F\","
                + "\"settleType\":1,\"settlePoints\":\"12\",\"settleDay\":\"15\",\"ownStoreid\":\"500\",\"areaAddr\":\"East\"}";
        BackendStandIn.putBody("/store/market/getStoreMarketType", mall);
        BackendStandIn.putBody("/store/market/getNextSettle", "{\"nextSettlePoints\":\"10\",\"nextSettleDay\":\"20\"}");
        Screens screens = new Screens("stationed-mall");
        // The activity opened from the cell must be the stationed-mall screen, checked once its
        // type request carried store 707.
        Activity a = screens.merchantCell("商场管理");
        assertEquals("707", Screens.awaitRequest("/store/market/getStoreMarketType", 5000).params.get("storeid"));
        assertTrue(String.valueOf(a), a instanceof MyStationedMallActivity);

        BackendStandIn.Received next = Screens.awaitRequest("/store/market/getNextSettle", 5000);
        assertNotNull(next);
        // The next-settlement request pairs the mall's ownStoreid, 500 from the type reply, with
        // this store's id, 707.
        assertEquals("500", next.params.get("ownStoreid"));
        assertEquals("707", next.params.get("otherStoreid"));
        Screens.settle(500);
        assertEquals("Grand Mall", text(a, R.id.tv_mall_name));
        assertEquals("2F", text(a, R.id.tv_store_floor));
        assertEquals("联营", text(a, R.id.tv_settlement_mode));
        assertEquals("每月15号", text(a, R.id.tv_current_month_settlement_date));
        // nextSettlePoints "10" must show as "10.0%", one decimal and a percent sign;
        // nextSettleDay "20" fills the date text the same way as settleDay.
        assertEquals("10.0%", text(a, R.id.tv_next_month_settlement_rate));
        assertEquals("每月20号", text(a, R.id.tv_next_month_settlement_date));

        Screens.tap(a.findViewById(R.id.rl_account_statement));
        Activity statement = screens.follow(a, 3000);
        assertTrue(String.valueOf(statement), statement instanceof MallAccountStatementActivity);
        assertTrue(!statement.isFinishing());
        // The statement asks for the accounting with the mall's store id, 500, sent as shopid.
        assertEquals("500", Screens.awaitRequest("/mall/storeAccounting", 5000).params.get("shopid"));
    }

    @Test
    public void aBillOfTheStatementKeepsShowingItsItemisedAmountsWhenTheScreenIsRecreated() throws Exception {
        // Only the fields needed to reach the statement; no settlement terms are given.
        BackendStandIn.putBody("/store/market/getStoreMarketType", "{\"marketType\":1,\"marketStatus\":1,"
                + "\"marketName\":\"Grand Mall\",\"settleType\":1,\"ownStoreid\":\"500\"}");
        BackendStandIn.putBody("/mall/storeAccounting", "{\"accountingList\":[{\"storeid\":\"707\","
                + "\"accountingId\":\"A9\",\"storename\":\"My Shop\",\"settleFlag\":1,\"settleAmount\":\"64.00\"}]}");
        BackendStandIn.putBody("/mall/accounting/detail", "{\"storeid\":\"707\",\"storename\":\"My Shop\",\"settleFlag\":1,"
                + "\"goodsSettleAmount\":\"70.00\",\"mallPointsAmount\":\"6.00\",\"settleAmount\":\"64.00\"}");
        Screens screens = new Screens("stationed-mall-bill");
        Activity a = screens.merchantCell("商场管理");
        assertNotNull(Screens.awaitRequest("/store/market/getStoreMarketType", 5000));
        Screens.settle(500);
        Screens.tap(a.findViewById(R.id.rl_account_statement));
        Activity statement = screens.follow(a, 3000);
        assertNotNull(Screens.awaitRequest("/mall/storeAccounting", 5000));
        Screens.settle(500);
        RecyclerView bills = (RecyclerView) statement.findViewById(R.id.rv_mall_account_statement);
        // The single bill, A9, is tapped at adapter position 1 of the statement list.
        Screens.tap(Screens.recyclerRow(bills, 1).findViewById(R.id.item_view));
        Activity bill = screens.follow(statement, 3000);
        assertEquals("A9", Screens.awaitRequest("/mall/accounting/detail", 5000).params.get("accountingId"));
        Screens.settle(500);
        Screens.tap(bill.findViewById(R.id.tv_account_detail_list));
        Activity items = screens.follow(bill, 3000);
        assertTrue(String.valueOf(items), items instanceof MallAccountDetailItemiseActivity);
        Screens.settle(500);
        // The itemised screen shows the detail body's goodsSettleAmount.
        assertEquals("70.00", text(items, R.id.tv_order_goods_settlement_rebates));

        // a configuration change (such as a new font size) recreates the screen, which asks for the bill again
        items = Screens.recreated(items);
        // The count of 3 includes the detail request sent again after recreation, on top of the
        // ones from opening the bill and the itemised screen.
        assertEquals(3, BackendStandIn.requests("/mall/accounting/detail").size());
        assertEquals("70.00", text(items, R.id.tv_order_goods_settlement_rebates));
        // The mall points amount of 6.00 shows negated as a cost, and 70.00 less 6.00 matches the
        // settleAmount of 64.00 shown as the total.
        assertEquals("-6.00", text(items, R.id.tv_pool_cost_money));
        assertEquals("64.00", text(items, R.id.tv_pool_settlement_rebates_total_money));
    }

    @Test
    public void theMallsPendingBillOfAStoreKeepsShowingItsAmountsWhenTheScreenIsRecreated() throws Exception {
        // One store, 707, owing 64 in the mall's pending list.
        BackendStandIn.putBody("/mall/accounting/unissued", "{\"totalNum\":\"1\",\"unsettleAmount\":\"64\","
                + "\"storeList\":[{\"storeid\":\"707\",\"storename\":\"My Shop\",\"amount\":64}]}");
        BackendStandIn.putBody("/mall/accounting/detail", "{\"storeid\":\"707\",\"storename\":\"My Shop\","
                + "\"goodsSettleAmount\":\"70.00\",\"mallPointsAmount\":\"6.00\",\"settleAmount\":\"64.00\"}");
        Screens screens = new Screens("mall-pending-bill");
        // as the mall's own page (MyShopMallActivity) opens its statement
        Activity statement = screens.start(new Intent(RuntimeEnvironment.getApplication(), MallAccountStatementActivity.class)
                .putExtra("account_type", 1).putExtra("key_mall_id", "500"));
        // The swipe moves the pager to the page that asks for unissued bills, sent with mall id
        // 500.
        Screens.swipe(statement.findViewById(R.id.vp_mall_fragment));
        assertEquals("500", Screens.awaitRequest("/mall/accounting/unissued", 5000).params.get("mallid"));
        Screens.settle(500);
        // The pager's pages reuse the list id, so findViewById could return a list on an
        // off-screen page; shown picks the one with a visible part.
        RecyclerView stores = (RecyclerView) shown(statement.getWindow().getDecorView(), R.id.rv_mall_account_statement);
        // The pending store's row is tapped at adapter position 1.
        Screens.tap(Screens.recyclerRow(stores, 1).findViewById(R.id.not_settlement_item));
        Activity pending = screens.follow(statement, 3000);
        assertTrue(String.valueOf(pending), pending instanceof MallAwaitingAccountCreateActivity);
        assertEquals("707", Screens.awaitRequest("/mall/accounting/detail", 5000).params.get("storeid"));
        Screens.settle(500);
        assertEquals("70.00", text(pending, R.id.tv_order_goods_settlement_rebates));

        pending = Screens.recreated(pending);
        // Two detail requests: one on opening and one after recreation.
        assertEquals(2, BackendStandIn.requests("/mall/accounting/detail").size());
        assertEquals("70.00", text(pending, R.id.tv_order_goods_settlement_rebates));
        assertEquals("64.00", text(pending, R.id.tv_pool_settlement_rebates_total_money));
    }

    /** The view of that id that shows on the screen (the pages of a pager repeat ids). */
    private static View shown(View v, int id) {
        // getGlobalVisibleRect is false for a view with no visible part, so a same-id view on an
        // off-screen page is passed over and the search continues through the rest of the tree;
        // null comes back when no match shows.
        if (v.getId() == id && v.getGlobalVisibleRect(new Rect())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
