/*
 * Wraps one SharedPreferences file, named by NO_RECOVERY and opened in private mode, behind typed
 * getters and setters plus named accessors for a few keys. Every call fetches the file from
 * BaseApplication, and each setter opens a new editor and commits synchronously, so the value is
 * written before the setter returns. The KEY_ constants name the keys kept in this file;
 * PlatformUtils stores its device id under KEY_UUID and TaoBaoKeUtil persists its adzoneid through
 * setAdzoneid.
 */
package org.jz.fl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.jz.fl.activity.BaseApplication;

/**
 * 关于首选项文件的封装
 */
public final class PreferanceUtil {

    /**
     * 不被系统清除的首选项文件名
     */
    public static final String NO_RECOVERY = "NoRecovery";

    /**
     * 淘宝联盟adzoneid
     */
    public static final String KEY_ADZONEID = "KEY_ADZONEID";

    /**有图模式*/
    public static final String KEY_LOAD_IMAGE_ABLE = "key_load_image_able";

    /**无图模式*/
    public static final String KEY_NO_IMAGE_MODE = "no_image_mode";

    /**
     * 购物手册加入我们名称
     */

    public static final String KEY_JOIN_US_NAME = "join_us_name";

    /**
     * 购物手册加入我们描述
     */
    public static final String KEY_JOIN_US_DESCRIPTION = "join_us_description";

    /**第三方登录时间戳*/
    public static final String KEY_TIMESTAMP_UCENTER_THIRD_LOGIN = "timestamp_ucenter_third_login";

    /**
     * 默认字体大小
     */
    public static final int DEFAULT_TEXT_SIZE = 100;

    /**
     * 首页广告时间戳
     */

    public static final String KEY_TIMESTAMP_BANNER = "timestamp_banner";

    /**
     * 专题时间戳
     */

    public static final String KEY_TIMESTAMP_TOPIC = "timestamp_TOPIC";

    /**
     * 获取活动时间戳
     */

    public static final String KEY_TIMESTAMP_GET_ACTIVITY = "timestamp_get_activity";

    /**
     * 领券时间戳
     */

    public static final String KEY_TIMESTAMP_GET_COUPON = "timestamp_get_coupon";

    /**
     * 分类时间戳
     */

    public static final String KEY_TIMESTAMP_CATEGORY = "timestamp_category";

    /**
     * 分类时间戳——首页
     */

    public static final String KEY_TIMESTAMP_CATEGORY_HOME = "timestamp_category_home";

    /**
     * 分类时间戳——点击好货
     */

    public static final String KEY_TIMESTAMP_CATEGORY_HAOHUO = "timestamp_category_haohuo";

    /**
     * 设置界面字体大小
     */

    public static final String KEY_SETTING_FONT_SIZE = "setting_font_size";

    /**
     * app升级
     */
    public static final String KEY_TIMESTAMP_APPUP = "timestamp_appup";

    /**
     * 启动页广告时间戳
     */
    public static final String KEY_TIMESTAMP_SPLASHAD = "timestamp_splash_ad";

    /**
     * 口令
     */
    public static final String KEY_TKL = "tkl";

    /**
     * 用户UUID
     */
    public static final String KEY_UUID = "key_uuid";

    /**
     * 升级标志
     */
    private static final String KEY_UPGRADE_FLAG = "key_upgrade_flag";

    /**
     * Public so callers can reach the same file these helpers read and write.
     */
    public static SharedPreferences getNoRecoverySharedPreferences(){
         return BaseApplication.getInstance().getSharedPreferences(NO_RECOVERY,
                 Context.MODE_PRIVATE);
    }

    /**
     * Returns a fresh editor on each call, so separate setters are never batched and each one
     * commits on its own.
     */
    private static SharedPreferences.Editor getNoRecoveryEditor(){
        return getNoRecoverySharedPreferences().edit();
    }

    public static void clearPreferences(){
        // Removes every key in this file, including KEY_UUID and KEY_ADZONEID, so the next
        // PlatformUtils.getUUID call stores a new id, while an existing TaoBaoKeUtil instance
        // keeps the adzoneid it already holds in memory.
        getNoRecoveryEditor().clear().commit();
    }

    /**
     * 往NoRecovery首选项文件中存放boolean值
     * @param key
     * @param value
     */
    public static void setNoRecoveryBoolean(String key,boolean value){
        // commit writes synchronously, and its success result is discarded.
        getNoRecoveryEditor().putBoolean(key,value).commit();
    }

    /**
     * 读取NoRecovery首选项文件中存放boolean值,默认为false
     * @param key
     * @return
     */
    public static boolean getNoRecoveryBoolean(String key){
        // A missing key reads as false; a key stored with another type makes getBoolean throw
        // ClassCastException.
        return getNoRecoverySharedPreferences().getBoolean(key,false);
    }

    /**
     * 读取NoRecovery首选项文件中存放boolean值
     * @param key
     * @param defValue
     * @return
     */
    public static boolean getNoRecoveryBoolean(String key,boolean defValue){
        // Same read as the one-argument form, but the caller chooses the value returned for a
        // missing key.
        return getNoRecoverySharedPreferences().getBoolean(key,defValue);
    }

    /**
     * 往NoRecovery首选项文件中存放int值
     * @param key
     * @param value
     */
    public static void setNoRecoveryInt(String key,int value){
        getNoRecoveryEditor().putInt(key,value).commit();
    }

    /**
     * 读取NoRecovery首选项文件中存放int值
     * @param key
     * @param default_value
     * @return
     */
    public static int getNoRecoveryInt(String key,int default_value){
        return getNoRecoverySharedPreferences().getInt(key,default_value);
    }

    /**
     * 往NoRecovery首选项文件中存放String值
     * @param key
     * @param value
     */
    public static void setNoRecoveryString(String key,String value){
        // Storing null through putString removes the key, so a later read returns null again.
        getNoRecoveryEditor().putString(key,value).commit();
    }

    /**
     * 读取NoRecovery首选项文件中存放String值
     * @param key
     * @return
     */
    public static String getNoRecoveryString(String key){
        // An absent key gives null rather than an empty string, which TaoBaoKeUtil's constructor
        // checks to tell whether anything was saved.
        return getNoRecoverySharedPreferences().getString(key,null);
    }

    /**
     * 往NoRecovery首选项文件中存放Long值
     * @param key
     * @param time
     */
    public static void setNoRecoveryLong(String key, long time) {
        getNoRecoveryEditor().putLong(key,time).commit();
    }

    /**
     * 读取NoRecovery首选项文件中存放Long值
     * @param key
     * @return
     */
    public static long getNoRecoveryLong(String key) {
        // An absent key reads as 0, so callers cannot tell a missing timestamp from a stored 0.
        return getNoRecoverySharedPreferences().getLong(key,0l);
    }

    /**
     * 设置adzoneid，到淘宝联盟后台申请
     * @param adzoneid
     */
    public static void setAdzoneid(String adzoneid){
        // Stored under KEY_ADZONEID; TaoBaoKeUtil.setAdzoneid writes through here and its
        // constructor reads the value back.
        setNoRecoveryString(KEY_ADZONEID,adzoneid);
    }

    /**
     * 返回adzoneid
     */
    public static String getAdzoneid(){
        return getNoRecoveryString(KEY_ADZONEID);
    }

    /**
     * 写入当前版本的升级标志
     * @param hasUpgrade
     */
    public static void setUpgradeFlag(boolean hasUpgrade){
        // Stored as a boolean under the private KEY_UPGRADE_FLAG key.
        setNoRecoveryBoolean(KEY_UPGRADE_FLAG,hasUpgrade);
    }

    /**
     * 获取口令
     * @return
     */
    public static String getTKL(){
        // Returns null until setTKL has stored a value under KEY_TKL.
        return getNoRecoveryString(KEY_TKL);
    }

    /**
     * 设置口令
     * @param tkl
     */
    public static void setTKL(String tkl){
        setNoRecoveryString(KEY_TKL,tkl);
    }

    //购物手册加入我们，名字
    public static String getJoinUsName(){
        // Returns null until setJoinUsName has stored a value.
        return getNoRecoveryString(KEY_JOIN_US_NAME);
    }

    //购物手册加入我们，名字
    public static void setJoinUsName(String value){
        setNoRecoveryString(KEY_JOIN_US_NAME,value);
    }
    //购物手册加入我们，描述
    public static String getJoinUsDescription(){
        // Returns null until setJoinUsDescription has stored a value.
        return getNoRecoveryString(KEY_JOIN_US_DESCRIPTION);
    }

    //购物手册加入我们，描述
    public static void setJoinUsDescription(String value){
        setNoRecoveryString(KEY_JOIN_US_DESCRIPTION,value);
    }
}
