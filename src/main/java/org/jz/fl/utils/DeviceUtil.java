package org.jz.fl.utils;

import android.util.DisplayMetrics;

import org.jz.fl.activity.BaseApplication;

/**
 * Screen size and density of the device.
 */
public class DeviceUtil {
    private static DisplayMetrics getDisplayMetrics() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static float getDensity() {
        return getDisplayMetrics().density;
    }
}
