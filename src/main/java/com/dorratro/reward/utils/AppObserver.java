/*
 * Receives AppInstallUtil broadcasts: result after an install attempt, and refresh when an app
 * item is added.
 */
package com.dorratro.reward.utils;

import org.jz.virtual.bean.AppInfo;

public interface AppObserver {
    void result(boolean sucess, AppInfo appInfo);
    void refresh(AppInfo appInfo);
}
