/*
 * Drives the takeaway merchant centre's analysis screen against BackendStandIn and checks the
 * badge poll it sends to NEW_VISITOR. setUp resets the backend, logs in as the merchant of store 9
 * and seeds one visitor. awaitCount waits until the poll has been sent a given number of times.
 * The test then checks that opening the visitors tab hides the badge and stores a seen time, which
 * later polls send back as last_stamp.
 */
package com.normelin.royal.activity.storedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;
import com.normelin.royal_home.R;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import standin.backend.BackendStandIn;

/** Job 15: store statistics, from the takeaway merchant centre's analysis cell; the new-visitor badge and the recent-visitors tab. */
@RunWith(StandInRunner.class)
public class StoreDataJobTest {

    /**
     * Path the badge poll is posted to; the test expects one more request here after opening the
     * screen and after each tab tap, so the request count tells the polls apart.
     */
    private static final String NEW_VISITOR = "/visitor/shop/has_new_visitor";

    @Before
    public void setUp() throws Exception {
        // Reset first so that request counts and items left by an earlier test do not reach
        // awaitCount.
        BackendStandIn.reset();
        MerchantLogin.as("13800000069", "9");
        // a buyer visited store 9
        BackendStandIn.addItem("visitor", "{\"shopid\":\"9\",\"userid\":7001,\"username\":\"Lu\","
                + "\"last_visit_ts\":" + System.currentTimeMillis() + "}");
    }

    /**
     * Checks up to 100 times at 50 ms, about 5 s, for at least n requests, then settles 300 ms
     * more so the screen can handle the reply. It returns whatever requests arrived, even if fewer
     * than n, so a missing poll fails at the caller's index access.
     */
    private static List<BackendStandIn.Received> awaitCount(int n) throws Exception {
        for (int i = 0; i < 100 && BackendStandIn.requests(NEW_VISITOR).size() < n; i++) {
            Screens.settle(50);
        }
        Screens.settle(300);
        return BackendStandIn.requests(NEW_VISITOR);
    }

    @Test
    public void theNewVisitorBadgeShowsUntilTheVisitorsTabIsOpenedWhichMarksThemSeen() throws Exception {
        // the takeaway merchant centre, as the login opens it, then its business-analysis cell
        Activity a = new Screens("store-data").merchantCell("营业分析");
        assertTrue(String.valueOf(a), a instanceof StoreGoodsRecordsAndRecentVisitors);
        List<BackendStandIn.Received> sent = awaitCount(1);
        assertEquals("9", sent.get(0).params.get("shopid"));
        // The first poll sends last_stamp 0, before any seen time has been stored.
        assertEquals("0", sent.get(0).params.get("last_stamp"));
        View badge = a.findViewById(R.id.tv_unread_recent_visitors);
        assertEquals(View.VISIBLE, badge.getVisibility());

        Screens.tap(a.findViewById(R.id.rb_recent_visitors));
        awaitCount(2);
        assertEquals(View.GONE, badge.getVisibility());
        // Opening the visitors tab must have stored a seen time under this key; 0 is the default
        // when the key is absent.
        long seen = CommonSharedPrefer.getInstance().getLong("store_visitors_last_changed_time", 0);
        assertTrue(seen > 0);

        Screens.tap(a.findViewById(R.id.rb_goods_data));
        sent = awaitCount(3);
        // The third poll, sent after switching to the goods tab, carries the stored seen time as a
        // string; for example, a stored 1700 goes out as "1700".
        assertEquals(String.valueOf(seen), sent.get(2).params.get("last_stamp"));
        // the goods tab: the store's goods browsed by day, none yet
        assertEquals("9", Screens.awaitRequest("Shop/Index/storeGoodsData", 5000).params.get("store_id"));
        assertEquals("暂无数据", Screens.shown(a, R.id.tv_hint));
    }
}
