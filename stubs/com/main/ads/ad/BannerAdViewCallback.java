/*
 * Stand-in for the com.main.ads banner ad callback (ad SDK, not served by a registry).
 */
package com.main.ads.ad;

public interface BannerAdViewCallback {
    void onAdReady(String adUnitId);

    void onAdFailed(String adUnitId, String msg);

    void onAdSwitch(String adUnitId);

    void onAdShow(String adUnitId);

    void onAdClick(String adUnitId);

    void onAdClose(String adUnitId);
}
