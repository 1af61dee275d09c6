package com.brabevia.shendoudou.printerdevice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.ImageView;

import com.brabevia.shendoudou.adapter.DeviceListAdapter;
import com.brabevia.shendoudou.printer.CaysnGlobal;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

/** A Bluetooth adapter that is on with a paired printer "i6" (and a paired headset); PNGs go to a temp folder. */
public abstract class PrinterDeviceTestBase {
    static final String PRINTER = "00:11:22:33:44:55";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File out;
    BluetoothAdapter adapter;

    @Before
    public void setUpPrinter() throws Exception {
        out = tmp.newFolder("printed");
        System.setProperty("autoreplyprint.out", out.getPath());
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(device(PRINTER, "i6"), device("66:55:44:33:22:11", "Headset"))));
        CaysnGlobal.h_study = null;
        DeviceListAdapter.changeSelected(-1);
    }

    @After
    public void closePrinter() {
        CaysnGlobal.ClosePort();
        System.clearProperty("autoreplyprint.out");
    }

    static BluetoothDevice device(String address, String name) {
        BluetoothDevice d = ShadowBluetoothDevice.newInstance(address);
        shadowOf(d).setName(name);
        return d;
    }

    /** Runs the main looper until the worker threads of the screens have done their part. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Whether a live thread is running code of the given class (or of its inner classes). */
    static boolean running(Class<?> c) {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) if (e.getClassName().startsWith(c.getName())) return true;
        }
        return false;
    }

    static int drawableId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The printed pages in print order. */
    Bitmap[] printed() {
        String[] names = out.list((dir, name) -> name.endsWith(".png"));
        Arrays.sort(names);
        Bitmap[] pages = new Bitmap[names.length];
        for (int i = 0; i < names.length; i++) pages[i] = BitmapFactory.decodeFile(new File(out, names[i]).getPath());
        return pages;
    }
}
