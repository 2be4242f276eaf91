package org.jz.fl.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.jz.fl.activity.BaseApplication;

/**
 * Network state of the device.
 */
public class NetWorkUtils {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    private static NetWorkUtils sInstance;

    public static NetWorkUtils getInstance() {
        if (sInstance == null) {
            sInstance = new NetWorkUtils();
        }
        return sInstance;
    }

    private NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public boolean isAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * NETWORK_WIFI, NETWORK_MOBILE or NETWORK_NONE.
     */
    public int getNetWorkType() {
        NetworkInfo info = getActiveNetworkInfo(BaseApplication.getInstance());
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
