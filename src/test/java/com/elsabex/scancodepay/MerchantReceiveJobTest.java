/*
 * Drives the merchant's receive screen under Robolectric. setUp logs in as store 702, puts the
 * pay-code and config bodies into BackendStandIn, starts ScanCodeStoreReceiveActivity and waits
 * for its config request. Each test then works from that started screen. It reads the request the
 * screen already sent, or follows a tap to the set-amount or save-picture screen. It checks the
 * outcome by decoding the QR bitmap the screen shows. decodeQr reads the receive screen's
 * ImageView, so it works only after setUp has started that activity and the code has been drawn.
 */
package com.elsabex.scancodepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevex.widget.MBaseEditTextView;
import com.elsabex.scan.android.common.DecodeUtils;
import com.google.zxing.Result;
import com.normelin.royal_home.R;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.backend.BackendStandIn;

/** Job 16: a merchant collects money by its QR code (MCENTER -> collect), optionally for a set amount. */
@RunWith(StandInRunner.class)
public class MerchantReceiveJobTest {

    private Screens screens;
    private Activity receive;

    @Before
    public void setUp() throws Exception {
        // Runs before any body is put, so each test starts from BackendStandIn's reset state and
        // not from what an earlier test left behind.
        BackendStandIn.reset();
        MerchantLogin.as("13800000052", "702");
        // This payCodeUrl is the base that every decoded QR text must start with, and storename
        // comes back on the save-picture page.
        BackendStandIn.putBody("/payment/create_paycode.do", "{\"payCodeUrl\":\"http://webpay.mall.example/scan/pay/7002\","
                + "\"logo\":\"\",\"storename\":\"Corner Shop\"}");
        // showPointsDiscount set to 1 is what the first test's discount label check relies on.
        BackendStandIn.putBody("/payment/getQrcpayConf", "{\"showPointsDiscount\":1,\"pointsAvailable\":1}");
        screens = new Screens("merchant-receive");
        receive = screens.start(new Intent(RuntimeEnvironment.getApplication(), ScanCodeStoreReceiveActivity.class));
        // Waiting for the config request and then settling lets both responses land before any
        // test reads the screen or decodes the QR view.
        assertNotNull(Screens.awaitRequest("/payment/getQrcpayConf", 5000));
        Screens.settle(800);
    }

    @Test
    public void theReceiveScreenGetsAPayCodeAndShowsThePointsDiscountState() throws Exception {
        // no amount set yet: the pay code is asked for without one
        BackendStandIn.Received code = BackendStandIn.lastRequest("/payment/create_paycode.do");
        assertNotNull(code);
        // The pay-code request carries the store id, which is the second argument given to
        // MerchantLogin.as.
        assertEquals("702", code.params.get("storeid"));
        // An absent money param and an empty one both count as no amount, and the message prints
        // every param if the check fails.
        assertTrue(code.params.toString(), code.params.get("money") == null || code.params.get("money").isEmpty());
        List<String> texts = screens.capture(receive);
        assertTrue(texts.toString(), texts.contains("已开启优惠"));
        String qr = decodeQr();
        // With no amount the URL keeps an empty amount= parameter, so the prefix check ends with
        // the ampersand that starts the next parameter.
        assertTrue(qr, qr.startsWith("http://webpay.mall.example/scan/pay/7002?amount=&")
                && qr.contains("identity=scanCodePay"));
    }

    @Test
    public void settingAnAmountPutsItIntoTheQrCodeTheCustomerScans() throws Exception {
        Screens.tap(receive.findViewById(R.id.tv_set_money));
        // follow waits up to 3000 for the activity that the tap started from the receive screen.
        Activity set = screens.follow(receive, 3000);
        assertNotNull(set);
        ((MBaseEditTextView) set.findViewById(R.id.edt_store_set_receive_money)).setMBaseEditText("25");
        ((TextView) set.findViewById(R.id.edt_store_set_receive_money_desc)).setText("lunch");
        // A valid amount closes the set-amount screen at once, and the settle afterwards lets the
        // receive screen redraw its amount label and QR code.
        Screens.tap(set.findViewById(R.id.btn_store_set_receive_money));
        assertTrue(set.isFinishing());
        Screens.settle(800);

        // The typed 25 comes back with a yen sign, a space and two decimals, and the set button's
        // label switches to the clear-amount string.
        assertEquals("¥ 25.00", ((TextView) receive.findViewById(R.id.tv_scan_code_order_money)).getText().toString());
        assertEquals(receive.getString(R.string.clear_money),
                ((TextView) receive.findViewById(R.id.tv_set_money)).getText().toString());
        String qr = decodeQr();
        // The query order is amount, description, identity, carrying 25 and lunch exactly as
        // typed.
        assertTrue(qr, qr.startsWith("http://webpay.mall.example/scan/pay/7002?amount=25&description=lunch&identity=scanCodePay"));
    }

    @Test
    public void aNonDiscountPartThatIsNoNumberIsPromptedNotTaken() throws Exception {
        Screens.tap(receive.findViewById(R.id.tv_set_money));
        Activity set = screens.follow(receive, 3000);
        ((MBaseEditTextView) set.findViewById(R.id.edt_store_set_receive_money)).setMBaseEditText("25");
        ((MBaseEditTextView) set.findViewById(R.id.edt_no_discount_money)).setMBaseEditText("5元");
        Screens.tap(set.findViewById(R.id.btn_store_set_receive_money));
        assertFalse(set.isFinishing());
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(Screens.texts(prompt.getWindow().getDecorView()).contains(set.getString(R.string.store_no_discount_hint)));
    }

    /**
     * Saving the code as a picture: the tap snapshots the container that holds the code and the shop's name (it had no
     * size, so its drawing cache was null and the tap threw) and offers to save it to the phone. The file itself is not
     * read here: Robolectric's default graphics hand back the cache itself as its copy, which the screen then frees.
     */
    @Test
    public void savingTheCodeWithTheShopsNameSnapshotsItAndOffersToSaveIt() throws Exception {
        Screens.tap(receive.findViewById(R.id.tv_save_qr_code));
        Activity save = screens.follow(receive, 3000);
        // String.valueOf puts a null or wrong activity into the failure message.
        assertTrue(String.valueOf(save), save instanceof ScanCodeSaveQRCodeActivity);
        Screens.settle(800);
        android.view.View page = null;
        // The code and shop name live in a fragment's view, not the activity's, so the loop keeps
        // the view of the last matching fragment.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) save).getSupportFragmentManager().getFragments()) {
            if (f instanceof ScanCodeQRCodeWithImageFragment) page = f.getView();
        }
        assertEquals("Corner Shop", ((TextView) page.findViewById(R.id.tv_store_name)).getText().toString());
        android.view.View container = page.findViewById(R.id.ll_qrcode_container);
        // A non-zero width and height are what the save tap needs to snapshot the container.
        assertTrue(container.getWidth() > 0 && container.getHeight() > 0);
        Screens.tap(page, "保存二维码");
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // getView builds the first row of the dialog's list from its adapter so its text can be
        // read, and that row must be the save-to-phone option.
        android.widget.ListView entries = (android.widget.ListView) ask.findViewById(R.id.listView);
        assertEquals(save.getString(R.string.save_to_phone), ((TextView) entries.getAdapter().getView(0, null, entries)
                .findViewById(R.id.item_text)).getText().toString());
    }

    /**
     * Asserts rather than returning null: the drawable must be a BitmapDrawable and DecodeUtils
     * must find a code in it, and only then is the decoded text returned for the prefix checks.
     */
    private String decodeQr() {
        ImageView iv = (ImageView) receive.findViewById(R.id.iv_scan_code_store_receive_qr_code);
        assertTrue(iv.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        Result result = DecodeUtils.decode(bitmap);
        assertNotNull("the QR code does not decode", result);
        return result.getText();
    }
}
