/*
 * Stand-in for the Alibaba feedback SDK's user-tracking wrapper (an analytics service, not served by a registry):
 * it records nothing remote and only logs the event.
 */
package com.alibaba.sdk.android.feedback.util;

import android.util.Log;

import java.util.Map;

public class UTWrapper {
    private static final String TAG = "UTWrapper";

    public static void commitEventWithType(String eventId, Map params) {
        Log.d(TAG, "event " + eventId + " " + params);
    }

    public static void commitEventBegin(String eventId, Map params) {
        Log.d(TAG, "begin " + eventId + " " + params);
    }

    public static void commitEventEndWithParam(String eventId, Map params) {
        Log.d(TAG, "end " + eventId + " " + params);
    }

    public static void commitCounterEvent(String eventId, Map params) {
        Log.d(TAG, "counter " + eventId + " " + params);
    }
}
