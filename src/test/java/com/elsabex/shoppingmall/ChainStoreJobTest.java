/*
 * Walks the merchant's head-and-branch store flow from the shopkeeper screen, after MerchantLogin
 * signs in a merchant with store id 806. tapHeadAndBranch registers the branch-type body, taps the
 * tab by its text, checks the store id sent and returns whichever activity opens next. The
 * branchType in that body picks the screen: 0 gives the choice of head or branch, 1 the head
 * store's branch list. The first test carries on through adding a branch store found by its
 * owner's phone and sending the invitation.
 */
package com.elsabex.shoppingmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alrevex.widget.MBaseEditTextView;
import com.normelin.royal_home.R;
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
        // Store 806 is what every storeid assertion below expects to be sent.
        MerchantLogin.as("13800000066", "806");
        screens = new Screens("chain-stores");
    }

    /**
     * Takes the body of the branch-type reply, so each test chooses the screen the app must route
     * to.
     */
    private Activity tapHeadAndBranch(String branchTypeBody) throws Exception {
        BackendStandIn.putBody("/store/branch/getStoreBranchType", branchTypeBody);
        Activity keeper = screens.start(new Intent(RuntimeEnvironment.getApplication(), ShopkeeperActivity.class));
        Screens.tap(keeper.getWindow().getDecorView(), "总分店");
        assertEquals("806", Screens.awaitRequest("/store/branch/getStoreBranchType", 5000).params.get("storeid"));
        // follow gives the activity started from the shopkeeper screen within the 3000 given;
        // assertNotNull fails the test when none opened.
        Activity next = screens.follow(keeper, 3000);
        assertNotNull(next);
        return next;
    }

    @Test
    public void aStoreNotYetInAChainIsOfferedTheChoiceOfHeadOrBranch() throws Exception {
        // branchType 0 marks a store not yet in a chain; its branchUrl must be passed on to the
        // select screen as the branch_url extra.
        Activity select = tapHeadAndBranch("{\"branchType\":0,\"branchUrl\":\"http://www.storeapp.example/branch\"}");
        assertEquals(HeadAndBranchShopSelectActivity.class, select.getClass());
        assertEquals("http://www.storeapp.example/branch", select.getIntent().getStringExtra("branch_url"));

        // as a head store it adds a branch, the store its owner's phone names
        BackendStandIn.addMemberWithPassword("13800000068", "abc123").storeid = "812";
        // The member with phone 13800000068 is given store id 812 and a matching store item, so
        // the lookup by that phone can find a store name to confirm.
        BackendStandIn.addItem("store", "{\"storeid\":\"812\",\"storename\":\"West Shop\"}");
        Screens.tap(select.getWindow().getDecorView(), "下一步");
        // Tapping next without picking an option sends branchType "2".
        assertEquals("2", Screens.awaitRequest("/store/branch/setStoreBranchType", 5000).params.get("branchType"));
        Activity add = screens.follow(select, 3000);
        ((MBaseEditTextView) add.findViewById(R.id.mbase_edt_input_phone_or_username)).setMBaseEditText("13800000068");
        Screens.tap(add.getWindow().getDecorView(), "下一步");
        // The phone typed into the field is sent as the account parameter.
        assertEquals("13800000068", Screens.awaitRequest("/store/branch/getStoreInfo", 5000).params.get("account"));
        Activity confirm = screens.follow(add, 3000);
        assertEquals("West Shop", Screens.shown(confirm, R.id.tv_store_name));
        Screens.tap(confirm.getWindow().getDecorView(), "确认");
        BackendStandIn.Received sent = Screens.awaitRequest("/store/branch/sendStoreBranch", 5000);
        // The invitation pairs this store, 806, as storeid with the found store, 812, as
        // otherStoreid.
        assertEquals("806", sent.params.get("storeid"));
        assertEquals("812", sent.params.get("otherStoreid"));
    }

    @Test
    public void aHeadStoreSeesItsBranchStores() throws Exception {
        // Registered before tapHeadAndBranch, because the list screen asks for its branches as it
        // opens.
        BackendStandIn.putBody("/store/branch/getStoreBranchs", "{\"isLastPage\":true,\"branchType\":1,\"stores\":["
                + "{\"storeid\":811,\"userid\":\"u811\",\"storename\":\"East Branch\",\"star\":4}]}");
        Activity list = tapHeadAndBranch("{\"branchType\":1}");
        assertEquals(MyHeadBranchStoreListActivity.class, list.getClass());
        BackendStandIn.Received sent = Screens.awaitRequest("/store/branch/getStoreBranchs", 5000);
        assertNotNull(sent);
        // The list request repeats branchType 1 from the branch-type reply together with the store
        // id.
        assertEquals("1", sent.params.get("branchType"));
        assertEquals("806", sent.params.get("storeid"));
        Screens.settle(500);
        List<String> texts = screens.capture(list);
        assertTrue(texts.toString(), texts.contains("East Branch"));
    }
}
