/*
 * Stand-in for the Alibaba Baichuan trade SDK (not served by a registry): a plain trade stand-in.
 * Init always succeeds; no page is ever opened remotely.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    private static boolean sInitialized;
    private static boolean sForceH5;

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        sInitialized = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void setForceH5(boolean forceH5) {
        sForceH5 = forceH5;
    }

    public static void destory() {
        sInitialized = false;
    }

    static boolean isInitialized() {
        return sInitialized;
    }
}
