package com.brabevia.shendoudou.method;

/**
 * Time stamps used as row ids and file names.
 */
public class GetTimeStame {
    /** The current time in epoch milliseconds, as text. */
    public static String getTimeStame() {
        return String.valueOf(System.currentTimeMillis());
    }
}
