/*
 * Renders one line of text into a black-on-white bitmap using fixed bitmap fonts stored as app
 * assets. drawStringLine first adds up the glyph widths, then copies each character's glyph bits
 * into one shared pixel array. Characters below 128 come from the 8x16 table through read_a. All
 * other characters are encoded to GB2312 and looked up in the 16x16 table through getPrintGB18030.
 * Both readers reopen their asset for every glyph through KMApplication.getContext().
 */
package com.brabevia.shendoudou.printer;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;

public class Font16 {

    private static final String ZK16 = "font/HZK16.DOT";//汉字库16*16
    private static final String ZK24 = "font/HZK24.DOT";
    private static final String ASC16 = "font/ASC16.DOT";//字符库8*16
    private static final String ASC24 = "font/ASC24.DOT";
    private static final String ENCODE = "GB2312";
    private byte[][] glyphArray;
    private int hanziSize = 16;
    private int hanziBytesPerRow = hanziSize / 8;
    private int hanziGlyphBytes = hanziSize * hanziSize / 8;
    private int asciiGlyphBytes = 16;
    private int fontWidth = 8;
    private int fontHeight = 16;

    /**
     * 将字符串转换为bitmap图片
     */
    public Bitmap drawStringLine(String text) {
        // Each character below 128 adds 8 pixels and every other character adds 16, so "A"
        // followed by one Chinese character gives 8 + 16 = 24; the height is always 16.
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch < 128) {
                width += fontWidth;
            } else {
                width += hanziSize;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, fontHeight, Bitmap.Config.ARGB_8888);
        // Row-major buffer: pixel (x, y) of the whole line sits at y * width + x, and char_start
        // shifts each glyph right by the widths already drawn.
        int[] pixels = new int[width * fontHeight];

        int char_start = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch < 128) {
                glyphArray = new byte[fontHeight][fontWidth];

                byte[] fontData = read_a(ch);
                int index = 0;
                for (int y = 0; y < fontHeight; y++) {
                    int x = 0;
                    // fontWidth / 8 is 1, so each of the 16 rows of an ASCII glyph is a single
                    // byte of its 16-byte record.
                    for (int b = 0; b < fontWidth / 8; b++) {
                        for (int mask = 0; mask < 8; mask++) {
                            // Bits are read most significant first, so bit 7 is the leftmost
                            // pixel; a set bit paints black and a clear bit paints white, so every
                            // pixel of the cell is written.
                            if (((fontData[index] >> (7 - mask)) & 1) == 1) {
                                pixels[y * width + char_start + x] = Color.BLACK;
                            } else {
                                pixels[y * width + char_start + x] = Color.WHITE;
                            }
                            x++;
                        }
                        index++;
                    }
                }
                char_start += fontWidth;
            } else {
                glyphArray = new byte[hanziSize][hanziSize];
                byte[] hanzi = getPrintGB18030(text.substring(i, i + 1));

                int index = 0;
                for (int y = 0; y < hanziSize; y++) {
                    int x = 0;
                    // Each 16-pixel row takes hanziBytesPerRow = 2 bytes, so the 32-byte glyph is
                    // consumed as 16 rows of 2 bytes.
                    for (int b = 0; b < hanziBytesPerRow; b++) {
                        for (int mask = 0; mask < 8; mask++) {
                            if (((hanzi[index] >> (7 - mask)) & 1) == 1) {
                                pixels[y * width + char_start + x] = Color.BLACK;
                            } else {
                                pixels[y * width + char_start + x] = Color.WHITE;
                            }
                            x++;
                        }
                        index++;
                    }
                }
                char_start += hanziSize;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, fontHeight);
        return bitmap;
    }

    protected byte[] read_a(char ch)
    {
        byte[] data = null;
        try {
            // The buffer is allocated before the asset is opened, so if opening fails the caller
            // still gets 16 zero bytes, which draw as a blank white cell.
            data = new byte[asciiGlyphBytes];

            AssetManager am = KMApplication.getContext().getResources().getAssets();
            InputStream is = am.open(ASC16);
            // Glyphs are stored back to back at 16 bytes each, indexed by character code, so 'A'
            // (65) starts at byte 1040.
            is.skip(ch * asciiGlyphBytes);
            is.read(data, 0, asciiGlyphBytes);
            is.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 通过GB2312编码获取汉字点阵值
     */
    private byte[] getPrintGB18030(String string) {
        int long_ascii = 0;
        int iy;
        try {
            byte[] bs = string.getBytes(ENCODE);
            // Both bytes are widened without sign, so a byte 0xB0 becomes 176 rather than a
            // negative value; if the character encodes to fewer than two bytes, reading bs[1]
            // throws and iy falls back to 0.
            long_ascii = bs[0] & 0xff;
            iy = bs[1] & 0xff;
        } catch (Exception ex) {
            ex.printStackTrace();
            iy = 0;
        }

        long hz = 0;

        // The range tests run in order and the first match wins, so a lead byte of 168 or 169 with
        // a trail of 161 or more always takes this branch and never the next one; each later range
        // adds the counts used by the earlier ones to form one glyph number hz.
        if (((long_ascii >= 161) && (long_ascii <= 169)) && (iy >= 161)) {
            hz = (long_ascii - 161) * 94 + (iy - 161);
        } else {
            if (((long_ascii >= 168) && (long_ascii <= 169)) && (iy < 161)) {
                // Trail bytes above 127 are lowered by one, so the value 127 is skipped and glyph
                // numbers in this range stay contiguous.
                if (iy > 127)
                    --iy;
                hz = (long_ascii - 168) * 96 + (iy - 64) + 282 * 3;
            } else {
                if (((long_ascii >= 176) && (long_ascii <= 247)) && (iy >= 161)) {
                    // Example: lead 176 with trail 161 gives 0 + 0 + 846 + 192 = 1038.
                    hz = (long_ascii - 176) * 94 + (iy - 161) + 282 * 3 + 2 * 96;
                } else {
                    if ((long_ascii < 161) && (long_ascii >= 129)) {
                        if (iy > 127)
                            --iy;
                        hz = (long_ascii - 129) * 190 + (iy - 64) + 282 * 3 + 2 * 96 + 6768;
                    } else {
                        if ((long_ascii >= 170) && (iy < 161)) {
                            if (iy > 127)
                                --iy;
                            hz = (long_ascii - 170) * 96 + (iy - 64) + 282 * 3 + 2 * 96 + 12848;
                        } else {
                            hz = 0;
                        }
                    }
                }
            }
        }
        byte[] result = null;
        try {
            AssetManager am = KMApplication.getContext().getResources().getAssets();
            InputStream is = am.open(ZK16);
            // Each glyph takes 32 bytes, so glyph 1038 starts at byte 33216 of the file.
            is.skip(hz * hanziGlyphBytes);

            result = new byte[hanziGlyphBytes];
            is.read(result, 0, hanziGlyphBytes);
            is.close();
        } catch (Exception ex) {
        }
        // result stays null when the exception happens before the buffer is allocated, for example
        // if the asset cannot be opened.
        return result;
    }

}
