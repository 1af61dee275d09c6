/*
 * Process-wide static state and constants: slots holding bitmaps and text for other classes to
 * read, directory paths, byte and density values, and key strings. Nothing here manages the stored
 * bitmaps; whoever assigns a slot is responsible for clearing or recycling what it held. Most
 * fields are public and non-final, so any class can reassign them and every later reader sees the
 * change. The nested classes initialise on first use, and TimeFormats and AuthorInfo then read
 * string resources through KMApplication.getApplication(), so they must not be touched before the
 * application object is available.
 */
package com.brabevia.shendoudou.modules;

import android.graphics.Bitmap;
import android.os.Environment;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.printer.KMApplication;

import java.io.File;
import java.util.List;

public class Global {
    /**
     * final fixes only the array reference; its three elements can still be changed by any code
     * holding it.
     */
    public final static byte[] markerBytes = new byte[]{0x01, 0x00, 0x01};
    /**
     * Assigning a new bitmap to one of these slots does not recycle the bitmap it replaces.
     */
    public static Bitmap g_curPreviewBmp = null;
    public static Bitmap cachedBitmap = null;
    public static Bitmap decodedBitmap = null;
    public static String pendingText = "";
    public static List<Bitmap> g_curPreviewBmplst = null;
    public static String g_from = "from";
    public static String g_type = "type";

    /**
     * 各类文件的目录的配置类
     */
    public static class KMDirConfig {
        public static final String separator = File.separator;

        // SD卡路径
        public static final String homeDir = Environment.getExternalStorageDirectory() + separator;
        /**
         * homeDir already ends with a separator, so appending "/.tmp/" yields a doubled slash such
         * as /sdcard//.tmp/, which the file system resolves the same as /sdcard/.tmp/. Both paths
         * are computed once, when the class initialises.
         */
        public static final String tmpDir = homeDir + "/.tmp/";
    }

    /**
     * 时间格式
     */
    public final static class TimeFormats {
        /**
         * Resolved once at class initialisation from the application's resources, so a later
         * locale change does not update it.
         */
        public final static String g_timerFormat = KMApplication.getApplication().getString(R.string.hhmm);
    }

    /**
     * Author
     */
    public final static class AuthorInfo {
        /**
         * Same one-time resolution as g_timerFormat, fixed in whatever language was active at
         * first use.
         */
        public final static String g_author = KMApplication.getApplication().getString(R.string.god_team);
    }

    /**
     * 字节参数常量
     */
    public static final class ByteConstants {
        /**
         * Each byteConstN holds the value N and byteConstUnset holds 0; there are no fields for
         * 56, 58 or 59. None are final, so a reassignment changes the value for every user.
         */
        public static byte byteConstUnset = 0;
        public static byte byteConst1 = 0x01;
        public static byte byteConst2 = 0x02;
        public static byte byteConst3 = 0x03;
        public static byte byteConst4 = 0x04;
        public static byte byteConst5 = 0x05;
        public static byte byteConst6 = 0x06;
        public static byte byteConst7 = 0x07;
        public static byte byteConst8 = 0x08;
        public static byte byteConst9 = 0x09;
        public static byte byteConst10 = 0x0a;
        public static byte byteConst11 = 0x0b;
        public static byte byteConst12 = 0x0c;
        public static byte byteConst13 = 0x0d;
        public static byte byteConst14 = 0x0e;
        public static byte byteConst15 = 0x0f;
        public static byte byteConst16 = 0x10;
        public static byte byteConst17 = 0x11;
        public static byte byteConst18 = 0x12;
        public static byte byteConst19 = 0x13;
        public static byte byteConst20 = 0x14;
        public static byte byteConst21 = 0x15;
        public static byte byteConst22 = 0x16;
        public static byte byteConst23 = 0x17;
        public static byte byteConst24 = 0x18;
        public static byte byteConst25 = 0x19;
        public static byte byteConst26 = 0x1a;
        public static byte byteConst27 = 0x1b;
        public static byte byteConst28 = 0x1c;
        public static byte byteConst29 = 0x1d;
        public static byte byteConst30 = 0x1e;
        public static byte byteConst31 = 0x1f;
        public static byte byteConst32 = 0x20;
        public static byte byteConst33 = 0x21;
        public static byte byteConst34 = 0x22;
        public static byte byteConst35 = 0x23;
        public static byte byteConst36 = 0x24;
        public static byte byteConst37 = 0x25;
        public static byte byteConst38 = 0x26;
        public static byte byteConst39 = 0x27;
        public static byte byteConst40 = 0x28;
        public static byte byteConst41 = 0x29;
        public static byte byteConst42 = 0x2a;
        public static byte byteConst43 = 0x2b;
        public static byte byteConst44 = 0x2c;
        public static byte byteConst45 = 0x2d;
        public static byte byteConst46 = 0x2e;
        public static byte byteConst47 = 0x2f;
        public static byte byteConst48 = 0x30;
        public static byte byteConst49 = 0x31;
        public static byte byteConst50 = 0x32;
        public static byte byteConst51 = 0x33;
        public static byte byteConst52 = 0x34;
        public static byte byteConst53 = 0x35;
        public static byte byteConst54 = 0x36;
        public static byte byteConst55 = 0x37;
        public static byte byteConst57 = 0x39;
        public static byte byteConst60 = 0x3c;
        public static byte byteConst61 = 0x3d;
    }

    /**
     * 打印机浓度配置
     */
    public static class PrintConfig {

        public static class PrintDensity {
            /**
             * Density levels 95, 75 and 55 in decimal, each 20 apart; stored as non-final ints.
             */
            public static int HIGH_DENSITY = 0x5F;
            public static int MIDDLE_DENSITY = 0x4B;
            public static int LOWER_DENSITY = 0x37;
        }
    }

    public static final class tagNames {
        /**
         * Key strings kept in one place so that code writing and code reading the same entry uses
         * identical text.
         */
        public static String materialTypeKey = "material_type";
        public static String authorId = "authorId";
        public static String groupNameKey = "groupName";
        public static String groupIdKey = "groupId";
        public static String userNameKey = "userName";
        public static String picKey = "pic";
        public static String isFollowedKey = "isFollowed";
        public static String materialKey = "material";
        public static String keyWordKey = "keyWord";
        public static String categoryIdKey = "category_id";
        public static String tagKey = "tag";
        public static String materialPositionKey = "material_position";
        public static String subscriptionKey = "subscription";
        public static String nickName = "nickName";

        public static String subscriptionIdKey = "subscription_id";
        public static String subscriptionUrlKey = "subscription_url";
        public static String subscriptionStateKey = "subscription_state";
        public static String subscriptionNameKey = "subscription_name";
        public static String subscriptionModelKey = "subscription_model";
        public static String subscriptionPaperPathKey = "subscription_paper_path";
        public static String subscriptionPositionKey = "subscription_position";



        public static String commentPositionKey = "comment_position";
        public static String subcommentModelKey = "subcomment_model";
        public static String subcommentDraftsKey = "subcomment_drafts";
        public static String subcommentHintKey = "subcomment_hint";
        public static String subcommentCommentIdKey = "subcomment_comment_id";

    }

}
