package com.normelin.royal.activity.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.activity.Mine_activity_PromotionalMessagesNew;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.PromotionActiveUploadBannerFragment;
import com.normelin.ui.fragments.uploads.covers.PromotionCoverUploadFragment;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** Job 16: the store manages its promotions and mass-sends a promotion message; start job 29: it publishes a promotion. */
@RunWith(StandInRunner.class)
public class PromotionJobTest {

    private BackendStandIn.Member merchant;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        merchant = store("330100");
    }

    /** The merchant of store 509, in that city, logged in. */
    private static BackendStandIn.Member store(String cityId) throws Exception {
        // The cityId set here is what the message test later expects as cityid; MerchantLogin.as
        // then logs in with that phone for store 509.
        BackendStandIn.addMemberWithPassword("13800000051", "abc123").cityId = cityId;
        return MerchantLogin.as("13800000051", "509");
    }

    @Test
    public void deletingAPromotionAfterConfirmingRemovesItsRow() throws Exception {
        // Two rows are stubbed so that deleting the second leaves a count of one.
        BackendStandIn.putBody("/v2/index.php/Shop/Promotion/getActivList", "{\"activeInfo\":["
                + "{\"promid\":\"p1\",\"title\":\"Spring sale\",\"content\":\"10% off\"},"
                + "{\"promid\":\"p2\",\"title\":\"Tea week\",\"content\":\"2 for 1\"}]}");
        Activity a = new Screens("promotion-delete").start(
                new Intent(RuntimeEnvironment.getApplication(), PromotionActivity.class));
        // The storeid on the first list load shows the logged-in store reaches the request.
        assertEquals("509", BackendStandIn.awaitRequest("Shop/Promotion/getActivList", 5000).params.get("storeid"));
        Screens.settle(600);
        ListView lv = (ListView) a.findViewById(R.id.lv_sales);
        assertEquals(2, lv.getAdapter().getCount());

        // getChildAt counts only visible children, so the first visible position is subtracted;
        // with the list at the top, adapter row 1 is child 1.
        View row = lv.getChildAt(1 - lv.getFirstVisiblePosition());
        Screens.tap(row.findViewById(R.id.tv_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The delete request is sent only after the dialog's sure button, not on the row's delete
        // tap.
        Screens.tap(confirm.findViewById(R.id.dialog_ensure_button_sure));

        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Shop/Promotion/deletePromotionInfo", 5000);
        assertNotNull(sent);
        // p2 is the promid of the second stubbed row, the one tapped.
        assertEquals("p2", sent.params.get("promid"));
        Screens.settle(500);
        // The deleted row leaves the adapter after the server answers, without a fresh list load.
        assertEquals(1, lv.getAdapter().getCount());
    }

    @Test
    public void aMessageToTheStoreMembersIsSentAndTheFormCloses() throws Exception {
        Activity a = new Screens("promotion-message").start(
                new Intent(RuntimeEnvironment.getApplication(), PromotionMessageReleaseActivity.class));
        // The members box starts checked, and with it left so the sent protype is expected to be
        // "0".
        assertTrue(((CheckBox) a.findViewById(R.id.cb_members)).isChecked());
        ((EditText) a.findViewById(R.id.et_content)).setText("New tea has arrived");
        Screens.tap(a.findViewById(R.id.tv_save));

        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Shop/Promotion/sendPromotionNews", 5000);
        assertNotNull(sent);
        assertEquals("0", sent.params.get("protype"));
        assertEquals("New tea has arrived", sent.params.get("content"));
        // cityid comes from the member record set up in store, not from the form.
        assertEquals("330100", sent.params.get("cityid"));
        assertEquals(merchant.userId, sent.params.get("userid"));
        assertEquals("509", sent.params.get("storeid"));
        Screens.settle(500);
        assertTrue(a.isFinishing());

        // the promotion screen's messages tab lists it
        Activity promotions = new Screens("promotion-messages").start(
                new Intent(RuntimeEnvironment.getApplication(), PromotionActivity.class));
        // The indicator's first child holds the tab views; index 1 is the messages tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) promotions.findViewById(R.id.indicator)).getChildAt(0);
        Screens.tap(tabs.getChildAt(1));
        assertNotNull(Screens.awaitRequest("Shop/Promotion/listPromotionNews", 5000));
        Screens.settle(500);
        ListView messages = null;
        // The message list is found through its fragment's type, because the tab fragment reuses
        // the lv_sales id.
        for (Fragment f : ((FragmentActivity) promotions).getSupportFragmentManager().getFragments()) {
            if (f instanceof PromotionMessageFragment) messages = (ListView) f.getView().findViewById(R.id.lv_sales);
        }
        assertNotNull(messages);
        assertEquals(1, messages.getAdapter().getCount());
        // Drawing frames lays the list out so Screens.row can hand back a real view for row 0.
        Screens.drawFrames(promotions.getWindow().getDecorView(), 20);
        View row = Screens.row(messages, 0);
        assertEquals("New tea has arrived", ((TextView) row.findViewById(R.id.tv_promotionContent)).getText().toString());
    }

    /**
     * Start job 29: publishing a promotion from the promotion screen: a title, a system poster as
     * its cover and a gallery photo (both uploaded), a description, start and end days, for the
     * store's members.
     */
    @Test
    public void aPromotionFilledInIsPublishedWithItsUploadedPictures() throws Exception {
        // Grants the camera and storage permissions before the screens start, for the cover and
        // gallery steps later.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Screens screens = new Screens("promotion-publish");
        Activity list = screens.start(new Intent(RuntimeEnvironment.getApplication(), PromotionActivity.class));
        Screens.tap(list.getWindow().getDecorView(), "发布促销活动");
        Activity form = screens.follow(list, 3000);
        assertTrue(String.valueOf(form), form instanceof Mine_activity_PromotionalMessagesNew);
        ((EditText) form.findViewById(R.id.et_promotionTitle)).setText("Tea week");

        // the goods picker of a store with no goods says so
        Screens.tapRow((AdapterView<?>) form.findViewById(R.id.gv_promotionGoods), 0);
        // The first cell of the goods grid opens the goods picker.
        Activity picker = screens.follow(form, 3000);
        assertNotNull(BackendStandIn.awaitRequest("home/product/getStoreGoodsList", 5000));
        Screens.settle(300);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.layout_no_goods).getVisibility());
        // The stubbed store has no goods; the toast check shows the empty answer is not reported
        // as a parse failure.
        assertNotEquals("数据解析异常", ShadowToast.getTextOfLatestToast());

        // the cover: a system poster
        Screens.tap(form.findViewById(R.id.fragment_cover_upload).findViewById(R.id.progress_iv_image));
        // The cover image tap opens a bottom menu whose rows are chosen by text.
        pickRow(ShadowDialog.getLatestDialog(), "系统海报");
        // Peeking keeps the started intent queued for follow while holding it for Screens.back to
        // return the poster result under that request.
        Intent asked = shadowOf(form).peekNextStartedActivity();
        Activity posters = screens.follow(form, 3000);
        ListView images = (ListView) posters.findViewById(R.id.lv_sysImg);
        // Chooses the second poster row.
        Screens.tapRow(images, 1);
        Screens.tap(posters.getWindow().getDecorView(), "保存");
        Screens.back(form, asked, posters);

        // a picture of the promotion from the gallery
        ViewGroup pictures = (ViewGroup) form.findViewById(R.id.flowlayout_container);
        // The last child of the picture container is the slot that adds a new picture.
        Screens.tap(pictures.getChildAt(pictures.getChildCount() - 1).findViewById(R.id.progress_iv_image));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.txtptxt));
        // Popping the started-for-result intent and answering it with a gallery result stands for
        // choosing a photo.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, Screens.galleryPick("tea.jpg", true));

        Screens.tap(form.getWindow().getDecorView(), "促销描述");
        asked = shadowOf(form).peekNextStartedActivity();
        Activity desc = screens.follow(form, 3000);
        ((EditText) desc.findViewById(R.id.et_desc)).setText("Every green tea 20% off");
        Screens.tap(desc.getWindow().getDecorView(), "保存");
        Screens.back(form, asked, desc);
        // After saving, the form shows an edited marker rather than the description text itself.
        assertEquals("已编辑", ((TextView) form.findViewById(R.id.tv_desc)).getText().toString());

        Screens.tap(form.findViewById(R.id.tv_startTime));
        asked = shadowOf(form).peekNextStartedActivity();
        Activity day = screens.follow(form, 3000);
        ((DatePicker) day.findViewById(R.id.dp_date)).updateDate(2026, 11, 20);
        Screens.tap(day.getWindow().getDecorView(), "确定");
        Screens.back(form, asked, day);
        Screens.tap(form.findViewById(R.id.tv_endTime));
        asked = shadowOf(form).peekNextStartedActivity();
        day = screens.follow(form, 3000);
        ((DatePicker) day.findViewById(R.id.dp_date)).updateDate(2026, 11, 27);
        Screens.tap(day.getWindow().getDecorView(), "确定");
        Screens.back(form, asked, day);
        // DatePicker months count from zero, so month index 11 is displayed as month 12.
        assertEquals("2026年12月27日", ((TextView) form.findViewById(R.id.tv_endTime)).getText().toString());
        Screens.tap(form.findViewById(R.id.cb_members));

        PromotionCoverUploadFragment cover = (PromotionCoverUploadFragment) ((FragmentActivity) form)
                .getSupportFragmentManager().findFragmentById(R.id.fragment_cover_upload);
        PromotionActiveUploadBannerFragment active = (PromotionActiveUploadBannerFragment) ((FragmentActivity) form)
                .getSupportFragmentManager().findFragmentById(R.id.fragment_active_upload_banner);
        // Waits up to 50 rounds of 100 ms, about five seconds, until both fragments report every
        // upload done, so the publish request carries object keys.
        for (int i = 0; i < 50 && !(cover.isAllUploaded() && active.isAllUploaded()); i++) Screens.settle(100);
        Screens.tap(form.getWindow().getDecorView(), "发布");
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Shop/Promotion/publishPromotion", 5000);
        assertNotNull(sent);
        assertEquals(merchant.userId, sent.params.get("userid"));
        assertEquals("509", sent.params.get("storeid"));
        assertEquals("Tea week", sent.params.get("title"));
        assertEquals("Every green tea 20% off", sent.params.get("content"));
        assertEquals("2026年12月20日", sent.params.get("starttime"));
        assertEquals("2026年12月27日", sent.params.get("endtime"));
        assertEquals("0", sent.params.get("protype"));
        // Each picture parameter must equal its fragment's object keys joined with commas.
        assertEquals(cover.getObjectKeys(","), sent.params.get("prom_img"));
        assertEquals(active.getObjectKeys(","), sent.params.get("promotion_img"));
        // Guards against both key lists matching while empty.
        assertTrue(sent.params.get("prom_img").length() > 0 && sent.params.get("promotion_img").length() > 0);
        Screens.settle(500);
        // A successful publish closes the form.
        assertTrue(form.isFinishing());
    }


    @Test
    public void aDecimalDiscountInTheGoodsPickerIsRefusedWithANotice() throws Exception {
        Screens screens = new Screens("promotion-discount");
        Activity list = screens.start(new Intent(RuntimeEnvironment.getApplication(), PromotionActivity.class));
        Screens.tap(list.getWindow().getDecorView(), "发布促销活动");
        Activity form = screens.follow(list, 3000);
        Screens.tapRow((AdapterView<?>) form.findViewById(R.id.gv_promotionGoods), 0);
        Activity picker = screens.follow(form, 3000);
        assertNotNull(BackendStandIn.awaitRequest("home/product/getStoreGoodsList", 5000));
        Screens.settle(300);
        ((EditText) picker.findViewById(R.id.et_orginPricePercentage)).setText("8.5");
        // "8.5" is refused because the discount must be a whole number above 0 and below 100; the
        // picker stays open.
        Screens.tap(picker.getWindow().getDecorView(), "添加选中的商品");
        assertEquals("设置的促销折扣有误，促销折扣必须是大于0，小于100的整数", ShadowToast.getTextOfLatestToast());
        assertTrue(!picker.isFinishing());
    }

    /** Taps the row of a bottom menu (MBaseBottomDialog, a FILL_HORIZONTAL window) that shows the text. */
    private static void pickRow(Dialog menu, String text) throws InterruptedException {
        // Keeps the menu window on screen before its rows are read; rows are checked in order, and
        // the first one whose texts include the given text is tapped.
        Screens.keepOnScreen(menu);
        ListView rows = (ListView) menu.findViewById(R.id.listView);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (Screens.texts(Screens.row(rows, i)).contains(text)) {
                Screens.tapRow(rows, i);
                return;
            }
        }
        // No matching row fails the test with the missing text.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void searchingFromThePromotionScreenAsksForTheKeyword() throws Exception {
        Screens screens = new Screens("promotion-search");
        Activity list = screens.start(new Intent(RuntimeEnvironment.getApplication(), PromotionActivity.class));
        Screens.tap(list.findViewById(R.id.iv_right));
        Activity search = screens.follow(list, 3000);
        assertTrue(search instanceof PromotionSearchActivity);
        // Counts the list screen's own getActivList loads first, so exactly one more request from
        // the search can be checked.
        int before = BackendStandIn.requests("Shop/Promotion/getActivList").size();
        ((EditText) search.findViewById(R.id.et_search)).setText(" tea ");
        Screens.tap(search.findViewById(R.id.tv_search));
        // Gives the search request time to go out before the count is taken.
        Screens.settle(800);
        java.util.List<BackendStandIn.Received> sent = BackendStandIn.requests("Shop/Promotion/getActivList");
        assertEquals(before + 1, sent.size());
        // The keyword is sent trimmed: " tea " becomes "tea".
        assertEquals("tea", sent.get(sent.size() - 1).params.get("keyword"));
    }
}
