/*
 * Opens the release-goods form, follows its classification row to the category picker, and checks
 * the picker's request, its expandable list and the name that comes back to the form. setUp resets
 * BackendStandIn, sets a token and user id, and seeds two top-level categories with parentId "0"
 * as the answer to the category request. Because Robolectric does not deliver activity results by
 * itself, the test hands the finished picker's result code and intent back to the form.
 */
package com.normelin.royal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandIn;

/** Start job 28: choosing the goods category of a goods item the store owner publishes. */
@RunWith(StandInRunner.class)
public class GoodsCategoryJobTest {

    private static final String CATEGORIES = "/goods/category/getGoodsCategories";

    @Before
    public void setUp() {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-store");
        ConsumerApplication.setUserId("5001");
        // Tea and Cups, in that order, become the children of the list's only group; the test
        // relies on Cups being the second.
        BackendStandIn.putBody(CATEGORIES, "["
                + "{\"categoryId\":\"c1\",\"parentId\":\"0\",\"categoryName\":\"Tea\",\"cateNamePath\":\"Tea\",\"isSubcate\":0},"
                + "{\"categoryId\":\"c2\",\"parentId\":\"0\",\"categoryName\":\"Cups\",\"cateNamePath\":\"Cups\",\"isSubcate\":0}]");
    }

    @Test
    public void theChosenCategoryIsShownOnTheReleaseForm() throws Exception {
        Screens screens = new Screens("goods-category");
        // as the store page's "release" button opens the form
        Activity release = screens.start(new Intent(RuntimeEnvironment.getApplication(), ReleaseGoodsActivity.class)
                .putExtra("index_to_ReleaseGoods", true));
        Screens.tap(release.findViewById(R.id.layout_goodsClassification));
        // The tap only records the intent; it is started with screens.start and kept so the
        // picker's result can later be paired with it.
        Intent pick = shadowOf(release).getNextStartedActivity();
        assertEquals(GoodsCategoryActivity.class.getName(), pick.getComponent().getClassName());
        Activity categories = screens.start(pick);
        BackendStandIn.Received load = BackendStandIn.awaitRequest(CATEGORIES, 5000);
        assertNotNull(load);
        // Top-level categories are asked for with parent_id "0".
        assertEquals("0", load.params.get("parent_id"));
        Screens.settle(500);

        ExpandableListView list = (ExpandableListView) categories.findViewById(R.id.expand_Listview_category);
        // Row 0 is the group header with the placeholder 请选择; the seeded categories show up only
        // once it is expanded.
        assertEquals("请选择", ((TextView) list.getChildAt(0).findViewById(R.id.tv_category_name)).getText().toString());
        Screens.tapRow(list, 0);
        Screens.settle(300);
        assertTrue(list.isGroupExpanded(0));
        // Child 1 of group 0 is Cups; with group 0 expanded the flat positions are header 0, Tea
        // 1, Cups 2, and that index is used for getChildAt.
        int cups = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        assertEquals("Cups", ((TextView) list.getChildAt(cups).findViewById(R.id.tv_category_name)).getText().toString());
        Screens.tapRow(list, cups);
        // Tapping the child updates the result line right away, before saving.
        assertEquals("您当前选择的是:Cups", ((TextView) categories.findViewById(R.id.tv_choose_result)).getText().toString());

        Screens.tap(categories.findViewById(R.id.tv_save));
        assertTrue(categories.isFinishing());
        // The finished picker's result code and intent are delivered to release against the
        // original pick intent, which lets the form show the chosen name.
        shadowOf(release).receiveResult(pick, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        assertEquals("Cups", ((TextView) release.findViewById(R.id.tv_classificationName)).getText().toString());
    }
}
