/*
 * Tests the question editor screen, ActivityStudentQuestion, which is driven by string extras for
 * its action (new, edit or camera) and related ids, together with KMApplication's activity list.
 * Saved questions are read back from KMSQLite's tblStudentQuestion. Edit mode must restore every
 * field from the saved row, with a tblStudentClass row supplying the class name. Pictures are
 * checked through KMEditorGlobal's bitmaps, the started preview activity and the files written
 * under KMConfig's label path.
 */
package com.brabevia.shendoudou.printerlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.printer.ActivityStudentQuestion;
import com.brabevia.shendoudou.printer.CaysnPrinterPreviewActivity;
import com.brabevia.shendoudou.printer.KMComboBox;
import com.brabevia.shendoudou.printer.KMApplication;
import com.brabevia.shendoudou.printer.KMConfig;
import com.brabevia.shendoudou.printer.KMEditorGlobal;
import com.brabevia.shendoudou.printer.KMSQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PrinterLayerQuestionTest {

    /**
     * Extras come as key and value pairs, so the count must be even; an odd count makes extras[i +
     * 1] run past the end.
     */
    private static Activity open(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStudentQuestion.class);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(ActivityStudentQuestion.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        View v = a.findViewById(id);
        // KMComboBox has its own getText, so combo boxes and text views are read differently.
        return v instanceof KMComboBox ? ((KMComboBox) v).getText() : ((TextView) v).getText().toString();
    }

    /**
     * Writes a solid red PNG of the given size, creating the parent folders first; the stream is
     * closed even if compressing fails.
     */
    private static File writePicture(File file, int w, int h) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void newQuestionIsSavedAndEditedWithItsFields() {
        // New mode takes the book id and name; the name is shown as the class.
        Activity a = open("action", "new", "bookid", "b1", "bookname", "数学本");
        assertEquals("数学本", text(a, R.id.tv_class));
        ((KMComboBox) a.findViewById(R.id.kc_group)).setText("数学");
        ((KMComboBox) a.findViewById(R.id.kc_grade)).setText("三年级");
        ((KMComboBox) a.findViewById(R.id.kc_style)).setText("选择题");
        ((TextView) a.findViewById(R.id.tv_description)).setText("1+1=?");
        a.findViewById(R.id.iv_save).performClick();
        assertTrue(a.isFinishing());

        // Reads the saved row straight from the database: one question whose qclass is the book
        // id.
        Cursor cursor = KMSQLite.getInstance().getReadableDB().rawQuery("select qid, qclass from tblStudentQuestion", null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        String qid = cursor.getString(0);
        assertEquals("b1", cursor.getString(1));
        // The class row lets edit mode look up the name shown for book id b1.
        KMSQLite.getInstance().getReadableDB().execSQL("insert into tblStudentClass (classID, cName) values (?, ?)",
                new Object[]{"b1", "数学本"});

        Activity e = open("action", "edit", "qid", qid);
        // The edit title is a fixed prefix followed by the question id.
        assertEquals("编辑错题" + qid, e.getTitle().toString());
        assertEquals("数学", text(e, R.id.kc_group));
        assertEquals("三年级", text(e, R.id.kc_grade));
        assertEquals("选择题", text(e, R.id.kc_style));
        assertEquals("1+1=?", text(e, R.id.tv_description));
        assertEquals("数学本", text(e, R.id.tv_class));
    }

    /**
     * Native graphics mode really draws the text into the preview bitmap, so its pixels can be
     * counted.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void previewDrawsTheDescription() {
        Activity a = open("action", "new", "bookid", "b1", "bookname", "数学本");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_photo).getVisibility());
        ((TextView) a.findViewById(R.id.tv_description)).setText("ABC 错题");
        // Switching to preview shows the preview pane and makes the photo pane invisible, not
        // gone.
        a.findViewById(R.id.rd_preview).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_preview).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_photo).getVisibility());

        Bitmap preview = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_preview)).getDrawable()).getBitmap();
        assertEquals(576, preview.getWidth());
        int dark = 0;
        // Scans rows 80 up to 200, or up to the bitmap height if smaller, and counts a pixel as
        // dark when its red channel is below 128; each dark pixel must lie at x 50 or more.
        for (int y = 80; y < Math.min(preview.getHeight(), 200); y++) {
            for (int x = 0; x < 576; x++) {
                if (Color.red(preview.getPixel(x, y)) < 128) {
                    assertTrue("text left of its 50 px margin at " + x, x >= 50);
                    dark++;
                }
            }
        }
        // More than 50 dark pixels show that the description was drawn.
        assertTrue(dark > 50);
    }

    @Test
    public void cameraPictureIsPrintedAndSaved() throws Exception {
        File picture = writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png"), 120, 60);
        // Camera mode takes the picture as a file URI string.
        Activity a = open("action", "camera", "imgpath", Uri.fromFile(picture).toString());
        assertNotNull(((ImageView) a.findViewById(R.id.iv_photo)).getDrawable());

        a.findViewById(R.id.iv_print).performClick();
        // Printing hands the 120 px wide picture to the preview through g_bitmap.
        assertEquals(120, KMEditorGlobal.g_bitmap.getWidth());
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(CaysnPrinterPreviewActivity.class.getName(), started.getComponent().getClassName());

        // The camera's picture is written to the temp photo path beforehand; the faked RESULT_OK
        // then loads it into g_eleimage at its 80 px width.
        writePicture(new File(KMConfig.getTempPhoto()), 80, 40);
        a.findViewById(R.id.ib_camera).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(80, KMEditorGlobal.g_eleimage.getWidth());

        a.findViewById(R.id.iv_save).performClick();
        // Saving writes exactly one file into the label folder.
        String[] saved = new File(KMConfig.getLabelPath()).list();
        assertEquals(1, saved.length);

        // New mode also accepts a plain file path as imgpath, and its save adds a second file.
        Activity n = open("action", "new", "bookid", "b1", "imgpath", picture.getPath());
        assertNotNull(((ImageView) n.findViewById(R.id.iv_photo)).getDrawable());
        n.findViewById(R.id.iv_save).performClick();
        assertEquals(2, new File(KMConfig.getLabelPath()).list().length);
    }

    @Test
    public void applicationFindsAndPopsActivitiesByClass() {
        Activity question = open("action", "new", "bookid", "b1");
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        KMApplication.appAddActivity(question);
        KMApplication.appAddActivity(other);
        // Only the question screen stays; the other listed activity is finished.
        KMApplication.popAllActivityExceptThe(ActivityStudentQuestion.class);
        assertTrue(other.isFinishing());
        assertFalse(question.isFinishing());

        KMApplication app = (KMApplication) RuntimeEnvironment.getApplication();
        // Adds through the instance method, then expects no match when looking up the question
        // screen's class.
        app.addActivity(other);
        assertNull(app.getActivityByClass(ActivityStudentQuestion.class));
    }
}
