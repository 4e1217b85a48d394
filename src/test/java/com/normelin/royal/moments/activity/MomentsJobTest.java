/*
 * Tests publishing a moment from ReleaseTalkActivity for a user who is logged in: choosing privacy
 * through WhoAllowWatchActivity, then getting one and then two album photos into the image grid
 * and the upload. Gallery is registered under MediaStore's authority, so the album lists exactly
 * the files a test writes. Robolectric does not return an activity's result by itself, so each
 * photo test peeks the started pick intent before following it and later hands the album's result
 * back with receiveResult.
 */
package com.normelin.royal.moments.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.backend.BackendStandIn;

/** Job 52: publishing a moment, with who may see it. */
@RunWith(StandInRunner.class)
public class MomentsJobTest {

    /**
     * Created again in each setUp, so each test's start and follow work on a fresh Screens.
     */
    private Screens screens;

    @Before
    public void setUp() {
        BackendStandIn.reset();
        // The login has to be in place before the editor starts.
        Screens.loggedIn("13800000161");
        screens = new Screens("moments");
    }

    /** The community's "publish" opens the moment editor as this intent does. */
    private Activity openEditor() throws Exception {
        // Starts the editor with a plain intent and no extras.
        return screens.start(new Intent(RuntimeEnvironment.getApplication(), ReleaseTalkActivity.class));
    }

    @Test
    public void aMomentKeptPrivateIsPublishedForItsAuthorOnly() throws Exception {
        Activity talk = openEditor();
        // The editor opens showing the 谁可以看 row with 公开 as its value.
        assertTrue(screens.capture(talk).containsAll(java.util.Arrays.asList("谁可以看", "公开")));
        Screens.tap(talk.getWindow().getDecorView(), "谁可以看");
        Activity who = screens.follow(talk, 3000);
        assertTrue(String.valueOf(who), who instanceof WhoAllowWatchActivity);

        Screens.tap(who.getWindow().getDecorView(), "隐私");
        // After 隐私 is tapped, the private check shows and the open check is hidden but keeps its
        // space.
        assertEquals(View.VISIBLE, who.findViewById(R.id.private_check).getVisibility());
        assertEquals(View.INVISIBLE, who.findViewById(R.id.open_check).getVisibility());
        Screens.tap(who.getWindow().getDecorView(), "完成");
        Screens.settle(200);
        assertTrue(who.isFinishing());
        // Finishing the chooser hands the choice back, and the editor's row now shows 隐私.
        assertTrue(screens.capture(talk).contains("隐私"));

        ((EditText) talk.findViewById(R.id.et_talkcontent)).setText("Fine day");
        Screens.tap(talk.getWindow().getDecorView(), "发布");
        BackendStandIn.Received sent = Screens.awaitRequest("hotsale.php", 5000);
        assertNotNull(sent);
        assertEquals("published_about", sent.params.get("action"));
        // The private choice reaches the server as permissions "1", sent with action
        // published_about.
        assertEquals("1", sent.params.get("permissions"));
        assertEquals("Fine day", sent.params.get("content"));
        Screens.settle(300);
        assertTrue(talk.isFinishing());
    }

    /** The add cell asks camera or album; a photo ticked in the album comes back into the moment. */
    @Test
    public void aPhotoPickedFromTheAlbumJoinsTheMoment() throws Exception {
        // the phone holds one photo
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_1.jpg");
        // Writes a real 8x8 JPEG, so the path the gallery reports points to an existing image
        // file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // From here on, MediaStore queries in this test run are answered by Gallery.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(photo.getPath()));

        Activity talk = openEditor();
        GridView images = (GridView) talk.findViewById(R.id.gv_sayImage);
        // Row 0 of the grid is the add cell while no photo has been picked.
        Screens.tapRow(images, 0); // the add cell
        android.app.Dialog how = ShadowDialog.getLatestDialog();
        assertTrue(screens.capture(talk).containsAll(java.util.Arrays.asList("拍照", "从相册选择", "取消")));
        Screens.tap(how.getWindow().getDecorView(), "从相册选择");
        // peek rather than get leaves the intent for follow to start, and the same intent is later
        // passed to receiveResult as the request.
        Intent pick = Shadows.shadowOf(talk).peekNextStartedActivity();
        Activity album = screens.follow(talk, 3000);
        assertTrue(String.valueOf(album), album instanceof com.normelin.ui.activities.commons.PhotoChooseActivity);
        Screens.settle(500);

        RecyclerView grid = (RecyclerView) album.findViewById(R.id.recycler_img);
        // One path in the gallery gives exactly one cell in the album grid.
        assertEquals(1, grid.getAdapter().getItemCount());
        Screens.tap(Screens.recyclerRow(grid, 0).findViewById(R.id.iv_check));
        // The button's text counts the ticked photos out of 9, so one tick reads 完成(1/9).
        Screens.tap(album.getWindow().getDecorView(), "完成(1/9)");
        assertTrue(album.isFinishing());
        // Feeds the album's result code and result intent back to the editor, as the system would
        // on return.
        Shadows.shadowOf(talk).receiveResult(pick, Shadows.shadowOf(album).getResultCode(), Shadows.shadowOf(album).getResultIntent());
        Screens.settle(200);
        assertEquals(2, images.getAdapter().getCount()); // the photo and the add cell
        assertEquals("file://" + photo.getPath(), images.getAdapter().getItem(0));
    }

    /** Two photos ticked in the album both reach the server with the moment. */
    @Test
    public void aMomentWithTwoPhotosUploadsBoth() throws Exception {
        File one = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_1.jpg");
        File two = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_2.jpg");
        // Both files are written as real JPEGs before the gallery lists them.
        for (File f : new File[] {one, two}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(one.getPath(), two.getPath()));

        Activity talk = openEditor();
        GridView images = (GridView) talk.findViewById(R.id.gv_sayImage);
        Screens.tapRow(images, 0); // the add cell
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Intent pick = Shadows.shadowOf(talk).peekNextStartedActivity();
        Activity album = screens.follow(talk, 3000);
        Screens.settle(500);
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.recycler_img);
        // Ticking rows 0 and 1 picks both photos, and the button then reads 完成(2/9).
        Screens.tap(Screens.recyclerRow(grid, 0).findViewById(R.id.iv_check));
        Screens.tap(Screens.recyclerRow(grid, 1).findViewById(R.id.iv_check));
        Screens.tap(album.getWindow().getDecorView(), "完成(2/9)");
        Shadows.shadowOf(talk).receiveResult(pick, Shadows.shadowOf(album).getResultCode(), Shadows.shadowOf(album).getResultIntent());
        Screens.settle(200);
        // Three cells: the two photos plus the add cell.
        assertEquals(3, images.getAdapter().getCount()); // two photos and the add cell

        ((EditText) talk.findViewById(R.id.et_talkcontent)).setText("Two views");
        Screens.tap(talk.getWindow().getDecorView(), "发布");
        BackendStandIn.Received sent = Screens.awaitRequest("hotsale.php", 5000);
        assertNotNull(sent);
        assertEquals("Two views", sent.params.get("content"));
        // One uploaded file per picked photo.
        assertEquals(2, sent.files.size());
    }

    /** The phone's picture store, holding the given photos in one album. */
    private static final class Gallery extends ContentProvider {
        /**
         * The photo paths, kept in order; each becomes one row of every query.
         */
        private final String[] paths;

        Gallery(String... paths) {
            this.paths = paths;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are the id, the album bucket id and its name, and DATA holding the file
            // path.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA});
            // Ids run 1, 2, …, and every row shares one bucket id and the name "Camera", so all
            // the photos fall into a single album.
            for (int i = 0; i < paths.length; i++) c.addRow(new Object[] {i + 1, 7, "Camera", paths[i]});
            // The uri, projection, selection and sort order are all ignored; every query gets the
            // same rows.
            return c;
        }

        /**
         * Returning true reports the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * The remaining operations do nothing and return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
