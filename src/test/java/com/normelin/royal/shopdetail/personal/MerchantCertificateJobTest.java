package com.normelin.royal.shopdetail.personal;

import static com.solveren.consumer.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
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

import standin.backend.BackendStandIn;

/** Job 10: a takeaway merchant looks at its certification (opened from the shop info screen). */
@RunWith(StandInRunner.class)
public class MerchantCertificateJobTest {

    private static final String ROUTE = "/storeinfo/improvestoreinfodisplay";

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        // The second argument is the store id that open() later expects in the storeid parameter.
        MerchantLogin.as("13800000051", "9");
    }

    private Activity open(String name, int authorized) throws Exception {
        // Only authorized differs between the tests: 2 is shown as certified with the badge, 1 as
        // under review without it.
        BackendStandIn.putBody(ROUTE, "{\"merchant_name\":\"Lotus Tea\",\"business_name\":\"Wang Fang\","
                + "\"idName_txt\":\"33010219900101123X\",\"category_name\":\"Drinks\",\"authorized\":" + authorized + "}");
        Activity a = new Screens(name).start(new Intent(RuntimeEnvironment.getApplication(),
                ShopDetailCertificateActivity.class).putExtra("isTakeawayFlagKey", true));
        BackendStandIn.Received sent = BackendStandIn.awaitRequest(ROUTE, 5000);
        assertNotNull(sent);
        assertEquals("9", sent.params.get("storeid"));
        // Gives the answer time to reach the views before any test reads them.
        Screens.settle(500);
        return a;
    }

    @Test
    public void anApprovedMerchantShowsItsCertificateWithTheIdMasked() throws Exception {
        Activity a = open("certificate-approved", 2);
        assertEquals("你已通过官方认证", text(a, R.id.tvRenzhengTitle));
        assertEquals("已认证", text(a, R.id.act_sc_tv_licensestatus));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivRenzheng).getVisibility());
        assertEquals("Lotus Tea", text(a, R.id.act_sc_tv_shopname));
        assertEquals("Wang Fang", text(a, R.id.act_sc_tv_operator));
        // The 18-character id keeps only its first and last character, with 16 asterisks between
        // them.
        assertEquals("3****************X", text(a, R.id.act_sc_tv_operatorid));
        assertEquals("Drinks", text(a, R.id.act_sc_tv_storetype));
    }

    @Test
    public void aMerchantNotYetApprovedIsShownAsUnderReview() throws Exception {
        Activity a = open("certificate-review", 1);
        assertEquals("官方审核中", text(a, R.id.tvRenzhengTitle));
        assertEquals("审核中", text(a, R.id.act_sc_tv_licensestatus));
        assertEquals(View.GONE, a.findViewById(R.id.ivRenzheng).getVisibility());
    }
}
