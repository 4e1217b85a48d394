/*
 * Drives the screen that opens a store's red packet, and the red-packet store search, against
 * response bodies registered per request path in BackendStandIn. setUp clears BackendStandIn and
 * sets the consumer token and user id before any screen starts, so each test sees only its own
 * bodies and requests. openAndTap starts the dialog activity with the packet's extras, taps the
 * first ImageView inside the packet fragment and checks the open request's parameters. The two
 * packet tests then differ only in the body answered for that path. The search test runs two
 * searches in one activity to check that the second result replaces the first.
 */
package com.elsabex.shareredpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
        // reset comes before any putBody in the tests; without it, bodies or recorded requests
        // from an earlier test could leak into the next one.
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-rp");
        // This user id is the one openAndTap expects back as the userid parameter of the open
        // request.
        ConsumerApplication.setUserId("6005");
        screens = new Screens("red-packet");
    }

    /**
     * Shared by both packet tests, it returns the activity once the open request was sent and half
     * a second has settled, leaving the outcome checks to the caller. assertNotNull fails the test
     * if no request to the open path is recorded within the 5000 given.
     */
    private Activity openAndTap() throws Exception {
        Activity a = screens.start(new Intent(RuntimeEnvironment.getApplication(), OpenRedPacketDialogActivity.class)
                .putExtra("open_red_packet_id", "rp-41")
                .putExtra("open_red_packet_trdneo", "TR-41")
                .putExtra("open_red_packet_opening", false)
                .putExtra("open_red_packet_store_name", "Lucky Bakery"));
        // find searches depth first, so this taps the first ImageView in the fragment's view tree;
        // an ImageView placed ahead of the packet image in the layout would be tapped instead.
        Screens.tap(find(a.findViewById(R.id.fl_red_packet_fragment), ImageView.class));
        // The checks below tie each extra to its wire name: the id extra is sent as
        // hbreceiveinfoid, the trdneo extra as trdneo, and the user id from setUp as userid.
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
        // With money "5.20" and recivedstatus "1", the amount must appear inside the shown text
        // and the activity must stay open.
        assertTrue(texts.toString(), texts.contains("恭喜您\n抢得5.20元红包!"));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void aPacketTheServerDoesNotMarkReceivedClosesWithANotice() throws Exception {
        // A recivedstatus of "2" instead of "1" is the case under test: the activity shows an
        // error toast and finishes.
        BackendStandIn.putBody("/redpacket/open_hbredpagecket", "{\"recivedstatus\":\"2\",\"money\":\"0\"}");
        Activity a = openAndTap();
        assertEquals("数据返回异常", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aSecondSearchWithFewerStoresShowsOnlyThose() throws Exception {
        // The first page holds 20 stores, named Tea 1 to Tea 20.
        BackendStandIn.putBody(STORES, stores("Tea", 20));
        // as the red-packet store list's search box opens it
        Activity a = screens.start(new Intent(RuntimeEnvironment.getApplication(), RedPacketActivityStoreSearchActivity.class));
        // The search box is a ViewGroup whose child 0 is the text field and child 1 the view
        // tapped to start the search.
        ViewGroup box = (ViewGroup) a.findViewById(R.id.edt_input_search);
        ((EditText) box.getChildAt(0)).setText("tea");
        Screens.tap(box.getChildAt(1));
        assertNotNull(Screens.awaitRequest(STORES, 5000));
        Screens.settle(500);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        // Row 19 is the twentieth and last store, so all 20 entries of the first page reached the
        // list.
        assertTrue(Screens.texts(Screens.recyclerRow(list, 19)).contains("Tea 20"));

        BackendStandIn.putBody(STORES, stores("Noodle", 3));
        ((EditText) box.getChildAt(0)).setText("noodle");
        Screens.tap(box.getChildAt(1));
        // Polls at most 50 times, 100 each, and stops as soon as a second request to the store
        // path is recorded, so the keyword check reads the new search and not the first one.
        for (int i = 0; i < 50 && BackendStandIn.requests(STORES).size() < 2; i++) Screens.settle(100);
        assertEquals("noodle", BackendStandIn.lastRequest(STORES).params.get("keyword"));
        Screens.settle(500);
        // The row is fetched only for its effect on the list before the capture; the returned view
        // is not used.
        Screens.recyclerRow(list, 0);
        List<String> shown = screens.capture(a);
        // Tea 4 would show only if rows from the 20-store page outlived the 3-store page; the
        // child count of 3 checks the same from the list's side.
        assertTrue(shown.toString(), shown.contains("Noodle 3") && !shown.contains("Tea 4"));
        assertEquals(3, list.getChildCount());
    }

    /**
     * One path keys both the registered bodies and the recorded requests, for both searches and
     * the polling loop.
     */
    private static final String STORES = "/activity/activitystorelistnew";

    /** A page of count red-packet stores named "name 1" to "name count". */
    private static String stores(String name, int count) {
        // For example stores("Tea", 2) yields an array of two objects with storeid "Tea1" and
        // "Tea2", storename "Tea 1" and "Tea 2", and userid "u1" and "u2"; a comma goes before
        // each entry after the first, and a count of 0 yields "[]".
        StringBuilder s = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            s.append(i > 1 ? "," : "").append("{\"storeid\":\"").append(name).append(i).append("\",\"storename\":\"")
                    .append(name).append(' ').append(i).append("\",\"activitystatus\":1,\"userid\":\"u").append(i).append("\"}");
        }
        return s.append("]").toString();
    }

    /**
     * Returns the view itself when it is of the type, otherwise the first match among its children
     * in order, depth first; null when nothing in the tree matches, which the tap in openAndTap
     * would then receive.
     */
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
