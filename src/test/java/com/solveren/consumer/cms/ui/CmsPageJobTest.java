/*
 * Drives CMS pages through JUnit and Robolectric against BackendStandIn. Each test first seeds the
 * backend with a page frame, the module list for a view id and the bodies that the modules'
 * request URLs answer with. It then opens the page with openPage, waits for the expected requests
 * and checks the shown texts, the request parameters and the started intents. setUp runs before
 * every test, so the recorded requests hold only that test's traffic. The two paging tests share
 * nextPageFailsOnceThenLoadsByTheFooter, and find looks up a module's view by its class.
 */
package com.solveren.consumer.cms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.consumer.cms.module.View0403010101;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

import standin.backend.BackendStandIn;

/**
 * Jobs 2 and 3: a CMS page built from the server's frame and modules (each module's view found by its
 * pattern code), and the drill-down list that a module opens (here the red-packet store recommendation).
 */
@RunWith(StandInRunner.class)
public class CmsPageJobTest {

    /** Opens a CMS page as a CMS action of type CMS_NEW_PAGE does (CmsCommonUtils: CmsFrameActivity.intentTo). */
    public static Activity openPage(Screens screens, String viewId) throws Exception {
        // A plain Activity taken through its lifecycle gives intentTo a context to start from; the
        // page itself is the activity that follow picks up after it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The city passed is whatever ConsumerApplication holds as the latest visited city at the
        // time of the call.
        CmsFrameActivity.intentTo(from, viewId, ConsumerApplication.getLatelyVisitCityInfoBean());
        // The same 3000 ms wait is used for every hop from one screen to the next in these tests.
        return screens.follow(from, 3000);
    }

    /**
     * Runs before each test, so a check such as lastRequest returning null cannot be satisfied or
     * spoiled by an earlier test's requests.
     */
    @Before
    public void setUp() {
        BackendStandIn.reset();
        // This user id must turn up inside the red-packet store request's params, as checked in
        // the first test.
        ConsumerApplication.setUserId("6003");
    }

    @Test
    public void aPageShowsItsModulesAndARedPacketModuleOpensItsStoreListWhichOpensAStore() throws Exception {
        // An empty frame object sets up no tab strip, unlike the tab tests below, so the module
        // list stored under the same view id fills the page.
        BackendStandIn.setCmsFrame("2201000000", "{}");
        // The pattern code is the one View0403010101 is looked up for further down. requestParam
        // is JSON held inside a JSON string, which is why its quotes are escaped twice, and its
        // moduleId m9 must reach the store request.
        BackendStandIn.setCmsModules("2201000000", "[{\"patternTypeId\":\"0403010101\",\"title\":\"Red packets\","
                + "\"img\":\"http://img.example/rp.png\",\"requestUrl\":\"http://api.mall.example/web_server/cms/redpacketStores\","
                + "\"requestParam\":\"{\\\"moduleId\\\":\\\"m9\\\"}\"}]");
        // nextPageNo is -1, the value the paging tests give their last page. The record carries
        // both storeid and userid, which the store intent is checked for at the end.
        BackendStandIn.putBody("/cms/redpacketStores", "{\"nextPageNo\":-1,\"records\":[{\"storeid\":\"801\","
                + "\"userid\":\"u801\",\"storename\":\"Lucky Bakery\",\"hprate\":\"98%\"}]}");
        Screens screens = new Screens("cms-page");
        Activity page = openPage(screens, "2201000000");
        // The module list must be requested for the opened page, so its viewId parameter has to
        // equal the id passed to openPage.
        assertNotNull(Screens.awaitRequest("cms/view/module", 5000));
        assertEquals("2201000000", BackendStandIn.lastRequest("cms/view/module").params.get("viewId"));
        // Gives the page time to build the module views before the view tree is searched.
        Screens.settle(500);

        // A depth-first search from the decor view returns the first view of that class, or null
        // if the page has none.
        View module = find(page.getWindow().getDecorView(), View0403010101.class);
        assertNotNull("the module's view was not built", module);
        // The tap goes to the module's first child, not to the module itself.
        Screens.tap(((ViewGroup) module).getChildAt(0));
        // The module's tap starts the red-packet store list, and the next assertion checks that
        // exact class.
        Activity list = screens.follow(page, 3000);
        assertNotNull(list);
        assertEquals(CmsRedPacketRecommendActivity.class, list.getClass());
        // The list asks the module's requestUrl path, and the message of the assertion below
        // prints the whole params value on failure.
        BackendStandIn.Received sent = Screens.awaitRequest("/cms/redpacketStores", 5000);
        assertNotNull(sent);
        // The single params string must hold both the module's moduleId from requestParam and the
        // user id set in setUp.
        assertTrue(sent.params.get("params"), sent.params.get("params").contains("m9")
                && sent.params.get("params").contains("6003"));
        Screens.settle(500);
        // capture returns the texts shown by the list screen, so the store name proves that the
        // answer's record was bound to a row.
        List<String> texts = screens.capture(list);
        assertTrue(texts.toString(), texts.contains("Lucky Bakery"));

        // findViewById returns the first row carrying item_view, which is the only record here.
        View row = list.findViewById(com.normelin.royal_home.R.id.item_view);
        Screens.tap(row);
        // Only the intent is checked, so it is read from the shadow's started activities instead
        // of following it to a screen.
        Intent store = shadowOf(list).getNextStartedActivity();
        assertNotNull(store);
        // storeUserId comes from the record's userid (u801) and storeid from its storeid (801), so
        // the two fields must not be swapped.
        assertEquals("u801", store.getStringExtra("storeUserId"));
        assertEquals("801", store.getStringExtra("storeid"));
    }

    @Test
    public void advertisingModulesShowTheirTitlesAndSubtitlesInsideThePullToRefreshFrame() throws Exception {
        // Again a frame with no tab strip; the two modules below use different pattern codes and
        // each has its own requestUrl.
        BackendStandIn.setCmsFrame("2202000000", "{}");
        BackendStandIn.setCmsModules("2202000000", "[{\"patternTypeId\":\"0102040101\",\"title\":\"Three tiles\","
                + "\"requestUrl\":\"http://api.mall.example/web_server/cms/adThree\",\"requestParam\":\"{}\"},"
                + "{\"patternTypeId\":\"0102050101\",\"title\":\"Two tiles\","
                + "\"requestUrl\":\"http://api.mall.example/web_server/cms/adTwo\",\"requestParam\":\"{}\"}]");
        // Each answer holds a content array ordered by sort, with three entries for the first
        // module and two for the second.
        BackendStandIn.putBody("/cms/adThree", "{\"content\":[{\"sort\":0,\"title\":\"Fruit\",\"subTitle\":\"From the farm\"},"
                + "{\"sort\":1,\"title\":\"Fish\",\"subTitle\":\"From the sea\"},{\"sort\":2,\"title\":\"Bread\",\"subTitle\":\"Baked today\"}]}");
        BackendStandIn.putBody("/cms/adTwo", "{\"content\":[{\"sort\":0,\"title\":\"Tea\",\"subTitle\":\"Green and black\"},"
                + "{\"sort\":1,\"title\":\"Cups\",\"subTitle\":\"Made of clay\"}]}");
        Screens screens = new Screens("cms-adverts");
        Activity page = openPage(screens, "2202000000");
        // Each module fetches its own URL, so both requests must go out before the texts are
        // captured.
        assertNotNull(Screens.awaitRequest("/cms/adThree", 5000));
        assertNotNull(Screens.awaitRequest("/cms/adTwo", 5000));
        Screens.settle(500);
        List<String> texts = screens.capture(page);
        // A subtitle from both ends of each module's content list must be shown, so both modules
        // are bound in full.
        assertTrue(texts.toString(), texts.contains("From the farm") && texts.contains("Baked today")
                && texts.contains("Green and black") && texts.contains("Made of clay"));
        // No captured text may contain the frame class name, and the failure message is the
        // offending text.
        for (String t : texts) assertTrue(t, !t.contains("PtrFrameLayout"));
    }

    @Test
    public void aTopTabStripShowsItsTabsAndTheSecondTabLoadsTheViewItNames() throws Exception {
        // The frame's scrollableTab lists two tabs whose actions name their own view ids. Modules
        // are stored only for the second tab's view.
        BackendStandIn.setCmsFrame("2203000000", "{\"scrollableTab\":{\"typeId\":\"T0100000002\",\"tabs\":["
                + "{\"title\":\"Fruit\",\"action\":{\"dstViewId\":\"2203010000\"}},"
                + "{\"title\":\"Tea\",\"action\":{\"dstViewId\":\"2203020000\"}}]}}");
        BackendStandIn.setCmsModules("2203020000", "[{\"patternTypeId\":\"0102050101\",\"title\":\"Two tiles\","
                + "\"requestUrl\":\"http://api.mall.example/web_server/cms/adTwo\",\"requestParam\":\"{}\"}]");
        BackendStandIn.putBody("/cms/adTwo", "{\"content\":[{\"sort\":0,\"title\":\"Green\",\"subTitle\":\"Green and black\"},"
                + "{\"sort\":1,\"title\":\"Cups\",\"subTitle\":\"Made of clay\"}]}");
        Screens screens = new Screens("cms-tabs");
        Activity page = openPage(screens, "2203000000");
        // No request is awaited here; the wait only lets the frame and its tab strip be built.
        Screens.settle(500);
        List<String> texts = screens.capture(page);
        assertTrue(texts.toString(), texts.contains("Fruit") && texts.contains("Tea"));
        // The second tab's data must not be fetched before that tab is selected.
        assertNull(BackendStandIn.lastRequest("/cms/adTwo"));

        // a tab's view selects itself, with no click listener: the finger lands on the one showing "Tea"
        ViewGroup strip = (ViewGroup) ((ViewGroup) page.findViewById(com.normelin.royal_home.R.id.tl_horizontal_tab)).getChildAt(0);
        // Checks that child 1 of the strip is the Tea tab before tapping it, so the tap cannot
        // land on the wrong tab.
        assertTrue(Screens.texts(strip.getChildAt(1)).contains("Tea"));
        Screens.tap(strip.getChildAt(1));
        // Selecting the tab loads the module list for its dstViewId and then that module's data
        // URL, checked in this order below.
        assertNotNull(Screens.awaitRequest("/cms/adTwo", 5000));
        assertEquals("2203020000", BackendStandIn.lastRequest("cms/view/module").params.get("viewId"));
        Screens.settle(500);
        texts = screens.capture(page);
        assertTrue(texts.toString(), texts.contains("Green and black") && texts.contains("Made of clay"));
    }

    @Test
    public void aTopTabStripLoadsTheFirstTabsViewOnce() throws Exception {
        // Same frame shape as the tab test above, with no modules stored for either tab.
        BackendStandIn.setCmsFrame("2205000000", "{\"scrollableTab\":{\"typeId\":\"T0100000002\",\"tabs\":["
                + "{\"title\":\"Fruit\",\"action\":{\"dstViewId\":\"2205010000\"}},"
                + "{\"title\":\"Tea\",\"action\":{\"dstViewId\":\"2205020000\"}}]}}");
        Screens screens = new Screens("cms-tabs-once");
        Activity page = openPage(screens, "2205000000");
        Screens.settle(500);
        assertTrue(screens.capture(page).contains("Fruit"));
        // Counts the frame (view/conf) requests whose viewId is the first tab's dstViewId. For
        // example, one request from opening the page and a second one from the tab selecting
        // itself would give 2 and fail.
        int loads = 0;
        for (BackendStandIn.Received r : BackendStandIn.requests("cms/view/conf")) {
            if ("2205010000".equals(r.params.get("viewId"))) loads++;
        }
        // On failure the message lists every request recorded in this test.
        assertEquals(BackendStandIn.requests().toString(), 1, loads);
    }

    @Test
    public void aCategoryRowWithoutAnImageOpensThePageItNames() throws Exception {
        BackendStandIn.setCmsFrame("2204000000", "{}");
        // One category module; its row in the answer below has no image field.
        BackendStandIn.setCmsModules("2204000000", "[{\"patternTypeId\":\"0102080101\",\"title\":\"Categories\","
                + "\"requestUrl\":\"http://api.mall.example/web_server/cms/categories\",\"requestParam\":\"{}\"}]");
        // type 3 with a detail that is a JSON string holding a viewId; tapping the row must open
        // that view as a new CMS page.
        BackendStandIn.putBody("/cms/categories", "{\"content\":[{\"title\":\"Fruit\",\"subTitle\":\"From the farm\","
                + "\"type\":3,\"detail\":\"{\\\"viewId\\\":\\\"2204010000\\\"}\"}]}");
        Screens screens = new Screens("cms-category");
        Activity page = openPage(screens, "2204000000");
        assertNotNull(Screens.awaitRequest("/cms/categories", 5000));
        Screens.settle(500);

        // The tap is made on the first visible view showing the category title.
        Screens.tap(page.getWindow().getDecorView(), "Fruit");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CmsFrameActivity.class.getName(), next.getComponent().getClassName());
        // CmsFrameActivity receives the target view id under key_bundle_data_1, the id taken from
        // the row's detail.
        assertEquals("2204010000", next.getStringExtra("key_bundle_data_1"));
    }

    @Test
    public void aClassFilterWithoutAPresetOpensItsPanelAndTakesAPickedCategory() throws Exception {
        BackendStandIn.setCmsFrame("2206000000", "{}");
        // The module itself carries the all-zero pattern code; its categoryHeadComponent has its
        // own pattern code and request URL, which drive the filter bar.
        BackendStandIn.setCmsModules("2206000000", "[{\"patternTypeId\":\"0000000000\",\"title\":\"Goods\","
                + "\"categoryHeadComponent\":{\"patternTypeId\":\"0306010101\","
                + "\"requestUrl\":\"http://api.mall.example/web_server/cms/classFilter\",\"requestParam\":\"{}\"}}]");
        // The answer is a top-level array. Its filterHeadComponent lists Fruit (c1, with a sub
        // filter) and Tea (c2), and Fruit comes first.
        BackendStandIn.putBody("/cms/classFilter", "[{\"filterType\":\"b0100000013\",\"filterHeadComponent\":["
                + "{\"filterId\":\"c1\",\"filterName\":\"Fruit\",\"subFilters\":[{\"filterId\":\"c11\",\"filterName\":\"Apples\"}]},"
                + "{\"filterId\":\"c2\",\"filterName\":\"Tea\"}]}]");
        Screens screens = new Screens("cms-class-filter");
        Activity page = openPage(screens, "2206000000");
        assertNotNull(Screens.awaitRequest("/cms/classFilter", 5000));
        Screens.settle(500);

        // the bar's column shows its first category; tapping it opens the panel, where another is picked
        Screens.tap(page.getWindow().getDecorView(), "Fruit");
        // Waits for the panel to open before it is looked up by its class.
        Screens.settle(300);
        View panel = find(page.getWindow().getDecorView(), com.solveren.consumer.cms.widget.CmsFilterClassView.class);
        // The tap is limited to the panel, so it hits Tea among the panel's categories.
        Screens.tap(panel, "Tea");
        Screens.settle(300);
        // Picking a category hides the panel with GONE, not INVISIBLE.
        assertEquals(View.GONE, panel.getVisibility());
        // The picked category's name must now be shown on the page, where the bar's column showed
        // Fruit before.
        assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("Tea"));
    }

    @Test
    public void aMarketListPageThatFailedOnceLoadsWhenItsFooterIsTapped() throws Exception {
        BackendStandIn.setCmsFrame("2207000000", "{}");
        BackendStandIn.setCmsModules("2207000000", "[{\"patternTypeId\":\"0102080101\",\"title\":\"Categories\","
                + "\"requestUrl\":\"http://api.mall.example/web_server/cms/categories\",\"requestParam\":\"{}\"}]");
        // A type 4 row whose detail holds a pageId and the request URL of the market list it
        // opens.
        BackendStandIn.putBody("/cms/categories", "{\"content\":[{\"title\":\"Markets\",\"type\":4,\"detail\":\"{\\\"pageId\\\":"
                + "\\\"P0102000035\\\",\\\"requestUrl\\\":\\\"http://api.mall.example/web_server/cms/markets\\\"}\"}]}");
        // nextPageNo 2 on the first page leaves a second page to ask for.
        BackendStandIn.putBody("/cms/markets", "{\"nextPageNo\":2,\"records\":[{\"marketName\":\"East Market\"}]}");
        Screens screens = new Screens("cms-markets");
        Activity page = openPage(screens, "2207000000");
        assertNotNull(Screens.awaitRequest("/cms/categories", 5000));
        Screens.settle(500);
        Screens.tap(page.getWindow().getDecorView(), "Markets");
        // Tapping the row starts the market list screen, whose list is looked up by its own id
        // below.
        Activity markets = screens.follow(page, 3000);
        Screens.settle(500);
        android.support.v7.widget.RecyclerView list = markets.findViewById(com.normelin.royal_home.R.id.rv_store_market);
        assertTrue(Screens.texts(list).contains("East Market"));

        // After the first page, page 2 fails once and then loads through the footer; its last
        // record text must appear.
        nextPageFailsOnceThenLoadsByTheFooter(list, "/cms/markets", "{\"nextPageNo\":-1,\"records\":[{\"marketName\":\"West Market\"}]}", "West Market");
        // Three requests in all: the first page, the failed page 2 and the retried page 2.
        assertEquals(3, BackendStandIn.requests("/cms/markets").size());
        // The retry still asks for page 2, as the quoted string "2" inside the params JSON, so a
        // failure does not move the page number on.
        assertTrue(BackendStandIn.lastRequest("/cms/markets").params.get("params").contains("\"nextPageNo\":\"2\""));
    }

    /** Likewise a red packet store list: its failed page 2 loads when the footer is tapped. */
    @Test
    public void aRedPacketStorePageThatFailedOnceLoadsWhenItsFooterIsTapped() throws Exception {
        BackendStandIn.setCmsFrame("2208000000", "{}");
        BackendStandIn.setCmsModules("2208000000", "[{\"patternTypeId\":\"0403010101\",\"title\":\"Red packets\","
                + "\"img\":\"http://img.example/rp.png\",\"requestUrl\":\"http://api.mall.example/web_server/cms/redpacketStores\","
                + "\"requestParam\":\"{}\"}]");
        // As in the market test, nextPageNo 2 leaves one more page after the first.
        BackendStandIn.putBody("/cms/redpacketStores", "{\"nextPageNo\":2,\"records\":[{\"storeid\":\"801\",\"storename\":\"Lucky Bakery\"}]}");
        Screens screens = new Screens("cms-redpacket-retry");
        Activity page = openPage(screens, "2208000000");
        assertNotNull(Screens.awaitRequest("cms/view/module", 5000));
        Screens.settle(500);
        // The same module tap as in the first test opens the store list.
        Screens.tap(((ViewGroup) find(page.getWindow().getDecorView(), View0403010101.class)).getChildAt(0));
        Activity stores = screens.follow(page, 3000);
        Screens.settle(500);
        // The store list uses the list_view id, not rv_store_market.
        android.support.v7.widget.RecyclerView list = stores.findViewById(com.normelin.royal_home.R.id.list_view);
        assertTrue(Screens.texts(list).contains("Lucky Bakery"));

        // Only the retry and the shown text are checked here, not the total number of requests.
        nextPageFailsOnceThenLoadsByTheFooter(list, "/cms/redpacketStores",
                "{\"nextPageNo\":-1,\"records\":[{\"storeid\":\"802\",\"storename\":\"Sunny Cafe\"}]}", "Sunny Cafe");
    }

    /**
     * The answer to the next page can't be read once: a drag to the list's end asks for it, and a tap on the footer
     * asks again and shows what the page brings in the footer's place.
     */
    private static void nextPageFailsOnceThenLoadsByTheFooter(android.support.v7.widget.RecyclerView list, String path,
            String nextPage, String shown) throws Exception {
        // Counts the requests already made for the path, so the two checks below only see the ones
        // this helper causes.
        int asked = BackendStandIn.requests(path).size();
        // The body is a bare JSON string, not an object, so it carries no records and no
        // nextPageNo.
        BackendStandIn.putBody(path, "\"busy\"");
        // A drag to the list's end asks for the next page with the unreadable body above.
        Screens.pullUp(list);
        Screens.settle(500);
        // The drag must cause exactly one request, with no automatic retry.
        assertEquals(asked + 1, BackendStandIn.requests(path).size());
        // The good page is put in place before the footer tap, so the retry gets it.
        BackendStandIn.putBody(path, nextPage);
        // For example, one record plus the footer gives 2 items, so the footer sits at position 1.
        int footer = list.getAdapter().getItemCount() - 1; // a list whose pages have a next page may fill the screen first
        Screens.tapRow(list, footer);
        Screens.settle(500);
        assertEquals(asked + 2, BackendStandIn.requests(path).size());
        // The new page's first record takes the position the footer had before the tap.
        assertTrue(Screens.texts(Screens.recyclerRow(list, footer)).contains(shown));
    }

    /**
     * A pre-order depth-first search that checks the view itself first, then each child from index
     * 0. It returns the first match or null.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }
}
