/*
 * Checks the legacy Home reached through LegacyChain.home. The first test checks that each of the
 * five tabs puts the expected fragment in home_container and shows it. The second checks that the
 * 商品推荐 page of 本地之窗 titles its groups. The third checks that HomePanDuan, started fresh, leads to
 * the guide. page returns the current tab's fragment and is shared by the first two tests.
 */
package com.normelin.royal.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.normelin.royal.activity.LegacyChain;
import com.normelin.royal.guide.GuideActivity;
import com.normelin.royal.home.citywide.HomeCityWideFragment;
import com.normelin.royal.home.index.star.IndexStarFragment;
import com.normelin.royal.home.index.star.NewRecommendFragment;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.backend.BackendStandIn;

/** Start job 3: the legacy Home the older login opens, and its five tabs. */
@RunWith(StandInRunner.class)
public class HomeJobTest {

    @Test
    public void eachOfTheFiveTabsShowsItsPage() throws Exception {
        BackendStandIn.reset();
        BackendStandIn.addMemberWithPassword("13800000073", "abc123");
        BackendStandIn.addItem("hotcategory", "{\"gcryid\":\"c1\",\"g_catgryname\":\"Tea\",\"sub_category\":[]}");
        Activity home = LegacyChain.home(new Screens("home-tabs"), "person", "13800000073", "abc123");
        // After login, the 我的 page is already in place before any tab is tapped.
        assertTrue(page(home) instanceof HomeMinePersonalFragment);
        String[] tabs = {"同城", "最热特惠", "本地之窗", "发现", "我的"};
        // tabs and pages are paired by index, so the two arrays must keep the same length and
        // order.
        Class<?>[] pages = {HomeCityWideFragment.class, HomeHotSale2.class, IndexStarFragment.class,
                HomeFindFragment.class, HomeMinePersonalFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            Screens.tap(home.findViewById(R.id.rg_home_tab), tabs[i]);
            Screens.settle(500);
            assertTrue(tabs[i] + ": " + page(home), pages[i].isInstance(page(home)));
            // isShown also needs every parent of the fragment's view to be visible, not only the
            // view itself.
            assertTrue(tabs[i], page(home).getView().isShown());
        }
    }

    /** 本地之窗's 商品推荐 with the 尖货 group between two others: each named group shows under its own title. */
    @Test
    public void recommendedGoodsShowEveryGroupUnderItsTitle() throws Exception {
        BackendStandIn.reset();
        BackendStandIn.addMemberWithPassword("13800000073", "abc123");
        BackendStandIn.putBody("/homestarstorenew/categoryandgoodslist", "["
                + "{\"categoryname\":\"Tea\",\"goodslList\":[{\"gid\":\"t1\",\"goodsname\":\"Green tea\"}]},"
                + "{\"categoryname\":\"尖货\",\"goodslList\":[{\"gid\":\"j1\",\"goodsname\":\"Jade cup\"}]},"
                + "{\"categoryname\":\"Cups\",\"goodslList\":[{\"gid\":\"c1\",\"goodsname\":\"Clay cup\"}]}]");
        Activity home = LegacyChain.home(new Screens("home-recommend"), "person", "13800000073", "abc123");
        Screens.tap(home.findViewById(R.id.rg_home_tab), "本地之窗");
        Screens.settle(500);
        Fragment star = page(home);
        assertTrue(String.valueOf(star), star instanceof IndexStarFragment);
        Screens.tap(star.getView().findViewById(R.id.tabIndicator), "商品推荐");
        // The groups load when 商品推荐 is tapped, and they come from the body seeded above.
        assertNotNull(BackendStandIn.awaitRequest("categoryandgoodslist", 5000));
        Screens.settle(500);
        Fragment recommend = null;
        // The last NewRecommendFragment among the star page's child fragments is used; if there is
        // none, recommend stays null and the next line fails.
        for (Fragment f : star.getChildFragmentManager().getFragments()) {
            if (f instanceof NewRecommendFragment) recommend = f;
        }
        // Only Tea and Cups appear as titles and the 尖货 group gets none, yet Clay cup, from the
        // group after 尖货, still shows.
        assertEquals(Arrays.asList("Tea", "Cups"), Screens.texts(recommend.getView().findViewById(R.id.horizontalScrollTitles)));
        assertTrue(Screens.texts(recommend.getView()).contains("Clay cup"));
    }

    /** Home's restart (key_home_action 9) opens HomePanDuan with this intent; on a first launch it leads to the guide. */
    @Test
    public void theRestartSplashOnAFirstLaunchOpensTheGuide() throws Exception {
        BackendStandIn.reset();
        Screens screens = new Screens("home-restart-first");
        // After the reset nothing is seeded, so the splash runs as it would on a first launch.
        Activity splash = screens.start(new Intent(RuntimeEnvironment.getApplication(), HomePanDuan.class));
        Activity guide = screens.follow(splash, 3000);
        assertTrue(String.valueOf(guide), guide instanceof GuideActivity);
        assertTrue(guide.findViewById(R.id.vp_activity).isShown());
        // The splash finishes itself once it hands over to the guide.
        assertTrue(splash.isFinishing());
    }

    private static Fragment page(Activity home) {
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.home_container);
    }
}
