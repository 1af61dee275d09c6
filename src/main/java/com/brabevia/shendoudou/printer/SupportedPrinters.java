package com.brabevia.shendoudou.printer;

public class SupportedPrinters {
    /** A printer the app can open: it has an address and a Bluetooth type. */
    public static boolean isPrinter(PrinterDevice device) {
        if (device == null || device.getAddr() == null || device.getAddr().isEmpty()) return false;
        AddressType at = device.getAddressType();
        return at == AddressType.SPP || at == AddressType.BLE || at == AddressType.Dual;
    }
}
