package com.normelin.royal.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendStandIn;

/** Job 20: a shop's front page (StoreInfoActivity -> IndexFragment): its head, its goods tiles, the way to it (royal job 44), and saving the shop. */
@RunWith(StandInRunner.class)
public class StoreFrontJobTest {

    private String userId;

    @Before
    public void setUp() {
        BackendStandIn.reset();
        userId = Screens.loggedIn("13800000091").userId;
        BackendStandIn.putBody("/takeoutstorev2/getStoreType", "{\"store_type\":\"0\",\"storeid\":\"S7\"}");
        BackendStandIn.putBody("/v2/index.php/Shop/Index/storeIndexTopInfo", "{\"storeid\":\"S7\",\"userid\":\"9007\","
                + "\"storename\":\"Green Shop\",\"address\":\"8 Lane\",\"shopkeeper\":\"-2\",\"col_condition\":\"-1\","
                + "\"member_count\":\"3\",\"collect_count\":\"4\",\"hprate\":8.0,\"notice\":[],\"store_type\":\"0\","
                + "\"latitude\":\"30.25\",\"longitude\":\"120.16\"}");
    }

    private Activity openStore() throws Exception {
        // a CMS store tile (or a goods page) opens the store by its owner and store id
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toNewStoreInfoActivity(from, "9007", "S7");
        Activity store = new Screens("store").start(shadowOf(from).getNextStartedActivity());
        for (int i = 0; i < 60 && BackendStandIn.lastRequest("Shop/Index/storeIndexTopInfo") == null; i++) Screens.settle(1);
        assertNotNull(BackendStandIn.lastRequest("Shop/Index/storeIndexTopInfo"));
        Screens.settle(500);
        return store;
    }

    @Test
    public void theFrontPageShowsTheShopTheServerDescribes() throws Exception {
        for (int i = 1; i <= 25; i++) {
            BackendStandIn.addItem("storeclassgood", "{\"gid\":\"g" + i + "\",\"goodsname\":\"Tea " + i + "\",\"store_id\":\"S7\",\"price\":\"9\"}");
        }
        Activity store = openStore();
        assertEquals("S7", BackendStandIn.lastRequest("takeoutstorev2/getStoreType").params.get("storeid"));
        assertEquals("Green Shop", ((TextView) store.findViewById(R.id.tv_index_shop_name)).getText().toString());
        assertEquals("8 Lane", ((TextView) store.findViewById(R.id.tv_index_shop_address)).getText().toString());
        assertEquals("7", ((TextView) store.findViewById(R.id.tv_index_shop_collect)).getText().toString());
        // its 25 goods come in pages of 20 as the list asks for them (the rows it binds ask for the next), and the asking ends
        Screens.settle(1000);
        List<String> pages = new ArrayList<>();
        for (BackendStandIn.Received r : BackendStandIn.requests("Shop/Index/getStoreClassGoodsList")) pages.add(r.params.get("page"));
        assertTrue(pages.toString(), "[1, 2]".equals(pages.toString()) || "[1, 2, 3]".equals(pages.toString()));
        assertTrue(Screens.texts(store.getWindow().getDecorView()).contains("Tea 1"));
        // the user swipes to the page of all goods, where a goods tile opens that goods' page
        Screens.swipe(store.findViewById(R.id.contentViewPager));
        Screens.tap(store.getWindow().getDecorView(), "Tea 1");
        android.content.Intent goods = shadowOf(store).getNextStartedActivity();
        assertEquals(com.normelin.royal.activity.GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g1", goods.getStringExtra("GoodsId"));
    }

    /** The message point of the shop's top bar: its menu shows no unread count, and its messages row opens the chat home. */
    @Test
    public void theMessagePointMenuOpensTheChatHome() throws Exception {
        Activity store = openStore();
        Screens.tap(store.findViewById(R.id.layout_chat));
        android.widget.PopupWindow menu = shadowOf(store.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        assertEquals(android.view.View.GONE, menu.getContentView().findViewById(R.id.menu_msg_count).getVisibility());
        Screens.tap(menu.getContentView().findViewById(R.id.menu_msg));
        assertEquals(com.normelin.royal.chat.fragment.WoXinActivity.class.getName(),
                shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAddressRowNavigatesToTheShop() throws Exception {
        Activity store = openStore();
        Screens.tap(store.getWindow().getDecorView(), "8 Lane");
        android.content.Intent route = shadowOf(store).getNextStartedActivity();
        assertEquals("com.normelin.royal.baidu.BNInitActivity", route.getComponent().getClassName());
        assertEquals(30.25, route.getDoubleExtra("needToGoLatitude", 0), 1e-9);
        assertEquals(120.16, route.getDoubleExtra("needToGoLongitude", 0), 1e-9);
        // royal job 44: the navigation screen shows its map and asks the route; the navigation stand-in has no engine
        Activity navi = new Screens("store-navi").start(route);
        assertTrue(navi.findViewById(R.id.navi_view).isShown());
        assertEquals("获取导航失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingTheShopSendsItAndCountsOneMore() throws Exception {
        Activity store = openStore();
        Screens.tap(store.findViewById(R.id.iv_collect_plus));
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("Shop/Index/addCollect") == null; i++) Screens.settle(1);
        BackendStandIn.Received sent = BackendStandIn.lastRequest("Shop/Index/addCollect");
        assertNotNull(sent);
        assertEquals("S7", sent.params.get("storeid"));
        assertEquals(userId, sent.params.get("userid"));
        Screens.settle(300);
        assertEquals("8", ((TextView) store.findViewById(R.id.tv_index_shop_collect)).getText().toString());
    }

    /** A shop whose head carries no member or collect count: saving it still marks it saved. */
    @Test
    public void savingAShopWithoutCountsMarksItSaved() throws Exception {
        BackendStandIn.putBody("/v2/index.php/Shop/Index/storeIndexTopInfo", "{\"storeid\":\"S7\",\"userid\":\"9007\","
                + "\"storename\":\"Green Shop\",\"address\":\"8 Lane\",\"shopkeeper\":\"-2\",\"col_condition\":\"-1\","
                + "\"hprate\":8.0,\"notice\":[],\"store_type\":\"0\",\"latitude\":\"30.25\",\"longitude\":\"120.16\"}");
        Activity store = openStore();
        Screens.tap(store.findViewById(R.id.iv_collect_plus));
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("Shop/Index/addCollect") == null; i++) Screens.settle(1);
        assertNotNull(BackendStandIn.lastRequest("Shop/Index/addCollect"));
        Screens.settle(300);
        assertEquals("collected", store.findViewById(R.id.iv_collect_plus).getTag());
    }
}
