/*
 * Checks how the store-info screen routes by the store type the backend reports for an owner.
 * open() starts the screen with owner user id u9 and showType 2, waits for the lookup and checks
 * that it carried that id; each test seeds the answer first. A type of 1 forwards to the takeaway
 * shop screen with the returned store id and the same showType, then finishes. An answer without a
 * type opens nothing.
 */
package com.normelin.royal.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandIn;

/** Job 26: opening a store by its owner routes a takeaway store to the takeaway shop screen. */
@RunWith(StandInRunner.class)
public class StoreRoutingJobTest {

    private static final String ROUTE = "/takeoutstorev2/getStoreTypeByOwnerUserid";

    @Before
    public void setUp() {
        BackendStandIn.reset();
    }

    private Activity open(String name) throws Exception {
        Activity a = new Screens(name).start(new Intent(RuntimeEnvironment.getApplication(), StoreInfoActivity.class)
                .putExtra("storeUserId", "u9").putExtra("showType", 2));
        BackendStandIn.Received sent = BackendStandIn.awaitRequest(ROUTE, 5000);
        assertNotNull(sent);
        assertEquals("u9", sent.params.get("ownerUserid"));
        Screens.settle(500);
        return a;
    }

    @Test
    public void aTakeawayStoreOpensTheTakeawayShopWithItsStoreId() throws Exception {
        // Store type 1 is the takeaway case.
        BackendStandIn.putBody(ROUTE, "{\"store_type\":\"1\",\"storeid\":\"77\"}");
        Activity a = open("store-routing-takeaway");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName().endsWith(".TakeAwayShopDetailActivity"));
        assertEquals("77", next.getStringExtra("key_store_id"));
        // The showType the screen was opened with is passed on unchanged.
        assertEquals(2, next.getIntExtra("showType", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void anAnswerWithoutStoreTypeStaysWithARetryAndOpensNothing() throws Exception {
        BackendStandIn.putBody(ROUTE, "{\"storeid\":\"77\"}");
        Activity a = open("store-routing-unknown");
        assertNull(shadowOf(a).getNextStartedActivity());
        // The screen stays open with its retry instead of finishing.
        assertTrue(!a.isFinishing());
    }
}
