/*
 * Wraps the Umeng analytics SDK. init configures it with the channel code and the app key,
 * onResume and onPause forward lifecycle calls to MobclickAgent, and the onEvent overloads send
 * custom events. Each reporting method silently drops the call when a required argument is null.
 */
package com.dorratro.reward.utils;

import android.content.Context;
import android.util.Log;

import com.dorratro.reward.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import org.jz.virtual.utils.ChannelUtil;

/**
 * 统计类
 */
public class Statistics {

    public static final String TAG = "FS_Statistics";

    /**
     * Fixed to true, so Umeng SDK logging is always enabled.
     */
    private static final boolean DEBUG_UMENG = true;

    /**
     * 初始化
     */
    public static void init(Context activity) {
        UMConfigure.setLogEnabled(DEBUG_UMENG);
        // The channel code is passed to Umeng with every report, and the app key comes from the
        // umeng_appkey string resource.
        String channel = ChannelUtil.getChannelCode(activity);
        String UMENG_APPKEY = activity.getString(R.string.umeng_appkey);
        UMConfigure.init(activity, UMENG_APPKEY, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(activity, MobclickAgent.EScenarioType.E_UM_NORMAL);
        Log.d(TAG, "init channel= " + channel);
    }

    /**
     * 打点
     */
    public static void onResume(Context ctx) {
        if(ctx == null) return ;
        Log.d(TAG, "Statistics onResume = ");
        MobclickAgent.onResume(ctx);
    }
    /**
     * 打点
     *
     * @param ctx
     */
    public static void onPause(Context ctx) {
        if(ctx == null) return ;
        Log.d(TAG, "Statistics onPause = ");
        MobclickAgent.onPause(ctx);
    }
    /**
     * 打点自定义事件
     *
     * @param context
     * @param eventId
     */
    public static void onEvent(Context context, String eventId) {
        // Logging happens before the null check, so an event that gets dropped still appears in
        // the log.
        Log.d(TAG, "eventId = " + eventId);
        if(context == null || eventId == null) return ;
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 打点自定义事件键值对
     *
     * @param context
     * @param eventId
     * @param eventLabel
     */
    public static void onEvent(Context context, String eventId, String eventLabel) {
        Log.d(TAG, "eventId = " + eventId + " , eventLabel = " + eventLabel);
        // An event with a null label is dropped entirely rather than sent without its label.
        if(context == null || eventId == null || eventLabel == null) return ;
        MobclickAgent.onEvent(context, eventId, eventLabel);
    }

    /**
     * 打点统计自定义事件参数及参数值
     *
     * @param context
     * @param eventId
     * @param map
     */
    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d(TAG, "eventId = " + eventId);
        // A null map likewise drops the whole event, while an empty map is passed through.
        if(context == null || eventId == null || map == null) return ;
        MobclickAgent.onEvent(context, eventId, map);
    }

}
