// Stand-in for the printer SDK (AutoReplyPrint, a native library driving the Bluetooth thermal
// printer, not served). It plays one 576-dot printer: a port opens only for the address of a
// Bluetooth device the adapter knows (paired, or reported by discovery), the registered port and
// printer events fire, battery, resolution and firmware come from the open printer's state, and
// every raster image printed is written as a PNG file, in print order, into the folder named by
// the system property "autoreplyprint.out" (default: java.io.tmpdir/autoreplyprint). The
// property "autoreplyprint.battery" (default 80) is the battery level of a printer when it opens.
package com.caysn.autoreplyprint;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AutoReplyPrint {
    public static final AutoReplyPrint INSTANCE = new AutoReplyPrint();

    public interface CP_OnPortOpenedEvent_Callback extends Callback {
        void CP_OnPortOpenedEvent(Pointer printer, String port_name, Pointer userdata);
    }

    public interface CP_OnPortOpenFailedEvent_Callback extends Callback {
        void CP_OnPortOpenFailedEvent(Pointer printer, String port_name, Pointer userdata);
    }

    public interface CP_OnPortClosedEvent_Callback extends Callback {
        void CP_OnPortClosedEvent(Pointer printer, Pointer userdata);
    }

    public interface CP_OnPrinterStatusEvent_Callback extends Callback {
        void CP_OnPrinterStatusEvent(Pointer printer, long printer_error_status, long printer_info_status, Pointer userdata);
    }

    public interface CP_OnPrinterReceivedEvent_Callback extends Callback {
        void CP_OnPrinterReceivedEvent(Pointer printer, int printer_received_byte_count, Pointer userdata);
    }

    public interface CP_OnPrinterPrintedEvent_Callback extends Callback {
        void CP_OnPrinterPrintedEvent(Pointer printer, int printer_printed_page_id, Pointer userdata);
    }

    public interface CP_OnBluetoothDeviceDiscovered_Callback extends Callback {
        void CP_OnBluetoothDeviceDiscovered(String device_name, String device_address, Pointer user_data);
    }

    /** Error bits 0-8 in the order below; info bits 0-2. */
    public static class CP_PrinterStatus {
        private final long error;
        private final long info;

        public CP_PrinterStatus(long error_status, long info_status) {
            error = error_status;
            info = info_status;
        }

        public boolean ERROR_OCCURED() { return (error & 0x1FF) != 0; }
        public boolean ERROR_CUTTER() { return (error & 0x001) != 0; }
        public boolean ERROR_FLASH() { return (error & 0x002) != 0; }
        public boolean ERROR_NOPAPER() { return (error & 0x004) != 0; }
        public boolean ERROR_VOLTAGE() { return (error & 0x008) != 0; }
        public boolean ERROR_MARKER() { return (error & 0x010) != 0; }
        public boolean ERROR_ENGINE() { return (error & 0x020) != 0; }
        public boolean ERROR_OVERHEAT() { return (error & 0x040) != 0; }
        public boolean ERROR_COVERUP() { return (error & 0x080) != 0; }
        public boolean ERROR_MOTOR() { return (error & 0x100) != 0; }
        public boolean INFO_LABELMODE() { return (info & 0x1) != 0; }
        public boolean INFO_LABELPAPER() { return (info & 0x2) != 0; }
        public boolean INFO_PAPERNOFETCH() { return (info & 0x4) != 0; }
    }

    /** The state of one open printer. */
    private static class Printer {
        String address;
        int battery = Integer.getInteger("autoreplyprint.battery", 80);
        int density = 7;
        int received;
    }

    private final Map<Pointer, Printer> ports = new HashMap<>();
    private final Map<String, String> found = new LinkedHashMap<>();
    private final List<Object[]> events = new ArrayList<>();
    private long nextPeer = 1;
    private Application watched;

    private final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null) {
                synchronized (AutoReplyPrint.this) {
                    found.put(device.getAddress(), device.getName());
                }
            }
        }
    };

    private AutoReplyPrint() {
        watch();
    }

    /** Keeps the devices that discovery reports in the running application. */
    private synchronized void watch() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null && app != watched) {
                watched = app;
                found.clear();
                app.registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            }
        } catch (Exception e) {
            // no application yet: only paired devices are known
        }
    }

    /** Paired and found devices, address to name, while the adapter is on. */
    private synchronized Map<String, String> knownDevices() {
        watch();
        Map<String, String> devices = new LinkedHashMap<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) return devices;
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            devices.put(device.getAddress(), device.getName());
        }
        for (Map.Entry<String, String> e : found.entrySet()) {
            if (!devices.containsKey(e.getKey())) devices.put(e.getKey(), e.getValue());
        }
        return devices;
    }

    private synchronized Printer printer(Pointer handle) {
        return handle == null ? null : ports.get(handle);
    }

    private synchronized List<Object> listeners(Class<?> type) {
        List<Object> list = new ArrayList<>();
        for (Object[] e : events) {
            if (type.isInstance(e[0])) list.add(e[0]);
        }
        return list;
    }

    private synchronized void addEvent(Object callback, Pointer userdata) {
        events.add(new Object[]{callback, userdata});
    }

    private synchronized void removeEvent(Object callback) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i)[0] == callback) events.remove(i);
        }
    }

    private synchronized Pointer userdata(Object callback) {
        for (Object[] e : events) {
            if (e[0] == callback) return (Pointer) e[1];
        }
        return Pointer.NULL;
    }

    public String CP_Library_Version() {
        return "stand-in 1.0";
    }

    public Pointer CP_Port_OpenBtSpp(String address, int autoreplymode) {
        Pointer handle = Pointer.NULL;
        if (address != null && knownDevices().containsKey(address)) {
            Printer p = new Printer();
            p.address = address;
            synchronized (this) {
                handle = new Pointer(nextPeer++);
                ports.put(handle, p);
            }
            for (Object cb : listeners(CP_OnPortOpenedEvent_Callback.class)) {
                ((CP_OnPortOpenedEvent_Callback) cb).CP_OnPortOpenedEvent(handle, address, userdata(cb));
            }
        } else {
            for (Object cb : listeners(CP_OnPortOpenFailedEvent_Callback.class)) {
                ((CP_OnPortOpenFailedEvent_Callback) cb).CP_OnPortOpenFailedEvent(Pointer.NULL, address, userdata(cb));
            }
        }
        return handle;
    }

    public Pointer CP_Port_OpenBtBle(String address, int autoreplymode) {
        return CP_Port_OpenBtSpp(address, autoreplymode);
    }

    public boolean CP_Port_Close(Pointer handle) {
        synchronized (this) {
            if (handle == null || ports.remove(handle) == null) return false;
        }
        for (Object cb : listeners(CP_OnPortClosedEvent_Callback.class)) {
            ((CP_OnPortClosedEvent_Callback) cb).CP_OnPortClosedEvent(handle, userdata(cb));
        }
        return true;
    }

    /** Reports each known device once; blocks until done, as discovery does. */
    public void CP_Port_EnumBtDevice(int timeout, IntByReference cancel, CP_OnBluetoothDeviceDiscovered_Callback callback, Pointer userdata) {
        for (Map.Entry<String, String> e : knownDevices().entrySet()) {
            callback.CP_OnBluetoothDeviceDiscovered(e.getValue(), e.getKey(), userdata);
        }
    }

    public void CP_Port_EnumBleDevice(int timeout, IntByReference cancel, CP_OnBluetoothDeviceDiscovered_Callback callback, Pointer userdata) {
        CP_Port_EnumBtDevice(timeout, cancel, callback, userdata);
    }

    public int CP_Port_Write(Pointer handle, byte[] buffer, int count, int timeout) {
        Printer p = printer(handle);
        if (p == null) return -1;
        received(handle, p, count);
        return count;
    }

    private void received(Pointer handle, Printer p, int count) {
        int total;
        synchronized (this) {
            p.received += count;
            total = p.received;
        }
        for (Object cb : listeners(CP_OnPrinterReceivedEvent_Callback.class)) {
            ((CP_OnPrinterReceivedEvent_Callback) cb).CP_OnPrinterReceivedEvent(handle, total, userdata(cb));
        }
    }

    public void CP_Port_AddOnPortOpenedEvent(CP_OnPortOpenedEvent_Callback callback, Pointer userdata) { addEvent(callback, userdata); }
    public void CP_Port_AddOnPortOpenFailedEvent(CP_OnPortOpenFailedEvent_Callback callback, Pointer userdata) { addEvent(callback, userdata); }
    public void CP_Port_AddOnPortClosedEvent(CP_OnPortClosedEvent_Callback callback, Pointer userdata) { addEvent(callback, userdata); }
    public void CP_Printer_AddOnPrinterStatusEvent(CP_OnPrinterStatusEvent_Callback callback, Pointer userdata) { addEvent(callback, userdata); }
    public void CP_Printer_AddOnPrinterReceivedEvent(CP_OnPrinterReceivedEvent_Callback callback, Pointer userdata) { addEvent(callback, userdata); }
    public void CP_Printer_AddOnPrinterPrintedEvent(CP_OnPrinterPrintedEvent_Callback callback, Pointer userdata) { addEvent(callback, userdata); }
    public void CP_Port_RemoveOnPortOpenedEvent(CP_OnPortOpenedEvent_Callback callback) { removeEvent(callback); }
    public void CP_Port_RemoveOnPortOpenFailedEvent(CP_OnPortOpenFailedEvent_Callback callback) { removeEvent(callback); }
    public void CP_Port_RemoveOnPortClosedEvent(CP_OnPortClosedEvent_Callback callback) { removeEvent(callback); }
    public void CP_Printer_RemoveOnPrinterStatusEvent(CP_OnPrinterStatusEvent_Callback callback) { removeEvent(callback); }
    public void CP_Printer_RemoveOnPrinterReceivedEvent(CP_OnPrinterReceivedEvent_Callback callback) { removeEvent(callback); }
    public void CP_Printer_RemoveOnPrinterPrintedEvent(CP_OnPrinterPrintedEvent_Callback callback) { removeEvent(callback); }

    /** 80 mm paper, 72 mm (576 dots) printable at 8 dots per mm; continuous paper has no height. */
    public boolean CP_Printer_GetPrinterResolutionInfo(Pointer handle, IntByReference width_mm, IntByReference height_mm, IntByReference dots_per_mm) {
        if (printer(handle) == null) return false;
        width_mm.setValue(72);
        height_mm.setValue(0);
        dots_per_mm.setValue(8);
        return true;
    }

    public static class CP_Printer_GetPrinterFirmwareVersion_Helper {
        public static String GetPrinterFirmwareVersion(Pointer handle) {
            return INSTANCE.printer(handle) == null ? "" : "1.0.0";
        }
    }

    /** The battery level in percent, or -1 when the port is not open. */
    public int CP_Proto_QueryBatteryLevel(Pointer handle, int timeout) {
        Printer p = printer(handle);
        return p == null ? -1 : p.battery;
    }

    public boolean CP_Pos_SetPrintDensity(Pointer handle, int density) {
        Printer p = printer(handle);
        if (p == null) return false;
        p.density = density;
        return true;
    }

    public boolean CP_Pos_FeedLine(Pointer handle, int numLines) {
        return printer(handle) != null;
    }

    public boolean CP_Pos_QueryPrintResult(Pointer handle, int timeout) {
        return printer(handle) != null;
    }

    public static class CP_Pos_PrintRasterImageFromData_Helper {
        /**
         * Scales the bitmap to dstw x dsth dots, makes it black and white (dark and opaque
         * pixels print) and writes it as the next PNG file of the output folder.
         */
        public static boolean PrintRasterImageFromBitmap(Pointer handle, int dstw, int dsth, Bitmap bitmap, int binaryzation_method, int compression_method) {
            return INSTANCE.printRaster(handle, dstw, dsth, bitmap);
        }
    }

    private boolean printRaster(Pointer handle, int dstw, int dsth, Bitmap bitmap) {
        Printer p = printer(handle);
        if (p == null || bitmap == null || dstw <= 0 || dsth <= 0) return false;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, dstw, dsth, true);
        int[] pixels = new int[dstw * dsth];
        scaled.getPixels(pixels, 0, dstw, 0, 0, dstw, dsth);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int grey = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
            boolean black = Color.alpha(c) >= 128 && grey < 128;
            pixels[i] = black ? Color.BLACK : Color.WHITE;
        }
        Bitmap raster = Bitmap.createBitmap(pixels, dstw, dsth, Bitmap.Config.ARGB_8888);
        int page;
        synchronized (this) {
            File dir = new File(System.getProperty("autoreplyprint.out",
                    new File(System.getProperty("java.io.tmpdir"), "autoreplyprint").getPath()));
            dir.mkdirs();
            page = 1;
            String[] names = dir.list();
            if (names != null) {
                for (String n : names) {
                    if (n.matches("\\d+\\.png")) page = Math.max(page, Integer.parseInt(n.substring(0, n.length() - 4)) + 1);
                }
            }
            try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%05d.png", page)))) {
                // PNG is lossless: 0 only asks for the smallest file
                if (!raster.compress(Bitmap.CompressFormat.PNG, 0, out)) return false;
            } catch (Exception e) {
                return false;
            }
        }
        received(handle, p, dstw / 8 * dsth);
        for (Object cb : listeners(CP_OnPrinterPrintedEvent_Callback.class)) {
            ((CP_OnPrinterPrintedEvent_Callback) cb).CP_OnPrinterPrintedEvent(handle, page, userdata(cb));
        }
        return true;
    }
}
