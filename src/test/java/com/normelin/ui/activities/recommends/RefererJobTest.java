/*
 * Checks setting a referer from the "my referers" screen. A member and a named referer are seeded,
 * and the session is set in ConsumerApplication. The screen loads the referer list by user id; the
 * first child row of the first group holds the add field. Typing the referer's phone sends
 * checkReferer, and a confirm dialog shows the found name and phone. Confirming sends setReferer
 * with the referer's user id. The test then waits for BackendStandIn to store it and for the list
 * to reload, and expects the same row to show the referer.
 */
package com.normelin.ui.activities.recommends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** A new member names the member who recommended the app: looked up by phone, confirmed, then shown. */
@RunWith(StandInRunner.class)
public class RefererJobTest {

    private BackendStandIn.Member me;
    private BackendStandIn.Member referer;

    @Before
    public void setUp() {
        BackendStandIn.reset();
        me = BackendStandIn.addMemberWithPassword("13800000091", "abc123");
        referer = BackendStandIn.addMemberWithPassword("13800000092", "abc123");
        referer.name = "Li Lei";
        ConsumerApplication.setToken(BackendStandIn.loginToken("13800000091"));
        ConsumerApplication.setUserId(me.userId);
    }

    @Test
    public void aRefererFoundByPhoneIsConfirmedAndShown() throws Exception {
        // A bare Activity serves only as the context that ActivityJumpManager starts from; the
        // intent it records is then started through Screens.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toMine_activity_MyHuangJia(mine);
        Activity recommend = new Screens("referer").start(shadowOf(mine).getNextStartedActivity());
        // The list request carries the logged-in member's id, the one set into ConsumerApplication
        // above.
        assertEquals(me.userId, Screens.awaitRequest("Person/Referer/getReferers", 5000).params.get("user_id"));
        Screens.settle(500);
        ExpandableListView list = (ExpandableListView) recommend.findViewById(R.id.elv_wdhj);
        // The add row is child 0 of group 0; the packed position is turned into the flat position
        // that Screens.row expects.
        View add = Screens.row(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)));
        assertEquals(View.VISIBLE, add.findViewById(R.id.layout_add).getVisibility());
        ((EditText) add.findViewById(R.id.et_add)).setText("13800000092");
        Screens.tap(add.findViewById(R.id.tv_add));
        // The typed phone is sent under the parameter "name".
        assertEquals("13800000092", Screens.awaitRequest("Person/Referer/checkReferer", 5000).params.get("name"));
        Screens.settle(300);

        // The newest dialog is taken as the confirm dialog, so no other dialog may open between
        // the check and this read.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Li Lei", ((TextView) confirm.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800000092", ((TextView) confirm.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("确认", ((TextView) confirm.findViewById(R.id.dialog_ensure_button_sure)).getText().toString());
        Screens.tap(confirm.findViewById(R.id.dialog_ensure_button_sure));
        BackendStandIn.Received set = Screens.awaitRequest("Person/Referer/setReferer", 5000);
        assertNotNull(set);
        // The request carries the user id of the found member, not the typed phone.
        assertEquals(referer.userId, set.params.get("referer_user_id"));
        // the stand-in logs the request before it keeps the referer
        for (int i = 0; i < 30 && BackendStandIn.member("13800000091").referId == null; i++) Screens.settle(100);
        assertEquals(referer.userId, BackendStandIn.member("13800000091").referId);

        // the list, loaded again, shows the referer in the first group
        for (int i = 0; i < 30 && BackendStandIn.requests("Person/Referer/getReferers").size() < 2; i++) Screens.settle(100);
        Screens.settle(300);
        // After the reload, the flat position that held the add row is expected to show the
        // referer's name in tv_name.
        View up = Screens.row(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)));
        assertEquals("Li Lei", ((TextView) up.findViewById(R.id.tv_name)).getText().toString());
    }
}
