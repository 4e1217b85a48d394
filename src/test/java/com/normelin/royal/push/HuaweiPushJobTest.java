package com.normelin.royal.push;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Chat job 2 on a Huawei device: the token the Huawei push service hands over is kept for the chat's online report. */
@RunWith(StandInRunner.class)
public class HuaweiPushJobTest {

    @Test
    public void theTokenThePushServiceHandsOverIsSaved() throws Exception {
        HuaWeiPush push = new HuaWeiPush();
        push.initPushService(); // asks the push service for a token; none is kept until it answers
        assertEquals("", push.getRegId());

        // the push service's answer, as it broadcasts it to the app
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("device_token", "0866-hw-token").putExtra("belongId", "1"));
        Screens.settle(200);
        assertEquals("0866-hw-token", push.getRegId());
    }
}
