package com.lorlenix.newssdk.utils;

import android.util.DisplayMetrics;

import com.lorlenix.newssdk.NewsSdkApplication;

public class DeviceUtil {

    private static DisplayMetrics getDisplayMetrics() {
        return NewsSdkApplication.getInstance().getResources().getDisplayMetrics();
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
