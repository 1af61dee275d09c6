/*
 * Checks how the home screen reflects the shared printer handle. One test opens a port and prints
 * from background threads. It expects the print to be counted in
 * CaysnGlobal.textViewPrinterPrinted and the connection icon to show success after a resume. A
 * Bluetooth-off broadcast must then close the port and reset the icons and the list selection. The
 * other test opens the port with the battery property at 0 and expects the connected icon with
 * device_power_one.
 */
package com.brabevia.shendoudou.printerdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.brabevia.shendoudou.MainActivity;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.activity.DeviceConnectionActivity;
import com.brabevia.shendoudou.adapter.DeviceListAdapter;
import com.brabevia.shendoudou.printer.CaysnGlobal;
import com.caysn.autoreplyprint.AutoReplyPrint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PrinterDeviceHomeTest extends PrinterDeviceTestBase {

    @Test
    public void printerEventsReachTheAppAndBluetoothOffClosesThePrinter() throws Exception {
        // Cleared so the suffix check below counts only this test's print.
        CaysnGlobal.textViewPrinterPrinted = null;
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = c.get();
        // as the connect screens open it, off the main thread
        Thread open = new Thread(() -> CaysnGlobal.h_study = AutoReplyPrint.INSTANCE.CP_Port_OpenBtSpp(PRINTER, 0));
        open.start();
        open.join();
        assertNotNull(CaysnGlobal.h_study);
        DeviceListAdapter.changeSelected(0); // as the connect screens mark the opened printer's row
        // Prints one blank 576 by 40 raster on its own thread; after join, idling the main looper
        // runs what the print callbacks posted.
        Thread print = new Thread(() -> AutoReplyPrint.CP_Pos_PrintRasterImageFromData_Helper.PrintRasterImageFromBitmap(
                CaysnGlobal.h_study, 576, 40, Bitmap.createBitmap(576, 40, Bitmap.Config.ARGB_8888), 1, 1));
        print.start();
        print.join();
        shadowOf(Looper.getMainLooper()).idle();
        // One printed job must show up as PrinterPrinted: 1 at the end of the text.
        assertTrue(CaysnGlobal.textViewPrinterPrinted.endsWith("PrinterPrinted: 1"));
        // Pausing and resuming makes the screen read the connection state again.
        c.pause().resume();
        ImageView connection = home.findViewById(R.id.iv_device_connection);
        assertEquals(R.drawable.device_connection_success, drawableId(connection));

        // Reports the adapter as off, which must close the port.
        home.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CaysnGlobal.h_study);
        assertEquals(R.drawable.device_connection, drawableId(connection));
        assertEquals(R.drawable.device_power_one, drawableId(home.findViewById(R.id.iv_showdevice_power)));
        // A freshly opened connection screen shows row 0 as disconnected, so Bluetooth off also
        // cleared the list selection.
        ListView list = Robolectric.setupActivity(DeviceConnectionActivity.class).findViewById(R.id.lv_show_device_list);
        assertEquals(R.drawable.disconnect_logo, drawableId(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_show_disconnect_logo)));
    }

    @Test
    public void printerWithoutBatteryLevelShowsConnectedWithoutLevel() {
        // The property is set only while the port opens, then cleared so other tests open with the
        // default battery behaviour.
        System.setProperty("autoreplyprint.battery", "0");
        CaysnGlobal.h_study = AutoReplyPrint.INSTANCE.CP_Port_OpenBtSpp(PRINTER, 0);
        System.clearProperty("autoreplyprint.battery");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.device_connection_success, drawableId(home.findViewById(R.id.iv_device_connection)));
        assertEquals(R.drawable.device_power_one, drawableId(home.findViewById(R.id.iv_showdevice_power)));
    }
}
