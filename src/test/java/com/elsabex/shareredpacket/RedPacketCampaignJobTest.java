/*
 * Checks the merchant red-packet campaign entry and what funding a campaign needs. setUp logs in
 * merchant store 807. open sets the account body's pay-password flag, starts
 * EnterActiveRedPacketActivity, checks its account request and puts away the guide. From there the
 * tests reach the funding screen, its cap on the random total, the set-password prompt or the
 * shop-details repair screen. Screens reached by intent are started from getNextStartedActivity,
 * because Robolectric records started intents without launching them.
 */
package com.elsabex.shareredpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.normelin.royal_home.R;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        // payPasswordSet becomes is_set_pay_password: 1 leads on to the funding screen and 0 to
        // the set-password prompt, while the details are marked complete.
        BackendStandIn.putBody("/v2/index.php/Shop/Account/index", "{\"is_set_pay_password\":" + payPasswordSet
                + ",\"is_completed_information\":1}");
        Activity a = new Screens("red-packet-campaign").start(
                new Intent(RuntimeEnvironment.getApplication(), EnterActiveRedPacketActivity.class));
        BackendStandIn.Received info = Screens.awaitRequest("Shop/Account/index", 5000);
        assertNotNull(info);
        // The account request carries the merchant's user id and store 807 from the login.
        assertEquals(merchant.userId, info.params.get("userid"));
        assertEquals("807", info.params.get("storeid"));
        Screens.settle(500);
        // a first visit shows the guide over the screen; its button puts it away
        View guide = a.findViewById(R.id.iv_red_packet_guide_btn);
        // Tapping the guide only when it is shown keeps open usable whether or not it appears.
        if (guide.isShown()) Screens.tap(guide);
        return a;
    }

    @Test
    public void withAPayPasswordSetFundingACampaignOpensTheFundingScreen() throws Exception {
        Activity a = open(1);
        Screens.tap(a.getWindow().getDecorView(), "活动红包");
        Intent fund = shadowOf(a).getNextStartedActivity();
        assertEquals(StuffIntoMoneyActivity.class.getName(), fund.getComponent().getClassName());

        // the campaign it funds: no condition, until the end of the day picked a year ahead
        Screens screens = new Screens("red-packet-fund");
        Activity money = screens.start(fund);
        Screens.tap(money.getWindow().getDecorView(), "设置红包活动");
        Intent asked = shadowOf(money).getNextStartedActivity();
        Activity add = screens.start(asked);
        Screens.tap(add.findViewById(R.id.add_no_condition_rl));
        Screens.tap(add.getWindow().getDecorView(), "保存");
        // Saving before an end time has been picked is refused with a toast.
        assertEquals("请选择活动截止时间", ShadowToast.getTextOfLatestToast());
        Screens.tap(add.getWindow().getDecorView(), "点击设置");
        // dragWheel moves the year wheel one step, and confirming the dialog sets the end time.
        Screens.dragWheel(ShadowDialog.getLatestDialog().findViewById(R.id.year), 1);
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        Screens.tap(add.getWindow().getDecorView(), "保存");
        Screens.back(money, asked, add);
        // The create request carries store 807 and an end time in milliseconds later than now.
        BackendStandIn.Received created = Screens.awaitRequest("/activity/createHbActivity", 5000);
        assertEquals("807", created.params.get("storeid"));
        assertTrue(Long.parseLong(created.params.get("endTime")) > System.currentTimeMillis());
        Screens.settle(300);
        assertEquals("添加活动成功", ShadowToast.getTextOfLatestToast());
        ((EditText) money.findViewById(R.id.et_redPaperNumber)).setText("5");
        Screens.tap(money.findViewById(R.id.stuff_type_random));
        ((EditText) money.findViewById(R.id.et_redPaperMoney)).setText("10");
        Screens.tap(money.getWindow().getDecorView(), "塞钱");
        Activity pay = screens.follow(money, 3000);
        assertTrue(String.valueOf(pay), pay instanceof ActiveRedPacketGiveMoneyActivity);
        assertEquals("¥10.00元", Screens.text(pay, R.id.product_price));
    }

    @Test
    public void fewerPacketsHoldTheRandomTotalToTwoHundredEach() throws Exception {
        Activity a = open(1);
        Screens.tap(a.getWindow().getDecorView(), "活动红包");
        Activity money = new Screens("red-packet-fund-cap").start(shadowOf(a).getNextStartedActivity());
        ((EditText) money.findViewById(R.id.et_redPaperNumber)).setText("5");
        Screens.tap(money.findViewById(R.id.stuff_type_random));
        ((EditText) money.findViewById(R.id.et_redPaperMoney)).setText("1000");
        // With random packets the shown total is the typed total capped at 200 per packet. Five
        // packets allow 1000, so 1000 stays; one packet allows 200, so the same 1000 shows as 200.
        assertEquals("¥1000.00", Screens.text(money, R.id.tv_showMoney));
        ((EditText) money.findViewById(R.id.et_redPaperNumber)).setText("1");
        assertEquals("¥200.00", Screens.text(money, R.id.tv_showMoney));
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
        // The password screen is opened with type 0, and -1 is the default if the extra is
        // missing.
        assertEquals(0, next.getIntExtra("type", -1));
    }

    @Test
    public void withTheShopsDetailsIncompleteTheMerchantCompletesThisShopsDetailsFirst() throws Exception {
        // Store 807 is registered with its name so that the repair intent can be checked for it.
        BackendStandIn.addItem("store", "{\"storeid\":\"807\",\"storename\":\"Red Lantern\"}");
        // Both flags are 0, so the prompts lead on to completing the shop's details.
        BackendStandIn.putBody("/v2/index.php/Shop/Account/index", "{\"is_set_pay_password\":0,\"is_completed_information\":0}");
        Activity a = new Screens("red-packet-campaign").start(
                new Intent(RuntimeEnvironment.getApplication(), EnterActiveRedPacketActivity.class));
        assertNotNull(Screens.awaitRequest("Shop/Account/index", 5000));
        Screens.settle(500);
        View guide = a.findViewById(R.id.iv_red_packet_guide_btn);
        if (guide.isShown()) Screens.tap(guide);
        Screens.tap(a.getWindow().getDecorView(), "活动红包");
        // Two dialogs come in turn: the set-password prompt, then the complete-details prompt.
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去设置");
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "补齐资料");
        // Completing the details first fetches this shop's display info for store 807.
        BackendStandIn.Received shop = Screens.awaitRequest("/Shop/Index/improveStoreInfoDisplay", 5000);
        assertEquals("807", shop.params.get("storeid"));
        Screens.settle(300);
        Intent repair = shadowOf(a).getNextStartedActivity();
        // The repair screen receives the fetched details as a serialized body that carries the
        // registered store name.
        assertEquals("Red Lantern", ((com.normelin.royal.okhttpengine.response.StoreCertificationRespone.Body)
                repair.getSerializableExtra("storecertificationbody")).storename);
    }
}
