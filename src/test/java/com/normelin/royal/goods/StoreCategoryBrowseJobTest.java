/*
 * Follows a buyer from a store's category list to the goods of one category. The shopId extra
 * given to IndexGoodsAllCategoryActivity is expected back as store_id, both on the category load
 * and on the goods page load, and setUp seeds one answer for each of them. One test opens the
 * second category, Cups, and checks the page title, the request and the goods shown; the other
 * taps the all-goods entry and checks that it asks for class 0.
 */
package com.normelin.royal.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.List;

import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandIn;

/** Job 27: a buyer browses a store's goods by the store's own categories. */
@RunWith(StandInRunner.class)
public class StoreCategoryBrowseJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-buyer");
        ConsumerApplication.setUserId("7001");
        // There are two level-1 categories, Tea with an empty sub_list and Cups with none, which
        // give the two groups counted below.
        BackendStandIn.putBody("/goods/storeClass/getStoreClass", "[{\"class_id\":\"c1\",\"class_name\":\"Tea\","
                + "\"class_level\":1,\"sub_list\":[]},{\"class_id\":\"c2\",\"class_name\":\"Cups\",\"class_level\":1}]");
        BackendStandIn.putBody("/v2/index.php/Shop/Index/getStoreClassGoodsList", "{\"is_next\":\"0\",\"list\":["
                + "{\"gid\":\"g1\",\"goodsname\":\"Green tea\",\"price\":\"12.00\"},"
                + "{\"gid\":\"g2\",\"goodsname\":\"Black tea\",\"price\":\"15.00\"}]}");
    }

    @Test
    public void aCategoryOfTheStoreListsItsGoods() throws Exception {
        Screens screens = new Screens("store-category-browse");
        Activity categories = screens.start(new Intent(RuntimeEnvironment.getApplication(),
                IndexGoodsAllCategoryActivity.class).putExtra("shopId", "s9"));
        BackendStandIn.Received load = BackendStandIn.awaitRequest("/goods/storeClass/getStoreClass", 5000);
        assertNotNull(load);
        assertEquals("s9", load.params.get("store_id"));
        Screens.settle(500);
        ExpandableListView list = (ExpandableListView) categories.findViewById(R.id.expand_list_goods_category);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());

        // getPackedPositionForGroup(1) packs group 1, Cups, and getFlatListPosition turns it into
        // a list row. With no headers and Tea collapsed with no children, that is row 1. The tap
        // goes to rlContent inside the row, not to the row itself.
        Screens.tap(Screens.row(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)))
                .findViewById(R.id.rlContent));
        Activity goods = screens.follow(categories, 3000);
        assertTrue(goods instanceof CustomCategoryGoodsActivity);
        assertEquals("Cups", ((TextView) goods.findViewById(R.id.tv_tital)).getText().toString());
        BackendStandIn.Received page = BackendStandIn.awaitRequest("Shop/Index/getStoreClassGoodsList", 5000);
        assertNotNull(page);
        assertEquals("s9", page.params.get("store_id"));
        assertEquals("c2", page.params.get("class_id"));
        // The first page is requested with page 1 and the class_id of the tapped category.
        assertEquals("1", page.params.get("page"));
        Screens.settle(500);
        List<String> shown = screens.capture(goods);
        // Both seeded goods appear, since the seeded list answer is the same whatever class is
        // asked for.
        assertTrue(shown.toString(), shown.contains("Green tea") && shown.contains("Black tea"));
    }

    @Test
    public void allGoodsAsksForClassZero() throws Exception {
        Screens screens = new Screens("store-category-all");
        Activity categories = screens.start(new Intent(RuntimeEnvironment.getApplication(),
                IndexGoodsAllCategoryActivity.class).putExtra("shopId", "s9"));
        // No request is awaited here; settling is all that happens before the all-goods entry is
        // tapped.
        Screens.settle(500);
        Screens.tap(categories.findViewById(R.id.all_goods_layout));
        Activity goods = screens.follow(categories, 3000);
        assertEquals("全部商品", ((TextView) goods.findViewById(R.id.tv_tital)).getText().toString());
        BackendStandIn.Received page = BackendStandIn.awaitRequest("Shop/Index/getStoreClassGoodsList", 5000);
        // All goods are asked for with class_id 0, under the 全部商品 title.
        assertEquals("0", page.params.get("class_id"));
    }
}
