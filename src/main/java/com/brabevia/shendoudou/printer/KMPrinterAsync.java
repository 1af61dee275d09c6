/*
 * Implements IKMPrinterAsync as a lazily created singleton. It holds the context and callback from
 * do_init and hands port opening and closing to kmhelperGlobal's print sync, while the print and
 * query calls use CaysnGlobal.h_study directly. Connection state is never stored here; it is read
 * from that handle on each call. Pictures and pages are printed as raster images scaled to the
 * width reported by the printer, with progress sent both to the callback and as a kmhelperGlobal
 * broadcast. Until do_init sets a callback, no callbacks are made.
 */
package com.brabevia.shendoudou.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;

import com.caysn.autoreplyprint.AutoReplyPrint;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * IKMPrinterAsync over the same printer as kmhelperGlobal.getPrintSync(): the do_* calls without
 * "Sync" run on a worker thread and report through the callback.
 */
public class KMPrinterAsync implements IKMPrinterAsync {
    private static KMPrinterAsync m_instance;
    private Context m_context;
    private IKMPrinterCallback m_callback;

    /**
     * The instance is created on first use; do_init supplies its context and callback afterwards.
     */
    public static KMPrinterAsync getInstance() {
        if (m_instance == null) {
            m_instance = new KMPrinterAsync();
        }
        return m_instance;
    }

    /**
     * The print sync is looked up on every call and never cached here.
     */
    private KMPrintSync sync() {
        return kmhelperGlobal.getPrintSync();
    }

    /**
     * Each call starts a new plain thread, with no pool or ordering between calls.
     */
    private void runAsync(Runnable r) {
        new Thread(r).start();
    }

    @Override
    public boolean do_init(Context ctx, IKMPrinterCallback cb) {
        m_context = ctx;
        m_callback = cb;
        // This always succeeds; it only stores the two values.
        return true;
    }

    /** Reports the paired printers of that type whose name holds filterName, then starts discovery. */
    @Override
    public boolean do_startDeviceDiscovery(AddressType targetName, String filterName) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return false;
        // Only paired devices are reported from here. The return value says only whether the
        // adapter's own discovery started.
        if (m_callback != null) m_callback.onDeviceDiscovery(GeneralProgress.Start, null);
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            AddressType at = BluetoothUtils.getPrinterType(device);
            String name = device.getName() == null ? "" : device.getName();
            // A null filterName accepts every name; devices of Unknown type are always dropped.
            if (at == AddressType.Unknown || (filterName != null && !name.contains(filterName))) continue;
            // A null or None target accepts every type. Otherwise only an exact match passes, so a
            // Dual device needs Dual.
            if (targetName != null && targetName != AddressType.None && targetName != at) continue;
            PrinterDevice pd = new PrinterDevice(name, device.getAddress(), at);
            if (m_callback != null) m_callback.onPrinterDiscovery(pd, new KMPrinterInfo(pd));
        }
        return adapter.startDiscovery();
    }

    @Override
    public boolean do_connect(final String sDeviceAddress) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                do_connectSync(sDeviceAddress);
            }
        });
        // true only means the thread started; the result arrives through the callback.
        return true;
    }

    @Override
    public boolean do_connectSync(String sDeviceAddress) {
        // The name is empty, and the type comes from the adapter. An invalid or unknown address
        // gives Unknown, which openPrinter opens over SPP.
        return do_connectSync(new PrinterDevice("", sDeviceAddress, BluetoothUtils.getPrinterType(sDeviceAddress)));
    }

    @Override
    public boolean do_connect(final PrinterDevice dev) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                do_connectSync(dev);
            }
        });
        return true;
    }

    @Override
    public boolean do_connectSync(PrinterDevice dev) {
        boolean ok = sync().openPrinter(dev) == PrintResult.IsOK;
        // openPrinter already reports to the print sync's own callback. This one reports to the
        // do_init callback with the state read back from the handle, so a failure shows here as
        // Disconnected, not ConnectFail.
        if (m_callback != null) m_callback.onConnStateChange(dev, getPrinterConnStatus(), null);
        return ok;
    }

    @Override
    public void do_cancel() {
        sync().m_printer.CancelPrint();
    }

    /** Cancels, then waits up to timeout ms for the printer to finish what it has. */
    @Override
    public void do_cancel(int timeout) {
        do_cancel();
        // This is skipped when no port is open, and the query's result is ignored.
        if (sync().isPrinterOpen()) AutoReplyPrint.INSTANCE.CP_Pos_QueryPrintResult(CaysnGlobal.h_study, timeout);
    }

    @Override
    public boolean do_refresh() {
        if (!sync().isPrinterOpen()) return false;
        // Battery is queried before status. The return value says only that a port was open, not
        // whether the queries worked.
        sync().m_printer.QueryBatterySync();
        sync().m_printer.QueryStatusSync();
        return true;
    }

    /** Prints the picture at the printer's width; the bundle as kmhelperGlobal.getPrintParam makes it. */
    @Override
    public boolean do_print(Bitmap bm, Bundle exp) {
        Pointer h = CaysnGlobal.h_study;
        // Both checks come before any callback or broadcast, so no StartPrint is reported in these
        // cases.
        if (bm == null || h == Pointer.NULL) return false;
        PrinterDevice who = sync().getPrinter();
        // A missing bundle or key gives 1 copy, and values below 1 also become 1.
        int copies = exp == null ? 1 : Math.max(1, exp.getInt("PRINT_COPIES", 1));
        if (exp != null && exp.containsKey("PRINT_DENSITY")) {
            // Density from the bundle goes straight to the printer for this print and is not
            // stored, unlike in setPrinterParam.
            AutoReplyPrint.INSTANCE.CP_Pos_SetPrintDensity(h, exp.getInt("PRINT_DENSITY"));
        }
        int width = getPrinterParam().printerWidth;
        // The height keeps the picture's aspect ratio at the printer's width. For example, 600x900
        // printed at width 384 gives 900*384/600 = 576.
        int height = bm.getHeight() * width / bm.getWidth();
        // The flag is cleared first, so an earlier cancel does not stop this print.
        sync().m_printer.bCancelled = false;
        if (m_callback != null) m_callback.onPrintProgress(who, bm, PrintProgress.StartPrint, null);
        kmhelperGlobal.sendBroadcastProgress(true);
        boolean ok = true;
        // The loop stops after the first failed copy or once cancellation is seen between copies;
        // a copy already sent is not cut short.
        for (int i = 0; i < copies && ok && !sync().m_printer.bCancelled; i++) {
            ok = AutoReplyPrint.CP_Pos_PrintRasterImageFromData_Helper.PrintRasterImageFromBitmap(h, width, height, bm, 1, 0);
        }
        // A cancelled print is reported and returned as a failure.
        ok = ok && !sync().m_printer.bCancelled;
        if (m_callback != null) m_callback.onPrintProgress(who, bm, PrintProgress.EndPrint, ok);
        // The broadcast ends the print after the EndPrint callback, on failure as well.
        kmhelperGlobal.sendBroadcastProgress(false);
        return ok;
    }

    @Override
    public boolean do_print(IKMDrawBase drawItem, Bundle exp) {
        // Pages print in order and stop at the first failing page; each page reports its own start
        // and end. An empty page list returns true.
        if (drawItem == null || drawItem.getJobPages() == null) return false;
        for (Bitmap page : drawItem.getJobPages()) {
            if (!do_print(page, exp)) return false;
        }
        return true;
    }

    @Override
    public boolean do_waitPrinterConnStatus(PrinterConnStatus status, long timeout) {
        // The status is polled every 50 ms. If it already matches, this returns true at once; with
        // a timeout of 0 or less, any mismatch returns false immediately.
        long end = System.currentTimeMillis() + timeout;
        while (getPrinterConnStatus() != status) {
            if (System.currentTimeMillis() >= end) return false;
            KMTask.Sleep(50);
        }
        return true;
    }

    /** Takes the keys of kmhelperGlobal.getPrintParam into the print settings. */
    @Override
    public boolean setPrinterParam(Bundle data) {
        if (data == null) return false;
        kmhelperGlobal g = kmhelperGlobal.getInstance();
        // Only keys present change a setting. PRINT_SPEED is stored one higher, so 0 becomes 1.
        if (data.containsKey("PRINT_DENSITY")) g.setDensity(data.getInt("PRINT_DENSITY"));
        if (data.containsKey("PRINT_QUALITY")) g.printQuality = data.getInt("PRINT_QUALITY");
        if (data.containsKey("PRINT_SPEED")) g.printSpeed = data.getInt("PRINT_SPEED") + 1;
        if (data.containsKey("GAP_TYPE")) g.gapType = data.getInt("GAP_TYPE");
        boolean ok = true;
        // Only density is sent to an open printer; the other settings are just stored. With no
        // port open, ok stays true.
        if (sync().isPrinterOpen() && data.containsKey("PRINT_DENSITY")) {
            ok = AutoReplyPrint.INSTANCE.CP_Pos_SetPrintDensity(CaysnGlobal.h_study, g.getDensity());
        }
        if (m_callback != null) m_callback.onSetParamProgress(sync().getPrinter(), ok ? GeneralProgress.Success : GeneralProgress.Failed);
        return ok;
    }

    @Override
    public boolean do_bond(String mac) {
        // DEFAULT_BOND_PASSWORD is used when no password is given.
        return do_bond(mac, DEFAULT_BOND_PASSWORD);
    }

    @Override
    public boolean do_bond(String mac, String bondPwd) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) return false;
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        // An already paired device returns true without setting a PIN. Otherwise the result only
        // says whether bonding started.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) return true;
        device.setPin(bondPwd.getBytes(Charset.forName("US-ASCII")));
        return device.createBond();
    }

    /** Dots per inch and width in dots from the open printer; the 576-dot head otherwise. */
    @Override
    public PrinterParam getPrinterParam() {
        PrinterParam param = new PrinterParam();
        if (!sync().isPrinterOpen()) return param;
        IntByReference width_mm = new IntByReference();
        IntByReference height_mm = new IntByReference();
        IntByReference dots_per_mm = new IntByReference();
        // Dots per inch come from dots per mm times 25.4, and the sizes from millimetres times
        // dots per mm. For example, 8 dots/mm gives round(203.2) = 203 dpi, and 48 mm gives 384
        // dots. If the query fails or reports 0, the PrinterParam defaults stay.
        if (AutoReplyPrint.INSTANCE.CP_Printer_GetPrinterResolutionInfo(CaysnGlobal.h_study, width_mm, height_mm, dots_per_mm)
                && dots_per_mm.getValue() > 0) {
            param.printerDPI = (int) Math.round(dots_per_mm.getValue() * 25.4);
            param.printerWidth = width_mm.getValue() * dots_per_mm.getValue();
            param.printerHeight = height_mm.getValue() * dots_per_mm.getValue();
        }
        return param;
    }

    @Override
    public void do_disconnect() {
        // The port is closed only when open, so an already closed printer produces no Disconnected
        // events.
        if (sync().isPrinterOpen()) sync().closePrinter();
    }

    @Override
    public boolean do_reconnectSync() {
        // This reconnects the current printer. With none set, openPrinter returns NoPrinter and
        // the callback gets a null device.
        return do_connectSync(sync().getPrinter());
    }

    @Override
    public boolean do_reconnect() {
        return do_connect(sync().getPrinter());
    }

    @Override
    public String getPrinterName() {
        PrinterDevice pd = sync().getPrinter();
        // An empty string means no printer has been chosen.
        return pd == null ? "" : pd.getName();
    }

    @Override
    public KMPrinterInfo getPrinterInfo() {
        PrinterDevice pd = sync().getPrinter();
        return pd == null ? null : new KMPrinterInfo(pd);
    }

    @Override
    public PrinterConnStatus getPrinterConnStatus() {
        // Only these two states come from here; ConnectFail is never reported by this method.
        return sync().isPrinterOpen() ? PrinterConnStatus.Connected : PrinterConnStatus.Disconnected;
    }

    @Override
    public void do_quit() {
        // Only the port, callback and context are cleared; the singleton stays, and do_init must
        // run again before callbacks resume.
        do_disconnect();
        m_callback = null;
        m_context = null;
    }

    /** A tag whose NDEF text holds the Bluetooth address of a printer: that printer is connected. */
    @Override
    public boolean onNfcDiscovery(Intent data) {
        Parcelable[] msgs = data == null ? null : data.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (msgs == null) return false;
        // Accepts six hex pairs separated by ':' or '-' anywhere in the text.
        Pattern macPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}");
        for (Parcelable p : msgs) {
            for (NdefRecord record : ((NdefMessage) p).getRecords()) {
                // The whole payload is decoded as UTF-8, including any record header bytes; find
                // still locates the address inside.
                Matcher m = macPattern.matcher(new String(record.getPayload(), Charset.forName("UTF-8")));
                if (m.find()) {
                    // The address is turned into the upper-case, colon-separated form that
                    // BluetoothAdapter.checkBluetoothAddress requires.
                    String mac = m.group().replace('-', ':').toUpperCase();
                    // An unsupported address skips to the next record, so the first supported one
                    // is connected. Its true only means the connect thread started.
                    if (!Factory.isPrinterSupported(mac)) continue;
                    return do_connect(mac);
                }
            }
        }
        return false;
    }
}
