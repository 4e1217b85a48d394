package com.normelin.royal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandIn;

/** The older login (where leaving an unpaid store registration leads): a person logs in with phone and password. */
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

    private static EditText edit(Activity a, int id) {
        return (EditText) ((ViewGroup) a.findViewById(id)).getChildAt(0);
    }
}
