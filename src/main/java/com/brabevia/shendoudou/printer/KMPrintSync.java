/*
 * Keeps the chosen printer and opens or closes its port through AutoReplyPrint. Whether a port is
 * open is read only from the shared static handle, never from a field here. openPrinter and
 * closePrinter report each change both to the callback given at construction and as a
 * kmhelperGlobal broadcast. setPrinter and selectPrinter only record a device; a later
 * openPrinter() opens it.
 */
package com.brabevia.shendoudou.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.caysn.autoreplyprint.AutoReplyPrint;
import com.sun.jna.Pointer;

/**
 * The current printer and its port, which is CaysnGlobal.h_study. Opening blocks, so callers run
 * it off the main thread.
 */
public class KMPrintSync {
    public PrinterBaseSync m_printer;
    private PrinterDevice m_device;
    private Activity m_activity;
    private IKMPrinterCallback m_callback;

    public KMPrintSync(Activity activity, IKMPrinterCallback callback) {
        m_activity = activity;
        m_callback = callback;
        // The PrinterBaseSync is given this instance. KMPrinterAsync uses it to cancel and to
        // query battery and status.
        m_printer = new PrinterBaseSync(this);
    }

    public boolean isPrinterOpen() {
        return CaysnGlobal.h_study != Pointer.NULL;
    }

    public PrinterDevice getPrinter() {
        return m_device;
    }

    /**
     * This only records the device; no port is opened or closed.
     */
    public void setPrinter(PrinterDevice pd) {
        m_device = pd;
    }

    public void setPrinter(String name, String mac, AddressType at) {
        setPrinter(new PrinterDevice(name, mac, at));
    }

    public PrintResult openPrinter() {
        return openPrinter(m_device);
    }

    /**
     * Opens the printer over BLE when it is a BLE one, else over SPP, and makes it the current
     * printer. An open port is closed first.
     */
    public PrintResult openPrinter(PrinterDevice pd) {
        // Missing address or type None returns NoPrinter without touching an open port.
        if (pd == null || TextUtils.isEmpty(pd.getAddr()) || pd.getAddressType() == AddressType.None) {
            return PrintResult.NoPrinter;
        }
        // Closing first fires a Disconnected callback and broadcast before the new attempt is
        // made.
        if (isPrinterOpen()) closePrinter();
        // Any type other than BLE, including Dual and Unknown, is opened over SPP.
        Pointer h = pd.getAddressType() == AddressType.BLE
                ? AutoReplyPrint.INSTANCE.CP_Port_OpenBtBle(pd.getAddr(), 1)
                : AutoReplyPrint.INSTANCE.CP_Port_OpenBtSpp(pd.getAddr(), 0);
        boolean ok = h != Pointer.NULL;
        if (ok) {
            // The handle and m_device change only on success, so after a failure getPrinter still
            // returns the earlier printer.
            CaysnGlobal.h_study = h;
            m_device = pd;
            pd.setStatus(PrinterStatus.Ready);
        }
        pd.setConnStatus(ok ? PrinterConnStatus.Connected : PrinterConnStatus.Disconnected);
        // On failure the device itself is marked Disconnected, while listeners are told
        // ConnectFail.
        PrinterConnStatus cs = ok ? PrinterConnStatus.Connected : PrinterConnStatus.ConnectFail;
        if (m_callback != null) m_callback.onConnStateChange(pd, cs, null);
        kmhelperGlobal.sendBroadcastPrinterConnect(cs, pd);
        return ok ? PrintResult.IsOK : PrintResult.OpenFailed;
    }

    /**
     * The callback and broadcast run even when no port was open, and m_device may be null.
     */
    public void closePrinter() {
        CaysnGlobal.ClosePort();
        if (m_device != null) {
            m_device.setConnStatus(PrinterConnStatus.Disconnected);
            m_device.setStatus(PrinterStatus.Unknown);
        }
        if (m_callback != null) m_callback.onConnStateChange(m_device, PrinterConnStatus.Disconnected, null);
        kmhelperGlobal.sendBroadcastPrinterConnect(PrinterConnStatus.Disconnected, m_device);
    }

    /**
     * The first paired printer whose name holds name ("" takes any); with setCurrent it becomes
     * the current printer. Null when there is none.
     */
    public PrinterDevice selectPrinter(String name, boolean setCurrent) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return null;
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            // A null device name counts as "", so it matches only an empty filter. Devices of
            // Unknown type are skipped.
            String devName = device.getName() == null ? "" : device.getName();
            AddressType at = BluetoothUtils.getPrinterType(device);
            // Matches are taken in the order getBondedDevices yields, so with several matches the
            // first one wins.
            if (devName.contains(name) && at != AddressType.Unknown) {
                PrinterDevice pd = new PrinterDevice(devName, device.getAddress(), at);
                if (setCurrent) setPrinter(pd);
                return pd;
            }
        }
        return null;
    }
}
