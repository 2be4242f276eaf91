/*
 * Stand-in for the com.main.ads splash ad callback (ad SDK, not served by a registry).
 */
package com.main.ads.ad;

public interface SplashAdViewCallBack {
    void onAdPresent(String adUnitId);

    void onAdFailed(String adUnitId, String msg);

    void onAdDismissed(String adUnitId);

    void onAdClick(String adUnitId);
}
