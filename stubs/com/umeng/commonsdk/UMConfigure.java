/*
 * Stand-in for the umeng common SDK's UMConfigure (com.umeng.umsdk:common, not served by a
 * registry): keeps the app key and channel it is given and switches the stand-in's logging.
 * Nothing is sent anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    static boolean sLogEnabled;
    static String sAppKey;
    static String sChannel;

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sAppKey = appKey;
        sChannel = channel;
        if (sLogEnabled) {
            Log.d("UMConfigure", "init appkey=" + appKey + " channel=" + channel);
        }
    }
}
