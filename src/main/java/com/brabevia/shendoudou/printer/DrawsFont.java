/*
 * Extends the base element with font settings and shared size tables. fontTip, fontSizept and
 * fontSizemm are parallel by index, and findIndexBySize maps a point size onto that index. setFont
 * copies the style fields onto a TextPaint before a subclass measures or draws with it.
 */
package com.brabevia.shendoudou.printer;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * 套打文字属性
 *
 */
public class DrawsFont extends DrawsBase {
    public static String[] fontTip = new String[]{"128点", "100点", "84点",
            "特大号", "大特号", "特号", "初号", "小初号",
            "大一号", "一号", "小一号", "二号",
            "小二号", "三号", "四号", "小四号",
            "五号", "小五号", "六号", "小六号", "七号", "八号"};

    /**
     * Sorted from largest to smallest, which findIndexBySize relies on; entry i matches fontTip[i]
     * and fontSizemm[i].
     */
    public static float[] fontSizept = new float[]{
            128f, 100f, 84f,
            72f, 63f, 54f, 42f, 36f,
            31.5f, 28f, 25f, 21f,
            18f, 16f, 14f, 12f,
            10f, 9f, 8f, 6.875f, 5.25f, 4.5f,
    };
    public static float[] fontSizemm = new float[]{
            44.987f, 35.146f, 29.523f,
            25.305f, 22.142f, 18.979f, 14.761f, 12.653f,
            11.071f, 9.841f, 8.787f, 7.381f,
            6.326f, 5.623f, 4.92f, 4.218f,
            3.515f, 3.163f, 2.812f, 2.416f, 1.845f, 1.582f
    };
    public static float[] fontSizeList = new float[]{
            8.0f, 9.0f, 10.0f, 11.0f, 12.0f,
            14.0f, 16.0f, 18.0f, 20.0f, 22.0f,
            24.0f, 26.0f, 28.0f, 36.0f, 48.0f,
            72.0f, 42.0f, 36.0f,
            26f, 24f, 22f, 18f, 16f, 15f,
            14f, 12f, 10.5f, 9f,
            7.5f, 6.5f, 5.5f, 5f
    };

    /**
     * Returns the first, hence largest, table size not above fsize: 13 stops at 12f, index 15;
     * anything under 4.5 falls through to the last index, 21.
     */
    public static int findIndexBySize(float fsize) {
        for (int i = 0; i < fontSizept.length; i++) {
            if (fontSizept[i] <= fsize) {
                return i;
            }
        }
        return fontSizept.length - 1;
    }

    public String familyName = "黑体";
    public float fontSize = 10f;
    public int fontBold = 0;
    public int fontItalic = 0;
    public int fontUnderline = 0;
    public int fontHollow = 0;

    /**
     * Read by DrawsText line layout: 0 left, 1 centre, 2 right, 3 spread the spare width between
     * characters, 4 stretch single-line text; other values act as left.
     */
    public int horzAlignMode = 0;


    // 字间距(单位：毫米)
    public float cellSpace = 0;

    // 字宽缩放系数
    public float cellScale = 1.0f;

    // 颜色
    public int fontColor = Color.BLACK;

    public Typeface drawsFontType = null;

    public DrawsFont(float height, float width, int rotation) {
        super(height, width, rotation);
    }

    protected void setFont(TextPaint paint) {
        if (drawsFontType != null) {
            paint.setTypeface(drawsFontType);
        }
        // Bold plus italic builds a real bold-italic typeface from the current one; either alone
        // is simulated with fake bold or a -0.5 horizontal skew.
        if (fontBold != 0 && fontItalic != 0) {
            Typeface face = paint.getTypeface();
            paint.setTypeface(Typeface.create(face, Typeface.BOLD_ITALIC));
        } else if (fontBold != 0) {
            paint.setFakeBoldText(fontBold != 0);
        } else if (fontItalic != 0) {
            paint.setTextSkewX(fontItalic == 0 ? 0f : -0.5f);
        }
        paint.setUnderlineText(fontUnderline != 0);
        // A zero cellScale leaves the paint's existing horizontal scale untouched.
        if (cellScale != 0) {
            paint.setTextScaleX(cellScale);
        }

        paint.setColor(fontColor);

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setLinearText(true);
    }
}
