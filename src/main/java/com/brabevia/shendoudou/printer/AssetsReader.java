package com.brabevia.shendoudou.printer;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 获取assets下文件属性
 */
public class AssetsReader {

    /**
     * 获取配置项信息
     * @param context 上下文
     * @param file 文件名
     * @param key 关键字
     * @param defaultValue 默认值
     * @return 对应的值
     */
    public static String getConfig(Context context, String file, String key, String defaultValue) {

        //声明流对象=null
        InputStream is = null;
        // A missing asset or a read error returns defaultValue, as does a missing key. The stream
        // is always closed in finally.
        try {
            //获取文件属性管理器
            AssetManager am = context.getAssets();
            //打开文件
            is = am.open(file);
            //定义属性对象
            Properties pResult = new Properties();
            //读取属性文件
            pResult.load(is);
            //根据关键字读取值
            String result = pResult.getProperty(key);
            //若结果为空，则赋默认值
            if (result == null) {
                result = defaultValue;
            }
            return result;
        } catch (Exception ex) {
            //出错返回默认值
            return defaultValue;
        } finally {
            if (is != null) {
                try {
                    //关闭文件
                    is.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * 读取Assets文件内容
     * @param context 上下文
     * @param fileName 文件名
     * @param encode 编码
     * @param defaultValue 默认值
     * @return 字符串
     */
    public static String getTextFromFile(Context context, String fileName, String encode, String defaultValue) {
        InputStream is = null;
        // A missing file or an unsupported encoding name returns defaultValue.
        try {
            //获取文件属性管理器
            AssetManager am = context.getAssets();
            //打开文件
            is = am.open(fileName);
            //定义缓冲读取器
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, encode));
            //定义字符串缓存
            StringBuilder result = new StringBuilder();
            char[] buf = new char[1024];
            int len;
            //判断不为空
            while((len = reader.read(buf)) != -1) {
                result.append(buf, 0, len);
            }
            return result.toString();
        } catch (Exception ex) {
            return defaultValue;
        } finally {
            if (is != null) {
                try {
                    //关闭文件
                    is.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * 以Assets为目录读取位图
     * @param context 上下文
     * @param path 文件路径
     * @return 位图
     */
    public static Bitmap loadBitmap(Context context, String path) {
        //声明位图容器
        Bitmap image = null;
        // A missing asset is logged and null is returned. A file that cannot be decoded also
        // yields null.
        try {
            InputStream is = context.getAssets().open(path);
            if (is != null) {
                //解码流位图
                image = BitmapFactory.decodeStream(is);
                if (image != null) {
                    //复制为可修改的ARGB_8888位图
                    image = image.copy(Bitmap.Config.ARGB_8888, true);
                }
                //关闭输入流
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }


    /**
     * 加载文件
     * @param mContext 上下文
     * @param fileName 文件名
     * @return 返回文件二进制数据
     */
    public static byte[] loadFile(Context mContext, String fileName) {

        //打开资源管理器
        AssetManager am = mContext.getResources().getAssets();

        //声明文件输入流
        InputStream fis = null;
        // Returns null on IOException, so callers must check for it. An empty asset yields a
        // zero-length array.
        try {
            //打开文件
            fis = am.open(fileName);

            //读取文件内容
            byte[] stream = toByteArray(fis);

            //关闭输入流
            fis.close();

            //返回字节组
            return stream;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 转化为字节组
     * @param in 输入流
     * @return 字节组
     * @throws IOException 异常
     */
    private static byte[] toByteArray(InputStream in) throws IOException {

        //声明字节数组输出流
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        //定义字节数组组
        byte[] buff = new byte[1024*4];

        //声明读取长度
        int len;

        //持续读取
        while ((len = in.read(buff)) != -1) {
            //输出指定位置缓存
            out.write(buff, 0, len);
        }

        //返回字节数组
        return out.toByteArray();
    }

}
