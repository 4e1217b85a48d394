/*
 * Robolectric tests that drive the shopping cart screen, the cart tab of the main screen and the
 * cart order confirmation against BackendStandIn, which is loaded with a response body per path
 * before a screen starts and keeps each request for the assertions. Each test runs after setUp,
 * loads the bodies it needs, starts a screen by an intent, then alternates taps with
 * Screens.settle and polling loops that wait for a named request before views are read. Totals are
 * checked as text, so each expected amount follows from the quantities, unit prices and promotion
 * answer loaded first. openCartTab and openConfirmation hold the setup shared by the tab and
 * confirmation tests, and assertPromotionAskedOnceFor4 checks that a quantity change asks the
 * promotion exactly once.
 */
package com.normelin.royal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import com.elsabex.llpay.payment.LLPayCheckstandActivity;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Jobs 23 and 24: the cart screen and the cart tab (select, total with a promotion price, checkout) and placing the cart order. */
@RunWith(StandInRunner.class)
public class ShopCartJobTest {

    /**
     * Runs before each test and resets BackendStandIn before the login, so each test's own putBody
     * calls are made after the reset.
     */
    @Before
    public void setUp() {
        BackendStandIn.reset();
        Screens.loggedIn("13800000081");
    }

    @Test
    public void selectingAllPricesTheFirstUnitsAtThePromotionPriceAndCheckoutTakesTheCartIds() throws Exception {
        // One store with one row: three units of g1 at a unit price of 10.0, stock 99, under cart
        // id c1, and an empty invalid list.
        BackendStandIn.putBody("/shopCart/getCartList", "{\"goodsList\":[{\"storeid\":\"S1\",\"storename\":\"Shop A\","
                + "\"goods\":[{\"gid\":\"g1\",\"carid\":\"c1\",\"number\":3,\"unit_price\":10.0,\"sale_price\":10.0,"
                + "\"inventory\":99,\"gname\":\"Tea\",\"storeid\":\"S1\",\"spec\":[]}]}],\"ivldGoodsList\":[]}");
        // one unit of the three at the promotion price
        BackendStandIn.putBody("/v2/index.php/Shop/Promotion/isPromotionGoodBuyNum2", "{\"promNumber\":1,\"promPrice\":8.0}");
        // A bare Activity serves only as the launcher: toMine_activity_ShoppingCart starts the
        // cart from it, and the intent it recorded is then started as the cart screen.
        Activity goods = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toMine_activity_ShoppingCart(goods);
        Activity cart = new Screens("cart").start(shadowOf(goods).getNextStartedActivity());
        // Polls at most 40 settle steps until the cart list request is recorded; the assertion
        // after it fails the test if it never came.
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("shopCart/getCartList") == null; i++) Screens.settle(1);
        assertNotNull(BackendStandIn.lastRequest("shopCart/getCartList"));
        // Settling again lets the list answer be bound to the rows before they are captured.
        Screens.settle(500);
        List<String> shown = new Screens("cart").capture(cart);
        // The store header reads with its 商家： label, and the 3 is the number of the row.
        assertTrue(shown.toString(), shown.contains("商家：Shop A") && shown.contains("Tea") && shown.contains("3"));

        // Tapping cb_qx selects every row, which asks isPromotionGoodBuyNum2 about the picked
        // goods and its quantity.
        Screens.tap(cart.findViewById(R.id.cb_qx));
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("isPromotionGoodBuyNum2") == null; i++) Screens.settle(1);
        BackendStandIn.Received promo = BackendStandIn.lastRequest("isPromotionGoodBuyNum2");
        assertNotNull(promo);
        // The promotion query carries the goods id and the quantity as strings, here g1 and 3.
        assertEquals("g1", promo.params.get("goodsid"));
        assertEquals("3", promo.params.get("num"));
        Screens.settle(500);
        // With promNumber 1 at promPrice 8.0 the total is 1 × 8.00 + 2 × 10.00 = 28.00, shown with
        // two decimals.
        assertEquals("28.00", ((TextView) cart.findViewById(R.id.tv_mony)).getText().toString());
        // The checkout label counts selected units, not rows: three units of one row give 去结算(3).
        assertEquals("去结算(3)", ((TextView) cart.findViewById(R.id.tv_settlement)).getText().toString());

        // Checkout with a selection starts ShopCardConfirmationActivity carrying the cart ids and
        // the unit count in acount.
        Screens.tap(cart.findViewById(R.id.tv_settlement));
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(ShopCardConfirmationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra("carid"));
        assertEquals(3, next.getIntExtra("acount", -1));

        // The number of promotion queries so far is kept so the helper can check that the plus
        // adds exactly one more.
        int asked = BackendStandIn.requests("isPromotionGoodBuyNum2").size();
        // tv_add raises the row from 3 to 4 and sends editCart with the new number and the cart
        // id.
        Screens.tap(cart.findViewById(R.id.tv_add));
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("shopCart/editCart") == null; i++) Screens.settle(1);
        assertEquals("4", BackendStandIn.lastRequest("shopCart/editCart").params.get("number"));
        assertEquals("c1", BackendStandIn.lastRequest("shopCart/editCart").params.get("carid"));
        Screens.settle(500);
        // the total is counted once, after the edit is answered: one promotion question, for the new count
        assertPromotionAskedOnceFor4(asked);
        // The promotion body still gives one unit at 8.0, so four units total 8.00 + 3 × 10.00 =
        // 38.00.
        assertEquals("38.00", ((TextView) cart.findViewById(R.id.tv_mony)).getText().toString());
        assertEquals("去结算(4)", ((TextView) cart.findViewById(R.id.tv_settlement)).getText().toString());
        // tv_reduce sends a second editCart; the loop waits for that second request, since the
        // first is already recorded and would end it at once.
        Screens.tap(cart.findViewById(R.id.tv_reduce));
        for (int i = 0; i < 40 && BackendStandIn.requests("shopCart/editCart").size() < 2; i++) Screens.settle(1);
        assertEquals("3", BackendStandIn.lastRequest("shopCart/editCart").params.get("number"));
    }

    @Test
    public void afterPlusTheCartScreenKeepsThePicksAndCheckoutTakesTheCartIds() throws Exception {
        // The same one-row cart: three units of g1 at 10.0 under c1.
        BackendStandIn.putBody("/shopCart/getCartList", "{\"goodsList\":[{\"storeid\":\"S1\",\"storename\":\"Shop A\","
                + "\"goods\":[{\"gid\":\"g1\",\"carid\":\"c1\",\"number\":3,\"unit_price\":10.0,\"sale_price\":10.0,"
                + "\"inventory\":99,\"gname\":\"Tea\",\"storeid\":\"S1\",\"spec\":[]}]}],\"ivldGoodsList\":[]}");
        // promNumber 0 gives no promoted units, so every unit is priced at 10.0.
        BackendStandIn.putBody("/v2/index.php/Shop/Promotion/isPromotionGoodBuyNum2", "{\"promNumber\":0,\"promPrice\":0}");
        Activity goods = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toMine_activity_ShoppingCart(goods);
        Activity cart = new Screens("cart-plus").start(shadowOf(goods).getNextStartedActivity());
        // Screens.awaitRequest waits, with a limit of 4000, for the named request and returns it;
        // a null return fails the assertion.
        assertNotNull(Screens.awaitRequest("shopCart/getCartList", 4000));
        Screens.settle(500);
        // Select all is tapped by its visible text on the decor view rather than by view id.
        Screens.tap(cart.getWindow().getDecorView(), "全选");
        assertNotNull(Screens.awaitRequest("isPromotionGoodBuyNum2", 4000));
        Screens.settle(500);

        // Promotion queries so far, so the loop below can wait until the edit's answer adds one.
        int asked = BackendStandIn.requests("isPromotionGoodBuyNum2").size();
        Screens.tap(cart.findViewById(R.id.tv_add));
        assertNotNull(Screens.awaitRequest("shopCart/editCart", 4000));
        // the edit's answer asks the promotion for the new count; its answer is awaited too
        for (int i = 0; i < 40 && BackendStandIn.requests("isPromotionGoodBuyNum2").size() == asked; i++) Screens.settle(100);
        Screens.settle(500);
        // The label must show the new count 4 before checkout is tapped.
        assertEquals("去结算(4)", Screens.text(cart, R.id.tv_settlement));

        // Tapping the label text 去结算(4) checks that the picks made before the plus are still held;
        // without picks no activity is started and the next intent is null.
        Screens.tap(cart.getWindow().getDecorView(), "去结算(4)");
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertNotNull("去结算 after + took no picks (请选择商品)", next);
        assertEquals(ShopCardConfirmationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra("carid"));
    }

    @Test
    public void aQuantityTypedPastTheNumberRangeIsCappedAtTheStockAndSent() throws Exception {
        // The same one-row cart, with stock 99 as the cap for a typed quantity.
        BackendStandIn.putBody("/shopCart/getCartList", "{\"goodsList\":[{\"storeid\":\"S1\",\"storename\":\"Shop A\","
                + "\"goods\":[{\"gid\":\"g1\",\"carid\":\"c1\",\"number\":3,\"unit_price\":10.0,\"sale_price\":10.0,"
                + "\"inventory\":99,\"gname\":\"Tea\",\"storeid\":\"S1\",\"spec\":[]}]}],\"ivldGoodsList\":[]}");
        BackendStandIn.putBody("/v2/index.php/Shop/Promotion/isPromotionGoodBuyNum2", "{\"promNumber\":0,\"promPrice\":0}");
        Activity goods = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toMine_activity_ShoppingCart(goods);
        Activity cart = new Screens("cart-typed").start(shadowOf(goods).getNextStartedActivity());
        assertNotNull(Screens.awaitRequest("shopCart/getCartList", 4000));
        Screens.settle(500);

        // Tapping the quantity field opens a dialog with its own et_buyNumber, reached through the
        // latest dialog.
        Screens.tap(cart.findViewById(R.id.et_buyNumber));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.et_buyNumber)).setText("99999999999");
        // 99999999999 is past Integer.MAX_VALUE (2147483647); the field shows 99, the stock of the
        // row, so the typed value is capped at the inventory.
        assertEquals("99", ((TextView) edit.findViewById(R.id.et_buyNumber)).getText().toString());
        // btn_ok sends the capped 99 as the editCart number.
        Screens.tap(edit.findViewById(R.id.btn_ok));
        assertNotNull(Screens.awaitRequest("shopCart/editCart", 4000));
        assertEquals("99", BackendStandIn.lastRequest("shopCart/editCart").params.get("number"));
    }

    @Test
    public void theCartTabOfTheMainScreenListsTheCartAndTotalsTheSelection() throws Exception {
        // The same one-row cart with three units at 10.0, and below a promotion answer with no
        // promoted units.
        BackendStandIn.putBody("/shopCart/getCartList", "{\"goodsList\":[{\"storeid\":\"S1\",\"storename\":\"Shop A\","
                + "\"goods\":[{\"gid\":\"g1\",\"carid\":\"c1\",\"number\":3,\"unit_price\":10.0,\"sale_price\":10.0,"
                + "\"inventory\":99,\"gname\":\"Tea\",\"storeid\":\"S1\",\"spec\":[]}]}],\"ivldGoodsList\":[]}");
        BackendStandIn.putBody("/v2/index.php/Shop/Promotion/isPromotionGoodBuyNum2", "{\"promNumber\":0,\"promPrice\":0}");
        // A last-known location is set on ConsumerApplication before the main screen starts.
        com.solveren.bean.location.MapLocationInfoBean last = new com.solveren.bean.location.MapLocationInfoBean();
        last.mLatitude = 31.2304;
        last.mLongitude = 121.4737;
        last.mCityId = "321";
        ConsumerApplication.setLatelyLocationInfoBean(last);
        // Builds the JSON array of five main tabs; for i = 0 the entry is titled T0 with typeId 1
        // and sort 1, and its action takes typeId and dstViewId from the first pair in all.
        StringBuilder tabs = new StringBuilder("[");
        String[][] all = {{"P0100000000", "1101000000"}, {"P0100000000", "1201000000"}, {"P0100000000", "1301000000"},
                {"N0100000000", "1401000000"}, {"N0100000000", "1501000000"}};
        for (int i = 0; i < all.length; i++) {
            // A comma goes before every entry but the first, so the array stays valid JSON.
            tabs.append(i == 0 ? "" : ",").append("{\"title\":\"T").append(i).append("\",\"typeId\":\"").append(i + 1)
                    .append("\",\"sort\":").append(i + 1).append(",\"action\":{\"typeId\":\"").append(all[i][0])
                    .append("\",\"dstViewId\":\"").append(all[i][1]).append("\"}}");
        }
        // The tabs are loaded before the main screen starts, so its cms/mainTab request is
        // answered with them.
        BackendStandIn.setCmsMainTabs(tabs.append("]").toString(), "");
        Screens screens = new Screens("cart-tab");
        // The main screen is started by its intent action, not by class.
        Activity main = screens.start(new Intent("com.solveren.consumer.action.MAIN"));
        // Waits up to 20 steps of settle(100) for the tab request.
        for (int i = 0; i < 20 && BackendStandIn.lastRequest("cms/mainTab") == null; i++) Screens.settle(100);
        Screens.settle(300);
        // The fourth child of main_tab_view is tapped; the texts captured next show the cart
        // there.
        Screens.tap(((android.view.ViewGroup) main.findViewById(R.id.main_tab_view)).getChildAt(3));
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("shopCart/getCartList") == null; i++) Screens.settle(100);
        Screens.settle(500);
        List<String> texts = screens.capture(main);
        // Title, store header, row name, select all and the checkout label with no count must all
        // be on screen before any pick.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("购物车", "商家：Shop A", "Tea", "全选", "去结算")));

        Screens.tap(main.getWindow().getDecorView(), "全选");
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("isPromotionGoodBuyNum2") == null; i++) Screens.settle(1);
        Screens.settle(500);
        texts = screens.capture(main);
        // With no promoted units, three units total 3 × 10.00 = 30.00.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("30.00", "去结算(3)")));

        // Promotion queries so far, so assertPromotionAskedOnceFor4 can check for one more after
        // the plus.
        int asked = BackendStandIn.requests("isPromotionGoodBuyNum2").size();
        Screens.tap(main.findViewById(R.id.tv_add));
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("shopCart/editCart") == null; i++) Screens.settle(1);
        Screens.settle(500);
        assertPromotionAskedOnceFor4(asked);
        texts = screens.capture(main);
        // Four units at 10.0 total 40.00, and the label counts 4.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("40.00", "去结算(4)")));
    }

    @Test
    public void deletingThePickedGoodsOnTheCartTabResetsTheTotal() throws Exception {
        // Two rows in one store: three of g1 at 10.0 under c1 and one of g2 at 5.0 under c2.
        BackendStandIn.putBody("/shopCart/getCartList", "{\"goodsList\":[{\"storeid\":\"S1\",\"storename\":\"Shop A\","
                + "\"goods\":[{\"gid\":\"g1\",\"carid\":\"c1\",\"number\":3,\"unit_price\":10.0,\"sale_price\":10.0,"
                + "\"inventory\":99,\"gname\":\"Tea\",\"storeid\":\"S1\",\"spec\":[]},{\"gid\":\"g2\",\"carid\":\"c2\","
                + "\"number\":1,\"unit_price\":5.0,\"sale_price\":5.0,\"inventory\":99,\"gname\":\"Cup\",\"storeid\":\"S1\",\"spec\":[]}]}],"
                + "\"ivldGoodsList\":[]}");
        BackendStandIn.putBody("/v2/index.php/Shop/Promotion/isPromotionGoodBuyNum2", "{\"promNumber\":0,\"promPrice\":0}");
        // openCartTab starts the main screen and opens its cart tab as the tab test above does;
        // the bodies must be loaded before it is called.
        Activity main = openCartTab(new Screens("cart-tab-delete"));
        // The first cb_select found belongs to the Tea row, so only c1 is picked: 3 × 10.00 =
        // 30.00, with the Cup's 5.00 left out.
        Screens.tap(main.findViewById(R.id.cb_select));
        assertNotNull(Screens.awaitRequest("isPromotionGoodBuyNum2", 4000));
        Screens.settle(500);
        assertEquals("30.00", Screens.text(main, R.id.tv_mony));

        // tv_edit switches to edit mode, where tv_settlement deletes the picks after a confirm
        // dialog.
        Screens.tap(main.findViewById(R.id.tv_edit));
        Screens.tap(main.findViewById(R.id.tv_settlement));
        // the server's cart after the delete holds only the other goods
        BackendStandIn.putBody("/shopCart/getCartList", "{\"goodsList\":[{\"storeid\":\"S1\",\"storename\":\"Shop A\","
                + "\"goods\":[{\"gid\":\"g2\",\"carid\":\"c2\",\"number\":1,\"unit_price\":5.0,\"sale_price\":5.0,"
                + "\"inventory\":99,\"gname\":\"Cup\",\"storeid\":\"S1\",\"spec\":[]}]}],\"ivldGoodsList\":[]}");
        // Cart loads so far; the loop below waits for the reload that follows the delete.
        int loads = BackendStandIn.requests("shopCart/getCartList").size();
        // Confirming the dialog by its 确定 text sends deleteCart with the picked cart id c1 in
        // carids.
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("c1", Screens.awaitRequest("shopCart/deleteCart", 4000).params.get("carids"));
        for (int i = 0; i < 40 && BackendStandIn.requests("shopCart/getCartList").size() == loads; i++) Screens.settle(100);
        Screens.settle(500);
        // tv_edit is tapped again to leave edit mode before the total is read.
        Screens.tap(main.findViewById(R.id.tv_edit));
        // The deleted row was the only pick and the remaining Cup is not picked, so the total
        // falls back to 0.00.
        assertEquals("0.00", Screens.text(main, R.id.tv_mony));
    }

    @Test
    public void aVoucherPickedForOneStoreIsNeitherShownNorTakenOffOnTheOtherStoresRows() throws Exception {
        // Six stores, ids 31 to 36, each with one unit of a 10.0 goods, a 5.0 fare and
        // max_points_fare 5.0; carid and gid run from c1 and g1 to c6 and g6.
        StringBuilder stores = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            stores.append(i == 1 ? "" : ",").append("{\"storeid\":\"3").append(i).append("\",\"storename\":\"Shop ").append(i)
                    .append("\",\"ship_amount\":5.0,\"max_points_fare\":5.0,\"def_shipping\":{\"smid\":\"1\",\"sp_id\":\"SP1\","
                    + "\"shipping\":\"Express\",\"fare\":5.0},\"goods\":[{\"carid\":\"c").append(i).append("\",\"gid\":\"g").append(i)
                    .append("\",\"goodsname\":\"Tea\",\"unit_price\":10.0,\"number\":1,\"total_price\":10.0,"
                    + "\"goods_shipping\":[{\"smid\":\"1\",\"sp_id\":\"SP1\",\"shipping\":\"Express\",\"fare\":5.0}]}]}");
        }
        // The confirmation answer wraps the six stores with an address and 100 user_points.
        BackendStandIn.putBody("/v2/index.php/home/Order/confirmCartOrder", "{\"address\":{\"sid\":\"A9\","
                + "\"consignee\":\"Zhang\",\"tel\":\"13911112222\",\"address\":\"1 Road\"},\"user_points\":100,"
                + "\"storeinfo\":[" + stores + "]}");
        BackendStandIn.putBody("/v2/index.php/Shop/Promotion/isPromotionGoodBuyNum2", "{\"promNumber\":0,\"promPrice\":0,\"price\":10.0}");
        Activity cart = Robolectric.buildActivity(Activity.class).setup().get();
        // The confirmation is started directly with six cart ids, a goodsid list ending in a
        // comma, and acount 6.
        Activity confirm = new Screens("checkout-voucher").start(new Intent(cart, ShopCardConfirmationActivity.class)
                .putExtra("carid", "c1,c2,c3,c4,c5,c6").putExtra("goodsid", "g1,g2,g3,g4,g5,g6,").putExtra("acount", 6));
        assertNotNull(Screens.awaitRequest("Order/confirmCartOrder", 4000));
        Screens.settle(500);
        // Row position n of lv_goods holds Shop n, as the loop below checks.
        ListView list = (ListView) confirm.findViewById(R.id.lv_goods);
        Screens.tap(Screens.row(list, 1).findViewById(R.id.radioBtn_voucher));
        Screens.settle(500);
        // Goods 10.00 plus fare 5.00 is 15.00; the voucher picked on row 1 takes 5.00 off, leaving
        // 10.00.
        assertEquals("10.00", ((TextView) Screens.row(list, 1).findViewById(R.id.tv_acountMoney)).getText().toString());
        // the rows of the other stores, scrolled to, take the views the first rows had
        for (int position = 2; position <= 6; position++) {
            // The first call brings the row into the list; after settling, the second call reads
            // the view bound to that position.
            Screens.row(list, position);
            Screens.settle(500);
            View row = Screens.row(list, position);
            assertEquals("Shop " + position, ((TextView) row.findViewById(R.id.tv_storeName)).getText().toString());
            // A reused view must not carry row 1's checked voucher or its lower total: each other
            // store shows 10.00 + 5.00 = 15.00.
            assertFalse("Shop " + position, ((RadioButton) row.findViewById(R.id.radioBtn_voucher)).isChecked());
            assertEquals("Shop " + position, "15.00", ((TextView) row.findViewById(R.id.tv_acountMoney)).getText().toString());
        }
        // Going back to row 1 checks that its pick and 10.00 total were kept for that store and
        // not lost with its view.
        Screens.row(list, 1);
        Screens.settle(500);
        assertTrue(((RadioButton) Screens.row(list, 1).findViewById(R.id.radioBtn_voucher)).isChecked());
        assertEquals("10.00", ((TextView) Screens.row(list, 1).findViewById(R.id.tv_acountMoney)).getText().toString());
    }

    /**
     * Shared setup for the cart tab tests, doing the steps of the tab test: sets a last-known
     * location, loads five main tabs, starts the main screen, waits for cms/mainTab, taps the
     * fourth tab and waits for the cart list; the caller loads the cart and promotion bodies
     * first, since the list is requested here.
     */
    private static Activity openCartTab(Screens screens) throws Exception {
        com.solveren.bean.location.MapLocationInfoBean last = new com.solveren.bean.location.MapLocationInfoBean();
        last.mLatitude = 31.2304;
        last.mLongitude = 121.4737;
        last.mCityId = "321";
        ConsumerApplication.setLatelyLocationInfoBean(last);
        StringBuilder tabs = new StringBuilder("[");
        String[][] all = {{"P0100000000", "1101000000"}, {"P0100000000", "1201000000"}, {"P0100000000", "1301000000"},
                {"N0100000000", "1401000000"}, {"N0100000000", "1501000000"}};
        for (int i = 0; i < all.length; i++) {
            tabs.append(i == 0 ? "" : ",").append("{\"title\":\"T").append(i).append("\",\"typeId\":\"").append(i + 1)
                    .append("\",\"sort\":").append(i + 1).append(",\"action\":{\"typeId\":\"").append(all[i][0])
                    .append("\",\"dstViewId\":\"").append(all[i][1]).append("\"}}");
        }
        BackendStandIn.setCmsMainTabs(tabs.append("]").toString(), "");
        Activity main = screens.start(new Intent("com.solveren.consumer.action.MAIN"));
        for (int i = 0; i < 20 && BackendStandIn.lastRequest("cms/mainTab") == null; i++) Screens.settle(100);
        Screens.settle(300);
        Screens.tap(((android.view.ViewGroup) main.findViewById(R.id.main_tab_view)).getChildAt(3));
        assertNotNull(Screens.awaitRequest("shopCart/getCartList", 4000));
        Screens.settle(500);
        return main;
    }

    /**
     * Checks that exactly one promotion query was added since askedBefore and that this query, at
     * index askedBefore, carries num 4; a second query, even for the same count, fails the size
     * check.
     */
    private static void assertPromotionAskedOnceFor4(int askedBefore) {
        List<BackendStandIn.Received> asked = BackendStandIn.requests("isPromotionGoodBuyNum2");
        assertEquals(askedBefore + 1, asked.size());
        assertEquals("4", asked.get(askedBefore).params.get("num"));
    }

    /**
     * Loads a one-store confirmation answer with three of g1 at 10.0, fare 5.0, address sid A9 and
     * no points, starts the confirmation with cart id c1 and acount 3, and returns it once
     * confirmCartOrder was sent with carids c1.
     */
    private Activity openConfirmation() throws Exception {
        BackendStandIn.putBody("/v2/index.php/home/Order/confirmCartOrder", "{\"address\":{\"sid\":\"A9\","
                + "\"consignee\":\"Zhang\",\"tel\":\"13911112222\",\"address\":\"1 Road\"},\"user_points\":0,"
                + "\"storeinfo\":[{\"storeid\":\"31\",\"storename\":\"Shop A\","
                + "\"def_shipping\":{\"smid\":\"1\",\"sp_id\":\"SP1\",\"shipping\":\"Express\",\"fare\":5.0},\"ship_amount\":5.0,"
                + "\"goods\":[{\"carid\":\"c1\",\"gid\":\"g1\",\"goodsname\":\"Tea\",\"unit_price\":10.0,"
                + "\"number\":3,\"total_price\":30.0,\"goods_shipping\":[{\"smid\":\"1\",\"sp_id\":\"SP1\","
                + "\"shipping\":\"Express\",\"fare\":5.0}]}]}]}");
        BackendStandIn.putBody("/v2/index.php/Shop/Promotion/isPromotionGoodBuyNum2", "{\"promNumber\":0,\"promPrice\":0,\"price\":10.0}");
        Activity cart = Robolectric.buildActivity(Activity.class).setup().get();
        Activity confirm = new Screens("checkout").start(new Intent(cart, ShopCardConfirmationActivity.class)
                .putExtra("carid", "c1").putExtra("goodsid", "g1,").putExtra("acount", 3));
        // Polls up to 40 settle steps for the confirmation request before its carids are read.
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("Order/confirmCartOrder") == null; i++) Screens.settle(1);
        assertEquals("c1", BackendStandIn.lastRequest("Order/confirmCartOrder").params.get("carids"));
        Screens.settle(500);
        return confirm;
    }

    @Test
    public void withoutAnAddressTheSendWayOfAStoreWithTwoGoodsOpensItsChoice() throws Exception {
        // The answer has no address and one store with two goods, g1 at 10.0 and g2 at 8.0.
        BackendStandIn.putBody("/v2/index.php/home/Order/confirmCartOrder", "{\"user_points\":0,"
                + "\"storeinfo\":[{\"storeid\":\"31\",\"storename\":\"Shop A\","
                + "\"def_shipping\":{\"smid\":\"1\",\"sp_id\":\"SP1\",\"shipping\":\"Express\",\"fare\":5.0},\"ship_amount\":5.0,\"goods\":["
                + "{\"carid\":\"c1\",\"gid\":\"g1\",\"goodsname\":\"Tea\",\"unit_price\":10.0,\"number\":1,\"total_price\":10.0,"
                + "\"goods_shipping\":[{\"smid\":\"1\",\"sp_id\":\"SP1\",\"shipping\":\"Express\",\"fare\":5.0}]},"
                + "{\"carid\":\"c2\",\"gid\":\"g2\",\"goodsname\":\"Cup\",\"unit_price\":8.0,\"number\":1,\"total_price\":8.0,"
                + "\"goods_shipping\":[{\"smid\":\"1\",\"sp_id\":\"SP1\",\"shipping\":\"Express\",\"fare\":5.0}]}]}]}");
        BackendStandIn.putBody("/v2/index.php/Shop/Promotion/isPromotionGoodBuyNum2", "{\"promNumber\":0,\"promPrice\":0,\"price\":10.0}");
        Activity cart = Robolectric.buildActivity(Activity.class).setup().get();
        Activity confirm = new Screens("checkout-no-address").start(new Intent(cart, ShopCardConfirmationActivity.class)
                .putExtra("carid", "c1,c2").putExtra("goodsid", "g1,g2,").putExtra("acount", 2));
        assertNotNull(Screens.awaitRequest("Order/confirmCartOrder", 4000));
        Screens.settle(500);

        // With no address loaded, tapping layout_sendWay still opens
        // ShopCardSelectSendWayActivity, carrying the store id 31.
        Screens.tap(confirm.findViewById(R.id.layout_sendWay));
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ShopCardSelectSendWayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("31", next.getStringExtra("store_id"));
    }

    @Test
    public void theGoodsListOfAStoreInTheConfirmationShowsItsGoods() throws Exception {
        Activity confirm = openConfirmation();
        // more_goods_layout opens the store's goods list, and follow picks up the screen it
        // started.
        Screens.tap(confirm.findViewById(R.id.more_goods_layout));
        Screens screens = new Screens("checkout-goods");
        Activity goods = screens.follow(confirm, 3000);
        List<String> shown = screens.capture(goods);
        // The list shows its title, the goods name and the quantity written as ×3.
        assertTrue(shown.toString(), shown.contains("商品清单") && shown.contains("Tea") && shown.contains("×3"));
    }

    @Test
    public void placingTheCartOrderSendsTheCartIdsAddressAndDeliveryAndOpensThePayment() throws Exception {
        Activity confirm = openConfirmation();
        // The order answer is loaded after the confirmation opened, and is first asked for when
        // tv_giveOrderNow is tapped.
        BackendStandIn.putBody("/v2/index.php/home/Order/addCartOrder", "{\"orderList\":[\"O1\"],\"lianpay\":"
                + "{\"trade_no\":\"T1\",\"amount\":3500,\"subject\":\"Tea\",\"user_id\":\"u\",\"user_type\":\"1\","
                + "\"biz_type\":\"1\",\"notify_url\":\"n\",\"origin\":\"1\",\"order_time\":\"20260101\"}}");
        List<String> shown = new Screens("checkout").capture(confirm);
        // The total is 3 × 10.00 of goods plus the 5.00 fare, ¥35.00 for 共3件.
        assertTrue(shown.toString(), shown.contains("Shop A") && shown.contains("共3件") && shown.contains("¥35.00"));

        Screens.tap(confirm.findViewById(R.id.tv_giveOrderNow));
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("Order/addCartOrder") == null; i++) Screens.settle(1);
        BackendStandIn.Received order = BackendStandIn.lastRequest("Order/addCartOrder");
        assertNotNull(order);
        assertEquals("c1", order.params.get("carids"));
        // sid comes from the address in the confirmation answer.
        assertEquals("A9", order.params.get("sid"));
        // gsp_json holds the delivery per goods: goods id g1 with smid 1 from the loaded shipping.
        String gsp = order.params.get("gsp_json");
        assertTrue(gsp, gsp.contains("\"goods_id\":\"g1\"") && gsp.contains("\"smid\":\"1\""));
        Screens.settle(300);
        // After the order answer the payment library's checkstand activity is started and the
        // confirmation finishes.
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(LLPayCheckstandActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(confirm.isFinishing());
    }
}
