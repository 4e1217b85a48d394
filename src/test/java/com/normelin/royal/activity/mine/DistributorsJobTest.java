package com.normelin.royal.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import com.normelin.royal.ActivityJumpManager;
import com.elsabex.shoppingmall.ShopkeeperActivity;
import com.normelin.royal_home.R;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandIn;

/** Job 36: share-promotion earnings; the store's promoters and one promoter's detail. */
@RunWith(StandInRunner.class)
public class DistributorsJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-store");
        ConsumerApplication.setUserId("5001");
    }

    @Test
    public void theStorePromotersListOpensAPromotersDetail() throws Exception {
        // One promoter with income 3.456 and latest_success_time 0, which the row shows as ¥3.46
        // with its time view invisible.
        BackendStandIn.putBody("/v2/index.php/Home/Rebate/getStoreShare", "[{\"userid\":\"u7\",\"name\":\"Zoe\","
                + "\"success_count\":\"3\",\"success_income\":\"3.456\",\"latest_success_time\":\"0\"}]");
        // The store id 836 given here is the one both requests below must carry as storeid.
        MerchantLogin.as("13800000036", "836");
        Screens screens = new Screens("distributors");
        // the shopkeeper's page of the merchant centre, its 推广分享 row
        Activity keeper = screens.start(new Intent(RuntimeEnvironment.getApplication(), ShopkeeperActivity.class));
        Screens.tap(keeper.getWindow().getDecorView(), "推广分享");
        Activity list = screens.follow(keeper, 3000);
        assertTrue(String.valueOf(list), list instanceof MyDistributorsActivity);
        assertEquals("836", Screens.awaitRequest("Home/Rebate/getStoreShare", 5000).params.get("storeid"));
        Screens.settle(600);
        ListView lv = (ListView) list.findViewById(R.id.lv_myDistributors);
        // Exactly one row, from the one stubbed promoter.
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getChildAt(0);
        assertEquals("Zoe", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // An income of 3.456 is shown rounded to two places.
        assertEquals("¥3.46", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        // A latest_success_time of 0 hides the time but keeps its space: INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_time).getVisibility());

        Screens.tap(row.findViewById(R.id.tv_showDetail));
        Activity detail = screens.follow(list, 3000);
        assertTrue(detail instanceof DistributorsDetailActivity);
        // The detail screen asks getMyStoreShare for promoter u7 within store 836.
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Home/Rebate/getMyStoreShare", 5000);
        assertNotNull(sent);
        assertEquals("u7", sent.params.get("userid"));
        assertEquals("836", sent.params.get("storeid"));
    }

    @Test
    public void theStoresIPromotedAreShownAndOneOpensItsDetail() throws Exception {
        BackendStandIn.putBody("/v2/index.php/Home/Rebate/getMyPersonShare", "[{\"storeid\":\"s5\",\"storename\":\"Tea House\","
                + "\"success_count\":\"2\",\"success_income\":\"1.5\",\"latest_success_time\":\"0\"}]");
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // Mode 1 opens the stores the user promoted, so the list's request is getMyPersonShare,
        // not getStoreShare.
        ActivityJumpManager.toMyDistributorsActivity(mine, 1);
        Screens screens = new Screens("promoted-stores");
        Activity list = screens.start(shadowOf(mine).getNextStartedActivity());
        assertNotNull(BackendStandIn.awaitRequest("Home/Rebate/getMyPersonShare", 5000));
        Screens.settle(600);
        List<String> shown = screens.capture(list);
        // Store name, the income 1.5 shown as ¥1.5 with no trailing zero, and the success count 2
        // must all appear as texts.
        assertTrue(shown.toString(), shown.contains("Tea House") && shown.contains("¥1.5") && shown.contains("2"));

        Screens.tap(((ListView) list.findViewById(R.id.lv_myDistributors)).getChildAt(0).findViewById(R.id.tv_showDetail));
        Activity detail = screens.follow(list, 3000);
        assertTrue(detail instanceof DistributorsDetailActivity);
        // This detail asks getPersonShare for the chosen store, s5.
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Home/Rebate/getPersonShare", 5000);
        assertNotNull(sent);
        assertEquals("s5", sent.params.get("storeid"));
        Screens.settle(300);
        // none of its goods promoted yet
        assertTrue(screens.capture(detail).contains("暂无记录"));
    }
}
