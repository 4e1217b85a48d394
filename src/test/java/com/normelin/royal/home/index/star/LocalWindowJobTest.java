/*
 * Starts LocalWindowActivity directly with the area extras that a shop front page passes. The test
 * checks the welcome text, the back arrow and the banner request for that area. It also checks the
 * captured section titles, and that a star store's arrow starts StoreInfoActivity with the seeded
 * store's user id and store id.
 */
package com.normelin.royal.home.index.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.backend.BackendStandIn;

/** Job 21: the local window a shop's front page opens for its area, and its star stores. */
@RunWith(StandInRunner.class)
public class LocalWindowJobTest {

    @Before
    public void setUp() {
        // Reset before each test, so the banner request found later can only come from this
        // window.
        BackendStandIn.reset();
    }

    @Test
    public void theLocalWindowWelcomesToTheAreaAndAsksForThatAreasBannerAndOpensAStarStore() throws Exception {
        // The seeded userid and storeid must come back as the storeUserId and storeid extras of
        // the store intent.
        BackendStandIn.addItem("homestarshop", "{\"storeid\":\"S5\",\"userid\":\"9005\",\"storename\":\"Star Shop\",\"isCollected\":\"0\"}");
        // the extras the shop front page (IndexFragment.toLocalWindow) puts
        Activity window = new Screens("local-window").start(new Intent(RuntimeEnvironment.getApplication(),
                LocalWindowActivity.class).putExtra("provinceId", "11").putExtra("cityId", "1101")
                .putExtra("areaId", "110105").putExtra("selectName", "Chaoyang").putExtra("other_local_window", true));
        // The welcome is selectName followed by 欢迎您, so "Chaoyang" becomes "Chaoyang欢迎您".
        assertEquals("Chaoyang欢迎您", ((TextView) window.findViewById(R.id.tv_star_welcome)).getText().toString());
        // With other_local_window true, the back arrow is expected to be visible.
        assertEquals(View.VISIBLE, window.findViewById(R.id.ic_back).getVisibility());

        // Settles one step at a time, at most 40 times, until the banner request appears.
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("homestarstorenew/homepromotion") == null; i++) Screens.settle(1);
        BackendStandIn.Received banner = BackendStandIn.lastRequest("homestarstorenew/homepromotion");
        assertNotNull(banner);
        // The three area extras must reach the banner request as provid, cityid and areaid.
        assertEquals("11", banner.params.get("provid"));
        assertEquals("1101", banner.params.get("cityid"));
        assertEquals("110105", banner.params.get("areaid"));
        Screens.settle(300);
        List<String> shown = new Screens("local-window").capture(window);
        assertTrue(shown.toString(), shown.contains("明星店铺") && shown.contains("本地之窗"));
        // Every captured text is checked, and the failing text is the message if one contains
        // PtrFrameLayout.
        for (String t : shown) assertTrue(t, !t.contains("PtrFrameLayout"));
        // the arrow of a star store's row opens that store
        assertTrue(shown.toString(), shown.contains("Star Shop"));
        // Screens.clickable returns the clickable view for iv_to_star_store, and that view is what
        // gets tapped.
        Screens.tap(Screens.clickable(window.getWindow().getDecorView(), R.id.iv_to_star_store));
        Intent store = org.robolectric.Shadows.shadowOf(window).getNextStartedActivity();
        assertEquals(com.normelin.royal.store.StoreInfoActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("9005", store.getStringExtra("storeUserId"));
        assertEquals("S5", store.getStringExtra("storeid"));
    }
}
