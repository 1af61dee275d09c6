/*
 * Writes app messages to Android's log under one tag: log, debug and print at debug level, verbose
 * at verbose level, and logMessage at info level only when show is true.
 */
package com.brabevia.shendoudou.modules.base;

import android.util.Log;

/**
 * Log helpers under one tag.
 */
public class KmLog {

    private static final String TAG = "shendoudou";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logMessage(String msg, boolean show) {
        if (show)
            Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void print(String msg) {
        Log.d(TAG, msg);
    }
}
