package com.brabevia.shendoudou.printer;

/**
 * Print head of a printer: dots per inch and width in dots.
 */
public class PrinterParam {
    public int printerDPI = 203;
    public int printerWidth = 576;
    public int printerHeight = 0;
}
