package com.lorlenix.newssdk.utils;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorlenix.newssdk.NewsSdkApplication;

/**
 * 新闻详情页 WebView 的设置
 */
public class BrowserSettings {

    private static BrowserSettings sInstance;

    public static BrowserSettings getInstance() {
        if (sInstance == null) {
            sInstance = new BrowserSettings();
        }
        return sInstance;
    }

    public void initNavigationWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setTextZoom(SettingUtil.getFontSize());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * 系统 WebView 的 User-Agent
     */
    public static String getUAAndroid() {
        return WebSettings.getDefaultUserAgent(NewsSdkApplication.getInstance());
    }
}
