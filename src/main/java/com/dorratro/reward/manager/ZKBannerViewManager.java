/*
 * Loads an SDK banner ad into a LinearLayout of the given view, then shows or hides that layout as
 * the SDK reports events. All setup happens in the constructor. A BannerAdView is created, given
 * the callback, then given its app and ad ids, the channel and a 984x480 size. Only the callback
 * changes the layout's visibility. The ad view is added to the layout only in onAdShow.
 */
package com.dorratro.reward.manager;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.main.ads.ad.BannerAdView;
import com.main.ads.ad.BannerAdViewCallback;
import com.dorratro.reward.R;
import com.dorratro.reward.utils.Statistics_SDK;

import java.util.HashMap;
import java.util.Map;

import org.jz.virtual.utils.support.PlatformUtils;

/**
 * 中卡广告
 */

public class ZKBannerViewManager {
    private static final String TAG = "BannerViewManager";

    public static final String appid = "YOUR_ZK_APP_ID";
    public static final String bannerid = "YOUR_ZK_BANNER_ID";
    public static final String splashid = "YOUR_ZK_SPLASH_ID";

    /**
     * Default channel, kept only when the manifest lookup in getChannel throws.
     */
    public static String channel_value = "FFL_appstore";
    public static String CHANNEL_NAME = "IBIMUYUCHANNEL";

    private static int ad_width = 984;//设置宽度，在banner状态下前提传输原图满足比例（984*480）
    private static int ad_height = 480;

    private LinearLayout mBannerLayout;
    private BannerAdView mBannerAdView;
    private View mView;
    private Activity mActivity;

    public ZKBannerViewManager(View view, Activity activity) {
        initView(view, activity);
    }

    private void initView(View view, Activity activity) {
        mView = view;
        mActivity = activity;
        mBannerLayout = (LinearLayout) mView.findViewById(R.id.banner_layout);
        // Any exception during SDK setup is printed and swallowed, so the constructor still
        // completes and the layout keeps its inflated state.
        try {
            //初始化广告加载帮助类
            mBannerAdView=new BannerAdView(activity);
            mBannerAdView.setAdLoadCallBack(bannerAdViewCallback);

            // The SDK receives the app id and ad id by key in a map.
            Map<String, String> tempMap = new HashMap<>();
            tempMap.put("ZK_AppID", appid);
            tempMap.put("ZK_AdID", bannerid);
            //调用setAdIds，设置(appid和AdId)  ChannelID=渠道编号
            mBannerAdView.setAdIds(tempMap, getChannel(), ad_width, ad_height);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the channel from the manifest meta-data under CHANNEL_NAME, for the package that
     * PlatformUtils reports. If the package is not found, or there is no meta-data bundle
     * (metaData is null), the exception is caught and channel_value is returned. If the bundle
     * exists but lacks the key, getString returns null and null is returned.
     */
    private String getChannel() {
        String channel = channel_value;
        ApplicationInfo appInfo = null;
        try {
            appInfo = mActivity.getPackageManager()
                    .getApplicationInfo(PlatformUtils.getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString(CHANNEL_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }



    BannerAdViewCallback bannerAdViewCallback=new BannerAdViewCallback() {

        @Override
        public void onAdReady(String S) {
            Log.d(TAG, "ZKBannerViewManager--onAdReady--"+S);
            // Shows the layout as soon as the ad is ready, before the ad view is attached.
            mBannerLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdFailed(String S, String S1) {
            Log.d(TAG, "ZKBannerViewManager--onAdFailed--"+S);
            // Failure hides the whole layout.
            mBannerLayout.setVisibility(View.GONE);
        }

        @Override
        public void onAdSwitch(String S) {
            Log.d(TAG, "ZKBannerViewManager--onAdSwitch--"+S);
        }

        @Override
        public void onAdShow(String S) {
            Log.d(TAG, "ZKBannerViewManager--onAdShow--"+S);
            // The ad view is attached filling the layout, then the layout is shown.
            mBannerLayout.addView(mBannerAdView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            mBannerLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdClick(String S) {
            Log.d(TAG, "ZKBannerViewManager--onAdClick--"+S);
            // Records the click under "banner" with the banner id string.
            Statistics_SDK.statisticsAD("banner","YOUR_ZK_BANNER_ID");

        }

        @Override
        public void onAdClose(String S) {
            Log.d(TAG, "ZKBannerViewManager--onAdClose--"+S);
            // Closing hides the whole layout.
            mBannerLayout.setVisibility(View.GONE);
        }
    };


}
