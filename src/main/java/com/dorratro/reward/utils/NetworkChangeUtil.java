/*
 * Keeps a process-wide list of NetworkObserver callbacks. NetworkReceiver triggers them through
 * notifyObserver, which calls autoRefreshView on each one in registration order.
 */
package com.dorratro.reward.utils;

import java.util.ArrayList;

public class NetworkChangeUtil {

    private static NetworkChangeUtil mNetworkChangeUtil = null;

    /*
     * 单例模式
     */
    public static NetworkChangeUtil getInstance() {

        if (mNetworkChangeUtil == null) {
            mNetworkChangeUtil = new NetworkChangeUtil();
        }
        return mNetworkChangeUtil;
    }

    private NetworkChangeUtil() {
    }

    //用于存放所有需要接收网络状态的观察者容器
    private ArrayList<NetworkObserver> networkObservers = new ArrayList<>();

    /**
     * 添加观察者
     *
     * @param networkObserver
     */
    public void registerObserver(NetworkObserver networkObserver) {
        // Duplicates are not filtered, so an observer registered twice is refreshed twice per
        // notification.
        networkObservers.add(networkObserver);
    }

    /**
     * 删除观察者
     *
     * @param networkObserver
     */
    public void unregisterObserver(NetworkObserver networkObserver) {

        // remove drops only the first occurrence, so an observer registered twice needs two calls.
        if (networkObservers.contains(networkObserver)) {
            networkObservers.remove(networkObserver);
        }

    }

    /**
     * 通知观察者
     */
    public void notifyObserver() {

        if (networkObservers.size() != 0) {
            // Observers run one after another on the thread that calls notifyObserver.
            for (NetworkObserver networkObserver : networkObservers) {
                networkObserver.autoRefreshView();
            }
        }

    }
}
