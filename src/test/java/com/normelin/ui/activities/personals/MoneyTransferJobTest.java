/*
 * Checks the first step of a wallet transfer. A sender with balance 88 and a pay password, and a
 * named receiver, are seeded. The session token, user id and pay-password flag are put into
 * ConsumerApplication as a login would set them. Entering the receiver's phone and tapping next
 * sends transferV2 with that phone as the account and target_type 1. The amount screen that
 * follows is expected to get the balance with two decimals, the receiver's user id and name.
 */
package com.normelin.ui.activities.personals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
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

/** Transferring wallet money to another member: the account is looked up, then the amount screen opens. */
@RunWith(StandInRunner.class)
public class MoneyTransferJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        BackendStandIn.Member me = BackendStandIn.addMemberWithPassword("13800000081", "abc123");
        // The float balance reaches the amount screen as the string "88.00", formatted to two
        // decimals.
        me.remain = 88f;
        me.payPasswordMd5 = "e14fcd72fc01736928c70c08a0328de5";
        BackendStandIn.Member to = BackendStandIn.addMemberWithPassword("13800000082", "abc123");
        to.name = "Wang Fang";
        // Token and user id are set directly, so no login screen runs; the token is the one
        // BackendStandIn issues for the sender's phone.
        ConsumerApplication.setToken(BackendStandIn.loginToken("13800000081"));
        ConsumerApplication.setUserId(me.userId);
        // what the login told the app: the pay password is set
        ConsumerApplication.setUserIsSetPayPassword("1");
    }

    @Test
    public void aMemberLookedUpByPhoneOpensTheAmountScreenWithMyBalance() throws Exception {
        Screens screens = new Screens("money-transfer");
        // as the wallet's transfer row opens it
        Activity transfer = screens.start(new Intent(RuntimeEnvironment.getApplication(), PersonalMoneyTransferActivity.class));
        ((EditText) transfer.findViewById(R.id.et_accountContent)).setText("13800000082");
        Screens.tap(transfer.findViewById(R.id.tv_next));
        BackendStandIn.Received sent = Screens.awaitRequest("Person/Account/transferV2", 5000);
        assertNotNull(sent);
        assertEquals("13800000082", sent.params.get("account"));
        // A phone number typed as the account goes out with target_type 1.
        assertEquals("1", sent.params.get("target_type"));

        Activity amount = screens.follow(transfer, 3000);
        assertTrue(amount instanceof PersonalMoneyDoTransferActivity);
        assertEquals("88.00", amount.getIntent().getStringExtra("remain"));
        // The receiver's user id comes from the server's answer, not from the typed phone, and
        // rides on the intent extra target_account_id.
        assertEquals(BackendStandIn.member("13800000082").userId, amount.getIntent().getStringExtra("target_account_id"));
        assertEquals("Wang Fang", ((TextView) amount.findViewById(R.id.tv_store_name)).getText().toString());
    }
}
