/*
 * Exercises the goods management screen in two ways: its sale and warehouse tabs, and its category
 * list opened with is_add_category. setUp logs in as a merchant of store 509, seeds two top-level
 * categories, and seeds three goods, two with is_show 1 and one with is_show 0. The helpers goods
 * and tab find the management fragment and its child tab fragments, and count gives the data rows
 * of a ListView. The category tests share openCategories, which waits for the category load, and
 * then addWithName, which fills and confirms the add dialog.
 */
package com.normelin.royal.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.app.Dialog;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.BackendStandIn;

/**
 * Jobs 3 and 4 on the goods management screen: the goods on sale (taking one off sale moves it to the
 * warehouse) and the store's own goods categories (its other tab).
 */
@RunWith(StandInRunner.class)
public class GoodsManageJobTest {

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        MerchantLogin.as("13800000051", "509");
        BackendStandIn.putBody("/goods/storeClass/getAllStoreClass", "[{\"class_id\":\"c1\",\"class_name\":\"Tea\","
                + "\"class_level\":1},{\"class_id\":\"c2\",\"class_name\":\"Cups\",\"class_level\":1}]");
        // is_show decides the tab: g1 and g2 start on sale and g3 starts in the warehouse, so the
        // tabs first read 出售中(2) and 仓库(1).
        BackendStandIn.addItem("good", "{\"id\":\"g1\",\"goodsname\":\"Tea\",\"gdiscount\":\"12.00\",\"is_recommend\":\"0\",\"is_show\":\"1\"}");
        BackendStandIn.addItem("good", "{\"id\":\"g2\",\"goodsname\":\"Cups\",\"gdiscount\":\"30.00\",\"is_recommend\":\"0\",\"is_show\":\"1\"}");
        BackendStandIn.addItem("good", "{\"id\":\"g3\",\"goodsname\":\"Pot\",\"gdiscount\":\"80.00\",\"is_recommend\":\"0\",\"is_show\":\"0\"}");
    }

    private static GoodsManageFragment goods(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoodsManageFragment) return (GoodsManageFragment) f;
        }
        // Failing with an AssertionError gives a readable message instead of a
        // NullPointerException later in the test.
        throw new AssertionError("no goods management");
    }

    private static GoodsSaleStorehouseFragment tab(GoodsManageFragment goods, int type) {
        for (Fragment f : goods.getChildFragmentManager().getFragments()) {
            // Tabs are told apart by their SaleOrStoreType argument, and the tests use 0 for the
            // sale tab and 1 for the warehouse tab. The && keeps getArguments from being called on
            // fragments of other types.
            if (f instanceof GoodsSaleStorehouseFragment && f.getArguments().getInt("SaleOrStoreType") == type) {
                return (GoodsSaleStorehouseFragment) f;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    private static int count(ListView list) {
        // getCount includes header and footer views; with one header and one footer around two
        // goods, 4 - 1 - 1 gives 2.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void takingAnItemOffSaleMovesItToTheWarehouseAndUpdatesTheCounts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsManageActivity.class);
        FragmentActivity a = (FragmentActivity) new Screens("goods-manage").start(intent);
        BackendStandIn.Received load = BackendStandIn.awaitRequest("/goods/storeGoodsList", 5000);
        assertNotNull(load);
        // The first load asks only for the goods on sale, is_show 1.
        assertEquals("1", load.params.get("is_show"));
        Screens.settle(500);
        GoodsManageFragment goods = goods(a);
        List<String> tabs = Screens.texts(goods.getView());
        assertTrue(tabs.toString(), tabs.containsAll(Arrays.asList("出售中(2)", "仓库(1)")));
        ListView sale = (ListView) tab(goods, 0).getView().findViewById(R.id.refresh_ListView);
        assertEquals(2, count(sale));

        View row = sale.getChildAt(sale.getHeaderViewsCount() - sale.getFirstVisiblePosition());
        assertEquals("Tea", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Taking Tea off sale sends its id with is_show 0 and the store id that was passed to
        // MerchantLogin.as.
        Screens.tap(row.findViewById(R.id.tv_shelve));
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("product/setGoodsShowStatus", 5000);
        assertNotNull(sent);
        assertEquals("g1", sent.params.get("goods_ids"));
        assertEquals("0", sent.params.get("is_show"));
        assertEquals("509", sent.params.get("storeid"));
        Screens.settle(600);

        // The row leaves the sale list, and the counts move from 2 and 1 to 1 and 2, with no
        // reload awaited.
        assertEquals(1, count(sale));
        assertEquals(1, goods.sale_count);
        assertEquals(2, goods.depot_count);

        // back on the screen, its tabs read what the server keeps; the warehouse tab lists only warehouse goods
        FragmentActivity again = (FragmentActivity) new Screens("goods-manage").start(intent);
        Screens.settle(500);
        // The tab label now carries the server's warehouse count of 2, which is Pot plus the moved
        // Tea.
        Screens.tap(again.getWindow().getDecorView(), "仓库(2)");
        // Frames are drawn so that the newly selected warehouse tab has drawn its list before its
        // rows are read.
        Screens.drawFrames(again.getWindow().getDecorView(), 20);
        tabs = Screens.texts(goods(again).getView());
        assertTrue(tabs.toString(), tabs.contains("出售中(1)"));
        ListView depot = (ListView) tab(goods(again), 1).getView().findViewById(R.id.refresh_ListView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count(depot); i++) {
            // Rows are fetched by adapter position, so the header offset is added to i.
            View r = Screens.row(depot, depot.getHeaderViewsCount() + i);
            rows.add(((TextView) r.findViewById(R.id.tv_name)).getText() + " " + ((TextView) r.findViewById(R.id.tv_shelve)).getText());
        }
        // Both warehouse goods show, in this order, and each offers 上架 on tv_shelve; no good that
        // is on sale is listed.
        assertEquals("[Tea 上架, Pot 上架]", rows.toString());
    }

    private Activity openCategories() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsManageActivity.class)
                .putExtra("is_add_category", true);
        Activity a = new Screens("goods-manage-category").start(intent);
        assertNotNull(BackendStandIn.awaitRequest("/goods/storeClass/getAllStoreClass", 5000));
        Screens.settle(600);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.drag_item_recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The two categories from setUp, c1 and c2, fill the draggable list.
        assertEquals(2, list.getAdapter().getItemCount());
        return a;
    }

    private static Dialog addWithName(Activity a, String name) {
        Screens.tap(a.findViewById(R.id.title_icon_add));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit_custom_category_name)).setText(name);
        // rightBtn confirms the dialog, and the dialog is returned so that a caller can check it
        // closed.
        Screens.tap(dialog.findViewById(R.id.rightBtn));
        return dialog;
    }

    @Test
    public void addingATopLevelCategorySendsItsNameAndReloadsTheList() throws Exception {
        Activity a = openCategories();
        // The number of loads made so far is kept, so the reload after adding shows up as a larger
        // count.
        int loads = BackendStandIn.requests("/goods/storeClass/getAllStoreClass").size();
        Dialog dialog = addWithName(a, "  Green tea ");
        assertTrue(!dialog.isShowing());

        BackendStandIn.Received sent = BackendStandIn.awaitRequest("/goods/storeClass/add", 5000);
        assertNotNull(sent);
        // The name is trimmed, "  Green tea " becoming "Green tea"; parent_id 0 marks a top-level
        // category, and no class_id is sent.
        assertEquals("Green tea", sent.params.get("class_name"));
        assertEquals("0", sent.params.get("parent_id"));
        assertNull(sent.params.get("class_id"));
        Screens.settle(800);
        assertTrue(BackendStandIn.requests("/goods/storeClass/getAllStoreClass").size() > loads);
    }

    @Test
    public void aCategoryWithoutANameIsAddedAsUnnamed() throws Exception {
        Activity a = openCategories();
        addWithName(a, "   ");
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("/goods/storeClass/add", 5000);
        assertNotNull(sent);
        // A name made only of spaces is not refused: it is sent as 未命名分类.
        assertEquals("未命名分类", sent.params.get("class_name"));
    }
}
