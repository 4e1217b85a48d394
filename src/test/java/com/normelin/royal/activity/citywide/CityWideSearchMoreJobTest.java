/*
 * Drives Home's 同城 search through to the screen that shows one result type with "more" paging. The
 * first test checks that a page pulled up at the bottom is added as children of the one existing
 * group, not as a new group. The second test checks that a shop result opens StoreInfoActivity
 * with the owner id from the result's url. Both tests reach the results screen the same way: Home,
 * then the 同城 tab, then 搜索, then typing "tea", then 搜索 again.
 */
package com.normelin.royal.activity.citywide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.normelin.royal.activity.LegacyChain;
import com.normelin.royal.activity.SearchResultActivity;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import standin.backend.BackendStandIn;

/** Royal job 43: Home's city-wide search, the "more" results of one type, page by page. */
@RunWith(StandInRunner.class)
public class CityWideSearchMoreJobTest {

    /**
     * The all-types results screen and the single-type "more" screen both send requests to this
     * route. The request count therefore shows how far the flow has gone: one request for all
     * types, two once the "more" screen has loaded, and three after pulling up.
     */
    private static final String ROUTE = "/searcher/searchv2";

    @Before
    public void setUp() {
        BackendStandIn.reset();
        // Every request on the route gets this body: one group of cat 2 whose count is 4 but whose
        // list holds 2 items. Because the count is larger than the list, the group offers its
        // "more" link.
        BackendStandIn.putBody(ROUTE, "[{\"cat\":2,\"count\":4,\"list\":[{\"id\":\"s1\",\"title\":\"Tea House\"},"
                + "{\"id\":\"s2\",\"title\":\"Tea Garden\"}]}]");
    }

    @Test
    public void theNextPageIsAddedToTheSameResultGroup() throws Exception {
        BackendStandIn.addMemberWithPassword("13800000075", "abc123");
        Screens screens = new Screens("citywide-search-more");
        Activity home = LegacyChain.home(screens, "person", "13800000075", "abc123");
        // Home's 同城 tab, its search, all types
        Screens.tap(home.findViewById(R.id.rg_home_tab), "同城");
        Screens.tap(home.getWindow().getDecorView(), "搜索");
        Activity search = screens.follow(home, 3000);
        ((EditText) search.findViewById(R.id.et_search)).setText("tea");
        Screens.tap(search.getWindow().getDecorView(), "搜索");
        Activity all = screens.follow(search, 3000);
        assertTrue(String.valueOf(all), all instanceof SearchResultActivity);
        assertEquals("tea", BackendStandIn.awaitRequest(ROUTE, 5000).params.get("content"));
        Screens.settle(500);
        // the group of shops has more than it shows: its last row offers them all
        ExpandableListView groups = (ExpandableListView) all.findViewById(R.id.elv_search_list);
        // Taps tv_look_more, the link in the group's last row, which opens the single-type screen.
        Screens.tap(Screens.row(groups, 2).findViewById(R.id.tv_look_more));
        Activity a = screens.follow(all, 3000);
        assertTrue(String.valueOf(a), a instanceof SearchResultSingleMoreActivity);

        // Waits up to 5 s for the "more" screen's own request, the second one on the route.
        for (int i = 0; i < 50 && BackendStandIn.requests(ROUTE).size() < 2; i++) Screens.settle(100);
        BackendStandIn.Received first = BackendStandIn.lastRequest(ROUTE);
        assertEquals("tea", first.params.get("content"));
        // The "more" screen narrows the search to the group's cat, here 2, and starts at page 1.
        assertEquals("2", first.params.get("cat"));
        assertEquals("1", first.params.get("page"));
        Screens.settle(500);
        ExpandableListAdapter results = ((ExpandableListView) a.findViewById(R.id.elv_search_list))
                .getExpandableListAdapter();
        assertEquals(1, results.getGroupCount());
        // The first page adds the body's 2 items as the children of a single group.
        assertEquals(2, results.getChildrenCount(0));

        // Pulling up at the bottom loads the next page.
        Screens.pullUp(a.findViewById(R.id.pull_to_refresh));
        List<BackendStandIn.Received> pages = null;
        // Polls up to 100 × 50 ms until exactly three requests exist. If that count is never
        // reached, pages holds the last list read, and the get(2) below fails.
        for (int i = 0; i < 100; i++) {
            pages = BackendStandIn.requests(ROUTE);
            if (pages.size() == 3) break;
            Screens.settle(50);
        }
        assertEquals("2", pages.get(2).params.get("page"));
        Screens.settle(500);
        assertEquals(1, results.getGroupCount());
        // Page 2 gets the same body of 2 items, so the group grows from 2 to 4 children. It still
        // forms one group, not two.
        assertEquals(4, results.getChildrenCount(0));
    }

    @Test
    public void aShopResultOpensTheStoreItsUrlNames() throws Exception {
        // Replaces the setUp body with a single shop result. The result's url carries s_userid=u9,
        // which the store screen must send on as ownerUserid.
        BackendStandIn.putBody(ROUTE, "[{\"cat\":2,\"count\":1,\"list\":[{\"id\":\"s1\",\"title\":\"Tea House\","
                + "\"url\":\"http://h5.example/app.html?t=shop&s_userid=u9\"}]}]");
        BackendStandIn.addMemberWithPassword("13800000075", "abc123");
        Screens screens = new Screens("citywide-search-shop");
        Activity home = LegacyChain.home(screens, "person", "13800000075", "abc123");
        Screens.tap(home.findViewById(R.id.rg_home_tab), "同城");
        Screens.tap(home.getWindow().getDecorView(), "搜索");
        Activity search = screens.follow(home, 3000);
        ((EditText) search.findViewById(R.id.et_search)).setText("tea");
        Screens.tap(search.getWindow().getDecorView(), "搜索");
        Activity all = screens.follow(search, 3000);
        assertNotNull(BackendStandIn.awaitRequest(ROUTE, 5000));
        Screens.settle(500);
        // Taps the result by its title text, which opens the store named in its url.
        Screens.tap(all.getWindow().getDecorView(), "Tea House");
        Activity store = screens.follow(all, 3000);
        assertTrue(String.valueOf(store), store instanceof StoreInfoActivity);
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("/takeoutstorev2/getStoreTypeByOwnerUserid", 5000);
        assertNotNull(sent);
        // The s_userid value from the url reaches getStoreTypeByOwnerUserid under the key
        // ownerUserid.
        assertEquals("u9", sent.params.get("ownerUserid"));
    }
}
