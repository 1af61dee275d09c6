package com.brabevia.shendoudou.printer;

public class KMEnum {
    /** The constant of that name, or null when there is none. */
    public static <T extends Enum<T>> T valueOf(Class<T> cls, String name) {
        try {
            return Enum.valueOf(cls, name);
        } catch (Exception e) {
            return null;
        }
    }
}
