package com.normelin.royal.smarttown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.backend.BackendStandIn;

/** Job 48 (its live part): the utility-bills home leads a logged-in user to their payment records. */
@RunWith(StandInRunner.class)
public class SmartTownJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-user");
        ConsumerApplication.setUserId("7001");
        // Two rows let the test see that the list shows every record of the answer and not only
        // the first.
        BackendStandIn.putBody("/apintelligentlog_search.do", "{\"rows\":["
                + "{\"tradeno\":\"t1\",\"itemName\":\"Water\",\"money\":\"35.00\",\"payTime\":\"2026-11-02\"},"
                + "{\"tradeno\":\"t2\",\"itemName\":\"Power\",\"money\":\"120.00\",\"payTime\":\"2026-11-05\"}]}");
    }

    @Test
    public void thePaymentRecordsOfTheUserAreListed() throws Exception {
        Screens screens = new Screens("smart-town");
        Activity home = screens.start(new Intent(RuntimeEnvironment.getApplication(), SmartTownActivity.class));
        Screens.tap(home.findViewById(R.id.tv_payment));
        Activity records = screens.follow(home, 3000);
        assertTrue(records instanceof PaymentRecordActivity);
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("apintelligentlog_search.do", 5000);
        assertNotNull(sent);
        assertEquals("7001", sent.params.get("userid"));
        // The records screen asks for the first page when it opens.
        assertEquals("1", sent.params.get("pageNo"));
        Screens.settle(500);
        List<String> shown = screens.capture(records);
        assertTrue(shown.toString(), shown.contains("Water") && shown.contains("Power"));
    }

    @Test
    public void theWaterAndGasCardTilesOpenTheirQueries() throws Exception {
        Screens screens = new Screens("smart-town-tiles");
        Activity home = screens.start(new Intent(RuntimeEnvironment.getApplication(), SmartTownActivity.class));
        GridView tiles = (GridView) home.findViewById(R.id.gridview);
        // Tile position 0 is water, which opens the shared query screen with a water title.
        Screens.tapRow(tiles, 0);
        Activity water = screens.follow(home, 3000);
        assertTrue(String.valueOf(water), water instanceof AllQueryActivity);
        assertTrue(screens.capture(water).contains("水"));

        // Tile position 5 is the gas card, which opens a screen of its own.
        Screens.tapRow(tiles, 5);
        assertTrue(screens.follow(home, 3000) instanceof GascardQueryActivity);
    }
}
