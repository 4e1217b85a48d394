package com.normelin.royal.activity.paypassword;

import static com.solveren.consumer.Screens.md5;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.PersonalMoneyTransferActivity;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.backend.BackendStandIn;

/** Modules job 13 (entering the pay password on its pad) and royal job 35 (setting the wallet's pay password). */
@RunWith(StandInRunner.class)
public class PayPasswordJobTest {

    private Screens screens;
    private BackendStandIn.Member me;
    private BackendStandIn.Member bob;

    @Before
    public void setUp() {
        // Resetting first keeps members and recorded requests from an earlier test out of
        // awaitRequest and the balance checks.
        BackendStandIn.reset();
        me = Screens.loggedIn("13800000171");
        // A starting balance of 100 is what the first test expects to fall to 80 after sending 20.
        me.remain = 100f;
        me.payPasswordMd5 = "e14fcd72fc01736928c70c08a0328de5"; // 123456
        bob = BackendStandIn.addMemberWithPassword("13900000000", "abc123");
        // Canned lookup answer: tradeno T1 must come back in doTransferV2, and the person block is
        // what the pay screen shows.
        BackendStandIn.putBody("/v2/index.php/Person/Account/transferV2", "{\"tradeno\":\"T1\",\"randkey\":\"R1\","
                + "\"person\":{\"userid\":\"U2\",\"name\":\"Bob\",\"phone\":\"13900000000\"},\"user\":{\"remain\":\"100\"}}");
        screens = new Screens("pay-password");
    }

    /** The wallet's "transfer" as the balance screen opens it, with the payee's account typed in. */
    private Activity transferTo(String account) throws Exception {
        Activity transfer = screens.start(new Intent(RuntimeEnvironment.getApplication(), PersonalMoneyTransferActivity.class));
        ((EditText) transfer.findViewById(R.id.et_accountContent)).setText(account);
        // The button is found by its visible text; the short settle lets the lookup request go out
        // before the caller awaits it.
        Screens.tap(transfer.getWindow().getDecorView(), "下一步");
        Screens.settle(200);
        return transfer;
    }

    @Test
    public void thePadTakesSixDigitsAndTheTransferSendsTheirMd5() throws Exception {
        // With the flag at "1" the lookup leads straight to the pay screen; the second test sets
        // "0" and gets a dialog instead.
        ConsumerApplication.setUserIsSetPayPassword("1"); // as the login answered for this member
        Activity transfer = transferTo("13900000000");
        assertNotNull(Screens.awaitRequest("Person/Account/transferV2", 5000));
        Activity pay = screens.follow(transfer, 3000);
        assertTrue(screens.capture(pay).contains("Bob"));
        ((EditText) pay.findViewById(R.id.et_moneyContent)).setText("20");
        Screens.tap(pay.getWindow().getDecorView(), "下一步");
        Screens.settle(200);

        Dialog pad = ShadowDialog.getLatestDialog();
        assertTrue(pad.isShowing());
        assertTrue(screens.capture(pay).contains("请输入支付密码"));
        ViewGroup boxes = (ViewGroup) pad.findViewById(R.id.update_paypwd_real_edittext_linear);
        KeyboardView keys = (KeyboardView) pad.findViewById(R.id.dial_layout_keyboard_view);
        // The first digit is checked on its own to show that the pad fills the first box before
        // the rest are typed.
        press(keys, '1');
        assertEquals("1", ((TextView) boxes.getChildAt(0)).getText().toString());
        // No confirm tap follows the sixth digit, so filling all six boxes must itself send
        // doTransferV2.
        for (char c : "23456".toCharArray()) press(keys, c);

        BackendStandIn.Received sent = Screens.awaitRequest("Person/Account/doTransferV2", 5000);
        assertNotNull(sent);
        // The "20" typed into the amount field is sent with two decimals.
        assertEquals("20.00", sent.params.get("money"));
        assertEquals("T1", sent.params.get("tradeno"));
        assertTrue(sent.params.get("pay_password"), md5("123456").equalsIgnoreCase(sent.params.get("pay_password")));
        assertTrue(!pad.isShowing());
        // the transfer went through: its bill shows, and the amount moved from me to Bob
        Activity bill = screens.follow(pay, 3000);
        assertEquals("¥20.00", Screens.shown(bill, R.id.tv_money));
        // 100 minus the 20 sent leaves 80 for the payer, and the payee goes from 0 to 20.
        assertEquals(80f, me.remain, 0.001f);
        assertEquals(20f, bob.remain, 0.001f);
    }

    @Test
    public void withoutAPayPasswordTheTransferLeadsToSettingOneTwice() throws Exception {
        ConsumerApplication.setUserIsSetPayPassword("0");
        Activity transfer = transferTo("13900000000");
        // With the flag at "0", the transfer step shows this dialog rather than the pay screen.
        Dialog ask = ShadowDialog.getLatestDialog();
        Screens.tap(ask.getWindow().getDecorView(), "去设置");
        Activity first = screens.follow(transfer, 3000);
        assertTrue(String.valueOf(first), first instanceof com.normelin.royal.activity.mine.WalletChangePwdActivity);
        assertTrue(screens.capture(first).contains("请设置个人钱包支付密码"));
        enter(first, "258369");
        Screens.tap(first.getWindow().getDecorView(), "下一步");
        Activity second = screens.follow(first, 3000);
        List<String> shown = screens.capture(second);
        // The second screen must ask for confirmation and must not already show the mismatch
        // notice.
        assertTrue(shown.toString(), shown.contains("请再次确认个人钱包支付密码") && !shown.contains("两次输入的密码不一致，请重新设置"));
        enter(second, "258369");
        Screens.tap(second.getWindow().getDecorView(), "完成");

        BackendStandIn.Received set = Screens.awaitRequest("Person/Account/setPayPassword", 5000);
        assertNotNull(set);
        // Both the password and its confirmation are sent as the MD5 of the same six digits.
        assertTrue(md5("258369").equalsIgnoreCase(set.params.get("pay_password")));
        assertTrue(md5("258369").equalsIgnoreCase(set.params.get("confirm_password")));
        Screens.settle(300);
        assertTrue(second.isFinishing());
        // Only after the server's answer does the flag flip to "1", so later transfers take the
        // pad path.
        assertEquals("1", ConsumerApplication.getUserIsSetPayPassword());
    }

    /**
     * Types a digit string on the screen's pad, one press per character, in order.
     */
    private static void enter(Activity screen, String digits) {
        KeyboardView keys = (KeyboardView) screen.findViewById(R.id.dial_layout_keyboard_view);
        for (char c : digits.toCharArray()) press(keys, c);
    }

    /** A finger on the pad's key for that digit. */
    private static void press(KeyboardView keys, char digit) {
        // Matches each key's first code against the char value, so '1' matches code 49; the pad's
        // keys must carry character codes.
        for (Keyboard.Key key : keys.getKeyboard().getKeys()) {
            if (key.codes[0] == digit) {
                // Taps the key's centre in view coordinates: padding 0, x 100 and width 200 give 0
                // + 100 + 100 = 200.
                float x = keys.getPaddingLeft() + key.x + key.width / 2f;
                float y = keys.getPaddingTop() + key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                keys.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                // The up event 50 ms after the down makes a complete tap that KeyboardView handles
                // as a key press.
                keys.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        // A digit with no matching key fails the test at once rather than silently typing nothing.
        throw new AssertionError("no key " + digit);
    }
}
