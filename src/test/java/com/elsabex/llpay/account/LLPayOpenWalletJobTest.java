/*
 * Checks the account-type screen that starts opening a wallet. Choosing seller or enterprise and
 * tapping next starts a different form activity, with a type extra and the entered phone, and
 * finishes the type screen. With no type chosen, the screen shows a toast and stays. setUp starts
 * a fresh screen and enters a phone number before each test.
 */
package com.elsabex.llpay.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.widget.MBaseEditTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** Job 10: open a LianLian wallet: the account type chosen (as the create-account dialog opens it) picks the form. */
@RunWith(StandInRunner.class)
public class LLPayOpenWalletJobTest {

    /**
     * The screen started in setUp, used by each test.
     */
    private Activity a;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-wallet");
        ConsumerApplication.setUserId("6007");
        a = new Screens("open-wallet").start(new Intent(RuntimeEnvironment.getApplication(), RegistrationTypeActivity.class));
        ((MBaseEditTextView) a.findViewById(R.id.etPhoneNumber)).setMBaseEditText("13800000033");
    }

    @Test
    public void aPersonalSellerGoesOnToThePersonalFormAndAnEnterpriseToTheCorporateForm() throws Exception {
        // The seller choice leads to the personal form with type "2500".
        Screens.tap(a.findViewById(R.id.rb_seller));
        Screens.tap(a.findViewById(R.id.tv_next));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LLPayWalletInfoActivityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2500", next.getStringExtra("type"));
        assertEquals("13800000033", next.getStringExtra("phone"));
        // The type screen finishes after handing over, so the enterprise case needs a newly
        // started screen.
        assertTrue(a.isFinishing());

        Activity b = new Screens("open-wallet").start(new Intent(RuntimeEnvironment.getApplication(), RegistrationTypeActivity.class));
        ((MBaseEditTextView) b.findViewById(R.id.etPhoneNumber)).setMBaseEditText("13800000033");
        Screens.tap(b.findViewById(R.id.rb_enterprise));
        Screens.tap(b.findViewById(R.id.tv_next));
        Intent corporate = shadowOf(b).getNextStartedActivity();
        assertEquals(CorporateWalletActivity.class.getName(), corporate.getComponent().getClassName());
        // The enterprise choice leads to the corporate form with type "2".
        assertEquals("2", corporate.getStringExtra("type"));
    }

    @Test
    public void withoutATypeTheScreenAsksForOneAndStays() throws Exception {
        // With no type chosen, the tap goes to tv_next_hui rather than tv_next.
        Screens.tap(a.findViewById(R.id.tv_next_hui));
        Screens.settle(200);
        assertEquals("请选择开户类型", ShadowToast.getTextOfLatestToast());
        // No activity was started and the screen is not finishing.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(!a.isFinishing());
    }
}
