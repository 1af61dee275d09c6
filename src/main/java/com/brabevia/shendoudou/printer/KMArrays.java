/*
 * Static helpers for arrays. They format object arrays as comma-separated text and byte arrays as
 * hex with a chosen separator, copy ranges between or within arrays, and join two arrays into a
 * new one chosen by reflection. A null array gives null from the formatters, and a stop index
 * below zero means the whole length.
 */
package com.brabevia.shendoudou.printer;

import java.lang.reflect.Array;

final public class KMArrays {
    public static<T> String toString(T[] a) {
        return (a == null) ? null : toString(a, 0, a.length);
    }
    /**
     * stopIndex is exclusive, and a start at or past the stop returns "". Null elements print as
     * empty text, so ["a", null, "c"] gives "a, , c".
     */
    public static<T> String toString(T[] a, int startIndex, int stopIndex) {
        if(a == null)
            return null;
        if(stopIndex < 0)
            stopIndex = a.length;

        if(startIndex >= stopIndex)
            return "";
        
        String s = a[startIndex] == null ? "" : a[startIndex].toString();
        
        for(int i = startIndex + 1; i < stopIndex; i++) {
            s += ", " + (a[i] == null ? "" : a[i].toString());
        }
        
        return s;
    }
    
    /**
     * WithOx puts "0x" before the first byte and ", 0x" between bytes, Space puts one space
     * between bytes, and None joins the hex digits directly.
     */
    public static enum HexSeparator {
        None,
        Space,
        WithOx
    }
    public static String toString(byte[] b) {
        return toString(b, HexSeparator.WithOx);
    }

    public static String toString(byte[] b, HexSeparator s) {
        return (b == null) ? null : toString(b, 0, b.length, s);
    }

    public static String toString(byte[] b, int s, int e) {
        return toString(b, s, e, HexSeparator.WithOx);
    }

    public static String toString(byte[] b, int s, int e, HexSeparator sep) {
        if(b == null)
            return null;
        
        if(e < 0)
            e = b.length;

        if(s >= e)
            return "";
        
        String result = (sep == HexSeparator.WithOx ? "0x" : "") + KMInteger.toHexString(b[s]);
        
        for(int i = s + 1; i < e; i++) {
            switch (sep) {
            case Space:
                result += " ";
                break;
            case None:
                break;
            case WithOx:
                result += ", 0x";
                break;
            default:
                break;
            }
            result += KMInteger.toHexString(b[i]);
        }
        
        return result;
    }
    
    public static<T> void copyTo(T[] dst, int dstStart, T[] src) {
        if(src == null || src.length <= 0)
            return;
        
        copyTo(dst, dstStart, src, 0, src.length);
    }
    
    /**
     * srcStop is exclusive, and there are no bounds checks, so an out-of-range index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static<T> void copyTo(T[] dst, int dstStart, T[] src, int srcStart, int srcStop) {
        if(dst == src) {
            if(dstStart == srcStart)
                return;
            else if(dstStart > srcStart) {
                // When source and target are the same array and the target starts later, copying
                // runs backwards so no element is overwritten before it is read. Example:
                // copyTo(a, 1, a, 0, 3) on {1,2,3,4} gives {1,1,2,3}; copying forwards would give
                // {1,1,1,1}.
                for(int srcPos = srcStop - 1, d = dstStart + (srcStop - srcStart - 1); srcPos >= srcStart; d--, srcPos--) {
                    dst[d] = src[srcPos];
                }
                
                return;
            }
        }
        
        for(int srcPos = srcStart, dstPos = dstStart; srcPos < srcStop; srcPos++, dstPos++) {
            dst[dstPos] = src[srcPos];
        }
    }

    public static void copyTo(byte[] dst, int dstStart, byte[] src) {
        if(src == null || src.length <= 0)
            return;
        
        copyTo(dst, dstStart, src, 0, src.length);
    }
    
    /**
     * Byte version of the object copy above, with the same exclusive stop and the same backward
     * copy for overlapping ranges.
     */
    public static void copyTo(byte[] dst, int dstStart, byte[] src, int srcStart, int srcStop) {
        if(dst == src) {
            if(dstStart == srcStart)
                return;
            else if(dstStart > srcStart) {
                for(int srcPos = srcStop - 1, d = dstStart + (srcStop - srcStart - 1); srcPos >= srcStart; d--, srcPos--) {
                    dst[d] = src[srcPos];
                }
                
                return;
            }
        }
        
        for(int srcPos = srcStart, dstPos = dstStart; srcPos < srcStop; srcPos++, dstPos++) {
            dst[dstPos] = src[srcPos];
        }
    }
    
    /**
     * A null or empty argument returns the other argument itself, not a copy.
     */
    public static Object combine(Object one, Object another) {
        if(one == null)
            return another;
        
        if(another == null)
            return one;
        
        try {
            int lengthOfOne = Array.getLength(one);
            int lengthOfAnother = Array.getLength(another);
            
            if(lengthOfOne <= 0)
                return another;
            
            if(lengthOfAnother <= 0)
                return one;
            
            Class<?> componentType = null;
            
            // The element type comes from the runtime class of the first non-null element, checked
            // in one and then in another, not from the declared array types. If both arrays hold
            // only nulls, the result is null.
            for(int i = 0; i < lengthOfOne; i++) {
                Object item = Array.get(one, i);
                
                if(item != null) {
                    componentType = item.getClass();
                    break;
                }
            }
            
            if(componentType == null) {
                for(int i = 0; i < lengthOfAnother; i++) {
                    Object item = Array.get(another, i);
                    
                    if(item != null) {
                        componentType = item.getClass();
                        break;
                    }
                }
            }
            
            if(componentType == null)
                return null;
            
            Object newArray = Array.newInstance(componentType, lengthOfOne + lengthOfAnother);
            
            System.arraycopy(one, 0, newArray, 0, lengthOfOne);
            System.arraycopy(another, 0, newArray, lengthOfOne, lengthOfAnother);
            
            return newArray;
        } catch(Throwable e) {
            // Any failure gives null. This includes an argument that is not an array and elements
            // that do not fit the chosen element type.
            return null;
        }
    }
}
