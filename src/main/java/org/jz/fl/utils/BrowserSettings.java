package org.jz.fl.utils;

import android.webkit.WebSettings;

import org.jz.fl.activity.BaseApplication;

/**
 * The browser's user agent.
 */
public class BrowserSettings {
    public static String getUAAndroid() {
        try {
            return WebSettings.getDefaultUserAgent(BaseApplication.getInstance());
        } catch (Exception e) {
            return System.getProperty("http.agent");
        }
    }
}
