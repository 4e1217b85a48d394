/*
 * Reaches the LLPay cashier the way a placed scan-to-pay order does. The form opens from a
 * QRCodeInfoBean, its safety notice is dismissed if shown, and the pay button is tapped. The
 * sweep_code.do body put first carries the trade the cashier must open. The test follows to the
 * next activity and checks that it is LLPayCheckstandActivity. It also checks that the cashier's
 * pay.open request carries the trade number, amount and user id from that body.
 */
package com.elsabex.llpay.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alrevex.bean.scancodepay.QRCodeInfoBean;
import com.elsabex.scancodepay.ScanCodePaymentV2Activity;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.backend.BackendStandIn;

/**
 * Job 12: the LLPay cashier, opened as a placed order opens it (here the scan-to-pay order), asks the
 * payment service to open the payment for that trade; the payment stand-in answers that it is not open.
 */
@RunWith(StandInRunner.class)
public class LLPayCheckstandJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-pay");
        ConsumerApplication.setUserId("6002");
    }

    @Test
    public void aPlacedOrderOpensTheCashierWhichSendsItsTradeAndShowsTheUnpaidAnswer() throws Exception {
        // amount is 3000 here while the form's orderMoney is "30"; pay.open is expected to send
        // "3000", so the cashier takes the amount from this answer, not from the form.
        BackendStandIn.putBody("/llpayment/sweep_code.do", "{\"trade_no\":\"T20261215001\",\"amount\":3000,"
                + "\"subject\":\"Corner Shop\",\"user_type\":\"1\",\"user_id\":\"6002\",\"biz_type\":\"109001\","
                + "\"origin\":\"app\",\"order_time\":\"20261215120000\",\"receiver_id\":\"900\",\"receiver_type\":\"2\"}");
        Screens screens = new Screens("checkstand");
        QRCodeInfoBean bean = new QRCodeInfoBean();
        bean.storeId = "900";
        bean.storeName = "Corner Shop";
        bean.orderMoney = "30";
        Activity form = screens.start(ScanCodePaymentV2Activity.obtainIntent(RuntimeEnvironment.getApplication(), bean));
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog(); // the safety notice, until first confirmed
        // The notice shows only until first confirmed, so it is tapped only when present and
        // showing.
        if (notice != null && notice.isShowing()) Screens.tap(notice.getWindow().getDecorView(), "确定");
        Screens.tap(form.findViewById(R.id.payment_money_immediately));

        // Waits up to 5000 ms for the activity the form starts.
        Activity cashier = screens.follow(form, 5000);
        assertNotNull(cashier);
        assertEquals(LLPayCheckstandActivity.class, cashier.getClass());
        BackendStandIn.Received open = Screens.awaitRequest("/pay.open", 5000);
        assertNotNull(open);
        assertEquals("T20261215001", open.params.get("trade_no"));
        assertEquals("3000", open.params.get("amount"));
        assertEquals("6002", open.params.get("user_id"));
        Screens.settle(500);
        List<String> texts = screens.capture(cashier);
        // The refusal text is shown on the cashier itself, which stays open rather than closing.
        assertTrue(texts.toString(), texts.contains("支付服务未开通"));
        assertTrue(!cashier.isFinishing());
    }
}
