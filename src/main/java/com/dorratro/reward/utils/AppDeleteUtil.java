/*
 * A lazily created singleton list of AppDeleteObserver instances. It forwards a deleted app's info
 * to each registered observer in the order they registered. Nothing is synchronized, and an
 * observer that registers or unregisters during notifyObserver makes the iterator throw
 * ConcurrentModificationException.
 */
package com.dorratro.reward.utils;

import java.util.ArrayList;
import java.util.Iterator;

import org.jz.virtual.bean.AppInfo;

public class AppDeleteUtil {

    private static AppDeleteUtil mAppInstallUtil;
    public ArrayList<AppDeleteObserver> appDeleteObservers = new ArrayList<>();

    private AppDeleteUtil() {
    }

    public static AppDeleteUtil getInstance() {
        if (mAppInstallUtil == null) {
            mAppInstallUtil = new AppDeleteUtil();
        }
        return mAppInstallUtil;
    }

    /**
     * Duplicates are allowed: an observer added twice is notified twice, and one unregister call
     * removes only one copy.
     */
    public void registerObserver(AppDeleteObserver appObserver) {
        appDeleteObservers.add(appObserver);
    }

    public void unregisterObserver(AppDeleteObserver appObserver) {
        if (appDeleteObservers.contains(appObserver)) {
            appDeleteObservers.remove(appObserver);
        }
    }

    public void notifyObserver(AppInfo appInfo) {
        if (appDeleteObservers.size() != 0) {
            Iterator<AppDeleteObserver> iterator = appDeleteObservers.iterator();
            while (iterator.hasNext()) {
                AppDeleteObserver appObserver = iterator.next();
                appObserver.delete(appInfo);
            }
        }
    }
}
