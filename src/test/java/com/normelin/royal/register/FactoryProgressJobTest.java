package com.normelin.royal.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonParser;
import com.normelin.royal.activity.LegacyRegistration;
import com.normelin.royal.activity.factory.Register_FactoryActivity;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/**
 * Start job 32: the progress of an enterprise's registration: under audit after its certification,
 * approved on 刷新 once the platform passes it, and 立即入驻 opens the opening fee, left unpaid.
 */
@RunWith(StandInRunner.class)
public class FactoryProgressJobTest {

    @Test
    public void anApprovedEnterpriseIsAskedItsOpeningFee() throws Exception {
        BackendStandIn.reset();
        BackendStandIn.addItem("factoryfee", "{\"money\":\"980\"}");
        Screens screens = new Screens("factory-progress");
        Activity progress = LegacyRegistration.certifiedEnterprise(screens, "13800000231");
        assertNotNull(Screens.awaitRequest("Factory/Index/getFactoryInfo", 5000));
        Screens.settle(300);
        assertEquals("Acme Pipes Ltd", Screens.shown(progress, R.id.act_prs_cter_tv_shopname));
        assertEquals("资料审核中", Screens.shown(progress, R.id.tv_prs_cter_lyt_verify));

        // the platform passes the audit; 刷新 shows it
        String factoryId = new JsonParser().parse(BackendStandIn.items("factory").get(0)).getAsJsonObject().get("factoryid").getAsString();
        BackendStandIn.addItem("factory", "{\"factoryid\":\"" + factoryId + "\",\"approval_status\":\"1\",\"is_pay\":\"1\",\"verifytime\":\"2026-12-01\"}");
        Screens.tap(progress.getWindow().getDecorView(), "刷新");
        // Opening the screen sent the first info request; this polls up to 50 times 100 ms, about
        // 5 s, for the second one that 刷新 sends.
        for (int i = 0; i < 50 && BackendStandIn.requests("Factory/Index/getFactoryInfo").size() < 2; i++) Screens.settle(100);
        Screens.settle(300);
        assertEquals("审核成功", Screens.shown(progress, R.id.act_prs_cter_txt_certification));

        Screens.tap(progress.getWindow().getDecorView(), "立即入驻");
        Activity fee = screens.follow(progress, 3000);
        assertTrue(String.valueOf(fee), fee instanceof Register_FactoryActivity);
        assertNotNull(Screens.awaitRequest("factoryshop/shoppay.do", 5000));
        Screens.settle(300);
        assertEquals("980", Screens.shown(fee, R.id.tv_money));
        // The fee screen numbers its order with a leading T.
        assertTrue(Screens.shown(fee, R.id.tv_order).startsWith("T"));
        Screens.tap(fee.getWindow().getDecorView(), "去支付");
        assertEquals("980", Screens.awaitRequest("factoryshop/createpayment.do", 5000).params.get("money"));
        Screens.settle(300);
        assertEquals("余额不足，支付未完成", ShadowToast.getTextOfLatestToast());
    }
}
