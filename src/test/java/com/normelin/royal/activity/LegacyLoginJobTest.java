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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrevex.widget.MBaseEditTextView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.registers.InviteCodeJudeNewActivity;
import com.normelin.ui.activities.registers.MineActivityRegisterStoreFragment;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/**
 * The older login (where leaving an unpaid store registration leads): a person logs in with phone and
 * password; chat job 28: its "register" opens a store.
 */
@RunWith(StandInRunner.class)
public class LegacyLoginJobTest {

    @Test
    public void aPersonLogsInWithPhoneAndPassword() throws Exception {
        BackendStandIn.reset();
        BackendStandIn.addMemberWithPassword("13800000071", "abc123");
        Activity login = new Screens("legacy-login").start(new Intent(RuntimeEnvironment.getApplication(), Mine_activity_LoginActivity.class));
        edit(login, R.id.edt_phoneNumber).setText("13800000071");
        edit(login, R.id.edt_pwd).setText("abc123");
        login.findViewById(R.id.tv_login).performClick();

        BackendStandIn.Received check = Screens.awaitRequest("Person/Index/personCheckLogin", 5000);
        assertNotNull(check);
        assertEquals("13800000071", check.params.get("phone"));
        BackendStandIn.Received sent = Screens.awaitRequest("/user/userLogin", 5000);
        assertNotNull(sent);
        assertEquals("13800000071", sent.params.get("loginName"));
        Screens.settle(500);
        assertEquals(BackendStandIn.member("13800000071").token, ConsumerApplication.getToken());
        assertTrue(login.isFinishing());
    }

    /**
     * Chat job 28: from the older login's "register", a new merchant opens an account on the store
     * tab (phone, password, captcha), fills in the store's certification (names, ID number,
     * contact, three uploaded pictures, the address and the store type), which is submitted, and
     * reaches the opening fee the server asks; paying it is answered unpaid.
     */
    @Test
    public void aNewMerchantRegistersCertifiesTheStoreAndIsAskedTheOpeningFee() throws Exception {
        BackendStandIn.reset();
        BackendStandIn.putBody("/china.php/china", "{\"is_pull\":\"1\",\"update_time\":\"1\","
                + "\"prov\":[{\"provid\":\"11\",\"province\":\"浙江省\"}],\"city\":[{\"cityid\":\"1101\",\"city\":\"杭州市\",\"provid\":\"11\"}],"
                + "\"area\":[{\"areaid\":\"110105\",\"area\":\"西湖区\",\"cityid\":\"1101\",\"provid\":\"11\"}]}");
        BackendStandIn.putBody("/v2/index.php/Shop/City/getSonCityCategory", "[{\"s_cgryid\":\"12\",\"s_cat_name\":\"Tea shop\",\"ps_cgryid\":\"0\"}]");
        BackendStandIn.putBody("/payonline.php/showshoppay", "{\"tradeno\":\"T81\",\"openshop_price\":\"300\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Screens screens = new Screens("register-store");
        Activity login = screens.start(new Intent(RuntimeEnvironment.getApplication(), Mine_activity_LoginActivity.class));
        Screens.tap(login.getWindow().getDecorView(), "注册");
        FragmentActivity register = (FragmentActivity) screens.follow(login, 3000);
        assertTrue(String.valueOf(register), register instanceof InviteCodeJudeNewActivity);
        TabLayout tabs = (TabLayout) register.findViewById(R.id.tabLayout_title);
        assertEquals("商户", tabs.getTabAt(1).getText().toString());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        Screens.settle(300);
        View store = null;
        for (Fragment f : register.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineActivityRegisterStoreFragment) store = f.getView();
        }
        ((MBaseEditTextView) store.findViewById(R.id.et_tel)).setMBaseEditText("13800000211");
        ((MBaseEditTextView) store.findViewById(R.id.et_pwd)).setMBaseEditText("tea123");
        Screens.tap(store, "注册");
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.et_code)).setText("x7k2");
        captcha.findViewById(R.id.rightBtn).performClick();
        BackendStandIn.Received account = Screens.awaitRequest("/user/registerForInviteCode", 5000);
        assertNotNull(account);
        assertEquals("13800000211", account.params.get("phone"));
        String userId = BackendStandIn.member("13800000211").userId;
        Screens.settle(500);

        // the certification step, after its reminder
        assertTrue(((RadioButton) store.findViewById(R.id.tv_store_certification)).isChecked());
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ((EditText) store.findViewById(R.id.et_store_name)).setText("Li Tea Ltd");
        ((EditText) store.findViewById(R.id.et_store_operator)).setText("Li Ming");
        ((EditText) store.findViewById(R.id.et_store_idcard)).setText("330100199001011234");
        ((EditText) store.findViewById(R.id.et_store_actualname)).setText("Li Tea House");
        ((EditText) store.findViewById(R.id.et_store_contact)).setText("Li Ming");
        ((EditText) store.findViewById(R.id.et_store_phone)).setText("13800000211");
        int photo = 0;
        for (int frame : new int[]{R.id.fl_business_license, R.id.fl_ic_forword, R.id.fl_ic_back}) {
            store.findViewById(frame).findViewById(R.id.btn_select_photo).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.txtptxt).performClick();
            Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
            shadowOf(register).receiveResult(pick, Activity.RESULT_OK, Screens.galleryPick("card" + (++photo) + ".jpg", true));
        }

        Screens.tap(store, "店铺地址");
        Activity address = screens.follow(register, 3000);
        Screens.tap(address.getWindow().getDecorView(), "所在地区");
        ListView areas = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_addr_listview);
        for (int level = 0; level < 3; level++) {
            Screens.settle(300);
            areas.performItemClick(areas.getChildAt(0), 0, 0);
        }
        ((EditText) address.findViewById(R.id.et_detail)).setText("8 Lane");
        Screens.tap(address.getWindow().getDecorView(), "保存");
        assertNotNull(Screens.awaitRequest("/v3/geocode/geo", 5000));
        Screens.settle(300);
        assertTrue(address.isFinishing());
        assertEquals("浙江省杭州市西湖区8Lane", ((TextView) store.findViewById(R.id.tv_addr)).getText().toString());

        Screens.tap(store, "店铺类型");
        Intent asked = shadowOf(register).peekNextStartedActivity();
        Activity types = screens.follow(register, 3000);
        assertNotNull(Screens.awaitRequest("Shop/City/getSonCityCategory", 5000));
        Screens.settle(500);
        ExpandableListView typeList = (ExpandableListView) types.findViewById(R.id.expand_Listview_category);
        typeList.getChildAt(0).performClick();
        Screens.settle(300);
        int tea = typeList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        typeList.performItemClick(typeList.getChildAt(tea), tea, 0);
        types.findViewById(R.id.tv_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure_button_sure).performClick();
        Screens.back(register, asked, types);
        assertEquals("Tea shop", ((TextView) store.findViewById(R.id.txt_reg_ctf_type)).getText().toString());

        for (int i = 0; i < 50 && puts() < 3; i++) Screens.settle(100);
        Screens.settle(300);
        Screens.tap(store, "认证");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure_button_sure).performClick();
        BackendStandIn.Received certificate = Screens.awaitRequest("Shop/Index/fverAdmitStoreinfo", 5000);
        assertNotNull(certificate);
        assertEquals(userId, certificate.params.get("userid"));
        assertEquals("Li Tea Ltd", certificate.params.get("merchant_name"));
        assertEquals("Li Tea House", certificate.params.get("storename"));
        assertEquals("330100199001011234", certificate.params.get("idName_txt"));
        assertEquals("12", certificate.params.get("s_cgryid"));
        assertEquals("110105", certificate.params.get("areaid"));
        assertEquals("8Lane", certificate.params.get("detail_addr"));
        assertTrue(certificate.params.get("businessimg").length() > 0 && certificate.params.get("managerback").length() > 0);

        // the opening fee, which the payment service leaves unpaid
        assertNotNull(Screens.awaitRequest("/payonline.php", 5000));
        Screens.settle(500);
        assertTrue(((RadioButton) store.findViewById(R.id.tv_store_open)).isChecked());
        assertEquals("300", ((TextView) store.findViewById(R.id.tv_money)).getText().toString());
        Screens.tap(store, "下一步");
        BackendStandIn.Received pay = null;
        for (int i = 0; i < 50 && pay == null; i++) {
            Screens.settle(100);
            for (BackendStandIn.Received r : BackendStandIn.requests("/payonline.php")) {
                if ("T81".equals(r.params.get("tradeno"))) pay = r;
            }
        }
        assertNotNull(pay);
        assertEquals("300", pay.params.get("money"));
        Screens.settle(300);
        assertEquals("余额不足，支付未完成", ShadowToast.getTextOfLatestToast());
    }

    /** How many uploads reached the picture store. */
    private static int puts() {
        int n = 0;
        for (BackendStandIn.Received r : BackendStandIn.requests()) {
            if ("PUT".equals(r.method) && r.host.endsWith(".aliyuncs.com")) n++;
        }
        return n;
    }

    private static EditText edit(Activity a, int id) {
        return (EditText) ((ViewGroup) a.findViewById(id)).getChildAt(0);
    }
}
