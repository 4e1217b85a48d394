/*
 * Checks Home's 同城 tab for a person whose location fix is set on ConsumerApplication before login.
 * The test seeds BackendStandIn with one promotion, one nearby good and one star store. It then
 * opens the tab and checks the banner, an offer row and the intent that row starts, and, after
 * switching tabs, the star-store request and its row. shownList picks, out of the pager's pages,
 * the RecyclerView that is actually on screen.
 */
package com.normelin.royal.home.citywide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.royal.activity.GoodsDetailsActivity;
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
 * Start job 33: Home's 同城 tab: the city's banner, the offers near the user, one of which opens, and the
 * star stores of the city the app's last fix names (the host's location service gives none of its own).
 */
@RunWith(StandInRunner.class)
public class CityWideTabJobTest {

    @Test
    public void theCitysBannerAndNearbyOffersShowAndAnOfferOpens() throws Exception {
        BackendStandIn.reset();
        BackendStandIn.addMemberWithPassword("13800000074", "abc123");
        BackendStandIn.addItem("citypromotion", "{\"promImg\":\"http://img.test/ad.png\",\"title\":\"Spring fair\",\"linkurl\":\"http://www.test/fair\"}");
        BackendStandIn.addItem("citygood", "{\"gid\":\"g7\",\"goodsname\":\"Green tea\",\"gdiscount\":\"12.5\",\"price\":\"20\",\"unit\":\"/box\"}");
        BackendStandIn.addItem("nearstore", "{\"storeid\":\"S9\",\"userid\":\"9009\",\"storename\":\"Star Bakery\",\"hprate\":8}");
        // The fix must be stored before login so the tab reads it; its cityId and latitude are
        // what the star-store request is checked for.
        MapLocationInfoBean fix = new MapLocationInfoBean();
        fix.mLatitude = 30.26;
        fix.mLongitude = 120.17;
        fix.mProvinceId = "11";
        fix.mCityId = "1101";
        fix.mAreaId = "110105";
        ConsumerApplication.setLatelyLocationInfoBean(fix);
        Activity home = LegacyChain.home(new Screens("city-wide-tab"), "person", "13800000074", "abc123");
        // Screens.tap with a text taps the 同城 option inside the rg_home_tab group.
        Screens.tap(home.findViewById(R.id.rg_home_tab), "同城");
        // Both the banner and the offers requests must arrive within 5000 before any view is
        // checked.
        assertNotNull(Screens.awaitRequest("/store/citypromotion", 5000));
        assertNotNull(Screens.awaitRequest("/citywide/citygoods", 5000));
        Screens.settle(500);
        assertTrue(home.findViewById(R.id.city_wide_advertise_view).isShown());
        // The tab strip is expected to open on position 1, its second tab, which is the offers
        // list.
        assertEquals(1, ((TabLayout) home.findViewById(R.id.tabLayout_city_wide)).getSelectedTabPosition());

        // 享实惠: the offers near the user
        View row = Screens.recyclerRow(shownList(home.findViewById(R.id.vp_city_wide)), 0);
        // The row must show the goodsname and the gdiscount text exactly as seeded.
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).contains("Green tea") && Screens.texts(row).contains("12.5"));
        // prefer_near_active_rl is the row's click target, and it starts goods details carrying
        // the seeded gid as GoodsId.
        Screens.tap(row.findViewById(R.id.prefer_near_active_rl));
        Intent goods = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g7", goods.getStringExtra("GoodsId"));

        // 星级店铺: the stores of the fix's city
        LegacyChain.tapTab((TabLayout) home.findViewById(R.id.tabLayout_city_wide), "星级店铺");
        BackendStandIn.Received stores = Screens.awaitRequest("/store/nearstore", 5000);
        // The request carries cityId and latitude as strings: the double 30.26 set on the fix
        // arrives as "30.26".
        assertEquals("1101", stores.params.get("cityId"));
        assertEquals("30.26", stores.params.get("latitude"));
        Screens.settle(500);
        assertTrue(Screens.texts(Screens.recyclerRow(shownList(home.findViewById(R.id.vp_city_wide)), 0)).contains("Star Bakery"));
    }

    /** The list of the pager's page that shows. */
    private static RecyclerView shownList(View v) {
        // Both pager pages can hold a list with this id, so isShown together with a non-empty
        // global visible rect decides which page's list is on screen.
        if (v instanceof RecyclerView && v.isShown() && v.getGlobalVisibleRect(new Rect()) && v.getId() == R.id.rv_city_wide_near_store) return (RecyclerView) v;
        // Searches depth first through the children and returns the first match found.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = shownList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        // Null when no visible list with that id exists in this subtree.
        return null;
    }
}
