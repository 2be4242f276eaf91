/*
 * Stand-in for the youth banner library (com.youth.banner 1.4.x, not served by a registry):
 * the banner styles the app asks for.
 */
package com.youth.banner;

public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
}
