package com.elsabex.cityexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandIn;

/** Job 30: a buyer follows the city courier delivering an order (ORDERS -> track delivery). */
@RunWith(StandInRunner.class)
public class CityExpressJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-track");
        ConsumerApplication.setUserId("6006");
    }

    @Test
    public void trackingShowsTheCourierAndTheServersAddressAndTappingThePhoneDialsIt() throws Exception {
        BackendStandIn.putBody("/v2/index.php/Shop/Citydeliver/trackingLogistics", "{\"real_name\":\"Wang Courier\","
                + "\"mobile\":\"138-0000-0099\",\"score\":4.5,\"from_addr\":\"1 Shop St\",\"to_addr\":\"9 Home Rd\","
                + "\"lat\":31.23,\"lng\":121.47,\"pca\":\"Pudong, Shanghai\"}");
        // the intent gotoExpressTrackActivity builds for the order screens
        Activity a = new Screens("express-track").start(new Intent(RuntimeEnvironment.getApplication(),
                ExpressTrackActivity.class).putExtra("store_id", "500").putExtra("OrderNo", "ORD-77"));

        BackendStandIn.Received sent = await("Shop/Citydeliver/trackingLogistics");
        assertNotNull(sent);
        assertEquals("500", sent.params.get("store_id"));
        assertEquals("ORD-77", sent.params.get("order_no"));
        Screens.settle(800);
        assertEquals("Wang Courier", text(a, R.id.tvCourierName));
        assertEquals("138-0000-0099", text(a, R.id.tvPhone));
        // the map's reverse geocoding finds nothing here, so the server's address is shown
        assertEquals("Pudong, Shanghai", text(a, R.id.tvAdress));

        a.findViewById(R.id.tvPhone).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000099", call.getData().toString());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static BackendStandIn.Received await(String suffix) throws InterruptedException {
        for (int i = 0; i < 50 && BackendStandIn.lastRequest(suffix) == null; i++) {
            Screens.settle(100);
        }
        return BackendStandIn.lastRequest(suffix);
    }
}
