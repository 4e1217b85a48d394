package com.elsabex.shareredpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.backend.BackendStandIn;

/** Job 18: a consumer opens a store's red packet, offered as the goods detail page offers it (one chance). */
@RunWith(StandInRunner.class)
public class RedPacketJobTest {

    private Screens screens;

    @Before
    public void setUp() {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-rp");
        ConsumerApplication.setUserId("6005");
        screens = new Screens("red-packet");
    }

    private Activity openAndTap() throws Exception {
        Activity a = screens.start(new Intent(RuntimeEnvironment.getApplication(), OpenRedPacketDialogActivity.class)
                .putExtra("open_red_packet_id", "rp-41")
                .putExtra("open_red_packet_trdneo", "TR-41")
                .putExtra("open_red_packet_opening", false)
                .putExtra("open_red_packet_store_name", "Lucky Bakery"));
        Screens.tap(find(a.findViewById(R.id.fl_red_packet_fragment), ImageView.class));
        BackendStandIn.Received open = Screens.awaitRequest("/redpacket/open_hbredpagecket", 5000);
        assertNotNull(open);
        assertEquals("rp-41", open.params.get("hbreceiveinfoid"));
        assertEquals("TR-41", open.params.get("trdneo"));
        assertEquals("6005", open.params.get("userid"));
        Screens.settle(500);
        return a;
    }

    @Test
    public void tappingThePacketOpensItAndShowsTheMoneyWon() throws Exception {
        BackendStandIn.putBody("/redpacket/open_hbredpagecket", "{\"recivedstatus\":\"1\",\"money\":\"5.20\","
                + "\"shareURL\":\"http://active.mall.example/rp/41\",\"activityid\":\"a41\"}");
        Activity a = openAndTap();
        List<String> texts = screens.capture(a);
        assertTrue(texts.toString(), texts.contains("恭喜您\n抢得5.20元红包!"));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void aPacketTheServerDoesNotMarkReceivedClosesWithANotice() throws Exception {
        BackendStandIn.putBody("/redpacket/open_hbredpagecket", "{\"recivedstatus\":\"2\",\"money\":\"0\"}");
        Activity a = openAndTap();
        assertEquals("数据返回异常", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }
}
