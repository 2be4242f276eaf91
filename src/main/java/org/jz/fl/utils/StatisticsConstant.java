package org.jz.fl.utils;

/**
 * 统计常量
 */
public class StatisticsConstant {

    /**成功*/
    public static final String SUCCESS = "0";

    /**失败*/
    public static final String FAILED = "1";

    /**开始*/
    public static final String START = "2";

    /**首页曝光*/
    public static final String HOMEPAGE = "homepage";

    /**头部搜索点击*/
    public static final String SEARCH_CLICK = "search_click";

    /**点击特色微商*/
    public static final String GOODS_CLICK = "goods_click";

    /**点击排行榜*/
    public static final String SORT_CLICK = "sort_click";

    /**点击两个小图*/
    public static final String PIECE_CLICK = "piece_click";

    /**总私信*/
    public static final String GETTICKET_KOULING = "getticket_kouling";

    /**总全网*/
    public static final String GETTICKET_DIRECT = "getticket_direct";

    /**我的页面曝光(推荐搭配)*/
    public static final String MYPAGE = "mypage";

    /**点击登录*/
    public static final String LOGIN_CLICK = "login_click";

    /**点击设置*/
    public static final String SETTING_CLICK = "setting_click";

    /**意见反馈*/
    public static final String FEEDBACK = "feedback";

    /**清除缓存*/
    public static final String CLEARDATA = "cleardata";

    /**复制单品搜索*/
    public static final String FINDTICKET = "findticket";

    /**检查版本*/
    public static final String CHECK_UPDATE = "check_update";

    /**微信登录*/
    public static final String WEIXIN_LOGIN = "weixin_login";

    /**微信登录成功*/
    public static final String WEIXIN_LOGIN_SUCCEED = "weixin_login_succeed";

    /**手机登录成功*/
    public static final String PHONE_LOGIN_SUCCEED = "phone_login_succeed";

    /**搜索开始*/
    public static final String SEARCH_START = "search_start";

    /**分享*/
    public static final String APP_SHARE = "app_share";

    /**商品分享*/
    public static final String GOODS_SHARE = "goods_share";

    /**绑定*/
    public static final String APP_BINDING = "app_binding";

    /**绑定成功*/
    public static final String APP_BINDING_SUCCEED = "app_binding_succeed";

    /**手机绑定成功*/
    public static final String PHONE_BINDING_SUCCEED = "phone_binding_succeed";

    /**手机绑定*/
    public static final String PHONE_BINDING = "phone_binding";

    /**获取验证码*/
    public static final String GET_VERIFICATION_CODE = "get_verification_code";

    /**退出账户*/
    public static final String QUIT_ACCOUNTS = "quit_accounts";

    /**自动更新*/
    public static final String AUTO_UPDATE = "auto_update";

    /**手动更新*/
    public static final String UPDATE_START = "update_start";

    /**取消更新*/
    public static final String UPDATE_CANCEL = "update_cancel";

    /**微信公众号点击*/
    public static final String WEIXINGONGZHOGNHAO_CLICK = "weixingongzhognhao_click";
}
