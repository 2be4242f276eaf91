/*
 * Lists the server endpoints as enum constants, each holding the path string that RequestParams
 * receives through its ServerApi argument. getUrl returns that string exactly as written, so a
 * leading slash, or the lack of one, is kept.
 */
package org.jz.fl.net;

public enum ServerApi {
	//更新基本接口
    APPUP("/cps/appup"), 
    
    // 开屏广告接口
    SPLASHAD("/cps/startpage"), 
    
    // 淘口令接口
    TKL("/tb/gettdefpwd"),
    // 游客登录
    TOURIST("/user/auth/tourist_login"), 
    
    // 第三方登录接口
    THIRDPARTYLOGIN("/user/auth/thirdpartylogin"), 
    
    // 获取淘宝AppKey信息
    TAOBAO_KEY("/tb/getAppkeyInfo"),
    
    // 淘宝优惠券分类
    CATEGORY("/cps/tbkcategory"),
    
    // 淘宝优惠券接口
	COUPON("getcoupon"),
    
    // 优惠券详情接口
    COUPON_DETAIL("gettbpwd"),
    
    // 加入我们
    JOIN_US("/tb/getjoinus"),
    
    //获取活动接口
    GET_ACTIVE("activity"),
    
    // 首页分类
    HOME_CATEGORY("homecategory"),
    
    TOPIC("/cps/topic"),
    
    HOT("hot"),
    
    GOODS("/cps/supervalue"),
    
    GEN_WO_MAI("daydaybuy"),

    SECOND_RECOMMEND("/cps/tbkcategoryrecommend"),

    BANNER("banner"),

    NEW_USER("/cps/newuser"),
    ;

    private String mUrl;

    ServerApi(String url) {
    	mUrl = url;
    }

    public String getUrl() {
    	return mUrl;
    }


}
