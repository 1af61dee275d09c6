package com.brabevia.shendoudou.printer;

import android.graphics.Bitmap;

import com.brabevia.shendoudou.bean.ImagePiece;

import java.util.List;

/**
 * What the editors hand to the print preview, and the wrong-question editor's state between screens.
 */
public class KMEditorGlobal {
    /** The picture to preview and print. */
    public static Bitmap g_bitmap;
    /** Text pages, top to bottom, when a text is printed in pieces ("isText" = "true"). */
    public static List<ImagePiece> g_bitmap_list;
    /** Dither (photos) rather than threshold (text, line art) in the preview. */
    public static boolean isDoDither = false;
    /** The student question's picture. */
    public static Bitmap g_eleimage;
    /** The wrong question being edited: its name, annotation and saved row uuid. */
    public static String imgName;
    public static String imgContents;
    public static String saveUuid;
    /** 2 after a successful crop (show the black-and-white picture), else 1. */
    public static int isBlackTrue = 1;
}
