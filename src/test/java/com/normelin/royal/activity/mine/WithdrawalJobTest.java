package com.normelin.royal.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.backend.BackendStandIn;

/** The balance withdrawal: the server's tip, the account type chosen by its radio buttons, and the request. */
@RunWith(StandInRunner.class)
public class WithdrawalJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        Screens.loggedIn("13800000131");
        // tradeno and tip come back from the parameters request made as the screen opens; the tip
        // text is checked on screen.
        BackendStandIn.putBody("/drawscashParams.do", "{\"tradeno\":\"T9\",\"tip\":\"Arrives within two hours\"}");
        // The toast after sending shows this message (request submitted).
        BackendStandIn.putBody("/drawscash.do", "{\"message\":\"提现申请已提交\"}");
    }

    @Test
    public void aWithdrawalToAlipayIsSentAndTheScreenCloses() throws Exception {
        Activity balance = Robolectric.buildActivity(Activity.class).setup().get();
        // as the balance screen's withdrawal item opens it
        ActivityJumpManager.toWithdrawalsActivity(balance);
        Screens screens = new Screens("withdrawal");
        Activity a = screens.start(shadowOf(balance).getNextStartedActivity());
        assertNotNull(BackendStandIn.awaitRequest("drawscashParams.do", 5000));
        Screens.settle(300);
        List<String> shown = screens.capture(a);
        // The Alipay account label, 支付宝账号, shows before any radio button is tapped.
        assertTrue(shown.toString(), shown.contains("Arrives within two hours") && shown.contains("支付宝账号"));

        // Choosing the bank shows the bank layout with its payee name label (收款人姓名); choosing
        // Alipay again brings the Alipay label back.
        Screens.tap(a.findViewById(R.id.rb_bank));
        assertTrue(screens.capture(a).contains("收款人姓名"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_bank).getVisibility());
        Screens.tap(a.findViewById(R.id.rb_alipay));
        assertTrue(screens.capture(a).contains("支付宝账号"));

        ((EditText) a.findViewById(R.id.et_name)).setText("alice@example.com");
        ((EditText) a.findViewById(R.id.et_zfb_name)).setText("Alice");
        ((EditText) a.findViewById(R.id.et_money)).setText("20");
        ((EditText) a.findViewById(R.id.et_password)).setText("pay123");
        Screens.tap(a.findViewById(R.id.tv_withdrawals));
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("drawscash.do", 5000);
        assertNotNull(sent);
        // The withdrawal goes out as a single reqJson param; only that it is non-empty is checked.
        assertTrue(sent.params.get("reqJson").length() > 0);
        Screens.settle(300);
        // After the reply the screen toasts its message, finishes and sets RESULT_OK for the
        // balance screen.
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void recordsWithAHashInANameOpenAgainFromWhatTheFirstVisitKept() throws Exception {
        // A record whose creditName holds a '#', the case this test is about.
        BackendStandIn.putBody("/drawscashInfo.do", "[{\"account\":\"bob@example.com\",\"creditName\":\"Bob #2\"}]");
        Activity balance = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toWithdrawalsActivity(balance);
        Screens screens = new Screens("withdrawal-records");
        Activity a = screens.start(shadowOf(balance).getNextStartedActivity());
        Screens.tap(a.findViewById(R.id.ll_content)); // the guide laid over the screen
        Screens.tap(a.findViewById(R.id.iv_record));
        Activity records = screens.follow(a, 3000);
        assertNotNull(BackendStandIn.awaitRequest("drawscashInfo.do", 5000));
        Screens.settle(300);
        // The name is shown whole, hash included.
        assertTrue(screens.capture(records).contains("Bob #2"));
        // iv_left goes back from the records screen to the withdrawal screen.
        Screens.tap(records.findViewById(R.id.iv_left));

        Screens.tap(a.findViewById(R.id.iv_record));
        Activity again = screens.follow(a, 3000);
        Screens.settle(300);
        assertTrue(screens.capture(again).contains("Bob #2"));
        // One records request across both visits: the second opening shows what the first kept
        // instead of asking again.
        assertEquals(1, BackendStandIn.requests("drawscashInfo.do").size());
    }
}
