/*
 * Checks the Home 同城精品 screen from the Home's 同城 tab: its first load asks for page 1 and lists a
 * store with its distance from the fix set in ConsumerApplication. A keyword typed in the search
 * bar then triggers a second load of the same route, sent with that keyword. The steps run in
 * order, so each one relies on the request count the earlier steps left behind.
 */
package com.normelin.royal.activity.citywide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.normelin.royal.activity.LegacyChain;
import com.normelin.royal_home.R;
import com.solveren.bean.location.MapLocationInfoBean;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.backend.BackendStandIn;

/**
 * Royal job 41: Home's 同城精品: the city's boutique stores on the map and in the list, at their distance from the
 * app's last fix, searched by keyword.
 */
@RunWith(StandInRunner.class)
public class CityWideBoutiqueJobTest {

    /**
     * Both the first load and the keyword search go to this one route, so the test tells them
     * apart only by how many requests have been received.
     */
    private static final String ROUTE = "Distributor/distributor/newseachFineproductsList";

    @Test
    public void theBoutiqueStoresShowAndAKeywordSearchesThem() throws Exception {
        // Clears the requests and records from any earlier test, so the request counts and
        // "lastRequest" below refer only to this test.
        BackendStandIn.reset();
        BackendStandIn.addMemberWithPassword("13800000076", "abc123");
        // The store sits at 30.25, 120.16, and the fix below sits at 30.26, 120.17; the distance
        // shown in the row comes from these two points.
        BackendStandIn.addItem("newseachfineproduct", "{\"storeid\":\"S7\",\"userid\":\"9007\",\"storename\":\"Green Shop\","
                + "\"hprate\":\"8\",\"latitude\":\"30.25\",\"longitude\":\"120.16\"}");
        MapLocationInfoBean fix = new MapLocationInfoBean();
        fix.mLatitude = 30.26;
        fix.mLongitude = 120.17;
        // Sets the last fix before Home opens, so that the boutique screen has a position to
        // measure from when it starts.
        ConsumerApplication.setLatelyLocationInfoBean(fix);
        Screens screens = new Screens("citywide-boutique");
        Activity home = LegacyChain.home(screens, "person", "13800000076", "abc123");
        Screens.tap(home.findViewById(R.id.rg_home_tab), "同城");
        Screens.tap(home.getWindow().getDecorView(), "同城精品");
        Activity boutique = screens.follow(home, 3000);
        assertTrue(String.valueOf(boutique), boutique instanceof CityWideBoutiqueActivity);
        // The first load must ask for page 1.
        assertEquals("1", Screens.awaitRequest(ROUTE, 5000).params.get("page"));
        Screens.settle(500);
        View row = Screens.row((ListView) boutique.findViewById(R.id.mlistview), 0);
        // The points are 0.01° apart in latitude, about 1.11 km, and 0.01° apart in longitude,
        // about 0.96 km at latitude 30.26. Together that is about 1.47 km, so the row must show
        // 1.5公里.
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).contains("Green Shop") && Screens.texts(row).contains("1.5公里"));

        // a keyword: the search bar opens for typing, and its 搜索 loads the stores again with it
        Screens.tap(boutique.findViewById(R.id.iv_search));
        ((EditText) boutique.findViewById(R.id.et_search)).setText("green");
        // Tapping ll_search runs the search with the text set in et_search.
        Screens.tap(boutique.findViewById(R.id.ll_search));
        // Waits up to 50 × 100 ms for a second request on the route, which is the keyword
        // search's.
        for (int i = 0; i < 50 && BackendStandIn.requests(ROUTE).size() < 2; i++) Screens.settle(100);
        assertEquals("green", BackendStandIn.lastRequest(ROUTE).params.get("keyword"));
        Screens.settle(500);
        // After the search, the base map area must still be shown.
        assertTrue(boutique.findViewById(R.id.ll_frm_basemap).isShown());
        assertTrue(Screens.texts(Screens.row((ListView) boutique.findViewById(R.id.mlistview), 0)).contains("Green Shop"));
    }
}
