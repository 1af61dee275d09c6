package com.brabevia.shendoudou.printer;

/**
 * BLE transfer settings: the packet size asked for (as MTU), the one in use, and the delay in
 * milliseconds between two packets.
 */
public class PrinterBLE {
    public static int BLEPCKSIZENEED = 180;
    public static int BLEPCKSIZEUSED = 20;
    public static int BLEPRINTDELAY = 20;
}
