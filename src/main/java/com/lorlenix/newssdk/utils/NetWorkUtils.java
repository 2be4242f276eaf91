package com.lorlenix.newssdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorlenix.newssdk.NewsSdkApplication;

public class NetWorkUtils {
    /** 无网络 */
    public static final int NETWORK_NONE = 0;
    /** wifi */
    public static final int NETWORK_WIFI = 1;
    /** 移动网络 */
    public static final int NETWORK_MOBILE = 2;

    private static NetWorkUtils sInstance;

    public static NetWorkUtils getInstance() {
        if (sInstance == null) {
            sInstance = new NetWorkUtils();
        }
        return sInstance;
    }

    private NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 当前是否有可用网络
     */
    public boolean isAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * @return 0 无网络，1 wifi，2 移动网络
     */
    public int getNetWorkState(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /**
     * 广告请求里的 network 值，同 getNetWorkState
     */
    public int getNetWorkType() {
        return getNetWorkState(NewsSdkApplication.getInstance());
    }
}
