/*
 * Tests the store's goods settings screen. The open helper starts the screen, checks that it loads
 * the store's settings by store id, and waits until the fields are filled. The first test edits
 * the fields, saves them, and checks that the store bean kept in RoyalApplication is updated. The
 * other two tests enter values that fail validation. Each gets a toast, and no save request is
 * sent.
 */
package com.normelin.royal.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alrevex.bean.login.UserStoreBean;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** Job 5: the store's goods settings (share commission, member discount, invoice rate, delivery way). */
@RunWith(StandInRunner.class)
public class GoodsSettingJobTest {

    /**
     * Kept from setUp, so the save can be checked against this merchant's userId.
     */
    private BackendStandIn.Member merchant;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        // The merchant's store id is 509, which both the load and the save must send.
        merchant = MerchantLogin.as("13800000051", "509");
        // Every load returns is_shipping 1 as a number, a commission of 5, a discount of 0 and an
        // invoice rate of 3.
        BackendStandIn.putBody("/v2/index.php/home/product/getStoreCommonConf", "{\"is_shipping\":1,"
                + "\"info\":{\"share_percent\":\"5\",\"discount\":\"0\",\"invoice_rate\":\"3\"}}");
    }

    private Activity open(String name) throws Exception {
        Activity a = new Screens(name).start(new Intent(RuntimeEnvironment.getApplication(), GoodsSettingActivity.class));
        assertEquals("509", BackendStandIn.awaitRequest("home/product/getStoreCommonConf", 5000).params.get("storeid"));
        Screens.settle(500);
        return a;
    }

    private static EditText field(Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    @Test
    public void editedSettingsAreSavedAndKeptForTheStore() throws Exception {
        Activity a = open("goods-setting");
        assertEquals("5", field(a, R.id.et_commission).getText().toString());
        // The server's discount of 0 appears in the form as 100.
        assertEquals("100", field(a, R.id.et_member).getText().toString());
        assertEquals("3", field(a, R.id.et_invoice).getText().toString());

        Screens.tap(a.findViewById(R.id.tv_send_way));
        Intent next = shadowOf(a).getNextStartedActivity();
        // The delivery-way row starts an activity named by its class in another package. The test
        // only checks the intent, so that screen never opens.
        assertEquals("com.elsabex.cityexpress.EditDeliveryWayActivity", next.getComponent().getClassName());

        field(a, R.id.et_commission).setText("12.345");
        // Input of "12.345" is cut to one decimal place as it is typed, giving 12.3.
        assertEquals("12.3", field(a, R.id.et_commission).getText().toString());
        field(a, R.id.et_member).setText("95");
        Screens.tap(a.findViewById(R.id.tv_save_));

        BackendStandIn.Received sent = BackendStandIn.awaitRequest("home/product/setStoreCommonConf", 5000);
        assertNotNull(sent);
        // The value sent is the cut one, 12.3.
        assertEquals("12.3", sent.params.get("share_percent"));
        assertEquals("95", sent.params.get("discount"));
        // The untouched invoice rate is sent as it was loaded.
        assertEquals("3", sent.params.get("invoice_rate"));
        assertEquals(merchant.userId, sent.params.get("userid"));
        assertEquals("509", sent.params.get("storeid"));
        Screens.settle(500);
        // A successful save closes the screen.
        assertTrue(a.isFinishing());
        // After the save, the store bean held by the app carries the new commission. It also keeps
        // is_shipping from the load, turned from the number 1 into the string "1".
        UserStoreBean store = RoyalApplication.getInstance().getUserInfoBean().getUserStoreBean();
        assertEquals("12.3", store.getShare_percent());
        assertEquals("1", store.getIs_shipping());
    }

    @Test
    public void aMemberDiscountAboveOneHundredIsRefused() throws Exception {
        Activity a = open("goods-setting-discount");
        // 101 is above the range of 1 to 100.
        field(a, R.id.et_member).setText("101");
        Screens.tap(a.findViewById(R.id.tv_save_));
        Screens.settle(300);
        assertEquals("会员优惠请输入1~100之间的整数", ShadowToast.getTextOfLatestToast());
        // No save request is sent while the discount is out of range.
        assertNull(BackendStandIn.lastRequest("home/product/setStoreCommonConf"));
    }

    @Test
    public void aLoneDotAsCommissionIsRefused() throws Exception {
        Activity a = open("goods-setting-dot");
        // A lone dot is not a number, so the commission check refuses it and no save request is
        // sent.
        field(a, R.id.et_commission).setText(".");
        Screens.tap(a.findViewById(R.id.tv_save_));
        Screens.settle(300);
        assertEquals("分享推广提成必须大于0%小于100%", ShadowToast.getTextOfLatestToast());
        assertNull(BackendStandIn.lastRequest("home/product/setStoreCommonConf"));
    }
}
