/*
 * Gives static access to two SharedPreferences files. The general file, named by FILE_NAME, can be
 * wiped by clearPreferences. The NoRecovery file holds values that must survive that wipe, such as
 * the feature switches and the star-icon strings read by StarIconUtil. Each getter supplies a
 * default when the key is missing, and each setter commits with a fresh editor. The class also
 * builds the default download directory under external storage and creates it on demand.
 */
package com.dorratro.reward.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.dorratro.reward.BaseApplicationLike;
import com.dorratro.reward.upgrade.UpgradeHelper;

import java.io.File;

import org.jz.virtual.utils.support.PlatformUtils;

public final class PreferanceUtil {
    private final static String FILE_NAME = "WZSPACE";
    public static final String KEY_SETTING_DOWNLOAD_PATH = "fuli_download_path";
    public final static String DEFAULT_STRING_VALUE = "";
    public final static int CLOSE_SWITCH_VALUE = 0;
    /**
     * These are compared with the ints saved under the switch keys in the NoRecovery file; any
     * value other than 1 counts as closed.
     */
    public final static int OPEN_SWITCH_VALUE = 1;

    private static SharedPreferences.Editor getEditor() {
        // A new editor is obtained on each call, so every save is written and committed on its own
        // rather than batched.
        return getSharedPreferences().edit();
    }

    public static SharedPreferences getSharedPreferences() {
        return BaseApplicationLike.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void clearPreferences() {
        // Only the general file is cleared; values stored through the NoRecovery methods are
        // untouched.
        getEditor().clear().commit();
    }

    public static void saveString(String name, String value) {
        // commit writes to disk before returning, but its boolean result is ignored, so callers
        // never see a failed write.
        getEditor().putString(name, value).commit();
    }

    public static String getString(String name) {
        // A missing key yields the empty string, not null; getNoRecoveryString, by contrast,
        // yields null for a missing key.
        return getString(name, DEFAULT_STRING_VALUE);
    }

    public static String getString(String name, String defaultData) {
        return getSharedPreferences().getString(name, defaultData);
    }

    public static void saveInt(String name, int value) {
        getEditor().putInt(name, value).commit();
    }

    public static int getInt(String name) {
        // Missing int and long keys read as 0, and missing boolean keys read as false.
        return getInt(name, 0);
    }

    public static int getInt(String name, int defaultData) {
        return getSharedPreferences().getInt(name, defaultData);
    }

    public static void saveLong(String name, long value) {
        getEditor().putLong(name, value).commit();
    }

    public static long getLong(String name) {
        return getLong(name, 0);
    }

    public static long getLong(String name, long defaultData) {
        return getSharedPreferences().getLong(name, defaultData);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultData) {
        return getSharedPreferences().getBoolean(key, defaultData);
    }

    public static final String KEY_TIMESTAMP_QIPAO = "timestamp_qipao";
    public static final String KEY_TIMESTAMP_STAR_ICON_REWARD = "timestamp_star_icon_reward";
    public static final String KEY_TIMESTAMP_ACTIVE_APP_REWARD = "timestamp_active_app_reward";
    public static final String KEY_TIMESTAMP_REFRESH_TOKEN = "key_timestamp_refresh_token";
    public static final String KEY_TIMESTAMP_NOTICE_REWARD = "timestamp_notice_reward";
    public static final String KEY_SPACIALAPP_TIMESTAMP = "timestamp";
    public static final String KEY_SPACIALAPP_PACKAGE = "packages";
    public static final String SPECIAL_SHEAR_FILE = "special";
    public static final String KEY_TIMESTAMP_ACTIVE_APP_PACKAGENAME_ = "key_timestamp_active_app_packagename_";
    public static final String KEY_TIMESTAMP_APPUP_REWARD = "timestamp_appup_reward_reward";
    public static final String KEY_TIMESTAMP_BANNER_REWARD = "timestamp_banner_reward_reward";
    public static final String KEY_TIMESTAMP_SPLASHAD_REWARD = "timestamp_splash_ad_reward";
    public static final String KEY_TIMESTAMP_HOTAPP_REWARD = "timestamp_hot_app_reward";
    public static final String KEY_TIMESTAMP_WHITE_LIST_REWARD = "timestamp_white_list_reward";
    public static final String KEY_TIMESTAMP_BLACK_LIST_REWARD = "timestamp_black_list_reward";
    public static final String KEY_TIMESTAMP_APP_RECOMMEND_REWARD = "timestamp_app_recommend_reward";
    public static final String KEY_TIMESTAMP_SWITCH_REWARD = "timestamp_switch_reward";
    public static final String KEY_TIMESTAMP_SCREEN_AD = "key_timestamp_screen_ad";
    public static final String KEY_SCREEN_AD_SHOW_TIMESTAMP = "key_screen_ad_show_timestamp";
    public static final String KEY_SCREEN_AD_SHOW_TIMES = "key_screen_ad_show_times";

    public static final String KEY_UPLOAD_FLOAT_WINDOWS_TASK_TIME = "key_upload_float_windows_task_time";
    public static final String KEY_UPLOAD_SHARE_TASK_TIME = "key_upload_share_task_time";
    public static final String KEY_STAR_ICON_SLOPE = "key_star_icon_slope_";
    /**
     * Evaluated once when the class loads. It joins the external storage root and
     * UpgradeHelper.ROOT_PATH and ends with a separator, so DOWNLOAD_PATH can be appended
     * directly.
     */
    private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + java.io.File.separator + UpgradeHelper.ROOT_PATH + java.io.File.separator;
    private static final String DOWNLOAD_PATH = ROOT_PATH + UpgradeHelper.DOWNLOAD_PATH;

    public static String getDownloadPath() {
        // A path stored under KEY_SETTING_DOWNLOAD_PATH takes priority over the default.
        String path = getString(KEY_SETTING_DOWNLOAD_PATH, DOWNLOAD_PATH);
        // The directory is created only for the default path and only when storage is available. A
        // custom path is returned as is, and a failed mkdirs is ignored, so callers may get a path
        // that does not exist.
        if (DOWNLOAD_PATH.equals(path) && PlatformUtils.isStorageAvaliable()) {
            File file = new File(DOWNLOAD_PATH);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                }
            }
        }
        return path;
    }

    /*************************************************保存开关**************************/
    public final static String NO_RECOVERY = "NoRecovery";

    private static SharedPreferences.Editor getNoRecoveryEditor() {
        return getNoRecoverySharedPreferences().edit();
    }

    //非回收文件
    public static SharedPreferences getNoRecoverySharedPreferences() {
        return BaseApplicationLike.getInstance().getSharedPreferences(NO_RECOVERY, Context.MODE_PRIVATE);
    }

    public static void saveNoRecoveryBoolean(String key, boolean value) {
        getNoRecoveryEditor().putBoolean(key, value).commit();
    }

    public static boolean getNoRecoveryBoolean(String key, boolean defaultData) {
        return getNoRecoverySharedPreferences().getBoolean(key, defaultData);
    }

    public static void saveNoRecoveryInt(String key, int value) {
        getNoRecoveryEditor().putInt(key, value).commit();
    }

    public static int getNoRecoveryInt(String key) {
        return getNoRecoverySharedPreferences().getInt(key, 0);
    }

    public static void saveNoRecoveryLong(String key, long value) {
        getNoRecoveryEditor().putLong(key, value).commit();
    }

    public static long getNoRecoveryLong(String key) {
        return getNoRecoverySharedPreferences().getLong(key, 0);
    }

    public static void saveNoRecoveryString(String key, String value) {
        getNoRecoveryEditor().putString(key, value).commit();
    }

    public static String getNoRecoveryString(String key) {
        return getNoRecoverySharedPreferences().getString(key, null);
    }

    public static boolean mainSwitchOpen() {

        // Switch values are ints, and only 1 means open. A missing key reads as 0, so each switch
        // stays closed until a value is stored.
        return PreferanceUtil.getNoRecoveryInt("mainSwitch") == OPEN_SWITCH_VALUE;
    }

    public static boolean tinkerSwitchOpen() {
        // The main switch gates this one. mainSwitch 1 with tinkerSwitch 0 gives false, and
        // tinkerSwitch 1 with mainSwitch 0 also gives false.
        return mainSwitchOpen() && PreferanceUtil.getNoRecoveryInt("tinkerSwitch") == OPEN_SWITCH_VALUE;
    }

    public static boolean bannerSwitchOpen() {
        // Uses the same gating as tinkerSwitchOpen, with the "zkadSwitch" key.
        return mainSwitchOpen() && PreferanceUtil.getNoRecoveryInt("zkadSwitch") == OPEN_SWITCH_VALUE;
    }

    public static void setRefreshTokenTime(long milliseconds) {
        // Stored in the general file, so clearPreferences resets it and getRefreshTokenTime then
        // returns 0.
        PreferanceUtil.saveLong(KEY_TIMESTAMP_REFRESH_TOKEN, milliseconds);
    }

    public static long getRefreshTokenTime() {
        return PreferanceUtil.getLong(KEY_TIMESTAMP_REFRESH_TOKEN);
    }
}
