/*
 * Tests the takeaway store wizard, its upgrade path from an existing store and the certification
 * form of the older store registration. Wizard steps send their part of the application to
 * supplyStoreInfoDataV3. step(n) waits for the nth such request and returns it, so steps must be
 * checked in order. The storeid in the first supply reply becomes the id the later steps send.
 * setUp logs in a fresh user with no store. certificationFilled builds the certification form
 * shared by three tests, which differ only in what they leave empty.
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import static com.solveren.consumer.Screens.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** M1 of the takeaway area: the open-a-takeaway-store wizard. */
@RunWith(StandInRunner.class)
public class OpenTakeawayStoreJobTest {

    /**
     * The logged-in user's id, which several requests are expected to send as userid.
     */
    private String userId;

    @Before
    public void setUp() {
        BackendStandIn.reset();
        userId = Screens.loggedIn("13800000003").userId;
        // A null store makes this user one without a store, so the introduction leads into the
        // open-store wizard.
        com.normelin.royal.RoyalApplication.getInstance().setUserStoreBean(null); // no store yet
    }

    /**
     * From the introduction through the five steps: step one is filled from the application saved
     * so far and needs the operator's ID number; steps two to four show the saved certificate,
     * address, logo and delivery mode and send them; step five asks for a pay mode, then sends it
     * and opens the store.
     */
    @Test
    public void eachStepOfTheWizardIsSentAndTheLastOpensTheStore() throws Exception {
        // The saved application fills the steps, but its empty ID number is what makes step one
        // demand the operator's ID.
        BackendStandIn.putBody("/takeoutstorev2/getStoreInfoDataV3", "{\"userid\":\"" + userId + "\",\"storeClassJson\":\"[]\","
                + "\"merchant_name\":\"Li Foods Ltd\",\"business_name\":\"Li Ming\",\"storename\":\"Noodle House\","
                + "\"idName_txt\":\"\",\"businessimg\":\"lic/1.jpg\",\"manager\":\"id/front.jpg\",\"managerback\":\"id/back.jpg\","
                + "\"certtypeid\":\"3\",\"certTypeName\":\"Food licence\",\"certOrganizationName\":\"Li Foods Ltd\","
                + "\"certLicenseNumber\":\"JY3301\",\"certLicenseAddress\":\"Market St 5\",\"certIsPermanent\":1,\"certImg\":\"cert/1.jpg\","
                + "\"contacter\":\"Li Ming\",\"contacter_phone\":\"13800000003\",\"pca\":\"Zhejiang Hangzhou Xihu\","
                + "\"detail_addr\":\"Market St 5\",\"latitude\":\"30.25\",\"longitude\":\"120.15\",\"provid\":33,\"cityid\":3301,"
                + "\"areaid\":330106,\"logo\":\"logo/1.jpg\",\"sendConfigList\":[{\"sendtypeid\":1004,\"sendTypeName\":\"我连专送\"}]}");
        // Every supply request gets this reply, and store id 88 becomes the id the later steps
        // send.
        BackendStandIn.putBody("/takeoutstorev2/supplyStoreInfoDataV3", "{\"storeid\":\"88\"}");
        Screens screens = new Screens("takeaway-open-store");
        Activity intro = screens.start(new Intent(RuntimeEnvironment.getApplication(), OpenStoreIntroductionActivity.class)
                .putExtra("key_type", OpenStoreIntroductionActivity.TYPE_TAKE_AWAY));
        Screens.tap(intro.findViewById(id("btn_next")));
        Activity one = screens.follow(intro, 3000);
        assertTrue(String.valueOf(one), one instanceof OpenTakeawayStoreOneActivity);
        // Step one loads the saved application for the logged-in user before filling its fields.
        BackendStandIn.Received saved = Screens.awaitRequest("/takeoutstorev2/getStoreInfoDataV3", 5000);
        assertEquals(userId, saved.params.get("userid"));
        Screens.settle(300);
        assertEquals("Noodle House", ((TextView) one.findViewById(id("et_shop_name"))).getText().toString());

        // Without an ID number, next only toasts and no supply request is recorded.
        Screens.tap(one.findViewById(id("btn_next")));
        assertEquals("请输入经营者身份证号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, BackendStandIn.lastRequest("/takeoutstorev2/supplyStoreInfoDataV3"));

        ((TextView) one.findViewById(id("et_store_owner_ic_code"))).setText("330100199001011234");
        Screens.tap(one.findViewById(id("btn_next")));
        // Five seconds here because the step must first send its supply request and get the reply.
        Activity two = screens.follow(one, 5000);
        assertTrue(ShadowToast.getTextOfLatestToast(), two instanceof OpenTakeawayStoreTwoActivity);
        BackendStandIn.Received sent = step(1);
        assertEquals("330100199001011234", sent.params.get("idName_txt"));
        assertEquals("Noodle House", sent.params.get("storename"));
        assertEquals(userId, sent.params.get("userid"));
        // The id from the first supply reply is stored, and the app is switched to takeaway mode.
        assertEquals("88", com.normelin.utils.OpenTakeawayUtil.getStoreId()); // the new store the next steps fill
        assertTrue(com.normelin.royal.RoyalApplication.getInstance().isTakeaway());

        Screens.settle(300);
        assertEquals("Food licence", ((TextView) two.findViewById(id("tv_cert"))).getText().toString());
        // The saved certificate is marked permanent, yet step two still asks for a validity period
        // until cb_forever is ticked.
        Screens.tap(two.findViewById(id("btn_next")));
        assertEquals("请选择有效期", ShadowToast.getTextOfLatestToast());
        Screens.tap(two.findViewById(id("cb_forever"))); // valid for good
        Screens.tap(two.findViewById(id("btn_next")));
        Activity three = screens.follow(two, 5000);
        assertTrue(ShadowToast.getTextOfLatestToast(), three instanceof OpenTakeawayStoreThreeActivity);
        sent = step(2);
        assertEquals("JY3301", sent.params.get("certLicenseNumber"));
        assertEquals("1", sent.params.get("certIsPermanent"));
        // Step two sends the store id from step one's reply.
        assertEquals("88", sent.params.get("storeid"));

        Screens.settle(300);
        assertEquals("已设置", ((TextView) three.findViewById(id("tv_location"))).getText().toString());
        ((TextView) three.findViewById(id("et_phone"))).setText("13900000009");
        Screens.tap(three.findViewById(id("btn_next")));
        Activity four = screens.follow(three, 5000);
        assertTrue(ShadowToast.getTextOfLatestToast(), four instanceof OpenTakeawayStoreFourActivity);
        sent = step(3);
        assertEquals("13900000009", sent.params.get("contacter_phone"));
        // areaid goes out as a string taken from the saved numeric value.
        assertEquals("330106", sent.params.get("areaid"));
        assertEquals("Market St 5", sent.params.get("detail_addr"));

        // Step four asks which delivery types are available for the new store.
        assertEquals("88", Screens.awaitRequest("/takeoutstorev2/getAvailableSendTypes", 5000).params.get("storeid"));
        Screens.settle(300);
        // The saved delivery config with sendtypeid 1004 leaves this box ticked, and the same id
        // is sent at this step.
        assertTrue(((android.widget.CheckBox) four.findViewById(id("cb_wolian"))).isChecked());
        Screens.tap(four.findViewById(id("btn_next")));
        Activity five = screens.follow(four, 5000);
        assertTrue(ShadowToast.getTextOfLatestToast(), five instanceof OpenTakeawayStoreFiveActivity);
        sent = step(4);
        assertTrue(sent.params.get("sendConfig_json"), sent.params.get("sendConfig_json").contains("\"sendtypeid\":1004"));
        // The open-store wizard sends isOpenStore "1"; the upgrade flow sends "0" at each of its
        // steps.
        assertEquals("1", sent.params.get("isOpenStore"));

        // Without a pay mode, step five toasts. Choosing the no-pay mode changes the button text
        // before it is tapped.
        Screens.tap(five.findViewById(id("btn_next")));
        assertEquals("请选择开店模式", ShadowToast.getTextOfLatestToast());
        Screens.tap(five.findViewById(id("ll_no_pay")));
        assertEquals("提交审批", ((TextView) five.findViewById(id("btn_next"))).getText().toString());
        Screens.tap(five.findViewById(id("btn_next")));
        BackendStandIn.Received opened = Screens.awaitRequest("/takeoutstorev2/openTakeoutStore", 5000);
        assertNotNull(ShadowToast.getTextOfLatestToast(), opened);
        // The fifth supply request carries pay pattern "2" for the no-pay mode; the paid test
        // expects "1".
        assertEquals("2", step(5).params.get("payPattern"));
        assertEquals("88", opened.params.get("storeid"));
        assertEquals(userId, opened.params.get("userid"));
        // Polls up to about 5 s for step five to finish, and then expects the wizard's complete
        // step to be 5.
        for (int n = 0; n < 50 && !five.isFinishing(); n++) Screens.settle(100);
        assertEquals(5, com.normelin.utils.OpenTakeawayUtil.getCompleteStep());
        assertTrue(five.isFinishing());
    }

    /**
     * A logged-in person with no store picks the common store (the introduction as the store type
     * choice opens it outside registration): 下一步 opens the store registration at its certification.
     */
    @Test
    public void commonStoreOpensTheRegistrationAtCertification() throws Exception {
        Screens screens = new Screens("open-common-store");
        // With the common type, the same introduction leads to the store registration screen
        // rather than to the takeaway wizard.
        Activity intro = screens.start(new Intent(RuntimeEnvironment.getApplication(), OpenStoreIntroductionActivity.class)
                .putExtra("key_type", OpenStoreIntroductionActivity.TYPE_COMMON));
        Screens.tap(intro.findViewById(id("btn_next")));
        Activity register = screens.follow(intro, 3000);
        assertTrue(String.valueOf(register), register instanceof com.normelin.ui.activities.registers.Mine_activity_Register_StoreActivity);
        Screens.settle(300);
        // The registration opens with its certification tab checked and a store-type entry on the
        // form.
        assertTrue(((android.widget.RadioButton) register.findViewById(id("tv_store_certification"))).isChecked());
        assertTrue(Screens.texts(register.getWindow().getDecorView()).contains("店铺类型"));
    }

    /**
     * M2: the shopkeeper upgrades the store to takeaway: the introduction, the server's check of
     * open orders, the new store category, the saved certificate (skipped), address and delivery
     * mode; the tip names what was chosen and its confirmation upgrades the store; the success
     * page logs out for a fresh login.
     */
    @Test
    public void shopkeeperUpgradesTheStoreToTakeaway() throws Exception {
        // Both checks pass, so the check screen's button reads 下一步 and leads on to the category
        // choice.
        BackendStandIn.putBody("/takeoutstorev2/storeUpgradeStutusCheck", "{\"orderStatusCheck\":true,\"storeCategoryCheck\":true}");
        BackendStandIn.putBody("/takeoutstorev2/getStoregoodsClass/v2", "[{\"classid\":\"k1\",\"className\":\"Noodles\","
                + "\"classNamePath\":\"Food/Noodles\",\"level\":1}]");
        // storeClassJson is a JSON string inside the JSON body, so its quotes are escaped twice.
        // Its class path is what the tip screen names.
        BackendStandIn.putBody("/takeoutstorev2/getStoreInfoDataV3", "{\"userid\":\"" + userId + "\","
                + "\"storeClassJson\":\"[{\\\"classid\\\":\\\"k1\\\",\\\"classNamePath\\\":\\\"Food/Noodles\\\",\\\"classLevel\\\":1}]\","
                + "\"contacter\":\"Li Ming\",\"contacter_phone\":\"13800000003\",\"pca\":\"Zhejiang Hangzhou Xihu\","
                + "\"detail_addr\":\"Market St 5\",\"latitude\":\"30.25\",\"longitude\":\"120.15\",\"provid\":33,\"cityid\":3301,"
                + "\"areaid\":330106,\"logo\":\"logo/1.jpg\",\"sendConfigList\":[{\"sendtypeid\":1004,\"sendTypeName\":\"我连专送\"}]}");
        // The supply reply returns the merchant's existing store id, 55, which the upgrade request
        // then carries.
        BackendStandIn.putBody("/takeoutstorev2/supplyStoreInfoDataV3", "{\"storeid\":\"55\"}");
        com.alrevex.bean.login.UserStoreBean store = new com.alrevex.bean.login.UserStoreBean();
        store.setStoreid("55"); // the store this merchant logged in with
        com.normelin.royal.RoyalApplication.getInstance().setUserStoreBean(store);
        Screens screens = new Screens("takeaway-upgrade-store");
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        com.normelin.royal.ActivityJumpManager.toShopkeeperActivity(host);
        // The shopkeeper screen is reached from a plain host activity through ActivityJumpManager.
        Activity keeper = screens.follow(host, 3000);
        Screens.tap(keeper.findViewById(id("tv_upgrade_to_take_away")));
        Activity intro = screens.follow(keeper, 3000);
        assertEquals("升级为外卖店铺", ((TextView) intro.findViewById(id("tv_title"))).getText().toString());
        Screens.tap(intro.findViewById(id("btn_next")));
        Activity check = screens.follow(intro, 3000);
        assertTrue(String.valueOf(check), check instanceof CheckTakeawayUpgradeStateActivity);
        assertNotNull(Screens.awaitRequest("/takeoutstorev2/storeUpgradeStutusCheck", 5000));
        Screens.settle(300);
        assertEquals("下一步", ((TextView) check.findViewById(id("btn_next"))).getText().toString());
        Screens.tap(check.findViewById(id("btn_next")));

        Activity category = screens.follow(check, 3000);
        assertNotNull(Screens.awaitRequest("/takeoutstorev2/getStoregoodsClass/v2", 5000));
        Screens.settle(300);
        android.widget.ListView classes = (android.widget.ListView) category.findViewById(id("lv_store_category_list"));
        // The first category row is k1, and the first supply request must carry it in
        // storeClassJson.
        Screens.tapRow(classes, 0);
        Screens.tap(category.findViewById(id("tv_store_category_save")));
        Activity two = screens.follow(category, 5000);
        BackendStandIn.Received sent = step(1);
        assertTrue(sent.params.get("storeClassJson"), sent.params.get("storeClassJson").contains("\"classid\":\"k1\""));
        assertEquals("0", sent.params.get("isOpenStore"));

        // The upgrade wizard shows four steps, against five for a new store.
        assertEquals("共4步", ((TextView) two.findViewById(id("tv_step"))).getText().toString());
        // The certificate step is skipped by tapping the text 跳过, yet the next step still sends
        // supply request 2.
        Screens.tap(two.getWindow().getDecorView(), "跳过");
        Activity three = screens.follow(two, 3000);
        Screens.settle(300);
        Screens.tap(three.findViewById(id("btn_next")));
        Activity four = screens.follow(three, 5000);
        assertEquals("0", step(2).params.get("isOpenStore"));
        Screens.settle(300);
        Screens.tap(four.findViewById(id("btn_next")));
        Activity tip = screens.follow(four, 5000);
        assertTrue(ShadowToast.getTextOfLatestToast(), tip instanceof UpgradeTakeAwayTipActivity);
        assertEquals("0", step(3).params.get("isOpenStore"));
        Screens.settle(500);
        // The tip screen builds its lines from the saved class path and delivery type name.
        assertEquals("您选择的新店类型为：Food/Noodles", ((TextView) tip.findViewById(id("tv_shop_type"))).getText().toString());
        assertEquals("配送方式为：我连专送", ((TextView) tip.findViewById(id("tv_send_type"))).getText().toString());

        // Confirming the tip sends the upgrade for the existing store and the logged-in user.
        Screens.tap(tip.findViewById(id("btn_sure")));
        BackendStandIn.Received upgrade = Screens.awaitRequest("/takeoutstorev2/upgradeStoreToTakeoutStore", 5000);
        assertNotNull(upgrade);
        assertEquals("55", upgrade.params.get("storeid"));
        assertEquals(userId, upgrade.params.get("userid"));
        Activity success = screens.follow(tip, 5000);
        assertTrue(String.valueOf(success), success instanceof UpgradeTakeAwayStoreSuccessActivity);
        Screens.tap(success.findViewById(id("btn_relogin")));
        // The success page's relogin button logs the user out and finishes that page.
        assertTrue(!ConsumerApplication.isLogin());
        assertTrue(success.isFinishing());
    }

    /**
     * M2, the takeaway store certification: a new merchant registers on the older login's 商户 tab
     * choosing 开通外卖店铺; on the certification 店铺类型 opens the management types; a first-level
     * type shows its own, one of them is picked and 下一步 brings it back to the form; the filled form
     * (names, pictures, address) is submitted with 认证 and sends the 商家名称 typed as merchant_name.
     */
    @Test
    public void takeawayCertificationPicksTheManagementType() throws Exception {
        // Everything is filled in, so 认证 passes its checks and opens the confirm dialog. Its sure
        // button submits the form.
        android.support.v4.app.FragmentActivity register = certificationFilled("Li Ming");
        android.view.View form = register.getWindow().getDecorView();
        Screens.tap(form, "认证");
        Screens.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id("dialog_ensure_button_sure")));
        BackendStandIn.Received submitted = Screens.awaitRequest("/storeinfo/openshopsubmitdata", 5000);
        assertNotNull(ShadowToast.getTextOfLatestToast(), submitted);
        // merchant_name carries the text typed into et_store_name, and business_name carries the
        // operator typed into et_store_operator.
        assertEquals("Li Tea Ltd", submitted.params.get("merchant_name"));
        assertEquals("Li Ming", submitted.params.get("business_name"));
        // 31 is the s_cgryid of the Tea child chosen in certificationFilled.
        assertEquals("31", submitted.params.get("s_cgryid"));
    }

    /** The same certification with 联系人 left empty: 认证 asks for the contact and sends nothing. */
    @Test
    public void takeawayCertificationAsksForTheEmptyContact() throws Exception {
        // An empty contact string is typed, so 认证 stops at the contact check.
        android.support.v4.app.FragmentActivity register = certificationFilled("");
        Screens.tap(register.getWindow().getDecorView(), "认证");
        assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
        Screens.settle(300);
        assertEquals(null, BackendStandIn.lastRequest("/storeinfo/openshopsubmitdata"));
    }

    /** The same certification with 经营者姓名 erased: 认证 asks for it by the form's name and sends nothing. */
    @Test
    public void takeawayCertificationAsksForTheEmptyOperatorByItsName() throws Exception {
        android.support.v4.app.FragmentActivity register = certificationFilled("Li Ming");
        ((TextView) register.findViewById(id("et_store_operator"))).setText("");
        Screens.tap(register.getWindow().getDecorView(), "认证");
        assertEquals("请输入经营者姓名", ShadowToast.getTextOfLatestToast());
        Screens.settle(300);
        assertEquals(null, BackendStandIn.lastRequest("/storeinfo/openshopsubmitdata"));
    }

    /**
     * Registers a new takeaway merchant and fills its certification as the user does (type Tea,
     * names, pictures, address), with the contact given; 认证 is left untapped.
     */
    private static android.support.v4.app.FragmentActivity certificationFilled(String contact) throws Exception {
        // Two first-level types with one child each; picking Drinks and then Tea yields s_cgryid
        // 31.
        BackendStandIn.putBody("/storeinfo/getTakeWayShopBusinessType", "[{\"cat_name\":\"Food\",\"childCategory\":"
                + "[{\"s_cgryid\":\"21\",\"s_cat_name\":\"Noodles\"}]},{\"cat_name\":\"Drinks\",\"childCategory\":"
                + "[{\"s_cgryid\":\"31\",\"s_cat_name\":\"Tea\"}]}]");
        com.normelin.royal.activity.LegacyRegistration.seedAreas();
        // Camera and storage permissions are granted up front, so the photo picks below don't stop
        // at a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Screens screens = new Screens("takeaway-management-type");
        // Registers a new account and chooses the takeaway store on the login's merchant tab,
        // ending on the certification form.
        android.support.v4.app.FragmentActivity register = com.normelin.royal.activity.LegacyRegistration.storeAccount(screens, "13800000212", "开通外卖店铺");
        Screens.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"); // the certification's reminder
        Screens.tap(register.getWindow().getDecorView(), "店铺类型");
        Activity types = screens.follow(register, 3000);
        assertNotNull(Screens.awaitRequest("/storeinfo/getTakeWayShopBusinessType", 5000));
        Screens.settle(300);
        Screens.tap(types.getWindow().getDecorView(), "Drinks");
        Screens.tap(types.getWindow().getDecorView(), "Tea");
        // After the first-level tap, the chosen child shows in tv_select. Next then finishes the
        // type screen and carries the type back to the form.
        assertEquals("Tea", ((TextView) types.findViewById(id("tv_select"))).getText().toString());
        Screens.tap(types.findViewById(id("btn_next")));
        assertTrue(types.isFinishing());
        assertEquals("Tea", ((TextView) register.findViewById(id("txt_reg_ctf_type"))).getText().toString());

        android.view.View form = register.getWindow().getDecorView();
        ((TextView) register.findViewById(id("et_store_name"))).setText("Li Tea Ltd");
        ((TextView) register.findViewById(id("et_store_operator"))).setText("Li Ming");
        ((TextView) register.findViewById(id("et_store_idcard"))).setText("330100199001011234");
        ((TextView) register.findViewById(id("et_store_actualname"))).setText("Li Tea House");
        ((TextView) register.findViewById(id("et_store_contact"))).setText(contact);
        ((TextView) register.findViewById(id("et_store_phone"))).setText("13800000212");
        // The three photo slots are filled through LegacyRegistration.pickPhotos on the form.
        com.normelin.royal.activity.LegacyRegistration.pickPhotos(register, form, id("fl_business_license"), id("fl_ic_forword"), id("fl_ic_back"));
        Screens.tap(form, "店铺地址");
        Activity address = screens.follow(register, 3000);
        Screens.tap(address.getWindow().getDecorView(), "所在地区");
        com.normelin.royal.activity.LegacyRegistration.pickArea();
        ((TextView) address.findViewById(id("et_detail"))).setText("8 Lane");
        Screens.tap(address.getWindow().getDecorView(), "保存");
        // Saving the address makes a geocode request, which the test waits for before going on.
        assertNotNull(Screens.awaitRequest("/v3/geocode/geo", 5000));
        Screens.settle(300);
        // Polls LegacyRegistration.puts() for up to 50 rounds of 100 ms, until it reaches 3.
        for (int i = 0; i < 50 && com.normelin.royal.activity.LegacyRegistration.puts() < 3; i++) Screens.settle(100);
        Screens.settle(300);
        return register;
    }

    /** What the wizard's nth submission sent (each step sends its part of the application). */
    private static BackendStandIn.Received step(int n) throws InterruptedException {
        // Waits up to about 5 s for at least n supply requests. The exact count check then fails
        // on an extra submission. Example: after three submissions, step(3) returns the third
        // request, index 2.
        for (int i = 0; i < 50 && BackendStandIn.requests("/takeoutstorev2/supplyStoreInfoDataV3").size() < n; i++) Screens.settle(100);
        java.util.List<BackendStandIn.Received> sent = BackendStandIn.requests("/takeoutstorev2/supplyStoreInfoDataV3");
        assertEquals(n, sent.size());
        return sent.get(n - 1);
    }

    /**
     * The last step with the paid mode: the store info is sent, the store opened, and the payment
     * step of the register screen shows the fee the server asks; leaving it unpaid asks first, then
     * leads to the older login.
     */
    @Test
    public void paidModeOpensThePaymentStepAndLeavingItLeadsToTheOlderLogin() throws Exception {
        // Step five is started directly, so its supply request gets store 88 and the payment page
        // gets the fee and trade number from these bodies.
        BackendStandIn.putBody("/takeoutstorev2/supplyStoreInfoDataV3", "{\"storeid\":\"88\"}");
        BackendStandIn.putBody("/payonline.php/showshoppay", "{\"tradeno\":\"T77\",\"openshop_price\":\"300\"}");
        Screens screens = new Screens("takeaway-open-store-pay");
        Activity five = screens.start(new Intent(RuntimeEnvironment.getApplication(), OpenTakeawayStoreFiveActivity.class));
        Screens.tap(five.findViewById(id("ll_need_pay")));
        Screens.tap(five.findViewById(id("btn_next")));
        // The paid mode sends pay pattern "1".
        assertEquals("1", Screens.awaitRequest("/takeoutstorev2/supplyStoreInfoDataV3", 5000).params.get("payPattern"));
        Activity pay = screens.follow(five, 5000);
        // The paid mode moves on to the store registration screen for payment.
        assertTrue(String.valueOf(pay), pay instanceof com.normelin.ui.activities.registers.Mine_activity_Register_StoreActivity);
        assertNotNull(Screens.awaitRequest("/payonline.php", 5000));
        Screens.settle(500);
        // Fee and trade number come straight from the showshoppay body.
        assertEquals("300", ((TextView) pay.findViewById(id("tv_money"))).getText().toString());
        assertEquals("T77", ((TextView) pay.findViewById(id("tv_order"))).getText().toString());

        // Leaving the payment page with its back icon asks first. Cancelling that dialog starts
        // the older login screen and finishes the payment page.
        Screens.tap(pay.findViewById(id("iv_left")));
        android.app.Dialog leave = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        Screens.tap(leave.findViewById(id("dialog_ensure_button_cancel")));
        Intent next = Shadows.shadowOf(pay).getNextStartedActivity();
        assertEquals(com.normelin.royal.activity.Mine_activity_LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pay.isFinishing());
        // The recorded login intent is started for real, so the test also builds the older login
        // screen it leads to.
        screens.start(next);
    }
}
