package com.normelin.royal.home.citywide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.activity.LegacyChain;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.backend.BackendStandIn;

/**
 * Start job 33: Home's 同城 tab: the city's banner and the offers near the user, one of which opens. (The
 * star stores need a location fix, which the host's location service never gives.)
 */
@RunWith(StandInRunner.class)
public class CityWideTabJobTest {

    @Test
    public void theCitysBannerAndNearbyOffersShowAndAnOfferOpens() throws Exception {
        BackendStandIn.reset();
        BackendStandIn.addMemberWithPassword("13800000074", "abc123");
        BackendStandIn.addItem("citypromotion", "{\"promImg\":\"http://img.test/ad.png\",\"title\":\"Spring fair\",\"linkurl\":\"http://www.test/fair\"}");
        BackendStandIn.addItem("citygood", "{\"gid\":\"g7\",\"goodsname\":\"Green tea\",\"gdiscount\":\"12.5\",\"price\":\"20\",\"unit\":\"/box\"}");
        Activity home = LegacyChain.home(new Screens("city-wide-tab"), "person", "13800000074", "abc123");
        Screens.tap(home.findViewById(R.id.rg_home_tab), "同城");
        assertNotNull(Screens.awaitRequest("/store/citypromotion", 5000));
        assertNotNull(Screens.awaitRequest("/citywide/citygoods", 5000));
        Screens.settle(500);
        assertTrue(home.findViewById(R.id.city_wide_advertise_view).isShown());
        assertEquals(1, ((TabLayout) home.findViewById(R.id.tabLayout_city_wide)).getSelectedTabPosition());

        // 享实惠: the offers near the user
        View row = Screens.recyclerRow(shownList(home.findViewById(R.id.vp_city_wide)), 0);
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).contains("Green tea") && Screens.texts(row).contains("12.5"));
        Screens.tap(row.findViewById(R.id.prefer_near_active_rl));
        Intent goods = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g7", goods.getStringExtra("GoodsId"));
    }

    /** The list of the pager's page that shows. */
    private static RecyclerView shownList(View v) {
        if (v instanceof RecyclerView && v.isShown() && v.getId() == R.id.rv_city_wide_near_store) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = shownList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
