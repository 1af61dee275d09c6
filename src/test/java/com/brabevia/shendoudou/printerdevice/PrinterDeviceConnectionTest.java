package com.brabevia.shendoudou.printerdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.activity.DeviceConnectionActivity;
import com.brabevia.shendoudou.activity.QRcodeScanningActivity;
import com.brabevia.shendoudou.printer.CaysnGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

@RunWith(RobolectricTestRunner.class)
public class PrinterDeviceConnectionTest extends PrinterDeviceTestBase {

    @Test
    public void connectionScreenListsPrintersConnectsShowsBatteryAndDisconnects() throws Exception {
        DeviceConnectionActivity a = Robolectric.setupActivity(DeviceConnectionActivity.class);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        ListView list = a.findViewById(R.id.lv_show_device_list);
        assertEquals(1, list.getCount());
        // a printer that discovery finds joins the list, other devices do not
        for (BluetoothDevice d : new BluetoothDevice[]{device("AA:BB:CC:DD:EE:FF", "ID241"), device("AA:BB:CC:DD:EE:00", "Phone")}) {
            a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getCount());
        assertEquals("ID241|AA:BB:CC:DD:EE:FF", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_show_device_message)).getText().toString());

        Thread.sleep(1100);
        list.performItemClick(null, 0, 0);
        ImageView power = a.findViewById(R.id.iv_show_power);
        waitFor(() -> power.getDrawable() != null);
        assertEquals(R.drawable.device_connting_power_100, drawableId(power));
        assertNotNull(CaysnGlobal.h_study);
        waitFor(() -> "连接成功!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.conntiong_logo, drawableId(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_show_disconnect_logo)));
        assertEquals(R.drawable.disconnect_logo, drawableId(list.getAdapter().getView(1, null, list).findViewById(R.id.iv_show_disconnect_logo)));

        a.findViewById(R.id.iv_device_disconnect).performClick();
        assertNull(CaysnGlobal.h_study);
        assertEquals(R.drawable.disconnect_logo, drawableId(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_show_disconnect_logo)));
        Thread.sleep(1100); // past MethodVoid.isFastClick()
        a.findViewById(R.id.iv_power_Refresh).performClick();
        assertTrue(ShadowToast.showedToast("请先连接打印机"));
        a.findViewById(R.id.iv_device_connection_finish).performClick();
        assertTrue(a.isFinishing());
    }

    private ZBarView scanner(ActivityController<QRcodeScanningActivity> c) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        c.setup();
        return c.get().findViewById(R.id.zbarview);
    }

    @Test
    public void qrCodeWithDeviceIdOpensThatPrinterAndCloses() throws Exception {
        ActivityController<QRcodeScanningActivity> c = Robolectric.buildActivity(QRcodeScanningActivity.class);
        ZBarView view = scanner(c);
        assertTrue(view.onScanResult("https://example.invalid/print?deviceId=00-11-22-33-44-55"));
        waitFor(() -> c.get().isFinishing());
        assertNotNull(CaysnGlobal.h_study);
    }

    @Test
    public void qrCodeWithoutDeviceIdLeavesThePrinterClosed() throws Exception {
        ActivityController<QRcodeScanningActivity> c = Robolectric.buildActivity(QRcodeScanningActivity.class);
        ZBarView view = scanner(c);
        assertTrue(view.onScanResult("00-11-22-33-44-55"));
        assertEquals("请扫描正确的二维码！！", ShadowToast.getTextOfLatestToast());
        c.get().findViewById(R.id.open_isclose_flashlight).performClick();
        assertEquals(R.drawable.flash_open, drawableId(c.get().findViewById(R.id.open_isclose_flashlight)));
        Thread.sleep(100);
        assertNull(CaysnGlobal.h_study);
        assertFalse(c.get().isFinishing());
        c.get().findViewById(R.id.cancle_iv).performClick();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void deniedCameraLeadsToTheAppSettings() {
        QRcodeScanningActivity a = Robolectric.setupActivity(QRcodeScanningActivity.class);
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA, Manifest.permission.VIBRATE}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(next.getAction())) next = shadowOf(a).getNextStartedActivity(); // after the permission requests
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + a.getPackageName(), next.getDataString());
    }
}
