/*
 * Drives the takeaway merchant centre in Robolectric, one merchant job per test. Each test first
 * registers response bodies with BackendStandIn, then opens the centre through openCentre and taps
 * its way from screen to screen, picking up each newly started screen with screens.follow. It then
 * checks the requests the backend recorded, along with views, toasts and dialogs. setUp logs in
 * and sets store id "55", which the overdue and flash-sale tests then expect as a request
 * parameter. The centre's controller is kept in opened so tearDown can take it down. Only the
 * printer test sets printerService, and tearDown then also clears the Bluetooth service and the
 * static device fields.
 */
package com.normelin.ui.activities.takeaways;

import static com.solveren.consumer.Screens.clickable;
import static com.solveren.consumer.Screens.id;
import static com.solveren.consumer.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.utils.BluetoothService;
import com.normelin.utils.WorkService;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendStandIn;

/**
 * Merchant-centre jobs of the takeaway area reached from the centre's tabs and function grid: the
 * overdue self-pickup warning (M8), the Bluetooth printer (M10), editing a dish (M14), old goods
 * into takeaway (M15), flash sales (M21) and the agent centre (M23).
 */
@RunWith(StandInRunner.class)
public class TakeawayMerchantToolsJobTest {

    /**
     * Only openCentre adds to this list; screens reached through screens.follow are not added, so
     * tearDown takes down just the centre controllers.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /**
     * Left null except by the printer test; tearDown uses that null check to decide whether to
     * clear the Bluetooth state.
     */
    private ServiceController<WorkService> printerService;
    /**
     * Replaced by every openCentre call, so a test must open the centre before it uses
     * screens.follow.
     */
    private Screens screens;

    @Before
    public void setUp() {
        // Reset runs before the login and store setup, so bodies and recorded requests from an
        // earlier test cannot answer this test's awaitRequest or lastRequest checks.
        BackendStandIn.reset();
        Screens.loggedIn("13800000002");
        // The overdue test asserts this store id as storeid and the flash-sale test asserts it as
        // storeId, so changing it means changing those assertions.
        com.alrevex.bean.login.UserStoreBean store = new com.alrevex.bean.login.UserStoreBean();
        store.setStoreid("55");
        com.normelin.royal.RoyalApplication.getInstance().setUserStoreBean(store);
    }

    @After
    public void tearDown() {
        // Controllers come down in the order they were opened, each through pause, stop and
        // destroy.
        for (ActivityController<? extends Activity> c : opened) {
            // If any step throws, the catch lets the loop go on to the remaining controllers
            // instead of failing the teardown.
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that cannot be taken down further is left as it is
            }
        }
        // connectedDevice and bluetoothDevices are static, so they belong to the class and outlive
        // the activity. The printer test expects tv_no_device to be visible at the start, which
        // needs them null again here.
        if (printerService != null) {
            printerService.destroy();
            BluetoothService.getInstance().clearBlueToothService();
            TakeawayBluetoothSettingActivity.connectedDevice = null;
            TakeawayBluetoothSettingActivity.bluetoothDevices = null;
        }
    }

    /** M8: the centre warns of self-pickup orders about to expire; "view orders" lists just those orders. */
    @Test
    public void overdueSelfPickupOrdersAreWarnedAndListed() throws Exception {
        // The orderids string in this warning body is what the listing request must send back as
        // orderids, as checked below.
        BackendStandIn.putBody("/Home/Order/takeout/v2/overdueOrderWarning", "{\"overdueOrderNum\":2,\"orderids\":\"TK31,TK32\","
                + "\"warningMsg\":\"2 self-pickup orders expire within the hour\"}");
        // Two orders in this body become the two rows counted at the end of the test.
        BackendStandIn.putBody("/Home/Order/takeout/v2/overdueOrders", "{\"list\":[{\"orderid\":\"TK31\",\"osid\":29,\"smid\":1003,\"sendway\":\"到店自取\",\"goods\":[]},"
                + "{\"orderid\":\"TK32\",\"osid\":29,\"smid\":1003,\"sendway\":\"到店自取\",\"goods\":[]}]}");
        Activity centre = openCentre();
        // The warning request goes out when the centre opens, and it carries the store id from
        // setUp.
        assertEquals("55", Screens.awaitRequest("/Home/Order/takeout/v2/overdueOrderWarning", 5000).params.get("storeid"));
        // Gives the warning dialog time to show before showing() scans the shown dialogs for its
        // text.
        Screens.settle(300);
        Dialog warning = showing("2 self-pickup orders expire within the hour");
        Screens.tap(warning.findViewById(id("rightBtn"))); // 查看订单

        // The screen started from the centre after the right button is tapped must be the order
        // query screen.
        Activity orders = screens.follow(centre, 3000);
        assertTrue(String.valueOf(orders), orders instanceof TakeAwayQueryOrderActivity);
        BackendStandIn.Received listed = Screens.awaitRequest("/Home/Order/takeout/v2/overdueOrders", 5000);
        assertNotNull(listed);
        assertEquals("TK31,TK32", listed.params.get("orderids"));
        assertEquals("55", listed.params.get("storeid"));
        Screens.settle(500);
        assertTrue(texts(orders.getWindow().getDecorView()).contains("即将自提超时订单"));
        ListView found = (ListView) orders.findViewById(id("refresh_ListView"));
        // A ListView with headers or footers wraps its adapter, and the wrapper counts them too.
        // For example, the two orders with one header and one footer would report 4, and 4 - 1 - 1
        // = 2.
        assertEquals(2, found.getAdapter().getCount() - found.getHeaderViewsCount() - found.getFooterViewsCount());
    }

    /**
     * M10: from the settings tab, printer management searches for printers; the phone's Bluetooth
     * (Robolectric's stand-in) reports one, and tapping it connects over SPP; the settings list
     * then shows it as the connected printer. Searched again, it is disconnected and connected anew.
     */
    @Test
    public void printerFoundBySearchIsConnectedAndListed() throws Exception {
        // The adapter is turned on before any screen opens, so the screens see Bluetooth as
        // enabled from the start.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity centre = openCentre();
        Screens.tap(centre.findViewById(id("rb_setting")));
        Screens.settle(300);
        Screens.tap(clickable(centre.getWindow().getDecorView(), id("layout_printer_manage")));
        Activity settings = screens.follow(centre, 3000);
        assertTrue(String.valueOf(settings), settings instanceof TakeawayBluetoothSettingActivity);
        // With no printer connected yet, the settings screen shows its empty-state view.
        assertEquals(View.VISIBLE, settings.findViewById(id("tv_no_device")).getVisibility());

        Screens.tap(settings.findViewById(id("add_new_bluetooth")));
        Activity search = screens.follow(settings, 3000);
        assertTrue(String.valueOf(search), search instanceof SearchBluetoothActivity);
        // Robolectric records started services but does not run them. The intent the search screen
        // sent is therefore read here and used to build and create WorkService by hand.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WorkService.class.getName(), service.getComponent().getClassName());
        printerService = Robolectric.buildService(WorkService.class, service).create();
        Screens.settle(300);

        // This address is later read back as connectedDevice.deviceAddress, which ties the
        // connection to this device.
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("GP-58 Printer");
        // BluetoothClass cannot be built through a public int constructor, so it is created by
        // reflection with the class value from the existing comment.
        shadowOf(printer).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, 0x0680))); // imaging: printer
        // The search screen takes this ACTION_FOUND broadcast as a discovered device; one
        // broadcast leads to the one-printer tip checked below.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        Screens.settle(300);
        ListView found = (ListView) search.findViewById(id("lv_bluetooth_list"));
        assertEquals("发现1台蓝牙打印机", ((TextView) search.findViewById(id("tv_bluetooth_tips"))).getText().toString());
        Screens.tapRow(found, 0);
        // Connecting finishes after the tap returns, so the test polls up to 50 times at 100 ms,
        // about 5 s, until the search screen finishes.
        for (int n = 0; n < 50 && !search.isFinishing(); n++) Screens.settle(100);
        assertEquals("打印机连接成功", ShadowToast.getTextOfLatestToast());
        assertTrue(search.isFinishing());
        assertEquals("00:11:22:33:44:55", TakeawayBluetoothSettingActivity.connectedDevice.deviceAddress);

        // After the connection, the settings screen lists the printer by its shadow name and shows
        // the selected mark on its row.
        ListView printers = (ListView) settings.findViewById(id("search_bluetooth_list"));
        assertEquals(View.VISIBLE, printers.getVisibility());
        View row = Screens.row(printers, 0);
        assertEquals("GP-58 Printer", ((TextView) row.findViewById(id("device_name"))).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(id("iv_selected")).getVisibility());

        // searched again, the connected printer is tapped to disconnect it, then tapped to connect it again
        Screens.tap(settings.findViewById(id("add_new_bluetooth")));
        // WorkService stays created from the first search and is not built again for this second
        // search screen.
        Activity again = screens.follow(settings, 3000);
        // The new search screen has an empty list until ACTION_FOUND is broadcast again for the
        // same device.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        Screens.settle(300);
        found = (ListView) again.findViewById(id("lv_bluetooth_list"));
        Screens.tapRow(found, 0);
        // the phone reports the dropped link, which Robolectric's Bluetooth does not
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        Screens.settle(300);
        // After the disconnect broadcast, the row's selected mark is hidden.
        assertEquals(View.GONE, Screens.row(found, 0).findViewById(id("iv_selected")).getVisibility());
        ShadowBluetoothDevice.reset(); // a phone opens a new socket; Robolectric's device keeps its one closed socket
        Screens.tapRow(found, 0);
        // Same 5 s poll as the first connection; this time the new search screen must finish.
        for (int n = 0; n < 50 && !again.isFinishing(); n++) Screens.settle(100);
        assertTrue(again.isFinishing());
    }

    /** M14: a dish is opened for editing from goods management; its new name and price are saved for it. */
    @Test
    public void dishEditedFromGoodsManagementIsSaved() throws Exception {
        // The goods list holds one class with one dish, 901, which is the first row opened below.
        BackendStandIn.putBody("/tkotgoods/listToManage", "[{\"classid\":3,\"className\":\"Noodles\",\"goodsList\":["
                + "{\"goodsid\":\"901\",\"classid\":3,\"className\":\"Noodles\",\"goodsName\":\"Beef noodles\",\"minPrice\":\"12.5\","
                + "\"isStopSale\":0,\"speciList\":[{\"goodsspeciid\":9011,\"speciName\":\"\",\"isStopSale\":0}]}]}]");
        // The edit info carries a full picture URL. The save later sends only its path part,
        // g/901.jpg, as mainPic.
        BackendStandIn.putBody("/tkotgoods/edit/info", "{\"goodsid\":901,\"goodsName\":\"Beef noodles\",\"classid\":3,"
                + "\"className\":\"Noodles\",\"mainPic\":\"http://goodsimg2.mall.example/g/901.jpg\",\"goodsDesc\":\"Hand-pulled\","
                + "\"speciList\":[{\"goodsspeciid\":\"9011\",\"speciName\":\"\",\"offlinePrice\":\"15\",\"unitPrice\":\"12.5\","
                + "\"inventory\":100,\"isDefaultSpeci\":1}],\"classList\":[{\"classid\":3,\"className\":\"Noodles\"}]}");
        Activity centre = openCentre();
        Screens.tap(centre.findViewById(id("rb_management")));
        Screens.settle(500);
        Screens.tapCell(centre, "商品管理");
        Activity goods = screens.follow(centre, 3000);
        // The goods screen loads its list on opening; the test waits for that request before
        // reading any rows.
        assertNotNull(Screens.awaitRequest("/tkotgoods/listToManage", 5000));
        Screens.settle(500);
        ListView list = (ListView) goods.findViewById(id("rv_goods_list"));
        // The edit button on the first row opens the edit screen for dish 901.
        Screens.tap(Screens.row(list, 0).findViewById(id("btn_compile")));

        Activity edit = screens.follow(goods, 3000);
        assertTrue(String.valueOf(edit), edit instanceof TakeAwayGoodsReleaseActivity);
        assertEquals("901", Screens.awaitRequest("/tkotgoods/edit/info", 5000).params.get("goodsid"));
        Screens.settle(500);
        TextView name = (TextView) edit.findViewById(id("edt_goods_name"));
        assertEquals("Beef noodles", name.getText().toString());
        // With an empty name, the release tap only shows a toast and no editGoods request is
        // recorded.
        name.setText("");
        Screens.tap(edit.findViewById(id("btn_goods_release")));
        assertEquals("商品名称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, BackendStandIn.lastRequest("/tkotgoods/editGoods"));

        Screens.settle(1100); // the screen drops a second save within a second
        name.setText("Beef noodles (large)");
        Screens.tap(edit.findViewById(id("btn_goods_release")));
        BackendStandIn.Received saved = Screens.awaitRequest("/tkotgoods/editGoods", 5000);
        // The latest toast is the failure message, so a missing request reports what the screen
        // said instead.
        assertNotNull(ShadowToast.getTextOfLatestToast(), saved);
        assertEquals("901", saved.params.get("goodsid"));
        assertEquals("Beef noodles (large)", saved.params.get("goodsName"));
        // classid 3 comes from the edit info, not from the list body.
        assertEquals("3", saved.params.get("classid"));
        assertEquals("g/901.jpg", saved.params.get("mainPic"));
        String specs = saved.params.get("speciJson");
        // The spec JSON is checked by substrings, so neither field order nor extra fields affect
        // the assertion.
        assertTrue(specs, specs.contains("\"unitPrice\":\"12.5\"") && specs.contains("\"goodsspeciid\":\"9011\""));
        Screens.settle(300);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A successful save toasts and finishes the edit screen.
        assertTrue(edit.isFinishing());
    }

    /** M15: the store's old goods get a grid cell; one of them is released as a takeaway dish. */
    @Test
    public void oldGoodsItemIsReleasedAsATakeawayDish() throws Exception {
        // One old item, 701, is the row converted below.
        BackendStandIn.putBody("/tkotgoods/oldgoods/list", "[{\"goodsid\":701,\"goodsName\":\"Green tea\",\"minPrice\":\"6\","
                + "\"sales\":\"12\",\"inventory\":\"40\",\"mainPic\":\"http://goodsimg2.mall.example/g/701.jpg\"}]");
        BackendStandIn.putBody("/tkotgoods/oldgoods/info", "{\"goodsid\":701,\"goodsName\":\"Green tea\",\"classid\":4,"
                + "\"className\":\"Drinks\",\"imgList\":[\"http://goodsimg2.mall.example/g/701.jpg\"],"
                + "\"speciList\":[{\"speciName\":\"\",\"offlinePrice\":\"8\",\"unitPrice\":\"6\",\"inventory\":40}],"
                + "\"classList\":[{\"classid\":4,\"className\":\"Drinks\"}]}");
        Activity centre = openCentre();
        Screens.tap(centre.findViewById(id("rb_management")));
        // Selecting the management tab already loads the old goods list, before its grid cell is
        // tapped.
        assertNotNull(Screens.awaitRequest("/tkotgoods/oldgoods/list", 5000));
        Screens.settle(500);
        Screens.tapCell(centre, "旧商品管理");
        Activity old = screens.follow(centre, 3000);
        assertTrue(String.valueOf(old), old instanceof TakeAwayOldGoodsManageActivity);
        // The number of list loads so far is recorded first. The poll then waits up to 5 s for the
        // old-goods screen's own load to push the count past it.
        int loads = BackendStandIn.requests("/tkotgoods/oldgoods/list").size();
        for (int n = 0; n < 50 && BackendStandIn.requests("/tkotgoods/oldgoods/list").size() == loads; n++) Screens.settle(100);
        Screens.settle(300);
        RecyclerView items = (RecyclerView) old.findViewById(id("recyclerView"));
        // The first RecyclerView row must show the item from the list body.
        View item = Screens.recyclerRow(items, 0);
        assertEquals("Green tea", ((TextView) item.findViewById(id("tv_goods_name"))).getText().toString());
        Screens.tap(item.findViewById(id("btn_change_to_take_away_goods")));

        Activity release = screens.follow(old, 3000);
        assertEquals("701", Screens.awaitRequest("/tkotgoods/oldgoods/info", 5000).params.get("goodsid"));
        Screens.settle(500);
        // Counted again just before releasing, so the reload after the save can be told apart from
        // earlier loads.
        loads = BackendStandIn.requests("/tkotgoods/oldgoods/list").size();
        Screens.tap(release.findViewById(id("btn_goods_release")));
        BackendStandIn.Received added = Screens.awaitRequest("/tkotgoods/addGoods", 5000);
        assertNotNull(ShadowToast.getTextOfLatestToast(), added);
        // The add request ties the new dish to the old item through oldGoodsid, taken from the
        // info body.
        assertEquals("701", added.params.get("oldGoodsid"));
        assertEquals("Green tea", added.params.get("goodsName"));
        assertEquals("4", added.params.get("classid"));
        Screens.settle(300);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(release.isFinishing());
        // Waits up to 30 rounds of 100 ms, about 3 s, for one more list load after the release
        // screen closes.
        for (int n = 0; n < 30 && BackendStandIn.requests("/tkotgoods/oldgoods/list").size() == loads; n++) Screens.settle(100);
        assertTrue(BackendStandIn.requests("/tkotgoods/oldgoods/list").size() > loads); // the old goods list reloads
    }

    /** M21: the marketing centre lists the running flash sales; one is stopped early after a confirmation. */
    @Test
    public void runningFlashSaleIsStoppedEarly() throws Exception {
        // Times are relative to now, so both promotions are running whenever the test runs. Both
        // started an hour ago; the first ends in an hour and the second in two.
        long now = System.currentTimeMillis();
        BackendStandIn.putBody("/promotionInfo/queryPByFlashToSale", "{\"startTotalNum\":2,\"noStartTotalNum\":0,\"endTotalNum\":1,"
                + "\"promotions\":[{\"promotionId\":\"P81\",\"promotionName\":\"Lunch rush\",\"status\":\"2\",\"promotionStartTime\":" + (now - 3600000)
                + ",\"promotionEndTime\":" + (now + 3600000) + "},{\"promotionId\":\"P82\",\"promotionName\":\"Tea time\",\"status\":\"2\","
                + "\"promotionStartTime\":" + (now - 3600000) + ",\"promotionEndTime\":" + (now + 7200000) + "}]}");
        Activity centre = openCentre();
        Screens.tap(centre.findViewById(id("rb_management")));
        Screens.settle(500);
        Screens.tapCell(centre, "营销中心");
        Activity marketing = screens.follow(centre, 3000);
        Screens.settle(300);
        AdapterView<?> tools = (AdapterView<?>) marketing.findViewById(id("gvPromotionTools"));
        Screens.tapRow(tools, 1); // 限时抢购
        Activity sales = screens.follow(marketing, 3000);
        BackendStandIn.Received listed = Screens.awaitRequest("/promotionInfo/queryPByFlashToSale", 5000);
        // The sales screen asks for status "2", the same status both listed promotions carry.
        assertEquals("2", listed.params.get("status"));
        assertEquals("55", listed.params.get("storeId"));
        Screens.settle(500);
        // The second menu entry shows the running total from startTotalNum, which is 2 here.
        assertEquals("进行中(2)", texts(sales.findViewById(id("menuView"))).get(1));
        ListView list = (ListView) sales.findViewById(id("listView"));
        assertEquals(2, list.getAdapter().getCount());

        // The third function button on the first row is the stop-early action for P81.
        View stop = Screens.row(list, 0).findViewById(id("funcThree"));
        assertEquals("提前停止", ((TextView) stop).getText().toString());
        Screens.tap(stop);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Tapping stop only opens the confirmation; nothing is sent until its right button is
        // tapped.
        assertEquals(null, BackendStandIn.lastRequest("/promotionInfo/finishPromotionInfo"));
        Screens.tap(ask.findViewById(id("rightBtn")));
        BackendStandIn.Received finished = Screens.awaitRequest("/promotionInfo/finishPromotionInfo", 5000);
        assertNotNull(finished);
        // The finish request names the first row's promotion.
        assertEquals("P81", finished.params.get("promotionId"));
        Screens.settle(300);
        // The body registered for the list still holds two promotions, yet both the row count and
        // the menu count read 1 after the finish.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("进行中(1)", texts(sales.findViewById(id("menuView"))).get(1));
    }

    /** M21: a new flash sale's voucher share typed as a lone decimal point is refused with the 1~99 notice. */
    @Test
    public void aLoneDecimalPointAsVoucherShareIsRefused() throws Exception {
        // No bodies are registered here; the test goes only as far as the voucher screen's input
        // check.
        Activity centre = openCentre();
        Screens.tap(centre.findViewById(id("rb_management")));
        Screens.settle(500);
        Screens.tapCell(centre, "营销中心");
        Activity marketing = screens.follow(centre, 3000);
        Screens.settle(300);
        // Cell 1 of the promotion tools grid is the flash sale, as marked.
        Screens.tapRow((AdapterView<?>) marketing.findViewById(id("gvPromotionTools")), 1); // 限时抢购
        Activity sales = screens.follow(marketing, 3000);
        Screens.settle(500);
        Screens.tap(sales.findViewById(id("linearCreate")));
        Activity form = screens.follow(sales, 3000);
        Screens.settle(300);
        Screens.tap(form.findViewById(id("baseCellViewSetting")));
        Activity offer = screens.follow(form, 3000);
        Screens.settle(300);
        // The switch on the offer screen is tapped before its voucher cell, and the test keeps
        // that order.
        Screens.tap(offer.findViewById(id("switchButton")));
        Screens.tap(offer.findViewById(id("baseCellViewVoucher")));
        Activity voucher = screens.follow(offer, 3000);
        ((TextView) voucher.findViewById(id("etDiscount"))).setText(".");
        // A lone "." is refused with the 1~99 toast, and the voucher screen stays open.
        Screens.tap(voucher.findViewById(id("tvSave")));
        assertEquals("请输入1~99之间的数字", ShadowToast.getTextOfLatestToast());
        assertTrue(!voucher.isFinishing());
    }

    /** M23: a distributor opens the agent centre and finds the trade classes, filtered by a typed word. */
    @Test
    public void agentCentreListsTheTradeClassesAndFiltersThem() throws Exception {
        // Only the first two class levels have entries; the empty third level is expected to stay
        // hidden.
        BackendStandIn.putBody("/v2/index.php/Distributor/distributor/newshowDistributor", "{\"oneclassify\":[\"Food\",\"Drinks\"],"
                + "\"twoclassify\":[\"Noodles\",\"Tea\"],\"threeclassify\":[],\"fourclassify\":[]}");
        Activity centre = openCentre();
        Screens.tap(centre.findViewById(id("rb_management")));
        Screens.settle(500);
        Screens.tapCell(centre, "行业代理");
        Activity agent = screens.follow(centre, 3000);
        assertTrue(String.valueOf(agent), agent instanceof TakeAwayAgentCenterActivity);
        BackendStandIn.Received asked = Screens.awaitRequest("/Distributor/distributor/newshowDistributor", 5000);
        // The request carries the id from ConsumerApplication.getUserId_2() as userid.
        assertEquals(ConsumerApplication.getUserId_2(), asked.params.get("userid"));
        Screens.settle(500);
        AdapterView<?> first = (AdapterView<?>) agent.findViewById(id("grid_level_1"));
        // Two first-level classes come from oneclassify.
        assertEquals(2, first.getAdapter().getCount());
        assertEquals(View.GONE, agent.findViewById(id("ll_level_3")).getVisibility());

        // The search box sits inside this container; editText finds the field in it.
        ViewGroup search = (ViewGroup) agent.findViewById(id("distributor_search_Editlin"));
        ((TextView) editText(search)).setText("Tea");
        Screens.settle(300);
        // While a word is typed, the first level is hidden and the second level keeps only
        // matching classes: one of the two here.
        assertEquals(View.GONE, agent.findViewById(id("ll_level_1")).getVisibility());
        AdapterView<?> second = (AdapterView<?>) agent.findViewById(id("grid_level_2"));
        assertEquals(1, second.getAdapter().getCount());
        assertTrue(texts(Screens.row(second, 0)).contains("Tea"));
    }

    // ------------------------------------------------------------------------------------------

    /** The merchant centre as the app opens it for a takeaway store's login. */
    private Activity openCentre() throws Exception {
        // A new Screens object per centre opening; the test's later follow calls use this one.
        screens = new Screens("takeaway-merchant-tools");
        // A plain host activity gives ActivityJumpManager something to start from. Robolectric
        // only records the started intent, which is then read from the host's shadow and built for
        // real.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toTakeawayMerChantCenter(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, next).setup();
        // Registered so tearDown takes this centre down after the test.
        opened.add(c);
        Screens.settle(300);
        assertTrue(String.valueOf(c.get()), c.get() instanceof TakeawayMerchantCenterActivity);
        return c.get();
    }

    /** Taps the function-grid cell with that label, as shown on the management tab. */

    /** The dialog on screen that shows that text. */
    private static Dialog showing(String text) {
        // Shown dialogs include ones already dismissed, so isShowing is checked as well. The first
        // dialog that is showing and contains the text wins, and no match fails the test with an
        // AssertionError.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) return d;
        }
        throw new AssertionError("no dialog shows " + text);
    }


    /**
     * Depth-first search in child order that returns the first EditText found, the view itself if
     * it already is one, or null when the tree holds none.
     */
    private static View editText(View v) {
        if (v instanceof android.widget.EditText) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = editText(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
