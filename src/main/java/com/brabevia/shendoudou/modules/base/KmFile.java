package com.brabevia.shendoudou.modules.base;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Storage checks and paths.
 */
public class KmFile {

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * True for the picture types the pickers accept: jpg, jpeg, png and webp.
     */
    public static boolean isPicFileName(String fileName) {
        String name = fileName.toLowerCase(Locale.ROOT);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp");
    }

    /**
     * The file dir + subDir + fileName; its folders are made if missing.
     */
    public static File createPath(String dir, String subDir, String fileName) {
        File folder = new File(dir + subDir);
        folder.mkdirs();
        return new File(folder, fileName);
    }
}
