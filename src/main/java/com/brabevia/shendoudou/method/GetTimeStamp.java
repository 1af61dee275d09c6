package com.brabevia.shendoudou.method;

/**
 * Time stamps used as row ids and file names.
 */
public class GetTimeStamp {
    /** The current time in epoch milliseconds, as text. */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
