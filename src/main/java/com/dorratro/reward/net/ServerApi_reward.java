/*
 * Maps each server endpoint to its path relative to the server root. getUrl returns only that
 * path, so callers must prepend the host. Paths under /acapi/distri/ serve app lists, ad lists and
 * configuration. Paths under /user/auth/ cover login, tasks, points and cash payout.
 */
package com.dorratro.reward.net;

/**
 * 服务端接口配置文件
 */
public enum ServerApi_reward {
    // 基本数据
    APPUP_REWARD("/acapi/distri/appup"),
    STARTPAGEAD_REWARD("/acapi/distri/startpagead"),
    STAR_ICON_REWARD("/acapi/distri/corner"),             //角标
    CATEGORY_STAR_REWARD("/acapi/distri/appitem"),        //所有星标app
    WHITE_LIST_REWARD("/acapi/distri/appconfig"),         //白名单列表
    BLACK_LIST_REWARD("/acapi/distri/appconfigfalse"),    //黑名单列表
    HOTAPP_REWARD("/acapi/distri/applistad"),             //热门应用，推荐
    RECOMMEND_APP_REWARD("/acapi/distri/apprecommend"),   //推荐应用
    BANNER_REWARD("/acapi/distri/banner"),                //banner广告
    // user
    REGISTER("/user/auth/thirdpartylogin"), // 用户登录
    SEND_SMS("/user/auth/sendsms"),         // 发送短信验证码
    LOGOUT("/user/auth/logout"),            // 退出登录
    ACTION_REPORT("/user/auth/thirdappuse"),    // 操作信息上报
    MAINTAIN("/user/auth/maintain"),        // 维护数据
    BIND_USER_INFO("/user/auth/binduser"),  // 绑定用户身份
    REFRESH_SCORE("/user/auth/getproperty"),    // 更新积分
    REFRESH_TOKEN("/user/auth/refreshtoken"),   // 更新用户信息token
    SHARE_TASK("/user/auth/sharetask"),     // 分享任务
    FLOAT_WINDOW_TASK("/user/auth/floatwindow"),    // 浮窗任务
    MAINTAIN_UPLOAD("/user/auth/userbasicinfo"),    // 维护数据上传
    APP_DOWNLOAD("/user/auth/appdownload"),     //静默下载回传
    CANCASHPAY("/user/auth/cancashpay"),         //查询提现所需金腰
    CASHPAY("/user/auth/cashpay"),             //提现
    CASHPAYDETAIL("/user/auth/cashPayDetail"),
    //系统接口
    NOTICE("/acapi/distri/notice"),         //获取广播信息
    SWITCH("/acapi/distri/switch"),         //获取接口开关状态
    SPECIAL_APP("/acapi/distri/specialapp"),         //获取特殊应用
    ACTIVE_APP("/acapi/distri/activeApp"),         //获取高活跃应用
    SCREEN_AD("/acapi/distri/screenad"),         //获取全屏广告
    QIPAO("/user/auth/collect"),         //气泡
    READ_NEWS("/user/auth/read");         //读了N篇新闻
    /**
     * Set once by the constructor and never changed.
     */
    private String mUrl;

    private ServerApi_reward(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

}
