/*
 * Defines constant strings named for app actions and ad stages (show, click, download start,
 * download success), a set of short label strings, and two integer ad-type codes. The values are
 * fixed literals, and in several cases the value differs from the constant's name, so code that
 * passes a constant on sends its value, not its name. Renaming a constant changes nothing that is
 * sent, while changing a value changes the string that code receives.
 */
package com.lorlenix.newssdk.utils;

public class StatisticsConstant {
    public static final String WEIBO_LOGIN_SUCCEED = "weibo_login_succeed";
    public static final String WEIBO_LOGIN = "weibo_login";
    public static final String WEIXIN_LOGIN_SUCCEED = "weixin_login_succeed";
    public static final String WEIXIN_LOGIN = "weixin_login";




    public static final String PUSH_SWITCH = "push_switch";
    public static final String READHISTORY_CLICK = "readhistory_click";

    public static final String NEWSPAGE_REDPACKET_CLICK = "newspage_redpacket_click";
    public static final String LOGIN_POPUP_SHOW = "login_popup_show";
    public static final String NEWS_IN_SEARCH = "newspage_search_click";

    public static final String FONT_SIZE = "font_size";
    public static final String CLEAR_CACHE = "clear_cache";
    public static final String CHECK_UPDATE = "check_update_click";




    public static final String AD_NEWSLIST_SHOW = "ad_newslist_show";
    public static final String AD_NEWSLIST_CLICK = "ad_newslist_click";
    public static final String AD_NEWSLIST_DOWNLOAD_START = "ad_newslist_download_start";
    public static final String AD_NEWSLIST_DOWNLOAD_SUCCEED = "ad_newslist_download_succeed";

    public static final String AD_SPLASH_SHOW = "ad_splash_show";
    public static final String AD_SPLASH_CLICK = "ad_splash_click";
    public static final String AD_SPLASH_DOWNLOAD_START = "ad_splash_download_start";
    public static final String AD_SPLASH_DOWNLOAD_SUCCEED = "ad_splash_download_succeed";



    /**
     * These match the type parameter of SplashUtil.downloadApk: 0 for splash ads, 1 for news-list
     * ads.
     */
    public static final int AD_TYPE_SPLASH = 0;
    public static final int AD_TYPE_NEWSLIST = 1;


    /**
     * The value is "channal_show", not a click string, and that value is what gets sent.
     */
    public static final String CHANNAL_CLICK = "channal_show";
    public static final String CHANNEL_ADD = "channel_add";
    public static final String CHANNEL_DELETE = "channel_delete";
    public static final String CHANNEL_MANAGER = "channel_edit_click";


    public static final String NEWS_RECOMMEND_CLICK = "news_recommend_click";
    public static final String NEWS_RECOMMEND_SHOW = "news_recommend_show";

    public static final String NEWS_NEXT_CLICK = "news_next_click";

    public static final String NEWS_UPWARDPULL_REFRESH = "news_upwardpull_refresh";
    public static final String NEWS_DROPDOWN_REFRESH = "news_dropdown_refresh";


    /**
     * The value "readnews_tab" doesn't follow the constant's name, so search for this value when
     * tracing the event.
     */
    public static final String NEWS_CLICK = "readnews_tab";
    public static final String NEWS_START_SEARCH = "search_click";
    public static final String NEWS_AD_CLICK = "news_ad_click";

    /**
     * Labels "0" through "4" are split around the tab constants; each LABEL_ constant holds the
     * digit its name spells.
     */
    public final static String LABEL_ZERO = "0";
    public final static String LABEL_ONE = "1";
    /**
     * Bottom-tab values all use a "menu_" prefix; for example, the setting tab sends "menu_more".
     */
    public final static String BOTTOM_TAB_NEWS = "menu_news";
    public final static String BOTTON_TAB_READ = "menu_read";
    public final static String BOTTON_TAB_ZHIBO = "menu_live";

    public final static String BOTTOM_TAB_VIDEO = "menu_video";
    public final static String BOTTOM_TAB_SETTING = "menu_more";
    public final static String LABEL_FOUR = "4";
    public final static String LABEL_THREE = "3";
    public final static String LABEL_TWO = "2";


}
