package org.jz.fl.utils;

import java.lang.reflect.Method;

/**
 * Reads a system property through android.os.SystemProperties; "" when it cannot be read.
 */
public class OSSuporter {
    private static Method getStringMethod = null;

    public static String getProperties(String key) {
        String result = "";
        try {
            if (getStringMethod == null) {
                Class<?> cls = Class.forName("android.os.SystemProperties");
                getStringMethod = cls.getMethod("get", String.class, String.class);
            }
            result = (String) getStringMethod.invoke(null, key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
