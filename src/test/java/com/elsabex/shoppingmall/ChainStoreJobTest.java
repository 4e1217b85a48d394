package com.elsabex.shoppingmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.backend.BackendStandIn;

/** Job 23: chain stores (MCENTER -> shopkeeper -> head and branch stores). */
@RunWith(StandInRunner.class)
public class ChainStoreJobTest {

    private Screens screens;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        MerchantLogin.as("13800000066", "806");
        screens = new Screens("chain-stores");
    }

    private Activity tapHeadAndBranch(String branchTypeBody) throws Exception {
        BackendStandIn.putBody("/store/branch/getStoreBranchType", branchTypeBody);
        Activity keeper = screens.start(new Intent(RuntimeEnvironment.getApplication(), ShopkeeperActivity.class));
        Screens.tap(keeper.getWindow().getDecorView(), "总分店");
        assertEquals("806", Screens.awaitRequest("/store/branch/getStoreBranchType", 5000).params.get("storeid"));
        Activity next = screens.follow(keeper, 3000);
        assertNotNull(next);
        return next;
    }

    @Test
    public void aStoreNotYetInAChainIsOfferedTheChoiceOfHeadOrBranch() throws Exception {
        Activity select = tapHeadAndBranch("{\"branchType\":0,\"branchUrl\":\"http://www.storeapp.example/branch\"}");
        assertEquals(HeadAndBranchShopSelectActivity.class, select.getClass());
        assertEquals("http://www.storeapp.example/branch", select.getIntent().getStringExtra("branch_url"));
    }

    @Test
    public void aHeadStoreSeesItsBranchStores() throws Exception {
        BackendStandIn.putBody("/store/branch/getStoreBranchs", "{\"isLastPage\":true,\"branchType\":1,\"stores\":["
                + "{\"storeid\":811,\"userid\":\"u811\",\"storename\":\"East Branch\",\"star\":4}]}");
        Activity list = tapHeadAndBranch("{\"branchType\":1}");
        assertEquals(MyHeadBranchStoreListActivity.class, list.getClass());
        BackendStandIn.Received sent = Screens.awaitRequest("/store/branch/getStoreBranchs", 5000);
        assertNotNull(sent);
        assertEquals("1", sent.params.get("branchType"));
        assertEquals("806", sent.params.get("storeid"));
        Screens.settle(500);
        List<String> texts = screens.capture(list);
        assertTrue(texts.toString(), texts.contains("East Branch"));
    }
}
