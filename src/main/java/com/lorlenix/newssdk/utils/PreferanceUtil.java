package com.lorlenix.newssdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorlenix.newssdk.NewsSdkApplication;

/**
 * 关于首选项文件的封装
 */
public final class PreferanceUtil {

    /**
     * 不被系统清除的首选项文件名
     */
    public static final String NO_RECOVERY = "NoRecovery";

    /**
     * 普通首选项文件名
     */
    public static final String NEWS_PREFERENCES = "newssdk";

    private static SharedPreferences getNoRecoverySharedPreferences() {
        return NewsSdkApplication.getInstance().getSharedPreferences(NO_RECOVERY, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSharedPreferences() {
        return NewsSdkApplication.getInstance().getSharedPreferences(NEWS_PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void setNoRecoveryBoolean(String key, boolean value) {
        getNoRecoverySharedPreferences().edit().putBoolean(key, value).commit();
    }

    public static boolean getNoRecoveryBoolean(String key, boolean defValue) {
        return getNoRecoverySharedPreferences().getBoolean(key, defValue);
    }

    public static void setNoRecoveryInt(String key, int value) {
        getNoRecoverySharedPreferences().edit().putInt(key, value).commit();
    }

    /**
     * 读取NoRecovery首选项文件中存放int值,默认为0
     */
    public static int getNoRecoveryInt(String key) {
        return getNoRecoveryInt(key, 0);
    }

    public static int getNoRecoveryInt(String key, int defValue) {
        return getNoRecoverySharedPreferences().getInt(key, defValue);
    }

    public static void setNoRecoveryLong(String key, long value) {
        getNoRecoverySharedPreferences().edit().putLong(key, value).commit();
    }

    /**
     * 读取NoRecovery首选项文件中存放Long值,默认为0
     */
    public static long getNoRecoveryLong(String key) {
        return getNoRecoverySharedPreferences().getLong(key, 0L);
    }

    public static void setBoolean(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }
}
