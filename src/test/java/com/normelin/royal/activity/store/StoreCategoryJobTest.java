/*
 * Checks the business-category step of opening a takeaway store, with the class list and the
 * supply endpoint stubbed and the screen started with PAGE_TAPE 1. The first test taps three
 * categories, expecting the third refused because at most two may be chosen. Saving then sends the
 * two chosen classes as storeClassJson to the supply endpoint and starts the next opening step.
 * The second test saves with none chosen and expects a notice and no supply request.
 */
package com.normelin.royal.activity.store;

import static com.solveren.consumer.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** Job 12: while opening a takeaway store, the merchant chooses up to two business categories. */
@RunWith(StandInRunner.class)
public class StoreCategoryJobTest {

    /**
     * The same path serves both for stubbing the answer and for matching the recorded request.
     */
    private static final String CATEGORIES = "/takeoutstorev2/getStoregoodsClass/v2";
    private static final String SUPPLY = "/takeoutstorev2/supplyStoreInfoDataV3";

    @Before
    public void setUp() {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-store");
        ConsumerApplication.setUserId("5001");
        BackendStandIn.putBody(CATEGORIES, "["
                + "{\"classid\":\"k1\",\"className\":\"Noodles\",\"classNamePath\":\"Food/Noodles\",\"level\":1},"
                + "{\"classid\":\"k2\",\"className\":\"Tea\",\"classNamePath\":\"Drinks/Tea\",\"level\":1},"
                + "{\"classid\":\"k3\",\"className\":\"Cake\",\"classNamePath\":\"Food/Cake\",\"level\":1}]");
        // The supply answer carries a storeid for the screen to parse after saving.
        BackendStandIn.putBody(SUPPLY, "{\"storeid\":\"77\"}");
    }

    @Test
    public void twoChosenCategoriesAreSentAndTheNextStepOpens() throws Exception {
        Activity a = new Screens("store-category").start(new Intent(RuntimeEnvironment.getApplication(),
                NewStoreCategoryActivity.class).putExtra(NewStoreCategoryActivity.PAGE_TAPE, 1));
        BackendStandIn.Received load = BackendStandIn.awaitRequest(CATEGORIES, 5000);
        assertNotNull(load);
        // The first load asks for top-level classes with classid "0".
        assertEquals("0", load.params.get("classid"));
        Screens.settle(500);
        ListView lv = (ListView) a.findViewById(R.id.lv_store_category_list);
        assertEquals(3, lv.getAdapter().getCount());

        tap(lv, 0);
        tap(lv, 1);
        tap(lv, 2);
        // After k1 and k2, the third tap is refused, so k3 must not reach the saved JSON.
        assertEquals("最多只能选择两个类目", ShadowToast.getTextOfLatestToast());
        Screens.tap(a.findViewById(R.id.tv_store_category_save));

        BackendStandIn.Received sent = BackendStandIn.awaitRequest(SUPPLY, 5000);
        assertNotNull(sent);
        String json = sent.params.get("storeClassJson");
        // Contains checks avoid depending on the order or formatting of the serialised JSON.
        assertTrue(json, json.contains("\"classid\":\"k1\"") && json.contains("\"classid\":\"k2\"") && !json.contains("k3"));
        assertEquals("5001", sent.params.get("userid"));
        Screens.settle(500);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        // Only the part after the last dot is compared, so the check holds whether the short class
        // name keeps its package or not.
        assertEquals("OpenTakeawayStoreTwoActivity", next.getComponent().getShortClassName()
                .substring(next.getComponent().getShortClassName().lastIndexOf('.') + 1));
    }

    @Test
    public void savingWithoutACategoryIsRefused() throws Exception {
        Activity a = new Screens("store-category-none").start(new Intent(RuntimeEnvironment.getApplication(),
                NewStoreCategoryActivity.class).putExtra(NewStoreCategoryActivity.PAGE_TAPE, 1));
        Screens.settle(500);
        Screens.tap(a.findViewById(R.id.tv_store_category_save));
        assertEquals("请选择类目", ShadowToast.getTextOfLatestToast());
        // No recorded supply request at all shows the refused save sent nothing.
        assertNull(BackendStandIn.lastRequest(SUPPLY));
    }
}
