/*
 * Stand-in for umeng analytics' MobclickAgent (com.umeng.umsdk:analytics, not served by a
 * registry): takes the calls the app makes and writes them to the log when debug mode is on.
 * Nothing is recorded or sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean sDebugMode;

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static class UMAnalyticsConfig {
        final String mAppKey;
        final String mChannel;

        public UMAnalyticsConfig(Context context, String appKey, String channel) {
            mAppKey = appKey;
            mChannel = channel;
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
        log("start appkey=" + config.mAppKey + " channel=" + config.mChannel);
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        log("scenario " + type);
    }

    public static void onResume(Context context) {
        log("onResume " + context);
    }

    public static void onPause(Context context) {
        log("onPause " + context);
    }

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("event " + eventId + " label=" + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log("event " + eventId + " " + map);
    }

    public static void onKillProcess(Context context) {
        log("onKillProcess");
    }

    private static void log(String msg) {
        if (sDebugMode) {
            Log.d(TAG, msg);
        }
    }
}
