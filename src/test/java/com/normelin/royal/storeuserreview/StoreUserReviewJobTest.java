/*
 * Drives the store-audit detail screen against BackendStandIn. A store record is seeded and an
 * auditor logged in, then the screen is started with only the storeid extra. The test checks the
 * detail fetch for that id, the name shown and the approve request, which carries the id and
 * status 1. After approval it expects the toast, the screen finishing, and the seeded record now
 * holding the auditor's user id as auditUserid.
 */
package com.normelin.royal.storeuserreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.normelin.royal_home.R;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** A store awaiting audit (as its system notice opens it): its details are read from the factory host and it is passed. */
@RunWith(StandInRunner.class)
public class StoreUserReviewJobTest {

    @Test
    public void theStoreAwaitingAuditIsShownAndPassed() throws Exception {
        // Reset comes before seeding, so that the store item read back at the end is the one added
        // here, at index 0.
        BackendStandIn.reset();
        BackendStandIn.Member auditor = MerchantLogin.as("13800000075", "75");
        BackendStandIn.addItem("store", "{\"storeid\":\"S91\",\"merchantName\":\"Li Tea Ltd\",\"businessName\":\"Li Ming\","
                + "\"idnameTxt\":\"330100199001011234\",\"storename\":\"Li Tea House\",\"contacterPhone\":\"13800000091\"}");
        // the intent ActivityJumpManager.toStoreUserReviewDetailActivity builds
        Activity detail = new Screens("store-user-review").start(new Intent(RuntimeEnvironment.getApplication(),
                StoreUserReviewDetailActivity.class).putExtra("storeid", "S91"));
        // The detail is fetched by the storeid extra alone, so the extra's key must stay
        // "storeid".
        assertEquals("S91", Screens.awaitRequest("store/getstore.do", 5000).params.get("storeid"));
        // Settling lets the fetched store reach the views; tv_store_name is then expected to hold
        // merchantName, not storename.
        Screens.settle(300);
        assertEquals("Li Tea Ltd", Screens.shown(detail, R.id.tv_store_name));

        Screens.tap(detail.getWindow().getDecorView(), "通过");
        BackendStandIn.Received passed = Screens.awaitRequest("store/updateapprovestore.do", 5000);
        assertEquals("S91", passed.params.get("storeid"));
        assertEquals("1", passed.params.get("status"));
        Screens.settle(300);
        assertEquals("你已审核", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // The check reads the stored record, not the request, so it needs the approve request to
        // have been handled, which the settle above allows.
        assertTrue(BackendStandIn.items("store").get(0).contains("\"auditUserid\":\"" + auditor.userId + "\""));
    }
}
