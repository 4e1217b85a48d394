/*
 * Each test opens a CMS page whose navigation frame holds a search box, taps the box to reach the
 * search screen, and drives that screen by its store tab, keyword field and search button.
 * BackendStandIn serves a canned answer and records every request, so the checks can read the sent
 * parameters, the result panel, a tapped store's intent, the view for an answer of null, and the
 * case of an empty keyword.
 */
package com.solveren.consumer.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.normelin.royal_home.R;
import com.solveren.consumer.cms.ui.CmsPageJobTest;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import standin.backend.BackendStandIn;

/** Job 5: search goods and stores, reached from a CMS page's navigation search box through the implicit SEARCH action. */
@RunWith(StandInRunner.class)
public class SearchJobTest {

    private Screens screens;

    @Before
    public void setUp() {
        // Resetting first keeps canned bodies and requests recorded by an earlier test from
        // answering awaitRequest or lastRequest here.
        BackendStandIn.reset();
        screens = new Screens("search");
    }

    private Activity open() throws Exception {
        // The center search's placeholder must match the text that open() taps below, since the
        // box is found by that text.
        BackendStandIn.setCmsFrame("2203000000", "{\"navigation\":{\"left\":[{\"typeId\":\"b0100000003\"}],"
                + "\"center\":{\"search\":{\"placeholder\":\"搜索商品\",\"action\":{\"typeId\":\"N0100000000\",\"dstViewId\":\"P0102000023\"}}},"
                + "\"right\":[{\"typeId\":\"b0100000004\"}]}}");
        Activity page = CmsPageJobTest.openPage(screens, "2203000000");
        Screens.settle(500);
        Screens.tap(page.getWindow().getDecorView(), "搜索商品");
        // The activity that the page starts within 3000 ms is taken to be the search screen the
        // test drives.
        return screens.follow(page, 3000);
    }

    @Test
    public void storeSearchSendsTheKeywordAndATappedStoreOpensItsPage() throws Exception {
        // The body is set before open() so it is in place whenever the search fires: one group of
        // cat 2 holding one store, storeid 77.
        BackendStandIn.putBody("/searcher/searchv2", "[{\"cat\":2,\"count\":1,\"list\":[{\"id\":77,\"storeid\":77,"
                + "\"title\":\"Tea House\",\"cat\":\"店铺\",\"address\":\"1 Main St\",\"meter\":\"300m\"}]}]");
        Activity a = open();
        // The request below is expected to carry cat 2 once this tab is chosen.
        Screens.tap(a.getWindow().getDecorView(), "店铺");
        ((EditText) a.findViewById(R.id.edit_search)).setText("tea");
        Screens.tap(a.getWindow().getDecorView(), "搜索");

        BackendStandIn.Received sent = Screens.awaitRequest("/searcher/searchv2", 5000);
        assertNotNull(sent);
        assertEquals("tea", sent.params.get("content"));
        assertEquals("2", sent.params.get("cat"));
        assertEquals("1", sent.params.get("page"));
        Screens.settle(500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_result).getVisibility());
        List<String> texts = screens.capture(a);
        assertTrue(texts.toString(), texts.contains("Tea House") && texts.contains("店铺"));

        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.expandable_lv_result);
        // Tapping works on flat list positions, so group 0, child 0 (the Tea House row) is turned
        // into its flat index first.
        int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        Screens.tapRow(list, pos);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.normelin.royal.store.StoreInfoActivity", next.getComponent().getClassName());
        // The canned storeid 77 reaches the store page as the string extra "77".
        assertEquals("77", next.getStringExtra("storeUserId"));
    }

    @Test
    public void aSearchAnsweredWithoutAListShowsTheEmptyView() throws Exception {
        // A body of the JSON literal null carries no list; the result panel still shows, with the
        // text "success".
        BackendStandIn.putBody("/searcher/searchv2", "null");
        Activity a = open();
        Screens.tap(a.getWindow().getDecorView(), "店铺");
        ((EditText) a.findViewById(R.id.edit_search)).setText("tea");
        Screens.tap(a.getWindow().getDecorView(), "搜索");

        assertNotNull(Screens.awaitRequest("/searcher/searchv2", 5000));
        Screens.settle(500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_result).getVisibility());
        List<String> texts = screens.capture(a);
        assertTrue(texts.toString(), texts.contains("success"));
    }

    @Test
    public void anEmptyKeywordSendsNothing() throws Exception {
        Activity a = open();
        // The keyword field is left empty here, so a null lastRequest means no search was sent
        // even after the settle.
        Screens.tap(a.findViewById(R.id.iv_search));
        Screens.settle(300);
        assertNull(BackendStandIn.lastRequest("/searcher/searchv2"));
    }
}
