/*
 * Walks an enterprise through naming its referrer from the Home's 奖励推广. The screen first loads the
 * existing referrers. A phone number is then checked against the member records, and the
 * referrer's name appears in a confirm dialog. Confirming saves the pairing and reloads the list,
 * which then shows the referrer and hides the input area. A merchant login is recorded first, so
 * the enterprise login has to take over from it.
 */
package com.normelin.royal.activity.factory;

import static com.solveren.consumer.Screens.md5;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.normelin.royal.activity.LegacyChain;
import com.normelin.royal_home.R;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/**
 * Royal job 23: an enterprise, from its Home's 奖励推广, names the member who referred it, found by phone; the
 * device's earlier login was a merchant's.
 */
@RunWith(StandInRunner.class)
public class FactoryRecommendJobTest {

    @Test
    public void aRefererFoundByPhoneIsConfirmedAndShown() throws Exception {
        BackendStandIn.reset();
        BackendStandIn.addItem("factory", "{\"factoryid\":\"f3\",\"name\":\"Acme Pipes\",\"phone\":\"13800000083\",\"password\":\""
                + md5("pw1234") + "\",\"status\":\"1\",\"factory_name\":\"Acme Pipes Ltd\"}");
        // The referrer is a member whose name must appear in the confirm dialog, and whose userId
        // must be sent as referId.
        BackendStandIn.Member referer = BackendStandIn.addMemberWithPassword("13800000084", "abc123");
        referer.name = "Li Lei";
        // Records a merchant login on the device before the enterprise logs in. The factoryId
        // checks below show that the enterprise's own id is used, not the merchant's.
        MerchantLogin.as("13800000085", "S85");
        Screens screens = new Screens("factory-recommend");
        Activity home = LegacyChain.home(screens, "enterprise", "13800000083", "pw1234");
        Screens.tap(home.getWindow().getDecorView(), "奖励推广");
        Activity recommend = screens.follow(home, 3000);
        assertTrue(String.valueOf(recommend), recommend instanceof FactoryRecommendActivity);
        // On opening, the screen asks for this factory's referrers.
        assertEquals("f3", Screens.awaitRequest("/user/getFactoriesReferers", 5000).params.get("factoryId"));
        Screens.settle(300);

        ((EditText) recommend.findViewById(R.id.factory_et)).setText("13800000084");
        Screens.tap(recommend.getWindow().getDecorView(), "添加");
        // The phone typed in factory_et is sent as refererInfo to look up the member.
        assertEquals("13800000084", Screens.awaitRequest("/user/checkFactoriesReferer", 5000).params.get("refererInfo"));
        Screens.settle(300);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog shows the found member's name, so the user confirms the right person.
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("Li Lei"));
        Screens.tap(confirm.getWindow().getDecorView(), "确认");
        BackendStandIn.Received saved = Screens.awaitRequest("/user/saveFactoriesReferer", 5000);
        assertEquals("f3", saved.params.get("factoryId"));
        // The save links the factory to the member's userId, not to the phone number that was
        // typed.
        assertEquals(referer.userId, saved.params.get("referId"));

        // the list, loaded again, shows the referer in place of the input
        for (int i = 0; i < 30 && BackendStandIn.requests("/user/getFactoriesReferers").size() < 2; i++) Screens.settle(100);
        Screens.settle(300);
        assertTrue(Screens.texts(Screens.row((ListView) recommend.findViewById(R.id.listView), 0)).contains("13800000084"));
        // Once a referrer is set, the input area is hidden, so only one can be named.
        assertTrue(!recommend.findViewById(R.id.edit_area).isShown());
    }
}
