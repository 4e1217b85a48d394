/*
 * Drives the head store's copy flow across two screens: the goods picker loads the copyable goods
 * and one row is chosen, then the branch picker loads the branches, all of them are selected and
 * the copy is sent. setUp gives BackendStandIn a body for each of the three requests the flow
 * makes, so every request the test waits for has an answer ready. The test checks the parameters
 * of the goods load and of the copy request, and that a dialog shows once the copy has been
 * answered.
 */
package com.normelin.royal.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Job 6: the head store copies goods to its branch stores. */
@RunWith(StandInRunner.class)
public class CopyGoodsToBranchJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-store");
        ConsumerApplication.setUserId("5001");
        BackendStandIn.putBody("/store/branch/getMyGoodsList", "[{\"goodsid\":\"g1\",\"goodsName\":\"Tea\",\"price\":\"12\","
                + "\"canCopy\":true},{\"goodsid\":\"g2\",\"goodsName\":\"Cups\",\"price\":\"30\",\"canCopy\":true}]");
        BackendStandIn.putBody("/store/branch/getBranchStoreList", "[{\"storeid\":\"11\",\"storename\":\"East\"},"
                + "{\"storeid\":\"12\",\"storename\":\"West\"}]");
        BackendStandIn.putBody("/store/branch/mainToBranchCopy", "{\"successStoreNum\":2}");
    }

    @Test
    public void theChosenGoodsAreCopiedToTheChosenBranches() throws Exception {
        Screens screens = new Screens("copy-goods-to-branch");
        // With GoodsCopyMoveFlagKey false, the screen is expected to ask for copyFilterType 1,
        // which is checked below.
        Activity goods = screens.start(new Intent(RuntimeEnvironment.getApplication(), CopyMoveGoodsSelectActivity.class)
                .putExtra("GoodsCopyMoveFlagKey", false));
        BackendStandIn.Received load = BackendStandIn.awaitRequest("/store/branch/getMyGoodsList", 5000);
        assertNotNull(load);
        assertEquals("1", load.params.get("copyFilterType"));
        Screens.settle(500);
        ListView list = (ListView) goods.findViewById(R.id.refresh_ListView);
        // The list carries header views, so its adapter is a HeaderViewListAdapter; the wrapped
        // adapter counts only the two goods from setUp, g1 and g2.
        assertEquals(2, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertTrue(!goods.findViewById(R.id.btn_delete).isEnabled());
        // A child index is the adapter position minus the first visible position, and the first
        // data row sits at position headerCount. With one header and nothing scrolled, the tap
        // lands on child 1. Choosing a row enables btn_delete, which starts disabled.
        Screens.tap(list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()));
        assertTrue(goods.findViewById(R.id.btn_delete).isEnabled());
        Screens.tap(goods.getWindow().getDecorView(), "选择分店");

        Activity branches = screens.follow(goods, 3000);
        assertTrue(branches instanceof PublicGoodsToSubbranchActivity);
        assertNotNull(BackendStandIn.awaitRequest("/store/branch/getBranchStoreList", 5000));
        Screens.settle(500);
        Screens.tap(branches.getWindow().getDecorView(), "全选");
        Screens.tap(branches.getWindow().getDecorView(), "一键复制到分店");

        BackendStandIn.Received copy = BackendStandIn.awaitRequest("/store/branch/mainToBranchCopy", 5000);
        assertNotNull(copy);
        // Only the tapped first row, g1, is sent, while 全选 joins both branch ids with a comma in
        // list order.
        assertEquals("g1", copy.params.get("goodsids"));
        assertEquals("11,12", copy.params.get("branchStoreids"));
        Screens.settle(500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
