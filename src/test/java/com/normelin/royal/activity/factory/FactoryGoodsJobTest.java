package com.normelin.royal.activity.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.core.storages.caches.FactoryCache;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandIn;

/** Job 7: an enterprise (factory) user manages its goods and takes one off sale. */
@RunWith(StandInRunner.class)
public class FactoryGoodsJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-factory");
        ConsumerApplication.setUserId("6001");
        LoginSharedPrefer.getInstance().setString("logintype", "enterprise");
        FactoryCache.setFactoryid("f3");
        FactoryCache.setStatus("1");
        BackendStandIn.putBody("/v2/index.php/Factory/Goods/goodsList", "{\"sale_count\":2,\"depot_count\":0,\"list\":["
                + "{\"gid\":\"g1\",\"goodsname\":\"Steel pipe\",\"gdiscount\":\"8.00\"},"
                + "{\"gid\":\"g2\",\"goodsname\":\"Valve\",\"gdiscount\":\"20.00\"}]}");
    }

    @After
    public void tearDown() {
        // the factory cache is static: later tests must not see an enterprise user
        FactoryCache.setFactoryid("");
        FactoryCache.setStatus("");
    }

    @Test
    public void takingAFactoryGoodsItemOffSaleSendsItsId() throws Exception {
        Activity a = new Screens("factory-goods").start(new Intent(RuntimeEnvironment.getApplication(),
                FactoryGoodsManagerActivity.class));
        BackendStandIn.Received load = BackendStandIn.awaitRequest("Factory/Goods/goodsList", 5000);
        assertNotNull(load);
        assertEquals("f3", load.params.get("factoryid"));
        assertEquals("1", load.params.get("is_show"));
        Screens.settle(600);
        ListView list = (ListView) a.findViewById(R.id.lv_goods);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Steel pipe", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        row.findViewById(R.id.tv_shelve).performClick();
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Factory/Goods/setProperty", 5000);
        assertNotNull(sent);
        assertEquals("g1", sent.params.get("goodsid"));
        assertEquals("0", sent.params.get("is_show"));
    }
}
