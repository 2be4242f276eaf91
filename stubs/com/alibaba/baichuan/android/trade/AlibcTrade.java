/*
 * Stand-in for the Alibaba Baichuan trade SDK (not served by a registry): a plain trade stand-in.
 * show() opens nothing and reports through the callback that no trade took place.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    public static final int ERROR_NO_TRADE = -1;
    public static final int ERROR_NOT_INITIALIZED = -2;

    public static int show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                           AlibcTaokeParams taokeParams, Map<String, String> exParams,
                           AlibcTradeCallback callback) {
        int code = AlibcTradeSDK.isInitialized() ? ERROR_NO_TRADE : ERROR_NOT_INITIALIZED;
        if (callback != null) {
            callback.onFailure(code, code == ERROR_NO_TRADE ? "no trade service here" : "trade SDK not initialized");
        }
        return code;
    }
}
