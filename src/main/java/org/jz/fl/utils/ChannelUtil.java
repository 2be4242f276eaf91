package org.jz.fl.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Channel settings read from the manifest's meta-data.
 */
public class ChannelUtil {
    public static final String LIB_REQUEST = "0";
    private static final String CHANNEL_DEFAULT = "normal";
    private static final String CHANNEL = "FS_CHANNEL";
    private static final String REQUEST_TYPE_KEY = "FS_REQUEST_TYPE";//请求方式
    private static final String FL_APPKEY = "FL_APPKEY";//淘宝联盟appkey
    private static final String FL_ADID = "FL_ADID";//淘宝联盟pid，mm_x_y_z

    public static String getChannelCode(Context context) {
        String channel = getMetaData(context, CHANNEL);
        return channel == null ? CHANNEL_DEFAULT : channel;
    }

    /**
     * A missing FS_REQUEST_TYPE counts as LIB_REQUEST: the app key and ad id come from the
     * manifest instead of the server.
     */
    public static String getRequestType(Context context) {
        String requestType = getMetaData(context, REQUEST_TYPE_KEY);
        return requestType == null ? LIB_REQUEST : requestType;
    }

    public static String getFLAPPKEY(Context context) {
        return getMetaData(context, FL_APPKEY);
    }

    public static String getFLADID(Context context) {
        return getMetaData(context, FL_ADID);
    }

    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = appInfo.metaData.get(key);
            if (value != null) {
                return String.valueOf(value);
            }
        } catch (Exception e) {
        }
        return null;
    }
}
