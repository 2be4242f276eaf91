/*
 * Reads Android system properties by calling android.os.SystemProperties.get(String, String)
 * through reflection, caching the looked-up Method in a static field on first use. Both
 * getProperties overloads funnel into getString. Any lookup or invocation failure is logged, and
 * the caller's default comes back unchanged.
 */
package org.jz.virtual.utils.support;

import java.lang.reflect.Method;

import org.jz.virtual.utils.Log;

public class OSSuporter {
    private static final String TAG = "SystemPropertiesInvoke";
    private static final String CLASSNAME_PROPERTIES = "android.os.SystemProperties";
    private static final String METHODNAME_GET = "get";
    /**
     * Filled lazily by the first getString call and reused afterwards; it stays null until a
     * lookup succeeds.
     */
    private static Method getStringMethod = null;

    public static String getProperties(String key,String defaultStringValue) {
        return getString(key, defaultStringValue);
    }
    public static String getProperties(String key) {
        return getString(key, "");
    }
    

    public static String getString(String key, String defaultStringValue) {
        String result = defaultStringValue;
        try {
            if (getStringMethod == null) {
                Class<?> cls = Class.forName(CLASSNAME_PROPERTIES);
                getStringMethod = cls.getMethod(METHODNAME_GET, new Class[] { String.class, String.class });
            }
            // The receiver is null because SystemProperties.get is static; the default is also
            // forwarded, so a missing key yields it.
            result = (String) getStringMethod.invoke(null, new Object[] { key, defaultStringValue });
            Log.d(TAG, "getString key = " + key + " , value = " + defaultStringValue);
        } catch (Exception e) {
            Log.e(TAG, "Platform error: " + e.toString());
        }
        return result;
    }

}
