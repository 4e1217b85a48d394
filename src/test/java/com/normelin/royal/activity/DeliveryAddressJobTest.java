/*
 * Covers the mine tab's address screen against BackendStandIn's shippingaddress items: listing,
 * deleting after a confirm, adding through the gender check and area picker, and moving the
 * default mark. setUp resets BackendStandIn, logs a user in and adds two addresses, a1 with isOn
 * true and a2 with isOn false, which the list shows in that order. Each test calls open, which
 * starts the screen through ActivityJumpManager, waits for getShippingAddressList and stores the
 * ListView in the list field, so open must run before row is used. The delete and add tests also
 * check BackendStandIn's stored items, not only the screen.
 */
package com.normelin.royal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevex.bean.areas.AddressBean;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** Job 12: the mine tab's delivery addresses: the list, removing one, making one the default. */
@RunWith(StandInRunner.class)
public class DeliveryAddressJobTest {

    /**
     * Set by open and read by row; it is null until open has run.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        Screens.loggedIn("13800000031");
        // a1 has a floor_gate, which the list appends to addr; a2 has no floor_gate.
        BackendStandIn.addItem("shippingaddress", "{\"id\":\"a1\",\"consignee\":\"Zhang\","
                + "\"consignee_sex\":\"0\",\"tel\":\"13911112222\",\"addr\":\"1 Road\",\"floor_gate\":\"3F\",\"isOn\":\"true\"}");
        BackendStandIn.addItem("shippingaddress", "{\"id\":\"a2\",\"consignee\":\"Li\","
                + "\"consignee_sex\":\"1\",\"tel\":\"13933334444\",\"addr\":\"2 Street\",\"isOn\":\"false\"}");
    }

    /**
     * The name labels the Screens instance for this run; the returned activity is the address
     * screen itself.
     */
    private Activity open(String name) throws Exception {
        // the mine tab calls the router with its activity
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toTakeDeliveryManageAddressActivity(mine);
        Activity a = new Screens(name).start(shadowOf(mine).getNextStartedActivity());
        // Polls at most 40 steps for the list request, then settles 300 more so the adapter can
        // fill.
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("getShippingAddressList") == null; i++) Screens.settle(1);
        Screens.settle(300);
        list = (ListView) a.findViewById(R.id.lv_address);
        return a;
    }

    /** The row the list shows for that position. */
    private View row(int position) {
        return Screens.row(list, position);
    }


    @Test
    public void theListShowsTheSavedAddresses() throws Exception {
        open("address-list");
        assertEquals(2, list.getAdapter().getCount());
        View first = row(0);
        assertEquals("Zhang", ((TextView) first.findViewById(R.id.tv_take_delivery_persion)).getText().toString());
        // The address text is addr and floor_gate joined with nothing between them: 1 Road plus 3F
        // gives 1 Road3F.
        assertEquals("1 Road3F", ((TextView) first.findViewById(R.id.tv_take_delivery_address)).getText().toString());
        assertEquals("13933334444", ((TextView) row(1).findViewById(R.id.tv_take_delivery_phone)).getText().toString());
    }

    @Test
    public void removingAnAddressAfterConfirmingDeletesItOnTheServerAndFromTheList() throws Exception {
        open("address-delete");
        // Deletes the second row, a2.
        Screens.tap(row(1).findViewById(R.id.tv_deleteAddressText));
        // btn_ok confirms in the dialog that the delete tap opened.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("deleteShippingAddress") == null; i++) Screens.settle(1);
        BackendStandIn.Received sent = BackendStandIn.lastRequest("deleteShippingAddress");
        assertNotNull(sent);
        assertEquals("a2", sent.params.get("sid"));
        Screens.settle(500);
        // BackendStandIn's stored items drop a2 as well, going from 2 to 1.
        assertEquals(1, BackendStandIn.items("shippingaddress").size());
        assertEquals(1, list.getAdapter().getCount());
        // a1 is the one left, at position 0.
        assertEquals("a1", ((AddressBean) list.getAdapter().getItem(0)).getSid());
    }

    @Test
    public void addingAnAddressNeedsTheGenderThenSendsIt() throws Exception {
        // One province, one city and one area, each linked by id to the level above, so the picker
        // offers one choice per level; area 1111 is the id the add request must send.
        BackendStandIn.putBody("/china.php/china", "{\"is_pull\":\"1\",\"update_time\":\"1\","
                + "\"prov\":[{\"provid\":\"11\",\"province\":\"Zhejiang\"}],"
                + "\"city\":[{\"cityid\":\"111\",\"provid\":\"11\",\"city\":\"Hangzhou\"}],"
                + "\"area\":[{\"areaid\":\"1111\",\"cityid\":\"111\",\"provid\":\"11\",\"area\":\"Xihu\"}]}");
        Activity addresses = open("address-add");
        // The add screen is opened from the address screen and then followed with a separate
        // Screens.
        Screens.tap(addresses.findViewById(R.id.llNoAddressAdd));
        Screens screens = new Screens("address-add");
        Activity add = screens.follow(addresses, 3000);
        ((EditText) add.findViewById(R.id.et_edit_name)).setText("Wang");
        ((EditText) add.findViewById(R.id.et_edit_phone)).setText("13955556666");
        ((EditText) add.findViewById(R.id.et_edit_detail_address)).setText("5F");
        // This first save has name, phone and detail filled in but no gender, so it is refused
        // with a toast.
        Screens.tap(add.findViewById(R.id.tvSave));
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

        Screens.tap(add.findViewById(R.id.rb_check_female));
        // The coarse location permission is granted before the location row is tapped; the tap
        // then leads to the china.php request.
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Screens.tap(add.findViewById(R.id.rladdress));
        assertNotNull(BackendStandIn.awaitRequest("china.php", 5000));
        Screens.settle(300);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView areas = (ListView) picker.findViewById(R.id.dlg_addr_listview);
        Screens.keepOnScreen(picker); // AddrSelDialog puts its window a screen's height down
        // Each tap on row 0 of the same list moves one level down: province, then city, then area.
        for (int level = 0; level < 3; level++) {
            Screens.tapRow(areas, 0);
        }
        // The location label joins the three names with nothing between them.
        assertEquals("ZhejiangHangzhouXihu", ((TextView) add.findViewById(R.id.tvLocation)).getText().toString());
        Screens.tap(add.findViewById(R.id.tvSave));
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("addShippingAddress2", 5000);
        assertNotNull(sent);
        assertEquals("Wang", sent.params.get("consignee"));
        // rb_check_female was checked, and consignee_sex is sent as 1.
        assertEquals("1", sent.params.get("consignee_sex"));
        assertEquals("13955556666", sent.params.get("tel"));
        // areaid is the id of the lowest level, 1111, not the province or city id.
        assertEquals("1111", sent.params.get("areaid"));
        Screens.settle(500);
        assertTrue(add.isFinishing());
        // The new address reaches BackendStandIn's shippingaddress items; the check looks for the
        // name in their text.
        assertTrue(BackendStandIn.items("shippingaddress").toString().contains("Wang"));
    }

    @Test
    public void makingAnotherAddressTheDefaultMovesTheMark() throws Exception {
        open("address-default");
        // Tapping the mark on row 1 asks for a2 to become the default.
        Screens.tap(row(1).findViewById(R.id.iv_weatherSelect));
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("operateDefaultShippingAddress") == null; i++) Screens.settle(1);
        BackendStandIn.Received sent = BackendStandIn.lastRequest("operateDefaultShippingAddress");
        assertNotNull(sent);
        assertEquals("a2", sent.params.get("sid"));
        Screens.settle(500);
        // After the response a1 has lost the mark and a2 has it, so exactly one of the two rows is
        // the default.
        assertEquals("false", ((AddressBean) list.getAdapter().getItem(0)).getIsOn());
        assertEquals("true", ((AddressBean) list.getAdapter().getItem(1)).getIsOn());
    }
}
