/*
 * Static entry points for ad exposure and click counting. Both hand the given URL unchanged to the
 * shared NetInterfaceManager's requestCount, so they differ only in name.
 */
package com.lorlenix.newssdk.adsdk.utils;

import com.lorlenix.newssdk.adsdk.NetInterfaceManager;

public class AdCountHelper {

    /**
     * 广告曝光统计
     *
     * @param url
     */
    public static void onCountSpreadADShow(String url) {
        NetInterfaceManager.getInstance().requestCount(url);
    }

    /**
     * 广告点击统计
     *
     * @param url
     */
    public static void onCoutSpreadADClick(String url) {
        NetInterfaceManager.getInstance().requestCount(url);
    }

}
