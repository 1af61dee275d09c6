package com.brabevia.shendoudou.printer;

/**
 * Connection state of the printer; sent in broadcasts by ordinal.
 */
public enum PrinterConnStatus {
    Disconnected,
    Connected,
    ConnectFail
}
