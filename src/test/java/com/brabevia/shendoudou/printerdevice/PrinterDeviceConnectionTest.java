/*
 * Drives the printer connection screens end to end: the device list screen, the QR scanning screen
 * and the connection dialog raised from the print preview. Each test starts from the base class
 * state, with the adapter on, a paired printer and a paired headset, and no open port. The screens
 * open and close the shared CaysnGlobal.h_study handle on worker threads, so the tests poll with
 * waitFor. Where a later check must not race a worker, they also wait until running() finds no
 * thread in the screen's classes. A port counts as closed when a battery query on its old handle
 * returns -1.
 */
package com.brabevia.shendoudou.printerdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.activity.DeviceConnectionActivity;
import com.brabevia.shendoudou.activity.QRcodeScanningActivity;
import com.brabevia.shendoudou.dialog.DeviceConnectionDialog;
import com.brabevia.shendoudou.printer.CaysnGlobal;
import com.brabevia.shendoudou.printer.CaysnPrinterPreviewActivity;
import com.brabevia.shendoudou.printer.KMEditorGlobal;
import com.caysn.autoreplyprint.AutoReplyPrint;
import com.sun.jna.Pointer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

@RunWith(RobolectricTestRunner.class)
public class PrinterDeviceConnectionTest extends PrinterDeviceTestBase {

    @Test
    public void connectionScreenListsPrintersConnectsShowsBatteryAndDisconnects() throws Exception {
        // Replaces the base pairing so the second bonded device has no name; only one of the two
        // bonded devices is expected as a row.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(device(PRINTER, "i6"), device("66:55:44:33:22:00", null))));
        DeviceConnectionActivity a = Robolectric.setupActivity(DeviceConnectionActivity.class);
        // Opening the screen must ask for fine location as the first permission of its latest
        // request.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        ListView list = a.findViewById(R.id.lv_show_device_list);
        assertEquals(1, list.getCount());
        // a printer that discovery finds joins the list, other devices do not
        for (BluetoothDevice d : new BluetoothDevice[]{device("AA:BB:CC:DD:EE:FF", "ID241"), device("AA:BB:CC:DD:EE:00", "Phone")}) {
            // Each broadcast reports one found device; idling the main looper afterwards delivers
            // them to the screen's receiver.
            a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getCount());
        // A row shows name and address joined by a bar, here for the discovered printer at
        // position 1.
        assertEquals("ID241|AA:BB:CC:DD:EE:FF", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_show_device_message)).getText().toString());

        // Waits more than a second so the item click is not rejected as too quick; the same wait
        // comes again before the refresh click.
        Thread.sleep(1100);
        list.performItemClick(null, 0, 0);
        ImageView power = a.findViewById(R.id.iv_show_power);
        // Connecting runs on a worker, so the battery icon is polled until one is set.
        waitFor(() -> power.getDrawable() != null);
        assertEquals(R.drawable.device_connting_power_100, drawableId(power));
        assertNotNull(CaysnGlobal.h_study);
        // The success toast follows the worker's connect, so it is polled as well.
        waitFor(() -> "连接成功!!".equals(ShadowToast.getTextOfLatestToast()));
        // Row 0, the printer just opened, is marked connected and row 1 disconnected.
        assertEquals(R.drawable.conntiong_logo, drawableId(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_show_disconnect_logo)));
        assertEquals(R.drawable.disconnect_logo, drawableId(list.getAdapter().getView(1, null, list).findViewById(R.id.iv_show_disconnect_logo)));
        // Waits until no thread runs code of the screen or its inner classes, so no worker still
        // touches h_study when the handle is saved next.
        waitFor(() -> !running(DeviceConnectionActivity.class));
        // a second printer takes the place of the first, whose port closes
        Pointer first = CaysnGlobal.h_study;
        a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device("AA:BB:CC:DD:EE:FF", "ID241"))); // found again, now that the printer library listens
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the discovered printer at row 1.
        list.performItemClick(null, 1, 1);
        // The new handle must differ from the saved one, so polling stops only once the second
        // port is open.
        waitFor(() -> CaysnGlobal.h_study != null && CaysnGlobal.h_study != first);
        // A -1 from the battery query on the saved handle shows that the first port was closed.
        assertEquals(-1, AutoReplyPrint.INSTANCE.CP_Proto_QueryBatteryLevel(first, 0));

        // Disconnect acts at once: h_study is null and row 0 loses its connected mark without any
        // polling.
        a.findViewById(R.id.iv_device_disconnect).performClick();
        assertNull(CaysnGlobal.h_study);
        assertEquals(R.drawable.disconnect_logo, drawableId(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_show_disconnect_logo)));
        Thread.sleep(1100); // past MethodVoid.isFastClick()
        a.findViewById(R.id.iv_power_Refresh).performClick();
        // With no printer open, the refresh tap only shows a toast asking to connect a printer
        // first.
        assertTrue(ShadowToast.showedToast("请先连接打印机"));
        a.findViewById(R.id.iv_device_connection_finish).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Grants camera and vibrate before setup so the screen starts scanning without a prompt, then
     * returns the scanner view so results can be fed in directly.
     */
    private ZBarView scanner(ActivityController<QRcodeScanningActivity> c) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        c.setup();
        return c.get().findViewById(R.id.zbarview);
    }

    @Test
    public void qrCodeWithDeviceIdOpensThatPrinterAndCloses() throws Exception {
        // Opens a port to the headset address and makes it the current printer, so the scan can be
        // checked to replace it.
        Pointer old = CaysnGlobal.h_study = AutoReplyPrint.INSTANCE.CP_Port_OpenBtSpp("66:55:44:33:22:11", 0);
        ActivityController<QRcodeScanningActivity> c = Robolectric.buildActivity(QRcodeScanningActivity.class);
        ZBarView view = scanner(c);
        // The scanned text carries a deviceId parameter; onScanResult must return true, and the
        // screen must finish once that printer opens.
        assertTrue(view.onScanResult("https://example.invalid/print?deviceId=00-11-22-33-44-55"));
        waitFor(() -> c.get().isFinishing());
        assertNotNull(CaysnGlobal.h_study);
        // The headset port was closed when the scanned printer opened.
        assertEquals(-1, AutoReplyPrint.INSTANCE.CP_Proto_QueryBatteryLevel(old, 0));
    }

    @Test
    public void qrCodeScansOnceCameraIsGrantedOnTheScreen() throws Exception {
        // Setup runs before any grant, so the screen starts without camera access.
        ActivityController<QRcodeScanningActivity> c = Robolectric.buildActivity(QRcodeScanningActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        // Delivers the grant through the permission callback with request code 100, the code the
        // denied-camera test also uses.
        c.get().onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA, Manifest.permission.VIBRATE}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(((ZBarView) c.get().findViewById(R.id.zbarview)).onScanResult("https://example.invalid/print?deviceId=00-11-22-33-44-55"));
        waitFor(() -> c.get().isFinishing());
    }

    @Test
    public void qrCodeWithoutDeviceIdLeavesThePrinterClosed() throws Exception {
        ActivityController<QRcodeScanningActivity> c = Robolectric.buildActivity(QRcodeScanningActivity.class);
        ZBarView view = scanner(c);
        // Text without the deviceId marker is rejected with a toast asking for a correct QR code.
        assertTrue(view.onScanResult("00-11-22-33-44-55"));
        assertEquals("请扫描正确的二维码！！", ShadowToast.getTextOfLatestToast());
        c.get().findViewById(R.id.open_isclose_flashlight).performClick();
        // Tapping the flashlight button switches its icon to the open-flash drawable.
        assertEquals(R.drawable.flash_open, drawableId(c.get().findViewById(R.id.open_isclose_flashlight)));
        // A short pause lets any worker run before checking that nothing was opened.
        Thread.sleep(100);
        assertNull(CaysnGlobal.h_study);
        // the page scans on: a code that ends at the marker opens nothing and does not crash
        Throwable[] crash = new Throwable[1];
        // Keeps the current default handler so the finally block can put it back for later tests.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Any uncaught exception on another thread is stored rather than handled, so a worker
        // crash shows as a non-null crash[0].
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            // A deviceId marker with nothing after it must still be accepted.
            assertTrue(view.onScanResult("https://example.invalid/print?deviceId="));
            Thread.sleep(100);
            // Waits until no thread runs the scanning screen's code, so a late crash would already
            // be recorded.
            waitFor(() -> !running(QRcodeScanningActivity.class));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(crash[0]);
        assertNull(CaysnGlobal.h_study);
        // The screen stays open to scan again; only the cancel button finishes it.
        assertFalse(c.get().isFinishing());
        c.get().findViewById(R.id.cancle_iv).performClick();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void previewDialogConnectsInPlaceOfTheOpenPrinterAndLetsGoOfDiscovery() throws Exception {
        // Re-pairs the headset address without a name, leaving one listed printer while that
        // address's port is the open one.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(device(PRINTER, "i6"), device("66:55:44:33:22:11", null))));
        Pointer old = CaysnGlobal.h_study = AutoReplyPrint.INSTANCE.CP_Port_OpenBtSpp("66:55:44:33:22:11", 0);
        // Gives the preview screen a picture before it starts.
        KMEditorGlobal.g_bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The preview's settings button opens the connection dialog.
        Robolectric.setupActivity(CaysnPrinterPreviewActivity.class).findViewById(R.id.ib_setting).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(R.id.lv_show_device_list_dialog);
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        // Waits for the dialog to close and for a new handle to replace the old one.
        waitFor(() -> !d.isShowing() && CaysnGlobal.h_study != null && CaysnGlobal.h_study != old);
        assertEquals(-1, AutoReplyPrint.INSTANCE.CP_Proto_QueryBatteryLevel(old, 0));
        // No registered receiver may belong to the dialog class or its inner classes, so the
        // dialog must have unregistered its discovery receiver after connecting.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(w.getBroadcastReceiver().getClass().getName().startsWith(DeviceConnectionDialog.class.getName()));
        }
    }

    @Test
    public void deniedCameraLeadsToTheAppSettings() {
        QRcodeScanningActivity a = Robolectric.setupActivity(QRcodeScanningActivity.class);
        // Camera denied with vibrate granted is expected to raise an alert.
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA, Manifest.permission.VIBRATE}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Started activities are drained in order until the app-details settings intent appears.
        Intent next = shadowOf(a).getNextStartedActivity();
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(next.getAction())) next = shadowOf(a).getNextStartedActivity(); // after the permission requests
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The settings intent points at this app through a package: URI.
        assertEquals("package:" + a.getPackageName(), next.getDataString());
    }
}
