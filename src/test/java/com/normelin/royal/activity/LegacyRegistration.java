/*
 * Drives the older registration flow by taps in a Robolectric test, leaving either a store account
 * or a certified enterprise behind. openRegister logs in through LegacyChain, taps 注册 and switches
 * to a tab; page then finds that tab's form among the screen's fragments. certifiedEnterprise and
 * storeAccount fill those forms and wait on the requests BackendStandIn records. Each sub-screen
 * they open is followed, used, then handed back to the register screen with the intent peeked just
 * before it opened. seedAreas must be called before the region dialog opens, and puts counts the
 * uploads that pickPhotos starts.
 */
package com.normelin.royal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alrevex.widget.MBaseEditTextView;
import com.normelin.royal.register.FactoryProgressCenterActivity;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.registers.InviteCodeJudeNewActivity;
import com.normelin.ui.activities.registers.MineActivityRegisterFactoryFragment;
import com.normelin.ui.activities.registers.MineActivityRegisterStoreFragment;
import com.solveren.consumer.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Registration from the older login, by taps: its tabs, its forms' pictures and regions, and an enterprise's whole registration. */
public final class LegacyRegistration {

    /**
     * Only static helpers live here, so no instance is ever made.
     */
    private LegacyRegistration() {
    }

    /**
     * Chat job 29's steps: from the older login (as the pay step opens it), "register" on the
     * enterprise tab: a checked name, password, phone and captcha open the account; the licence
     * certification (names, numbers, identity, contact, address, main industry and products, three
     * uploaded pictures) is submitted with 认证. Returns the progress screen that opens.
     */
    public static Activity certifiedEnterprise(Screens screens, String phone) throws Exception {
        // Seeded first because the address screen's region dialog is filled from this response;
        // without it pickArea would have no rows to tap.
        seedAreas();
        // Each category list has a single entry, so row 0 is the only choice the two pickers near
        // the end can make.
        BackendStandIn.putBody("/v2/index.php/Factory/Index/getFactoryCategories", "[{\"category_id\":\"m1\",\"category_name\":\"Metals\",\"parent_id\":\"0\"}]");
        BackendStandIn.putBody("/v2/index.php/Factory/Index/getFactoryGoodsCategories", "[{\"category_id\":\"p1\",\"category_name\":\"Pipes\",\"parent_id\":\"0\"}]");
        // Granted up front so that picking photos is not held back by runtime permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentActivity register = openRegister(screens, "企业");
        View factory = page(register, MineActivityRegisterFactoryFragment.class);
        ((MBaseEditTextView) factory.findViewById(R.id.et_factory_name)).setMBaseEditText("Acme Pipes");
        // The name is checked before the rest of the form is typed; the assertion confirms the
        // check request carried the typed name.
        Screens.tap(factory, "检查用户名");
        assertEquals("Acme Pipes", Screens.awaitRequest("Factory/Index/checkFactoryName", 5000).params.get("name"));
        // Lets the check's response be handled before the password and phone are typed.
        Screens.settle(300);
        ((MBaseEditTextView) factory.findViewById(R.id.et_pwd)).setMBaseEditText("pw1234");
        ((MBaseEditTextView) factory.findViewById(R.id.et_tel)).setMBaseEditText(phone);
        // 注册 opens the captcha dialog, taken as the latest dialog right after, so no other dialog
        // may open in between.
        Screens.tap(factory, "注册");
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.et_code)).setText("q3z9");
        Screens.tap(captcha.findViewById(R.id.rightBtn));
        // awaitRequest waits up to 5000 ms; if the request never comes, reading params fails the
        // test at this line.
        assertEquals(phone, Screens.awaitRequest("/factory/registerForInviteCode", 5000).params.get("phone"));
        // After the account opens, the same fragment shows the certification form, which the next
        // assertion checks by its selected radio button.
        Screens.settle(500);

        // the licence certification
        assertTrue(((RadioButton) factory.findViewById(R.id.tv_factory_certification)).isChecked());
        ((EditText) factory.findViewById(R.id.et_factory_name)).setText("Acme Pipes Ltd");
        ((EditText) factory.findViewById(R.id.et_factory_regid)).setText("91330100MA2");
        ((EditText) factory.findViewById(R.id.et_factory_operator)).setText("Wang Gang");
        ((EditText) factory.findViewById(R.id.et_factory_idcard)).setText("330100198001011234");
        ((EditText) factory.findViewById(R.id.et_factory_contact)).setText("Wang Gang");
        ((EditText) factory.findViewById(R.id.et_contactPhone)).setText(phone);
        // Three frames, in the order licence, ID front, ID back; each one leads to one upload that
        // puts counts later.
        pickPhotos(register, factory, R.id.fl_factory_business_license, R.id.fl_factory_ic_forward, R.id.fl_factory_ic_back);

        // Each sub-screen follows one pattern: peek the intent the tap asked for, follow it, act,
        // then Screens.back returns to the register screen with that intent.
        Screens.tap(factory, "企业身份");
        // Peeked, not taken, so screens.follow can still consume the same started activity.
        Intent asked = shadowOf(register).peekNextStartedActivity();
        Activity identity = screens.follow(register, 3000);
        Screens.tap(identity.getWindow().getDecorView(), "工厂");
        Screens.back(register, asked, identity);

        Screens.tap(factory, "企业地址");
        asked = shadowOf(register).peekNextStartedActivity();
        Activity address = screens.follow(register, 3000);
        // Opens the region dialog that pickArea works through.
        Screens.tap(address.findViewById(R.id.tv_selectAddress));
        pickArea();
        ((EditText) address.findViewById(R.id.et_detailAddress)).setText("9 Mill Road");
        Screens.tap(address.getWindow().getDecorView(), "保存");
        // Saving geocodes the typed address; the awaited request shows the save reached that step.
        assertNotNull(Screens.awaitRequest("/v3/geocode/geo", 5000));
        Screens.settle(300);
        Screens.back(register, asked, address);

        // Both pickers share a layout: two levels, each opened with 请选择, then 保存 and a
        // confirmation.
        for (String row : new String[]{"主营行业", "主营产品"}) {
            Screens.tap(factory, row);
            asked = shadowOf(register).peekNextStartedActivity();
            Activity picker = screens.follow(register, 3000);
            Screens.settle(500);
            for (int level = 0; level < 2; level++) {
                Screens.tap(picker.getWindow().getDecorView(), "请选择");
                // Each level shows its options in a popup; the latest popup's lv_mainProductOnce
                // list is the one tapped.
                ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                        .getContentView().findViewById(R.id.lv_mainProductOnce);
                Screens.tapRow(options, 0);
                Screens.settle(500);
            }
            Screens.tap(picker.getWindow().getDecorView(), "保存");
            // 保存 asks for confirmation, and only 确定 closes it.
            Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            Screens.back(register, asked, picker);
        }

        // Waits at most 50 × 100 ms for three uploads, one per frame, stopping as soon as puts
        // reaches 3; it asserts nothing if fewer arrive.
        for (int i = 0; i < 50 && puts() < 3; i++) Screens.settle(100);
        Screens.settle(300);
        Screens.tap(factory, "认证");
        assertNotNull(Screens.awaitRequest("Factory/Index/update", 5000));
        // The update leads to the progress screen, and the register screen finishes, both checked
        // below.
        Activity progress = screens.follow(register, 3000);
        assertTrue(String.valueOf(progress), progress instanceof FactoryProgressCenterActivity);
        assertTrue(register.isFinishing());
        return progress;
    }

    /**
     * Chat job 28's first step: on the 商户 tab a phone, password and captcha, then the store kind
     * (开通通用店铺 or 开通外卖店铺) on the screen that asks it; the account is opened. Returns the register screen.
     */
    public static FragmentActivity storeAccount(Screens screens, String phone, String kind) throws Exception {
        // The same register screen as the enterprise flow, on the store tab.
        FragmentActivity register = openRegister(screens, "商户");
        View store = page(register, MineActivityRegisterStoreFragment.class);
        ((MBaseEditTextView) store.findViewById(R.id.et_tel)).setMBaseEditText(phone);
        ((MBaseEditTextView) store.findViewById(R.id.et_pwd)).setMBaseEditText("tea123");
        // As in certifiedEnterprise, 注册 shows the captcha dialog, taken as the latest one.
        Screens.tap(store, "注册");
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.et_code)).setText("x7k2");
        Screens.tap(captcha.findViewById(R.id.rightBtn));
        // The captcha leads to a screen that asks the store kind; its intent is peeked so
        // Screens.back can return to it.
        Intent asked = shadowOf(register).peekNextStartedActivity();
        Activity kinds = screens.follow(register, 3000);
        Screens.tap(kinds.getWindow().getDecorView(), kind);
        Screens.back(register, asked, kinds);
        // The account request is awaited only after the kind has been chosen and handed back.
        assertEquals(phone, Screens.awaitRequest("/user/registerForInviteCode", 5000).params.get("phone"));
        Screens.settle(500);
        return register;
    }

    /** The older login's "register", on the tab of that name. */
    public static FragmentActivity openRegister(Screens screens, String tab) throws Exception {
        // LegacyChain.login opens the older login screen that holds the 注册 entry.
        Activity login = LegacyChain.login(screens);
        Screens.tap(login.getWindow().getDecorView(), "注册");
        FragmentActivity register = (FragmentActivity) screens.follow(login, 3000);
        assertTrue(String.valueOf(register), register instanceof InviteCodeJudeNewActivity);
        // The tab is chosen by its label; the settle lets its fragment attach before page looks it
        // up.
        LegacyChain.tapTab((TabLayout) register.findViewById(R.id.tabLayout_title), tab);
        Screens.settle(300);
        return register;
    }

    /**
     * Returns the root view of the first attached fragment of the given class; if none is
     * attached, such as when the tab switch has not finished, it throws AssertionError.
     */
    public static View page(FragmentActivity register, Class<?> type) {
        for (Fragment f : register.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + type);
    }

    /** A photo from the gallery for each picture frame of the form, each uploaded. */
    public static void pickPhotos(Activity register, View form, int... frames) throws Exception {
        for (int frame : frames) {
            // Each frame has its own btn_select_photo; the tap opens a dialog whose txtptxt item
            // chooses the gallery.
            Screens.tap(form.findViewById(frame).findViewById(R.id.btn_select_photo));
            Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.txtptxt));
            // The intent started for result is the one receiveResult must match for the picture to
            // reach the form.
            Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
            shadowOf(register).getNextStartedActivity(); // the gallery, which the pick stands for
            // The file name carries the frame id, so frame 123 gets card123.jpg and each upload is
            // distinct.
            shadowOf(register).receiveResult(pick, Activity.RESULT_OK, Screens.galleryPick("card" + frame + ".jpg", true));
        }
    }

    /** The regions the server hands out (china.php). */
    public static void seedAreas() {
        // One province holding one city holding one area, linked by provid and cityid, so each of
        // pickArea's three levels has one row.
        BackendStandIn.putBody("/china.php/china", "{\"is_pull\":\"1\",\"update_time\":\"1\","
                + "\"prov\":[{\"provid\":\"11\",\"province\":\"浙江省\"}],\"city\":[{\"cityid\":\"1101\",\"city\":\"杭州市\",\"provid\":\"11\"}],"
                + "\"area\":[{\"areaid\":\"110105\",\"area\":\"西湖区\",\"cityid\":\"1101\",\"provid\":\"11\"}]}");
    }

    /** Province, city and area, the first of each, in the region dialog. */
    public static void pickArea() throws Exception {
        Dialog regions = ShadowDialog.getLatestDialog();
        ListView areas = (ListView) regions.findViewById(R.id.dlg_addr_listview);
        Screens.keepOnScreen(regions); // AddrSelDialog puts its window a screen's height down
        // Three levels, province then city then area, in the same list; the settle before each tap
        // lets the list reload.
        for (int level = 0; level < 3; level++) {
            Screens.settle(300);
            Screens.tapRow(areas, 0);
        }
    }

    /** How many uploads reached the picture store. */
    public static int puts() {
        // Counts every matching request since the last reset, so uploads made earlier in the same
        // test are counted too.
        int n = 0;
        for (BackendStandIn.Received r : BackendStandIn.requests()) {
            // Only PUT requests to hosts with that suffix count; every other request is ignored.
            if ("PUT".equals(r.method) && r.host.endsWith(".aliyuncs.com")) n++;
        }
        return n;
    }

}
