/*
 * Runs the older login and registration flows and checks the requests they send and the screen or
 * state each one ends on. Every test first resets BackendStandIn and then seeds its own members,
 * factories or answers. Two tests reach the login through LegacyChain.login, the path of leaving
 * the open-store pay step, and the registration tests use LegacyRegistration helpers for account
 * creation, photo picks and the area choice. Fields are reached through edit, which reads the
 * EditText inside a wrapper view, and asynchronous steps are awaited with Screens.awaitRequest or
 * bounded settle loops before their results are checked.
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
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.register.FactoryProgressCenterActivity;
import com.normelin.royal.service.LoginToGetBranchTypeService;
import com.normelin.royal_home.R;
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
 * password, an enterprise not yet open reaches its progress; chat jobs 28 and 29: its "register" opens a store or an enterprise.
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
        // Only a personal member is seeded; its store id S71 is what the later branch-type request
        // must carry.
        BackendStandIn.addMemberWithPassword("13800000071", "abc123").storeid = "S71";
        // Answer to the branch-type request; the test ends by checking that the application
        // reports a head shop after reading it.
        BackendStandIn.putBody("/store/branch/getStoreBranchType", "{\"branchType\":2}");
        Activity login = LegacyChain.login(new Screens("legacy-login"));
        View screen = login.getWindow().getDecorView();
        Screens.tap(screen, "企业");
        edit(login, R.id.edt_phoneNumber).setText("13800000071");
        edit(login, R.id.edt_pwd).setText("abc123");
        Screens.tap(screen, "登录");
        // The enterprise tab sends the check with type enterprise; with only a personal member
        // seeded, it is refused with the dialog read below.
        assertEquals("enterprise", Screens.awaitRequest("Person/Index/personCheckLogin", 5000).params.get("type"));
        Screens.settle(300);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(refused.getWindow().getDecorView()).contains("账号或者密码不正确"));
        Screens.tap(refused.getWindow().getDecorView(), "确定");
        // The refusal stops the flow before any actual login request.
        assertEquals(null, BackendStandIn.lastRequest("/user/userLogin"));

        // After switching to the personal tab only the password is entered again; the check below
        // shows the phone was still sent.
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
        // A successful login stores the member's token in ConsumerApplication and closes the login
        // screen.
        assertEquals(BackendStandIn.member("13800000071").token, ConsumerApplication.getToken());
        assertTrue(login.isFinishing());
        // the login starts the service that asks its store's branch type; Android runs it
        Screens.runStartedService(LoginToGetBranchTypeService.class);
        // The service has to be run explicitly; its request carries the S71 store id seeded above.
        assertEquals("S71", Screens.awaitRequest("store/branch/getStoreBranchType", 5000).params.get("storeid"));
        Screens.settle(300);
        assertTrue(RoyalApplication.getInstance().isHeadShop());
    }

    /**
     * Chat job 28: from the older login's "register", a new merchant opens an account on the store
     * tab (phone, password, captcha, the common store kind), fills in the store's certification (names, ID number,
     * contact, three uploaded pictures, the address and the store type), which is submitted, and
     * reaches the opening fee the server asks; paying it is answered unpaid.
     */
    @Test
    public void aNewMerchantRegistersCertifiesTheStoreAndIsAskedTheOpeningFee() throws Exception {
        BackendStandIn.reset();
        // Seeds the area data that pickArea later chooses from; the certification expects areaid
        // 110105 from that choice.
        LegacyRegistration.seedAreas();
        // One store type, id 12, which the type picker lists and the certification sends as
        // s_cgryid.
        BackendStandIn.putBody("/v2/index.php/Shop/City/getSonCityCategory", "[{\"s_cgryid\":\"12\",\"s_cat_name\":\"Tea shop\",\"ps_cgryid\":\"0\"}]");
        // The fee answer carries trade number T81 and price 300; the fee page shows the price and
        // the pay request repeats both.
        BackendStandIn.putBody("/payonline.php/showshoppay", "{\"tradeno\":\"T81\",\"openshop_price\":\"300\"}");
        // Grants camera and storage permissions before the photo picks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Screens screens = new Screens("register-store");
        FragmentActivity register = LegacyRegistration.storeAccount(screens, "13800000211", "开通通用店铺");
        View store = LegacyRegistration.page(register, MineActivityRegisterStoreFragment.class);
        // storeAccount created the account, so its userId is read back for the certification
        // check.
        String userId = BackendStandIn.member("13800000211").userId;

        // the certification step, after its reminder
        assertTrue(((RadioButton) store.findViewById(R.id.tv_store_certification)).isChecked());
        // Dismisses the reminder dialog that appears when the certification step opens.
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ((EditText) store.findViewById(R.id.et_store_name)).setText("Li Tea Ltd");
        ((EditText) store.findViewById(R.id.et_store_operator)).setText("Li Ming");
        ((EditText) store.findViewById(R.id.et_store_idcard)).setText("330100199001011234");
        ((EditText) store.findViewById(R.id.et_store_actualname)).setText("Li Tea House");
        ((EditText) store.findViewById(R.id.et_store_contact)).setText("Li Ming");
        ((EditText) store.findViewById(R.id.et_store_phone)).setText("13800000211");
        // Picks a photo for each of the three picture frames; their uploads are counted through
        // LegacyRegistration.puts further down.
        LegacyRegistration.pickPhotos(register, store, R.id.fl_business_license, R.id.fl_ic_forword, R.id.fl_ic_back);

        Screens.tap(store, "店铺地址");
        Activity address = screens.follow(register, 3000);
        Screens.tap(address.getWindow().getDecorView(), "所在地区");
        LegacyRegistration.pickArea();
        ((EditText) address.findViewById(R.id.et_detail)).setText("8 Lane");
        Screens.tap(address.getWindow().getDecorView(), "保存");
        // Saving the address sends a geocode request before the address page finishes.
        assertNotNull(Screens.awaitRequest("/v3/geocode/geo", 5000));
        Screens.settle(300);
        assertTrue(address.isFinishing());
        // The shown address joins province, city, district and detail with no separators, and the
        // detail loses its space: "8 Lane" becomes "8Lane".
        assertEquals("浙江省杭州市西湖区8Lane", ((TextView) store.findViewById(R.id.tv_addr)).getText().toString());

        Screens.tap(store, "店铺类型");
        // peek leaves the intent queued so follow can still start the type picker, while asked is
        // kept for sending the picker's result back.
        Intent asked = shadowOf(register).peekNextStartedActivity();
        Activity types = screens.follow(register, 3000);
        assertNotNull(Screens.awaitRequest("Shop/City/getSonCityCategory", 5000));
        Screens.settle(500);
        ExpandableListView typeList = (ExpandableListView) types.findViewById(R.id.expand_Listview_category);
        Screens.tapRow(typeList, 0);
        Screens.settle(300);
        // Child 0 of group 0 is the one seeded type, reachable only after row 0 is expanded.
        Screens.tapRow(typeList, typeList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)));
        Screens.tap(types.findViewById(R.id.tv_save));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure_button_sure));
        // register, asked and types go to Screens.back so the chosen type reaches the store page,
        // as the next assertion checks.
        Screens.back(register, asked, types);
        assertEquals("Tea shop", ((TextView) store.findViewById(R.id.txt_reg_ctf_type)).getText().toString());

        // Waits up to 50 rounds until three uploads are recorded, one per picked picture, before
        // tapping certify.
        for (int i = 0; i < 50 && LegacyRegistration.puts() < 3; i++) Screens.settle(100);
        Screens.settle(300);
        Screens.tap(store, "认证");
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure_button_sure));
        BackendStandIn.Received certificate = Screens.awaitRequest("Shop/Index/fverAdmitStoreinfo", 5000);
        assertNotNull(certificate);
        // The certification carries the userId of the account just created, not one set by the
        // test.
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
        // The fee page shows openshop_price from the seeded answer.
        assertEquals("300", ((TextView) store.findViewById(R.id.tv_money)).getText().toString());
        Screens.tap(store, "下一步");
        BackendStandIn.Received pay = null;
        // The earlier fee request also matches /payonline.php, so each round scans all recorded
        // requests for the one carrying tradeno T81.
        for (int i = 0; i < 50 && pay == null; i++) {
            Screens.settle(100);
            for (BackendStandIn.Received r : BackendStandIn.requests("/payonline.php")) {
                if ("T81".equals(r.params.get("tradeno"))) pay = r;
            }
        }
        assertNotNull(pay);
        // The pay request repeats the price shown, 300.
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
        // certifiedEnterprise registers the account, submits the certification and returns the
        // screen reached after it.
        Activity progress = LegacyRegistration.certifiedEnterprise(new Screens("register-enterprise"), "13800000221");
        BackendStandIn.Received sent = BackendStandIn.lastRequest("Factory/Index/update");
        assertNotNull(sent);
        assertEquals("Acme Pipes Ltd", sent.params.get("factory_name"));
        assertEquals("91330100MA2", sent.params.get("business_account"));
        assertEquals("330100198001011234", sent.params.get("lr_id_num"));
        assertEquals("1", sent.params.get("factory_type"));
        // The typed address reaches the request without spaces, as 9MillRoad.
        assertEquals("9MillRoad", sent.params.get("address"));
        assertEquals("110105", sent.params.get("area_id"));
        assertEquals("m1", sent.params.get("main_industry"));
        assertEquals("p1", sent.params.get("main_products"));
        // Both checked picture fields must be non-empty, showing the uploads were filled in.
        assertTrue(sent.params.get("business_img").length() > 0 && sent.params.get("lr_img_back").length() > 0);
        assertTrue(String.valueOf(progress), progress instanceof FactoryProgressCenterActivity);
    }

    /** An enterprise whose factory is not yet open (status 4) logs in on the enterprise tab and reaches its progress. */
    @Test
    public void anEnterpriseNotYetOpenLogsInToItsProgress() throws Exception {
        BackendStandIn.reset();
        // The factory's password is stored as Screens.md5 of pw1234, the same value typed below,
        // and its status is 4.
        BackendStandIn.addItem("factory", "{\"factoryid\":\"f6\",\"name\":\"Acme Pipes\",\"phone\":\"13800000086\",\"password\":\""
                + Screens.md5("pw1234") + "\",\"status\":\"4\",\"factory_name\":\"Acme Pipes Ltd\",\"approval_status\":\"0\"}");
        Screens screens = new Screens("legacy-login-enterprise");
        Activity login = LegacyChain.login(screens);
        Screens.tap(login.getWindow().getDecorView(), "企业");
        edit(login, R.id.edt_phoneNumber).setText("13800000086");
        edit(login, R.id.edt_pwd).setText("pw1234");
        Screens.tap(login.getWindow().getDecorView(), "登录");
        assertNotNull(Screens.awaitRequest("/user/userLogin", 5000));
        // The progress screen is followed only after the login request has been recorded.
        Activity progress = screens.follow(login, 3000);
        assertTrue(String.valueOf(progress), progress instanceof FactoryProgressCenterActivity);
        // The progress screen asks for the factory's info by its id, f6.
        assertEquals("f6", Screens.awaitRequest("Factory/Index/getFactoryInfo", 5000).params.get("factory_id"));
        Screens.settle(300);
        assertEquals("资料审核中", Screens.shown(progress, R.id.tv_prs_cter_lyt_verify));
    }

    /**
     * Each id names a wrapper whose first child is the field; any other child type throws
     * ClassCastException.
     */
    private static EditText edit(Activity a, int id) {
        return (EditText) ((ViewGroup) a.findViewById(id)).getChildAt(0);
    }
}
