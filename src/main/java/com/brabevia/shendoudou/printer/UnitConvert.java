/*
 * Caches the default display's metrics once in static fields and converts between dp, sp, screen
 * pixels, millimetres and printer dots. init(Application) fills every cached field and then sets
 * binited. The no-argument conversions call the private init(), which fetches the Application from
 * KMApplication on first use, so they work without explicit setup. Overloads that take a Context
 * or a density read metrics directly and bypass the cache. The rotation helpers map between
 * degrees and rotation indices 0 to 3.
 */
package com.brabevia.shendoudou.printer;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UnitConvert {

    public static int mScreenHeight;
    public static int mScreenWidth;
    public static float mdensity;
    public static float mscaledDensity;
    public static int mdensityDpi;
    /**
     * Once this is true, later init calls return at once, so the cached values are never re-read.
     */
    public static boolean binited = false;
    public static DisplayMetrics displaysMetrics = null;

    public static int mStatusBarHeight;

    public static boolean mHasNavigationBar;
    public static int mNavigationBarHeight;
    public static int mPhysicalWidth;
    public static int mPhysicalHeight;

    public static void init(Application app) {
        if (!binited) {
            WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
            displaysMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displaysMetrics);
            mScreenHeight = displaysMetrics.heightPixels;
            mScreenWidth = displaysMetrics.widthPixels;
            mdensity = displaysMetrics.density;
            mdensityDpi = displaysMetrics.densityDpi;
            mscaledDensity = displaysMetrics.scaledDensity;

            // getIdentifier returns 0 when the system dimension is not found, which leaves the
            // height at 0.
            int resourceId = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                mStatusBarHeight = app.getResources().getDimensionPixelSize(resourceId);
            } else {
                mStatusBarHeight = 0;
            }

            resourceId = app.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                mNavigationBarHeight = app.getResources().getDimensionPixelSize(resourceId);
            } else {
                mNavigationBarHeight = 0;
            }

            Point realSize = new Point();
            // API 17 and later report the full physical size directly; older versions fall back to
            // reflective getters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                wm.getDefaultDisplay().getRealSize(realSize);
            }
            else {
                Display display = wm.getDefaultDisplay();
                Method mGetRawW = null, mGetRawH = null;
                int realWidth = 0, realHeight = 0;
                // try to use hidden methods to get the real resolution
                try {
                    mGetRawW = Display.class.getMethod("getRawWidth");
                    mGetRawH = Display.class.getMethod("getRawHeight");
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                // realWidth and realHeight start at 0, so a caught access or invocation error
                // records a 0x0 physical size.
                try {
                    realWidth = (Integer) mGetRawW.invoke(display);
                    realHeight = (Integer) mGetRawH.invoke(display);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                realSize.set(realWidth, realHeight);
            }
            mPhysicalWidth = realSize.x;
            mPhysicalHeight = realSize.y;
            // Example: physical height 1920, screen height 1794 and bar height 126 give 1920 >=
            // 1920, so the bar counts as present; a bar height of 0 always means no bar.
            mHasNavigationBar = (mPhysicalHeight >= (mScreenHeight +  mNavigationBarHeight)) && (mNavigationBarHeight > 0);

            binited = true;
        }
    }

    private static void init() {
        if (!binited) {
            init(KMApplication.getApplication());
        }
    }

    public static DisplayMetrics getDisplaysMetrics() {
        init();
        return displaysMetrics;
    }

    public static int dip2px(float dpValue) {
        init();
        // Adding 0.5 before the int cast rounds positive results half up: 10 dp at density 2.75
        // gives 27.5 + 0.5, which is 28. Negative results are truncated toward zero instead.
        return (int) (dpValue * mdensity + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        init();
        return (int) (spValue * mscaledDensity + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int px2dip(float pxValue) {
        init();
        return (int) (pxValue / mdensity + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2printpx(float pxvalue){
        init();
        // Converts pixels to dp, divides by 160 (0.00625 = 1/160) and multiplies by 203. Example:
        // 320 px at density 2 gives 160 dp, then 1, then 203.5, which becomes 203.
        return (int) (pxvalue / mdensity * 0.00625 * 203 + 0.5);
    }

    public static int onePercentmm(float mm)
    {
        // Hundredths of a millimetre, rounded up: 1.234 mm gives 123.4, which ceil turns into 124.
        return Math.round((float)Math.ceil(mm * 100));
    }

    public static float MM2Px(float mm){
        init();
        // Example: 25.4 mm on a 320 dpi screen gives 320 px.
        return mm /25.4f * mdensityDpi;
    }

    public static float MM2Px(Context context, float mm){
        return mm /25.4f * context.getResources().getDisplayMetrics().densityDpi;
    }

    public static float Px2MM(float px){
        init();
        return px /mdensityDpi * 25.4f;
    }

    public static float ScreenPrinterScale(float printpix){
        init(KMApplication.getApplication());
        // Calls init(Application) directly; its binited guard still prevents a second read.
        return printpix / mdensityDpi;
    }

    // converts millimetres to printer dots at 203 dpi
    public static int MM2PrPX(float mmValue){
        // Truncates rather than rounds: 10 mm gives 2030 / 25.4 = 79.92, which becomes 79.
        return (int) ((mmValue * (203f)) / 25.4);
    }

    public static float MM2Px(float mmValue, float density){
        // Here density is in units per inch, so passing a dpi value gives pixels.
        return mmValue / 25.4f *density;
    }

    public static float MM2dp(float mmValue){
        // Uses 160 dp per inch, so 25.4 mm gives 160.
        return mmValue /25.4f *160;
    }

    public static int rotation2angle(int nRotation){
        int angle = 0;
        // Only one 360 is added, so inputs below -360 stay negative after %. They fall to the
        // default case and return 0.
        if(nRotation < 0){
            nRotation += 360;
        }
        nRotation %= 360;
        // Accepts either a rotation index 1 to 3 or the matching degrees; any other remainder,
        // such as 45, returns 0.
        switch (nRotation) {
            case 0:
                angle = 0;
                break;
            case 1:
            case 90:
                angle = 90;
                break;
            case 2:
            case 180:
                angle = 180;
                break;
            case 3:
            case 270:
                angle = 270;
                break;
            default:
                break;
        }
        return angle;
    }

    // nAngle : { 0, 90, 180, 270 } or a rotation index { 0, 1, 2, 3 }
    public static int angle2rotation(int nAngle){
        int rotation = 0;
        if(nAngle < 0){
            nAngle += 360;
        }
        // Example: 450 reduces to 90, which maps to rotation 1.
        nAngle %= 360;
        switch (nAngle) {
            case 0:
                rotation = 0;
                break;
            case 1:
            case 90:
                rotation = 1;
                break;
            case 2:
            case 180:
                rotation = 2;
                break;
            case 3:
            case 270:
                rotation = 3;
                break;
            default:
                break;
        }
        return rotation;
    }

    public static int rotate(int rotation, int angle){
        int sum = 0;
        // A rotation value not listed here leaves sum at 0 and ignores angle.
        switch (rotation){
            case 0: sum = 0 + angle; break;
            case 1: sum = 90 + angle; break;
            case 2: sum = 180 + angle; break;
            case 3: sum = 270 + angle; break;
            case 90: sum = 90 + angle; break;
            case 180: sum = 180 + angle; break;
            case 270: sum = 270 + angle; break;
        }
        if(sum < 0){
            sum += 360;
        }
        // Wraps only once: rotation 3 with angle 180 gives 450 and returns 90, but a total of 720
        // or more would still return 360 or more.
        if(sum >= 360 ){
            return sum - 360;
        }

        return sum;
    }
}
