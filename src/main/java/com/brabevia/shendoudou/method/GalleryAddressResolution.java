package com.brabevia.shendoudou.method;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.brabevia.shendoudou.R;

import java.io.File;

/**
 * Paths behind picture Uris, and the file types that the local-file screen lists.
 */
public class GalleryAddressResolution {
    public static final int TYPE_WORD = 0;
    public static final int TYPE_TXT = 3;

    /** The file path behind a file: or content: Uri (or a Uri that is a plain path). */
    public static String getImagePath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        return uri.getPath();
    }

    /** 0 for a Word file (.doc, .docx), 3 for a .txt file, -1 for any other. */
    public static int getFileType(String path) {
        String name = path == null ? "" : path.toLowerCase();
        if (name.endsWith(".doc") || name.endsWith(".docx")) {
            return TYPE_WORD;
        }
        if (name.endsWith(".txt")) {
            return TYPE_TXT;
        }
        return -1;
    }

    /** The drawable that shows the file's type. */
    public static int getFileIconByPath(String path) {
        switch (getFileType(path)) {
            case TYPE_WORD:
                return R.drawable.file_word;
            case TYPE_TXT:
                return R.drawable.file_txt;
            default:
                return R.drawable.file_other;
        }
    }

    /** The file's name without its folders. */
    public static String getFileName(String path) {
        return new File(path).getName();
    }
}
