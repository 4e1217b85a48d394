package com.normelin.royal.storemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;

import standin.backend.BackendStandIn;

/** Job 18: the store sets the payment password of its funds account (type 0, as the pay screens open it). */
@RunWith(StandInRunner.class)
public class StorePayPasswordJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-store");
        ConsumerApplication.setUserId("5001");
    }

    private Activity open(String name) throws Exception {
        return new Screens(name).start(new Intent(RuntimeEnvironment.getApplication(), PaymentPasswordActivity.class)
                .putExtra("type", 0));
    }

    @Test
    public void settingAPasswordSendsItsMd5AndReturnsOk() throws Exception {
        Activity a = open("pay-password-set");
        ((EditText) a.findViewById(R.id.et_passContent)).setText("abc12345");
        a.findViewById(R.id.tv_next).performClick();

        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Shop/Account/setPayPassword", 5000);
        assertNotNull(sent);
        String md5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("abc12345".getBytes("UTF-8"))));
        assertTrue(sent.params.get("pay_password"), md5.equalsIgnoreCase(sent.params.get("pay_password")));
        assertEquals("5001", sent.params.get("userid"));
        Screens.settle(500);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void aPasswordOfDigitsOnlyBreaksTheStatedRuleAndIsNotSent() throws Exception {
        Activity a = open("pay-password-digits");
        ((EditText) a.findViewById(R.id.et_passContent)).setText("123456");
        a.findViewById(R.id.tv_next).performClick();
        Screens.settle(300);
        assertEquals("密码为6-20位，支持字母或字母数字组合，不能为纯数字。", ShadowToast.getTextOfLatestToast());
        assertNull(BackendStandIn.lastRequest("Shop/Account/setPayPassword"));
        assertTrue(!a.isFinishing());
    }
}
