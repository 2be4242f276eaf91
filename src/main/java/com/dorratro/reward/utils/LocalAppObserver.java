package com.dorratro.reward.utils;

import org.jz.virtual.bean.AppInfo;

/**
 * Notified by LocalAppManager with the full AppInfo on add, and only the package name on remove.
 */
public interface LocalAppObserver {

    void add(AppInfo appInfo);

    void remove(String packageName);

}
