package com.normelin.royal.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.GoodsReleaseUploadFragment;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import standin.backend.BackendStandIn;

/** Jobs 1 and 2: releasing a new goods item, and editing a released one: its images, and its video (preview, and a new recording up to the camera). */
@RunWith(StandInRunner.class)
public class ReleaseGoodsJobTest {

    /**
     * The two image URLs served for g1; the release screen tags its image views with them, which
     * the delete test uses to tell which image is left.
     */
    private static final String IMG_A = "http://img.goods.test/a.jpg";
    private static final String IMG_B = "http://img.goods.test/b.jpg";
    private Screens screens;

    @Before
    public void setUp() {
        // Clears whatever an earlier test stubbed or recorded before the stub below is put in.
        BackendStandIn.reset();
        Screens.loggedIn("13800000181");
        // Edit info for g1, served to every test that opens an existing item: two images in order
        // A then B, and a video whose URL the video test expects as the preview's path.
        BackendStandIn.putBody("/goods/getGoodsEditInfo", "{\"goodsid\":\"g1\",\"goodsname\":\"Green Tea\",\"gdiscount\":\"10\","
                + "\"price\":\"12\",\"goods_desc\":\"Fresh leaves\",\"goodspic\":[{\"goods_img\":\"" + IMG_A + "\",\"img_id\":\"1\"},"
                + "{\"goods_img\":\"" + IMG_B + "\",\"img_id\":\"2\"}],\"main_video\":\"V1\","
                + "\"main_video_url\":\"http://video.goods.test/v1.mp4\",\"main_video_img_url\":\"http://img.goods.test/v1.jpg\"}");
        screens = new Screens("release-goods");
    }

    /**
     * Job 1 as a whole: a merchant's new goods item gets a picture from the gallery (uploaded), a
     * name, prices, stock and unit, a category, a description and a delivery way, and is released;
     * the goods list shows it with its price and sales.
     */
    @Test
    public void aNewGoodsItemFilledInIsReleased() throws Exception {
        MerchantLogin.as("13800000182", "509");
        BackendStandIn.putBody("/goods/category/getGoodsCategories", "[{\"categoryId\":\"c2\",\"parentId\":\"0\","
                + "\"categoryName\":\"Cups\",\"cateNamePath\":\"Cups\",\"isSubcate\":0}]");
        // One delivery way, W1, named Express; the test later expects its name on the release
        // screen and its id inside the swayids param.
        BackendStandIn.putBody("/sendway/getStoreShipping", "{\"list\":[{\"smid\":\"24\",\"shipping\":\"Express\",\"swayid\":\"W1\",\"fare\":\"8\"}]}");
        // Camera and storage permissions are granted before the screen opens, for the photo steps
        // that follow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A bare host activity lets ActivityJumpManager build the intent the app itself uses; the
        // intent it starts is then launched as the release screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toReleaseGoodsActivity(host);
        Activity release = screens.start(shadowOf(host).getNextStartedActivity());

        // The add-photo tap opens a dialog whose txtptxt option starts the gallery for a result.
        Screens.tap(release.findViewById(R.id.iv_photoAdd));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.txtptxt));
        Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
        // The picked cup.jpg comes back as that result; the upload fragment later waited on must
        // finish with it.
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, Screens.galleryPick("cup.jpg", true));

        ((EditText) release.findViewById(R.id.et_goodsName)).setText("Blue cup");
        ((EditText) release.findViewById(R.id.et_nowPrice)).setText("12");
        ((EditText) release.findViewById(R.id.et_orginalPrice)).setText("15");
        ((EditText) release.findViewById(R.id.et_inventoryNumber)).setText("30");
        ((EditText) release.findViewById(R.id.et_unit)).setText("piece");

        // The next started intent is peeked, not consumed, so Screens.back can answer the release
        // screen's request with it once the category screen saves.
        Screens.tap(release.findViewById(R.id.layout_goodsClassification));
        Intent asked = shadowOf(release).peekNextStartedActivity();
        Activity categories = screens.follow(release, 3000);
        assertNotNull(Screens.awaitRequest("/goods/category/getGoodsCategories", 5000));
        Screens.settle(500);
        // The first tap on row 0 expands group 0, so its child no longer sits at flat position 0.
        ExpandableListView list = (ExpandableListView) categories.findViewById(R.id.expand_Listview_category);
        Screens.tap(list.getChildAt(0));
        Screens.settle(300);
        // The child's flat position counts the group row above it (1 for group 0, child 0), so it
        // is computed rather than assumed.
        int cups = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        Screens.tapRow(list, cups);
        Screens.tap(categories.findViewById(R.id.tv_save));
        Screens.back(release, asked, categories);
        // Cups is the category name from the stub; its id c2 is checked in the release request.
        assertEquals("Cups", ((TextView) release.findViewById(R.id.tv_classificationName)).getText().toString());

        Screens.tap(release.findViewById(R.id.layout_goodsIntroduction));
        asked = shadowOf(release).peekNextStartedActivity();
        Activity describe = screens.follow(release, 3000);
        ((EditText) describe.findViewById(R.id.et_introduction)).setText("A blue porcelain cup");
        // The description typed here must come back as goods_desc in the release request.
        Screens.tap(describe.findViewById(R.id.btn_ok));
        Screens.back(release, asked, describe);

        Screens.tap(release.findViewById(R.id.rl_shipping));
        asked = shadowOf(release).peekNextStartedActivity();
        Activity ways = screens.follow(release, 3000);
        assertNotNull(Screens.awaitRequest("sendway/getStoreShipping", 5000));
        Screens.settle(300);
        ListView shipping = (ListView) ways.findViewById(R.id.mListView);
        // Checking the first row's box selects way W1 before saving.
        Screens.tap(shipping.getChildAt(0).findViewById(R.id.checkBoxTv));
        Screens.tap(ways.findViewById(R.id.saveBtn));
        Screens.back(release, asked, ways);
        assertEquals("Express", ((TextView) release.findViewById(R.id.tv_express)).getText().toString());

        GoodsReleaseUploadFragment images = (GoodsReleaseUploadFragment) ((FragmentActivity) release)
                .getSupportFragmentManager().findFragmentById(R.id.fragment_upload);
        // Waits up to 50 rounds of 100 ms, about 5 s, for the image to finish uploading, since the
        // release request carries the uploaded keys.
        for (int i = 0; i < 50 && !images.isAllUploaded(); i++) Screens.settle(100);
        // Taps the view whose text is 发布 (release) anywhere in the window.
        Screens.tap(release.getWindow().getDecorView(), "发布");
        BackendStandIn.Received sent = Screens.awaitRequest("/goods/releaseGoods", 5000);
        assertNotNull(sent);
        assertEquals("Blue cup", sent.params.get("goodsname"));
        // The current price field goes out as gdiscount and the original price field as price: 12
        // and 15 as typed.
        assertEquals("12", sent.params.get("gdiscount"));
        assertEquals("15", sent.params.get("price"));
        assertEquals("30", sent.params.get("inventory"));
        assertEquals("piece", sent.params.get("unit"));
        assertEquals("c2", sent.params.get("category_id"));
        assertEquals("A blue porcelain cup", sent.params.get("goods_desc"));
        // img_sort must equal the fragment's object keys joined with commas, so both keys and
        // order come from the fragment, not from the test.
        assertEquals(images.getObjectKeys(","), sent.params.get("img_sort"));
        // swayids holds the chosen id quoted, as "W1"; the whole value is the failure message.
        assertTrue(sent.params.get("swayids"), sent.params.get("swayids").contains("\"W1\""));
        Screens.settle(300);
        // A successful release closes the release screen.
        assertTrue(release.isFinishing());

        // the goods list shows the item with its price and its sales (none yet)
        Activity manage = screens.start(new Intent(RuntimeEnvironment.getApplication(), com.normelin.royal.goods.GoodsManageActivity.class));
        assertNotNull(Screens.awaitRequest("/goods/storeGoodsList", 5000));
        Screens.settle(500);
        ListView goods = (ListView) manage.findViewById(R.id.refresh_ListView);
        // The first data row comes after the list's header views, so the header count is its
        // position.
        View row = Screens.row(goods, goods.getHeaderViewsCount());
        // Price and sales are read together: ¥12 from the current price typed, and 已售 0 since none
        // has sold.
        assertEquals("¥12 已售 0", ((TextView) row.findViewById(R.id.tv_price)).getText() + " " + ((TextView) row.findViewById(R.id.tv_sales)).getText());
        // and its edit opens the release screen for the goods kept
        Screens.tap(row.findViewById(R.id.tv_edit));
        String kept = new com.google.gson.JsonParser().parse(BackendStandIn.items("good").get(0)).getAsJsonObject().get("id").getAsString();
        assertEquals(kept, shadowOf(manage).getNextStartedActivity().getStringExtra("gid"));
    }

    /** The warehouse's "copy" of an item without specs or attributes, given another category. */
    @Test
    public void aCopiedItemTakesAnotherCategory() throws Exception {
        BackendStandIn.putBody("/goods/category/getGoodsCategories", "[{\"categoryId\":\"c2\",\"parentId\":\"0\","
                + "\"categoryName\":\"Cups\",\"cateNamePath\":\"Cups\",\"isSubcate\":0}]");
        // releaseType 1 with isCopyRelease opens g1 as a copy; the edit info is still fetched for
        // g1, as the next line checks.
        Activity release = screens.start(new Intent(RuntimeEnvironment.getApplication(), ReleaseGoodsActivity.class)
                .putExtra("gid", "g1").putExtra("releaseType", 1).putExtra("isCopyRelease", true));
        assertEquals("g1", Screens.awaitRequest("/goods/getGoodsEditInfo", 5000).params.get("goodsid"));
        Screens.settle(300);
        Screens.tap(release.findViewById(R.id.layout_goodsClassification));
        Intent asked = shadowOf(release).peekNextStartedActivity();
        Activity categories = screens.follow(release, 3000);
        assertNotNull(Screens.awaitRequest("/goods/category/getGoodsCategories", 5000));
        Screens.settle(500);
        ExpandableListView list = (ExpandableListView) categories.findViewById(R.id.expand_Listview_category);
        Screens.tap(list.getChildAt(0));
        Screens.settle(300);
        Screens.tapRow(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)));
        Screens.tap(categories.findViewById(R.id.tv_save));
        Screens.back(release, asked, categories);
        assertEquals("Cups", ((TextView) release.findViewById(R.id.tv_classificationName)).getText().toString());
    }

    /** A new item's spec screen, as the release screen opens it, shows a spec the category has no values for yet, with its custom entry. */
    @Test
    public void aSpecWithoutValuesShowsItsCustomEntry() throws Exception {
        BackendStandIn.putBody("/goods/specification/getStoreCategorySpeci", "{\"speci_list\":[{\"speci_id\":\"5\",\"speci_name\":\"Colour\"}]}");
        Activity spec = screens.start(new Intent(RuntimeEnvironment.getApplication(), RleaseGoodsSpecActivity.class)
                .putExtras(new Bundle()).putExtra("categoryId", "c2"));
        // The spec list is asked for the category given in the extras, c2.
        assertEquals("c2", Screens.awaitRequest("/goods/specification/getStoreCategorySpeci", 5000).params.get("category_id"));
        Screens.settle(300);
        // With no values for Colour the screen offers its custom entry, shown as 自定义 followed by
        // the spec name.
        assertTrue(screens.capture(spec).contains("自定义Colour"));
    }

    /** The warehouse's "edit" on an item opens the release screen as this intent does. */
    private Activity openEdit() throws Exception {
        // releaseType 3 opens g1 for editing; waiting for getGoodsEditInfo and settling lets the
        // served images and video reach the screen before a test taps it.
        Activity release = screens.start(new Intent(RuntimeEnvironment.getApplication(), ReleaseGoodsActivity.class)
                .putExtra("gid", "g1").putExtra("releaseType", 3));
        assertEquals("g1", Screens.awaitRequest("/goods/getGoodsEditInfo", 5000).params.get("goodsid"));
        Screens.settle(300);
        return release;
    }

    @Test
    public void deletingAnImageInTheEditorLeavesTheOtherOnTheReleaseScreen() throws Exception {
        Activity release = openEdit();
        Screens.tap(release.getWindow().getDecorView(), "编辑");
        Intent asked = shadowOf(release).peekNextStartedActivity();
        Activity edit = screens.follow(release, 3000);
        // The instanceof check puts the opened activity in the failure message.
        assertTrue(String.valueOf(edit), edit instanceof com.normelin.ui.activities.stores.StoreGoodsReleaseImageEditActivity);
        GridView thumbs = (GridView) edit.findViewById(R.id.gv_select_img);
        // Two thumbnails, one for each image in setUp's goodspic.
        assertEquals(2, thumbs.getAdapter().getCount());

        // Taps the first view with text 删除 (delete); the tag checks below show it removes IMG_A.
        Screens.tap(edit.getWindow().getDecorView(), "删除");
        assertEquals(1, thumbs.getAdapter().getCount());
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(edit.isFinishing());
        // The back key finishes the editor, but its result is not delivered by itself, so its code
        // and intent are passed to the release screen under the peeked request.
        shadowOf(release).receiveResult(asked, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Screens.settle(300);
        View shown = release.getWindow().getDecorView();
        // Image views are found by their URL tag: A is gone and B remains.
        assertNull(shown.findViewWithTag(IMG_A));
        assertNotNull(shown.findViewWithTag(IMG_B));
    }

    @Test
    public void theGoodsVideoOpensInItsPreview() throws Exception {
        Activity release = openEdit();
        Screens.tap(release.getWindow().getDecorView(), "商品描述");
        Activity describe = screens.follow(release, 3000);
        assertTrue(String.valueOf(describe), describe instanceof ReleaseGoodsIntroductionActivity);
        Screens.tap(describe.findViewById(R.id.iv_video));
        Intent asked = shadowOf(describe).peekNextStartedActivity();
        // The video intent carries main_video_url from setUp's edit info.
        assertEquals("http://video.goods.test/v1.mp4", asked.getStringExtra("videoPath"));
        Activity preview = screens.follow(describe, 3000);
        assertTrue(String.valueOf(preview), preview instanceof PlayPreviewVideo);
        List<String> texts = screens.capture(preview);
        assertTrue(texts.toString(), texts.contains("完成"));
        // The re-record layout is hidden when the preview plays an existing video.
        assertEquals(View.GONE, preview.findViewById(R.id.re_recor_ly).getVisibility());
        Screens.tap(preview.getWindow().getDecorView(), "完成");
        assertTrue(preview.isFinishing());

        // the video is replaced by a new recording: the recorder opens the back camera on its preview and records
        Screens.tap(describe.findViewById(R.id.ibtn_delete));
        // After the video is deleted, 添加视频 (add video) opens a dialog whose 录制视频 (record video)
        // option starts the recorder.
        Screens.tap(describe.getWindow().getDecorView(), "添加视频");
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "录制视频");
        Activity recorder = screens.follow(describe, 3000);
        assertTrue(String.valueOf(recorder), recorder instanceof VideoRecorderGoodsActivity);
        SurfaceView surface = (SurfaceView) recorder.findViewById(R.id.goodsRecorderView);
        // The fake surface holder creates no surface by itself, so each registered callback is
        // told of one; the camera checks below depend on it.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(surface.getHolder());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        // The camera held by CameraInterface must be previewing.
        assertTrue(shadowOf(com.normelin.royal.cameras.CameraInterface.getIntance().getCamera()).isPreviewing());
        Screens.tap(recorder.findViewById(R.id.btn_start));
        // Eleven idle steps of 101 ms, 1111 ms in all, take the recording past one second, so the
        // timer reads 00:01.
        for (int tenth = 0; tenth <= 10; tenth++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(101));
        assertTrue(recorder.findViewById(R.id.btn_record).isShown());
        assertEquals("00:01", ((TextView) recorder.findViewById(R.id.tv_record_time)).getText().toString());
    }
}
