/*
 * Drives the printer settings dialog and the auto-reconnect monitor under Robolectric against one
 * bonded Bluetooth device. Each test starts from the adapter state set in pairPrinter. Each ends
 * in forgetPrinter, which clears the saved printer and closes the port, because
 * CaysnGlobal.h_study and the kmhelperGlobal singleton are static and outlive a test. Results from
 * background threads are observed through waitFor, which sleeps and then drains the main looper so
 * that posted callbacks reach the views. The tests read the port state from h_study, where
 * Pointer.NULL means closed.
 */
package com.brabevia.shendoudou.printerlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.printer.AddressType;
import com.brabevia.shendoudou.printer.CaysnAutoMonitorThread;
import com.brabevia.shendoudou.printer.CaysnGlobal;
import com.brabevia.shendoudou.printer.DialogEditText;
import com.brabevia.shendoudou.printer.KMConfig;
import com.brabevia.shendoudou.printer.KMComboBox;
import com.brabevia.shendoudou.printer.KMini;
import com.brabevia.shendoudou.printer.PrinterBLE;
import com.brabevia.shendoudou.printer.kmhelperGlobal;
import com.sun.jna.Pointer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PrinterLayerSettingsTest {
    private static final String MAC = "00:11:22:33:44:55";

    /**
     * Enables the shadow adapter and bonds a single device named i6 at MAC. The dialog's Bluetooth
     * list and the monitor's reconnect both look for the printer here.
     */
    @Before
    public void pairPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName("i6");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
    }

    /**
     * Sets an empty name and address with AddressType.None and closes the port. This leaves the
     * static state disconnected for the next test.
     */
    @After
    public void forgetPrinter() {
        kmhelperGlobal.getPrintSync().setPrinter("", "", AddressType.None);
        CaysnGlobal.ClosePort();
    }

    /** Lets worker threads run and the main looper take what they post, up to 5 s. */
    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Each round sleeps and then idles the main looper, so work posted by worker threads runs
        // before the condition is checked again. The assert after the loop turns a timeout into a
        // failure.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(cond.getAsBoolean());
    }

    @Test
    public void dialogOpensChosenPrinterAndSavesDensity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // initEnvironment is called before showPrinterSetting in both dialog tests.
        kmhelperGlobal.getInstance().initEnvironment(activity);
        kmhelperGlobal.getInstance().showPrinterSetting(activity);
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg.isShowing());

        KMComboBox spp = dlg.findViewById(R.id.cbxLisbBT2);
        // The Bluetooth combo box shows a bonded device as name, slash, address, so the device
        // from pairPrinter is the one shown.
        assertEquals("i6/" + MAC, spp.getText());
        // Opening the port finishes off the main thread and the firmware line is filled in when
        // the result is posted back, so the test waits on that text instead of asserting at once.
        dlg.findViewById(R.id.btnOpenPort).performClick();
        TextView firmware = dlg.findViewById(R.id.textViewFirmwareVersion);
        waitFor(() -> firmware.getText().toString().contains("1.0.0"));
        // A non-null handle means the port is open. After the close click below, the handle is
        // back to Pointer.NULL without any waiting.
        assertNotEquals(Pointer.NULL, CaysnGlobal.h_study);
        assertTrue(((TextView) dlg.findViewById(R.id.textViewResolutionInfo)).getText().toString().contains("width:72mm"));
        assertEquals("80", ((TextView) dlg.findViewById(R.id.tv_battery)).getText().toString());
        assertTrue(dlg.findViewById(R.id.btnClosePort).isEnabled());
        dlg.findViewById(R.id.btnClosePort).performClick();
        assertEquals(Pointer.NULL, CaysnGlobal.h_study);
        assertTrue(dlg.findViewById(R.id.btnOpenPort).isEnabled());
        // The adapter switch turns Bluetooth off on the shadow adapter.
        dlg.findViewById(R.id.switch_adapter).performClick();
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());

        // Picking index 5 in the density list makes the button label show 5. The stored
        // PrintDensity is read only after the dialog is cancelled and the looper idled, and it is
        // expected to be 4.
        dlg.findViewById(R.id.btn_printdensity).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(5);
        assertEquals("设置:5", ((TextView) dlg.findViewById(R.id.btn_printdensity)).getText().toString());
        dlg.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, KMini.getInstance().getInt("PrintDensity", -1));
    }

    @Test
    public void bleSizeDialogKeepsTheCursorWhereItIsPut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        kmhelperGlobal.getInstance().initEnvironment(activity);
        // The debug flag is on only while the dialog is built and is reset right after, so the
        // global is not left changed for other tests.
        KMConfig.bDEBUG = true;
        kmhelperGlobal.getInstance().showPrinterSetting(activity);
        KMConfig.bDEBUG = false;
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.btn_blepcksize).performClick();
        DialogEditText edit = (DialogEditText) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The size field opens holding 180 with the cursor at its end, index 3.
        assertEquals("180", edit.text_content.getText().toString());
        assertEquals(3, edit.text_content.getSelectionStart());
        // Worked case: with the cursor at 1, one delete removes the 1, leaving 80 with the cursor
        // at 0. The forced relayout must not move the cursor, so typing 2 gives 280, which the
        // save click stores in PrinterBLE.BLEPCKSIZENEED.
        edit.text_content.setSelection(1);
        edit.text_content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        edit.getWindow().getDecorView().requestLayout(); // as the keyboard coming up does
        shadowOf(Looper.getMainLooper()).idle();
        edit.text_content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals(280, PrinterBLE.BLEPCKSIZENEED);
        settings.cancel();
    }

    @Test
    public void monitorReopensSavedPrinter() throws Exception {
        KMini ini = KMini.getInstance();
        // Stores a previous SPP printer under the PREV keys. loadIni reads them back but does not
        // open the port, as the next assert shows.
        ini.putStr("PREVPrinterName", "i6");
        ini.putStr("PREVPrinterMac", MAC);
        ini.putStr("PREVAddressType", "SPP");
        ini.commit();
        kmhelperGlobal.getInstance().loadIni();
        assertEquals(Pointer.NULL, CaysnGlobal.h_study);

        // Resuming the monitor makes it connect to the loaded printer in the background, hence the
        // wait on h_study.
        CaysnAutoMonitorThread.resumeThread();
        waitFor(() -> CaysnGlobal.h_study != Pointer.NULL);
        assertTrue(kmhelperGlobal.getInstance().isConnected());

        // a monitor that was stopped and has ended watches again once started
        CaysnAutoMonitorThread.stopThread();
        // Waits until no live thread is a CaysnAutoMonitorThread, so the restart below has to
        // create a new monitor rather than wake an old one.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof CaysnAutoMonitorThread));
        // The port is closed before startThread, so the final wait passes only if the new monitor
        // reopens it.
        CaysnGlobal.ClosePort();
        shadowOf(Looper.getMainLooper()).idle();
        CaysnAutoMonitorThread.startThread();
        waitFor(() -> CaysnGlobal.h_study != Pointer.NULL);
    }
}
