package com.normelin.royal.shopdetail.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevex.bean.login.UserStoreBean;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.gps.GPSCheckPositionActivity;
import com.normelin.royal.activity.gps.SelectPositionCheckActivity;
import com.normelin.royal.activity.promotion.PromotionMessageReleaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/**
 * Royal job 9: a store whose address the server does not know yet is asked for it when it pushes a
 * promotion to its city, and fills it in (area and detailed address); royal job 11: calibrating the
 * store's map position from its address.
 */
@RunWith(StandInRunner.class)
public class StoreAddressJobTest {

    /**
     * Route of the save request, matched by awaitRequest against what the address screen sends.
     */
    private static final String SAVE = "Shop/Index/addressProvinceCityArea";

    @Before
    public void setUp() {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-store");
        ConsumerApplication.setUserId("5001");
        // the logged-in store, as the server describes it: no area and no address yet
        UserStoreBean store = new UserStoreBean();
        store.setStoreid("s9");
        // City and area ids of 0 mark a store with no area yet; this is what makes the city push
        // ask for an address.
        store.setCityid("0");
        store.setAreaid("0");
        RoyalApplication.getInstance().setUserStoreBean(store);
        BackendStandIn.putBody("/storeinfo/canPushPromotionIm", "{\"canPushPromotionIm\":true}");
        // the regions the server hands out (china.php); the same in every test, as the device keeps them
        BackendStandIn.putBody("/china.php/china", "{\"is_pull\":\"1\",\"update_time\":\"1\","
                + "\"prov\":[{\"provid\":\"11\",\"province\":\"浙江省\"},{\"provid\":\"12\",\"province\":\"江苏省\"}],"
                + "\"city\":[{\"cityid\":\"1101\",\"city\":\"杭州市\",\"provid\":\"11\"},{\"cityid\":\"1201\",\"city\":\"南京市\",\"provid\":\"12\"}],"
                + "\"area\":[{\"areaid\":\"110105\",\"area\":\"西湖区\",\"cityid\":\"1101\",\"provid\":\"11\"}]}");
    }

    /**
     * Royal job 11: from the store's address, its map position is checked by GPS: the address is
     * looked up on the map service (the stand-in knows no address) and the screen says so.
     */
    @Test
    public void theStorePositionIsCheckedByGpsAgainstTheMapService() throws Exception {
        BackendStandIn.addMemberWithPassword("13800000191", "abc123").areaId = "110105";
        BackendStandIn.member("13800000191").cityId = "1101";
        MerchantLogin.as("13800000191", "s9");
        Screens screens = new Screens("store-position");
        // A bare host activity only serves to call the jump manager; the intent it would start is
        // then launched through screens so that the chain of screens can be followed.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toShopDetailChangeAddrActivity(host, "s9", "浙江省杭州市西湖区", "8 Lane", "110105");
        Activity address = screens.start(shadowOf(host).getNextStartedActivity());
        Screens.tap(address.getWindow().getDecorView(), "店铺经纬度校准");
        Activity check = screens.follow(address, 3000);
        assertTrue(String.valueOf(check), check instanceof SelectPositionCheckActivity);
        Screens.tap(check.getWindow().getDecorView(), "GPS校准");
        Activity gps = screens.follow(check, 3000);
        assertTrue(String.valueOf(gps), gps instanceof GPSCheckPositionActivity);
        BackendStandIn.Received geocode = BackendStandIn.awaitRequest("/v3/geocode/geo", 5000);
        assertNotNull(geocode);
        // The looked-up address is the area text followed directly by the detailed address, with
        // no separator.
        assertEquals("浙江省杭州市西湖区8 Lane", geocode.params.get("address"));
        Screens.settle(300);
        assertTrue(screens.capture(gps).contains("无法获取所填地址经纬度，请检查填写地址是否正确，如确认填写地址无误，请联系我连网客服进行处理。"));
    }

    /**
     * Settles first so the list holds the next level before a row is tapped.
     */
    private static void pick(ListView list, int position) throws Exception {
        Screens.settle(200);
        Screens.tapRow(list, position);
    }


    @Test
    public void theAreaAndAddressChosenForTheStoreAreSaved() throws Exception {
        Screens screens = new Screens("store-address");
        Activity release = screens.start(new Intent(RuntimeEnvironment.getApplication(), PromotionMessageReleaseActivity.class));
        assertNotNull(BackendStandIn.awaitRequest("canPushPromotionIm", 5000));
        Screens.settle(300);
        // Choosing the city channel is what triggers the address check on save.
        Screens.tap(release.findViewById(R.id.cb_city));
        ((EditText) release.findViewById(R.id.et_content)).setText("New tea has arrived");
        Screens.tap(release.findViewById(R.id.tv_save));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // No promotion goes out while the store has no address; the dialog stands in front of the
        // send.
        assertNull(BackendStandIn.lastRequest("Shop/Promotion/sendPromotionNews"));
        Screens.tap(ask.findViewById(R.id.dialog_ensure_button_sure));

        Activity address = screens.follow(release, 3000);
        assertTrue(address instanceof ShopDetailChangeAddrActivity);
        Screens.tap(address.findViewById(R.id.tv_store_selectAddress));
        Dialog areas = ShadowDialog.getLatestDialog();
        Screens.settle(1000);
        Screens.keepOnScreen(areas); // AddrSelDialog puts its window a screen's height down
        ListView list = (ListView) areas.findViewById(R.id.dlg_addr_listview);
        // Row 0 at each level follows the seeded table: 浙江省, then 杭州市, then 西湖区. The third pick
        // closes the dialog.
        pick(list, 0);
        pick(list, 0);
        pick(list, 0);
        assertTrue(!areas.isShowing());
        assertEquals("浙江省杭州市西湖区", ((TextView) address.findViewById(R.id.tv_store_selectAddress)).getText().toString());

        ((EditText) address.findViewById(R.id.et_store_detailAddress)).setText("8 Lane");
        // The top bar's right text is the save action, and it asks for confirmation before
        // sending.
        Screens.tap(((TopView) address.findViewById(R.id.topbar)).getTv_right());
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure_button_sure));
        BackendStandIn.Received sent = BackendStandIn.awaitRequest(SAVE, 5000);
        assertNotNull(sent);
        assertEquals("s9", sent.params.get("storeid"));
        assertEquals("11", sent.params.get("provid"));
        assertEquals("1101", sent.params.get("cityid"));
        assertEquals("110105", sent.params.get("areaid"));
        // The detailed address typed as 8 Lane arrives with its space removed.
        assertEquals("8Lane", sent.params.get("detail_addr"));
        Screens.settle(300);
        // asked whether to calibrate the map position now: not now
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure_button_cancel));
        // Declining calibration finishes the address screen with RESULT_OK for its caller.
        assertTrue(address.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
    }
}
