package com.brabevia.shendoudou.printer;

/**
 * The framed bytes of several data packages, up to a fixed size, sent to the printer in one write.
 */
public class PackageBuffer {
    public static final int BUFFER_SIZE = 4096;
    protected final byte[] mBuffer = new byte[BUFFER_SIZE];
    protected int mLength = 0;

    /** False when the package does not fit; an empty buffer takes the first BUFFER_SIZE bytes of any. */
    public boolean push(DataPackage dataPackage) {
        byte[] bytes = dataPackage.toBytes();
        if (mLength > 0 && mLength + bytes.length > BUFFER_SIZE) return false;
        int len = Math.min(bytes.length, BUFFER_SIZE - mLength);
        KMArrays.copyTo(mBuffer, mLength, bytes, 0, len);
        mLength += len;
        return true;
    }

    public byte[] toBytes() {
        byte[] result = new byte[mLength];
        KMArrays.copyTo(result, 0, mBuffer, 0, mLength);
        return result;
    }
}
