package com.brabevia.shendoudou.method;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Small helpers for the screens.
 */
public class MethodVoid {
    private static final int FAST_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /** True when called again within a second of the previous call. */
    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        boolean fast = currentClickTime - lastClickTime < FAST_CLICK_DELAY_TIME;
        lastClickTime = currentClickTime;
        return fast;
    }

    /** The package's versionName, or "" when it cannot be read. */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
