/*
 * Holds the string and int constants that the request classes combine into URLs and read from
 * replies. RequestParams picks the production or test base URL and appends an API path. It then
 * adds query pairs whose keys are named here, built with EQUALITY_SIGN and joined with CONNECTOR,
 * ending in a SIGNATURE pair. The hot request parsers append the image size suffixes directly to
 * picture URLs. Most values are plain parameter names or API path fragments, and nothing here is
 * computed at run time.
 */
package org.jz.fl.net.request;

/**
 * Changing a key name here changes the query parameter sent by every add method that uses it.
 * RequestParams.getUrl joins the base URL and the API path with no separator, so any leading slash
 * must be in the path string itself; some paths below carry one and some do not.
 */
public class RequestConstants {

	/**
	 * 请求url
	 */
	public static final String SERVER_URL = "http://api.cps.example/index.php?act=";

	/**
	 * 测试请求url
	 */
	public static final String SERVER_URL_TEST = "http://192.168.0.100:9090/cpsapi";  

	/**
	 * 服务器连接接口
	 */
	/************************* 公用的服务器交互start ***************************/
	/**
	 * 接口--——首页轮播
	 */
	public static final String INTERFACE_BANNER = "banner";

	/**
	 * 接口，一级类目
	 */
	public static final String INTERFACE_HOME_CATEGORY = "homecategory";

	/**
	 * 接口，获取taobao key
	 */
	public static final String INTERFACE_TAOBAO_KEY = "/tb/getAppkeyInfo";

	/**
	 * 接口，获取商品详情
	 */
	public static final String INTERFACE_GOODS = "/cps/supervalue";

	/**
	 * 接口，获取商品优惠券
	 */
	public static final String INTERFACE_COUPON = "getcoupon";

	/**
	 * 接口，获取淘口令
	 */
	public static final String INTERFACE_TKL = "/tb/gettdefpwd";

	/**
	 * 接口，每日必抢/品牌/精选
	 */
	public static final String INTERFACE_TOPIC = "/cps/topic";

	/**
	 * 接口，获取优惠券详情
	 */
	public static final String INTERFACE_COUPON_DETAIL = "gettbpwd";
	/**
	 * 在页面来
	 */
	public static final String COUPON_DETAIL_FROM = "couponDetailFrom";
	/**
	 * 开机屏来源
	 */
	public static final int COUPON_DETAIL_FROM_SPLASH = 1;
	/**
	 * 页面
	 */
	public static final int COUPON_DETAIL_FROM_PAGE = 2;

	/**
	 * 接口，闪屏广告接口
	 */
	public static final String INTERFACE_SPLASHAD = "/cps/startpage";

	/**
	 * 接口，获取首页活动
	 */
	public static final String INTERFACE_GET_ACTIVIE = "activity";

	/**
	 * 接口，获取每天必抢好货
	 */
	public static final String INTERFACE_DAY_DAY_BUY = "daydaybuy";

	/***
	 * 接口，手机相关信息上报接口（第一次安装上报）
	 */
	public static final String INTERFACE_APPUP = "/cps/appup";

	/**
	 * COUPON URL
	 */
	public static final String COUPON_URL = "coupon_url";

	/**
	 * 第二类目推荐
	 */
	public static final String INTERFACE_SECOND_RECOMMEND = "/cps/tbkcategoryrecommend";

	/**
	 * 第二类目上新
	 **/
	public static final String INTERFACE_SECOND_NEW_USER = "/cps/newuser";

	/**
	 * 分类拉取
	 */
	public static final String INTERFACE_CAGETORY = "/cps/tbkcategory";

	/**
	 * 新接口---精选
	 */
	public static final String INTERFACE_HOT = "hot";

	/********************** 公用的服务器交互end *******************************/

	/**
	 * 商品图片后缀250
	 */
	public static final String SUFFIX_250 = "_250x250.jpg";

	/**
	 * 商品图片后缀160
	 */
	public static final String SUFFIX_160 = "_160x160.jpg";
	
	/**
	 * Same form as the other suffixes: appending it to "p.jpg" would give "p.jpg_480x480.jpg".
	 */
	public static final String SUFFIX_480 = "_480x480.jpg";

	/**
	 * 商品ID
	 */
	public static final String ITEM_ID = "item_id";
	/**
	 * 商品类目ID
	 */
	public static final String CATEGORY_ID = "category_id";

	/**
	 * 摘要
	 */
	public static final String SUMMARY = "summary";
	/**
	 * 标题
	 */
	public static final String TITLE = "title";
	/**
	 * client_type
	 */
	public static final String CLIENT_TYPE = "client_type";

	/***************************************** 网络请求封装头部参数 ************************/

	/**
	 * 联接符号
	 */
	public static final String CONNECTOR = "&";
	/**
	 * 联接符号
	 */
	public static final String CONNECTOR_GET = "?";
	/**
	 * 相等符号
	 */
	public static final String EQUALITY_SIGN = "=";

	/**
	 * 版本号
	 */
	public static final String VER = "ver";
	/**
	 * 参数
	 */
	public static final String PARAMS = "params";
	/**
	 * 渠道号
	 */
	public static final String CHANNEL = "ch";
	/**
	 * 包名
	 */
	public static final String PKG_NAME = "pkname";
	/**
	 * 设备号
	 */
	public static final String DEVICEID = "device_id";
	/**
	 * APPKEY
	 */
	public static final String APP_KEY = "appkey";
	/**
	 * ip地址
	 */
	public static final String IP_ADDRESS = "ip_address";
	/**
	 * 机型
	 */
	public static final String MODEL = "model";

	/**
	 * RequestParams.addDeviceName fills this key with the same model string that addModel stores
	 * under MODEL.
	 */
	public static final String DEVICE_NAME= "device_name";
	/**
	 * 系统版本号
	 */
	public static final String OS_VERSION = "os_version";
	/**
	 * 版本号
	 */
	public static final String APP_VER = "app_ver";
	/**
	 * 版本号
	 */
	public static final String APP_VER_CODE = "app_ver_code";

	/**
	 * Set by RequestParams.addQueryKeyword. Like most values, it goes through encoderByDES before
	 * it enters the query string.
	 */
	public static final String KEYWORD = "keyword";
	/**
	 * cat 
	 */
	public static final String CAT = "cat";
	/**
	 * pcat
	 */
	public static final String PCAT = "pcat";
	/**
	 * PAGESIZE
	 */
	public static final String PAGE_SIZE = "page_size";
	/**
	 * PAGE_NUM
	 */
	public static final String PAGE_NUM = "page_no";
	/**
	 * IMEI
	 */
	public static final String IMEI = "imei";
	/**
	 * COUPON_TOTAL_COUNT
	 */
	public static final String COUPON_TOTAL_COUNT = "couponTotalCount";
	/**
	 * COUPON_INFO
	 */
	public static final String COUPON_INFO = "couponInfo";
	/**
	 * COUPON_REMAIN_COUNT
	 */
	public static final String COUPON_REMAIN_COUNT = "couponRemainCount";

	/**
	 * COUPON_START_TIME
	 */
	public static final String COUPON_START_TIME = "couponStartTime";
	/**
	 * COUPON_END_TIME
	 */
	public static final String COUPON_END_TIME = "couponEndTime";
	
	/**
	 * RequestParams.addAdzoneid stores the TaoBaoKeUtil value under this key without the empty
	 * check that most other add methods make.
	 */
	public static final String ADZONEID = "adzoneId";

	/**
	 * 组ID
	 */
	public static final String GROUPID = "groupId";

	/**
	 * 签名字段
	 */
	public static final String SIGNATURE = "sig";
	/**
	 * RequestParams.isTest appends this to the external storage root path. In a debuggable build,
	 * a file at that path switches every built URL to the test base.
	 */
	public static final String TEST_FILE_PATH = "/news1234567890";
	/**
	 * These paths begin with a slash, and RequestParams.getUrl adds nothing between the base URL
	 * and the path.
	 */
	public static final String INTERFACE_THIRDPARTYLOGIN = "/user/auth/thirdpartylogin";
	public static final String INTERFACE_SYNAPPOTHERUSER = "/user/auth/synappotheruser";
	public static final String INTERFACE_REFRESHTOKEN = "/user/auth/refreshtoken";
	public static final String INTERFACE_TOURIST = "/user/auth/tourist_login";
	public static final String INTERFACE_JOIN_US = "/tb/getjoinus";
}
