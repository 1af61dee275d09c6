package com.brabevia.shendoudou.printer;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class KMString {
    private static final String SHORT_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /** Milliseconds since 1970 as text, so it can be stored as a number and read back with getNormalTime. */
    public static String getLongTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getNormalTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /** Eight characters, one for each 16 bits of a random UUID. */
    public static String generateShortUuid() {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            int x = Integer.parseInt(uuid.substring(i * 4, i * 4 + 4), 16);
            sb.append(SHORT_CHARS.charAt(x % SHORT_CHARS.length()));
        }
        return sb.toString();
    }

    /** ASCII letters and digits: the characters of one word. */
    public static boolean isAlpha(char ch) {
        return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9');
    }

    public static boolean isChinese(char ch) {
        return Character.UnicodeScript.of(ch) == Character.UnicodeScript.HAN;
    }

    /** The text before the first zero byte (GBK, as the printer sends it), or null without data. */
    public static String createStringWithTailZero(byte[] data) {
        if (data == null) return null;
        int len = 0;
        while (len < data.length && data[len] != 0) len++;
        return new String(data, 0, len, Charset.forName("GBK"));
    }
}
