package com.normelin.royal.activity.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Job 16: the store manages its promotions and mass-sends a promotion message. */
@RunWith(StandInRunner.class)
public class PromotionJobTest {

    private BackendStandIn.Member merchant;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        merchant = store("330100");
    }

    /** The merchant of store 509, in that city, logged in. */
    private static BackendStandIn.Member store(String cityId) throws Exception {
        BackendStandIn.addMemberWithPassword("13800000051", "abc123").cityId = cityId;
        return MerchantLogin.as("13800000051", "509");
    }

    @Test
    public void deletingAPromotionAfterConfirmingRemovesItsRow() throws Exception {
        BackendStandIn.putBody("/v2/index.php/Shop/Promotion/getActivList", "{\"activeInfo\":["
                + "{\"promid\":\"p1\",\"title\":\"Spring sale\",\"content\":\"10% off\"},"
                + "{\"promid\":\"p2\",\"title\":\"Tea week\",\"content\":\"2 for 1\"}]}");
        Activity a = new Screens("promotion-delete").start(
                new Intent(RuntimeEnvironment.getApplication(), PromotionActivity.class));
        assertEquals("509", BackendStandIn.awaitRequest("Shop/Promotion/getActivList", 5000).params.get("storeid"));
        Screens.settle(600);
        ListView lv = (ListView) a.findViewById(R.id.lv_sales);
        assertEquals(2, lv.getAdapter().getCount());

        View row = lv.getChildAt(1 - lv.getFirstVisiblePosition());
        row.findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.dialog_ensure_button_sure).performClick();

        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Shop/Promotion/deletePromotionInfo", 5000);
        assertNotNull(sent);
        assertEquals("p2", sent.params.get("promid"));
        Screens.settle(500);
        assertEquals(1, lv.getAdapter().getCount());
    }

    @Test
    public void aMessageToTheStoreMembersIsSentAndTheFormCloses() throws Exception {
        Activity a = new Screens("promotion-message").start(
                new Intent(RuntimeEnvironment.getApplication(), PromotionMessageReleaseActivity.class));
        assertTrue(((CheckBox) a.findViewById(R.id.cb_members)).isChecked());
        ((EditText) a.findViewById(R.id.et_content)).setText("New tea has arrived");
        a.findViewById(R.id.tv_save).performClick();

        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Shop/Promotion/sendPromotionNews", 5000);
        assertNotNull(sent);
        assertEquals("0", sent.params.get("protype"));
        assertEquals("New tea has arrived", sent.params.get("content"));
        assertEquals("330100", sent.params.get("cityid"));
        assertEquals(merchant.userId, sent.params.get("userid"));
        assertEquals("509", sent.params.get("storeid"));
        Screens.settle(500);
        assertTrue(a.isFinishing());

        // the promotion screen's messages tab lists it
        Activity promotions = new Screens("promotion-messages").start(
                new Intent(RuntimeEnvironment.getApplication(), PromotionActivity.class));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) promotions.findViewById(R.id.indicator)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        assertNotNull(Screens.awaitRequest("Shop/Promotion/listPromotionNews", 5000));
        Screens.settle(500);
        ListView messages = null;
        for (Fragment f : ((FragmentActivity) promotions).getSupportFragmentManager().getFragments()) {
            if (f instanceof PromotionMessageFragment) messages = (ListView) f.getView().findViewById(R.id.lv_sales);
        }
        assertNotNull(messages);
        assertEquals(1, messages.getAdapter().getCount());
        View row = messages.getAdapter().getView(0, null, messages);
        assertEquals("New tea has arrived", ((TextView) row.findViewById(R.id.tv_promotionContent)).getText().toString());
    }

    @Test
    public void searchingFromThePromotionScreenAsksForTheKeyword() throws Exception {
        Screens screens = new Screens("promotion-search");
        Activity list = screens.start(new Intent(RuntimeEnvironment.getApplication(), PromotionActivity.class));
        list.findViewById(R.id.iv_right).performClick();
        Activity search = screens.follow(list, 3000);
        assertTrue(search instanceof PromotionSearchActivity);
        int before = BackendStandIn.requests("Shop/Promotion/getActivList").size();
        ((EditText) search.findViewById(R.id.et_search)).setText(" tea ");
        search.findViewById(R.id.tv_search).performClick();
        Screens.settle(800);
        java.util.List<BackendStandIn.Received> sent = BackendStandIn.requests("Shop/Promotion/getActivList");
        assertEquals(before + 1, sent.size());
        assertEquals("tea", sent.get(sent.size() - 1).params.get("keyword"));
    }
}
