package com.normelin.royal.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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

/** Job 36: share-promotion earnings; the store's promoters and one promoter's detail. */
@RunWith(StandInRunner.class)
public class DistributorsJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-store");
        ConsumerApplication.setUserId("5001");
    }

    @Test
    public void theStorePromotersListOpensAPromotersDetail() throws Exception {
        BackendStandIn.putBody("/v2/index.php/Home/Rebate/getStoreShare", "[{\"userid\":\"u7\",\"name\":\"Zoe\","
                + "\"success_count\":\"3\",\"success_income\":\"3.456\",\"latest_success_time\":\"0\"}]");
        Screens screens = new Screens("distributors");
        Activity list = screens.start(new Intent(RuntimeEnvironment.getApplication(), MyDistributorsActivity.class)
                .putExtra("type", 0));
        assertNotNull(BackendStandIn.awaitRequest("Home/Rebate/getStoreShare", 5000));
        Screens.settle(600);
        ListView lv = (ListView) list.findViewById(R.id.lv_myDistributors);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getChildAt(0);
        assertEquals("Zoe", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("¥3.46", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_time).getVisibility());

        row.findViewById(R.id.tv_showDetail).performClick();
        Activity detail = screens.follow(list, 3000);
        assertTrue(detail instanceof DistributorsDetailActivity);
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Home/Rebate/getMyStoreShare", 5000);
        assertNotNull(sent);
        assertEquals("u7", sent.params.get("userid"));
    }
}
