package com.brabevia.shendoudou.printer;

import java.lang.reflect.Method;

public class KMClass {
    /** A public or declared method, made accessible; null when the class has none of that name. */
    public static Method getMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        try {
            return cls.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            try {
                Method m = cls.getDeclaredMethod(name, parameterTypes);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e1) {
                return null;
            }
        }
    }
}
