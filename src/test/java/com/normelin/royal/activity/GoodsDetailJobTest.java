/*
 * Opens a goods item's page the way ActivityJumpManager.toGoodDetail does and checks what the page
 * sends and shows: the cart request, the share popup and its report entry, the share-link request,
 * the welfare sum, the QR code screen, the reviews tab and the buy-now hand-off. setUp resets
 * BackendStandIn and logs in a member whose userId the cart and order requests must carry.
 * openGoods seeds the detail answer for item g1 in store 31, starts the page from a blank activity
 * and waits for the detail request, so each test starts on a loaded page. Any other answer a test
 * needs is seeded before calling it.
 */
package com.normelin.royal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.goods.GoodQrcodeActivity;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.backend.BackendStandIn;

/** Jobs 22 and 24: a goods item's page: what it shows, its share menu, adding a single-spec item to the cart, buying it now. */
@RunWith(StandInRunner.class)
public class GoodsDetailJobTest {

    private String userId;

    @Before
    public void setUp() {
        BackendStandIn.reset();
        userId = Screens.loggedIn("13800000121").userId;
    }

    private Activity openGoods() throws Exception {
        // An empty prefix adds no fields to the detail's info object.
        return openGoods("");
    }

    /**
     * moreInfo is spliced in front of the info object's fields, so it must be complete key-value
     * pairs ending with a comma, e.g. "\"charityFundMoney\":\"0.1\",".
     */
    private Activity openGoods(String moreInfo) throws Exception {
        BackendStandIn.putBody("/goods/detail", "{\"info\":{" + moreInfo + "\"gid\":\"g1\",\"goodsname\":\"Green Tea\","
                + "\"storeid\":\"31\",\"goods_type\":\"0\",\"price\":12.0,\"min_price\":10.0,\"max_price\":10.0,"
                + "\"disc_min_price\":10.0,\"disc_max_price\":10.0,\"inventory\":\"50\",\"sales\":\"3\",\"unit\":\"box\","
                + "\"g_status\":\"1\",\"collect_id\":\"-1\",\"s_name\":\"Shop A\",\"s_score\":8,"
                + "\"goodsQRCode\":\"https://m.mall.example/goods/g1\"},\"img_list\":[],\"attr_list\":[],\"spec_list\":[],\"comb_list\":[],"
                + "\"contact_list\":[],\"custom_list\":[]}");
        // a CMS goods tile opens the goods page by its id
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // toGoodDetail only records the intent on the blank activity; the next line starts it with
        // Screens.
        ActivityJumpManager.toGoodDetail(from, "g1");
        Activity goods = new Screens("goods").start(shadowOf(from).getNextStartedActivity());
        // Polls up to 40 times for the detail request, then settles so the answer reaches the
        // views before the page is returned.
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("goods/detail") == null; i++) Screens.settle(1);
        Screens.settle(500);
        return goods;
    }

    @Test
    public void addingASingleSpecItemSendsOneUnitOfItToTheCart() throws Exception {
        BackendStandIn.putBody("/shopCart/addCart", "{\"count\":1}");
        Activity goods = openGoods();
        // The page asks for the id passed to toGoodDetail.
        assertEquals("g1", BackendStandIn.lastRequest("goods/detail").params.get("gid"));
        assertEquals("商品名称：Green Tea", ((TextView) goods.findViewById(R.id.tv_attributeGoodsName)).getText().toString());

        Screens.tap(goods.findViewById(R.id.tv_add_shopping_cart));
        // Same bounded polling as openGoods, here for the cart request.
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("shopCart/addCart") == null; i++) Screens.settle(1);
        BackendStandIn.Received sent = BackendStandIn.lastRequest("shopCart/addCart");
        assertNotNull(sent);
        assertEquals("g1", sent.params.get("gid"));
        assertEquals("31", sent.params.get("storeid"));
        // The seeded item has empty spec and combination lists, so exactly one unit is sent
        // without any spec choice.
        assertEquals("1", sent.params.get("number"));
        assertEquals(userId, sent.params.get("userid"));
        Screens.settle(300);
        // The toast appears only after the seeded {"count":1} answer is handled, hence the settle
        // before reading it.
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShareMenuOffersItsEntriesAndReportingOpensTheReportForThisItem() throws Exception {
        Activity goods = openGoods();
        Screens.tap(goods.findViewById(R.id.iv_share));
        // The share menu is a PopupWindow, so it is read from the application's shadow, not as a
        // dialog.
        android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertEquals("分享给好友", ((TextView) menu.getContentView().findViewById(R.id.tv_shareFriend)).getText().toString());
        assertEquals("发消息给好友", ((TextView) menu.getContentView().findViewById(R.id.tv_friendMessage)).getText().toString());
        Screens.tap(menu.getContentView(), "举报");
        // Choosing the report entry closes the menu before the report screen for this item's id
        // starts.
        assertTrue(!menu.isShowing());
        Intent report = shadowOf(goods).getNextStartedActivity();
        assertEquals("com.normelin.royal.chat.activity.ReportActivity", report.getComponent().getClassName());
        assertEquals("g1", report.getStringExtra("typeid"));
        assertEquals("3", report.getStringExtra("ritemid"));
    }

    @Test
    public void sharingAnItemWithoutPicturesToAFriendAsksForItsShareLink() throws Exception {
        Activity goods = openGoods();
        Screens.tap(goods.findViewById(R.id.iv_share));
        android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.tap(menu.getContentView(), "分享给好友");
        // img_list is empty in the seeded detail, so sharing to a friend must first ask for the
        // item's share URL.
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Rebate/getGoodURL", 5000);
        assertNotNull(sent);
        assertEquals("g1", sent.params.get("gid"));
    }

    @Test
    public void theWelfareLineShowsTheSumOfBothAmounts() throws Exception {
        // The charity and poverty amounts, 0.1 and 0.2, are expected on the welfare line as their
        // sum, 0.3元.
        Activity goods = openGoods("\"charityFundMoney\":\"0.1\",\"povertyAlleviationMoney\":\"0.2\",");
        assertEquals("0.3元", ((TextView) Screens.reach(goods.findViewById(R.id.tv_welfare))).getText().toString());
    }

    @Test
    public void theQrCodeOpensTheItemsCodeToShare() throws Exception {
        Activity goods = openGoods();
        Screens.tap(goods.findViewById(R.id.iv_good_qrcode));
        Activity qr = new Screens("goods-qr").follow(goods, 3000);
        assertTrue(String.valueOf(qr), qr instanceof GoodQrcodeActivity);
        // The QR screen receives the seeded goodsQRCode as its extra and the goods name as its
        // title.
        assertEquals("https://m.mall.example/goods/g1", qr.getIntent().getStringExtra("key_qrcodestring"));
        assertEquals("Green Tea", ((TextView) qr.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.VISIBLE, qr.findViewById(R.id.qrcode_image).getVisibility());
    }

    @Test
    public void theReviewsTabListsTheReviewsAndTheGoodFilterAsksForGoodOnes() throws Exception {
        BackendStandIn.putBody("/goods/review", "{\"alltotal\":\"2\",\"positive_total\":\"1\",\"moderate_total\":\"1\","
                + "\"negativeTotal\":\"0\",\"comment\":[{\"good_review_id\":\"r1\",\"name\":\"Li\",\"good_content\":\"Fresh leaves\","
                + "\"review_type\":\"3\",\"create_time\":1797300000}]}");
        Activity goods = openGoods();
        Screens.tap(goods.findViewById(R.id.rd_btn_goods_evaluation));
        BackendStandIn.Received all = BackendStandIn.awaitRequest("/goods/review", 5000);
        assertNotNull(all);
        assertEquals("g1", all.params.get("gid"));
        // Opening the tab first asks for all reviews of g1, with review_type "0".
        assertEquals("0", all.params.get("review_type"));
        Screens.settle(300);
        List<String> shown = new Screens("goods-reviews").capture(goods);
        // The list joins reviewer and content as "Li: Fresh leaves", and the positive filter shows
        // positive_total as 好评(1).
        assertTrue(shown.toString(), shown.contains("Li: Fresh leaves") && shown.contains("好评(1)"));

        Screens.tap(goods.findViewById(R.id.cb_praise));
        // Waits until a second review request is recorded, since lastRequest alone would still
        // return the first.
        for (int i = 0; i < 40 && BackendStandIn.requests("/goods/review").size() < 2; i++) Screens.settle(100);
        // The praise filter asks again with review_type "3".
        assertEquals("3", BackendStandIn.lastRequest("/goods/review").params.get("review_type"));
    }

    @Test
    public void buyingNowOpensTheOrderConfirmationForOneUnitWhichAsksTheServerForTheOrder() throws Exception {
        BackendStandIn.putBody("/v2/index.php/home/Order/confirmOrder", "{\"storeinfo\":[{\"storeid\":\"31\",\"storename\":\"Shop A\","
                + "\"goods\":[{\"gid\":\"g1\",\"goodsname\":\"Green Tea\",\"unit_price\":10.0,\"number\":1}]}]}");
        Activity goods = openGoods();
        Screens.tap(goods.findViewById(R.id.tv_good_now_buy));
        Intent buy = shadowOf(goods).getNextStartedActivity();
        assertEquals(OrderConfirmationActivity.class.getName(), buy.getComponent().getClassName());
        // With a default of -1, a missing extra fails the assertion instead of reading as 0.
        assertEquals(1, buy.getIntExtra("buyNumber", -1));
        Activity confirm = new Screens("goods-buy").start(buy);
        // Polls the same way for the order request that the confirmation screen sends on start.
        for (int i = 0; i < 40 && BackendStandIn.lastRequest("Order/confirmOrder") == null; i++) Screens.settle(1);
        BackendStandIn.Received sent = BackendStandIn.lastRequest("Order/confirmOrder");
        assertNotNull(sent);
        assertEquals("g1", sent.params.get("goodsid"));
        assertEquals("31", sent.params.get("storeid"));
        assertEquals("1", sent.params.get("nums"));
        assertEquals(userId, sent.params.get("userid"));
        Screens.settle(500);
        // The count shown comes from the number in the seeded confirmOrder answer.
        assertEquals("1", Screens.shown(confirm, R.id.tv_countGoodsNumber));
    }
}
