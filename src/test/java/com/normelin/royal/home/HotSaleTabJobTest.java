/*
 * Logs a person in, opens 最热特惠 and checks its category list, its hot goods grid and its hot store
 * list. The seeded data is two categories, Tea and Fruit, one hot good in each, and one hot store.
 * Tapping a category reloads the grid with that category's goods through hotsale.php, and tapping
 * a store row starts StoreInfoActivity.
 */
package com.normelin.royal.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.normelin.royal.activity.LegacyChain;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.backend.BackendStandIn;

/** Start job 35: Home's 最热特惠 tab: the hot goods of each category and the hot stores, one of which opens. */
@RunWith(StandInRunner.class)
public class HotSaleTabJobTest {

    @Test
    public void aCategoryShowsItsHotGoodsAndAHotStoreOpens() throws Exception {
        BackendStandIn.reset();
        BackendStandIn.addMemberWithPassword("13800000077", "abc123");
        BackendStandIn.addItem("hotcategory", "{\"gcryid\":\"c1\",\"g_catgryname\":\"Tea\",\"sub_category\":[{\"gcryid\":\"c11\",\"g_catgryname\":\"Green\"}]}");
        BackendStandIn.addItem("hotcategory", "{\"gcryid\":\"c2\",\"g_catgryname\":\"Fruit\",\"sub_category\":[]}");
        BackendStandIn.addItem("hotsalegood", "{\"gid\":\"g1\",\"goodsname\":\"Green tea\",\"gdiscount\":12.5,\"first_gcryid\":\"c1\"}");
        BackendStandIn.addItem("hotsalegood", "{\"gid\":\"g2\",\"goodsname\":\"Red apple\",\"gdiscount\":3.5,\"first_gcryid\":\"c2\"}");
        BackendStandIn.addItem("hotstore", "{\"storeid\":\"S7\",\"userid\":\"9007\",\"storename\":\"Green Shop\",\"hprate\":\"8\"}");
        Activity home = LegacyChain.home(new Screens("hot-sale-tab"), "person", "13800000077", "abc123");
        Screens.tap(home.findViewById(R.id.rg_home_tab), "最热特惠");
        // The hot store request is awaited before the category list and the grid are read.
        Screens.awaitRequest("/store/hotstore", 5000);
        Screens.settle(500);
        View screen = home.getWindow().getDecorView();
        assertTrue(Screens.texts(home.findViewById(R.id.category_listview)).contains("Fruit"));
        GridView goods = (GridView) home.findViewById(R.id.gv_goods);
        // Before any category is chosen, the grid holds both hot goods, one from each category.
        assertEquals(2, goods.getAdapter().getCount());

        Screens.tap(screen, "Fruit");
        Screens.settle(300);
        // Fruit's id, c2, is sent as first_gcryid, and after that the grid holds only Fruit's
        // good.
        assertEquals("c2", BackendStandIn.lastRequest("hotsale.php").params.get("first_gcryid"));
        Screens.settle(500);
        assertEquals(1, goods.getAdapter().getCount());
        assertTrue(Screens.texts(goods).contains("Red apple"));

        // the hot stores below the goods: a store opens
        ListView list = (ListView) home.findViewById(R.id.mlistview);
        Screens.tapRow(list, 2);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(StoreInfoActivity.class.getName(), store.getComponent().getClassName());
        // The store is named by its userid, 9007, not by its storeid, S7.
        assertEquals("9007", store.getStringExtra("storeUserId"));
    }
}
