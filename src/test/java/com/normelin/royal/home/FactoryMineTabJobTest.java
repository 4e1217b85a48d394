/*
 * Logs in as an enterprise through LegacyChain.home and checks the enterprise's side of Home. Each
 * test resets BackendStandIn and adds one factory record whose password is the MD5 of the typed
 * password, plus goods tied to that factory by factoryid. The first test checks the login
 * parameters and the 我的 page. The second opens 我的企业 and then one category through the intent it
 * starts. The third searches the enterprise's goods by keyword. page reads whichever fragment sits
 * in home_container.
 */
package com.normelin.royal.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.activity.LegacyChain;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

import java.util.List;

/** Start job 37: an enterprise logs in to Home, whose 我的 tab is the enterprise's own. */
@RunWith(StandInRunner.class)
public class FactoryMineTabJobTest {

    @Test
    public void anEnterpriseSeesItsOwnMineTab() throws Exception {
        BackendStandIn.reset();
        BackendStandIn.addItem("factory", "{\"factoryid\":\"f3\",\"name\":\"Acme Pipes\",\"phone\":\"13800000081\",\"password\":\""
                + Screens.md5("pw1234") + "\",\"status\":\"1\",\"factory_name\":\"Acme Pipes Ltd\"}");
        Activity home = LegacyChain.home(new Screens("factory-mine"), "enterprise", "13800000081", "pw1234");
        assertEquals("enterprise", BackendStandIn.lastRequest("Person/Index/personCheckLogin").params.get("type"));
        assertEquals("ent", BackendStandIn.lastRequest("/user/userLogin").params.get("loginType"));
        assertTrue(String.valueOf(page(home)), page(home) instanceof HomeMineFactoryFragment);
        // The name shown is factory_name, Acme Pipes Ltd, not the name field.
        assertEquals("Acme Pipes Ltd", Screens.shown(home, R.id.nameTv));

        View screen = home.getWindow().getDecorView();
        Screens.tap(screen, "全部订单");
        // 全部订单 does not open for an enterprise; a dialog holding 该功能尚未对企业用户开放 shows instead, and
        // the test reads it as the latest dialog.
        Dialog notYet = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(notYet.getWindow().getDecorView()).contains("该功能尚未对企业用户开放"));
    }

    /**
     * The enterprise's 我的企业 tab shows the categories of its goods, and one opens that category.
     * The page's head shows the enterprise's name and address, and the category opened shows its goods only.
     */
    @Test
    public void anEnterprisesOwnPageShowsTheCategoriesOfItsGoods() throws Exception {
        BackendStandIn.reset();
        BackendStandIn.addItem("factory", "{\"factoryid\":\"f3\",\"name\":\"Acme Pipes\",\"phone\":\"13800000083\",\"password\":\""
                + Screens.md5("pw1234") + "\",\"status\":\"1\",\"factory_name\":\"Acme Pipes Ltd\",\"address\":\"8 Harbour Road\"}");
        // g1 and g3 share category c5, Pipes, while g2 alone is in c6, Valves, so opening Pipes
        // must list two goods and leave Brass valve out.
        BackendStandIn.addItem("good", "{\"gid\":\"g1\",\"factoryid\":\"f3\",\"goodsname\":\"Steel pipe\",\"gcryid\":\"c5\",\"g_catgryname\":\"Pipes\"}");
        BackendStandIn.addItem("good", "{\"gid\":\"g2\",\"factoryid\":\"f3\",\"goodsname\":\"Brass valve\",\"gcryid\":\"c6\",\"g_catgryname\":\"Valves\"}");
        BackendStandIn.addItem("good", "{\"gid\":\"g3\",\"factoryid\":\"f3\",\"goodsname\":\"Copper pipe\",\"gcryid\":\"c5\",\"g_catgryname\":\"Pipes\"}");
        Screens screens = new Screens("factory-hot-category");
        Activity home = LegacyChain.home(screens, "enterprise", "13800000083", "pw1234");
        View screen = home.getWindow().getDecorView();
        Screens.tap(screen, "我的企业");
        // Opening 我的企业 sends two requests, one for the header info and one for the hot categories,
        // both for the logged-in factory f3.
        assertEquals("f3", Screens.awaitRequest("Factory/Index/FactoryIndexTopInfo", 5000).params.get("factory_id"));
        assertEquals("f3", Screens.awaitRequest("Factory/Index/FactoryHotcategory", 5000).params.get("factory_id"));
        Screens.settle(500);
        assertEquals("Acme Pipes Ltd", Screens.shown(home, R.id.tv_index_shop_name));
        assertEquals("8 Harbour Road", Screens.shown(home, R.id.tv_index_shop_address));
        // The category list is reached by swiping the content pager before Pipes is tapped.
        Screens.swipe(home.findViewById(R.id.contentViewPager));
        Screens.tap(screen, "Pipes");
        // The started intent is read from Robolectric instead of being followed, and it is started
        // by hand below; it carries the category id c5.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("c5", opened.getStringExtra("gcryid"));

        Activity category = screens.start(opened);
        assertEquals("c5", Screens.awaitRequest("Factory/Index/getGoodsByOldCategory", 5000).params.get("gcryid"));
        Screens.settle(500);
        List<String> shown = Screens.texts(category.getWindow().getDecorView());
        assertTrue(String.valueOf(shown), shown.contains("Steel pipe") && shown.contains("Copper pipe"));
        assertFalse(String.valueOf(shown), shown.contains("Brass valve"));
    }

    /** The search box of the enterprise's 我的企业 lists only the goods whose name holds the typed keyword. */
    @Test
    public void anEnterprisesGoodsSearchListsTheGoodNamed() throws Exception {
        BackendStandIn.reset();
        BackendStandIn.addItem("factory", "{\"factoryid\":\"f3\",\"name\":\"Acme Pipes\",\"phone\":\"13800000084\",\"password\":\""
                + Screens.md5("pw1234") + "\",\"status\":\"1\",\"factory_name\":\"Acme Pipes Ltd\"}");
        // Only Brass valve has valve in its name, so one result row is expected.
        BackendStandIn.addItem("good", "{\"gid\":\"g1\",\"factoryid\":\"f3\",\"goodsname\":\"Steel pipe\",\"gdiscount\":\"8.00\"}");
        BackendStandIn.addItem("good", "{\"gid\":\"g2\",\"factoryid\":\"f3\",\"goodsname\":\"Brass valve\",\"gdiscount\":\"20.00\"}");
        Screens screens = new Screens("factory-goods-search");
        Activity home = LegacyChain.home(screens, "enterprise", "13800000084", "pw1234");
        Screens.tap(home.getWindow().getDecorView(), "我的企业");
        Screens.settle(500);
        Screens.tap(home.getWindow().getDecorView(), "搜索商品");
        Activity search = screens.follow(home, 3000);
        assertTrue(String.valueOf(search), search instanceof SearchActivity);
        ((EditText) search.findViewById(R.id.et_box)).setText("valve");
        Screens.tap(search.getWindow().getDecorView(), "搜索");
        // 我的企业's own goods tab asks FactoryGoods too, with no keyword, and may be answered later
        BackendStandIn.Received sent = null;
        // Polls up to 50 times, settling 100 ms each time, for a FactoryGoods request that carries
        // a keyword; the last such request found wins. If none arrives, sent stays null and the
        // next line fails with a NullPointerException.
        for (int i = 0; i < 50 && sent == null; i++) {
            Screens.settle(100);
            for (BackendStandIn.Received r : BackendStandIn.requests("Factory/Index/FactoryGoods")) {
                if (r.params.get("keyword") != null) sent = r;
            }
        }
        assertEquals("f3", sent.params.get("factory_id"));
        assertEquals("valve", sent.params.get("keyword"));
        Screens.settle(500);
        ListView list = (ListView) search.findViewById(R.id.lv_sreach);
        // One row, Brass valve, is listed, because Steel pipe does not match.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Brass valve", ((TextView) Screens.row(list, 0).findViewById(R.id.tv_info)).getText().toString());
    }

    /**
     * The fragment in home_container is the current tab's page; it is returned as Object because
     * the tests only check its type.
     */
    private static Object page(Activity home) {
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.home_container);
    }
}
