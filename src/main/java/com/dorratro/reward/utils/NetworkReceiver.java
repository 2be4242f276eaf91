/*
 * Reacts to connectivity-change broadcasts by resuming or pausing downloads in DownloadMgr, then
 * tells NetworkChangeUtil observers to refresh. On Wi-Fi, background work restarts the tasks whose
 * pause reason is 20002. On mobile data, it pauses every unfinished task: tasks already marked
 * 20001 keep that reason and all others are marked 20002. As a result, only the 20002 tasks resume
 * on the next Wi-Fi event.
 */
package com.dorratro.reward.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;

import java.util.List;

import org.jz.virtual.utils.Log;
import org.jz.virtual.utils.ThreadPoolUtil;

public class NetworkReceiver extends BroadcastReceiver {
    /**
     * Set to false after the first "no network" log and back to true on any connection, so
     * repeated disconnect broadcasts log only once per outage.
     */
    private static boolean actionTag = true;
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        Log.e("NETSTATUE","intent.getAction()"+intent.getAction());
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (info != null && info.isAvailable()) {
                int netType = info.getType();
                if (netType == ConnectivityManager.TYPE_WIFI) {
                    Log.e("NETSTATUE","当前网络状态为-wifi");
                    // Download work goes to the thread pool, so observers may be notified before
                    // the tasks have actually been restarted or paused.
                    ThreadPoolUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            List<DownloadInfo> list = DownloadMgr.getInstance().getUncompletedList();
                            Log.v("NETSTATUE","TYPE_WIFI pasueDownloadTasy"+list.size());
                            for (DownloadInfo info : list) {
                                int reason = info.getReason();
                                Log.v("NETSTATUE","TYPE_WIFI pasueDownloadTasy reason "+reason);
                                if (reason == 20002) {
                                    DownloadMgr.getInstance().startTask(info.getDownId());
                                }
                            }
                        }
                    });
                } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                    Log.e("NETSTATUE","当前网络状态为-mobile");
                    ThreadPoolUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            List<DownloadInfo> list = DownloadMgr.getInstance().getUncompletedList();
                            Log.v("NETSTATUE","TYPE_MOBILE pasueDownloadTasy"+list.size());
                            for (DownloadInfo info : list) {
                                int reason = info.getReason();
                                Log.v("NETSTATUE","TYPE_MOBILE pasueDownloadTasy reason"+reason);
                                // Example: tasks with reasons 20001, 20002 and 0 come out paused
                                // with 20001, 20002 and 20002. When Wi-Fi returns, the last two
                                // restart.
                                if (reason == 20001) {
                                    DownloadMgr.getInstance().pauseTask(info.getDownId(), 20001);
                                } else {
                                    DownloadMgr.getInstance().pauseTask(info.getDownId(), 20002);
                                }
                            }
                        }
                    });
                }
                //当网络连接时，才需要刷新View
                NetworkChangeUtil.getInstance().notifyObserver();
                // Reached for every available network type, including types other than Wi-Fi and
                // mobile, which start no download work. Observers are notified in that case too,
                // and the outage log flag is reset.
                actionTag = true;
            } else {
                if (actionTag) {
                    Log.e("NETSTATUE","无网络连接");
                    actionTag = false;
                }
            }
        }
    }
}
