/*
 * A lazily created singleton list of AppObserver instances with two broadcasts. notifyObserver
 * reports a finished install with its success flag, and addItem asks observers to refresh for an
 * added app. Both go to every registered observer in registration order, on the caller's thread.
 * AdClickUtil calls them from a pool thread, not the UI thread.
 */
package com.dorratro.reward.utils;

import java.util.ArrayList;
import java.util.Iterator;

import org.jz.virtual.bean.AppInfo;

public class AppInstallUtil {

    private static AppInstallUtil mAppInstallUtil;
    public ArrayList<AppObserver> appObservers = new ArrayList<>();

    private AppInstallUtil() {
    }

    public static AppInstallUtil getInstance() {
        if (mAppInstallUtil == null) {
            mAppInstallUtil = new AppInstallUtil();
        }
        return mAppInstallUtil;
    }

    /**
     * Duplicates are allowed, and one unregister call removes only one copy.
     */
    public void registerObserver(AppObserver appObserver) {
        appObservers.add(appObserver);
    }

    public void unregisterObserver(AppObserver appObserver) {
        if (appObservers.contains(appObserver)) {
            appObservers.remove(appObserver);
        }
    }

    /**
     * Changing the list from inside a callback makes the iterator throw
     * ConcurrentModificationException.
     */
    public void notifyObserver(boolean sucess, AppInfo appInfo) {
        if (appObservers.size() != 0) {
            Iterator<AppObserver> iterator = appObservers.iterator();
            while (iterator.hasNext()) {
                AppObserver appObserver = iterator.next();
                appObserver.result(sucess, appInfo);
            }
        }
    }

    public void addItem(AppInfo appinfo){
        if (appObservers.size() != 0) {
            Iterator<AppObserver> iterator = appObservers.iterator();
            while (iterator.hasNext()) {
                AppObserver appObserver = iterator.next();
                appObserver.refresh(appinfo);
            }
        }
    }
}
