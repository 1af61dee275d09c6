/*
 * Tests the print preview screen: paging of text pages, density buttons, the copy counter and
 * printing through a printer connected from the preview's own dialog. Each test feeds its pages
 * through the KMEditorGlobal statics before the screen starts and sets isDoDither itself. Printed
 * output is read back as PNG files from the base class folder, sorted by name. Printing with no
 * open port raises the connection dialog, and connectThroughDialog uses that to open the paired
 * printer.
 */
package com.brabevia.shendoudou.printerdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.bean.ImagePiece;
import com.brabevia.shendoudou.dialog.DeviceConnectionDialog;
import com.brabevia.shendoudou.printer.CaysnGlobal;
import com.brabevia.shendoudou.printer.CaysnPrinterPreviewActivity;
import com.brabevia.shendoudou.printer.KMBitmapProcess;
import com.brabevia.shendoudou.printer.KMEditorGlobal;
import com.brabevia.shendoudou.printer.kmhelperGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PrinterDevicePreviewTest extends PrinterDeviceTestBase {

    /**
     * Returns a bitmap of the given size filled with one colour.
     */
    private static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /**
     * Wraps a bitmap as a page for g_bitmap_list.
     */
    private static ImagePiece page(Bitmap b) {
        ImagePiece p = new ImagePiece();
        p.bitmap = b;
        return p;
    }

    /**
     * A null isText leaves the extra out, which the tests use for picture mode; text mode passes
     * "true".
     */
    private CaysnPrinterPreviewActivity open(String isText) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaysnPrinterPreviewActivity.class);
        if (isText != null) intent.putExtra("isText", isText);
        return Robolectric.buildActivity(CaysnPrinterPreviewActivity.class, intent).setup().get();
    }

    /** Connects the paired printer through the dialog that print opens while none is open. */
    private void connectThroughDialog(CaysnPrinterPreviewActivity a) throws Exception {
        // With no printer open, print shows the connection dialog instead of printing.
        a.findViewById(R.id.ib_print).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof DeviceConnectionDialog && d.isShowing());
        ListView list = d.findViewById(R.id.lv_show_device_list_dialog);
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        // ib_setting is a static view of the activity; its success icon shows the preview noticed
        // the connection.
        waitFor(() -> !d.isShowing() && drawableId(CaysnPrinterPreviewActivity.ib_setting) == R.drawable.device_connection_success);
        assertNotNull(CaysnGlobal.h_study);
    }

    @Test
    public void textPagesPrintEveryPageOfEveryCopyInOrder() throws Exception {
        KMEditorGlobal.isDoDither = false;
        // Two text pages 288 px wide, 100 and 150 px high.
        KMEditorGlobal.g_bitmap_list = new ArrayList<>();
        KMEditorGlobal.g_bitmap_list.add(page(solid(288, 100, Color.BLACK)));
        KMEditorGlobal.g_bitmap_list.add(page(solid(288, 150, Color.BLACK)));
        CaysnPrinterPreviewActivity a = open("true");
        TextView present = a.findViewById(R.id.tv_show_present_pages);
        assertEquals("2", ((TextView) a.findViewById(R.id.tv_show_allpages)).getText().toString());
        // Picks the light density, checked below as 3.
        a.findViewById(R.id.btn_print_concentration_light).performClick();
        a.findViewById(R.id.btn_caysn_next_page).performClick();
        // Next page moves from page 1 to 2 and stays at 2 on a further click, as there are only
        // two pages.
        assertEquals("2/", present.getText().toString());
        a.findViewById(R.id.btn_caysn_next_page).performClick();
        assertEquals("2/", present.getText().toString());
        assertEquals(3, kmhelperGlobal.getInstance().getDensity());

        connectThroughDialog(a);
        // Raises the copies by one; four printed pages below means two copies of both pages.
        a.findViewById(R.id.iv_print_number_add).performClick();
        a.findViewById(R.id.ib_print).performClick();
        waitFor(() -> printed().length == 4);
        Bitmap[] pages = printed();
        assertEquals(4, pages.length);
        // Each page is scaled from 288 to 576 px wide, doubling its height: 100 becomes 200 and
        // 150 becomes 300, repeated in the same order for the second copy.
        int[] heights = {200, 300, 200, 300};
        for (int i = 0; i < 4; i++) {
            assertEquals(576, pages[i].getWidth());
            assertEquals(heights[i], pages[i].getHeight());
        }
    }

    @Test
    public void pictureIsPrintedAtPrintWidthWithTheChosenDensity() throws Exception {
        KMEditorGlobal.isDoDither = true;
        // A 300 by 200 mid-grey picture, with dithering on.
        KMEditorGlobal.g_bitmap = solid(300, 200, Color.rgb(128, 128, 128));
        CaysnPrinterPreviewActivity a = open(null);
        // Picture mode hides the text page controls.
        assertEquals(View.GONE, a.findViewById(R.id.ll_isshow_all_text_page).getVisibility());
        assertNotNull(((ImageView) a.findViewById(R.id.iv_image)).getDrawable());
        a.findViewById(R.id.ll_select_concetration).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_show_select_ink).getVisibility());
        a.findViewById(R.id.btn_print_concentration_concentraed).performClick();
        // The concentrated button sets density 9.
        assertEquals(9, kmhelperGlobal.getInstance().getDensity());

        connectThroughDialog(a);
        a.findViewById(R.id.ib_print).performClick();
        waitFor(() -> printed().length == 1);
        Bitmap page = printed()[0];
        assertEquals(576, page.getWidth());
        // Scaling 300 px to 576 px is a factor of 1.92, so the 200 px height becomes 384.
        assertEquals(384, page.getHeight());
    }

    @Test
    public void ditherTurnsGreyIntoBlackDotsAtPrintWidth() {
        int[] grey = new int[288 * 40];
        java.util.Arrays.fill(grey, Color.rgb(128, 128, 128));
        // Dithers a 288 by 40 mid-grey image at its own width.
        Bitmap dithered = KMBitmapProcess.toDither(Bitmap.createBitmap(grey, 288, 40, Bitmap.Config.ARGB_8888), 288);
        int[] dots = new int[288 * 40];
        dithered.getPixels(dots, 0, 288, 0, 0, 288, 40);
        int black = 0;
        for (int d : dots) {
            assertTrue(d == Color.BLACK || d == Color.WHITE);
            if (d == Color.BLACK) black++;
        }
        // Of 11520 dots, half is 5760 and the tolerance a twentieth, 576, so the black count must
        // lie strictly between 5184 and 6336.
        assertTrue("about half the dots of mid grey: " + black, Math.abs(black - dots.length / 2) < dots.length / 20);
        // Dithering to 576 also scales the image to that width.
        assertEquals(576, KMBitmapProcess.toDither(dithered, 576).getWidth());
    }

    @Test
    public void copiesAreLimitedAndAnEmptyCountPrintsNothing() throws Exception {
        KMEditorGlobal.isDoDither = false;
        KMEditorGlobal.g_bitmap = solid(576, 100, Color.BLACK);
        CaysnPrinterPreviewActivity a = open(null);
        EditText copies = a.findViewById(R.id.et_print_number);
        copies.setText("99");
        // Input is held to at most 99: appending a digit to 99 leaves 99.
        copies.append("9");
        assertEquals("99", copies.getText().toString());
        a.findViewById(R.id.iv_print_number_less).performClick();
        assertEquals("98", copies.getText().toString());

        connectThroughDialog(a);
        // An empty count prints nothing and, with the printer connected, shows no dialog either.
        copies.setText("");
        a.findViewById(R.id.ib_print).performClick();
        // Printing would run off the main thread, so the test waits before checking that no page
        // was written.
        Thread.sleep(200);
        assertEquals(0, printed().length);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Add on an empty field gives 1, and less on an empty field also leaves 1.
        a.findViewById(R.id.iv_print_number_add).performClick();
        assertEquals("1", copies.getText().toString());
        copies.setText("");
        a.findViewById(R.id.iv_print_number_less).performClick();
        assertEquals("1", copies.getText().toString());

        a.findViewById(R.id.ib_setting).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Disconnecting from the settings dialog clears h_study at once and shows the no-device
        // message.
        d.findViewById(R.id.iv_device_disconnect_dialog).performClick();
        assertNull(CaysnGlobal.h_study);
        assertEquals("当前无连接设备 请连接设备", ((TextView) d.findViewById(R.id.tv_show_message_device_connting_dialog)).getText().toString());
        // Idling the looper lets the preview's icon catch up with the disconnect.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.device_connection, drawableId(CaysnPrinterPreviewActivity.ib_setting));
    }
}
