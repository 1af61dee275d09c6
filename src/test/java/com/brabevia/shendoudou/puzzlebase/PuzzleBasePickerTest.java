/*
 * Tests the image picker activity against a fake media provider backed by real PNG files on shadow
 * external storage. setUp writes three 40 by 30 photos with fixed modification times: a and b in
 * DCIM, c in Trip. It then registers Media under the media authority, so each picker query returns
 * one row per file. Each test starts the picker with intent extras and waits for its background
 * scan to hide the progress bar. It then drives taps, the album popup, permission results and
 * activity results, and checks the returned path extras.
 */
package com.brabevia.shendoudou.puzzlebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.image.v.ImagePickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The photo picker over the MediaStore: pick up to the maximum, switch album, confirm. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleBasePickerTest {

    /** The MediaStore of the test host: one row per photo file written by the test. */
    public static class Media extends ContentProvider {
        /**
         * The list is static so that the provider instance Robolectric creates and the test share
         * it. setUp clears and refills it before each test.
         */
        static final List<File> files = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Rows are built in exactly the requested columns, so any projection works. Known
            // columns get the path, the name, the time in seconds or a PNG type, and any other
            // column, such as an id, gets the file's index in the list.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File f : files) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.Images.Media.DATA: row[i] = f.getPath(); break;
                        case MediaStore.Images.Media.DISPLAY_NAME: row[i] = f.getName(); break;
                        // DATE_ADDED is in seconds, so the modification times 3,000,000, 2,000,000
                        // and 1,000,000 ms become 3000, 2000 and 1000, which makes a the newest.
                        case MediaStore.Images.Media.DATE_ADDED: row[i] = f.lastModified() / 1000; break;
                        case MediaStore.Images.Media.MIME_TYPE: row[i] = "image/png"; break;
                        default: row[i] = files.indexOf(f);
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static File photo(String dir, String name, long time) throws IOException {
        // The path is relative to the shadow external storage root, and mkdirs creates the folder
        // first. The Trip check below expects the folder name to appear as the album title.
        File f = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The time is set after the write, because writing the file would otherwise overwrite it.
        f.setLastModified(time);
        return f;
    }

    private File a, b, c;

    @Before
    public void setUp() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a = photo("DCIM", "a.png", 3_000_000L);
        b = photo("DCIM", "b.png", 2_000_000L);
        c = photo("Trip", "c.png", 1_000_000L);
        Media.files.clear();
        Media.files.addAll(Arrays.asList(a, b, c));
        // Registers Media under the authority media, the one that MediaStore content URIs use.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /** Runs the main looper until the picker's scan thread has handed its result over. */
    static void waitForLoad(Activity activity) throws InterruptedException {
        View progress = activity.findViewById(R.id.progressBar);
        // Runs up to 200 rounds of 10 ms, about 2 s, idling the main looper each time. The picker
        // counts as loaded once its progress bar is no longer visible.
        for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(progress.getVisibility() != View.VISIBLE);
    }

    static void clickCell(RecyclerView rv, int position) {
        // Measures and lays out the list at 480 by 2000 px so its view holders exist. Without a
        // layout pass, findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void picksUpToTheMaximumAcrossAlbumsAndReturnsThePaths() throws Exception {
        Intent intent = new Intent().putExtra("image_picker_max_value", 2);
        ImagePickActivity picker = Robolectric.buildActivity(ImagePickActivity.class, intent).setup().get();
        waitForLoad(picker);
        RecyclerView rv = picker.findViewById(R.id.rcv_images);
        // newest (a) in the header cell beside the camera, b and c in the grid
        assertEquals(3, rv.getAdapter().getItemCount());

        // These clicks select b and c, and the confirm label then carries the count 2.
        clickCell(rv, 1);
        clickCell(rv, 2);
        assertEquals("确定(2)", ((TextView) picker.findViewById(R.id.tv_confirm)).getText().toString());
        // A third pick, the header photo a, is refused with a dialog that names the limit of 2.
        picker.findViewById(R.id.iv_first).performClick();
        assertEquals("最多只能选择2张图片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // the album popup: all pictures, DCIM, Trip
        picker.findViewById(R.id.layout_title).performClick();
        // The album popup is read from the application shadow's latest popup window. Its list
        // holds three albums.
        ListView albums = shadowOf(picker.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_img_listView);
        assertEquals(3, albums.getAdapter().getCount());
        // Item 2 is Trip, which reloads the grid with only c. The selections made in DCIM are
        // kept, so confirming returns b and then c.
        albums.performItemClick(null, 2, 2);
        waitForLoad(picker);
        assertEquals("Trip", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, rv.getAdapter().getItemCount());

        picker.findViewById(R.id.tv_confirm).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList(b.getPath(), c.getPath()), result.getStringArrayListExtra("IMAGE_PICK_PATH"));
    }

    @Test
    public void cameraCellTakesAPhotoThroughTheFileProvider() throws Exception {
        // With this extra, the last assert reads the result as a single string in IMAGE_PICK_PATH.
        Intent intent = new Intent().putExtra("start_from_print_pic_to_image_picker", true);
        ImagePickActivity picker = Robolectric.buildActivity(ImagePickActivity.class, intent).setup().get();
        waitForLoad(picker);
        View camera = picker.findViewById(R.id.sfv_camera);

        camera.performClick();
        // The permission result is delivered by hand with request code 49 and CAMERA denied. It
        // must raise the dialog that carries the denial message.
        picker.onRequestPermissionsResult(49, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(picker.getString(R.string.permission_denied_camera_dialog_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Once the permission is granted, the same click starts the capture intent for a result.
        // Its EXTRA_OUTPUT is a content URI from the app's file provider.
        shadowOf(picker.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        camera.performClick();
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("cn.paperang.mm.provider", output.getAuthority());

        // An OK result with no data is enough: the picker returns the path of the file it asked
        // the camera to write, which sits under a .tmp folder.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        String path = shadowOf(picker).getResultIntent().getStringExtra("IMAGE_PICK_PATH");
        assertTrue(path.endsWith("/.tmp/tmp_photo.png"));
    }
}
