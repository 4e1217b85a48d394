package com.elsabex.shoppingmall;

import static com.solveren.consumer.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.normelin.royal_home.R;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.backend.BackendStandIn;

/** Job 21: a store stationed in a mall sees the mall, its settlement terms and its statement (MCENTER -> my mall). */
@RunWith(StandInRunner.class)
public class StationedMallJobTest {

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        MerchantLogin.as("13800000057", "707");
    }

    @Test
    public void theMallScreenShowsTheSettlementAndOpensTheStoresStatement() throws Exception {
        String mall = "{\"marketType\":1,\"marketStatus\":1,\"marketName\":\"Grand Mall\",\"floorName\":\"2F\","
                + "\"settleType\":1,\"settlePoints\":\"12\",\"settleDay\":\"15\",\"ownStoreid\":\"500\",\"areaAddr\":\"East\"}";
        BackendStandIn.putBody("/store/market/getStoreMarketType", mall);
        BackendStandIn.putBody("/store/market/getNextSettle", "{\"nextSettlePoints\":\"10\",\"nextSettleDay\":\"20\"}");
        Screens screens = new Screens("stationed-mall");
        Activity a = screens.merchantCell("商场管理");
        assertEquals("707", Screens.awaitRequest("/store/market/getStoreMarketType", 5000).params.get("storeid"));
        assertTrue(String.valueOf(a), a instanceof MyStationedMallActivity);

        BackendStandIn.Received next = Screens.awaitRequest("/store/market/getNextSettle", 5000);
        assertNotNull(next);
        assertEquals("500", next.params.get("ownStoreid"));
        assertEquals("707", next.params.get("otherStoreid"));
        Screens.settle(500);
        assertEquals("Grand Mall", text(a, R.id.tv_mall_name));
        assertEquals("2F", text(a, R.id.tv_store_floor));
        assertEquals("联营", text(a, R.id.tv_settlement_mode));
        assertEquals("每月15号", text(a, R.id.tv_current_month_settlement_date));
        assertEquals("10.0%", text(a, R.id.tv_next_month_settlement_rate));
        assertEquals("每月20号", text(a, R.id.tv_next_month_settlement_date));

        Screens.tap(a.findViewById(R.id.rl_account_statement));
        Activity statement = screens.follow(a, 3000);
        assertTrue(String.valueOf(statement), statement instanceof MallAccountStatementActivity);
        assertTrue(!statement.isFinishing());
        assertEquals("500", Screens.awaitRequest("/mall/storeAccounting", 5000).params.get("shopid"));
    }
}
