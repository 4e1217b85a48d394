/*
 * Creates discount coupon templates and checks other precision marketing screens for merchant
 * store 808. setUp starts the marketing screen and taps its coupon template item, so every test
 * begins with the form open and marketing behind it; tests needing another screen tap the form's
 * left icon first and then another marketing item. fill sets the name, face value and limit fields
 * of that form only. Checks cover the amounts sent and listed, refusals that send no request, a
 * deleted audience feature that must stay deleted, and a gift bag that keeps its coupon template.
 */
package com.elsabex.store.vip.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevex.bean.vipmanager.TemplateListBean;

import com.normelin.royal_home.R;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** Job 25: precision marketing: create a discount coupon template (OWNSTORE -> precision marketing). */
@RunWith(StandInRunner.class)
public class VipMarketingJobTest {

    /**
     * form is the coupon template form opened in setUp; marketing is the screen it was started
     * from, reused to open the other screens.
     */
    private Activity form;
    private Activity marketing;
    private Screens screens;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        MerchantLogin.as("13800000068", "808");
        screens = new Screens("vip-marketing");
        marketing = screens.start(new Intent(RuntimeEnvironment.getApplication(), VipPrecisionMarketingActivity.class));
        Screens.tap(marketing.findViewById(R.id.marketing_item_coupon_template));
        form = screens.follow(marketing, 3000);
        assertEquals(CouponsTemplateCreateActivity.class, form.getClass());
    }

    /**
     * Fills only the coupon template form; the voucher form has its own field ids and is filled in
     * place.
     */
    private void fill(String name, String value, String limit) {
        ((EditText) form.findViewById(R.id.edt_vip_marketing_coupon_template_name)).setText(name);
        ((EditText) form.findViewById(R.id.edt_vip_marketing_coupon_template_value)).setText(value);
        ((EditText) form.findViewById(R.id.edt_vip_marketing_coupon_template_limit)).setText(limit);
    }

    @Test
    public void aCouponTemplateIsSavedWithItsAmountsAndTheFormCloses() throws Exception {
        fill("Ten off", "10", "100");
        Screens.tap(form.findViewById(R.id.tv_right));
        BackendStandIn.Received sent = Screens.awaitRequest("/Shop/Promotion/createDiscouponTemplate", 5000);
        assertNotNull(sent);
        assertEquals("808", sent.params.get("store_id"));
        assertEquals("Ten off", sent.params.get("template_name"));
        // Amounts are sent as decimals: "10" goes out as "10.0" and "100" as "100.0".
        assertEquals("10.0", sent.params.get("face_amount"));
        assertEquals("100.0", sent.params.get("reach_amount"));
        Screens.settle(500);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        // the template manager lists it among the discount coupon templates, none among the cash ones
        Screens.tap(marketing.findViewById(R.id.marketing_item_template_manager));
        Activity manager = screens.follow(marketing, 3000);
        // The manager asks for both lists; the cash list has no registered body here and must come
        // out empty.
        assertNotNull(Screens.awaitRequest("/Shop/Promotion/getCashCouponTemplateList", 5000));
        assertEquals("808", Screens.awaitRequest("/Shop/Promotion/getDiscCouponTemplateList", 5000).params.get("store_id"));
        Screens.settle(500);
        ListView discount = (ListView) manager.findViewById(R.id.lv_discoupons_template);
        assertEquals(1, discount.getAdapter().getCount());
        TemplateListBean.BodyBean t = (TemplateListBean.BodyBean) discount.getAdapter().getItem(0);
        assertEquals("Ten off", t.getTemplateName());
        // getFaceAmount is compared with a delta of 0, so it must equal 10 exactly.
        assertEquals(10, t.getFaceAmount(), 0);
        assertEquals(0, ((ListView) manager.findViewById(R.id.lv_cashcoupons_template)).getAdapter().getCount());
    }

    @Test
    public void aTemplateWithAFractionalFaceValueIsListedWithItsFraction() throws Exception {
        fill("Half off", "12.5", "100");
        Screens.tap(form.findViewById(R.id.tv_right));
        // A fractional value is sent as typed, "12.5", and listed both within the row's name text
        // with the 100 limit and on its own.
        assertEquals("12.5", Screens.awaitRequest("/Shop/Promotion/createDiscouponTemplate", 5000).params.get("face_amount"));
        Screens.settle(500);
        Screens.tap(marketing.findViewById(R.id.marketing_item_template_manager));
        Activity manager = screens.follow(marketing, 3000);
        assertNotNull(Screens.awaitRequest("/Shop/Promotion/getDiscCouponTemplateList", 5000));
        Screens.settle(500);
        View row = Screens.row((ListView) manager.findViewById(R.id.lv_discoupons_template), 0);
        assertEquals("满100减12.5", ((TextView) row.findViewById(R.id.tv_coupon_template_name)).getText().toString());
        assertEquals("12.5", ((TextView) row.findViewById(R.id.tv_coupon_template_faceAmount)).getText().toString());
    }

    @Test
    public void aFaceValueNotBelowTheOrderMinimumIsRefused() throws Exception {
        // A face value of 100 equal to the limit of 100 is refused with a toast, no create request
        // is recorded, and the form stays open.
        fill("Too big", "100", "100");
        Screens.tap(form.findViewById(R.id.tv_right));
        Screens.settle(300);
        assertEquals("您设置的面值不能大于或等于单笔订单满值, 请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(BackendStandIn.lastRequest("/Shop/Promotion/createDiscouponTemplate"));
        assertTrue(!form.isFinishing());
    }

    @Test
    public void aLimitOfOnlyADecimalPointIsAskedForAgainOnBothTemplateForms() throws Exception {
        // A limit of "." alone counts as missing on both forms, each with its own message; neither
        // form closes, and the voucher one sends no request.
        fill("Dot", "10", ".");
        Screens.tap(form.findViewById(R.id.tv_right));
        assertEquals("请设置单笔使用限定金额", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());

        // The left icon leaves the coupon form so marketing can open the voucher form.
        Screens.tap(form.findViewById(R.id.iv_left));
        Screens.tap(marketing.findViewById(R.id.marketing_item_voucher_template));
        Activity voucher = screens.follow(marketing, 3000);
        assertEquals(VoucherTemplateCreateActivity.class, voucher.getClass());
        ((EditText) voucher.findViewById(R.id.edt_vip_marketing_voucher_template_name)).setText("Dot");
        ((EditText) voucher.findViewById(R.id.edt_vip_marketing_voucher_template_value)).setText("10");
        ((EditText) voucher.findViewById(R.id.edt_vip_marketing_voucher_template_limit)).setText(".");
        Screens.tap(voucher.findViewById(R.id.tv_right));
        assertEquals("请输入单笔可用代金券限额", ShadowToast.getTextOfLatestToast());
        assertNull(BackendStandIn.lastRequest("/Shop/Promotion/createCashcouponTemplate"));
        assertTrue(!voucher.isFinishing());
    }

    @Test
    public void aDeletedAudienceFeatureIsNoLongerSelectedWhenTheFeaturePageIsOpenedAgain() throws Exception {
        // One member label, 51, for the feature picker to offer.
        BackendStandIn.putBody("/Shop/Member/getMemberLabels", "[{\"label_id\":51,\"label_name\":\"Big spender\"}]");
        Screens.tap(form.findViewById(R.id.iv_left));
        Screens.tap(marketing.findViewById(R.id.marketing_item_coupon));
        Activity send = screens.follow(marketing, 3000);
        assertEquals(CouponsVoucherSendActivity.class, send.getClass());
        View features = send.findViewById(R.id.crowd_feature_tag_flowlayout);

        Screens.tap(send.findViewById(R.id.tv_target_client_feature));
        Activity pick = screens.follow(send, 3000);
        assertNotNull(Screens.awaitRequest("/Shop/Member/getMemberLabels", 5000));
        Screens.settle(300);
        // Tapping row 0 selects the feature; the right button returns it to the send screen's tag
        // layout.
        Screens.tap(Screens.row((ListView) pick.findViewById(R.id.list_view_crowd_feature), 0).findViewById(R.id.rl_crowd_feature_item));
        Screens.tap(pick.findViewById(R.id.tv_right));
        Screens.settle(300);
        assertTrue(Screens.texts(features).contains("Big spender"));

        // tapping the tag deletes it; the feature page, opened again and saved unchanged, must not bring it back
        Screens.tap(features, "Big spender");
        // features keeps the reference found earlier, so the same layout is checked after each
        // return from the picker.
        assertTrue(!Screens.texts(features).contains("Big spender"));
        Screens.tap(send.findViewById(R.id.tv_target_client_feature));
        pick = screens.follow(send, 3000);
        Screens.settle(300);
        Screens.tap(pick.findViewById(R.id.tv_right));
        Screens.settle(300);
        assertTrue(Screens.texts(features).toString(), !Screens.texts(features).contains("Big spender"));
    }

    @Test
    public void theGiftBagKeepsItsCouponTemplateWhenThePickerIsConfirmedUnmoved() throws Exception {
        // The saved gift bag already holds discount coupon template 9.
        BackendStandIn.putBody("/Shop/Promotion/getGiftPackageDetail", "{\"giftPackage\":{\"discount\":80,"
                + "\"discoupon\":{\"discoupon_templateid\":9,\"discoupon_templatename\":\"Nine off\"}}}");
        // Template 9 is second in the list; confirming the picker unmoved must keep 9 and not fall
        // back to the first entry, 7.
        BackendStandIn.putBody("/Shop/Promotion/getDiscCouponTemplateList",
                "[{\"templateid\":7,\"templateName\":\"Seven off\"},{\"templateid\":9,\"templateName\":\"Nine off\"}]");
        Screens.tap(form.findViewById(R.id.iv_left));
        Screens.tap(marketing.findViewById(R.id.marketing_item_giftbag));
        Activity bag = screens.follow(marketing, 3000);
        assertNotNull(Screens.awaitRequest("/Shop/Promotion/getGiftPackageDetail", 5000));
        Screens.settle(300);
        Screens.tap(bag.findViewById(R.id.tv_vip_marketing_gift_bag_coupon));
        assertNotNull(Screens.awaitRequest("/Shop/Promotion/getDiscCouponTemplateList", 5000));
        Screens.settle(300);
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("Nine off", Screens.text(bag, R.id.tv_vip_marketing_gift_bag_coupon));
        Screens.tap(bag.findViewById(R.id.tv_right));
        // Saving sends the template id kept, 9.
        assertEquals("9", Screens.awaitRequest("/Shop/Promotion/setGiftPackage", 5000).params.get("discoupon_templateid"));
    }
}
