/*
 * Starts DeliverMethodsSelectActivity for a result from a bare host with request code 20, ticks
 * all three of the store's delivery methods, sets a fare for the door method on
 * DeliverToDoorSelectActivity, and checks the result Intent. setUp cleans the
 * DeliverMethodsSelectModel instance so that choices from an earlier test cannot carry over into
 * this one. The result carries the picked ways as ShipJsonData parcelables, together with a
 * summary name built from the first way and the count.
 */
package com.normelin.royal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alrevex.bean.areas.ShipJsonData;
import com.alrevex.widget.MBaseEditTextView;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import standin.backend.BackendStandIn;

/** Job 27: choosing the delivery methods of a goods item being published. */
@RunWith(StandInRunner.class)
public class DeliverMethodsSelectJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        Screens.loggedIn("13800000151");
        // a new goods item, as the release screen starts it (the model is a singleton)
        DeliverMethodsSelectModel.getInstance().clean();
    }

    @Test
    public void tickingTheMethodsAndEditingAFareReturnsThemAndNamesTheFirst() throws Exception {
        // Three methods, W1 to W3; the door method W2 also has a max_fare, and its fare of 3 is
        // edited later.
        BackendStandIn.putBody("/sendway/getStoreShipping", "{\"list\":["
                + "{\"smid\":\"24\",\"shipping\":\"Express\",\"swayid\":\"W1\",\"fare\":\"8\"},"
                + "{\"smid\":\"1\",\"shipping\":\"To door\",\"swayid\":\"W2\",\"fare\":\"3\",\"max_fare\":\"10\"},"
                + "{\"smid\":\"25\",\"shipping\":\"Pick up\",\"swayid\":\"W3\",\"fare\":\"0\"}]}");
        // the release-goods screen asks for the methods with request code 20
        Activity release = Robolectric.buildActivity(Activity.class).setup().get();
        // startActivityForResult on the host records the Intent, which getNextStartedActivity then
        // returns.
        release.startActivityForResult(new Intent(release, DeliverMethodsSelectActivity.class), 20);
        DeliverMethodsSelectActivity select = (DeliverMethodsSelectActivity) new Screens("deliver-methods")
                .start(shadowOf(release).getNextStartedActivity());
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("sendway/getStoreShipping") == null; i++) Screens.settle(1);
        Screens.settle(300);
        ListView list = (ListView) select.findViewById(R.id.mListView);
        assertEquals(3, list.getAdapter().getCount());

        // The rows are ticked in the order 0, 2, 1, yet the result lists W1, W2, W3, so the result
        // follows list order rather than tap order.
        for (int position : new int[]{0, 2, 1}) {
            Screens.tap(Screens.row(list, position).findViewById(R.id.checkBoxTv));
        }
        // edit the door delivery's fare for this item
        Screens.tap(Screens.row(list, 1).findViewById(R.id.editTV));
        // A separate Screens follows the door-fare screen opened from the select screen.
        Activity door = new Screens("deliver-methods-door").follow(select, 3000);
        assertTrue(door instanceof DeliverToDoorSelectActivity);
        ((MBaseEditTextView) door.findViewById(R.id.moneyEditTv)).setMBaseEditText("5");
        Screens.tap(door.findViewById(R.id.saveBtn));
        // No receiveResult is made here, yet W2 comes back below with fare 5.
        assertTrue(door.isFinishing());

        Screens.tap(select.findViewById(R.id.saveBtn));
        Intent result = shadowOf(select).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The summary is the first row's name, Express, followed by label text that includes the
        // count 3.
        assertEquals("Express等3种方式", result.getStringExtra("swayNames"));
        ArrayList<ShipJsonData> ways = result.getParcelableArrayListExtra("jsonDataList");
        assertEquals(3, ways.size());
        assertEquals("W1", ways.get(0).getSwayid());
        assertEquals("W2", ways.get(1).getSwayid());
        assertEquals("5", ways.get(1).getShip_fare());
        assertEquals("W3", ways.get(2).getSwayid());
    }
}
