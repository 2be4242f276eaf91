/*
 * Stand-in for the com.main.ads banner ad view (ad SDK, not served by a registry): an empty view.
 * Once it has its ids it reports on the main thread that no ad could be loaded.
 */
package com.main.ads.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.Map;

public class BannerAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerAdViewCallback callBack;

    public BannerAdView(Activity activity) {
        super(activity);
    }

    public void setAdLoadCallBack(BannerAdViewCallback callBack) {
        this.callBack = callBack;
    }

    public void setAdIds(Map<String, String> ids, String channel, int width, int height) {
        final String adUnitId = ids.get("ZK_AdID");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onAdFailed(adUnitId, "no ad network");
                }
            }
        });
    }
}
