package com.brabevia.shendoudou.printer;

import android.os.Environment;

/**
 * Switches of the printer monitor and the folders of the student question pictures.
 */
public class KMConfig {
    public static boolean bDEBUG = false;

    /** The monitor thread runs only when this is set; kmkeepAuto lets it reopen the printer. */
    public static boolean kmautomonitorPrinter = true;
    public static boolean kmkeepAuto = false;
    /** Milliseconds between two checks while the printer is open, and while it is not. */
    public static int keepMonitorDelayOnline = 10 * 1000;
    public static int keepMonitorDelayOffline = 5 * 1000;

    private static String getHomePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/shendoudou";
    }

    /** Ends with "/", so "<label path><qid>.png" and "<label path>/<qid>.png" name the same file. */
    public static String getLabelPath() {
        return getHomePath() + "/label/";
    }

    public static String getTempPath() {
        return getHomePath() + "/temp";
    }

    public static String getTempPhoto() {
        return getTempPath() + "/photo.jpg";
    }

    public static String getTempPhotoCrop() {
        return getTempPath() + "/photo_crop.jpg";
    }
}
