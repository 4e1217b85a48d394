/*
 * Opens the mall index screen for mall store 500 and checks its header, floor switching and how
 * its store list handles taps. setUp registers one index body with two floors and one store page
 * with an open store (look 1) and a locked one (look 2). Each test starts through open, which
 * waits for the first store search. The same store page answers every floor, so the floor test
 * checks request parameters and labels rather than changed rows.
 */
package com.elsabex.shoppingmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Job 20: browse a shopping mall, opened as the CMS mall module opens it (store_id of the mall). */
@RunWith(StandInRunner.class)
public class ShoppingMallJobTest {

    private Screens screens;

    @Before
    public void setUp() {
        BackendStandIn.reset();
        // Floors 11 and 12 come in this order; the screen searches the first of them on opening.
        BackendStandIn.putBody("/store/market/getStoreMarketIndex", "{\"market\":{\"marketName\":\"Grand Mall\","
                + "\"areaAddr\":\"East \",\"detailAddr\":\"8 Ring Rd\",\"marketInformation\":\"Four floors\"},"
                + "\"floors\":[{\"floorid\":11,\"name\":\"1F\",\"storeid\":500},{\"floorid\":12,\"name\":\"2F\",\"storeid\":500}]}");
        BackendStandIn.putBody("/store/market/searchStoreMarket", "{\"isLastPage\":true,\"stores\":["
                + "{\"storeid\":701,\"userid\":\"u701\",\"storename\":\"Shoe Corner\",\"look\":1},"
                + "{\"storeid\":702,\"userid\":\"u702\",\"storename\":\"Locked Shop\",\"look\":2}]}");
        screens = new Screens("mall");
    }

    /**
     * Returns only after the first store search was sent and half a second has settled, so the
     * header and rows are in place.
     */
    private Activity open() throws Exception {
        Activity a = screens.start(new Intent(RuntimeEnvironment.getApplication(), StoreMaketIndexActivity.class)
                .putExtra("store_id", "500"));
        assertNotNull(Screens.awaitRequest("/store/market/searchStoreMarket", 5000));
        Screens.settle(500);
        return a;
    }

    @Test
    public void theMallShowsItsHeaderAndTheStoresOfItsFirstFloorThenOfAChosenFloor() throws Exception {
        Activity a = open();
        assertEquals("500", BackendStandIn.lastRequest("/store/market/getStoreMarketIndex").params.get("storeid"));
        // The opening search used floor 11, the first in the body's list.
        assertEquals("11", BackendStandIn.lastRequest("/store/market/searchStoreMarket").params.get("floorid"));
        assertEquals("Grand Mall", ((TextView) a.findViewById(R.id.tv_storeTitle)).getText().toString());
        assertTrue(screens.capture(a).contains("Shoe Corner"));

        ListView floors = (ListView) a.findViewById(R.id.floor_listView);
        // Row 1 is floor 12, named 2F; tapping it must send a second search for that floor and
        // relabel the current floor.
        Screens.tap(Screens.row(floors, 1).findViewById(R.id.layout_floor_item));
        Screens.settle(500);
        assertEquals("12", BackendStandIn.lastRequest("/store/market/searchStoreMarket").params.get("floorid"));
        // Exactly two searches: the opening one and the one for the tapped floor.
        assertEquals(2, BackendStandIn.requests("/store/market/searchStoreMarket").size());
        assertEquals("2F", ((TextView) a.findViewById(R.id.tv_current_floor)).getText().toString());
    }

    @Test
    public void aStoreOpensItsPageButALockedStoreOnlyShowsTheLockedNotice() throws Exception {
        Activity a = open();
        ListView stores = (ListView) a.findViewById(R.id.store_ListView);
        // Row 1 is the store with look 2; tapping it must start no activity and show a notice
        // dialog instead.
        Screens.tap(Screens.row(stores, 1).findViewById(R.id.layout_store_item));
        Screens.settle(200);
        assertNull(shadowOf(a).getNextStartedActivity());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice != null && notice.isShowing());

        // The notice is dismissed by its button text before the open store at row 0 is tapped.
        Screens.tap(notice.getWindow().getDecorView(), "确定");
        Screens.tap(Screens.row(stores, 0).findViewById(R.id.layout_store_item));
        Intent store = shadowOf(a).getNextStartedActivity();
        assertNotNull(store);
        // The store page gets the row's userid and storeid extras, the storeid as the string "701"
        // though the body gives a number.
        assertEquals("u701", store.getStringExtra("storeUserId"));
        assertEquals("701", store.getStringExtra("storeid"));
    }
}
