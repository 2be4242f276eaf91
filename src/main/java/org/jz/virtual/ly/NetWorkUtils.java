package org.jz.virtual.ly;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态：无网络 0，WLAN 1，移动网络 2（与 DownloadConstants 一致）。
 */
public class NetWorkUtils {

    private static NetWorkUtils sInstance = new NetWorkUtils();

    public static NetWorkUtils getInstance() {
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

    public boolean isWifiAvailable(Context context) {
        return getNetWorkState(context) == 1;
    }

    public int getNetWorkState(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
