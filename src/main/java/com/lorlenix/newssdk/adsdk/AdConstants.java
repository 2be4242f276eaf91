/*
 * Holds fixed strings for the ad backend: a base URL with endpoint paths, placement and app ids,
 * and the sdk type tags that NativeAdManager compares against the "sdk" field of the native
 * config.
 */
package com.lorlenix.newssdk.adsdk;

public class AdConstants {
    public static final String URL_AD = "http://ads.example";
    public static final String INTERFACE_SPLASH = "/api/v1/ad/splash";
    public static final String INTERFACE_ADCONFIG = "/interface/v1/ad/get_ads";

    public static final String AD_SPLASH_ID = "YOUR_SPLASH_AD_ID";
    public static final String AD_POSITION_3_ID = "YOUR_POSITION_3_AD_ID";
    public static final String AD_POSITION_8_ID = "YOUR_POSITION_8_AD_ID";
    public static final String GDT_ID = "YOUR_GDT_APP_ID";

    public static final String AD_TYPE_FALCON = "falcon";
    public static final String AD_TYPE_GDT = "gdt";
    public static final String AD_TYPE_INTERNAL = "internal";
}
