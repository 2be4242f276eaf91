/*
 * Stand-in for the Alibaba feedback SDK's logger (not served by a registry): hands on to android.util.Log.
 */
package com.alibaba.sdk.android.feedback.xblink.i;

import android.util.Log;

public class g {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }
}
