package com.brabevia.shendoudou.printer;

/**
 * Working state of the printer; toString gives the text shown.
 */
public enum PrinterStatus {
    Unknown("未知"),
    Ready("就绪"),
    Printing("正在打印");

    private String desp;

    PrinterStatus(String desp) {
        this.desp = desp;
    }

    @Override
    public String toString() {
        return desp;
    }
}
