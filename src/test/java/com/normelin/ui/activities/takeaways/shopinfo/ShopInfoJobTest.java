/*
 * Tests the merchant's shop information screens under Robolectric against BackendStandIn, logged
 * in as the merchant of store 55. Most tests open the information screen from a bare host
 * activity, tap one of its rows and follow the screen it starts. Screens started for a result are
 * started by hand, and their results are handed back with receiveResult. Data the screens list,
 * such as pictures, goods, certificate types and notices, is added to BackendStandIn before the
 * screen asks for it. Each test then checks the requests the screen sends and what it shows or
 * finishes with.
 */
package com.normelin.ui.activities.takeaways.shopinfo;

import static com.solveren.consumer.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alrevex.bean.medias.SystemSelectPhoto;
import com.normelin.royal.activity.Mine_activity_ReleaseDynamics;
import com.normelin.royal.activity.mine.EditHeadActivity;
import com.normelin.royal.activity.Mine_activity_ShopDynamicActivity;
import com.normelin.royal.register.Mine_activity_RegStore_Crf_Introduction;
import com.normelin.royal.register.StorePictureInfoActivity;
import com.normelin.royal.view.TopView;
import com.normelin.ui.activities.takeaways.shopinfo.TakeawayShopInfoActivity;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.commons.PhotoChooseActivity;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import standin.backend.BackendStandIn;

/** The merchant's shop information: its introduction, pictures, dynamics and qualification certificate. */
@RunWith(StandInRunner.class)
public class ShopInfoJobTest {

    /**
     * Made afresh in setUp; start and follow use it to open the screens each test walks through.
     */
    private Screens screens;

    @Before
    public void setUp() throws Exception {
        // Reset comes first because the login adds its merchant to BackendStandIn; store 55 is the
        // storeid the tests expect in the requests.
        BackendStandIn.reset();
        com.solveren.consumer.MerchantLogin.as("13800000061", "55");
        screens = new Screens("shop-info");
    }

    /** The row of the shop information screen (as the takeaway management tab opens it) and the screen it opens. */
    private Activity open(int row) throws Exception {
        // A bare host whose shadow records the intent gotoTakeawayShopInfoActivity fires.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TakeawayShopInfoActivity.gotoTakeawayShopInfoActivity(host);
        // Starts that recorded intent as the information screen.
        Activity info = screens.start(shadowOf(host).getNextStartedActivity());
        Screens.tap(info.findViewById(row));
        // Waits up to three seconds for the row's screen and returns it, or null when none starts,
        // which the callers' instanceof checks then fail on.
        return screens.follow(info, 3000);
    }

    /** A shop with no logo yet opens the logo editor from its head icon row. */
    @Test
    public void aShopWithoutALogoOpensTheLogoEditor() throws Exception {
        Activity logo = open(R.id.layoutHeadIcon);
        assertTrue(String.valueOf(logo), logo instanceof EditHeadActivity);
        // shown also asserts the title lies on screen, not merely that its text is set.
        assertEquals("店铺LOGO", Screens.shown(logo, R.id.tv_title));
    }

    @Test
    public void theIntroductionIsSavedAndTheEditorCloses() throws Exception {
        Activity intro = open(R.id.layoutIntroduce);
        assertTrue(intro instanceof Mine_activity_RegStore_Crf_Introduction);
        ((EditText) intro.findViewById(R.id.et_iduc)).setText("Hand-pulled noodles since 1998");
        Screens.tap(intro.findViewById(R.id.tv_save));
        // awaitRequest matches by path ending and returns null after five seconds, which
        // assertNotNull reports.
        BackendStandIn.Received sent = Screens.awaitRequest("Shop/Index/editStoreinfo", 5000);
        assertNotNull(sent);
        assertEquals("Hand-pulled noodles since 1998", sent.params.get("information"));
        assertEquals("55", sent.params.get("storeid"));
        // Lets the save's answer arrive before the finish and the result are checked.
        Screens.settle(300);
        assertTrue(intro.isFinishing());
        // The saved text goes back to the caller under the txtiduc extra.
        assertEquals("Hand-pulled noodles since 1998", shadowOf(intro).getResultIntent().getStringExtra("txtiduc"));
    }

    @Test
    public void theStorePicturesAreShownAndOneIsDeleted() throws Exception {
        // Two pictures of store 55 exist before the screen opens, so its list request can return
        // both.
        BackendStandIn.addItem("storepic", "{\"storeid\":\"55\",\"storeimg\":\"https://goodsimg2.mall.example/s/1.jpg\","
                + "\"storetumb\":\"https://goodsimg2.mall.example/s/1.jpg\"}");
        // The id addItem returns for the second picture is what the delete request must carry as
        // spid.
        String second = BackendStandIn.addItem("storepic", "{\"storeid\":\"55\","
                + "\"storeimg\":\"https://goodsimg2.mall.example/s/2.jpg\",\"storetumb\":\"https://goodsimg2.mall.example/s/2.jpg\"}");
        Activity pictures = open(R.id.layoutImage);
        assertTrue(pictures instanceof StorePictureInfoActivity);
        // The picture list request is made for the logged-in store.
        assertEquals("55", Screens.awaitRequest("Shop/Index/storePiclist", 5000).params.get("storeid"));
        Screens.settle(500);
        ViewGroup cells = (ViewGroup) pictures.findViewById(R.id.flowlayout_container);
        // deletes counts only visible delete icons, so the two pictures give two even if other
        // cells show none.
        List<View> deletes = deletes(cells);
        assertEquals(2, deletes.size());

        // Taps the second delete icon found; the spid check below ties it to the second picture
        // added.
        Screens.tap(deletes.get(1));
        BackendStandIn.Received del = Screens.awaitRequest("Shop/Index/delStorepic", 5000);
        assertNotNull(del);
        assertEquals(second, del.params.get("spid"));
        Screens.settle(300);
        // The cells are read again, since the count is taken after the delete's answer has been
        // handled.
        assertEquals(1, deletes(cells).size());
        // BackendStandIn holds one picture too, so the delete reached the store's data and not
        // only the screen.
        assertEquals(1, BackendStandIn.items("storepic").size());

        // a new picture from the gallery, uploaded and saved for the store
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The last cell's image is the one tapped to add a picture, after the permissions above
        // are granted.
        Screens.tap(cells.getChildAt(cells.getChildCount() - 1).findViewById(R.id.progress_iv_image));
        // txtptxt is the dialog entry the test takes to reach the gallery, whose start is recorded
        // as a for-result intent.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.txtptxt));
        Intent pick = shadowOf(pictures).getNextStartedActivityForResult().intent;
        // galleryPick writes a real JPEG and returns it as a SystemSelectPhoto list under
        // key_back_data, handed back as the gallery's answer.
        shadowOf(pictures).receiveResult(pick, Activity.RESULT_OK, Screens.galleryPick("front.jpg", true));
        // awaitUpload polls up to 50 rounds of about 100 ms for a PUT to the object store.
        assertNotNull(Screens.awaitUpload());
        Screens.settle(500);
        // The save is tapped by its shown text, through the nearest clickable view around it.
        Screens.tap(pictures.getWindow().getDecorView(), "保存");
        assertEquals("55", Screens.awaitRequest("Shop/Index/addStorepic", 5000).params.get("storeid"));
        Screens.settle(300);
        // After the add, BackendStandIn is back to two pictures and the screen must have finished.
        assertEquals(2, BackendStandIn.items("storepic").size());
        assertTrue(pictures.isFinishing());
    }

    @Test
    public void aPublishedDynamicIsListed() throws Exception {
        Activity dynamics = open(R.id.layoutDynamic);
        assertTrue(dynamics instanceof Mine_activity_ShopDynamicActivity);
        // The dynamics list is asked for store 55 as soon as the screen opens.
        assertEquals("55", Screens.awaitRequest("Shop/Index/storeDynamicList", 5000).params.get("storeid"));
        Screens.tap(dynamics.findViewById(R.id.tv_fbdt));
        // The publish screen is started for a result, so it is taken from the shadow and started
        // by hand.
        ShadowActivity.IntentForResult publish = shadowOf(dynamics).getNextStartedActivityForResult();
        Activity release = screens.start(publish.intent);
        assertTrue(release instanceof Mine_activity_ReleaseDynamics);
        ((EditText) release.findViewById(R.id.et_dtbt)).setText("New menu");
        ((EditText) release.findViewById(R.id.et_dtnr)).setText("Cold noodles are back for the summer");
        // the goods it promotes, picked from the store's goods
        BackendStandIn.addItem("storegood", "{\"gid\":\"g1\",\"goodsname\":\"Cold noodles\",\"gdiscount\":\"18\","
                + "\"goods_img\":\"https://goodsimg2.mall.example/g/1.jpg\"}");
        // The goods were added before this tap, so the picker's goods list request can return
        // them.
        Screens.tap(release.findViewById(R.id.iv_dtpic));
        ShadowActivity.IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
        Activity picker = screens.start(pick.intent);
        // The picker asks for the goods of store 55.
        assertEquals("55", Screens.awaitRequest("getStoreGoodsList", 5000).params.get("storeid"));
        Screens.settle(500);
        GridView goods = (GridView) picker.findViewById(R.id.gv_addsp);
        View cell = Screens.row(goods, 0);
        // Checks the first goods cell's checkbox; the add button then sets the picker's result.
        Screens.tap(cell.findViewById(R.id.cb_selected));
        Screens.tap(picker.findViewById(R.id.tv_add));
        // Robolectric hands no result from one activity to another by itself, so the picker's code
        // and intent are passed to the publish screen here.
        shadowOf(release).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The top bar's right-hand text sends the dynamic.
        Screens.tap(((TopView) release.findViewById(R.id.topbar)).getTv_right());
        BackendStandIn.Received sent = Screens.awaitRequest("Shop/Index/addStoreDynamic", 5000);
        assertNotNull(sent);
        assertEquals("New menu", sent.params.get("title"));
        assertEquals("55", sent.params.get("storeid"));
        // gids carries the one checked goods id.
        assertEquals("g1", sent.params.get("gids"));
        Screens.settle(300);
        assertTrue(release.isFinishing());

        // Counts the list requests so far, so a reload after the result can be told apart from the
        // first load.
        int before = BackendStandIn.requests("Shop/Index/storeDynamicList").size();
        shadowOf(dynamics).receiveResult(publish.intent, shadowOf(release).getResultCode(), shadowOf(release).getResultIntent());
        // Runs up to 30 rounds of about 100 ms until a further list request arrives.
        for (int i = 0; i < 30 && BackendStandIn.requests("Shop/Index/storeDynamicList").size() == before; i++) Screens.settle(100);
        Screens.settle(500);
        ListView list = (ListView) dynamics.findViewById(R.id.lv_dpdt);
        // The list holds exactly the one published dynamic.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(Screens.row(list, 0)).contains("New menu"));
    }

    @Test
    public void aCertificatePhotoIsUploadedAndSentWithTheQualification() throws Exception {
        // A single certificate type, so row 0 of the type dialog is this one.
        BackendStandIn.addItem("certtype", "{\"certtypeid\":\"3\",\"certTypeName\":\"Food licence\"}");
        // Permissions are granted before the screen opens, ahead of the picture tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity qualification = open(R.id.layoutQualifications);
        assertTrue(qualification instanceof TakeawayShopQualificationActivity);
        Screens.settle(300);
        Screens.tap(qualification.findViewById(R.id.progress_iv_image));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.txtptxt));
        ShadowActivity.IntentForResult pick = shadowOf(qualification).getNextStartedActivityForResult();
        // The photo choice goes through the app's own gallery screen.
        assertEquals(PhotoChooseActivity.class.getName(), pick.intent.getComponent().getClassName());
        // the gallery hands back the photo of the licence
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "licence.jpg");
        // A real 90 by 60 JPEG file is written so the upload has bytes to send.
        ImageIO.write(new BufferedImage(90, 60, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        SystemSelectPhoto photo = new SystemSelectPhoto();
        photo.originalPath = picked.getAbsolutePath();
        photo.compressPath = picked.getAbsolutePath();
        ArrayList<SystemSelectPhoto> photos = new ArrayList<>();
        photos.add(photo);
        // The gallery answer is built by hand: one SystemSelectPhoto whose original and compressed
        // paths are the same file.
        shadowOf(qualification).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("key_back_data", photos));
        // The upload is kept, because its path is what the certificate request must name.
        BackendStandIn.Received put = Screens.awaitUpload();
        assertNotNull(put);
        Screens.settle(500);

        Screens.tap(qualification.findViewById(R.id.tvCateringPermission));
        // Tapping the permission field asks for the certificate types, which are then shown in a
        // dialog.
        assertNotNull(Screens.awaitRequest("takeoutstorev2/getCertTypes", 5000));
        Screens.settle(300);
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        Screens.tapRow(types, 0);
        CheckBox permanent = (CheckBox) qualification.findViewById(R.id.checkWolianDistri);
        // The checkbox must read as checked after the tap.
        Screens.tap(permanent);
        assertTrue(permanent.isChecked());
        ((EditText) qualification.findViewById(R.id.editShopName)).setText("Noodle House Ltd");
        ((EditText) qualification.findViewById(R.id.editPermissionNum)).setText("JY13301000001");
        ((EditText) qualification.findViewById(R.id.editPermissionAdress)).setText("2 Side St");
        Screens.tap(qualification.findViewById(R.id.btn_next));
        BackendStandIn.Received sent = Screens.awaitRequest("takeoutstorev2/updateCertData", 5000);
        assertNotNull(sent);
        // certImg is the uploaded path without its leading slash: for an upload to "/a/b.jpg" the
        // request carries "a/b.jpg".
        assertEquals(put.path, "/" + sent.params.get("certImg"));
        // The chosen type's name, from row 0, is sent together with the licence number typed
        // above.
        assertEquals("Food licence", sent.params.get("certTypeName"));
        assertEquals("JY13301000001", sent.params.get("certLicenseNumber"));
    }

    @Test
    public void aNoticeIsEditedForTheStore() throws Exception {
        // id and snoticeid are both 71, the value the edit request must carry.
        BackendStandIn.addItem("storenotice", "{\"id\":\"71\",\"snoticeid\":\"71\",\"storeid\":\"55\",\"title\":\"Closed Monday\","
                + "\"content\":\"We rest on Mondays\",\"datime\":\"2026-01-05\",\"noticeimg\":\"https://goodsimg2.mall.example/n/1.jpg\",\"url\":\"\"}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TakeawayShopInfoActivity.gotoTakeawayShopInfoActivity(host);
        Activity info = screens.start(shadowOf(host).getNextStartedActivity());
        // The notices row is tapped by its shown text, through the clickable view around it.
        Screens.tap(info.getWindow().getDecorView(), "店铺公告");
        Activity notices = screens.follow(info, 3000);
        Screens.settle(500);
        ListView list = (ListView) notices.findViewById(R.id.lv_dpgg);
        // Taps the edit button inside the first notice row.
        Screens.tap(Screens.row(list, 0).findViewById(R.id.tv_bjeditor));
        ShadowActivity.IntentForResult edit = shadowOf(notices).getNextStartedActivityForResult();
        // The editor is started for a result, so it is started by hand.
        Activity editor = screens.start(edit.intent);
        // The editor opens filled with the notice's current title.
        assertEquals("Closed Monday", Screens.text(editor, R.id.et_tite));
        ((EditText) editor.findViewById(R.id.et_tite)).setText("Closed Tuesday");
        Screens.tap(editor.getWindow().getDecorView(), "保存");
        BackendStandIn.Received sent = Screens.awaitRequest("Shop/Index/editNotice", 5000);
        assertEquals("55", sent.params.get("storeid"));
        // The edit names the notice added above.
        assertEquals("71", sent.params.get("snoticeid"));
        Screens.settle(300);
        assertTrue(editor.isFinishing());
        // The editor's result is handed back by hand before the list row is read again.
        shadowOf(notices).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        Screens.settle(500);
        // The first row now shows the new title.
        assertTrue(texts(Screens.row(list, 0)).contains("Closed Tuesday"));
    }

    /** A changed extra phone number is not dropped on the way back: the screen asks first and stays. */
    @Test
    public void anEditedExtraPhoneAsksBeforeLeaving() throws Exception {
        editExtraPhoneAndGoBack("Wang");
    }

    /** Likewise for a store that has no contact name yet. */
    @Test
    public void anEditedExtraPhoneAsksBeforeLeavingWithoutAContactName() throws Exception {
        editExtraPhoneAndGoBack("");
    }

    /**
     * Runs the contact-screen case for the given contacter; the stubbed store detail holds one
     * extra phone number.
     */
    private void editExtraPhoneAndGoBack(String contacter) throws Exception {
        BackendStandIn.putBody("/takeoutstorev2/getStoreDetailInfoV21", "{\"storename\":\"Noodle House\",\"contacter\":\"" + contacter + "\","
                + "\"contacter_phone\":\"13800000061\",\"contactPhoneList\":[\"0571-88886666\"]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TakeawayShopInfoActivity.gotoTakeawayShopInfoActivity(host);
        Activity info = screens.start(shadowOf(host).getNextStartedActivity());
        // Waits for the store detail so the contact row has its data before it is tapped.
        assertNotNull(Screens.awaitRequest("/takeoutstorev2/getStoreDetailInfoV21", 5000));
        Screens.settle(300);
        Screens.tap(info.findViewById(R.id.layoutContactMsg));
        Activity contact = screens.follow(info, 3000);
        // The first phone row's field holds the stubbed number before it is changed.
        EditText phone = (EditText) Screens.row((ListView) contact.findViewById(R.id.listPhone), 0).findViewById(R.id.editItemPhone);
        assertEquals("0571-88886666", phone.getText().toString());
        phone.setText("0571-88887777");
        // Going back after a change must raise a dialog and leave the screen open.
        Screens.tap(contact.findViewById(R.id.titleBarBack));
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!contact.isFinishing());
    }

    /**
     * Collects each cell's delete icon only when it exists and is VISIBLE; cells with none, or
     * with a hidden one, are left out.
     */
    private static List<View> deletes(ViewGroup cells) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < cells.getChildCount(); i++) {
            View d = cells.getChildAt(i).findViewById(R.id.iv_delete);
            if (d != null && d.getVisibility() == View.VISIBLE) out.add(d);
        }
        return out;
    }
}
