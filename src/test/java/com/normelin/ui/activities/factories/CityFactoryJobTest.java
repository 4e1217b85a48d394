/*
 * Walks the city factory screen from the home screen's 同城 tab through its category and keyword
 * searches. Every load sends one factory request and one goods request, so their logged counts
 * rise together. The last helper waits for a path's count to exceed a given number and returns the
 * newest request. Each phase passes the count seen before it: 0 for the first load, 1 after a
 * category is picked, 2 after the keyword search. Along the way a factory row opens the store
 * front page, picking a leaf category closes the category screen, and the 商品 tab shows the goods
 * list.
 */
package com.normelin.ui.activities.factories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.normelin.royal.activity.LegacyChain;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import standin.backend.BackendStandIn;

/** Chat job 34: the city's factories and their goods, browsed by category and searched by keyword; a factory's row opens its page (royal job 24). */
@RunWith(StandInRunner.class)
public class CityFactoryJobTest {

    /**
     * Path fragments passed to last and to BackendStandIn.requests; the bodies below are
     * registered under the longer /v2/index.php paths.
     */
    private static final String FACTORIES = "Factory/Search/index";
    private static final String GOODS = "Factory/Search/goods";

    @Before
    public void setUp() {
        BackendStandIn.reset();
        BackendStandIn.addMemberWithPassword("13800000201", "abc123");
        // One factory and one goods row, so each name appears once and a tap by text finds a
        // single row.
        BackendStandIn.putBody("/v2/index.php/Factory/Search/index", "{\"factory\":[{\"factory_id\":\"f1\","
                + "\"factory_name\":\"Acme Pipes\",\"latitude\":\"30.25\",\"longitude\":\"120.15\",\"meter\":\"1200\",\"type\":\"1\"}]}");
        BackendStandIn.putBody("/v2/index.php/Factory/Search/goods", "{\"goods\":[{\"gid\":\"fg1\",\"goodsname\":\"Steel pipe\","
                + "\"factoryid\":\"f1\",\"factory_name\":\"Acme Pipes\",\"latitude\":\"30.25\",\"longitude\":\"120.15\"}]}");
        // One top-level category whose only child has is_next 0; that child is tapped later as the
        // leaf.
        BackendStandIn.putBody("/v2/index.php/Factory/Search/industryCategory", "[{\"id\":\"i1\",\"name\":\"Metals\",\"level\":\"1\","
                + "\"is_next\":\"1\",\"son\":[{\"id\":\"i11\",\"name\":\"Steel\",\"is_next\":\"0\"}]}]");
    }

    /**
     * Polls up to 50 times, 100 ms each, until more than before requests are logged, then returns
     * the newest. With before set to 1, a second request must arrive; otherwise the assertion
     * fails with the path as its message.
     */
    private static BackendStandIn.Received last(String path, int before) throws InterruptedException {
        for (int i = 0; i < 50 && BackendStandIn.requests(path).size() <= before; i++) Screens.settle(100);
        List<BackendStandIn.Received> sent = BackendStandIn.requests(path);
        assertTrue(path, sent.size() > before);
        return sent.get(sent.size() - 1);
    }

    @Test
    public void factoriesAndTheirGoodsAreFoundByCategoryAndKeyword() throws Exception {
        Screens screens = new Screens("city-factory");
        // Home's 同城 tab, its 同城工厂
        Activity home = LegacyChain.home(screens, "person", "13800000201", "abc123");
        Screens.tap(home.findViewById(R.id.rg_home_tab), "同城");
        Screens.tap(home.getWindow().getDecorView(), "同城工厂");
        Activity a = screens.follow(home, 3000);
        assertTrue(String.valueOf(a), a instanceof CityFactoryActivity);
        // The first load carries no category.
        assertNull(last(FACTORIES, 0).params.get("distributor_industry_id"));
        last(GOODS, 0);
        Screens.settle(300);
        assertTrue(screens.capture(a).contains("Acme Pipes"));
        // a factory's row: the first tap marks it on the map, the second opens its front page
        Screens.tap(a.getWindow().getDecorView(), "Acme Pipes");
        Screens.tap(a.getWindow().getDecorView(), "Acme Pipes");
        // The intent is read without being started, so the city factory screen stays current for
        // the taps that follow.
        android.content.Intent front = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(com.normelin.royal.store.StoreInfoActivity.class.getName(), front.getComponent().getClassName());
        assertEquals("f1", front.getStringExtra("factoryId"));

        Screens.tap(a.getWindow().getDecorView(), "更多分类");
        Activity categories = screens.follow(a, 3000);
        assertTrue(String.valueOf(categories), categories instanceof CityFactoryCategoryActivity);
        assertNotNull(BackendStandIn.awaitRequest("Factory/Search/industryCategory", 5000));
        Screens.settle(300);
        Screens.tap(categories.getWindow().getDecorView(), "Steel");
        // The leaf closes the category screen, and both lists reload with its id i11.
        assertTrue(categories.isFinishing());
        assertEquals("i11", last(FACTORIES, 1).params.get("distributor_industry_id"));
        assertEquals("i11", last(GOODS, 1).params.get("distributor_industry_id"));

        EditText search = (EditText) a.findViewById(R.id.et_search);
        Screens.tap(search);
        search.setText("pipe");
        Screens.tap(a.findViewById(R.id.rl_search));
        BackendStandIn.Received byName = last(FACTORIES, 2);
        assertEquals("pipe", byName.params.get("keyword"));
        // A keyword search drops the category picked before, so the keyword alone is sent.
        assertNull(byName.params.get("distributor_industry_id"));
        assertEquals("pipe", last(GOODS, 2).params.get("keyword"));

        Screens.tap(a.getWindow().getDecorView(), "商品");
        Screens.settle(300);
        // The goods list only becomes shown after the tab switch, and its row text comes from the
        // goods body.
        ListView goods = (ListView) a.findViewById(R.id.lv_goods);
        assertTrue(goods.isShown());
        assertTrue(screens.capture(a).contains("Steel pipe"));
    }
}
