/*
 * Drives the category-sort screen of takeaway goods management from start to finish. It clears
 * recorded requests, logs a merchant in for store 55 and gives the category-list request two
 * categories. It then reaches the sort screen through the goods-management cell and its sort
 * dialog, and checks the store id sent and the listed order. Finally it leaves by the back arrow,
 * confirms 保存, and expects the class ids sent in their shown order and the screen finishing.
 */
package com.normelin.ui.activities.takeaways;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** The takeaway goods management's category sort: the store's categories listed, their order saved on leaving. */
@RunWith(StandInRunner.class)
public class TakeawayCategorySortJobTest {

    @Test
    public void theStoresCategoriesAreListedAndTheirOrderSaved() throws Exception {
        // Clears requests and bodies from earlier runs first, so the later waits match only this
        // test's traffic.
        BackendStandIn.reset();
        MerchantLogin.as("13800000003", "55");
        BackendStandIn.putBody("/tkotGoodsClass/allClass", "[{\"classid\":3,\"className\":\"Noodles\"},{\"classid\":4,\"className\":\"Soups\"}]");
        Screens screens = new Screens("takeaway-category-sort");
        Activity goods = screens.merchantCell("商品管理");
        Screens.tap(goods.findViewById(R.id.tv_sort));
        Screens.settle(200);
        // Row 0 of the sort dialog is the choice that opens the category sort screen.
        Screens.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView), 0);
        Activity sort = screens.follow(goods, 3000);
        assertEquals("55", Screens.awaitRequest("/tkotGoodsClass/allClass", 5000).params.get("storeid"));
        Screens.settle(500);
        RecyclerView list = (RecyclerView) sort.findViewById(R.id.recyclerView);
        // Row 1 shows Soups, the second entry of the given body, so the list keeps the server's
        // order.
        assertEquals("Soups", ((TextView) Screens.recyclerRow(list, 1).findViewById(R.id.tv_take_away_category_name)).getText().toString());

        Screens.tap(sort.findViewById(R.id.iv_back_arrow));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        // The ids 3 and 4 arrive comma-joined in their listed order because nothing was moved.
        assertEquals("3,4", Screens.awaitRequest("/tkotGoodsClass/sort", 5000).params.get("sortJson"));
        Screens.settle(300);
        assertTrue(sort.isFinishing());
    }
}
