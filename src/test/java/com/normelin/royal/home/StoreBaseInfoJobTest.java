/*
 * Walks a store owner from Home's 头像 through 店铺资料 to 基本信息 and edits the store there. baseInfo
 * seeds member and store 92, logs in, and returns the 基本信息 screen once its storeInfo load has
 * settled; every test starts from it. Each edit opens an editor and saves with editStoreinfo for
 * store 92. Screens.back then hands the editor's result to 基本信息, using the intent that was peeked
 * when the editor opened. The tests check both the row shown and the record that BackendStandIn
 * keeps. saved does the close-and-return step for the phone editor.
 */
package com.normelin.royal.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.normelin.royal.activity.LegacyChain;
import com.normelin.royal.shopdetail.personal.ShopDetailBaseInfoActivity;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** A store owner, from the store's 我的 (头像 → 店铺资料 → 基本信息), reads and renames the store. */
@RunWith(StandInRunner.class)
public class StoreBaseInfoJobTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own Screens.
     */
    private final Screens screens = new Screens("store-baseinfo");

    /** The older login of the owner of store 92, its 我的 page's 头像, then 基本信息 on 店铺资料. */
    private Activity baseInfo() throws Exception {
        BackendStandIn.reset();
        // Setting storeid links the member to the store record added next, and storeInfo is later
        // asked for with that same id.
        BackendStandIn.addMemberWithPassword("13800000092", "pw1234").storeid = "92";
        BackendStandIn.addItem("store", "{\"storeid\":\"92\",\"businessif\":\"2\",\"audit_status\":\"2\",\"is_pay\":\"2\","
                + "\"storename\":\"Tea House\",\"pca\":\"浙江省杭州市西湖区\",\"detail_addr\":\"文三路9号\",\"contacter_phone\":\"13800000092\"}");
        Activity home = LegacyChain.home(screens, "person", "13800000092", "pw1234");
        Screens.tap(home.findViewById(R.id.headIcon));
        Activity personal = screens.follow(home, 3000);
        Screens.tap(personal.getWindow().getDecorView(), "基本信息");
        Activity info = screens.follow(personal, 3000);
        assertTrue(String.valueOf(info), info instanceof ShopDetailBaseInfoActivity);
        assertEquals("92", Screens.awaitRequest("Shop/Index/storeInfo", 5000).params.get("storeid"));
        Screens.settle(300);
        return info;
    }

    @Test
    public void theOwnerReadsAndRenamesTheStore() throws Exception {
        Activity info = baseInfo();
        assertEquals("Tea House", Screens.shown(info, R.id.frm_sd_wo_tv_name));
        // The address row joins pca and detail_addr with nothing between them.
        assertEquals("浙江省杭州市西湖区文三路9号", Screens.shown(info, R.id.frm_sd_wo_tv_addr));

        Screens.tap(info.getWindow().getDecorView(), "门店名称");
        // peekNextStartedActivity, unlike getNextStartedActivity, leaves the intent in
        // Robolectric's queue; the intent is kept so the editor's result can be handed back later.
        Intent asked = shadowOf(info).peekNextStartedActivity();
        Activity rename = screens.follow(info, 3000);
        ((EditText) rename.findViewById(R.id.et_storeName)).setText("Tea Garden");
        Screens.tap(rename.getWindow().getDecorView(), "保存");
        assertEquals("92", Screens.awaitRequest("Shop/Index/editStoreinfo", 5000).params.get("storeid"));
        Screens.settle(300);
        Screens.back(info, asked, rename);
        assertEquals("Tea Garden", Screens.shown(info, R.id.frm_sd_wo_tv_name));
        List<String> kept = BackendStandIn.items("store");
        // The store is updated in place: one record remains, and it now has the name Tea Garden.
        assertTrue(kept.toString(), kept.size() == 1 && kept.get(0).contains("\"storename\":\"Tea Garden\""));
    }

    /** A changed 联系人 is saved for the store it belongs to. */
    @Test
    public void theOwnerChangesTheStoresContact() throws Exception {
        Activity info = baseInfo();
        Screens.tap(info.getWindow().getDecorView(), "联系人");
        Intent asked = shadowOf(info).peekNextStartedActivity();
        Activity edit = screens.follow(info, 3000);
        ((EditText) edit.findViewById(R.id.et_store_contact)).setText("Li Ming");
        Screens.tap(edit.getWindow().getDecorView(), "保存");
        assertEquals("92", Screens.awaitRequest("Shop/Index/editStoreinfo", 5000).params.get("storeid"));
        Screens.settle(300);
        Screens.back(info, asked, edit);
        assertEquals("Li Ming", Screens.shown(info, R.id.frm_sd_wo_tv_contact));
        // The new contacter is written onto the single store record.
        assertTrue(BackendStandIn.items("store").get(0).contains("\"contacter\":\"Li Ming\""));
    }

    /**
     * Store 92 keeps no other telephone. Its 联系电话 is changed, two other phones are added through
     * 其他电话 (which opens with the primary filled), then only the primary is retyped; the rows show what was saved.
     */
    @Test
    public void theOwnerOfAStoreWithNoOtherTelephoneChangesItsContactPhone() throws Exception {
        Activity info = baseInfo();
        Screens.tap(info.getWindow().getDecorView(), "联系电话");
        Intent asked = shadowOf(info).peekNextStartedActivity();
        Activity edit = screens.follow(info, 3000);
        ((EditText) edit.findViewById(R.id.et_storephone)).setText("13900000093");
        saved(info, asked, edit);
        BackendStandIn.Received sent = BackendStandIn.lastRequest("Shop/Index/editStoreinfo");
        assertEquals("92", sent.params.get("storeid"));
        assertEquals("13900000093", sent.params.get("contacter_phone"));
        // Since the store keeps no other phones, telephone is sent as an empty string alongside
        // the new contacter_phone.
        assertEquals("", sent.params.get("telephone"));
        assertEquals("13900000093", Screens.shown(info, R.id.frm_sd_wo_tv_phone));

        Screens.tap(info.getWindow().getDecorView(), "其他电话");
        asked = shadowOf(info).peekNextStartedActivity();
        edit = screens.follow(info, 3000);
        // 其他电话 opens with the primary phone just saved already filled in.
        assertEquals("13900000093", Screens.shown(edit, R.id.et_storephone));
        ListView others = (ListView) edit.findViewById(R.id.lv_other_phone);
        ((EditText) Screens.row(others, 0).findViewById(R.id.et_telephone)).setText("0571-1111111");
        // Row 0 exists when the editor opens, and 新增 adds row 1 for the second number.
        Screens.tap(edit.getWindow().getDecorView(), "新增");
        ((EditText) Screens.row(others, 1).findViewById(R.id.et_telephone)).setText("0571-2222222");
        saved(info, asked, edit);
        // The other phones are sent joined by commas, in row order.
        assertEquals("0571-1111111,0571-2222222", BackendStandIn.lastRequest("Shop/Index/editStoreinfo").params.get("telephone"));
        // The phone row shows the primary followed by the total count, 1 primary plus 2 others
        // giving 3. The other-phone row shows the first other number and a count of 2.
        assertEquals("13900000093等3个电话", Screens.shown(info, R.id.frm_sd_wo_tv_phone));
        assertEquals("0571-1111111等2个电话", Screens.shown(info, R.id.frm_sd_wo_tv_other_phone));

        Screens.tap(info.getWindow().getDecorView(), "其他电话");
        asked = shadowOf(info).peekNextStartedActivity();
        edit = screens.follow(info, 3000);
        ((EditText) edit.findViewById(R.id.et_storephone)).setText("13900000094");
        saved(info, asked, edit);
        // There have been three saves so far, one for each editor that was closed. Retyping only
        // the primary keeps the two other phones, so the count stays at 3.
        assertEquals(3, BackendStandIn.requests("Shop/Index/editStoreinfo").size());
        assertEquals("13900000094等3个电话", Screens.shown(info, R.id.frm_sd_wo_tv_phone));
    }

    /** Taps 确定 in the phone editor, waits for it to close and hands its result back to 基本信息. */
    private static void saved(Activity info, Intent asked, Activity edit) throws InterruptedException {
        Screens.tap(edit.getWindow().getDecorView(), "确定");
        // Waits up to 50 rounds of 100 ms for the editor to finish, then goes on even if it has
        // not finished.
        for (int i = 0; i < 50 && !edit.isFinishing(); i++) Screens.settle(100);
        Screens.back(info, asked, edit);
    }

    @Test
    public void anEmptyNameIsAskedForAndNotSent() throws Exception {
        Activity info = baseInfo();
        Screens.tap(info.getWindow().getDecorView(), "门店名称");
        Activity rename = screens.follow(info, 3000);
        ((EditText) rename.findViewById(R.id.et_storeName)).setText("");
        Screens.tap(rename.getWindow().getDecorView(), "保存");
        Screens.settle(300);
        assertEquals("请输入修改的名称！", ShadowToast.getTextOfLatestToast());
        // baseInfo resets BackendStandIn, so null here means no edit was sent in this test, and
        // the editor also stays open.
        assertNull(BackendStandIn.lastRequest("Shop/Index/editStoreinfo"));
        assertFalse(rename.isFinishing());
    }
}
