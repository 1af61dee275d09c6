package com.brabevia.shendoudou.printer;

/**
 * A mutable int, handed to readers that advance an offset.
 */
public class KMInteger {
    public int value;

    public KMInteger(int value) {
        this.value = value;
    }

    /** The byte as unsigned, 0..255. */
    public static int toInteger(byte b) {
        return b & 0xFF;
    }

    /** Two upper-case hex digits, e.g. "0A". */
    public static String toHexString(byte b) {
        return String.format("%02X", b & 0xFF);
    }
}
