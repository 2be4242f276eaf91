/*
 * Forwards page and event tracking to whichever StatisticsLib was registered with
 * setStatisticsLib, so callers use one API whatever backend is used. The backend is held in a
 * static field, so it is shared by all callers and can be set before or after getInstance; until
 * it is set, every call is dropped without effect.
 */
package org.jz.fl.utils;

import android.content.Context;

import java.util.Map;

/**
 *统计,适应各种三方库
 */
public class StatisticsUtil {

    /**
     * Because this field is static, replacing it redirects the later calls of every holder of the
     * instance.
     */
    private static StatisticsLib mStatisticsLib;

    private static StatisticsUtil mInstance;

    private StatisticsUtil() {

    }

    public static StatisticsUtil getInstance() {

        if (mInstance == null) {
            mInstance = new StatisticsUtil();
        }
        return mInstance;
    }

    /**
     * 设置要使用的统计三方库
     */
    public static void setStatisticsLib(StatisticsLib statisticsLib) {
        mStatisticsLib = statisticsLib;
    }

    /**
     * 页面恢复,跟onPause对应
     */

    public void onResume(Context context) {
        if (mStatisticsLib != null) {
            mStatisticsLib.onResume(context);
        }
    }

    /**
     * 页面暂停
     */
    public void onPause(Context context) {
        if (mStatisticsLib != null) {
            mStatisticsLib.onPause(context);
        }
    }

    /**
     * 点击统计
     */
    public void onEvent(Context context, String eventId) {
        if (mStatisticsLib != null) {
            mStatisticsLib.onEvent(context, eventId);
        }
    }

    public void onEvent(Context context, String eventId, String eventLabel) {
        if (mStatisticsLib != null) {
            mStatisticsLib.onEvent(context, eventId, eventLabel);
        }
    }

    public void onEvent(Context context, String eventId, Map<String, String> attributes) {
        if (mStatisticsLib != null) {
            mStatisticsLib.onEvent(context, eventId, attributes);
        }
    }
}
