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
import com.normelin.royal.register.FactoryProgressCenterActivity;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.registers.InviteCodeJudeNewActivity;
import com.normelin.ui.activities.registers.MineActivityRegisterFactoryFragment;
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
 * password; chat jobs 28 and 29: its "register" opens a store or an enterprise.
 */
@RunWith(StandInRunner.class)
public class LegacyLoginJobTest {

    /**
     * Start job 6: the older login, as leaving the open-store pay step opens it, refuses a wrong
     * password on the enterprise tab (its reset offer shows) and lets the person in on the personal tab.
     */
    @Test
    public void theOlderLoginRefusesAWrongPasswordAndLetsThePersonIn() throws Exception {
        BackendStandIn.reset();
        BackendStandIn.addMemberWithPassword("13800000071", "abc123");
        Activity login = LegacyChain.login(new Screens("legacy-login"));
        View screen = login.getWindow().getDecorView();
        Screens.tap(screen, "企业");
        edit(login, R.id.edt_phoneNumber).setText("13800000071");
        edit(login, R.id.edt_pwd).setText("abc123");
        Screens.tap(screen, "登录");
        assertEquals("enterprise", Screens.awaitRequest("Person/Index/personCheckLogin", 5000).params.get("type"));
        Screens.settle(300);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(refused.getWindow().getDecorView()).contains("账号或者密码不正确"));
        Screens.tap(refused.getWindow().getDecorView(), "确定");
        assertEquals(null, BackendStandIn.lastRequest("/user/userLogin"));

        Screens.tap(screen, "个人");
        edit(login, R.id.edt_pwd).setText("abc123");
        Screens.tap(screen, "登录");
        Screens.settle(300);
        BackendStandIn.Received check = BackendStandIn.lastRequest("Person/Index/personCheckLogin");
        assertEquals("person", check.params.get("type"));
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
        seedAreas();
        BackendStandIn.putBody("/v2/index.php/Shop/City/getSonCityCategory", "[{\"s_cgryid\":\"12\",\"s_cat_name\":\"Tea shop\",\"ps_cgryid\":\"0\"}]");
        BackendStandIn.putBody("/payonline.php/showshoppay", "{\"tradeno\":\"T81\",\"openshop_price\":\"300\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Screens screens = new Screens("register-store");
        FragmentActivity register = openRegister(screens, "商户");
        View store = page(register, MineActivityRegisterStoreFragment.class);
        ((MBaseEditTextView) store.findViewById(R.id.et_tel)).setMBaseEditText("13800000211");
        ((MBaseEditTextView) store.findViewById(R.id.et_pwd)).setMBaseEditText("tea123");
        Screens.tap(store, "注册");
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.et_code)).setText("x7k2");
        Screens.tap(captcha.findViewById(R.id.rightBtn));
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
        pickPhotos(register, store, R.id.fl_business_license, R.id.fl_ic_forword, R.id.fl_ic_back);

        Screens.tap(store, "店铺地址");
        Activity address = screens.follow(register, 3000);
        Screens.tap(address.getWindow().getDecorView(), "所在地区");
        pickArea();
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
        Screens.tapRow(typeList, 0);
        Screens.settle(300);
        Screens.tapRow(typeList, typeList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)));
        Screens.tap(types.findViewById(R.id.tv_save));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure_button_sure));
        Screens.back(register, asked, types);
        assertEquals("Tea shop", ((TextView) store.findViewById(R.id.txt_reg_ctf_type)).getText().toString());

        for (int i = 0; i < 50 && puts() < 3; i++) Screens.settle(100);
        Screens.settle(300);
        Screens.tap(store, "认证");
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure_button_sure));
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

    /**
     * Chat job 29: from the older login's "register", a new enterprise opens its account on the
     * enterprise tab (a checked name, password, phone, captcha) and submits its licence
     * certification (names, numbers, identity, contact, address, main industry and products, three
     * uploaded pictures); the progress of its audit opens.
     */
    @Test
    public void aNewEnterpriseRegistersAndSubmitsItsCertification() throws Exception {
        BackendStandIn.reset();
        seedAreas();
        BackendStandIn.putBody("/v2/index.php/Factory/Index/getFactoryCategories", "[{\"category_id\":\"m1\",\"category_name\":\"Metals\",\"parent_id\":\"0\"}]");
        BackendStandIn.putBody("/v2/index.php/Factory/Index/getFactoryGoodsCategories", "[{\"category_id\":\"p1\",\"category_name\":\"Pipes\",\"parent_id\":\"0\"}]");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Screens screens = new Screens("register-enterprise");
        FragmentActivity register = openRegister(screens, "企业");
        View factory = page(register, MineActivityRegisterFactoryFragment.class);
        ((MBaseEditTextView) factory.findViewById(R.id.et_factory_name)).setMBaseEditText("Acme Pipes");
        Screens.tap(factory, "检查用户名");
        assertEquals("Acme Pipes", Screens.awaitRequest("Factory/Index/checkFactoryName", 5000).params.get("name"));
        Screens.settle(300);
        ((MBaseEditTextView) factory.findViewById(R.id.et_pwd)).setMBaseEditText("pw1234");
        ((MBaseEditTextView) factory.findViewById(R.id.et_tel)).setMBaseEditText("13800000221");
        Screens.tap(factory, "注册");
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.et_code)).setText("q3z9");
        Screens.tap(captcha.findViewById(R.id.rightBtn));
        assertEquals("13800000221", Screens.awaitRequest("/factory/registerForInviteCode", 5000).params.get("phone"));
        Screens.settle(500);

        // the licence certification
        assertTrue(((RadioButton) factory.findViewById(R.id.tv_factory_certification)).isChecked());
        ((EditText) factory.findViewById(R.id.et_factory_name)).setText("Acme Pipes Ltd");
        ((EditText) factory.findViewById(R.id.et_factory_regid)).setText("91330100MA2");
        ((EditText) factory.findViewById(R.id.et_factory_operator)).setText("Wang Gang");
        ((EditText) factory.findViewById(R.id.et_factory_idcard)).setText("330100198001011234");
        ((EditText) factory.findViewById(R.id.et_factory_contact)).setText("Wang Gang");
        ((EditText) factory.findViewById(R.id.et_contactPhone)).setText("13800000221");
        pickPhotos(register, factory, R.id.fl_factory_business_license, R.id.fl_factory_ic_forward, R.id.fl_factory_ic_back);

        Screens.tap(factory, "企业身份");
        Intent asked = shadowOf(register).peekNextStartedActivity();
        Activity identity = screens.follow(register, 3000);
        Screens.tap(identity.getWindow().getDecorView(), "工厂");
        Screens.back(register, asked, identity);

        Screens.tap(factory, "企业地址");
        asked = shadowOf(register).peekNextStartedActivity();
        Activity address = screens.follow(register, 3000);
        Screens.tap(address.findViewById(R.id.tv_selectAddress));
        pickArea();
        ((EditText) address.findViewById(R.id.et_detailAddress)).setText("9 Mill Road");
        Screens.tap(address.getWindow().getDecorView(), "保存");
        assertNotNull(Screens.awaitRequest("/v3/geocode/geo", 5000));
        Screens.settle(300);
        Screens.back(register, asked, address);

        for (String row : new String[]{"主营行业", "主营产品"}) {
            Screens.tap(factory, row);
            asked = shadowOf(register).peekNextStartedActivity();
            Activity picker = screens.follow(register, 3000);
            Screens.settle(500);
            for (int level = 0; level < 2; level++) {
                Screens.tap(picker.getWindow().getDecorView(), "请选择");
                ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                        .getContentView().findViewById(R.id.lv_mainProductOnce);
                Screens.tapRow(options, 0);
                Screens.settle(500);
            }
            Screens.tap(picker.getWindow().getDecorView(), "保存");
            Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            Screens.back(register, asked, picker);
        }

        for (int i = 0; i < 50 && puts() < 3; i++) Screens.settle(100);
        Screens.settle(300);
        Screens.tap(factory, "认证");
        BackendStandIn.Received sent = Screens.awaitRequest("Factory/Index/update", 5000);
        assertNotNull(sent);
        assertEquals("Acme Pipes Ltd", sent.params.get("factory_name"));
        assertEquals("91330100MA2", sent.params.get("business_account"));
        assertEquals("330100198001011234", sent.params.get("lr_id_num"));
        assertEquals("1", sent.params.get("factory_type"));
        assertEquals("9MillRoad", sent.params.get("address"));
        assertEquals("110105", sent.params.get("area_id"));
        assertEquals("m1", sent.params.get("main_industry"));
        assertEquals("p1", sent.params.get("main_products"));
        assertTrue(sent.params.get("business_img").length() > 0 && sent.params.get("lr_img_back").length() > 0);
        Activity progress = screens.follow(register, 3000);
        assertTrue(String.valueOf(progress), progress instanceof FactoryProgressCenterActivity);
        assertTrue(register.isFinishing());
    }

    /** The older login's "register", on the tab of that name. */
    private static FragmentActivity openRegister(Screens screens, String tab) throws Exception {
        Activity login = LegacyChain.login(screens);
        Screens.tap(login.getWindow().getDecorView(), "注册");
        FragmentActivity register = (FragmentActivity) screens.follow(login, 3000);
        assertTrue(String.valueOf(register), register instanceof InviteCodeJudeNewActivity);
        LegacyChain.tapTab((TabLayout) register.findViewById(R.id.tabLayout_title), tab);
        Screens.settle(300);
        return register;
    }

    private static View page(FragmentActivity register, Class<?> type) {
        for (Fragment f : register.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + type);
    }

    /** A photo from the gallery for each picture frame of the form, each uploaded. */
    private static void pickPhotos(Activity register, View form, int... frames) throws Exception {
        for (int frame : frames) {
            Screens.tap(form.findViewById(frame).findViewById(R.id.btn_select_photo));
            Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.txtptxt));
            Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
            shadowOf(register).receiveResult(pick, Activity.RESULT_OK, Screens.galleryPick("card" + frame + ".jpg", true));
        }
    }

    /** The regions the server hands out (china.php). */
    private static void seedAreas() {
        BackendStandIn.putBody("/china.php/china", "{\"is_pull\":\"1\",\"update_time\":\"1\","
                + "\"prov\":[{\"provid\":\"11\",\"province\":\"浙江省\"}],\"city\":[{\"cityid\":\"1101\",\"city\":\"杭州市\",\"provid\":\"11\"}],"
                + "\"area\":[{\"areaid\":\"110105\",\"area\":\"西湖区\",\"cityid\":\"1101\",\"provid\":\"11\"}]}");
    }

    /** Province, city and area, the first of each, in the region dialog. */
    private static void pickArea() throws Exception {
        Dialog regions = ShadowDialog.getLatestDialog();
        ListView areas = (ListView) regions.findViewById(R.id.dlg_addr_listview);
        for (int level = 0; level < 3; level++) {
            Screens.settle(300);
            // Robolectric gives this dialog's window (placed at y = screen height, AddrSelDialog.initWindow)
            // a left inset as wide as the screen, so its rows get no width: the tap is checked on the laid-out window.
            Screens.reach(regions.getWindow().getDecorView());
            areas.performItemClick(areas.getChildAt(0), 0, 0);
        }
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
