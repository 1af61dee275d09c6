package com.brabevia.shendoudou.modules.base;

import android.util.Log;

/**
 * Log helpers under one tag.
 */
public class v_Log {

    private static final String TAG = "shendoudou";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logMessage(String msg, boolean show) {
        if (show)
            Log.i(TAG, msg);
    }

    public static void b(String msg) {
        Log.d(TAG, msg);
    }

    public static void c(String msg) {
        Log.v(TAG, msg);
    }

    public static void print(String msg) {
        Log.d(TAG, msg);
    }
}
