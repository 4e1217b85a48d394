/*
 * Starts the goods release form and picks a photo through its add button and dialog. The photo is
 * handed back as a PhotoChooseActivity result holding a real JPEG file. The form's upload fragment
 * then asks the server for credentials and uploads the file. The test checks that the key the
 * fragment keeps matches the upload's path, and that the uploaded bytes match the file's length.
 */
package com.normelin.royal.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alrevex.bean.medias.SystemSelectPhoto;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.commons.PhotoChooseActivity;
import com.normelin.ui.fragments.uploads.GoodsReleaseUploadFragment;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import standin.backend.BackendStandIn;

/** A goods image picked on the release form is uploaded with the upload credentials the server hands out. */
@RunWith(StandInRunner.class)
public class GoodsImageUploadJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        // Sets a logged-in user before the form starts.
        Screens.loggedIn("13800000121");
        // Granted up front, so the add button goes straight to its dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void aPickedGoodsImageIsUploadedAndKeptForTheRelease() throws Exception {
        // as the goods management tab's release button opens it
        Activity release = new Screens("goods-image").start(new Intent(RuntimeEnvironment.getApplication(), ReleaseGoodsActivity.class));
        // iv_photoAdd opens the dialog; its txtptxt option starts PhotoChooseActivity for a
        // result.
        Screens.tap(release.findViewById(R.id.iv_photoAdd));
        Dialog how = ShadowDialog.getLatestDialog();
        Screens.tap(how.findViewById(R.id.txtptxt));
        ShadowActivity.IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
        assertEquals(PhotoChooseActivity.class.getName(), pick.intent.getComponent().getClassName());

        // the gallery hands back the photo the user picked
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tea.jpg");
        // Writes a real 80 × 60 JPEG so that the upload has a body whose length can be compared
        // below.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        SystemSelectPhoto photo = new SystemSelectPhoto();
        photo.originalPath = picked.getAbsolutePath();
        // Both paths name the same file. The uploaded body therefore matches that file, whichever
        // path the fragment reads.
        photo.compressPath = picked.getAbsolutePath();
        ArrayList<SystemSelectPhoto> photos = new ArrayList<>();
        photos.add(photo);
        // The chosen photos are returned as a list under "key_back_data", which is the extra the
        // form reads.
        shadowOf(release).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("key_back_data", photos));

        // Credentials are requested before the upload can go ahead.
        assertNotNull(Screens.awaitRequest("Setting/Sts/credentials", 5000));
        GoodsReleaseUploadFragment images = (GoodsReleaseUploadFragment) ((android.support.v4.app.FragmentActivity) release)
                .getSupportFragmentManager().findFragmentById(R.id.fragment_upload);
        // Polls up to 50 × 100 ms until the fragment reports that every image is uploaded.
        for (int i = 0; i < 50 && !images.isAllUploaded(); i++) Screens.settle(100);
        assertTrue(images.isAllUploaded());
        // With a single image there is nothing to join, so the "," separator does not appear. The
        // result is just that image's key.
        String key = images.getObjectKeys(",");
        BackendStandIn.Received put = Screens.awaitUpload();
        assertNotNull(BackendStandIn.requests().toString(), put);
        // The upload path is the key with a leading "/".
        assertEquals("/" + key, put.path);
        assertTrue(put.host.startsWith("alrevex-goods."));
        // The whole file is sent unchanged in size.
        assertEquals(picked.length(), put.body.length);
    }
}
