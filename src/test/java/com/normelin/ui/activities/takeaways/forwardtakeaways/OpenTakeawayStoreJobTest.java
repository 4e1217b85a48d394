package com.normelin.ui.activities.takeaways.forwardtakeaways;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** M1 of the takeaway area: the open-a-takeaway-store wizard. */
@RunWith(StandInRunner.class)
public class OpenTakeawayStoreJobTest {

    private String userId;

    @Before
    public void setUp() {
        BackendStandIn.reset();
        BackendStandIn.addMemberWithPassword("13800000003", "abc123");
        ConsumerApplication.setToken(BackendStandIn.loginToken("13800000003"));
        userId = BackendStandIn.member("13800000003").userId;
        ConsumerApplication.setUserId(userId);
    }

    /**
     * From the introduction to step one, which is filled from the application saved so far; the
     * operator's ID number is required, and with it step one is sent and step two opens.
     */
    @Test
    public void stepOneResumesTheSavedApplicationAndGoesOnToStepTwo() throws Exception {
        BackendStandIn.putBody("/takeoutstorev2/getStoreInfoDataV3", "{\"userid\":\"" + userId + "\",\"storeClassJson\":\"[]\","
                + "\"merchant_name\":\"Li Foods Ltd\",\"business_name\":\"Li Ming\",\"storename\":\"Noodle House\","
                + "\"idName_txt\":\"\",\"businessimg\":\"lic/1.jpg\",\"manager\":\"id/front.jpg\",\"managerback\":\"id/back.jpg\"}");
        BackendStandIn.putBody("/takeoutstorev2/supplyStoreInfoDataV3", "{\"storeid\":\"88\"}");
        Screens screens = new Screens("takeaway-open-store");
        Activity intro = screens.start(new Intent(RuntimeEnvironment.getApplication(), OpenStoreIntroductionActivity.class)
                .putExtra("key_type", OpenStoreIntroductionActivity.TYPE_TAKE_AWAY));
        intro.findViewById(id("btn_next")).performClick();
        Activity one = screens.follow(intro, 3000);
        assertTrue(String.valueOf(one), one instanceof OpenTakeawayStoreOneActivity);
        BackendStandIn.Received saved = await("/takeoutstorev2/getStoreInfoDataV3", 5000);
        assertEquals(userId, saved.params.get("userid"));
        Screens.settle(300);
        assertEquals("Noodle House", ((TextView) one.findViewById(id("et_shop_name"))).getText().toString());

        one.findViewById(id("btn_next")).performClick();
        assertEquals("请输入经营者身份证号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, BackendStandIn.lastRequest("/takeoutstorev2/supplyStoreInfoDataV3"));

        ((TextView) one.findViewById(id("et_store_owner_ic_code"))).setText("330100199001011234");
        one.findViewById(id("btn_next")).performClick();
        BackendStandIn.Received sent = await("/takeoutstorev2/supplyStoreInfoDataV3", 5000);
        assertNotNull(sent);
        assertEquals("330100199001011234", sent.params.get("idName_txt"));
        assertEquals("Noodle House", sent.params.get("storename"));
        assertEquals(userId, sent.params.get("userid"));
        Screens.settle(300);
        Intent two = Shadows.shadowOf(one).getNextStartedActivity();
        assertEquals(OpenTakeawayStoreTwoActivity.class.getName(), two.getComponent().getClassName());
        assertEquals("88", com.normelin.utils.OpenTakeawayUtil.getStoreId()); // the new store the next steps fill
        assertTrue(com.normelin.royal.RoyalApplication.getInstance().isTakeaway());
    }

    /**
     * The last step with the paid mode: the store info is sent, the store opened, and the payment
     * step of the register screen shows the fee the server asks; leaving it unpaid asks first, then
     * leads to the older login.
     */
    @Test
    public void paidModeOpensThePaymentStepAndLeavingItLeadsToTheOlderLogin() throws Exception {
        BackendStandIn.putBody("/takeoutstorev2/supplyStoreInfoDataV3", "{\"storeid\":\"88\"}");
        BackendStandIn.putBody("/payonline.php/showshoppay", "{\"tradeno\":\"T77\",\"openshop_price\":\"300\"}");
        Screens screens = new Screens("takeaway-open-store-pay");
        Activity five = screens.start(new Intent(RuntimeEnvironment.getApplication(), OpenTakeawayStoreFiveActivity.class));
        five.findViewById(id("ll_need_pay")).performClick();
        five.findViewById(id("btn_next")).performClick();
        assertEquals("1", await("/takeoutstorev2/supplyStoreInfoDataV3", 5000).params.get("payPattern"));
        Activity pay = screens.follow(five, 5000);
        assertTrue(String.valueOf(pay), pay instanceof com.normelin.ui.activities.registers.Mine_activity_Register_StoreActivity);
        assertNotNull(await("/payonline.php", 5000));
        Screens.settle(500);
        assertEquals("300", ((TextView) pay.findViewById(id("tv_money"))).getText().toString());
        assertEquals("T77", ((TextView) pay.findViewById(id("tv_order"))).getText().toString());

        pay.findViewById(id("iv_left")).performClick();
        android.app.Dialog leave = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        leave.findViewById(id("dialog_ensure_button_cancel")).performClick();
        Intent next = Shadows.shadowOf(pay).getNextStartedActivity();
        assertEquals(com.normelin.royal.activity.Mine_activity_LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pay.isFinishing());
        screens.start(next);
    }

    /** Runs the main looper until a request with that path suffix reached the stand-in. */
    private static BackendStandIn.Received await(String suffix, long ms) throws InterruptedException {
        for (long waited = 0; waited < ms; waited += 100) {
            BackendStandIn.Received r = BackendStandIn.lastRequest(suffix);
            if (r != null) return r;
            Screens.settle(100);
        }
        return BackendStandIn.lastRequest(suffix);
    }

    private static int id(String name) {
        Context c = RuntimeEnvironment.getApplication();
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }
}
