/*
 * Exercises the buyer side of takeaway ordering against canned BackendStandIn bodies. Every test
 * resets the backend, logs in the same buyer, and seeds with putBody only the answers its screens
 * need before opening them. Covered are the home without a location fix, the home with an empty
 * coupon answer, the city picker, and cart, confirm, placing and payment. Also covered are a
 * charity line, a comma-decimal locale, shop search, spec choice, in-shop dish search with chat,
 * and the comment tab. Private helpers locate views: shown reaches views inside the home list's
 * header rows, the find helpers search the view tree depth-first, and firstOf reads a parameter
 * under any of several names.
 */
package com.normelin.ui.activities.takeaways;

import static com.solveren.consumer.Screens.clickable;
import static com.solveren.consumer.Screens.id;
import static com.solveren.consumer.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;

import com.normelin.ui.activities.takeaways.home.HotSaleRecommendActivity;
import com.normelin.ui.activities.takeaways.home.QualityRecommendActivity;
import com.normelin.ui.activities.takeaways.home.SearchShopListActivity;
import com.normelin.ui.activities.takeaways.home.TakeawayAddressActivity;
import com.normelin.ui.activities.takeaways.home.TakeawayPersonOrderActivity;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.consumer.cms.util.CmsConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.backend.BackendStandIn;

@RunWith(StandInRunner.class)
public class TakeawayBuyerJobTest {

    @Before
    public void setUp() {
        // Reset before login, so the logged-in buyer is part of the fresh state every test builds
        // on.
        BackendStandIn.reset();
        Screens.loggedIn("13800000001");
    }

    /** C1/C2: no location fix, so the buyer picks a saved address; the home loads the shops around it. */
    @Test
    public void homeWithoutFixOffersSavedAddressAndListsTheShopsAroundIt() throws Exception {
        // A saved address; with no location fix the home offers it in a dialog instead of locating
        // the buyer.
        BackendStandIn.addItem("shippingaddress", "{\"sid\":\"7\",\"address\":\"Garden Road 1\","
                + "\"latitude\":\"30.1\",\"longitude\":\"120.2\",\"illegitimate\":0}");
        // The area ids answered here, areaid 110101, are expected again in the nearby-shops
        // request.
        BackendStandIn.putBody("/homestarstorenew/homedisplaytype", "{\"provid\":\"11\",\"cityid\":\"1101\",\"areaid\":\"110101\"}");
        BackendStandIn.putBody("/storees/nearbylist", "[{\"storeid\":\"55\",\"storename\":\"Noodle House\",\"score\":4.5}]");
        BackendStandIn.putBody("/storees/recommendlist", "[{\"storeid\":\"55\",\"goodsid\":\"9\",\"goods_name\":\"Noodles\"}]");
        BackendStandIn.putBody("/storees/qualityeslist", "[{\"storeid\":\"55\",\"storename\":\"Noodle House\"}]");
        BackendStandIn.putBody("/takeoutstorev2/getTkotChannelHomeClass", "[{\"channelhomeclassid\":\"c1\",\"name\":\"Rice bowls\"}]");
        Screens screens = new Screens("takeaway-home");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the takeaway home the way a CMS native-page link does; screens.follow picks up the
        // screen it starts.
        CmsCommonUtils.jumpForStringActionType(host, CmsConstants.NATIVE_PAGE, CmsConstants.TAKE_AWAY_PAGE, null);
        Activity home = screens.follow(host, 3000);
        assertTrue(home instanceof com.normelin.ui.activities.takeaways.home.TakeawayHomeActivity);
        assertNotNull(Screens.awaitRequest("shippingAddress/getShippingAddressList", 5000));
        Screens.settle(500);

        Dialog pick = ShadowDialog.getLatestDialog();
        assertTrue(pick.isShowing());
        ListView list = (ListView) pick.findViewById(id("mdialog_listview"));
        assertEquals(2, list.getAdapter().getCount()); // the saved address and "choose another"
        // Picking the saved address drives the area lookup with its latitude 30.1 and then the
        // shop list.
        Screens.tapRow(list, 0);
        assertNotNull(Screens.awaitRequest("/storees/nearbylist", 5000));
        Screens.settle(500);

        BackendStandIn.Received where = BackendStandIn.lastRequest("/homestarstorenew/homedisplaytype");
        // firstOf accepts either spelling, so the check holds whichever parameter name the request
        // uses.
        assertEquals("30.1", firstOf(where, "latitude", "lat"));
        BackendStandIn.Received near = BackendStandIn.lastRequest("/storees/nearbylist");
        assertEquals("110101", firstOf(near, "areaid", "areaId"));
        ListView shops = (ListView) home.findViewById(id("mListView"));
        // Adapter count minus headers and footers is the number of shop rows; the one seeded shop
        // gives 1.
        assertEquals(1, shops.getAdapter().getCount() - shops.getHeaderViewsCount() - shops.getFooterViewsCount());
        // scrolled down past the home's headers to the shops
        shops.setSelection(shops.getHeaderViewsCount());
        Screens.settle(300);
        List<String> texts = screens.capture(home);
        assertTrue(texts.toString(), texts.contains("Garden Road 1") && texts.contains("Noodle House"));
        for (String t : texts) assertTrue(t, !t.contains("PtrFrameLayout"));

        // the home's buttons: location, search, the order tab, more of the recommended and quality shops
        assertEquals(TakeawayAddressActivity.class.getName(), tap(home, "locationLay"));
        assertEquals(SearchShopListActivity.class.getName(), tap(home, "searchLl"));
        assertEquals(HotSaleRecommendActivity.class.getName(), tap(home, "recommendMoreTv"));
        assertEquals(QualityRecommendActivity.class.getName(), tap(home, "qualityMoreTv"));
        Screens.tap(home.findViewById(id("btn_takeaway_order")));
        assertEquals(TakeawayPersonOrderActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Opening the order screen leaves the home tab checked.
        assertTrue(((android.widget.RadioButton) home.findViewById(id("btn_takeaway_home"))).isChecked());

        // C3: the category pager shows the area's categories; one opens the shops of that category
        android.widget.AdapterView<?> categories = (android.widget.AdapterView<?>) shown(home, "mGridView");
        assertEquals("Rice bowls", ((TextView) Screens.row(categories, 0).findViewById(id("title"))).getText().toString());
        Screens.tapRow(categories, 0);
        Intent filter = shadowOf(home).getNextStartedActivity();
        assertEquals(com.normelin.ui.activities.takeaways.home.filter.FilterActivity.class.getName(), filter.getComponent().getClassName());
        // The tapped category's channelhomeclassid is forwarded to the filter screen.
        assertEquals("c1", filter.getStringExtra("channelhomeclassid"));
    }

    /** C1: in an area without coupons the coupon notice answers with no body; the home stays up and lists the shops. */
    @Test
    public void homeInAnAreaWithoutCouponsStillListsTheShops() throws Exception {
        BackendStandIn.addItem("shippingaddress", "{\"sid\":\"7\",\"address\":\"Garden Road 1\","
                + "\"latitude\":\"30.1\",\"longitude\":\"120.2\",\"illegitimate\":0}");
        BackendStandIn.putBody("/homestarstorenew/homedisplaytype", "{\"provid\":\"11\",\"cityid\":\"1101\",\"areaid\":\"110101\"}");
        BackendStandIn.putBody("/storees/nearbylist", "[{\"storeid\":\"55\",\"storename\":\"Noodle House\",\"score\":4.5}]");
        // The coupon endpoint answers with JSON null rather than an object.
        BackendStandIn.putBody("/promotion/fys", "null");
        Screens screens = new Screens("takeaway-home-no-coupons");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CmsCommonUtils.jumpForStringActionType(host, CmsConstants.NATIVE_PAGE, CmsConstants.TAKE_AWAY_PAGE, null);
        Activity home = screens.follow(host, 3000);
        assertNotNull(Screens.awaitRequest("shippingAddress/getShippingAddressList", 5000));
        Screens.settle(500);
        Screens.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(id("mdialog_listview")), 0);
        assertNotNull(Screens.awaitRequest("/promotion/fys", 5000));
        // A longer settle gives the null answer time to be handled before the screen is checked.
        Screens.settle(1000);

        assertTrue(!home.isFinishing());
        // With no coupon data the notice view stays gone, while the shop list below still fills.
        assertEquals(View.GONE, shown(home, "linearNoticeView").getVisibility());
        ListView shops = (ListView) home.findViewById(id("mListView"));
        assertEquals(1, shops.getAdapter().getCount() - shops.getHeaderViewsCount() - shops.getFooterViewsCount());
    }

    /** C2: the address screen's city picker lists a city the server sends without a letter; picking it shows that city. */
    @Test
    public void cityPickerListsAndPicksACityWithoutALetter() throws Exception {
        // The second city has an empty aleph, the letter the list groups by.
        BackendStandIn.putBody("/shippingAddress/getAllCitys", "{\"commonCityList\":["
                + "{\"amap_name\":\"Hangzhou\",\"aleph\":\"H\"},{\"amap_name\":\"Sansha\",\"aleph\":\"\"}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TakeawayAddressActivity.toTakeTakeawayAddressActivity(host, false);
        Activity address = new Screens("takeaway-city-picker").start(shadowOf(host).getNextStartedActivity());
        assertNotNull(Screens.awaitRequest("/shippingAddress/getAllCitys", 5000));
        Screens.settle(300);
        Screens.tap(address.findViewById(id("tv_take_away_address_location_select")));
        ListView cities = (ListView) address.findViewById(id("list_city"));
        Screens.tap(Screens.row(cities, 2).findViewById(id("tvCityName"))); // after the hot-city header and Hangzhou
        // The select field now shows the picked city.
        assertEquals("Sansha", Screens.text(address, id("tv_take_away_address_location_select")));
    }

    /** Taps the view (in the screen or one of its list headers, scrolled to) and returns the screen it opens. */
    private static String tap(Activity a, String name) {
        Screens.tap(shown(a, name));
        // The intent is only recorded, not started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** The view of that name on the screen, or in the home list's header rows as the list shows them (scrolled to). */
    private static View shown(Activity a, String name) {
        View v = a.findViewById(id(name)); // a list finds its header rows' views also while they are scrolled away
        ListView list = (ListView) a.findViewById(id("mListView"));
        // Runs only while the view is missing or detached. For each header row, getView(i, null,
        // list) builds a fresh copy to test whether it holds the id; when it does, Screens.row
        // returns the row as the list shows it. The loop stops once an attached view is found. If
        // none matches, the result may be null or detached, and mListView must exist on the
        // screen.
        for (int i = 0; (v == null || !v.isAttachedToWindow()) && i < list.getHeaderViewsCount(); i++) {
            if (list.getAdapter().getView(i, null, list).findViewById(id(name)) != null) v = Screens.row(list, i).findViewById(id(name));
        }
        return v;
    }

    /** C4/C7: the shop's menu, "+" on a dish, go to pay; the order is confirmed and placed, payment stays unpaid. */
    @Test
    public void addDishToCartConfirmAndPlaceTheOrder() throws Exception {
        // One dish with a single default spec, 9011 at 12.5, in stock.
        BackendStandIn.putBody("/takeoutstorev2/getAllClassAndGoods", "[{\"classid\":3,\"className\":\"Noodles\","
                + "\"goodsList\":[{\"goodsid\":901,\"goodsName\":\"Beef noodles\",\"categoryId\":3,"
                + "\"speciList\":[{\"goodsid\":901,\"goodsspeciid\":9011,\"speciName\":\"Large\",\"unitPrice\":12.5,"
                + "\"inventory\":10,\"stock\":10,\"isDefaultSpeci\":1}]}]}]");
        BackendStandIn.putBody("/takeoutstorev2/getStoreServiceStatus", "{\"value\":1}");
        BackendStandIn.putBody("/takeoutstorev2/getStoreSendConfigV21", "[{\"sendtypeid\":1001,\"sendIsAllday\":1}]");
        // The confirm answer holds address sid 7, which the order later sends; the screen is
        // expected to show addr and floor_gate run together with no space.
        BackendStandIn.putBody("/tkorder/confirmOrder", "{\"smid\":\"1001\",\"coupon_balance\":\"0\",\"order_coupon_amount\":\"0\","
                + "\"order_total_amount\":\"12.5\",\"order_packing_fare\":\"0\",\"discount_amount\":\"0\",\"promotionTotalPrice\":\"0\","
                + "\"address\":{\"sid\":\"7\",\"consignee\":\"Li\",\"consignee_sex\":\"0\",\"addr\":\"Garden Road 1\","
                + "\"floor_gate\":\"3F\",\"tel\":\"13800000001\"},"
                + "\"storeInfo\":{\"storeid\":\"55\",\"storename\":\"Noodle House\",\"shortname\":\"Noodle\",\"sendFare\":\"2\"},"
                + "\"goods\":[]}");
        // The trade_no answered here is expected on the payment intent as orderId_key.
        BackendStandIn.putBody("/tkorder/addOrder", "{\"trade_no\":\"T100\",\"amount\":1450,\"subject\":\"Beef noodles\"}");
        Screens screens = new Screens("takeaway-order");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // a shop opened and left by its back button first; Android destroys the screen left
        com.normelin.royal.ActivityJumpManager.toTakeawayShopDetails(host, "55");
        org.robolectric.android.controller.ActivityController<TakeAwayShopDetailActivity> left =
                Robolectric.buildActivity(TakeAwayShopDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        Screens.settle(500);
        Screens.tap(clickable(left.get().getWindow().getDecorView(), id("rl_back")));
        assertTrue(left.get().isFinishing());
        // Running pause, stop and destroy mirrors what Android does to the left screen, so the
        // second open of shop 55 starts after the first instance is gone.
        left.pause().stop().destroy();
        com.normelin.royal.ActivityJumpManager.toTakeawayShopDetails(host, "55");
        Activity shop = screens.follow(host, 3000);
        assertNotNull(Screens.awaitRequest("/takeoutstorev2/getAllClassAndGoods", 5000));
        Screens.settle(1000);

        List<String> shown = screens.capture(shop);
        assertTrue(shown.toString(), shown.contains("Beef noodles"));
        for (String t : shown) assertTrue(t, !t.contains("PtrFrameLayout"));
        RecyclerView menu = findRecycler(shop.getWindow().getDecorView());
        assertNotNull(menu);
        // dish stays -1 until a visible menu row with an iv_add button is found; only that first
        // button is tapped.
        int dish = -1;
        for (int i = 0; i < menu.getChildCount() && dish < 0; i++) {
            View add = menu.getChildAt(i).findViewById(id("iv_add"));
            if (add != null) {
                Screens.tap(add);
                dish = i;
            }
        }
        assertTrue(dish >= 0);
        // One tap puts one item into store 55's cart cache.
        assertEquals(1, com.normelin.models.storages.caches.TakeAwayShopCartCache.getCount("55"));

        Screens.tap(clickable(shop.getWindow().getDecorView(), id("tv_go_pay")));
        Activity confirm = screens.follow(shop, 3000);
        assertTrue(String.valueOf(confirm) + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), confirm instanceof TakeAwayConfirmOrderActivity);
        BackendStandIn.Received confirmed = Screens.awaitRequest("/tkorder/confirmOrder", 5000);
        assertNotNull(confirmed);
        // goods_json is itself a JSON string, compared exactly: count 1, spec id as a string,
        // goods id as a number, in that key order.
        assertEquals("{\"goods_json\":[{\"num\":1,\"goodsspeciid\":\"9011\",\"goodsid\":901}]}", confirmed.params.get("goods_json"));
        Screens.settle(500);
        assertTrue(screens.capture(confirm).contains("Garden Road 13F"));

        Screens.tap(clickable(confirm.getWindow().getDecorView(), id("tv_evaluate_order")));
        // Placing the order sends the address sid from the confirm answer and the store id.
        BackendStandIn.Received placed = Screens.awaitRequest("/tkorder/addOrder", 5000);
        assertNotNull(placed);
        assertEquals("7", placed.params.get("sid"));
        assertEquals("55", placed.params.get("storeid"));
        Screens.settle(500);
        Intent pay = Shadows.shadowOf(confirm).getNextStartedActivity();
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), pay);
        assertEquals("com.elsabex.llpay.payment.LLPayCheckstandActivity", pay.getComponent().getClassName());
        assertEquals("T100", pay.getStringExtra("orderId_key"));
        // The cart for store 55 is emptied once the order is placed, and the confirm screen
        // finishes.
        assertEquals(0, com.normelin.models.storages.caches.TakeAwayShopCartCache.getCount("55"));
        assertTrue(confirm.isFinishing());
        // The recorded payment intent is started so the checkout screen's own request and message
        // can be checked.
        Activity checkout = screens.start(pay);
        Screens.settle(2000);
        assertNotNull(BackendStandIn.lastRequest("/pay.open"));
        assertTrue(screens.capture(checkout).contains("支付服务未开通")); // the payment stand-in leaves it unpaid
    }

    /** C4: a dish that carries only a charity amount (no poverty-relief amount) shows its donation on the confirm screen. */
    @Test
    public void confirmShowsTheDonationOfADishWithOnlyACharityAmount() throws Exception {
        BackendStandIn.putBody("/takeoutstorev2/getAllClassAndGoods", "[{\"classid\":3,\"className\":\"Noodles\","
                + "\"goodsList\":[{\"goodsid\":901,\"goodsName\":\"Beef noodles\",\"categoryId\":3,"
                + "\"speciList\":[{\"goodsid\":901,\"goodsspeciid\":9011,\"speciName\":\"Large\",\"unitPrice\":12.5,"
                + "\"inventory\":10,\"stock\":10,\"isDefaultSpeci\":1}]}]}]");
        BackendStandIn.putBody("/takeoutstorev2/getStoreServiceStatus", "{\"value\":1}");
        // The dish carries only charityFundMoney "1", and the expected line shows it as 1.0 yuan.
        BackendStandIn.putBody("/tkorder/confirmOrder", "{\"smid\":\"1001\",\"order_total_amount\":\"12.5\","
                + "\"storeInfo\":{\"storeid\":\"58\",\"storename\":\"Noodle House\"},"
                + "\"goods\":[{\"goodsid\":\"901\",\"goodsName\":\"Beef noodles\",\"num\":\"1\",\"total_price\":\"12.5\","
                + "\"charityFundMoney\":\"1\"}]}");
        Screens screens = new Screens("takeaway-charity");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.normelin.royal.ActivityJumpManager.toTakeawayShopDetails(host, "58");
        Activity shop = screens.follow(host, 3000);
        assertNotNull(Screens.awaitRequest("/takeoutstorev2/getAllClassAndGoods", 5000));
        Screens.settle(1000);
        RecyclerView menu = findRecycler(shop.getWindow().getDecorView());
        View add = null;
        // Takes the iv_add of the first visible menu row that has one.
        for (int i = 0; i < menu.getChildCount() && add == null; i++) add = menu.getChildAt(i).findViewById(id("iv_add"));
        assertNotNull(add);
        Screens.tap(add);

        Screens.tap(clickable(shop.getWindow().getDecorView(), id("tv_go_pay")));
        Activity confirm = screens.follow(shop, 3000);
        assertTrue(String.valueOf(confirm), confirm instanceof TakeAwayConfirmOrderActivity);
        assertNotNull(Screens.awaitRequest("/tkorder/confirmOrder", 5000));
        Screens.settle(500);
        List<String> shown = screens.capture(confirm);
        assertTrue(shown.toString(), shown.contains("Beef noodles") && shown.contains("成交后卖家将捐赠1.0元给公益。"));
    }

    /** C4: on a phone whose language writes decimals with a comma, two "+" on a dish show their total in the cart bar. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "de-rDE-w360dp-h640dp")
    public void cartTotalShowsOnAPhoneWithACommaDecimalLanguage() throws Exception {
        BackendStandIn.putBody("/takeoutstorev2/getAllClassAndGoods", "[{\"classid\":3,\"className\":\"Noodles\","
                + "\"goodsList\":[{\"goodsid\":901,\"goodsName\":\"Beef noodles\",\"categoryId\":3,"
                + "\"speciList\":[{\"goodsid\":901,\"goodsspeciid\":9011,\"speciName\":\"Large\",\"unitPrice\":12.5,"
                + "\"inventory\":10,\"stock\":10,\"isDefaultSpeci\":1}]}]}]");
        BackendStandIn.putBody("/takeoutstorev2/getStoreServiceStatus", "{\"value\":1}");
        Screens screens = new Screens("takeaway-cart-comma");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.normelin.royal.ActivityJumpManager.toTakeawayShopDetails(host, "57");
        Activity shop = screens.follow(host, 3000);
        assertNotNull(Screens.awaitRequest("/takeoutstorev2/getAllClassAndGoods", 5000));
        Screens.settle(1000);

        RecyclerView menu = findRecycler(shop.getWindow().getDecorView());
        // Two taps with a settle after each, so the second tap finds the row as refreshed by the
        // first.
        for (int n = 0; n < 2; n++) {
            View add = null;
            for (int i = 0; i < menu.getChildCount() && add == null; i++) add = menu.getChildAt(i).findViewById(id("iv_add"));
            assertNotNull(add);
            Screens.tap(add);
            Screens.settle(300);
        }
        assertEquals(2, com.normelin.models.storages.caches.TakeAwayShopCartCache.getCount("57"));
        // 2 × 12.5 = 25, expected as "¥25" with no decimal part, so no comma can appear.
        assertEquals("¥25", ((TextView) shop.findViewById(id("tv_total_price"))).getText().toString());
    }

    /** C3: the home's search opens the shop search in the area the home found; a keyword searches there and a result opens that shop. */
    @Test
    public void searchShopsByKeywordAndOpenOne() throws Exception {
        BackendStandIn.addItem("shippingaddress", "{\"sid\":\"7\",\"address\":\"Garden Road 1\","
                + "\"latitude\":\"30.1\",\"longitude\":\"120.2\",\"illegitimate\":0}");
        BackendStandIn.putBody("/homestarstorenew/homedisplaytype", "{\"provid\":\"11\",\"cityid\":\"1101\",\"areaid\":\"110101\"}");
        // a shop around it, so the home shows its list (an empty home shows only its empty view, the search box with the list)
        BackendStandIn.putBody("/storees/nearbylist", "[{\"storeid\":\"55\",\"storename\":\"Noodle House\",\"score\":4.5}]");
        // The search answer returns the same store id, 55, that the opened shop must carry.
        BackendStandIn.putBody("/storees/searchstorelist", "[{\"storeid\":\"55\",\"storename\":\"Noodle House\",\"goodslist\":[]}]");
        Screens screens = new Screens("takeaway-search");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CmsCommonUtils.jumpForStringActionType(host, CmsConstants.NATIVE_PAGE, CmsConstants.TAKE_AWAY_PAGE, null);
        Activity home = screens.follow(host, 3000);
        assertNotNull(Screens.awaitRequest("shippingAddress/getShippingAddressList", 5000));
        Screens.settle(500);
        // no location fix: the buyer takes the saved address, and the home finds its area
        Screens.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(id("mdialog_listview")), 0);
        assertNotNull(Screens.awaitRequest("/homestarstorenew/homedisplaytype", 5000));
        Screens.settle(500);
        // Hot-search requests are counted before the search screen opens, because the home may
        // already have sent some.
        int asked = BackendStandIn.requests("/store/hotSearchRecord").size();
        Screens.tap(shown(home, "searchLl"));
        Activity search = screens.follow(home, 3000);
        assertTrue(String.valueOf(search), search instanceof SearchShopListActivity);
        assertNotNull(Screens.awaitRequest("/storees/searchstorelist", 5000));
        // The count after the first search load, so the keyword search below is recognised as a
        // new request.
        int before = BackendStandIn.requests("/storees/searchstorelist").size();
        Screens.settle(1000);
        assertEquals(asked + 1, BackendStandIn.requests("/store/hotSearchRecord").size()); // no hot tags: asked once

        // The box's first child is the text field and its second the button that starts the
        // search.
        ViewGroup box = (ViewGroup) search.findViewById(id("mMBaseEditTextView"));
        ((android.widget.EditText) box.getChildAt(0)).setText("noodle");
        Screens.tap(box.getChildAt(1));
        // Polls up to 50 times, 100 ms each, until a search request beyond the first load is
        // logged.
        for (int n = 0; n < 50 && BackendStandIn.requests("/storees/searchstorelist").size() == before; n++) Screens.settle(100);
        BackendStandIn.Received sent = BackendStandIn.lastRequest("/storees/searchstorelist");
        assertEquals("noodle", firstOf(sent, "key_word", "keyWord", "keyword"));
        // The area and latitude found on the home travel with the keyword to the shop search.
        assertEquals("110101", firstOf(sent, "areaid", "areaId"));
        assertEquals("30.1", firstOf(sent, "latitude", "lat"));
        Screens.settle(500);

        ListView shops = (ListView) search.findViewById(id("mListView"));
        assertEquals(1, shops.getAdapter().getCount());
        Screens.tapRow(shops, 0);
        Intent open = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(TakeAwayShopDetailActivity.class.getName(), open.getComponent().getClassName());
        // The result row opens the shop with its id under key_store_id.
        assertEquals("55", open.getStringExtra("key_store_id"));
    }

    /** C7: a dish with two specs asks for one; the chosen spec is what goes into the cart. */
    @Test
    public void dishWithSpecsGoesIntoTheCartWithTheChosenSpec() throws Exception {
        // Three specs: Small and Large in stock, Jumbo with stock 0 so it is sold out.
        BackendStandIn.putBody("/takeoutstorev2/getAllClassAndGoods", "[{\"classid\":4,\"className\":\"Rice\","
                + "\"goodsList\":[{\"goodsid\":902,\"goodsName\":\"Fried rice\",\"categoryId\":4,\"speciList\":["
                + "{\"goodsid\":902,\"goodsspeciid\":9021,\"speciName\":\"Small\",\"unitPrice\":10,\"inventory\":5,\"stock\":5},"
                + "{\"goodsid\":902,\"goodsspeciid\":9022,\"speciName\":\"Large\",\"unitPrice\":13,\"inventory\":5,\"stock\":5},"
                + "{\"goodsid\":902,\"goodsspeciid\":9023,\"speciName\":\"Jumbo\",\"unitPrice\":16,\"inventory\":0,\"stock\":0}]}]}]");
        Screens screens = new Screens("takeaway-specs");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.normelin.royal.ActivityJumpManager.toTakeawayShopDetails(host, "56");
        Activity shop = screens.follow(host, 3000);
        assertNotNull(Screens.awaitRequest("/takeoutstorev2/getAllClassAndGoods", 5000));
        Screens.settle(1000);

        RecyclerView menu = findRecycler(shop.getWindow().getDecorView());
        View choose = null;
        // Walks adapter positions through Screens.recyclerRow rather than the attached children,
        // up to the first row with a spec button.
        for (int i = 0; i < menu.getAdapter().getItemCount() && choose == null; i++) {
            choose = Screens.recyclerRow(menu, i).findViewById(id("tv_select_specifications"));
        }
        assertNotNull(choose);
        Screens.tap(choose);
        Dialog specs = ShadowDialog.getLatestDialog();
        assertTrue(specs instanceof com.normelin.ui.dialogs.TakeAwaySpecificationSelectDialog);
        // the first spec in stock starts selected; a sold-out one cannot be chosen
        Screens.tap(specTagged(specs.findViewById(id("ll_container")), "Large"));
        // Tapping the sold-out spec only raises the toast; Large stays selected.
        Screens.tap(specTagged(specs.findViewById(id("ll_container")), "Jumbo"));
        assertEquals("该规格已售罄", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Screens.tap(specs.findViewById(id("ll_buy")));
        List<com.normelin.models.beans.takeaways.TakeAwayFood> cart =
                com.normelin.models.storages.caches.TakeAwayShopCartCache.getShopCarts("56");
        assertEquals(1, cart.size());
        // 9022 is the id of the Large spec, so the cart holds the chosen spec, not the first one.
        assertEquals("9022", cart.get(0).getSpecificationsId());
        assertEquals(1, cart.get(0).getCount());
    }

    /**
     * Depth-first search for a view tagged with a spec bean whose speciName matches and that has a
     * click listener. Tagged views that cannot be tapped are skipped. Returns the first match in
     * child order, or null when none matches.
     */
    private static View specTagged(View v, String name) {
        if (v.getTag() instanceof com.alrevex.bean.takeaway.beans.TakeAwaySpecificationItemBean && v.hasOnClickListeners()
                && name.equals(((com.alrevex.bean.takeaway.beans.TakeAwaySpecificationItemBean) v.getTag()).speciName)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = specTagged(((ViewGroup) v).getChildAt(i), name);
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * C5/C6: the shop's search bar searches its dishes (the keyword is sent for that shop); a match
     * opens the dish's detail with its name and price, and "chat" offers the store and opens a chat
     * with it about the dish.
     */
    @Test
    public void searchADishInTheShopOpenItsDetailAndChatAboutIt() throws Exception {
        // One match with an empty spec list; the detail screen loads its own specs.
        BackendStandIn.putBody("/takeoutstorev2/searchGoodsInStore", "[{\"goodsid\":\"901\",\"goodsName\":\"Beef noodles\","
                + "\"speciList\":[]}]");
        // storeUserid 6055 is the value expected later in the chat intent's extras.
        BackendStandIn.putBody("/tkotgoods/detail", "{\"storeid\":55,\"goodsName\":\"Beef noodles\",\"goodsDesc\":\"Hand-pulled\","
                + "\"minPrice\":\"12.5\",\"storeName\":\"Noodle House\",\"storeUserid\":\"6055\","
                + "\"speciList\":[{\"goodsspeciid\":9011,\"unitPrice\":12.5,\"inventory\":10}]}");
        Screens screens = new Screens("takeaway-dish");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.normelin.royal.ActivityJumpManager.toTakeawayShopDetails(host, "55");
        Activity shop = screens.follow(host, 3000);
        Screens.settle(500);
        Screens.tap(clickable(shop.getWindow().getDecorView(), id("tv_search_tip")));
        Activity search = screens.follow(shop, 3000);
        assertTrue(String.valueOf(search), search instanceof TakeawayGoodsSearchInShopActivity);
        ((TextView) search.findViewById(id("et_search"))).setText("beef");
        Screens.tap(search.findViewById(id("tv_search")));
        BackendStandIn.Received sent = Screens.awaitRequest("/takeoutstorev2/searchGoodsInStore", 5000);
        assertNotNull(sent);
        assertEquals("55", sent.params.get("storeid"));
        assertEquals("beef", sent.params.get("goodsName"));
        Screens.settle(300);
        ListView found = (ListView) search.findViewById(id("listView"));
        assertEquals(1, found.getAdapter().getCount());
        Screens.tap(Screens.row(found, 0));

        Activity detail = screens.follow(search, 3000);
        assertTrue(String.valueOf(detail), detail instanceof TakeAwayFoodDetailActivity);
        assertEquals("901", Screens.awaitRequest("/tkotgoods/detail", 5000).params.get("goodsid"));
        Screens.settle(500);
        assertEquals("Beef noodles", ((TextView) detail.findViewById(id("tv_good_name"))).getText().toString());
        // minPrice 12.5 is shown as "¥12.5".
        assertEquals("¥12.5", ((TextView) detail.findViewById(id("tv_price"))).getText().toString());

        Screens.tap(clickable(detail.getWindow().getDecorView(), id("tv_chat_store")));
        Dialog contacts = ShadowDialog.getLatestDialog();
        assertTrue(contacts.isShowing());
        // The contacts dialog's first ListView in tree order.
        ListView who = findList(contacts.getWindow().getDecorView());
        assertEquals(1, who.getAdapter().getCount());
        assertTrue(texts(Screens.row(who, 0)).contains("Noodle House"));
        Screens.tapRow(who, 0);
        Intent chat = Shadows.shadowOf(detail).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals("com.normelin.royal.chat.news.ChattingActivity", chat.getComponent().getClassName());
        // Extras are checked as text, since only the store user id's presence is asserted, not its
        // key.
        assertTrue(String.valueOf(chat.getExtras()), String.valueOf(chat.getExtras()).contains("6055"));
    }

    /** C4: a shop that lists its dishes without the category column (display type 2); its comment tab shows no dishes over the comments. */
    @Test
    public void commentTabOfAShopWithoutCategoryColumnHidesItsDishes() throws Exception {
        // displayType 2 makes the shop load classes and goods by class, so the test waits for
        // getTkotGoodsByClass instead of getAllClassAndGoods.
        BackendStandIn.putBody("/takeoutstorev2/getStoreDetailInfoV21", "{\"storeid\":\"58\",\"storename\":\"Tea Corner\",\"displayType\":2,"
                + "\"promotionTypeList\":[],\"shopPicList\":[],\"noticeList\":[],\"storeServiceTimeList\":[]}");
        BackendStandIn.putBody("/takeoutstorev2/getAllTkotClass", "[{\"classid\":4,\"className\":\"Tea\"}]");
        BackendStandIn.putBody("/takeoutstorev2/getTkotGoodsByClass", "[{\"classid\":4,\"className\":\"Tea\","
                + "\"goodsList\":[{\"goodsid\":902,\"goodsName\":\"Green tea\",\"speciList\":[{\"goodsid\":902,"
                + "\"goodsspeciid\":9021,\"speciName\":\"Cup\",\"unitPrice\":6,\"inventory\":10,\"stock\":10,\"isDefaultSpeci\":1}]}]}]");
        BackendStandIn.putBody("/takeoutstorev2/getStoreServiceStatus", "{\"value\":1}");
        Screens screens = new Screens("takeaway-comment-tab");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.normelin.royal.ActivityJumpManager.toTakeawayShopDetails(host, "58");
        Activity shop = screens.follow(host, 3000);
        assertNotNull(Screens.awaitRequest("/takeoutstorev2/getTkotGoodsByClass", 5000));
        Screens.settle(1000);
        assertTrue(screens.capture(shop).contains("Green tea"));

        Screens.tap(clickable(shop.getWindow().getDecorView(), id("rl_menu_comment")));
        Screens.settle(500);
        List<String> shown = screens.capture(shop);
        // After switching to comments, no captured text may contain the dish name shown before.
        assertTrue(shown.toString(), !shown.contains("Green tea"));
    }

    /**
     * Depth-first; returns the first ListView in child order, or null when the tree holds none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView r = findList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static RecyclerView findRecycler(View v) {
        // Only a RecyclerView backed by TakeAwayFoodAdapter counts, so other recyclers on the shop
        // screen are passed over.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof com.normelin.ui.adapters.takeaways.TakeAwayFoodAdapter) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static String firstOf(BackendStandIn.Received r, String... names) {
        // Names are tried in order, and the first non-null value wins; with none found it returns
        // null, so the assertEquals that called it fails showing null.
        for (String n : names) if (r.params.get(n) != null) return r.params.get(n);
        return null;
    }
}
