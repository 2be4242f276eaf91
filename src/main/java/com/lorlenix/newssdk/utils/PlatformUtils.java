package com.lorlenix.newssdk.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorlenix.newssdk.NewsSdkApplication;

import java.util.UUID;

public class PlatformUtils {

    /**
     * 默认的版本
     */
    public static final String DEFAULT_BROWSER_VERSION = "1.0.0";
    private static final int DEFAULT_BROWSER_VERSIONCODE = 100;
    private static final String RANDOM_DEVICE_ID = UUID.randomUUID().toString();

    /**
     * 读不到设备号（如没有权限）时返回 null
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            //ignore ...
        }
        return imei;
    }

    /**
     * 读不到设备号时返回 ""
     */
    public static String getIMEI() {
        String imei = getImei(NewsSdkApplication.getInstance());
        return imei == null ? "" : imei;
    }

    /**
     * 获取应用的版本名
     */
    public static String getBrowserVersion() {
        String browserVersion = DEFAULT_BROWSER_VERSION;
        try {
            Context context = NewsSdkApplication.getInstance();
            browserVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            //ignore ...
        }
        return browserVersion;
    }

    /**
     * 获取应用的版本号
     */
    public static int getBrowserVersionCode() {
        int browserVersionCode = DEFAULT_BROWSER_VERSIONCODE;
        try {
            Context context = NewsSdkApplication.getInstance();
            browserVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            //ignore ...
        }
        return browserVersionCode;
    }

    public static String getChannel() {
        return ChannelUtil.getChannelCode(NewsSdkApplication.getInstance());
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getHostIP() {
        return RequestUtil.getHostIP();
    }

    /**
     * 设备标识：IMEI，取不到时随机生成
     */
    public static String getUUID() {
        String imei = getIMEI();
        return TextUtils.isEmpty(imei) ? RANDOM_DEVICE_ID : imei;
    }
}
