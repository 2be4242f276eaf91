/*
 * Holds the string keys the app uses to record analytics events. Numeric strings serve as event
 * ids for Statistics_SDK, and the lower-case snake_case strings name screen and action events,
 * such as DRAWGOLD_CLICK, which UserUtil.enterCashActivity records. A few other values are map
 * keys that travel with an event as its parameters. Every member is a public static final String,
 * so call sites compile the value in directly, and a changed value only takes effect once those
 * call sites are rebuilt.
 */
package com.dorratro.reward.utils;

public class StatisticsConstant {
	/**
	 * Event ids passed as the eventId argument of Statistics_SDK.onEvent: download, install, enter
	 * and exit come from the statisticsDownload, statisticsInstall, statisticsOpen and
	 * statisticsClose helpers, while click, flip and ad click are sent with a parameter map.
	 */
	public static final String EventIDAPPDownload = "10";
	public static final String EventIDAPPInstall = "11";
	public static final String EventIDAPPEnter = "12";
	public static final String EventIDAPPExit = "13";
	public static final String EventIDAPPClick = "14";
	public static final String EventIDAPPFlip = "15";
	/**
	 * Sent by Statistics_SDK.statisticsAD together with a map keyed by AD_TYPE and AD_ID.
	 */
	public static final String EventIDAdvClick = "17";
	/**
	 * Map keys used by Statistics_SDK.statisticsClose; the value stored under each is the decimal
	 * text of the click or flip count.
	 */
	public static final String APP_Flip = "appFlip";
	public static final String APP_CLICK = "appClick";
	public static final String ONE = "1";
	public static final String ZERO = "0";

	/**
	 * Hot-update events come as start and end pairs, so a check or install can be matched from its
	 * start to its end.
	 */
	public static final String HOTUPDATE_CHECK_START = "hotupdate_check_start";
	// hotupdate_check_end 检查结束
	public static final String HOTUPDATE_CHECK_END = "hotupdate_check_end";
	// hotupdate_install_start 安装开始
	public static final String HOTUPDATE_INSTALL_START = "hotupdate_install_start";
	// hotupdate_install_end 安装结束
	public static final String HOTUPDATE_INSTALL_END = "hotupdate_install_end";
    //下载开始
	public static final String APP_DOWNLOAD_START = "app_download_start";
	/**
	 * Download lifecycle events; pause, restart and continue sit between the start and end events
	 * of one download.
	 */
	public static final String APP_DOWNLOAD_PAUSE = "app_download_pause";
	public static final String APP_DOWNLOAD_END = "app_download_end";
	public static final String APP_DOWNLOAD_RESTART = "app_download_restart";
	public static final String APP_DOWNLOAD_CONTINUE = "app_download_continue";
	/**
	 * Personal-centre page taps; each value is the exact string recorded, and the match on it is
	 * case-sensitive, so values must be copied as they stand.
	 */
	public static final String PERSONAL_GOLD_CLICK = "personal_gold_click";
	public static final String PERSONAL_INTEGRAL_CLICK = "personal_integral_click";
	public static final String PERSONAL_SETTINGS_CLICK = "personal_settings_click";
	public static final String PERSONAL_APPRENTICE_CLICK = "personal_apprentice_click";
	public static final String PERSONAL_NOTIFYBTN_CLICK = "personal_notifybtn_click";//通知
	public static final String PERSONAL_TASK_CLICK = "personal_task_click";//任务
	public static final String PERSONAL_EDITDATA_CLICK = "personal_editdata_click";//编辑资料
	public static final String PERSONAL_INVITECODE_WRITE_CLICK = "personal_Invitecode_write_click";//填写邀请码
	public static final String PERSONAL_ABOUT_CLICK = "personal_about_click";//关于

	/**
	 * Taps on the personal-info edit page and on its account-binding entries.
	 */
	public static final String PERSONALINFO_ICON_CLICK = "personalinfo_icon_click";
	public static final String PERSONALINFO_NICKNAME_CLICK = "personalinfo_nickname_click";
	public static final String PERSONALINFO_AGE_CLICK = "personalinfo_age_click";
	public static final String PERSONALINFO_SEX_CLICK = "personalinfo_sex_click";
	public static final String PERSONALINFO_BINDING_WECHAT = "personalinfo_binding_wechat";
	public static final String PERSONALINFO_BINDING_PHONENUM = "personalinfo_binding_phonenum";
	/**
	 * Start-page ad events, covering show, click, skip and the two ends of a download.
	 */
	public static final String AD_STARTPAGE_SHOW = "ad_startpage_show";
	public static final String AD_STARTPAGE_DOWNLOAD_START = "ad_startpage_download_start";
	public static final String AD_STARTPAGE_DOWNLOAD_END = "ad_startpage_download_end";
	public static final String AD_STARTPAGE_CLICK = "ad_startpage_click";
	public static final String AD_STARTPAGE_SKIP = "ad_startpage_skip";

	/**
	 * Home-page events for the banner, the recommended ad and the app grid, including sort and
	 * edit mode.
	 */
	public static final String HOME_BANNER_SHOW = "home_banner_show";
	public static final String HOME_BANNER_CHANGE = "home_banner_change";
	public static final String HOME_BANNER_DOWNLOAD_START = "home_banner_download_start";
	public static final String HOME_BANNER_DOWNLOAD_END = "home_banner_download_end";
	public static final String HOME_BANNER_CLICK = "home_banner_click";
	public static final String HOME_RECOMMENDAD_SHOW = "home_recommendad_show";
	public static final String HOME_GOLD_CLICK = "home_gold_click";
	public static final String HOME_ADDBTN_CLICK = "home_addbtn_click";
	public static final String HOME_APP_SORT = "home_app_sort";
	public static final String HOME_APP_EDITMODE = "home_app_editmode";
	public static final String HOME_APP_UNINSTALLBTN_CLICK = "home_app_uninstallbtn_click";
	public static final String HOME_RECOMMENDAD_CLICK = "home_recommendad_click";
	/**
	 * Bottom navigation tabs; each tab has its own key.
	 */
	public static final String MAINBTN_HOME_CLICK = "mainbtn_home_click";
	public static final String MAINBTN_RECOMMEND_CLICK = "mainbtn_recommend_click";
	public static final String MAINBTN_CHEAP_PURCHASE = "mainbtn_cheap_purchase";
	public static final String MAINBTN_PERSONAL_CLICK = "mainbtn_personal_click";

	/**
	 * DRAWGOLD_CLICK is recorded by UserUtil.enterCashActivity whether or not the user is logged
	 * in.
	 */
	public static final String DRAWGOLD_CLICK = "drawgold_click";
	public static final String DRAWGOLD_LIST_CLICK = "drawgold_list_click";
	public static final String DRAWGOLD_SUCCESS = "drawgold_success";

	/**
	 * Recommend-page banner and list-item events; they follow the same show, click and download
	 * pattern as the home banner.
	 */
	public static final String RECOMMENDPAGE_BANNER_SHOW = "recommendpage_banner_show";
	public static final String RECOMMENDPAGE_BANNER_CLICK = "recommendpage_banner_click";
	public static final String RECOMMENDPAGE_BANNER_DOWNLOAD_START = "recommendpage_banner_download_start";
	public static final String RECOMMENDPAGE_BANNER_DOWNLOAD_END = "recommendpage_banner_download_end";
	public static final String RECOMMENDPAGE_APPITEM_CLICK = "recommendpage_appitem_click";

	public static final String APPDETAILS_SHOW = "appdetails_show";
	public static final String APPDETAILS_INSTALLBTN_CLICK = "appdetails_installbtn_click";

	public static final String NOTIFYPAGE_ITEM_CLICK = "notifypage_item_click";

	public static final String SETTINGS_WIPE_CACHE = "settings_wipe_cache";
	public static final String SETTINGS_FEEDBACK = "settings_feedback";
	public static final String SETTINGS_CHECK_UPDATE = "settings_check_update";

	/**
	 * App self-update events, split into check, download and install phases with a start and end
	 * for each.
	 */
	public static final String UPDATE_CHECK_START = "update_check_start";
	public static final String UPDATE_CHECK_END = "update_check_end";
	public static final String UPDATE_INSTALL_START = "update_install_start";
	public static final String UPDATE_INSTALL_END = "update_install_end";
	public static final String UPDATE_DOWNLOAD_START = "update_download_start";
	public static final String UPDATE_DOWNLOAD_END = "update_download_end";
	/**
	 * App-centre events; values such as app_instart_start and app_unintall_end are recorded with
	 * their exact spelling.
	 */
	public static final String APPPAGE_HOTITEM_TAB_SHOW = "apppage_hotitem_tab_show";//应用中心-热门tab展示
	public static final String APPPAGE_NATIVEAPP_TAB_SHOW = "apppage_nativeapp_tab_show";//应用中心-存在应用tab展示
	public static final String APPPAGE_HOTAPP_CLICK = "apppage_hotapp_click";//点击 appId
	public static final String APPPAGE_INSTARTBTN_CLICK = "apppage_instartbtn_click";//应用中心-安装按钮点击
	public static final String APP_INSTART_START = "app_instart_start";
	public static final String APP_INSTART_END = "app_instart_end";
	public static final String APP_USE_MET_CONDITION = "app_use_met_condition";//成功使用应用时长	appId
	public static final String APP_USE_START = "app_use_start";//应用使用状态	appId
	public static final String APP_UNINSTALL_START = "app_uninstall_start"; //卸载
	public static final String APP_UNINTALL_END = "app_unintall_end";

	public static final String AD_PREFIX = "ziniu_";

	/**
	 * Keys of the parameter map built by Statistics_SDK.statisticsAD; AD_TYPE_BANNER and
	 * AD_TYPE_SPLASH are values meant for the adType entry.
	 */
	public static final String AD_TYPE = "adType";
	public static final String AD_ID = "adId";
	public static final String AD_TYPE_BANNER = "banner";
	public static final String AD_TYPE_SPLASH = "splash";
}
