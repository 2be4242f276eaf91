/*
 * Wraps Android SharedPreferences in two named files: a main file that clearPreferences wipes, and
 * a separate NO_RECOVERY file that it leaves alone. Typed save and get pairs for each file open
 * the preferences through the SpaceApp singleton on every call and write with commit, so each save
 * is written synchronously before it returns. Public key constants name the entries used with
 * these helpers. On top sit an auto display-priority counter kept in the NO_RECOVERY file, a
 * download path that defaults to a folder under external storage, and a set of special package
 * names read from a third file.
 */
package org.jz.virtual.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.util.Set;

import org.jz.virtual.SpaceApp;
import org.jz.virtual.utils.support.PlatformUtils;

public final class PreferanceUtil {

    public static final String DEFAULT_STRING_VALUE = "";

    public static final boolean DEFAULT_BOOLEAN_VALUE = false;

    private static final String FILE_NAME = "SPACE";
    /**
     * Computed once, when the class is first loaded: the external storage root, then
     * PATH.ROOT_PATH, then a trailing separator. DOWNLOAD_PATH appends PATH.DOWNLOAD_PATH to it.
     */
    private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + PATH.ROOT_PATH + File.separator;
    private static final String DOWNLOAD_PATH = ROOT_PATH + PATH.DOWNLOAD_PATH;

    public static final String KEY_TIMESTAMP_SPLASHAD = "timestamp_splash_ad";
    public static final String KEY_TIMESTAMP_BANNER = "timestamp_banner";
    public static final String KEY_TIMESTAMP_APPLISTAD = "timestamp_applistad";
    public static final String KEY_TIMESTAMP_APPUP = "timestamp_appup";
    public static final String KEY_SETTING_DOWNLOAD_PATH = "setting_download_path";
    public static final String KEY_DOWNLOAD_PATH = "download_path";
    public static final String KEY_NO_IMAGE_MODE = "no_image_mode";
    public static final String KEY_SPACIALAPP_PACKAGE = "packages";
    public static final String KEY_SPACIALAPP_TIMESTAMP = "timestamp";
    public static final String KEY_TIMESTAMP_APP_RECOMMEND = "timestamp_app_recommend";

    public static final String SPECIAL_SHEAR_FILE = "special";

    /**
     * Looked up again on every call instead of being cached; Context.getSharedPreferences returns
     * the same instance for a file name within a process, so all callers share one in-memory copy.
     */
    public static SharedPreferences getSharedPreferences() {
        return SpaceApp.getInstance().getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }


    // ------------------------------ basic api ----------------------------------

    /**
     * 清空该数据文件
     */
    public static void clearPreferences() {
        getEditor().clear().commit();
    }

    private static final String KEY_UPGRADE_FLAG = "key_upgrade_flag";

    /**
     * Stored in the NO_RECOVERY file, so the flag survives clearPreferences.
     */
    public static void setUpgradeFlag(boolean hasUpgrade) {
        saveNoRecoveryBoolean(KEY_UPGRADE_FLAG, hasUpgrade);
    }

    public static final String NO_RECOVERY = "NoRecovery";

    public static final String KEY_START_APP_TIME = "key_start_app_time";

    /**
     * Kept in the main file, so after clearPreferences getStartAppTime returns 0.
     */
    public static void setStartAppTime(long time) {
        saveLong(KEY_START_APP_TIME, time);
    }

    public static long getStartAppTime() {
        return getLong(KEY_START_APP_TIME);
    }

    public static final String KEY_STATISTICS_CACHE_START_APP = "key_statistics_cache_start_app";
    public static final String KEY_TIMESTAMP_STATISTICS_START_SPP = "timestamp_statistics_start_up";

    public static final String KEY_STATISTICS_CACHE_EVENT = "key_statistics_cache_event";
    public static final String KEY_TIMESTAMP_STATISTICS_OPEN_APP = "timestamp_statistics_open_app";

    public static final String KEY_TIMESTAMP_APP_UNINSTALL = "timestamp_app_uninstall";
    public static final String KEY_LOAD_IMAGE_ABLE = "key_load_image_able";


    //--------------------------key for autoDisplayPriority----------------------

    public static final String ONLINEAPP_DISPLAYPRIORITY_AUTO_CARDINAL = "DisplayPriority_auto_cardinal";

    private static SharedPreferences.Editor getNoRecoveryEditor() {
        return getNoRecoverySharedPreferences().edit();
    }

    private static SharedPreferences.Editor getNoRecoveryEditorAppend() {
        return getNoRecoverySharedPreferencesAppend().edit();
    }

    /**
     * 独立于主数据文件的存储，clearPreferences 不会清除此处的数据
     */
    public static SharedPreferences getNoRecoverySharedPreferences() {
        return SpaceApp.getInstance().getSharedPreferences(NO_RECOVERY,
                Context.MODE_PRIVATE);
    }

    /**
     * Opens the same NO_RECOVERY file name as getNoRecoverySharedPreferences and differs only in
     * the MODE_APPEND flag, so both are backed by one store.
     */
    public static SharedPreferences getNoRecoverySharedPreferencesAppend() {
        return SpaceApp.getInstance().getSharedPreferences(NO_RECOVERY,
                Context.MODE_APPEND);
    }


    /*
     * boolean
     */
    public static void saveNoRecoveryBoolean(String name, boolean value) {
        getNoRecoveryEditor().putBoolean(name, value).commit();
    }

    public static boolean getNoRecoveryBoolean(String name, boolean defaultValue) {
        return getNoRecoverySharedPreferences().getBoolean(name, defaultValue);
    }

    /*
     * int
     */
    public static void saveNoRecoveryInt(String name, int value) {
        getNoRecoveryEditor().putInt(name, value).commit();
    }

    /**
     * A missing key reads as 0, and getAutoDisplayPriority relies on that.
     */
    public static int getNoRecoveryInt(String name) {
        return getNoRecoverySharedPreferences().getInt(name, 0);
    }

    /*
     * long
     */
    public static void saveNoRecoveryLong(String name, long value) {
        getNoRecoveryEditor().putLong(name, value).commit();
    }

    public static long getNoRecoveryLong(String name) {
        return getNoRecoverySharedPreferences().getLong(name, 0);
    }

    /*
     * String
     */
    public static void saveNoRecoveryString(String name, String value) {
        getNoRecoveryEditor().putString(name, value).commit();
    }

    public static String getNoRecoveryString(String name) {
        // Unlike getString, an absent key gives null rather than the empty DEFAULT_STRING_VALUE,
        // so callers must handle null.
        return getNoRecoverySharedPreferences().getString(name, null);
    }

    /*
     * String
     */
    public static void saveString(String name, String value) {
        getEditor().putString(name, value).commit();
    }

    public static String getString(String name) {
        return getString(name, DEFAULT_STRING_VALUE);
    }

    public static String getString(String name, String defaultValue) {
        return getSharedPreferences().getString(name, defaultValue);
    }

    /*
     * int
     */
    public static void saveInt(String name, int value) {
        getEditor().putInt(name, value).commit();
    }

    public static int getInt(String name) {
        return getInt(name, 0);
    }

    public static int getInt(String name, int defaultValue) {
        return getSharedPreferences().getInt(name, defaultValue);
    }

    /*
     * long
     */
    public static void saveLong(String name, long value) {
        getEditor().putLong(name, value).commit();
    }

    public static long getLong(String name) {
        return getLong(name, 0);
    }

    public static long getLong(String name, long defaultValue) {
        return getSharedPreferences().getLong(name, defaultValue);
    }

    public static void saveBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).commit();
    }

    /**
     * Has the same effect as saveBoolean: both write the key to the main file.
     */
    public static void setBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, DEFAULT_BOOLEAN_VALUE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }


    /**
     * Returns the stored base value minus one. After saveAutoDisplayPriority(10) this gives 9;
     * before any save the missing key reads as 0, so the result is -1. Nothing is written back, so
     * repeated calls return the same value until a new base is saved.
     */
    public static int getAutoDisplayPriority() {
        int baseNumber = getNoRecoveryInt(ONLINEAPP_DISPLAYPRIORITY_AUTO_CARDINAL);
        return baseNumber - 1;
    }

    public static void saveAutoDisplayPriority(int baseValue) {
        saveNoRecoveryInt(ONLINEAPP_DISPLAYPRIORITY_AUTO_CARDINAL, baseValue);
    }

    public static String getDownloadPath() {
        // A saved setting wins; if there is none, the default folder under external storage is
        // used.
        String path = getString(KEY_SETTING_DOWNLOAD_PATH, DOWNLOAD_PATH);

        // The folder is created only for the default path, and only when storage is reported
        // available. A user-chosen path is returned as stored without being created, and the path
        // is returned even when mkdirs fails.
        if (DOWNLOAD_PATH.equals(path) && PlatformUtils.isStorageAvaliable()) {
            File folder = new File(DOWNLOAD_PATH);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }

        return path;
    }

    public static void setEventTime(String eventKey, long value) {
        // Event times go into the main file under whatever key the caller passes, so
        // clearPreferences resets them and getEventTime then returns 0.
        saveLong(eventKey, value);
    }

    public static long getEventTime(String eventKey) {
        return getLong(eventKey);
    }

    public static Set<String> getSpecialApps() {
        // Reads a third file, SPECIAL_SHEAR_FILE, which is separate from both stores above and is
        // not touched by clearPreferences.
        SharedPreferences mmp = SpaceApp.getInstance().getSharedPreferences(PreferanceUtil.SPECIAL_SHEAR_FILE, Context.MODE_PRIVATE);
        // Uses the literal key "packages", the same text as KEY_SPACIALAPP_PACKAGE. It returns
        // null when no set was ever stored, and under the SharedPreferences contract the returned
        // set must not be modified.
        return mmp.getStringSet("packages", null);
    }
}
