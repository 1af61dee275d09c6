/*
 * Copies a PrinterDevice's name, address, connection type, firmware version and battery level into
 * public fields once, at construction.
 */
package com.brabevia.shendoudou.printer;

/**
 * What is known of a printer found or connected.
 */
public class KMPrinterInfo {
    public String name = "";
    public String mac = "";
    public AddressType addressType = AddressType.None;
    public String version = "";
    public int battery = 0;

    public KMPrinterInfo(PrinterDevice pd) {
        name = pd.getName();
        mac = pd.getAddr();
        addressType = pd.getAddressType();
        version = pd.getVersion();
        battery = pd.getBattery();
    }
}
