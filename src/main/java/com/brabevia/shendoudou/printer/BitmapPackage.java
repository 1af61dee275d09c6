/*
 * Base for turning a bitmap into printer data packages kept in a linked chain of buffers.
 * Subclasses implement start, print and end and keep settings and counters in the protected
 * fields. Packages go in through pushPackage at mTail and are read back by walking from getHead
 * with getNext. Static helpers rotate a bitmap, change its pixel config and reduce a pixel to an
 * 8-bit gray value.
 */
package com.brabevia.shendoudou.printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;

public abstract class BitmapPackage {
    public static final int DEFAULT_THRESHOLD = 192;
    protected int mPrinterDPI;
    protected int mPrinterWidth;
    /**
     * Bytes per printed line. Both constructors replace the initial 48 with the width rounded up
     * to whole bytes: (384 + 7) / 8 = 48 and (385 + 7) / 8 = 49.
     */
    protected int mByteWidth = 48;
    protected Direction mDirection = Direction.Normal;
    protected int mThreshold = DEFAULT_THRESHOLD;
    protected int mMaxSfDots = 0;
    protected int mMaxLEDots = 0;
    protected int mMinSfDots = 0;
    protected int mTotalDots = 0;
    protected int mLeftMargin = 0;
    protected int mRightMargin = 0;
    protected int mTopMargin = 0;
    protected int mBottomMargin = 0;
    protected int mMaxLines = 0;
    protected int mSumLines = 0;
    protected int mMaxPrints = 0;
    protected int mSumPrints = 0;
    /**
     * Neither constructor creates the chain, so a subclass must set mHead and mTail before the
     * first pushPackage.
     */
    protected PackageListBuffer mHead;
    protected PackageListBuffer mTail;
    protected byte[] mLineData;
    protected LineAction mLineAction;
    protected int[] mLELineDots;
    protected int mLELineDotsCount;
    protected int mLELineDotsIndex;
    protected int mPageParamOffset;
    protected int mPackageBufferCount;
    protected int mPackageByteCount;
    protected int mLineCount;
    public BitmapPackage(int printDPI, int printWidth){
        super();
        mPrinterDPI = printDPI;
        mPrinterWidth = printWidth;
        mByteWidth = (mPrinterWidth + 7) / 8;
        mLineAction = LineAction.None;
    }
    public BitmapPackage(PrinterParam param){
        super();
        mPrinterDPI = param.printerDPI;
        mPrinterWidth = param.printerWidth;
        mByteWidth = (mPrinterWidth + 7) / 8;
        mLineAction = LineAction.None;
    }
    /**
     * If print returns false, end is skipped and false is returned.
     */
    public boolean print(Bitmap bitmap, Bundle param){
        start(param);
        if (!print(bitmap)) return false;
        return end();
    }
    public abstract void start(Bundle bundle);
    public abstract boolean print(Bitmap bitmap);
    public abstract boolean end();
    protected enum LineAction
    {
        None,
        Line,
        Print;
    }

    protected class PackageListBuffer extends PackageBuffer {
        PackageListBuffer mNext = null;
    }

    public PackageBuffer getHead(){return mHead;}
    /**
     * Returns null for a buffer that is not a chain buffer, or for the last buffer, which ends a
     * walk from getHead.
     */
    public PackageBuffer getNext(PackageBuffer curPackage)
    {
        PackageBuffer next = null;
        if (curPackage instanceof PackageListBuffer)
        {
            PackageListBuffer curListPackage = (PackageListBuffer)curPackage;
            next = curListPackage.mNext;
        }
        return next;
    }

    @Override
    public String toString()
    {
        return "Buffer Count : " + mPackageBufferCount + ", Total Bytes : " + mPackageByteCount;
    }

    protected void pushPackage(DataPackage dataPackage){
        // A rejected package goes into a fresh buffer linked after the tail, which becomes the new
        // tail and is counted. The byte total grows by the package length either way.
        if (!mTail.push(dataPackage))
        {
            PackageListBuffer newBuffer = new PackageListBuffer();
            mTail.mNext = newBuffer;
            mTail = mTail.mNext;
            mPackageBufferCount++;
            //往新建Buffer中写入
            mTail.push(dataPackage);
        }
        mPackageByteCount += dataPackage.getPackageLen();
    }
    protected void pushPackage(byte action)
    {
        DataPackage dataPackage = new DataPackage(action);
        pushPackage(dataPackage);
    }
    protected void pushPackage(byte action, byte data)
    {
        DataPackage dataPackage = new DataPackage(action, data);
        pushPackage(dataPackage);
    }
    protected void pushPackage(byte action, short data, boolean pending)
    {
        DataPackage dataPackage = new DataPackage(action, data, pending);
        pushPackage(dataPackage);
    }

    public enum Direction {
        Normal,
        Right90,  //往右转90度
        Rotate180,    //转180度
        Left90;   //往左转90度

        /**
         * Accepts degrees or quarter-turn indices 1 to 3. Negatives are folded into range: -90
         * gives 360 - 90 = 270, which is Left90, and 450 gives 90, which is Right90. Unmatched
         * values such as 45 give Normal.
         */
        public static Direction valueOf(int dir)
        {
            if (dir < 0) dir = 360 - ((-dir) % 360);
            dir = dir % 360;
            switch (dir)
            {
                case 90:
                    return Direction.Right90;
                case 180:
                    return Direction.Rotate180;
                case 270:
                    return Direction.Left90;
                case 1:
                    return Direction.Right90;
                case 2:
                    return Direction.Rotate180;
                case 3:
                    return Direction.Left90;
                default:
                    return Direction.Normal;
            }
        }
    }

    /**
     * Normal returns the same bitmap object. Other directions rotate about the centre into a new
     * bitmap, and running out of memory yields null.
     */
    public static final Bitmap rotateBitmap(Bitmap bitmap, Direction dir){
        if (bitmap == null) return null;
        int angle = 0;
        Matrix matrix;
        switch (dir)
        {
            case Left90:
                angle = -90;
                break;
            case Rotate180:
                angle = 180;
                break;
            case Right90:
                angle = 90;
                break;
        }
        if (angle == 0) return bitmap;

        matrix = new Matrix();
        matrix.setRotate(angle, bitmap.getWidth()/2.0f, bitmap.getHeight()/2.0f);
        try
        {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        catch (OutOfMemoryError e)
        {
            return null;
        }
    }

    /**
     * Returns the input itself when its config already matches; otherwise it draws the input onto
     * a new bitmap of equal size in the requested config.
     */
    public static final Bitmap adjustBitmap(Bitmap bitmap, Bitmap.Config config)
    {
        if (bitmap == null) return null;
        if (bitmap.getConfig() == config) return bitmap;

        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap,0,0, paint);
        return result;
    }

    public static final Bitmap adjustBitmap(Bitmap bitmap, Direction dir, Bitmap.Config config)
    {
        // Rotation comes first, so a null from rotateBitmap passes through.
        return adjustBitmap(rotateBitmap(bitmap, dir), config);
    }
    public static int toGray(int pixel)
    {
        int ar = Color.red(pixel);
        int ag = Color.green(pixel);
        int ab = Color.blue(pixel);
        int al = Color.alpha(pixel);
        // Fully transparent pixels count as white whatever their colour channels hold; any other
        // alpha is ignored and only RGB is used.
        if (al == 0) return 255;

        return toGray(ar, ag, ab);
    }
    public static int toGray(int r, int g, int b)
    {
        // The weights add up to 65536, so the shift by 16 divides by that total: white gives 255 *
        // 65536 >> 16 = 255, and black gives 0.
        int grey = (r * 19661 + g * 38666 + b * 7209) >> 16 & 0xFF;	//转为灰度
        return grey;
    }

}
