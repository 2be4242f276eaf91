/*
 * Receives the info of a deleted app from AppDeleteUtil.notifyObserver.
 */
package com.dorratro.reward.utils;

import org.jz.virtual.bean.AppInfo;

public interface AppDeleteObserver {

    void delete(AppInfo info);
}
