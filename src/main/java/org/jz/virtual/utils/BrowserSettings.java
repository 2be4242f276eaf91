package org.jz.virtual.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView settings of the app's web pages: they run JavaScript (the JS bridge) and keep DOM storage.
 */
public class BrowserSettings {
    private static BrowserSettings sInstance = new BrowserSettings();

    public static BrowserSettings getInstance() {
        return sInstance;
    }

    public void initNavigationWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
