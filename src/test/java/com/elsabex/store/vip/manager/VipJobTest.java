package com.elsabex.store.vip.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.backend.BackendStandIn;

/** Job 24: the store's members (MCENTER -> my members): the totals, then the list of dealing customers. */
@RunWith(StandInRunner.class)
public class VipJobTest {

    private Screens screens;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        MerchantLogin.as("13800000053", "703");
        BackendStandIn.putBody("/Shop/Member/getTotalMemberNum", "{\"transactionNum\":12345,\"totalMemberNum\":88,"
                + "\"potentialMemberNum\":7,\"increaseNum\":3,\"increasePotentialMemberNum\":1,\"transIncreaseNum\":5}");
        screens = new Screens("vip");
    }

    private Activity open() throws Exception {
        // as ActivityJumpManager.toMine_activity_MyMemberActivity opens it
        Activity a = screens.start(new Intent(RuntimeEnvironment.getApplication(), VipManagerActivity.class));
        assertEquals("703", await("/Shop/Member/getTotalMemberNum").params.get("store_id"));
        Screens.settle(500);
        return a;
    }

    @Test
    public void theManagerShowsTheTotalsWithLargeCountsInTenThousands() throws Exception {
        Activity a = open();
        assertEquals("1.2万", text(a, R.id.tv_clientNum));
        assertEquals("昨日新增：5人", text(a, R.id.tv_clientAdd));
        assertEquals("88", text(a, R.id.tv_VipNum));
        assertEquals("昨日新增：3人", text(a, R.id.tv_ViptAdd));
        assertEquals("7", text(a, R.id.tv_potentialVipNum));
    }

    @Test
    public void theDealingCustomersEntryListsTheMembersWhoBoughtInTheLastMonth() throws Exception {
        BackendStandIn.putBody("/Shop/Member/getMemberList", "{\"list\":[{\"userid\":9001,\"smemberid\":31,"
                + "\"remark_name\":\"Bob Lee\",\"name\":\"bob\",\"sex\":1,\"age\":30,\"dealtimes\":4,\"amount\":\"120.00\"}]}");
        Activity a = open();
        a.findViewById(R.id.llClient).performClick();
        Activity list = screens.follow(a, 3000);
        assertNotNull(list);
        assertEquals(VipClientListActivity.class, list.getClass());
        BackendStandIn.Received sent = await("/Shop/Member/getMemberList");
        assertEquals("703", sent.params.get("store_id"));
        long start = Long.parseLong(sent.params.get("start_time"));
        long end = Long.parseLong(sent.params.get("end_time"));
        assertTrue(start + " .. " + end, end > start);
        Screens.settle(500);
        List<String> texts = screens.capture(list);
        assertTrue(texts.toString(), texts.contains("Bob Lee"));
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
