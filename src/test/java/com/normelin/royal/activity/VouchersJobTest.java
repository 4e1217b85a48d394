/*
 * Robolectric tests for the vouchers screen, giving vouchers to another account, claiming a prize
 * for a picked address and the vouchers recharge input, run against BackendStandIn. setUp resets
 * it, logs in and loads the getpoints body that openVouchers waits for; openTransfer builds on
 * openVouchers, fills the transfer form and submits it, leaving each test to check what was or was
 * not sent. Amounts and balances are compared as strings, and the pay password by its MD5.
 */
package com.normelin.royal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;

import standin.backend.BackendStandIn;

/** Job 14: my vouchers (balance and records) and giving vouchers to another account. */
@RunWith(StandInRunner.class)
public class VouchersJobTest {

    /**
     * Resets BackendStandIn, logs in, then loads the getpoints body: 50 held, 80 in, 30 out and
     * two records.
     */
    @Before
    public void setUp() {
        BackendStandIn.reset();
        Screens.loggedIn("13800000061");
        BackendStandIn.putBody("/personcenter.php/getpoints", "{\"list\":{\"points\":\"50\",\"spoints\":\"80\","
                + "\"zpoints\":\"30\",\"rows\":[{\"ptitle\":\"Gift\",\"points\":\"+20\",\"operatime\":\"2026-01-01\"},"
                + "{\"ptitle\":\"Order\",\"points\":\"-30\",\"operatime\":\"2026-01-02\"}]}}");
    }

    /**
     * Starts the vouchers screen from a bare launcher through ActivityJumpManager and waits up to
     * 40 settle steps for a personcenter.php request.
     */
    private Activity openVouchers() throws Exception {
        Activity wallet = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toMine_activity_VouchersActivity(wallet);
        Activity a = new Screens("vouchers").start(shadowOf(wallet).getNextStartedActivity());
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("personcenter.php") == null; i++) Screens.settle(1);
        Screens.settle(300);
        return a;
    }

    /**
     * Opens the vouchers screen, follows 转赠好友 to the transfer screen, types the target number, the
     * amount and pay password pay123, and taps 确认转账; it does not wait for any request.
     */
    private Activity openTransfer(String to, String amount) throws Exception {
        Activity vouchers = openVouchers();
        Screens.tap(vouchers.getWindow().getDecorView(), "转赠好友");
        Activity transfer = new Screens("vouchers").follow(vouchers, 3000);
        ((EditText) transfer.findViewById(R.id.et_transferNumber)).setText(to);
        ((EditText) transfer.findViewById(R.id.et_transferMoney)).setText(amount);
        ((EditText) transfer.findViewById(R.id.et_password)).setText("pay123");
        Screens.tap(transfer.getWindow().getDecorView(), "确认转账");
        return transfer;
    }

    @Test
    public void theVouchersScreenShowsTheBalanceAndTheRecords() throws Exception {
        Activity a = openVouchers();
        BackendStandIn.Received sent = BackendStandIn.lastRequest("personcenter.php");
        // The balance is asked by action getpoints with the logged-in user's id from getUserId_2.
        assertEquals("getpoints", sent.params.get("action"));
        assertEquals(ConsumerApplication.getUserId_2(), sent.params.get("userid"));
        // tv_dqjf, tv_zsr and tv_zzc show points, spoints and zpoints as sent: 50, 80 and 30.
        assertEquals("50", ((TextView) a.findViewById(R.id.tv_dqjf)).getText().toString());
        assertEquals("80", ((TextView) a.findViewById(R.id.tv_zsr)).getText().toString());
        assertEquals("30", ((TextView) a.findViewById(R.id.tv_zzc)).getText().toString());
        java.util.List<String> shown = new Screens("vouchers").capture(a);
        assertTrue(shown.toString(), shown.contains("Gift") && shown.contains("Order"));
    }

    @Test
    public void givingVouchersSendsTheMd5OfThePayPasswordAndCloses() throws Exception {
        // 20 is within the 50 held, so the transfer is sent.
        Activity transfer = openTransfer("13900000000", "20");
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("Shop/Account/couponTransfer") == null; i++) Screens.settle(1);
        BackendStandIn.Received sent = BackendStandIn.lastRequest("Shop/Account/couponTransfer");
        assertNotNull(sent);
        assertEquals("13900000000", sent.params.get("phone"));
        assertEquals("20", sent.params.get("money"));
        // BigInteger with signum 1 keeps the digest positive and %032x pads to 32 hex digits, so a
        // leading zero byte is not dropped; equalsIgnoreCase accepts either letter case.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("pay123".getBytes("UTF-8"))));
        assertTrue(sent.params.get("pay_password"), md5.equalsIgnoreCase(sent.params.get("pay_password")));
        Screens.settle(300);
        // On success a 支付成功 toast shows and the transfer screen finishes with RESULT_OK.
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(transfer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(transfer).getResultCode());
    }

    @Test
    public void givingMoreThanIsHeldIsRefusedBeforeSending() throws Exception {
        // 60 is more than the 50 held: the screen shows a toast, sends no couponTransfer and stays
        // open.
        Activity transfer = openTransfer("13900000000", "60");
        Screens.settle(200);
        assertEquals("代金券不足！", ShadowToast.getTextOfLatestToast());
        assertNull(BackendStandIn.lastRequest("Shop/Account/couponTransfer"));
        assertTrue(!transfer.isFinishing());
    }

    /** A prize won at the draw is claimed for the address picked from the list, not the first one stored. */
    @Test
    public void aPrizeIsClaimedForThePickedAddress() throws Exception {
        // One prize not yet exchanged, served at a path ending in the user's id.
        BackendStandIn.putBody("/lottery/queryUserPrizeByUserId/" + ConsumerApplication.getUserId_2(),
                "[{\"id\":\"p1\",\"title\":\"First prize\",\"goodsName\":\"Kettle\",\"isExchange\":0,\"type\":1}]");
        String[] addresses = {"{\"consignee\":\"Zhang\",\"consignee_sex\":\"0\",\"tel\":\"13911112222\",\"addr\":\"1 Road\"}",
                "{\"consignee\":\"Li\",\"consignee_sex\":\"1\",\"tel\":\"13933334444\",\"addr\":\"2 Street\"}"};
        // Both addresses are served as the address list and also added as shippingaddress items.
        BackendStandIn.putBody("/shippingAddress/getUserAddsByUserId", "[" + addresses[0] + "," + addresses[1] + "]");
        for (String address : addresses) BackendStandIn.addItem("shippingaddress", address);
        Screens screens = new Screens("prize");
        // as the draw's wheel opens the prizes when it stops on one
        Activity prizes = screens.start(new Intent(RuntimeEnvironment.getApplication(), PrizeActivity.class));
        Screens.settle(500);
        // tv_exchange on the first prize row opens the claim screen, which then asks for the
        // user's addresses.
        Screens.tap(Screens.recyclerRow((RecyclerView) prizes.findViewById(R.id.rv_prize_list), 0).findViewById(R.id.tv_exchange));
        Activity claim = screens.follow(prizes, 3000);
        assertNotNull(Screens.awaitRequest("getUserAddsByUserId", 5000));
        Screens.settle(500);
        // Tapping relativeAddress returns the intent it started; the picker is started from it,
        // its second row picked, and back hands the result to the claim screen.
        Intent asked = Screens.tap(claim, R.id.relativeAddress);
        Activity picker = screens.start(asked);
        Screens.tapRow((ListView) picker.findViewById(R.id.lv_address), 1);
        Screens.back(claim, asked, picker);
        Screens.settle(1000);
        // The claim screen shows the picked second address, not the first one stored.
        assertEquals("2 Street", Screens.text(claim, R.id.tv_address));
        Screens.tap(claim.findViewById(R.id.tv_confirm));
        // The claim goes through a dialog, and tv_know in it sends the update.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_know));
        String sent = Screens.awaitRequest("updateUserPrizeSetAddsAndPhoneById", 5000).bodyText();
        // The update body carries the second address and its phone number.
        assertTrue(sent, sent.contains("2 Street") && sent.contains("13933334444"));
    }

    @Test
    public void aLonePointAsTheRechargeAmountLeavesTheRechargeScreenOpen() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // intoIntent starts the recharge screen with 0.0 from a bare launcher.
        VouchersRechargeActivity.intoIntent(from, 0.0);
        Activity recharge = new Screens("vouchers-recharge").start(shadowOf(from).getNextStartedActivity());
        Screens.settle(300);
        ((EditText) recharge.findViewById(R.id.et_money)).setText(".");
        // With a lone point typed as the amount, tapping tv_pay must leave the screen open.
        Screens.tap(recharge.findViewById(R.id.tv_pay));
        Screens.settle(200);
        assertTrue(!recharge.isFinishing());
    }
}
