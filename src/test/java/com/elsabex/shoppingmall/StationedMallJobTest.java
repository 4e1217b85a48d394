package com.elsabex.shoppingmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alrevex.bean.shoppingmall.StoreMarketTypeBean;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandIn;

/** Job 21: a store stationed in a mall sees the mall and its settlement terms (MCENTER -> my mall). */
@RunWith(StandInRunner.class)
public class StationedMallJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-mall");
        ConsumerApplication.setUserId("7007");
    }

    @Test
    public void theMallScreenShowsThisMonthsAndNextMonthsSettlement() throws Exception {
        String mall = "{\"marketType\":1,\"marketStatus\":1,\"marketName\":\"Grand Mall\",\"floorName\":\"2F\","
                + "\"settleType\":1,\"settlePoints\":\"12\",\"settleDay\":\"15\",\"ownStoreid\":\"500\",\"areaAddr\":\"East\"}";
        BackendStandIn.putBody("/store/market/getStoreMarketType", mall);
        BackendStandIn.putBody("/store/market/getNextSettle", "{\"nextSettlePoints\":\"10\",\"nextSettleDay\":\"20\"}");
        // the intent MallMarketIdentityHelper builds for a store of market type 1
        StoreMarketTypeBean.BodyBean bean = new com.google.gson.Gson().fromJson(mall, StoreMarketTypeBean.BodyBean.class);
        Activity a = new Screens("stationed-mall").start(new Intent(RuntimeEnvironment.getApplication(),
                MyStationedMallActivity.class).putExtra("mall_store_info", bean));

        BackendStandIn.Received next = await("/store/market/getNextSettle");
        assertNotNull(next);
        assertEquals("500", next.params.get("ownStoreid"));
        Screens.settle(500);
        assertEquals("Grand Mall", text(a, R.id.tv_mall_name));
        assertEquals("2F", text(a, R.id.tv_store_floor));
        assertEquals("联营", text(a, R.id.tv_settlement_mode));
        assertEquals("每月15号", text(a, R.id.tv_current_month_settlement_date));
        assertEquals("10.0%", text(a, R.id.tv_next_month_settlement_rate));
        assertEquals("每月20号", text(a, R.id.tv_next_month_settlement_date));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static BackendStandIn.Received await(String suffix) throws InterruptedException {
        for (int i = 0; i < 50 && BackendStandIn.lastRequest(suffix) == null; i++) {
            Screens.settle(100);
        }
        return BackendStandIn.lastRequest(suffix);
    }
}
