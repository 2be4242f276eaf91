/*
 * Interface that a tracking backend implements so StatisticsUtil can forward page resume and pause
 * calls, and events with an optional label or attribute map.
 */
package org.jz.fl.utils;

import android.content.Context;

import java.util.Map;

public interface StatisticsLib {

    /**
     * 页面恢复,跟onPause对应
     */

    void onResume(Context context);

    /**
     * 页面暂停
     */
    void onPause(Context context);

    /**
     * 点击事件统计
     *
     */
    void onEvent(Context context, String eventId);

    void onEvent(Context context, String eventId, String eventLabel);

    void onEvent(Context context, String eventId, Map<String, String> attributes);
}
