package com.normelin.royal.activity.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrevex.widget.MBaseEditTextView;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

import standin.backend.BackendStandIn;

/** Royal job 22: registering an enterprise (factory) account, its first step up to the licence step. */
@RunWith(StandInRunner.class)
public class RegisterFactoryJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
    }

    private static void type(Activity a, int id, String text) {
        ((MBaseEditTextView) a.findViewById(id)).setMBaseEditText(text);
    }

    @Test
    public void aCheckedNameWithPasswordPhoneAndCaptchaRegistersTheFactory() throws Exception {
        // as the login screen opens it for an enterprise account
        Screens screens = new Screens("register-factory");
        Activity a = screens.start(
                new Intent(RuntimeEnvironment.getApplication(), Register_FactoryActivity.class));
        assertTrue(((RadioButton) a.findViewById(R.id.tv_info_write)).isChecked());
        type(a, R.id.et_factory_name, "Acme Pipes");
        a.findViewById(R.id.tv_check_factory_name).performClick();
        BackendStandIn.Received check = BackendStandIn.awaitRequest("Factory/Index/checkFactoryName", 5000);
        assertNotNull(check);
        assertEquals("Acme Pipes", check.params.get("name"));
        Screens.settle(300);
        assertEquals("√检查用户名", ((TextView) a.findViewById(R.id.tv_check_factory_name)).getText().toString());

        type(a, R.id.et_pwd, "pw1234");
        type(a, R.id.et_tel, "13800000061");
        a.findViewById(R.id.btn_register).performClick();
        Dialog captcha = ShadowDialog.getLatestDialog();
        assertTrue(captcha.isShowing());
        ((EditText) captcha.findViewById(R.id.et_code)).setText("x7k2");
        captcha.findViewById(R.id.rightBtn).performClick();

        BackendStandIn.Received sent = Screens.awaitRequest("/factory/registerForInviteCode", 5000);
        assertNotNull(sent);
        assertEquals("Acme Pipes", sent.params.get("name"));
        assertEquals("13800000061", sent.params.get("phone"));
        assertEquals("x7k2", sent.params.get("captcha"));
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("pw1234".getBytes("UTF-8"))));
        assertTrue(md5.equalsIgnoreCase(sent.params.get("password")));
        Screens.settle(500);
        // on to the licence step
        assertTrue(((RadioButton) a.findViewById(R.id.tv_factory_certification)).isChecked());
        List<String> texts = screens.capture(a);
        assertTrue(texts.toString(), texts.contains("上传身份证正面"));
    }
}
