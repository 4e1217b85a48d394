package com.normelin.royal.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.normelin.royal.activity.LegacyChain;
import com.normelin.royal.home.citywide.HomeCityWideFragment;
import com.normelin.royal.home.index.star.IndexStarFragment;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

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
        assertTrue(page(home) instanceof HomeMinePersonalFragment);
        String[] tabs = {"同城", "最热特惠", "本地之窗", "发现", "我的"};
        Class<?>[] pages = {HomeCityWideFragment.class, HomeHotSale2.class, IndexStarFragment.class,
                HomeFindFragment.class, HomeMinePersonalFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            Screens.tap(home.findViewById(R.id.rg_home_tab), tabs[i]);
            Screens.settle(500);
            assertTrue(tabs[i] + ": " + page(home), pages[i].isInstance(page(home)));
            assertTrue(tabs[i], page(home).getView().isShown());
        }
    }

    private static Fragment page(Activity home) {
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.home_container);
    }
}
