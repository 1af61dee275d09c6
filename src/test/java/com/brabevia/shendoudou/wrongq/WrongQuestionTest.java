/*
 * Robolectric tests for the wrong-question flow: camera capture, crop, the editor's
 * black-and-white threshold, saving to a chosen book, printing, text recognition, red-ink removal,
 * and eraser undo and redo. Activities are chained by taking the intent each one started from its
 * shadow and building the next activity from it; crop results are fed back by hand with
 * receiveResult. Much state is static (KMEditorGlobal fields, PictureCutActivity.degree,
 * PictureEditingActivity.editedBitmap), so setUp resets the editor globals and assertions read
 * those static bitmaps. Pages are drawn with known content, so a pixel sampled at a fixed point
 * tells the red mark from the white background.
 */
package com.brabevia.shendoudou.wrongq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabevia.shendoudou.MainActivity;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.activity.PictureCutActivity;
import com.brabevia.shendoudou.activity.PictureEditingActivity;
import com.brabevia.shendoudou.activity.TestActivity;
import com.brabevia.shendoudou.camera.CameraActivity;
import com.brabevia.shendoudou.printer.CaysnPrinterPreviewActivity;
import com.brabevia.shendoudou.printer.KMEditorGlobal;
import com.brabevia.shendoudou.sqLite.LocalDataName;
import com.brabevia.shendoudou.sqLite.SqLiteServer;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** Photograph, crop, edit, recognise, save and print a wrong question. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WrongQuestionTest {

    @Before
    public void setUp() {
        // Static fields outlive a test in the same JVM, so each test starts from these values.
        // isBlackTrue starts at 1, and the capture test expects the editor to make it 2.
        KMEditorGlobal.isDoDither = false;
        KMEditorGlobal.isBlackTrue = 1;
        KMEditorGlobal.saveUuid = null;
        KMEditorGlobal.imgName = null;
        KMEditorGlobal.imgContents = null;
        // Rotation back to 0 so an earlier test's turn does not carry over.
        PictureCutActivity.degree = 0;
    }

    /** A white page with a black line of text and a red mark. */
    private static Bitmap page(String text) {
        // The page is 640 × 240 and white, with text at baseline y = 100 in the paint's default
        // black. A red bar spans x 40–300, y 160–200. Point (170, 180) lies inside the bar, and
        // (600, 20) lies on blank page.
        Bitmap bitmap = Bitmap.createBitmap(640, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        canvas.drawText(text, 40, 100, paint);
        paint.setColor(Color.RED);
        canvas.drawRect(40, 160, 300, 200, paint);
        return bitmap;
    }

    private static File write(Bitmap bitmap, String name, Bitmap.CompressFormat format) throws Exception {
        // Files go in the app's external files dir, and the same name overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at 95 is lossy and blurs edges, which is why samples are taken well inside a
            // region.
            bitmap.compress(format, 95, out);
        }
        return file;
    }

    private static void idle() {
        // Runs every main-looper task due now without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PictureCutActivity openEditor(File photo) {
        // The editor gets the photo as a file URI string under "imagePath", with an empty
        // "newimagePath".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureCutActivity.class)
                .putExtra("imagePath", Uri.fromFile(photo).toString()).putExtra("newimagePath", "");
        PictureCutActivity activity = Robolectric.buildActivity(PictureCutActivity.class, intent).setup().get();
        // Lets work the editor posted while starting run before the test touches its views.
        idle();
        return activity;
    }

    private static TextView withText(View view, String text) {
        // contentEquals compares text whatever the CharSequence type, spans included. The search
        // is depth-first and returns the first match, or null when none is found, so callers that
        // click the result fail on a missing label.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds or a minute has passed. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 600 rounds of 100 ms, about a minute. Sleeping first gives background work time
        // to post. Unlike the collage waitFor this one does not assert on timeout, so the caller's
        // next assertion reports it.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
    }

    @Test
    public void capturedPhotoIsCroppedAndOpensInTheEditor() throws Exception {
        // Camera permission lets the camera button go ahead. checkActivities(true) makes starting
        // an activity missing from the manifest fail.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.iv_camera).performClick();
        // The home screen starts the camera for a result, and that intent builds the
        // CameraActivity.
        Intent toCamera = shadowOf(home).getNextStartedActivityForResult().intent;
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The page goes in as JPEG bytes; the camera argument is null.
        page("12+5=?").compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        camera.onPictureTaken(jpeg.toByteArray(), null); // what the camera device hands over

        Intent toCrop = shadowOf(camera).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), toCrop.getComponent().getClassName());
        // The captured picture must be saved as a non-empty file, whose path is passed on.
        assertTrue(new File(toCrop.getStringExtra("path")).length() > 0);
        TestActivity test = Robolectric.buildActivity(TestActivity.class, toCrop).setup().get();
        ShadowActivity.IntentForResult cropRequest = shadowOf(test).getNextStartedActivityForResult();
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropRequest.intent).setup().get();
        // Clicking the crop screen's "确定" button with no crop change should finish with RESULT_OK.
        // Robolectric does not deliver that result, so it is relayed to TestActivity by hand.
        withText(crop.getWindow().getDecorView(), "确定").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(test).receiveResult(cropRequest.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        Intent toEditor = shadowOf(test).getNextStartedActivity();
        assertEquals(PictureCutActivity.class.getName(), toEditor.getComponent().getClassName());
        PictureCutActivity editor = Robolectric.buildActivity(PictureCutActivity.class, toEditor).setup().get();
        idle();
        // With the crop untouched, the editor's bitmap keeps the whole 640 × 240 page.
        assertEquals(640, KMEditorGlobal.g_bitmap.getWidth());
        assertEquals(240, KMEditorGlobal.g_bitmap.getHeight());
        assertEquals(2, KMEditorGlobal.isBlackTrue);
    }

    @Test
    public void cancelledCropReturnsToTheCamera() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("path", write(page("x"), "cancel.jpg", Bitmap.CompressFormat.JPEG).getPath());
        TestActivity test = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult cropRequest = shadowOf(test).getNextStartedActivityForResult();
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropRequest.intent).setup().get();
        // After a click on "取消", whatever result the crop reports is relayed. TestActivity should
        // then restart the camera and finish itself.
        withText(crop.getWindow().getDecorView(), "取消").performClick();
        shadowOf(test).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(CameraActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
        assertTrue(test.isFinishing());
    }

    @Test
    public void blackAndWhiteFollowsTheThresholdSeekBar() throws Exception {
        PictureCutActivity editor = openEditor(write(page("x"), "bw.jpg", Bitmap.CompressFormat.JPEG));
        editor.findViewById(R.id.btn_black_and_white).performClick();
        // The white background stays white after the conversion.
        assertEquals(Color.BLACK, KMEditorGlobal.g_bitmap.getPixel(170, 180)); // the red mark, luma 76 < 100
        assertEquals(Color.WHITE, KMEditorGlobal.g_bitmap.getPixel(600, 20));

        SeekBar seekBar = editor.findViewById(R.id.seekBar_for_pictures);
        // setProgress alone does not fire onStopTrackingTouch, so the listener is called directly,
        // then the looper idles.
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle();
        // At progress 50 the red mark (luma 76) counts as light and turns white.
        assertEquals(Color.WHITE, KMEditorGlobal.g_bitmap.getPixel(170, 180));
    }

    @Test
    public void savingPutsTheQuestionIntoTheChosenBook() throws Exception {
        // Two books are added with ids book-1 and book-2; the second has the subject 英语 that the
        // saved row must carry.
        SqLiteServer.insertTblBookData("book-1", "数学本", "数学", "初一", "", "", LocalDataName.tblBook, RuntimeEnvironment.getApplication());
        SqLiteServer.insertTblBookData("book-2", "英语本", "英语", "初二", "", "", LocalDataName.tblBook, RuntimeEnvironment.getApplication());
        PictureCutActivity editor = openEditor(write(page("x"), "save.jpg", Bitmap.CompressFormat.JPEG));
        ((EditText) editor.findViewById(R.id.error_question_name)).setText("第1题");
        editor.findViewById(R.id.ll_error_text).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView books = dialog.findViewById(R.id.lv_wrong_book);
        // Position 1 is zero-based, so the second book, book-2, is chosen.
        shadowOf(books).performItemClick(1);
        dialog.findViewById(R.id.tv_wrong_book_yes).performClick();

        Cursor cursor = SqLiteServer.query(LocalDataName.tblQuestion, RuntimeEnvironment.getApplication());
        // Exactly one question row is saved: its qid holds the chosen book's id, qclass the book's
        // subject and qname the typed name.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("book-2", cursor.getString(cursor.getColumnIndex(LocalDataName.tblQuestion_qid)));
        assertEquals("英语", cursor.getString(cursor.getColumnIndex(LocalDataName.tblQuestion_qclass)));
        assertEquals("第1题", cursor.getString(cursor.getColumnIndex(LocalDataName.tblQuestion_qname)));
        cursor.close();
    }

    @Test
    public void printStacksTitleAndPictureAt576AndOpensThePreview() throws Exception {
        PictureCutActivity editor = openEditor(write(page("x"), "print.jpg", Bitmap.CompressFormat.JPEG));
        ((EditText) editor.findViewById(R.id.error_question_name)).setText("第2题");
        editor.findViewById(R.id.iv_prints).performClick();
        // At the 576 px print width the 640 × 240 picture alone would be 576 × 240 / 640 = 216
        // tall, so a taller bitmap shows that the title sits above it.
        assertEquals(576, KMEditorGlobal.g_bitmap.getWidth());
        assertTrue(KMEditorGlobal.g_bitmap.getHeight() > 576 * 240 / 640);
        assertEquals(CaysnPrinterPreviewActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recognitionPutsThePrintedTextIntoTheTextBox() throws Exception {
        PictureCutActivity editor = openEditor(write(page("WRONG 123"), "ocr.jpg", Bitmap.CompressFormat.JPEG));
        editor.findViewById(R.id.btn_ocr_img).performClick();
        EditText text = editor.findViewById(R.id.et_text_picture);
        // Recognition finishes off the main thread, so the test waits until the box has text. The
        // assertion message shows the actual text.
        waitFor(() -> text.getText().length() > 0);
        assertTrue(text.getText().toString(), text.getText().toString().contains("WRONG 123"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_ocr_message);
        assertEquals("识别完成", message.getText().toString());
    }

    @Test
    public void recognitionErrorIsReported() throws Exception {
        File photo = write(page("x"), "gone.jpg", Bitmap.CompressFormat.JPEG);
        PictureCutActivity editor = openEditor(photo);
        // Deleting the photo after the editor opened makes recognition fail, which should produce
        // the failure toast and dialog message.
        assertTrue(photo.delete());
        editor.findViewById(R.id.btn_ocr_img).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("识别失败 请重新选择！！", ShadowToast.getTextOfLatestToast());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_ocr_message);
        assertEquals("识别失败", message.getText().toString());
    }

    private static PictureEditingActivity openPictureEditing(Bitmap picture) throws Exception {
        // PNG keeps exact pixels. The editing activity gets both the file URI and the static
        // g_bitmap.
        File file = write(picture, "edit.png", Bitmap.CompressFormat.PNG);
        KMEditorGlobal.g_bitmap = picture;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureEditingActivity.class)
                .putExtra("imgpath", Uri.fromFile(file).toString());
        return Robolectric.buildActivity(PictureEditingActivity.class, intent).setup().get();
    }

    @Test
    public void removeRedInkTurnsRedPixelsWhite() throws Exception {
        PictureEditingActivity editing = openPictureEditing(page("x"));
        editing.findViewById(R.id.ll_edit_img_go_red).performClick();
        Bitmap result = PictureEditingActivity.editedBitmap;
        // The red bar turns white, and the blank page stays white.
        assertEquals(Color.WHITE, result.getPixel(170, 180));
        assertEquals(Color.WHITE, result.getPixel(600, 20));
    }

    @Test
    public void blackAndWhiteConvertsAgainAfterASavedEdit() throws Exception {
        PictureCutActivity editor = openEditor(write(page("x"), "again.jpg", Bitmap.CompressFormat.JPEG));
        // Two rounds check that conversion still works after an edit was saved. Each round goes
        // back to the original image, opens editing from the intent the editor started, converts,
        // checks, and confirms.
        for (int i = 0; i < 2; i++) {
            editor.findViewById(R.id.btn_original_image).performClick();
            editor.findViewById(R.id.ll_ph_edit).performClick();
            PictureEditingActivity editing = Robolectric.buildActivity(PictureEditingActivity.class,
                    shadowOf(editor).getNextStartedActivity()).setup().get();
            editing.findViewById(R.id.tv_black_and_white).performClick();
            assertEquals(Color.BLACK, PictureEditingActivity.editedBitmap.getPixel(170, 180)); // the red mark
            editing.findViewById(R.id.iv_true_edit_img).performClick();
        }
    }

    private static void stroke(View view, float y) {
        // All events share down and event time t. Each stroke is horizontal at height y, from x =
        // 10 to 200 in 10 px steps.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int x = 20; x <= 200; x += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, y, 0));
    }

    private static PictureEditingActivity eraserOnBlack() throws Exception {
        // An all-black 400 × 400 picture, so any erased pixel reads white.
        Bitmap black = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        PictureEditingActivity editing = openPictureEditing(black);
        editing.findViewById(R.id.ll_edit_img_eraser).performClick();
        return editing;
    }

    @Test
    public void undoTakesTheLastEraserStrokeAway() throws Exception {
        PictureEditingActivity editing = eraserOnBlack();
        View image = editing.findViewById(R.id.iv_show_edit_img);
        stroke(image, 40);
        stroke(image, 120);
        // Strokes at y = 40 and y = 120 both cross x = 100.
        assertEquals(Color.WHITE, PictureEditingActivity.editedBitmap.getPixel(100, 120));

        // Undo removes only the last stroke (y = 120) and keeps the first. Restore brings the
        // undone stroke back.
        editing.findViewById(R.id.iv_show_revoke).performClick();
        assertEquals(Color.BLACK, PictureEditingActivity.editedBitmap.getPixel(100, 120));
        assertEquals(Color.WHITE, PictureEditingActivity.editedBitmap.getPixel(100, 40));
        editing.findViewById(R.id.iv_show_restore).performClick();
        assertEquals(Color.WHITE, PictureEditingActivity.editedBitmap.getPixel(100, 120));
    }

    @Test
    public void undoReplaysASlowStrokeAlongItsCorner() throws Exception {
        PictureEditingActivity editing = eraserOnBlack();
        View image = editing.findViewById(R.id.iv_show_edit_img);
        long t = SystemClock.uptimeMillis();
        // One slow stroke in 3 px steps: right along y = 40 to x = 100, then down along x = 100 to
        // y = 130, an L with its corner at (100, 40).
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 40, 0));
        for (int i = 13; i <= 100; i += 3) { // a finger moving 3 pixels per event
            image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, i, 40, 0));
        }
        for (int i = 43; i <= 130; i += 3) {
            image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, i, 0));
        }
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 130, 0));
        // A second stroke at y = 120, which crosses the L's vertical leg at (100, 120).
        stroke(image, 120);

        editing.findViewById(R.id.iv_show_revoke).performClick();
        // After undo, both legs of the L stay erased: (60, 40) and (100, 80). Point (60, 120) lies
        // only on the undone stroke, so it is black again. (100, 120) is not sampled, since both
        // strokes cover it.
        assertEquals(Color.WHITE, PictureEditingActivity.editedBitmap.getPixel(60, 40));
        assertEquals(Color.WHITE, PictureEditingActivity.editedBitmap.getPixel(100, 80));
        assertEquals(Color.BLACK, PictureEditingActivity.editedBitmap.getPixel(60, 120));
    }
}
