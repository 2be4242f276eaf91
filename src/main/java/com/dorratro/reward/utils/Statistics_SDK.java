/*
 * Gives static entry points for recording app analytics events. The helpers at the bottom fill in
 * the common arguments: the openId from UserUtil (which is "0" when nobody is logged in), a
 * package name, and a numeric event id from StatisticsConstant. They then pass everything to one
 * of the onEvent overloads, which differ only in whether they take a parameter Map, a JSONObject,
 * a String, or a start and end time.
 */
package com.dorratro.reward.utils;

import android.content.Context;
import android.util.Log;

import com.dorratro.reward.activity.ActionReceiver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.jz.virtual.utils.support.PlatformUtils;

public class Statistics_SDK {
    public static final String TAG = "FS_Statistics";
    private static final boolean DEBUG_UMENG = true;

    public static void init(Context context, String channelName){
    }
    public static void onEvent(String openId,String pkgName,String eventId, Map time){
        Log.d(TAG, "eventId = " + eventId);
    }
    public static void onEvent(String openId,String pkgName,String eventId, long startTime,long endTime,Map time){
    }
    public static void onEvent(String openId,String pkgName,String eventId, JSONObject time){
        Log.d(TAG, "eventId = " + eventId);
    }
    public static void onEvent(String openId,String pkgName,String eventId, String time){
        Log.d(TAG, "eventId = " + eventId);
    }
    public static void onEvent(String openId,String pkgName,String eventId){
    }

    /**
     * Sends an ad event under the host's package name rather than under an app's package, carrying
     * the ad type and id as the map entries adType and adId.
     */
    public static void statisticsAD(String adType,String adId){
        Map param = new HashMap();
        param.put(StatisticsConstant.AD_TYPE, adType);
        param.put(StatisticsConstant.AD_ID, adId);
        Statistics_SDK.onEvent(UserUtil.getInstance().getOpenId(), PlatformUtils.getPackageName(), StatisticsConstant.EventIDAdvClick, param);
    }

    public static void statisticsDownload(String pkgName){
        Statistics_SDK.onEvent(UserUtil.getInstance().getOpenId(), pkgName, StatisticsConstant.EventIDAPPDownload);
    }
    public static void statisticsInstall(String pkgName){
        Statistics_SDK.onEvent(UserUtil.getInstance().getOpenId(), pkgName, StatisticsConstant.EventIDAPPInstall);
    }
    public static void statisticsOpen(String pkgName){
        Statistics_SDK.onEvent(UserUtil.getInstance().getOpenId(), pkgName, StatisticsConstant.EventIDAPPEnter);
    }
    /**
     * Sends up to three events for an app session. Example: clickCount 3, moveCount 0, startTime
     * 1000 and forgroundTime 500 produce a click event with {appClick: "3"} spanning 1000 to 1500,
     * no flip event, and then the exit event.
     */
    public static void statisticsClose(ActionReceiver.PackInfo info){
        if(info.clickCount>0)
        {
            Map param = new HashMap();
            param.put(StatisticsConstant.APP_CLICK,""+info.clickCount);
            Statistics_SDK.onEvent(UserUtil.getInstance().getOpenId(), info.pkgName, StatisticsConstant.EventIDAPPClick,
                    info.startTime,info.startTime+info.forgroundTime,param);
        }
        // Flip counts are reported the same way as clicks, and the event is skipped when the count
        // is zero or less.
        if(info.moveCount>0){
            Map param = new HashMap();
            param.put(StatisticsConstant.APP_Flip,""+info.moveCount);
            Statistics_SDK.onEvent(UserUtil.getInstance().getOpenId(), info.pkgName, StatisticsConstant.EventIDAPPFlip,
                    info.startTime,info.startTime+info.forgroundTime,param);
        }
        // The exit event is sent on every call, even when both counts are zero.
        Statistics_SDK.onEvent(UserUtil.getInstance().getOpenId(), info.pkgName, StatisticsConstant.EventIDAPPExit);
    }

}
