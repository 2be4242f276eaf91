/*
 * Maps each endpoint the SDK calls to a path; getUrl returns only the path, with no host.
 */
package com.lorlenix.newssdk.net;

/**
 * 通过网络端口配置
 */
public enum ServerApi {
    /**
     * Paths fall under three prefixes: /newsapi and /interface/v1 for content and ads, and
     * /user/auth for login.
     */
    APPUP("/newsapi/infoflow/appup"),//升级
    SPLASHAD("/newsapi/infoflow/fmobiad"),//启屏广告老接口
    CHANNELLIST("/interface/v1/infoflow/chlist"),//频道列表
    NEWDATA("/interface/v1/infoflow/newinfo"),//新闻最新
    PREVIOUSDATA("/interface/v1/infoflow/previousinfo"),//上一页
    SEARCH("/interface/v1/infoflow/getdatabytitle"),//新闻搜索
    NEWDATANOAD("/newsapi/infoflow/newdata"),//新闻最新老接口（没广告）可以忽略
    RECOMMEND("/newsapi/infoflow/recommendnews"),//每日推荐新闻列表
    THIRDPARTYLOGIN("/user/auth/thirdpartylogin"),//三方登陆
    SYNAPPOTHERUSER("/user/auth/synappotheruser"),//三方登陆数据同步（处理来自其他AppID的同一个用户）
    TOURIST("/user/auth/tourist_login"),//游客登陆
    REFRESHTOKEN("/user/auth/refreshtoken"),//刷新token
    ADCONFIG("/interface/v1/ad/get_ads"),//配置广告位
    SPREAD("/interface/v1/ad/get_splash_ad"),//启屏广告
    ;


    /**
     * Set only by the constructor and never changed afterwards, so each constant's path is fixed.
     */
    private String mUrl;


    ServerApi(String url) {
        mUrl = url;
    }

    /**
     * Parameter classes receive the constant itself, as in addSpecialParams(api), rather than this
     * string.
     */
    public String getUrl() {
        return mUrl;
    }


}
