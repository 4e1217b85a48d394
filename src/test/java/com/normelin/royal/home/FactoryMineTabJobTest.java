package com.normelin.royal.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.normelin.royal.activity.LegacyChain;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Start job 37: an enterprise logs in to Home, whose 我的 tab is the enterprise's own. */
@RunWith(StandInRunner.class)
public class FactoryMineTabJobTest {

    @Test
    public void anEnterpriseSeesItsOwnMineTab() throws Exception {
        BackendStandIn.reset();
        BackendStandIn.addItem("factory", "{\"factoryid\":\"f3\",\"name\":\"Acme Pipes\",\"phone\":\"13800000081\",\"password\":\""
                + Screens.md5("pw1234") + "\",\"status\":\"1\",\"factory_name\":\"Acme Pipes Ltd\"}");
        Activity home = LegacyChain.home(new Screens("factory-mine"), "enterprise", "13800000081", "pw1234");
        assertEquals("enterprise", BackendStandIn.lastRequest("Person/Index/personCheckLogin").params.get("type"));
        assertEquals("ent", BackendStandIn.lastRequest("/user/userLogin").params.get("loginType"));
        assertTrue(String.valueOf(page(home)), page(home) instanceof HomeMineFactoryFragment);
        assertEquals("Acme Pipes Ltd", Screens.shown(home, R.id.nameTv));

        View screen = home.getWindow().getDecorView();
        Screens.tap(screen, "全部订单");
        Dialog notYet = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(notYet.getWindow().getDecorView()).contains("该功能尚未对企业用户开放"));
    }

    private static Object page(Activity home) {
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.home_container);
    }
}
