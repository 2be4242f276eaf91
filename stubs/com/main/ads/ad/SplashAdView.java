/*
 * Stand-in for the com.main.ads splash ad view (ad SDK, not served by a registry): an empty view.
 * Once it has its ids it reports on the main thread that no ad could be loaded.
 */
package com.main.ads.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.Map;

public class SplashAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdViewCallBack callBack;
    private String adUnitId;
    private String closeIntentUri;
    private boolean showOnLockScreen;

    public SplashAdView(Activity activity) {
        super(activity);
    }

    public void setAdLoadCallBack(SplashAdViewCallBack callBack) {
        this.callBack = callBack;
    }

    public void setAdIds(Map<String, String> ids, String channel) {
        adUnitId = ids.get("ZK_AdID");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onAdFailed(adUnitId, "no ad network");
                }
            }
        });
    }

    public void setAdDetailCloseIntent(String intentUri) {
        closeIntentUri = intentUri;
    }

    public void setAdDetailShowOnLockScreen(boolean show) {
        showOnLockScreen = show;
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void destroy() {
        callBack = null;
        handler.removeCallbacksAndMessages(null);
    }
}
