package com.brabevia.shendoudou.printer;

/**
 * What an answer of the printer tells; sent in the respond broadcast by ordinal.
 */
public enum PrinterRespond {
    BATTERY,
    VERSION,
    DENSITY,
    SPEED,
    QUALITY,
    GAPTYPE,
    DATASIZE,
    BUFFERSIZE,
    BUFFERENOUGH,
    CANCELED,
    ACK,
    NAME
}
