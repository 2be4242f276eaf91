package com.dorratro.reward.utils;

import java.util.ArrayList;

import org.jz.virtual.bean.AppInfo;

/**
 * Sends app added and removed events to every registered observer.
 */
public class LocalAppManager {

    public ArrayList<LocalAppObserver> LocalAppObservers = new ArrayList<LocalAppObserver>();

    private static LocalAppManager instance;

    private LocalAppManager() {

    }

    public static LocalAppManager getInstance() {
        if (instance == null) {
            instance = new LocalAppManager();
        }
        return instance;
    }

    /**
     * There is no duplicate check. An observer registered twice is notified twice and needs two
     * unregister calls.
     */
    public void registerObserver(LocalAppObserver appObserver) {
        LocalAppObservers.add(appObserver);
    }

    public void unregisterObserver(LocalAppObserver appObserver) {
        if (LocalAppObservers.contains(appObserver)) {
            LocalAppObservers.remove(appObserver);
        }
    }

    public void addAppObserver(AppInfo appInfo) {
        if (LocalAppObservers.size() != 0) {
            // Observers must not register or unregister inside a callback, since changing the list
            // during this loop throws ConcurrentModificationException.
            for (LocalAppObserver appObserver : LocalAppObservers) {
                appObserver.add(appInfo);
            }
        }
    }

    public void removeAppObserver(String packageName) {
        if (LocalAppObservers.size() != 0) {
            for (LocalAppObserver appObserver : LocalAppObservers) {
                appObserver.remove(packageName);
            }
        }
    }
}
