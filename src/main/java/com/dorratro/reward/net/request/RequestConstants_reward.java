/*
 * Holds the reward client's fixed addresses: server hosts, H5 page addresses, query and form key
 * names, and the API paths that request classes append to a host. Its two static helpers attach
 * the signed-in user's open id and access token to an H5 address so the page can identify the
 * user. mergeUrl starts a new query string, while mergeUrl2 extends one the address already has.
 */
package com.dorratro.reward.net.request;

import android.text.TextUtils;

import com.dorratro.reward.bean.UcenterBean;

import org.jz.virtual.net.request.RequestConstants;

public class RequestConstants_reward extends RequestConstants {

    /**
     * RequestParams_reward.getServerUrl returns this host unless isTest is true, in which case it
     * returns SERVER_URL_TEST; getServerUrl2 always returns SERVER_URL2.
     */
    public static final String SERVER_URL = "http://api.reward.example";
    public static final String SERVER_URL_TEST = "http://test.api.reward.example";
    public static final String SERVER_URL2 = "http://192.168.1.23:8080";
    public static final String SERVER_URL_H5 = "http://h5.reward.example/h5/qwz/";

    /**
     * Each page address is the H5 base plus a page name. GOLD, SOCRE and SHARE already carry a
     * '?type=' query, so user credentials must be added to them with mergeUrl2; the others take
     * mergeUrl.
     */
    public static final String SERVER_URL_H5_TASK = SERVER_URL_H5 + "task.html";
    public static final String SERVER_URL_H5_GOLD = SERVER_URL_H5 + "record.html?type=gold";
    public static final String SERVER_URL_H5_SOCRE = SERVER_URL_H5 + "record.html?type=socre";
    public static final String SERVER_URL_H5_AGREEMENT = SERVER_URL_H5 + "agreement.html";
    public static final String SERVER_URL_H5_ABOUT = SERVER_URL_H5 + "about.html";
    public static final String SERVER_URL_H5_INVODE = SERVER_URL_H5 + "invcode.html";
    public static final String SERVER_URL_H5_SHARE = SERVER_URL_H5 + "share.html?type=reg";

    public static final String CLIENT_TYPE_ANDROID = "0";                   // 客户端类型，我们主要以android

    /**
     * Key names for query or form values; callers pass them to RequestParams_reward.putValue or
     * addPostData together with the value the server expects.
     */
    public static final String TASKID = "taskid";
    public static final String OS_VERSION = "os_version";
    public static final String GRADE = "grade";
    public static final String THIRD_PLATFORM = "third_platform";
    public static final String APPNAME = "appName";
    public static final String ACCOUNT = "account";
    public static final String PASSWORD = "password";
    public static final String VALIDATE_CODE = "validate_code";
    public static final String USER_NAME = "username";
    public static final String NICK_NAME = "nick_name";
    public static final String DEVICE_NAME = "device_name";
    public static final String WXNICKNAME = "wxnickName";

    public static final String PAGE = "page";
    public static final String PAGESIZE = "pageSize";

    public static final String AMOUNT = "amount";

    public static final String ACTION_REPORT_URL = "/user/auth/thirdappuse";

    /**
     * Both prefixes already end in '=', so the merge helpers append only the value after them.
     */
    public static final String ACCESS_TOKEN_PREFIX = "access_token=";
    public static final String OPEN_ID_PREFIX = "open_id=";

    // 接口
    public static final String INTERFACE_APPUP_REWARD = "/acapi/distri/appup";                  // 获取app更新
    public static final String INTERFACE_CATEGORY_STAR_REWARD = "/acapi/distri/appitem";
    public static final String INTERFACE_STAR_ICON_REWARD = "/acapi/distri/corner";             // 获取角标广告
    public static final String INTERFACE_STARTPAGEAD_REWARD = "/acapi/distri/startpagead";      // 获取开屏广告
    public static final String INTERFACE_HOT_APP_REWARD = "/acapi/distri/applistad";            // 获取热门app
    public static final String INTERFACE_BANNER_REWARD = "/acapi/distri/banner";                // 获取banner即焦点图
    public static final String INTERFACE_RECOMMEND_APP_REWARD = "/acapi/distri/apprecommend";   // 获取推荐app
    public static final String INTERFACE_SPACIALAPP = "/acapi/distri/specialapp";               // 获取特殊app
    public static final String INTERFACE_NOTICE = "/acapi/distri/notice";                       // 获取公告栏
    public static final String INTERFACE_WHITE_LIST_REWARD = "/acapi/distri/appconfig";         // 获取私有交互白名单
    public static final String INTERFACE_BLACK_LIST_REWARD = "/acapi/distri/appconfigfalse";    // 获取私有交互黑名单
    public static final String INTERFACE_ACTIVE_APP = "/acapi/distri/activeApp";                // 激活
    public static final String INTERFACE_SCREEN_AD = "/acapi/distri/screenad";                  // 锁屏广告
    public static final String INTERFACE_SWITCH = "/acapi/distri/switch";                       // app开关

    // 账户相关
    public static final String INTERFACE_REGISTER = "/user/auth/thirdpartylogin";
    public static final String INTERFACE_MAINTAIN_USER_INFO = "/user/auth/maintain";
    public static final String INTERFACE_BIND_USER_INFO = "/user/auth/binduser";               // 用户绑定
    public static final String INTERFACE_USER_APPDOWNLOAD = "/user/auth/appdownload";           // 获取用户下载app接口
    public static final String INTERFACE_USER_BASIC_INFO = "/user/auth/userbasicinfo";          // 获取用户基本信息接口
    public static final String INTERFACE_REFRESH_TOKEN = "/user/auth/refreshtoken";             // 更新token
    public static final String INTERFACE_LOGOUT = "/user/auth/logout";                          // 注销
    public static final String INTERFACE_REFRESH_SCORE = "/user/auth/getproperty";              // 刷新积分
    public static final String INTERFACE_SEND_SMS = "/user/auth/sendsms";                       // 发送短信
    public static final String INTERFACE_CASHPAY = "/user/auth/cashpay";                        // 套现
    public static final String INTERFACE_POSTCASHPAYDETAIL = "/user/auth/cashPayDetail";        // 获取套现明细
    public static final String INTERFACE_READ_NEWS = "/user/auth/read";                         // 阅读（浏览）相关
    public static final String INTERFACE_SHARE_TASK = "/user/auth/sharetask";                   // 分享相关
    public static final String INTERFACE_FLOAT_WINDOW_TASK = "/user/auth/floatwindow";          // 悬浮窗相关
    public static final String INTERFACE_CANCASHPAY = "/user/auth/cancashpay";                  // 查询是否允许体现
    public static final String INTERFACE_QIPAO = "/user/auth/collect";

    /**
     * Appends '?open_id=<id>&access_token=<token>' to url, e.g. mergeUrl(SERVER_URL_H5_TASK, bean)
     * gives 'task.html?open_id=...&access_token=...'. It returns null when url is null or empty or
     * bean is null, so callers must handle a missing result. Values are appended as the bean
     * returns them with no URL encoding, and a null id or token becomes the text 'null'.
     */
    public static String mergeUrl(String url, UcenterBean bean) {     // H5相关
        if (!TextUtils.isEmpty(url) && (bean != null)) {
            StringBuffer sb = new StringBuffer();
            sb.append(url).append("?")
                    .append(OPEN_ID_PREFIX)
                    .append(bean.getOpenId())
                    .append("&")
                    .append(ACCESS_TOKEN_PREFIX)
                    .append(bean.getAccessToken());
            // Logs the address that was passed in, not the merged one carrying the token.
            System.out.println("dev url:" + url);
            return sb.toString();
        }
        return null;
    }

    /**
     * Works like mergeUrl but joins with '&' for addresses that already have a query. For example,
     * SERVER_URL_H5_GOLD becomes 'record.html?type=gold&open_id=...&access_token=...'. Used on an
     * address without '?', it would produce a path with no query separator.
     */
    public static String mergeUrl2(String url, UcenterBean bean) {     // H5相关
        if (!TextUtils.isEmpty(url) && (bean != null)) {
            StringBuffer sb = new StringBuffer();
            sb.append(url).append("&")
                    .append(OPEN_ID_PREFIX)
                    .append(bean.getOpenId())
                    .append("&")
                    .append(ACCESS_TOKEN_PREFIX)
                    .append(bean.getAccessToken());
            System.out.println("dev url:" + url);
            return sb.toString();
        }
        return null;
    }
}
