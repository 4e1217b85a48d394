/*
 * Covers the scanner and the scan-to-pay form. setUp makes FrameSource use a BitmapFrameSource, so
 * CaptureActivity decodes bitmaps built by qr rather than camera frames. tearDown clears that
 * override. A store pay code makes the scanner check the store through sweep_code.do and open
 * ScanCodePaymentV2Activity, filled from the code's amount and description. A pickup code in
 * verification mode opens the verification result screen, which sends the code to
 * validateDeliverCode. The pay-form tests open the form through openPayForm and check what a pay
 * tap sends, or that an over-limit amount sends nothing.
 */
package com.elsabex.scan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.elsabex.scancodepay.ScanCodePaymentV2Activity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/**
 * Jobs 14 and 15: scan a store's pay code (the scanner reads frames from its image frame source instead of
 * the camera), then pay the store on the scan-to-pay form, which the payment stand-in answers unpaid.
 */
@RunWith(StandInRunner.class)
public class ScanJobTest {

    /**
     * One frame source per test instance; setUp installs it as the override.
     */
    private final BitmapFrameSource frames = new BitmapFrameSource();
    private Screens screens;

    @Before
    public void setUp() {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-scan");
        ConsumerApplication.setUserId("6001");
        // Must come before CaptureActivity starts, so the scanner reads this source's frames.
        FrameSource.setOverride(frames);
        screens = new Screens("scan");
    }

    @After
    public void tearDown() {
        // Clearing with null leaves no override installed once the test ends.
        FrameSource.setOverride(null);
    }

    @Test
    public void scanningAStorePayCodeChecksTheStoreAndOpensThePayForm() throws Exception {
        // Put before the scan, because the scanner checks the store as soon as it decodes the
        // code.
        BackendStandIn.putBody("/payment/sweep_code.do", "{\"storename\":\"Corner Shop\",\"detailAddr\":\"2 Side St\"}");
        Activity capture = screens.start(new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)
                .putExtra(CaptureActivity.KEY_TYPE, 0));
        // The code's storeId 900 and amount 12.5 come back as the storeid param and the form's
        // money; userid 6001 comes from setUp.
        frames.feed(qr("http://www.storeapp.example/pay?identity=scanCodePay&storeId=900&amount=12.5&description=tea"));

        BackendStandIn.Received check = Screens.awaitRequest("/payment/sweep_code.do", 5000);
        assertNotNull(check);
        assertEquals("900", check.params.get("storeid"));
        assertEquals("6001", check.params.get("userid"));
        Activity pay = screens.follow(capture, 3000);
        assertNotNull(pay);
        assertEquals(ScanCodePaymentV2Activity.class, pay.getClass());
        // The scanner finishes once it has handed over to the pay form.
        assertTrue(capture.isFinishing());
        assertEquals("12.5", ((com.alrevex.widget.MBaseEditTextView) pay.findViewById(R.id.edt_payment_money))
                .getMBaseEditText());
        assertEquals("tea", ((TextView) pay.findViewById(R.id.edt_payment_desc)).getText().toString());
    }

    @Test
    public void aStorePayCodeWithoutADescriptionStillOpensThePayForm() throws Exception {
        BackendStandIn.putBody("/payment/sweep_code.do", "{\"storename\":\"Corner Shop\",\"detailAddr\":\"2 Side St\"}");
        Activity capture = screens.start(new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)
                .putExtra(CaptureActivity.KEY_TYPE, 0));
        // Same code without description; the form must still open and take the amount.
        frames.feed(qr("http://www.storeapp.example/pay?identity=scanCodePay&storeId=900&amount=12.5"));

        assertNotNull(Screens.awaitRequest("/payment/sweep_code.do", 5000));
        Activity pay = screens.follow(capture, 3000);
        assertNotNull(pay);
        assertEquals(ScanCodePaymentV2Activity.class, pay.getClass());
        assertEquals("12.5", ((com.alrevex.widget.MBaseEditTextView) pay.findViewById(R.id.edt_payment_money))
                .getMBaseEditText());
    }

    /** Takeaway M9: the merchant scans a customer's pickup code in verification mode; the code is verified. */
    @Test
    public void aPickupCodeScannedInVerificationModeIsVerified() throws Exception {
        com.alrevex.bean.login.UserStoreBean store = new com.alrevex.bean.login.UserStoreBean();
        store.setStoreid("55");
        // Both this store and the scanned code use storeid 55, matching the storeid asserted on
        // the verify request.
        com.normelin.royal.RoyalApplication.getInstance().setUserStoreBean(store);
        // A bare host activity gives goToCaptureActivity something to start from; follow then
        // picks up the started scanner.
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        CaptureActivity.goToCaptureActivity(host, 1); // the merchant's code-verification entry
        Activity capture = screens.follow(host, 3000);
        // The scanned text is the SCAN_VERIFICATION prefix followed by the query; pick_code
        // 81234567 is asserted below as the code param.
        frames.feed(qr(com.normelin.models.managers.QRCodeUrlConfigManager.SCAN_VERIFICATION + "pick_code=81234567&storeid=55&userid=900"));

        Activity result = screens.follow(capture, 3000);
        assertNotNull(result);
        assertEquals(com.normelin.ui.activities.takeaways.scanverification.TakeAwayVerificationResultActivity.class, result.getClass());
        BackendStandIn.Received verify = Screens.awaitRequest("/Home/Order/validateDeliverCode", 5000);
        assertNotNull(verify);
        assertEquals("81234567", verify.params.get("code"));
        assertEquals("55", verify.params.get("storeid"));
        Screens.settle(500);
        assertEquals("验证成功", ((TextView) result.findViewById(R.id.tv_resultState)).getText().toString());
    }

    @Test
    public void payingTheStoreOrdersThroughLLPayAndShowsTheUnpaidAnswer() throws Exception {
        // "30" is both the form's orderMoney and the money param expected on the order request.
        Activity pay = openPayForm("30");
        Screens.tap(pay.findViewById(R.id.payment_money_immediately));

        BackendStandIn.Received order = Screens.awaitRequest("/llpayment/sweep_code.do", 5000);
        assertNotNull(order);
        assertEquals("900", order.params.get("storeid"));
        assertEquals("30", order.params.get("money"));
        Screens.settle(500);
        // The unpaid answer shows as a toast, and no further activity is started from the form.
        assertEquals("余额不足，支付未完成", ShadowToast.getTextOfLatestToast());
        assertNull(org.robolectric.Shadows.shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void anAmountAboveTheSingleLimitIsRefusedBeforeAnyOrder() throws Exception {
        // One cent above 100000.00, the amount the test's name calls the single limit; the form
        // sends no llpayment request and stays open.
        Activity pay = openPayForm("100000.01");
        Screens.tap(pay.findViewById(R.id.payment_money_immediately));
        Screens.settle(300);
        assertNull(BackendStandIn.lastRequest("/llpayment/sweep_code.do"));
        assertTrue(!pay.isFinishing());
    }

    /**
     * Opens the form for store 900 with the given amount and dismisses the safety notice when it
     * shows, so the pay button can be tapped.
     */
    private Activity openPayForm(String amount) throws Exception {
        com.alrevex.bean.scancodepay.QRCodeInfoBean bean = new com.alrevex.bean.scancodepay.QRCodeInfoBean();
        bean.storeId = "900";
        bean.storeName = "Corner Shop";
        bean.orderMoney = amount;
        Activity pay = screens.start(ScanCodePaymentV2Activity.obtainIntent(RuntimeEnvironment.getApplication(), bean));
        // the safety notice stands over the form until the user first confirms it (SPUtils keeps that)
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing()) Screens.tap(notice.getWindow().getDecorView(), "确定");
        return pay;
    }

    /**
     * Encodes text as a 300x300 QR matrix and copies it into an ARGB_8888 bitmap, opaque black for
     * set modules and opaque white otherwise. Pixel (x, y) lands at index y*300+x, so (5, 2) goes
     * to 605.
     */
    private static Bitmap qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // BitMatrix.get takes x first, while the pixel array is filled row by row.
                pixels[y * 300 + x] = m.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        return Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888);
    }
}
