/*
 * Stand-in for ShareSDK's entry point (sign-in and share SDK, not served by a registry): hands out
 * one Platform object per platform name.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null && Wechat.NAME.equals(name)) {
            platform = new Wechat();
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
