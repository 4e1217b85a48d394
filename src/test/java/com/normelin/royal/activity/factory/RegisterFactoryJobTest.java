/*
 * Follows an enterprise whose certification was turned down, starting from the progress screen
 * that LegacyRegistration leaves open. A rejected record is stored for the same factory id, and 刷新
 * reloads it to show the failure and its reason. 重新提交 opens the certification form with the kept
 * data, and an edited name is sent with the same factory id. The flow then returns to the progress
 * screen, which now shows the file under audit again. Each wait counts requests on a route, so the
 * steps must run in this order.
 */
package com.normelin.royal.activity.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.normelin.royal.activity.LegacyRegistration;
import com.normelin.royal.register.FactoryProgressCenterActivity;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.backend.BackendStandIn;

/**
 * Royal job 22: an enterprise whose certification the platform turned down sees why on its progress
 * screen (刷新), resubmits it (重新提交: the certification form, filled with what the server keeps),
 * and is back under audit.
 */
@RunWith(StandInRunner.class)
public class RegisterFactoryJobTest {

    @Test
    public void aTurnedDownCertificationIsResubmitted() throws Exception {
        BackendStandIn.reset();
        Screens screens = new Screens("register-factory-again");
        // Registers and certifies an enterprise, then returns the progress screen that the rest of
        // the test works on.
        Activity progress = LegacyRegistration.certifiedEnterprise(screens, "13800000061");
        assertNotNull(Screens.awaitRequest("Factory/Index/getFactoryInfo", 5000));
        // Reads the factory id from the first stored factory record, so the rejected record below
        // and the resubmission both refer to this one factory.
        String factoryId = new JsonParser().parse(BackendStandIn.items("factory").get(0)).getAsJsonObject().get("factoryid").getAsString();
        // Stores a record for the same factory id with approval_status -1 and a reason, which the
        // next refresh must show.
        BackendStandIn.addItem("factory", "{\"factoryid\":\"" + factoryId + "\",\"approval_status\":\"-1\","
                + "\"approval_info\":\"营业执照不清晰\",\"verifytime\":\"2026-12-01\"}");
        Screens.tap(progress.getWindow().getDecorView(), "刷新");
        // Waits up to 5 s for the refresh's request, the second getFactoryInfo.
        for (int i = 0; i < 50 && BackendStandIn.requests("Factory/Index/getFactoryInfo").size() < 2; i++) Screens.settle(100);
        Screens.settle(300);
        assertEquals("审核失败", Screens.shown(progress, R.id.act_prs_cter_txt_certification));
        assertEquals("营业执照不清晰", Screens.shown(progress, R.id.act_prs_cter_txt_errorinfo));

        Screens.tap(progress.getWindow().getDecorView(), "重新提交");
        Activity again = screens.follow(progress, 3000);
        assertTrue(String.valueOf(again), again instanceof Register_FactoryActivity);
        Screens.settle(500);
        EditText name = (EditText) again.findViewById(R.id.et_factory_name);
        // The form opens filled with the name and id card the server keeps for this factory.
        assertEquals("Acme Pipes Ltd", name.getText().toString());
        assertEquals("330100198001011234", ((EditText) again.findViewById(R.id.et_factory_idcard)).getText().toString());
        name.setText("Acme Pipes Co");
        Screens.tap(again.getWindow().getDecorView(), "认证");
        // Waits until two update requests exist, then reads the newest one, which must carry the
        // edited name.
        for (int i = 0; i < 50 && BackendStandIn.requests("Factory/Index/update").size() < 2; i++) Screens.settle(100);
        BackendStandIn.Received sent = BackendStandIn.lastRequest("Factory/Index/update");
        assertEquals("Acme Pipes Co", sent.params.get("factory_name"));
        // The resubmission updates the same factory, not a new one.
        assertEquals(factoryId, sent.params.get("factory_id"));
        Activity back = screens.follow(again, 3000);
        assertTrue(String.valueOf(back), back instanceof FactoryProgressCenterActivity);
        // The progress screen reloads its record on return, so the wait is for a third
        // getFactoryInfo.
        for (int i = 0; i < 50 && BackendStandIn.requests("Factory/Index/getFactoryInfo").size() < 3; i++) Screens.settle(100);
        Screens.settle(300);
        assertEquals("资料审核中", Screens.shown(back, R.id.tv_prs_cter_lyt_verify));
    }
}
