/*
 * Fixtures for the collage tests under Robolectric: photo() writes PNGs with known pixel colours,
 * and find() and offsetIn() walk and measure view trees. touch() builds motion events, and
 * waitFor() runs the main looper until a condition holds. FakeMediaStore answers every query from
 * its static files list, so a test fills that list before the code under test queries it. The list
 * is shared by every test in the JVM, and nothing here clears it.
 */
package com.brabevia.shendoudou.puzzlecollage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Photos on the test host, a media store that lists them, and waiting for background loads. */
final class PuzzleCollageTestSupport {
    /**
     * Opaque ARGB colours. Tests compare getPixel results to them exactly, which works because
     * photo() saves losslessly as PNG.
     */
    static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;

    /** A PNG photo whose left half is red and right half blue. */
    static String photo(File dir, String name, int w, int h) throws IOException {
        // The mkdirs result is ignored: an existing directory gives false harmlessly, and a
        // directory that cannot be made makes the FileOutputStream below throw.
        dir.mkdirs();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setColor(RED);
        // The split is at w/2f, so for w = 200 columns 0–99 are red and 100–199 are blue. A
        // mirrored image therefore changes colour at column 1.
        canvas.drawRect(0, 0, w / 2f, h, paint);
        paint.setColor(BLUE);
        canvas.drawRect(w / 2f, 0, w, h, paint);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality argument and is lossless, so the saved pixels keep the exact
            // RED and BLUE values.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Runs the main looper (frames included) until the condition holds, for up to 20 s. */
    static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time, 20000 ms from now, because background loads run on
        // real threads.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor advances the looper clock 20 ms and runs the tasks that become due, frames
            // included. The sleep gives other threads real time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than a silent early return.
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Depth-first and pre-order: the root comes first, then each child subtree in child-index
     * order, so the results follow layout order.
     */
    static <T extends View> List<T> find(View root, Class<T> cls) {
        List<T> found = new ArrayList<>();
        if (cls.isInstance(root)) found.add(cls.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(find(((ViewGroup) root).getChildAt(i), cls));
        return found;
    }

    /** The view's top-left corner in the coordinates of an ancestor. */
    static int[] offsetIn(View view, View ancestor) {
        // Both corners are taken in screen coordinates, and the difference is the offset. For
        // example, a view at (30, 250) under an ancestor at (0, 50) gives (30, 200).
        int[] a = new int[2], b = new int[2];
        view.getLocationOnScreen(a);
        ancestor.getLocationOnScreen(b);
        return new int[]{a[0] - b[0], a[1] - b[1]};
    }

    static MotionEvent touch(int action, float x, float y) {
        // Down time is 0, event time is now, and the meta state is 0.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /** The media store of the test host: one row per file in files. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * This one static list is what every query reads.
         */
        static final List<File> files = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns are exactly the projection, so projection must be non-null. The
            // selection, args and sort are ignored, and rows come in list order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int n = 0; n < files.size(); n++) {
                File file = files.get(n);
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    // Values come by column name: DATA gets the absolute path, DISPLAY_NAME the
                    // file name, MIME_TYPE "image/png", and DATE_ADDED 100 - n. Any other column
                    // gets n. With three files, DATE_ADDED is 100, 99, 98 and the other columns
                    // are 0, 1, 2, so a newest-first order matches list order.
                    row[i] = MediaStore.Images.Media.DATA.equals(column) ? file.getAbsolutePath()
                            : MediaStore.Images.Media.DISPLAY_NAME.equals(column) ? file.getName()
                            : MediaStore.Images.Media.MIME_TYPE.equals(column) ? "image/png"
                            : MediaStore.Images.Media.DATE_ADDED.equals(column) ? (Object) (long) (100 - n)
                            : (Object) (long) n;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the PNG type.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are no-ops: insert gives null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
