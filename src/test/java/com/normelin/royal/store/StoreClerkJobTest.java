package com.normelin.royal.store;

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

import com.normelin.royal_home.R;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;

import standin.backend.BackendStandIn;

/** Job 13: the store owner manages the store's clerks (sub-accounts). */
@RunWith(StandInRunner.class)
public class StoreClerkJobTest {

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        // Store 501 is what the list load must send as mix_id.
        MerchantLogin.as("13800000051", "501");
        // The second clerk has sex 1, so choosing female in the editor shows up as a change to 2.
        BackendStandIn.putBody("/v2/index.php/Shop/Index/getCostomList", "{\"list\":["
                + "{\"id\":\"c1\",\"custom_name\":\"amy01\",\"nickname\":\"Amy\",\"phone\":\"13800000011\",\"sex\":\"2\"},"
                + "{\"id\":\"c2\",\"custom_name\":\"bob02\",\"nickname\":\"Bob\",\"phone\":\"13800000022\",\"sex\":\"1\"}]}");
    }

    private Activity openList(Screens screens) throws Exception {
        Activity list = screens.start(new Intent(RuntimeEnvironment.getApplication(), StoreManageActivity.class));
        BackendStandIn.Received load = BackendStandIn.awaitRequest("Shop/Index/getCostomList", 5000);
        assertNotNull(load);
        assertEquals("store", load.params.get("type"));
        assertEquals("501", load.params.get("mix_id"));
        Screens.settle(600);
        return list;
    }

    @Test
    public void theClerkListOpensTheEditorOfTheTappedClerkWhichSavesItsChanges() throws Exception {
        Screens screens = new Screens("clerk-edit");
        Activity list = openList(screens);
        ListView lv = (ListView) list.findViewById(R.id.listview_storemanage);
        assertEquals(2, lv.getAdapter().getCount());
        // A ListView holds only its visible rows, so adapter position 1 becomes a child index by
        // subtracting the first visible position.
        View row = lv.getChildAt(1 - lv.getFirstVisiblePosition());
        assertEquals("bob02", ((TextView) row.findViewById(R.id.tv_clerk_name)).getText().toString());
        Screens.tap(row);

        Activity edit = screens.follow(list, 3000);
        assertTrue(edit instanceof StoreManageEditActivity);
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13900000022");
        Screens.tap(edit.findViewById(R.id.rb_female));
        Screens.tap(edit.findViewById(R.id.tv_save));
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Shop/Index/updateCostomInfo", 5000);
        assertNotNull(sent);
        assertEquals("c2", sent.params.get("id"));
        assertEquals("13900000022", sent.params.get("phone"));
        // Female is sent as 2.
        assertEquals("2", sent.params.get("sex"));
        Screens.settle(500);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void addingAClerkChecksTheAccountNameThenRegistersIt() throws Exception {
        Screens screens = new Screens("clerk-add");
        Activity list = openList(screens);
        Screens.tap(list.findViewById(R.id.btn_storemanage_add));
        Activity add = screens.follow(list, 3000);
        assertTrue(add instanceof StoreManageAddActivity);
        ((EditText) add.findViewById(R.id.et_custom_name)).setText("cat03");
        ((EditText) add.findViewById(R.id.et_password)).setText("pw1234");
        ((EditText) add.findViewById(R.id.et_nickname)).setText("Cat");
        Screens.tap(add.findViewById(R.id.tv_save));

        BackendStandIn.Received check = BackendStandIn.awaitRequest("Shop/Index/checkCostomName", 5000);
        assertNotNull(check);
        assertEquals("cat03", check.params.get("custom_name"));
        // Waits for the name-check answer, which lets the registration go on.
        Screens.settle(500);

        BackendStandIn.Received reg = BackendStandIn.awaitRequest("Shop/Index/registerCostom", 5000);
        assertNotNull(reg);
        assertEquals("cat03", reg.params.get("custom_name"));
        // No sex was chosen on the add screen, and 1 is what it sends then.
        assertEquals("1", reg.params.get("sex"));
        // Signum 1 keeps the digest positive, and %032x pads leading zeros so that a digest
        // starting with a zero byte still gives all 32 hex digits. The comparison ignores case, so
        // either hex case from the app matches.
        String md5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("pw1234".getBytes("UTF-8"))));
        assertTrue(md5.equalsIgnoreCase(reg.params.get("password")));
        Screens.settle(500);
        assertTrue(add.isFinishing());
    }

    @Test
    public void aShortPasswordStopsTheAddBeforeAnyRequest() throws Exception {
        Activity add = new Screens("clerk-add-short").start(
                new Intent(RuntimeEnvironment.getApplication(), StoreManageAddActivity.class));
        ((EditText) add.findViewById(R.id.et_custom_name)).setText("cat03");
        ((EditText) add.findViewById(R.id.et_password)).setText("12345");
        Screens.tap(add.findViewById(R.id.tv_save));
        Screens.settle(300);
        // Not even the name check goes out, which shows the length rule is enforced on the screen.
        assertNull(BackendStandIn.lastRequest("Shop/Index/checkCostomName"));
        // The screen stays open for the user to correct the password.
        assertTrue(!add.isFinishing());
    }
}
