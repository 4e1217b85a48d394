/*
 * A Robolectric test of the wallet balance screen against BackendStandIn: setUp loads a getremain
 * body, the test opens the balance screen, checks the request and the three amounts and bill row
 * shown, then taps the income filter and checks that a new request asks with tradeid 1.
 */
package com.normelin.royal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.backend.BackendStandIn;

/** Job 15: the wallet balance screen: the balance, the bills, and the income filter. */
@RunWith(StandInRunner.class)
public class WalletBalanceJobTest {

    /**
     * Resets BackendStandIn, logs in and loads the getremain body: remain 120.50, smoney 200.00,
     * zmoney 79.50 and one Refund row.
     */
    @Before
    public void setUp() {
        BackendStandIn.reset();
        Screens.loggedIn("13800000111");
        BackendStandIn.putBody("/personcenter.php/getremain", "{\"list\":{\"remain\":\"120.50\",\"smoney\":\"200.00\","
                + "\"zmoney\":\"79.50\",\"rows\":[{\"ctitle\":\"Refund\",\"money\":\"+20.00\",\"creattime\":\"2026-01-01\","
                + "\"state\":\"1\",\"consid\":\"k1\"}]}}");
    }

    @Test
    public void theBalanceAndBillsShowAndTheIncomeTabAsksForIncomeOnly() throws Exception {
        Activity wallet = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toMine_activity_BalanceActivity(wallet);
        Activity balance = new Screens("balance").start(shadowOf(wallet).getNextStartedActivity());
        // Waits up to 40 settle steps for the first personcenter.php request.
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("personcenter.php") == null; i++) Screens.settle(1);
        Screens.settle(300);
        BackendStandIn.Received first = BackendStandIn.lastRequest("personcenter.php");
        assertEquals("getremain", first.params.get("action"));
        // The first load asks with tradeid 0, before any filter is picked.
        assertEquals("0", first.params.get("tradeid"));
        assertEquals(ConsumerApplication.getUserId_2(), first.params.get("userid"));
        // tv_dqye, tv_zsr and tv_zzc show remain, smoney and zmoney exactly as sent.
        assertEquals("120.50", ((TextView) balance.findViewById(R.id.tv_dqye)).getText().toString());
        assertEquals("200.00", ((TextView) balance.findViewById(R.id.tv_zsr)).getText().toString());
        assertEquals("79.50", ((TextView) balance.findViewById(R.id.tv_zzc)).getText().toString());
        java.util.List<String> shown = new Screens("balance").capture(balance);
        assertTrue(shown.toString(), shown.contains("Refund"));

        // Requests so far, so the loop below waits for the one the 收入 tab sends.
        int before = BackendStandIn.requests("personcenter.php").size();
        Screens.tap(balance.getWindow().getDecorView(), "收入");
        for (int i = 0; i < 40 && BackendStandIn.requests("personcenter.php").size() == before; i++) Screens.settle(1);
        // The income filter asks again with tradeid 1.
        assertEquals("1", BackendStandIn.lastRequest("personcenter.php").params.get("tradeid"));
    }
}
