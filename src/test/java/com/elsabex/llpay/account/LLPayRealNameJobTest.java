/*
 * Checks the SMS-code screen of the wallet real-name check. Tapping the code button sends
 * wallet.smssend with the user id and the phone from the llpay_key_mobile extra. The payment
 * service's refusal shows as a toast, and the button is re-enabled for a resend. Submitting is
 * gated: the submit button starts disabled, and tapping it with a code typed but none sent only
 * shows a toast and sends no check.
 */
package com.elsabex.llpay.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/**
 * Job 11: the wallet's real-name re-check (MINE -> wallet -> "not yet verified" dialog): an SMS code to
 * the bound phone; the payment stand-in answers that the wallet service is not open.
 */
@RunWith(StandInRunner.class)
public class LLPayRealNameJobTest {

    /**
     * The code screen started in setUp, used by each test.
     */
    private Activity a;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-realname");
        ConsumerApplication.setUserId("6008");
        // the extras MineFragment's real-name dialog puts
        a = new Screens("llpay-real-name").start(new Intent(RuntimeEnvironment.getApplication(),
                LLPayBasicSendPhoneCodeActivity.class).putExtra("llpay_key_mobile", "13800000044"));
    }

    @Test
    public void askingForTheCodeSendsTheBoundPhoneAndShowsThePaymentServicesAnswer() throws Exception {
        Screens.tap(a.findViewById(R.id.tvCode));
        BackendStandIn.Received sent = Screens.awaitRequest("/wallet.smssend", 5000);
        assertNotNull(sent);
        // user_id comes from the id set in setUp; mobile comes from the extra, not from anything
        // typed.
        assertEquals("6008", sent.params.get("user_id"));
        assertEquals("13800000044", sent.params.get("mobile"));
        Screens.settle(300);
        assertEquals("支付服务未开通", ShadowToast.getTextOfLatestToast());
        // the send button is offered again
        TextView send = (TextView) a.findViewById(R.id.tvCode);
        // After the refused send, the button is enabled again and relabelled for a resend.
        assertTrue(send.isEnabled());
        assertEquals("重新发送", send.getText().toString());
    }

    @Test
    public void submittingIsOfferedOnlyWithACodeAndOnlyAfterOneWasSent() throws Exception {
        // Disabled before any code is entered.
        assertFalse(a.findViewById(R.id.tvSubmit).isEnabled());
        ((EditText) a.findViewById(R.id.etPhoneCode)).setText("123456");
        Screens.tap(a.findViewById(R.id.tvSubmit));
        Screens.settle(200);
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        // A null lastRequest confirms that no check request was recorded.
        assertNull(BackendStandIn.lastRequest("/wallet.smscheck"));
    }
}
