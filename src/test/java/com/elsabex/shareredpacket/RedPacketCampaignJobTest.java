package com.elsabex.shareredpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.normelin.royal_home.R;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/**
 * Job 19: a merchant runs a red-packet campaign (OWNSTORE -> red packets): funding one needs the
 * payment password of the store's funds account.
 */
@RunWith(StandInRunner.class)
public class RedPacketCampaignJobTest {

    private BackendStandIn.Member merchant;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        merchant = MerchantLogin.as("13800000067", "807");
    }

    private Activity open(int payPasswordSet) throws Exception {
        BackendStandIn.putBody("/v2/index.php/Shop/Account/index", "{\"is_set_pay_password\":" + payPasswordSet
                + ",\"is_completed_information\":1}");
        Activity a = new Screens("red-packet-campaign").start(
                new Intent(RuntimeEnvironment.getApplication(), EnterActiveRedPacketActivity.class));
        BackendStandIn.Received info = Screens.awaitRequest("Shop/Account/index", 5000);
        assertNotNull(info);
        assertEquals(merchant.userId, info.params.get("userid"));
        assertEquals("807", info.params.get("storeid"));
        Screens.settle(500);
        // a first visit shows the guide over the screen; its button puts it away
        View guide = a.findViewById(R.id.iv_red_packet_guide_btn);
        if (guide.isShown()) Screens.tap(guide);
        return a;
    }

    @Test
    public void withAPayPasswordSetFundingACampaignOpensTheFundingScreen() throws Exception {
        Activity a = open(1);
        Screens.tap(a.getWindow().getDecorView(), "活动红包");
        assertEquals(StuffIntoMoneyActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAPayPasswordTheMerchantIsSentToSetOneFirst() throws Exception {
        Activity a = open(0);
        Screens.tap(a.getWindow().getDecorView(), "活动红包");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        Screens.tap(ask.getWindow().getDecorView(), "去设置");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.normelin.royal.storemoney.PaymentPasswordActivity", next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("type", -1));
    }
}
