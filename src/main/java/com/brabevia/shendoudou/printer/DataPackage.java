/*
 * Builds command frames for the device and parses frames coming back from it. A frame is a start
 * byte, the command, a length, the payload and a checksum. The length takes one byte below 0xC0
 * and two bytes from there up. toBytes writes 0xAA frames, valueOf reads 0xBB frames, and
 * valueOfT20 maps short 0x1E frames onto command bytes. The pop methods read the payload from its
 * start or from a KMInteger cursor the caller keeps, and return a default once bytes run out.
 */
package com.brabevia.shendoudou.printer;

import java.io.InvalidObjectException;
import java.util.Arrays;

public class DataPackage {
    /**
     * Largest value the two-byte form holds: six bits from the lead byte plus eight from the next.
     */
    public static final int MAX_EBV_VALUE = 0x3FFF;

    public final static byte HOST_TO_DEVICE_DATA_START = (byte)0xAA;
    public final static byte DEVICE_TO_HOST_DATA_START = (byte)0xBB;

    /**
     * A value of 0 makes getPackageLen and toBytes drop all framing and emit the bare payload.
     */
    public final byte mCMD;
    /**
     * Null after the command-only constructor; getDataLen then reports 0.
     */
    public final byte[] mData;

    public DataPackage(byte cmd) {
        this.mCMD = cmd;
        this.mData = null;
    }

    public DataPackage(byte cmd, byte b) {
        this.mCMD = cmd;
        this.mData = new byte[1];
        this.mData[0] = b;
    }

    public DataPackage(byte cmd, byte b1, byte b2) {
        this.mCMD = cmd;
        this.mData = new byte[2];
        this.mData[0] = b1;
        this.mData[1] = b2;
    }

    public DataPackage(byte cmd, byte b1, byte b2, byte b3) {
        this.mCMD = cmd;
        this.mData = new byte[3];
        this.mData[0] = b1;
        this.mData[1] = b2;
        this.mData[2] = b3;
    }

    /**
     * With useEBV, values from 0xC0 up take two bytes with the lead byte's top two bits set, so
     * 0x0123 becomes 0xC1 0x23, while 0x50 stays the single byte 0x50. Without useEBV the short is
     * always two bytes, big-endian.
     */
    public DataPackage(byte cmd, short s, boolean useEBV) {
        this.mCMD = cmd;
        if (useEBV) {
            if (s >= 0xC0) {
                mData = new byte[2];
                mData[0] = (byte)((s >> 8) | 0xC0);
                mData[1] = (byte)(s & 0xFF);
            }else {
                mData = new byte[1];
                mData[0] = (byte)(s & 0xFF);
            }
        }else{
            mData = new byte[2];
            mData[0] = (byte)(s >> 8);
            mData[1] = (byte)(s & 0xFF);
        }
    }

    public DataPackage(byte cmd, byte[] bb) {
        this.mCMD = cmd;
        this.mData = new byte[bb.length];
        KMArrays.copyTo(mData, 0, bb);
    }

    /**
     * Takes bb1 from offset1 up to end1 and bb2 from offset2 up to end2, end indexes excluded as
     * the length sum shows, so the second part starts at len1.
     */
    public DataPackage(byte cmd, byte[] bb1, int offset1, int end1, byte[] bb2, int offset2, int end2) {
        this.mCMD = cmd;
        int len1 = end1-offset1;
        mData = new byte[len1 + end2 - offset2];
        KMArrays.copyTo(mData, 0, bb1, offset1, end1);
        KMArrays.copyTo(mData, len1, bb2, offset2, end2);
    }

    /**
     * Uses a throwaway cursor at 0, so repeated calls return the same first byte.
     */
    public byte popByte() {
        return popByte(new KMInteger(0), (byte)0);
    }
    public byte popByte(byte defaultValue) {
        return popByte(new KMInteger(0), defaultValue);
    }
    /**
     * offset is the read position and moves past the byte read. A null cursor, or one at or past
     * the end, leaves it alone and returns defaultValue.
     */
    public byte popByte(KMInteger offset, byte defaultValue) {
        if(offset!=null && offset.value < getDataLen()) {
            defaultValue = mData[offset.value];
            offset.value++;
        }
        return defaultValue;
    }

    public short popShort() {
        return popShort( new KMInteger(0), (short)0);
    }
    public short popShort(short defaultValue) {
        return popShort(new KMInteger(0), defaultValue);
    }
    /**
     * Reads two bytes big-endian, so 0x12 0x34 gives 0x1234 and the cursor moves by 2. With only
     * one byte left, that byte alone is returned and the cursor moves by 1.
     */
    public short popShort(KMInteger offset, short defaultValue) {
        if(offset!=null && offset.value + 1 < getDataLen()) {
            defaultValue = (short) ((KMInteger.toInteger(mData[offset.value]) << 8) | KMInteger.toInteger(mData[offset.value + 1]));
            offset.value += 2;
        }else if(offset!=null && offset.value < getDataLen()){
            defaultValue = (short)KMInteger.toInteger(mData[offset.value]);
            offset.value++;
        }
        return defaultValue;
    }

    public short popEBV(){
        return popEBV(new KMInteger(0), (short)0);
    }
    public short popEBV(short defaultValue){
        return popEBV(new KMInteger(0), defaultValue);
    }
    /**
     * A lead byte with both top bits set holds the high six bits of a two-byte value. A lone last
     * byte is taken as is.
     */
    public short popEBV(KMInteger offset, short defaultValue){
        if(offset==null || offset.value >= getDataLen()) return defaultValue;
        defaultValue = (short)KMInteger.toInteger(mData[offset.value]);
        // Example: 0xC1 0x23 gives ((0xC1 & 0x3F) << 8) | 0x23 = 0x0123, undoing pushEBV.
        if((defaultValue & 0xC0) == 0xC0 && offset.value + 1 < getDataLen()) {
            defaultValue = (short) (((defaultValue & 0x3F) << 8) | KMInteger.toInteger(mData[offset.value + 1]));
            offset.value += 2;
        }else{
            offset.value++;
        }
        return defaultValue;
    }

    public String popString(){
        return popString((String)null);
    }
    /**
     * Decodes the whole payload from index 0 and ignores any cursor. An empty payload or a null
     * result from KMString gives defaultString.
     */
    public String popString(String defaultString){
        if(getDataLen()<=0) return defaultString;
        String s = KMString.createStringWithTailZero(mData);
        return s!=null ? s : defaultString;
    }

    /**
     * Returns null rather than an empty array when there is no payload.
     */
    public int[] popIntArray(){
        int dataLen = getDataLen();
        if(dataLen<=0) return null;
        int[] results = new int[dataLen];
        for(int i=0; i<dataLen; i++){
            results[i] = KMInteger.toInteger(mData[i]);
        }
        return results;
    }

    public int getDataLen(){
        return mData == null ? 0 : mData.length;
    }

    /**
     * Counts the start byte, the command, one length byte and the checksum, plus a second length
     * byte once the payload reaches 0xC0. So 3 data bytes give 7 and 300 give 305.
     */
    public int getPackageLen(){
        int totalLen = getDataLen();
        if(this.mCMD==0) return totalLen;
        if(totalLen >= 0xC0)
            return totalLen + 5;
        else
            return totalLen + 4;
    }

    public byte[] toBytes() {
        final int totalLen = getPackageLen();
        final int dataLen = getDataLen();

        byte [] results = new byte[totalLen];

        if(this.mCMD==0){
            // 没有CMD的组包
            KMArrays.copyTo(results, 0, mData, 0, dataLen);
            return results;
        }

        results[0] = HOST_TO_DEVICE_DATA_START;
        results[1] = this.mCMD;

        if(dataLen >= 0xC0){
            // 超长协议
            results[2] = (byte) ((dataLen >> 8) | 0xC0);
            results[3] = (byte) (dataLen & 0xFF);
            KMArrays.copyTo(results, 4, mData, 0, dataLen);
            results[4+dataLen] = calcCRC(results, 1, 4+dataLen);
        }else {
            // 普通协议
            results[2] = (byte) dataLen;
            KMArrays.copyTo(results, 3, mData, 0, dataLen);
            results[3+dataLen] = calcCRC(results, 1, 3+dataLen);
        }

        return results;
    }

    public String toString(){
        return KMArrays.toString(toBytes(), KMArrays.HexSeparator.WithOx);
    }

    /**
     * Sums bb[start, end) and returns the complement of the sum's low byte, since 0xFFFFFFFF - crc
     * equals ~crc for an int. Bytes 0x10 0x01 0x01 sum to 0x12 and give 0xED. Sum plus checksum
     * then ends in 0xFF, so running this again over a span that includes the checksum yields 0,
     * which valueOf tests.
     */
    public static byte calcCRC(byte[] bb, int start, int end) {
        int crc = 0;
        for(int i = start; i < end; i++) {
            crc += KMInteger.toInteger(bb[i]);
        }
        crc = 0xFFFFFFFF - crc;
        return (byte)crc;
    }

    /**
     * Writes s in the same form as the useEBV constructor and returns the index just past it. bb
     * needs two free bytes when s is 0xC0 or more.
     */
    public static int pushEBV(byte[] bb, int offset, short s) {
        if(s >= 0xC0){
            bb[offset+0] = (byte) (s>>8 | 0xC0);
            bb[offset+1] = (byte) (s&0xFF);
            return offset+2;
        }else{
            bb[offset+0] = (byte)s;
            return offset+1;
        }
    }

    /**
     * Returns null while bb[startOffset, endOffset) is shorter than the frame its length field
     * announces, so the caller can wait for more bytes. It throws on a wrong start byte or a
     * nonzero checksum result, and ignores bytes after the frame.
     */
    public static DataPackage valueOf(byte[] bb, int startOffset, int endOffset) throws InvalidObjectException {
        if(bb[startOffset] != DEVICE_TO_HOST_DATA_START) throw new InvalidObjectException("Package should start with 0x" + KMInteger.toHexString(DEVICE_TO_HOST_DATA_START));
        int totalLen = endOffset-startOffset;
        if(totalLen < 4) return null;

        if(KMInteger.toInteger(bb[startOffset+2]) >= 0xC0) {
            if(totalLen < 5) return null;
            // Example: length bytes 0xC1 0x2C give (0x01 << 8) + 0x2C = 300, so the frame needs 4
            // + 300 + 1 = 305 bytes.
            int dataLen = ((KMInteger.toInteger(bb[startOffset + 2]) & 0x3F) << 8) + KMInteger.toInteger(bb[startOffset + 3]);
            if(totalLen < 4 + dataLen + 1) return null;
            if(calcCRC(bb, startOffset + 1, startOffset + 4 + dataLen + 1) != 0) throw new InvalidObjectException("Package CRC error!");
            if(dataLen <= 0) return new DataPackage(bb[startOffset+1]); //空数据组包
            return new DataPackage(bb[startOffset+1], Arrays.copyOfRange(bb, startOffset+4, startOffset+4+dataLen));
        }else {
            int dataLen = KMInteger.toInteger(bb[startOffset+2]);
            if(totalLen < 3 + dataLen + 1) return null;
            if(calcCRC(bb, startOffset+1, startOffset+3+dataLen+1) != 0) throw new InvalidObjectException("Package CRC error!");
            if(dataLen <= 0) return new DataPackage(bb[startOffset+1]); //空数据组包
            return new DataPackage(bb[startOffset+1], Arrays.copyOfRange(bb, startOffset+3, startOffset+3+dataLen));
        }
    }

    /**
     * The second byte picks the result: 0x01 gives 0x5B with the third byte, 0x02 gives 0x70 with
     * the third, and 0x03 gives 0x77 with the third and fourth. 0x04 gives 0x5C or 0x5D for a
     * third byte of 0 or 1, and 0x05 gives 0x5E with no data. Other cases, or fewer bytes than a
     * case needs, return null. No checksum is read.
     */
    public static DataPackage valueOfT20(byte[] bb, int startOffset, int endOffset) throws InvalidObjectException {
        if(bb[startOffset] != 0x1E) throw new InvalidObjectException("Package should start with 0x" + KMInteger.toHexString((byte)0x1E));
        int totalLen = endOffset-startOffset;

        switch (bb[startOffset+1]){
            case 0x01:
                if(totalLen < 3) return null;
                return new DataPackage((byte)0x5B, bb[startOffset+2]);
            case 0x02:
                if(totalLen < 4) return null;
                return new DataPackage((byte)0x70, bb[startOffset+2]);
            case 0x03:
                if(totalLen < 4) return null;
                return new DataPackage((byte)0x77, bb[startOffset+2], bb[startOffset+3]);
            case 0x04:
                if(totalLen < 3) return null;
                if(bb[startOffset+2] == 0) {
                    return new DataPackage((byte)0x5C);
                }else if(bb[startOffset+2] == 1) {
                    return new DataPackage((byte)0x5D);
                }else{
                    return null;
                }
            case 0x05:
                if(totalLen < 3) return null;
                return new DataPackage((byte)0x5E);
        }

        return null;
    }

}
