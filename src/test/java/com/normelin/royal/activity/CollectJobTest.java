/*
 * Opens the saved-items list through ActivityJumpManager with a type argument and checks both what
 * is requested and what is shown. The first test uses ccid 1 with goods rows and removes the
 * second row through a long press followed by the dialog's right button. The second test uses ccid
 * 2 with a store row and follows a tap through the judgeStore request to StoreInfoActivity. setUp
 * resets BackendStandIn before each test and logs in a user, whose id the list request must carry.
 */
package com.normelin.royal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Job 13: the mine tab's saved goods; the list and removing one after confirming. */
@RunWith(StandInRunner.class)
public class CollectJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        Screens.loggedIn("13800000041");
    }

    @Test
    public void savedGoodsAreListedAndALongPressRemovesOneAfterConfirming() throws Exception {
        // Registered before the screen starts, since the list request can go out as soon as the
        // screen opens.
        BackendStandIn.putBody("/personcenter.php/getcollectlist", "{\"list\":["
                + "{\"goodsid\":\"g1\",\"colectid\":\"c1\",\"goodsname\":\"Tea\",\"price\":\"12.00\"},"
                + "{\"goodsid\":\"g2\",\"colectid\":\"c2\",\"goodsname\":\"Cup\",\"price\":\"8.00\"}]}");
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toMine_activity_CollectActivity(mine, "1");
        Activity collect = new Screens("collect").start(shadowOf(mine).getNextStartedActivity());
        // Settles one step at a time, at most 40 times, until any personcenter.php request has
        // been recorded.
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("personcenter.php") == null; i++) Screens.settle(1);
        BackendStandIn.Received list = BackendStandIn.lastRequest("personcenter.php");
        assertNotNull(list);
        assertEquals("getcollectlist", list.params.get("action"));
        assertEquals("1", list.params.get("ccid"));
        // The userid sent must match ConsumerApplication.getUserId_2(), which is set by the login
        // in setUp.
        assertEquals(ConsumerApplication.getUserId_2(), list.params.get("userid"));
        Screens.settle(500);
        ListView lv = (ListView) collect.findViewById(R.id.lv_sc);
        assertEquals(2, lv.getAdapter().getCount());

        // a long press on the second row
        Screens.longPressRow(lv, 1);
        // rightBtn is the confirm button of the dialog that the long press opened.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn));
        BackendStandIn.Received del = null;
        // lastRequest returns the newest personcenter.php call, which stays the list request until
        // the delete goes out, so the loop checks the action instead of checking for null.
        for (int i = 0; i < 40 && del == null; i++) {
            Screens.settle(1);
            BackendStandIn.Received last = BackendStandIn.lastRequest("personcenter.php");
            if ("delcollect".equals(last.params.get("action"))) del = last;
        }
        assertNotNull(del);
        // colectids carries c2, the colectid of the row at position 1, not its goodsid g2.
        assertEquals("c2", del.params.get("colectids"));
        Screens.settle(300);
        // After the delete's response the adapter drops from 2 rows to 1.
        assertEquals(1, lv.getAdapter().getCount());
    }

    @Test
    public void tappingASavedStoreAsksWhetherItMayBeViewedAndOpensIt() throws Exception {
        // A store entry has a storeid and the owner's userid but no goodsid.
        BackendStandIn.putBody("/personcenter.php/getcollectlist", "{\"list\":["
                + "{\"colectid\":\"c9\",\"storeid\":\"77\",\"userid\":\"9007\",\"storename\":\"Corner Shop\"}]}");
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toMine_activity_CollectActivity(mine, "2");
        Screens screens = new Screens("collect-store");
        Activity collect = screens.start(shadowOf(mine).getNextStartedActivity());
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("personcenter.php") == null; i++) Screens.settle(1);
        // The type argument 2 given to the router arrives as the ccid parameter.
        assertEquals("2", BackendStandIn.lastRequest("personcenter.php").params.get("ccid"));
        Screens.settle(500);
        ListView lv = (ListView) collect.findViewById(R.id.lv_sc);
        assertEquals(1, lv.getAdapter().getCount());

        Screens.tapRow(lv, 0);
        // Tapping the row first sends judgeStore with storeid 77; the store screen is followed
        // only after that request.
        assertEquals("77", Screens.awaitRequest("Shop/Index/judgeStore", 5000).params.get("storeid"));
        Activity store = screens.follow(collect, 3000);
        assertNotNull(store);
        assertEquals(StoreInfoActivity.class, store.getClass());
        // Both extras come from the row: storeid 77, and the row's userid 9007 passed as
        // storeUserId.
        assertEquals("77", store.getIntent().getStringExtra("storeid"));
        assertEquals("9007", store.getIntent().getStringExtra("storeUserId"));
    }
}
