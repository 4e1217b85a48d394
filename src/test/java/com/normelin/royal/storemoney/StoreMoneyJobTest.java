package com.normelin.royal.storemoney;

import static com.solveren.consumer.Screens.md5;
import static com.solveren.consumer.Screens.tap;
import static com.solveren.consumer.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.activity.mine.WithdrawalsActivity;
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
 * Job 18: the store funds account, opened from the takeaway merchant centre's funds cell, shows its
 * balances and, while no payment password is set, leads to setting one; the payment password screen
 * sets (type 0) or changes (type 1, then 2) the password.
 */
@RunWith(StandInRunner.class)
public class StoreMoneyJobTest {

    private static final String ROUTE = "/v2/index.php/Shop/Account/index";

    /**
     * The member returned by the login, whose user id each account and password request must
     * carry.
     */
    private BackendStandIn.Member merchant;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        merchant = MerchantLogin.as("13800000051", "501");
    }

    private Activity open(String name, String flags) throws Exception {
        // The flags are spliced in as raw JSON members, so each test decides whether a password is
        // set and whether the information is complete.
        BackendStandIn.putBody(ROUTE, "{\"remain\":\"496.00\",\"frozeremain\":\"20.00\",\"total_income\":\"516.00\","
                + "\"total_outcome\":\"\"," + flags + "}");
        // the takeaway merchant centre, as the login opens it, then its funds-account cell
        Activity a = new Screens(name).merchantCell("资金账户");
        assertTrue(String.valueOf(a), a instanceof StoreMoneyActivity);
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Shop/Account/index", 5000);
        assertNotNull(sent);
        assertEquals(merchant.userId, sent.params.get("userid"));
        assertEquals("501", sent.params.get("storeid"));
        Screens.settle(500);
        return a;
    }

    @Test
    public void theBalancesShowAndAStoreWithoutPasswordIsLedToSetOne() throws Exception {
        // With no payment password set, the screen opens a dialog on load whose confirm button
        // leads to setting one.
        Activity a = open("store-money", "\"is_set_pay_password\":0,\"is_completed_information\":1");
        assertEquals("496.00", text(a, R.id.totalMoneyTv));
        assertEquals("20.00", text(a, R.id.freezeMoneyTv));
        assertEquals("516.00", text(a, R.id.totalInMoneyTv));
        assertEquals("0", text(a, R.id.totalOutMoneyTv));

        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        Screens.tap(ask.findViewById(R.id.dialog_ensure_button_sure));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PaymentPasswordActivity.class.getName(), next.getComponent().getClassName());
        // Type 0 is setting the password for the first time.
        assertEquals(0, next.getIntExtra("type", -1));
    }

    @Test
    public void aStoreWithPasswordAndCompleteInformationIsNotAskedAndItsButtonsLeadOn() throws Exception {
        Activity a = open("store-money-ready", "\"is_set_pay_password\":1,\"is_completed_information\":1,"
                + "\"business_name\":\"Lin's Bakery\"");
        assertEquals("496.00", text(a, R.id.totalMoneyTv));
        Dialog last = ShadowDialog.getLatestDialog();
        // getLatestDialog returns null when no dialog was shown at all, so both cases count as not
        // asked.
        assertTrue(last == null || !last.isShowing());

        // Each tap here returns the next started intent, so every button is checked without
        // leaving the funds screen.
        assertEquals(StoreMoneyRechargeActivity.class.getName(), tap(a, R.id.tv_recharge).getComponent().getClassName());
        Intent withdraw = tap(a, R.id.tv_withdraw);
        assertEquals(WithdrawalsActivity.class.getName(), withdraw.getComponent().getClassName());
        // Withdrawals opened from here are type 1.
        assertEquals(1, withdraw.getIntExtra("withdrawalsType", 0));
        Intent pay = tap(a, R.id.tv_pay);
        assertEquals(StoreMoneyTransferActivity.class.getName(), pay.getComponent().getClassName());
        // The business name from the account answer is handed on to the transfer screen.
        assertEquals("Lin's Bakery", pay.getStringExtra("business_name"));
        assertEquals("com.elsabex.scancodepay.ScanCodeStoreReceiveActivity",
                tap(a, R.id.tv_scan_pay).getComponent().getClassName());
        Intent frozen = tap(a, R.id.freezeMoneyTv);
        assertEquals("不可用资金", frozen.getStringExtra("title"));
        // The frozen balance opens a web page, and only a non-empty address is checked.
        assertTrue(frozen.getStringExtra("web_url").length() > 0);
        assertEquals(StoreBillsActivity.class.getName(), tap(a, R.id.tv_title_right).getComponent().getClassName());
        assertEquals("Lin's Bakery", tap(a, R.id.tv_pay_manage).getStringExtra("business_name"));
        Screens.tap(a.findViewById(R.id.tv_back));
        assertTrue(a.isFinishing());
    }

    private Activity openPassword(String name) throws Exception {
        // Without a type, the password screen sets a new password.
        return openPassword(name, 0);
    }

    private Activity openPassword(String name, int type) throws Exception {
        return new Screens(name).start(new Intent(RuntimeEnvironment.getApplication(), PaymentPasswordActivity.class)
                .putExtra("type", type));
    }

    @Test
    public void settingAPasswordSendsItsMd5AndReturnsOk() throws Exception {
        Activity a = openPassword("pay-password-set");
        ((EditText) a.findViewById(R.id.et_passContent)).setText("abc12345");
        Screens.tap(a.findViewById(R.id.tv_next));

        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Shop/Account/setPayPassword", 5000);
        assertNotNull(sent);
        // The password is not sent in plain text but as its MD5 hex.
        String md5 = md5("abc12345");
        assertTrue(sent.params.get("pay_password"), md5.equalsIgnoreCase(sent.params.get("pay_password")));
        assertEquals(merchant.userId, sent.params.get("userid"));
        Screens.settle(500);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void aPasswordOfDigitsOnlyBreaksTheStatedRuleAndIsNotSent() throws Exception {
        Activity a = openPassword("pay-password-digits");
        ((EditText) a.findViewById(R.id.et_passContent)).setText("123456");
        Screens.tap(a.findViewById(R.id.tv_next));
        Screens.settle(300);
        assertEquals("密码为6-20位，支持字母或字母数字组合，不能为纯数字。", ShadowToast.getTextOfLatestToast());
        assertNull(BackendStandIn.lastRequest("Shop/Account/setPayPassword"));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void changingThePasswordChecksTheOldOneThenSendsBoth() throws Exception {
        Activity a = openPassword("pay-password-change", 1);
        EditText field = (EditText) a.findViewById(R.id.et_passContent);
        field.setText("old123abc");
        Screens.tap(a.findViewById(R.id.tv_next));
        BackendStandIn.Received check = BackendStandIn.awaitRequest("Shop/Account/validatePayPassword", 5000);
        assertNotNull(check);
        // Type 1 first validates the old password by its MD5.
        assertTrue(md5("old123abc").equalsIgnoreCase(check.params.get("pay_password")));
        Screens.settle(500);
        // After validation, the same screen retitles itself and empties the field for the new
        // password.
        assertEquals("请设置新的资金账户支付密码", ((TextView) a.findViewById(R.id.tv_passTitle)).getText().toString());
        assertEquals("", field.getText().toString());

        field.setText("new456xyz");
        Screens.tap(a.findViewById(R.id.tv_next));
        BackendStandIn.Received change = BackendStandIn.awaitRequest("Shop/Account/modifyPayPassword", 5000);
        assertNotNull(change);
        // The modify request carries the old password again next to the new one, so the screen
        // keeps the validated value between its two steps.
        assertTrue(md5("old123abc").equalsIgnoreCase(change.params.get("pay_password")));
        assertTrue(md5("new456xyz").equalsIgnoreCase(change.params.get("new_pay_password")));
        Screens.settle(500);
        assertTrue(a.isFinishing());
    }
}
