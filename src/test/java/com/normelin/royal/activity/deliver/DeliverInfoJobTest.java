/*
 * Opens DeliverInfoActivity directly with a token and user id already set. It checks that the
 * activity asks for the deliverer's info with that user id, then fills the name, mobile and
 * id-card fields from the reply.
 */
package com.normelin.royal.activity.deliver;

import static com.solveren.consumer.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandIn;

/** Job 39: a same-city deliverer views the deliverer information kept for them. */
@RunWith(StandInRunner.class)
public class DeliverInfoJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        // The token and user id are set before the activity starts, because the activity reads the
        // user id when it sends its first request.
        ConsumerApplication.setToken("tok-courier");
        ConsumerApplication.setUserId("8001");
        // The body is registered under the full path, while the await below names only its tail.
        BackendStandIn.putBody("/v2/index.php/Person/Citydeliver/getPersonDeliverInfo",
                "{\"real_name\":\"Zhao Lei\",\"mobile\":\"13800008888\",\"idcard\":\"330102199001011234\"}");
    }

    @Test
    public void theDelivererSeesTheirNamePhoneAndIdCard() throws Exception {
        Activity a = new Screens("deliver-info").start(new Intent(RuntimeEnvironment.getApplication(),
                DeliverInfoActivity.class));
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Person/Citydeliver/getPersonDeliverInfo", 5000);
        assertNotNull(sent);
        // The user id set in setUp is sent as user_id.
        assertEquals("8001", sent.params.get("user_id"));
        // Gives the reply time to be bound to the views before they are read.
        Screens.settle(500);
        assertEquals("Zhao Lei", shown(a, R.id.tv_deliver_name));
        assertEquals("13800008888", shown(a, R.id.tv_deliver_mobile));
        assertEquals("330102199001011234", shown(a, R.id.tv_deliver_id));
    }
}
