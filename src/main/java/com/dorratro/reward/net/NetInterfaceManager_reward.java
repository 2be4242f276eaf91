/*
 * Sends the app's server calls through one shared Volley request queue held by a singleton. Each
 * public method picks a ServerApi_reward endpoint, builds a RequestParams_reward for it, wraps
 * that in a request class together with the caller's listeners, and adds it to the queue; replies
 * come back through those listeners or are handled inside the request class itself. Calls built by
 * createGetRequestParams carry device and app fields plus a "ver" value chosen by putVersionValue.
 * Calls built by createPostRequestParams carry a map from one of the create...Params helpers: a
 * JSONObject of device fields and user credentials, serialized and encoded into "params", with a
 * "sig" entry that encodes "params=" followed by that encoded text.
 */
package com.dorratro.reward.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.dorratro.reward.activity.ActionReceiver;
import com.dorratro.reward.bean.ActionLogBean;
import com.dorratro.reward.bean.BannerADBean;
import com.dorratro.reward.bean.BindUserInfoList;
import com.dorratro.reward.bean.BlackListBean;
import com.dorratro.reward.bean.CashBean;
import com.dorratro.reward.bean.MaintainUserInfoBean;
import com.dorratro.reward.bean.NoticeBean;
import com.dorratro.reward.bean.QibaoBean;
import com.dorratro.reward.bean.RefreshTokenBean;
import com.dorratro.reward.bean.ScoreBean;
import com.dorratro.reward.bean.UcenterBean;
import com.dorratro.reward.bean.WhiteListBean;
import com.dorratro.reward.bean.WithdrawCashBean;
import com.dorratro.reward.db.AppInfoDBManager;
import com.dorratro.reward.net.request.ActionLogRequest_reward;
import com.dorratro.reward.net.request.ActiveAppRequest_reward;
import com.dorratro.reward.net.request.AppDownloadRequest;
import com.dorratro.reward.net.request.AppUpRequest_reward;
import com.dorratro.reward.net.request.BannerADRequest_reward;
import com.dorratro.reward.net.request.BindUserInfoRequest_reward;
import com.dorratro.reward.net.request.BlackListRequest_reward;
import com.dorratro.reward.net.request.CanCashPayRequest;
import com.dorratro.reward.net.request.CashDetailsRequest;
import com.dorratro.reward.net.request.CashPayRequest;
import com.dorratro.reward.net.request.HotAppRequest_reward;
import com.dorratro.reward.net.request.LogoutRequest_reward;
import com.dorratro.reward.net.request.MaintainUploadRequest_reward;
import com.dorratro.reward.net.request.MaintainUserInfoRequest_reward;
import com.dorratro.reward.net.request.NoticeRequest_reward;
import com.dorratro.reward.net.request.QipaoRequest;
import com.dorratro.reward.net.request.ReadNewsRequest;
import com.dorratro.reward.net.request.RecommendAppRequest_reward;
import com.dorratro.reward.net.request.RefreshScoreRequest_reward;
import com.dorratro.reward.net.request.RefreshTokenRequest_reward;
import com.dorratro.reward.net.request.RegisterRequest_reward;
import com.dorratro.reward.net.request.RequestParams_reward;
import com.dorratro.reward.net.request.ScreenADRequest_reward;
import com.dorratro.reward.net.request.SendSMSRequest_reward;
import com.dorratro.reward.net.request.ShareTaskRequest_reward;
import com.dorratro.reward.net.request.SpecialAppRequest_reward;
import com.dorratro.reward.net.request.SplashADRequest_reward;
import com.dorratro.reward.net.request.StarIconRequest_reward;
import com.dorratro.reward.net.request.SwitchRequest;
import com.dorratro.reward.net.request.WhiteListRequest_reward;
import com.dorratro.reward.utils.AESEncryptUtil_reward;
import com.dorratro.reward.utils.PreferanceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.jz.virtual.SpaceApp;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.bean.AppUpItem;
import org.jz.virtual.net.request.SplashADDownloadImageRequest;
import org.jz.virtual.upgrade.UpgradeCallBack;
import org.jz.virtual.utils.ChannelUtil;
import org.jz.virtual.utils.Log;
import org.jz.virtual.utils.support.PlatformUtils;

public class NetInterfaceManager_reward {
    /**
     * Log tag used by the putVersionValue trace lines.
     */
    private final String TAG = "NetInterfaceManager";
    /**
     * The single queue every method adds to; it is created once in the constructor and never
     * replaced, so all requests from this class share its dispatch threads.
     */
    private RequestQueue mQueue;

    /**
     * Created eagerly when the class is first loaded, so SpaceApp.getInstance() must already
     * return a usable context at that moment, because the constructor hands it to Volley.
     */
    private static NetInterfaceManager_reward sManager = new NetInterfaceManager_reward();

    /**
     * Private so that getInstance is the only way in, which keeps mQueue to one queue per process.
     */
    private NetInterfaceManager_reward() {
        mQueue = Volley.newRequestQueue(SpaceApp.getInstance());
    }

    /**
     * Returns the same instance on every call; no lazy creation or locking is needed because
     * sManager is built during class initialization.
     */
    public static NetInterfaceManager_reward getInstance() {
        return sManager;
    }

    /**
     * Checks for an app update. The upgrade callback is attached before the request is queued,
     * because once it is in mQueue a network thread may run it at any time.
     */
    public void requestAppUP(UpgradeCallBack upgradeCallBack, Response.Listener<AppUpItem> listener, Response.ErrorListener errorListener) {
        RequestParams_reward requestParams = createGetRequestParams(ServerApi_reward.APPUP_REWARD);
        AppUpRequest_reward appUpRequest = new AppUpRequest_reward(requestParams, listener, errorListener);
        appUpRequest.setUpgradeCallback(upgradeCallBack);
        mQueue.add(appUpRequest);
    }

    /**
     * No listener is passed in, so whatever happens with the splash ad response is handled inside
     * SplashADRequest_reward itself.
     */
    public void requestSplashAD() {
        RequestParams_reward requestParams = createGetRequestParams(ServerApi_reward.STARTPAGEAD_REWARD);
        SplashADRequest_reward splashADRequest = new SplashADRequest_reward(requestParams);
        mQueue.add(splashADRequest);
    }

    /**
     * Only a success listener is forwarded; this method gives the caller no error listener, so
     * failures are not reported back through it.
     */
    public void requestBannerAD(Response.Listener<List<BannerADBean>> listener) {
        RequestParams_reward requestParams = createGetRequestParams(ServerApi_reward.BANNER_REWARD);
        BannerADRequest_reward bannerADRequest = new BannerADRequest_reward(requestParams, listener);
        mQueue.add(bannerADRequest);
    }

    /**
     * checkWifi is passed straight through to HotAppRequest_reward; what it changes is decided
     * there, not here.
     */
    public void requsestHotApp(Response.Listener<List<AppInfo>> listener, Response.ErrorListener errorListener, boolean checkWifi) {
        RequestParams_reward requestParams = createGetRequestParams(ServerApi_reward.HOTAPP_REWARD);
        HotAppRequest_reward hotAppRequest = new HotAppRequest_reward(requestParams, listener, errorListener, checkWifi);
        mQueue.add(hotAppRequest);
    }

    /**
     * Same shape as requsestHotApp but for the recommended list; both send "ver" as 0 (see
     * putVersionValue), so the server gets no stored version for either list.
     */
    public void requsestRecommendApp(Response.Listener<List<AppInfo>> listener, Response.ErrorListener errorListener, boolean checkWifi) {
        RequestParams_reward requestParams = createGetRequestParams(ServerApi_reward.RECOMMEND_APP_REWARD);
        RecommendAppRequest_reward recommendAppRequest = new RecommendAppRequest_reward(requestParams, listener, errorListener, checkWifi);
        mQueue.add(recommendAppRequest);
    }

    /**
     * Fire-and-forget request: no listeners, so the result is used only by StarIconRequest_reward.
     */
    public void requestStarIcon() {
        RequestParams_reward requestParams = createGetRequestParams(ServerApi_reward.STAR_ICON_REWARD);
        StarIconRequest_reward starIconRequest = new StarIconRequest_reward(requestParams);
        mQueue.add(starIconRequest);
    }

    /**
     * Fetches the white list; both listeners receive the parsed list or the Volley error from
     * WhiteListRequest_reward.
     */
    public void requestWhiteList(Response.Listener<List<WhiteListBean>> response, Response.ErrorListener errorListener) {
        RequestParams_reward requestParams = createGetRequestParams(ServerApi_reward.WHITE_LIST_REWARD);
        WhiteListRequest_reward whiteListRequest = new WhiteListRequest_reward(requestParams, response, errorListener);
        mQueue.add(whiteListRequest);
    }

    /**
     * Mirror of requestWhiteList for the black list, with its own endpoint and stored timestamp
     * key.
     */
    public void requestBlackList(Response.Listener<List<BlackListBean>> response, Response.ErrorListener errorListener) {
        RequestParams_reward requestParams = createGetRequestParams(ServerApi_reward.BLACK_LIST_REWARD);
        BlackListRequest_reward blackListRequest = new BlackListRequest_reward(requestParams, response, errorListener);
        mQueue.add(blackListRequest);
    }

    /**
     * Fire-and-forget request; its "ver" ends up as 0 through the ACTIVE_APP case in
     * putVersionValue.
     */
    public void requestActiveApp(){
        RequestParams_reward requestParams = createGetRequestParams(ServerApi_reward.ACTIVE_APP);
        ActiveAppRequest_reward activeAppRequest = new ActiveAppRequest_reward(requestParams);
        mQueue.add(activeAppRequest);
    }

    /**
     * Fire-and-forget request; its "ver" comes from the stored "key_timestamp_screen_ad" value.
     */
    public void requestScreenAd(){
        RequestParams_reward requestParams = createGetRequestParams(ServerApi_reward.SCREEN_AD);
        ScreenADRequest_reward screenADRequest = new ScreenADRequest_reward(requestParams);
        mQueue.add(screenADRequest);
    }

    /**
     * The only call here that skips RequestParams_reward: the image URL and target path go
     * straight to SplashADDownloadImageRequest, so no device fields or "ver" are added.
     */
    public void requestSplashADDownloadImage(boolean isLYAd, String imageUrl, String filePath, SplashADDownloadImageRequest.DownloadImageListener listener){
        SplashADDownloadImageRequest splashADDownloadImageRequest = new SplashADDownloadImageRequest(isLYAd, imageUrl, filePath, listener);
        mQueue.add(splashADDownloadImageRequest);
    }

    /**
     * Registration by phone: the phone number is sent as "open_id" and the SMS code as
     * "validate_code" inside the encoded params.
     */
    public void requestRegister(Response.Listener<UcenterBean> listener, Response.ErrorListener errorListener, String phone, String code) {
        Map<String, String> postData = createRegisterParams(phone, code);
        RequestParams_reward requestParams = createPostRequestParams(ServerApi_reward.REGISTER, postData);
        RegisterRequest_reward registerRequest = new RegisterRequest_reward(requestParams, listener, errorListener);
        mQueue.add(registerRequest);
    }

    /**
     * Asks the server to send a verification code; the reply is handed to the listener as a plain
     * String.
     */
    public void requestSendSMS(Response.Listener<String> listener, Response.ErrorListener errorListener, String phone) {
        Map<String, String> postData = createSendSMSParams(phone);
        RequestParams_reward requestParams = createPostRequestParams(ServerApi_reward.SEND_SMS, postData);
        SendSMSRequest_reward sendSMSRequest = new SendSMSRequest_reward(requestParams, listener, errorListener);
        mQueue.add(sendSMSRequest);
    }

    /**
     * Logs the user out with the open id and access token packed into the encoded params by
     * createLogoutParams.
     */
    public void requestLogout(Response.Listener<UcenterBean> listener, Response.ErrorListener errorListener, String openId, String accessToken) {
        Map<String, String> postData = createLogoutParams(openId,accessToken);
        RequestParams_reward requestParams = createPostRequestParams(ServerApi_reward.LOGOUT, postData);
        LogoutRequest_reward logoutRequest = new LogoutRequest_reward(requestParams, listener, errorListener);
        mQueue.add(logoutRequest);
    }

    /**
     * Reports app-usage data for one package. packInfo is read inside createActionParams; if it is
     * null, the exception is swallowed there and the post carries only the device and credential
     * fields.
     */
    public void postActionLog(Response.Listener<ActionLogBean> listener, Response.ErrorListener errorListener,
                              String openId,String accessToken, ActionReceiver.PackInfo packInfo) {
        // The builder also looks the package up in AppInfoDBManager to add its grade, so this call
        // touches the local database on the caller's thread.
        Map<String, String> postData = createActionParams(openId,accessToken, packInfo);
        RequestParams_reward requestParams = createPostRequestParams(ServerApi_reward.ACTION_REPORT,postData);
        ActionLogRequest_reward request = new ActionLogRequest_reward(requestParams,listener,errorListener);
        mQueue.add(request);
    }

    /**
     * Updates the user profile. Any of nickname, sex, age or headimage that is null or empty is
     * left out of the post, so the caller can send just the fields that changed.
     */
    public void requestMaintainUserInfo(Response.Listener<MaintainUserInfoBean> listener, Response.ErrorListener errorListener, String openId, String accessToken, String nickname, String sex, String age, String headimage) {
        Map<String, String> postData = createMiantainUserInfoParams(openId,accessToken, nickname, sex, age,headimage);
        RequestParams_reward requestParams = createPostRequestParams(ServerApi_reward.MAINTAIN, postData);
        MaintainUserInfoRequest_reward maintainUserInfoRequest = new MaintainUserInfoRequest_reward(requestParams, listener, errorListener);
        mQueue.add(maintainUserInfoRequest);
    }

    /**
     * Binds a third-party account to the user; thirdUserId, thirdNickname and headimage go into
     * the encoded params together with a fixed "bindtype".
     */
    public void requestBindUserInfo(Response.Listener<BindUserInfoList> listener, Response.ErrorListener errorListener, String openId,String accessToken,String thirdUserId, String thirdNickname ,String headimage) {
        Map<String, String> postData = createBindUserInfoParams(openId,accessToken,thirdUserId,thirdNickname,headimage);
        RequestParams_reward requestParams = createPostRequestParams(ServerApi_reward.BIND_USER_INFO, postData);
        BindUserInfoRequest_reward bindUserInfoRequest = new BindUserInfoRequest_reward(requestParams, listener, errorListener);
        mQueue.add(bindUserInfoRequest);
    }

    /**
     * Fetches the score. It reuses createLogoutParams because it needs the same fields: device
     * data plus open_id and access_token.
     */
    public void requestScore(Response.Listener<ScoreBean> listener, Response.ErrorListener errorListener, String openId,String accessToken) {
        Map<String, String> postData = createLogoutParams(openId,accessToken);
        RequestParams_reward requestParams = createPostRequestParams(ServerApi_reward.REFRESH_SCORE, postData);
        RefreshScoreRequest_reward refreshScoreRequest = new RefreshScoreRequest_reward(requestParams, listener, errorListener);
        mQueue.add(refreshScoreRequest);
    }

    /**
     * Exchanges the refresh token for new credentials; unlike the other posts, its map also
     * carries encoded open_id, refresh_token and grant_type at the top level (see
     * createRefreshTokenParams).
     */
    public void requestRefreshToken(Response.Listener<RefreshTokenBean> listener, Response.ErrorListener errorListener, String openId,String refreshToken) {
        Map<String, String> postData = createRefreshTokenParams(openId,refreshToken);
        RequestParams_reward requestParams = createPostRequestParams(ServerApi_reward.REFRESH_TOKEN, postData);
        RefreshTokenRequest_reward refreshTokenRequest = new RefreshTokenRequest_reward(requestParams, listener, errorListener);
        mQueue.add(refreshTokenRequest);
    }

    /**
     * Reports a finished share task; a negative taskId leaves "taskid" out of the post.
     */
    public void postShareTask(Response.Listener<String> listener, Response.ErrorListener errorListener, String openId,String accessToken,int taskId) {
        Map<String, String> postData = createTaskParams( openId, accessToken, taskId);
        RequestParams_reward requestParams = createPostRequestParams(ServerApi_reward.SHARE_TASK,postData);
        ShareTaskRequest_reward request = new ShareTaskRequest_reward(requestParams,listener,errorListener);
        mQueue.add(request);
    }

    /**
     * Same request class and parameter builder as postShareTask; only the endpoint differs, so
     * both listeners get a String reply the same way.
     */
    public void postFloatWindowTask(Response.Listener<String> listener, Response.ErrorListener errorListener, String openId,String accessToken,int taskId) {
        Map<String, String> postData = createTaskParams( openId, accessToken, taskId);
        RequestParams_reward requestParams = createPostRequestParams(ServerApi_reward.FLOAT_WINDOW_TASK,postData);
        ShareTaskRequest_reward request = new ShareTaskRequest_reward(requestParams,listener,errorListener);
        mQueue.add(request);
    }

    /**
     * Reports an app download. grade is sent only when above zero, and the app name goes in under
     * the key "appName".
     */
    public void postAppDownload(Response.Listener<String> listener, Response.ErrorListener errorListener,String openId,String accessToken,int grade,String pkname,String name) {
        Map<String, String> postData = createAppUploadParams(openId, accessToken, grade, pkname ,name);
        RequestParams_reward requestParams = createPostRequestParams(ServerApi_reward.APP_DOWNLOAD,postData);
        AppDownloadRequest request = new AppDownloadRequest(requestParams,listener,errorListener);
        mQueue.add(request);
    }

    /**
     * Asks whether the user may withdraw cash right now; the reply is parsed into a
     * WithdrawCashBean.
     */
    public void postCanCashPay(Response.Listener<WithdrawCashBean> listener, Response.ErrorListener errorListener,String openId,String accessToken) {
        Map<String,String> postData = createCanCashPayParams(openId,accessToken);
        RequestParams_reward requestParams = createPostRequestParams(ServerApi_reward.CANCASHPAY,postData);
        CanCashPayRequest request = new CanCashPayRequest(requestParams,listener,errorListener);
        mQueue.add(request);
    }

    /**
     * Requests a cash withdrawal of amount to account; amount is sent as a JSON number and account
     * as given, with no checks in this class.
     */
    public void postCashPay(Response.Listener<WithdrawCashBean> listener, Response.ErrorListener errorListener,String openId,String accessToken,String account,int amount) {
        Map<String,String> postData = createCashPayParams(openId,accessToken,account,amount);
        RequestParams_reward requestParams = createPostRequestParams(ServerApi_reward.CASHPAY,postData);
        CashPayRequest request = new CashPayRequest(requestParams,listener,errorListener);
        mQueue.add(request);
    }

    /**
     * Posts a score value as a string under "score"; no parsing or range check is done here.
     */
    public void postQipao(Response.Listener<QibaoBean> listener, Response.ErrorListener errorListener,String openId,String accessToken,String score) {
        Map<String,String> postData = createQipaoParams(openId,accessToken,score);
        RequestParams_reward requestParams = createPostRequestParams(ServerApi_reward.QIPAO,postData);
        QipaoRequest request = new QipaoRequest(requestParams,listener,errorListener);
        mQueue.add(request);
    }

    /**
     * Reports reading time. time is sent as given, and the listener receives an Integer parsed by
     * ReadNewsRequest.
     */
    public void postReadNews(Response.Listener<Integer> listener,Response.ErrorListener errorListener,String openId,String accessToken,String time) {
        Map<String,String> postData = createReadNewsParams(openId,accessToken,time);
        RequestParams_reward requestParams = createPostRequestParams(ServerApi_reward.READ_NEWS,postData);
        ReadNewsRequest request = new ReadNewsRequest(requestParams,listener,errorListener);
        mQueue.add(request);
    }

    /**
     * Fetches one page of withdrawal history; page is passed through unchecked and the page size
     * is fixed at 20 by createCashPayDetailsParams.
     */
    public void postCashPayDetail(Response.Listener<List<CashBean>> listener, Response.ErrorListener errorListener,String openId,String accessToken,int page){
        Map<String,String> postData = createCashPayDetailsParams(openId,accessToken,page);
        RequestParams_reward requestParams = createPostRequestParams(ServerApi_reward.CASHPAYDETAIL,postData);
        CashDetailsRequest request = new CashDetailsRequest(requestParams,listener,errorListener);
        mQueue.add(request);
    }

    /**
     * Third caller of createLogoutParams, so its post body has the same fields as requestLogout
     * and requestScore.
     */
    public void requestMaintainUpload(Response.Listener<UcenterBean> listener, Response.ErrorListener errorListener, String openId, String accessToken) {
        Map<String, String> postData = createLogoutParams(openId,accessToken);
        RequestParams_reward requestParams = createPostRequestParams(ServerApi_reward.MAINTAIN_UPLOAD, postData);
        MaintainUploadRequest_reward maintainUploadRequest_reward = new MaintainUploadRequest_reward(requestParams, listener, errorListener);
        mQueue.add(maintainUploadRequest_reward);
    }

    /**
     * Fetches notices; "ver" comes from the stored "timestamp_notice_reward" value.
     */
    public void requestNotice(Response.Listener<List<NoticeBean>> listener, Response.ErrorListener errorListener){
        RequestParams_reward requestParams = createGetRequestParams(ServerApi_reward.NOTICE);
        NoticeRequest_reward noticeRequest = new NoticeRequest_reward(requestParams,listener,errorListener);
        mQueue.add(noticeRequest);
    }

    /**
     * Fire-and-forget request whose response is handled inside SwitchRequest; "ver" comes from
     * "timestamp_switch_reward".
     */
    public void requestSwitch(){
        RequestParams_reward requestParams = createGetRequestParams(ServerApi_reward.SWITCH);
        SwitchRequest request = new SwitchRequest(requestParams);
        mQueue.add(request);
    }

    /**
     * Uses the query-parameter builder, so it sends device fields but no user credentials;
     * putVersionValue always gives it "ver" 0.
     */
    public void getSpecialApp(){
        RequestParams_reward requestParams = createGetRequestParams(ServerApi_reward.SPECIAL_APP);
        SpecialAppRequest_reward specialAppRequest = new SpecialAppRequest_reward(requestParams);
        mQueue.add(specialAppRequest);
    }

    /**
     * Builds the common parameter set for the calls that do not post user data. Fields are added
     * one after another, and putVersionValue runs last, so "ver" is the final value set.
     */
    private RequestParams_reward createGetRequestParams(ServerApi_reward api) {
        // Every field source reads from the application context, not from a caller's context, so
        // this can run without an Activity.
        Context context = SpaceApp.getInstance();
        RequestParams_reward requestParams = new RequestParams_reward(api);
        requestParams.addChannel(context);
        requestParams.addImei(context);
        requestParams.addAppVersion();
        // The library version is added only when ChannelUtil reports a library build; otherwise
        // that field is absent.
        if (ChannelUtil.isLibRequest()){
            requestParams.addLibVersion();
        }
        requestParams.addPkName(context);
        requestParams.addAppVersionCode();
        requestParams.addModel();
        requestParams.addType();
        // Receives the endpoint so that RequestParams_reward can add extras for just that API.
        requestParams.addSpecialParams(api);
        requestParams.addRequestType();
        putVersionValue(api, requestParams);
        return requestParams;
    }

    /**
     * Copies each entry of postData into the request with addPostData. Device fields are not added
     * here; for these calls they travel inside the encoded "params" value the caller built
     * instead.
     */
    private RequestParams_reward createPostRequestParams(ServerApi_reward api,Map<String,String> postData){
        RequestParams_reward requestParams = new RequestParams_reward(api);
        // A null map is allowed and gives a request that carries only the endpoint.
        if (postData != null){
            Iterator<Map.Entry<String,String>> iterator = postData.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String,String> e = iterator.next();
                String key = e.getKey();
                String value = e.getValue();
                requestParams.addPostData(key,value);
            }
        }
        return requestParams;
    }

    /**
     * Builds the registration body. Each JSON put is inside one try, so an exception part way
     * leaves the fields already added, and the method still encodes and returns. Android's
     * JSONObject.put drops the key when the value is null, so a null phone or code simply leaves
     * that field out.
     */
    @NonNull
    private Map<String, String> createRegisterParams(String phone, String code) {
        Map<String, String> postData = new HashMap<>();
        JSONObject newsParams = new JSONObject();
        try {
            // Fixed values sent with every registration; they are constants of the request, not
            // derived from input.
            newsParams.put("third_platform", "44");
            newsParams.put("open_id", phone);
            newsParams.put("validate_code", code);
            newsParams.put("ip_address", PlatformUtils.getHostIP());
            newsParams.put("device_name", PlatformUtils.getModel());
            newsParams.put("os_version", PlatformUtils.getRELEASE());
            newsParams.put("device_id", PlatformUtils.getIMEI());
            newsParams.put("app_ver", PlatformUtils.getBrowserVersion());
            newsParams.put("ch", PlatformUtils.getChannel());
            newsParams.put("clienttype", "0");
        }catch (Exception e){

        }
        // The whole JSON object is serialized and encoded into one string; the server receives
        // this string, not the separate fields.
        String newsParamsEncode = AESEncryptUtil_reward.encoderByDES(newsParams.toString());
        postData.put("params", newsParamsEncode);
        // The signature encodes the literal prefix "params=" joined to the encoded text. If the
        // encoded text is E, "sig" holds encoderByDES("params=E"), so it must be computed from
        // exactly the string stored under "params".
        postData.put("sig", AESEncryptUtil_reward.encoderByDES("params=" + newsParamsEncode));
        return postData;
    }

    /**
     * Builds the SMS request body. The number goes under "mobile", and the address goes under "ip"
     * here while the other builders use "ip_address"; renaming either key changes what this
     * endpoint receives.
     */
    @NonNull
    private Map<String, String> createSendSMSParams(String phone) {
        Map<String, String> postData = new HashMap<>();
        JSONObject newsParams = new JSONObject();
        try {
            newsParams.put("mobile", phone);
            newsParams.put("ip", PlatformUtils.getHostIP());
            newsParams.put("device_name", PlatformUtils.getModel());
            newsParams.put("os_version", PlatformUtils.getRELEASE());
            newsParams.put("device_id", PlatformUtils.getIMEI());
            newsParams.put("app_ver", PlatformUtils.getBrowserVersion());
            newsParams.put("ch", PlatformUtils.getChannel());
            newsParams.put("clienttype", "0");
        }catch (Exception e){

        }
        String newsParamsEncode = AESEncryptUtil_reward.encoderByDES(newsParams.toString());
        postData.put("params", newsParamsEncode);
        postData.put("sig", AESEncryptUtil_reward.encoderByDES("params=" + newsParamsEncode));
        return postData;
    }

    /**
     * Shared by requestLogout, requestScore and requestMaintainUpload, so a field added here is
     * sent by all three calls.
     */
    @NonNull
    private Map<String, String> createLogoutParams(String openId,String accessToken) {
        Map<String, String> postData = new HashMap<>();
        JSONObject newsParams = new JSONObject();
        try {
            newsParams.put("ip_address", PlatformUtils.getHostIP());
            newsParams.put("device_name", PlatformUtils.getModel());
            newsParams.put("os_version", PlatformUtils.getRELEASE());
            newsParams.put("device_id", PlatformUtils.getIMEI());
            newsParams.put("app_ver", PlatformUtils.getBrowserVersion());
            newsParams.put("ch", PlatformUtils.getChannel());
            newsParams.put("open_id", openId);
            newsParams.put("access_token", accessToken);
            newsParams.put("clienttype", "0");
        }catch (Exception e){

        }
        String newsParamsEncode = AESEncryptUtil_reward.encoderByDES(newsParams.toString());
        postData.put("params", newsParamsEncode);
        postData.put("sig", AESEncryptUtil_reward.encoderByDES("params=" + newsParamsEncode));
        return postData;
    }

    /**
     * Builds the usage report: the common device and credential fields, the app's grade from the
     * local database, and the counters held in packInfo.
     */
    private Map<String,String> createActionParams(String openId,String accessToken,ActionReceiver.PackInfo packInfo){
        Map<String,String> postData = new HashMap<>();
        JSONObject newsParams = new JSONObject();
        try {
            newsParams.put("ip_address", PlatformUtils.getHostIP());
            newsParams.put("device_name", PlatformUtils.getModel());
            newsParams.put("os_version", PlatformUtils.getRELEASE());
            newsParams.put("device_id",PlatformUtils.getIMEI());
            newsParams.put("app_ver", PlatformUtils.getBrowserVersion());
            newsParams.put("ch", PlatformUtils.getChannel());
            newsParams.put("open_id", openId);
            newsParams.put("access_token", accessToken);
            newsParams.put("clienttype","0");

            // Looks the package up by name; only the first matching row is used for the grade.
            List<AppInfo> appInfos = AppInfoDBManager.getInstance().selectByPackName(packInfo.pkgName);

            // A null or empty result leaves "grade" out. When present it is sent as a string, for
            // example grade 3 becomes "3", while createAppUploadParams sends grade as a number.
            if (appInfos != null && appInfos.size() >= 1){
                newsParams.put("grade",""+appInfos.get(0).grade);
            }
            // Names differ from the download report: here the keys are "name" and "pkname", there
            // "appName" and "pkname".
            newsParams.put("name",packInfo.appName);
            newsParams.put("pkname",packInfo.pkgName);
            newsParams.put("start_time",packInfo.startTime);
            newsParams.put("forground_time",packInfo.forgroundTime);
            newsParams.put("click_count",packInfo.clickCount);
            newsParams.put("move_count",packInfo.moveCount);
        }catch (Exception e){

        }
        // The plain data holds the access token, so it is not written to the log
        Log.v("ActionReceiver", "post plain data");
        // Encoded after logging, so the encoded form, not the plain JSON, is what leaves the
        // device.
        String newsParamsEncode = AESEncryptUtil_reward.encoderByDES(newsParams.toString());
        postData.put("params",newsParamsEncode);
        postData.put("sig",AESEncryptUtil_reward.encoderByDES("params=" + newsParamsEncode));
        return postData;
    }

    /**
     * Builds the profile update. TextUtils.isEmpty is true for both null and "", so for example
     * nickname "A" with the other three empty sends only "nick_name" besides the common fields.
     */
    @NonNull
    private Map<String, String> createMiantainUserInfoParams(String openId, String accessToken, String nickname, String sex, String age,String headimage) {
        Map<String, String> postData = new HashMap<>();
        JSONObject newsParams = new JSONObject();
        try {
            newsParams.put("ip_address", PlatformUtils.getHostIP());
            newsParams.put("device_name", PlatformUtils.getModel());
            newsParams.put("os_version", PlatformUtils.getRELEASE());
            newsParams.put("device_id", PlatformUtils.getIMEI());
            newsParams.put("app_ver", PlatformUtils.getBrowserVersion());
            newsParams.put("ch", PlatformUtils.getChannel());
            newsParams.put("open_id", openId);
            newsParams.put("access_token", accessToken);
            newsParams.put("clienttype","0");
            if(!TextUtils.isEmpty(nickname)) {
                newsParams.put("nick_name", nickname);
            }
            if(!TextUtils.isEmpty(sex)) {
                newsParams.put("sex", sex);
            }
            if (!TextUtils.isEmpty(age)) {
                newsParams.put("age", age);
            }
            if (!TextUtils.isEmpty(headimage)){
                newsParams.put("head_image",headimage);
            }
        }catch (Exception e){

        }
        String newsParamsEncode = AESEncryptUtil_reward.encoderByDES(newsParams.toString());
        postData.put("params", newsParamsEncode);
        postData.put("sig", AESEncryptUtil_reward.encoderByDES("params=" + newsParamsEncode));
        return postData;
    }

    /**
     * Builds the bind body. "bindtype" is fixed, and the third-party nickname is sent under
     * "wxnickName"; a null nickname or icon is dropped from the JSON by put.
     */
    @NonNull
    private Map<String, String> createBindUserInfoParams(String openId, String accessToken,String thirdUserId, String thirdNickname,String userIcon) {
        Map<String, String> postData = new HashMap<>();
        JSONObject newsParams = new JSONObject();
        try {
            newsParams.put("ip_address", PlatformUtils.getHostIP());
            newsParams.put("device_name", PlatformUtils.getModel());
            newsParams.put("os_version", PlatformUtils.getRELEASE());
            newsParams.put("device_id", PlatformUtils.getIMEI());
            newsParams.put("app_ver", PlatformUtils.getBrowserVersion());
            newsParams.put("ch", PlatformUtils.getChannel());
            newsParams.put("open_id", openId);
            newsParams.put("access_token", accessToken);
            newsParams.put("clienttype","0");
            newsParams.put("userid", thirdUserId);
            newsParams.put("bindtype", "1");
            newsParams.put("wxnickName", thirdNickname);
            newsParams.put("head_image",userIcon);
        }catch (Exception e){

        }
        String newsParamsEncode = AESEncryptUtil_reward.encoderByDES(newsParams.toString());
        postData.put("params", newsParamsEncode);
        postData.put("sig", AESEncryptUtil_reward.encoderByDES("params=" + newsParamsEncode));
        return postData;
    }

    /**
     * Builds the token refresh body; "grant_type" is set both inside the encoded JSON and as a
     * separate top-level entry.
     */
    @NonNull
    private Map<String, String> createRefreshTokenParams(String openId,String refreshToken) {
        Map<String, String> postData = new HashMap<>();
        JSONObject newsParams = new JSONObject();
        try {
            newsParams.put("ip_address", PlatformUtils.getHostIP());
            newsParams.put("device_name", PlatformUtils.getModel());
            newsParams.put("os_version", PlatformUtils.getRELEASE());
            newsParams.put("device_id", PlatformUtils.getIMEI());
            newsParams.put("app_ver", PlatformUtils.getBrowserVersion());
            newsParams.put("ch", PlatformUtils.getChannel());
            newsParams.put("open_id", openId);
            newsParams.put("refresh_token", refreshToken);
            newsParams.put("clienttype","0");
            // Sent inside the JSON as well as at the top level below; both copies carry the same
            // literal value.
            newsParams.put("grant_type","refresh_token");

        }catch (Exception e){

        }
        String newsParamsEncode = AESEncryptUtil_reward.encoderByDES(newsParams.toString());
        postData.put("params", newsParamsEncode);
        postData.put("sig", AESEncryptUtil_reward.encoderByDES("params=" + newsParamsEncode));
        // Unlike every other builder, this map gets three more entries, each encoded on its own,
        // so the post has five keys: params, sig, grant_type, open_id and refresh_token.
        postData.put("grant_type", AESEncryptUtil_reward.encoderByDES("refresh_token"));
        postData.put("open_id",AESEncryptUtil_reward.encoderByDES(openId));
        postData.put("refresh_token",AESEncryptUtil_reward.encoderByDES(refreshToken));
        return postData;
    }

    /**
     * Shared by the share task and float window calls. taskId 0 or above is sent; any negative
     * value, such as -1, leaves "taskid" out, so callers can use a negative id to mean no task.
     */
    @NonNull
    private Map<String,String> createTaskParams(String openId, String accessToken, int taskId){
        Map<String,String> postData = new HashMap<>();
        JSONObject newsParams = new JSONObject();
        try {
            newsParams.put("ip_address", PlatformUtils.getHostIP());
            newsParams.put("device_name", PlatformUtils.getModel());
            newsParams.put("os_version", PlatformUtils.getRELEASE());
            newsParams.put("device_id", PlatformUtils.getIMEI());
            newsParams.put("app_ver", PlatformUtils.getBrowserVersion());
            newsParams.put("ch", PlatformUtils.getChannel());
            newsParams.put("open_id", openId);
            newsParams.put("access_token", accessToken);
            newsParams.put("clienttype","0");
            if (taskId >= 0) {
                newsParams.put("taskid", taskId);
            }
        }catch (Exception e){

        }
        String newsParamsEncode = AESEncryptUtil_reward.encoderByDES(newsParams.toString());
        postData.put("params", newsParamsEncode);
        postData.put("sig", AESEncryptUtil_reward.encoderByDES("params=" + newsParamsEncode));
        return postData;
    }

    /**
     * Builds the download report. grade is added only when above zero, so 0 and negative grades
     * both mean no grade is sent.
     */
    private Map<String,String> createAppUploadParams(String openId,String accessToken,int grade, String pkname,String name){
        Map<String,String> postData = new HashMap<>();
        JSONObject newsParams = new JSONObject();
        try{
            newsParams.put("ip_address", PlatformUtils.getHostIP());
            newsParams.put("device_name", PlatformUtils.getModel());
            newsParams.put("os_version", PlatformUtils.getRELEASE());
            newsParams.put("device_id", PlatformUtils.getIMEI());
            newsParams.put("app_ver", PlatformUtils.getBrowserVersion());
            newsParams.put("ch", PlatformUtils.getChannel());
            newsParams.put("open_id", openId);
            newsParams.put("access_token", accessToken);
            if (grade > 0){
                newsParams.put("grade",grade);
            }
            newsParams.put("pkname",pkname);
            newsParams.put("clienttype","0");
            newsParams.put("appName",name);
        }catch (Exception e){

        }
        String newsParamsEncode = AESEncryptUtil_reward.encoderByDES(newsParams.toString());
        postData.put("params", newsParamsEncode);
        postData.put("sig", AESEncryptUtil_reward.encoderByDES("params=" + newsParamsEncode));
        return postData;
    }

    /**
     * Builds the history query; page is sent as given and "pageSize" is always 20, so page n asks
     * the server for items 20 per page.
     */
    private Map<String,String> createCashPayDetailsParams(String openId,String accessToken,int page){
        Map<String,String> postData = new HashMap<>();
        JSONObject newsParams = new JSONObject();
        try {
            newsParams.put("ip_address",PlatformUtils.getHostIP());
            newsParams.put("device_name",PlatformUtils.getModel());
            newsParams.put("os_version",PlatformUtils.getRELEASE());
            newsParams.put("device_id",PlatformUtils.getIMEI());
            newsParams.put("app_ver",PlatformUtils.getBrowserVersion());
            newsParams.put("ch",PlatformUtils.getChannel());
            newsParams.put("open_id",openId);

            newsParams.put("access_token",accessToken);
            newsParams.put("page",page);
            // Fixed page size; the number of entries a caller gets per page follows from this
            // value.
            newsParams.put("pageSize",20);
            newsParams.put("clienttype","0");
        }catch (Exception e){

        }
        String newsParamsEncode = AESEncryptUtil_reward.encoderByDES(newsParams.toString());
        postData.put("params",newsParamsEncode);
        postData.put("sig",AESEncryptUtil_reward.encoderByDES("params=" + newsParamsEncode));
        return postData;
    }

    /**
     * Only the common device and credential fields: the server decides eligibility from the user
     * alone.
     */
    private Map<String, String> createCanCashPayParams(String openId, String accessToken) {
        Map<String,String> postData = new HashMap<>();
        JSONObject newsParams = new JSONObject();
        try {
            newsParams.put("ip_address",PlatformUtils.getHostIP());
            newsParams.put("device_name",PlatformUtils.getModel());
            newsParams.put("os_version",PlatformUtils.getRELEASE());
            newsParams.put("device_id",PlatformUtils.getIMEI());
            newsParams.put("app_ver",PlatformUtils.getBrowserVersion());
            newsParams.put("ch",PlatformUtils.getChannel());
            newsParams.put("open_id",openId);
            newsParams.put("access_token",accessToken);
            newsParams.put("clienttype","0");
        }catch (Exception e){

        }
        String newsParamsEncode = AESEncryptUtil_reward.encoderByDES(newsParams.toString());
        postData.put("params",newsParamsEncode);
        postData.put("sig",AESEncryptUtil_reward.encoderByDES("params=" + newsParamsEncode));
        return postData;
    }

    /**
     * Adds the target account and the amount as a JSON number; for example amount 5 is sent as 5,
     * not "5".
     */
    private Map<String, String> createCashPayParams(String openId, String accessToken, String account,int amount) {
        Map<String,String> postData = new HashMap<>();
        JSONObject newsParams = new JSONObject();
        try {
            newsParams.put("ip_address",PlatformUtils.getHostIP());
            newsParams.put("device_name",PlatformUtils.getModel());
            newsParams.put("os_version",PlatformUtils.getRELEASE());
            newsParams.put("device_id",PlatformUtils.getIMEI());
            newsParams.put("app_ver",PlatformUtils.getBrowserVersion());
            newsParams.put("ch",PlatformUtils.getChannel());
            newsParams.put("open_id",openId);
            newsParams.put("access_token",accessToken);
            newsParams.put("account",account);
            newsParams.put("amount",amount);
            newsParams.put("clienttype","0");
        }catch (Exception e){

        }
        String newsParamsEncode = AESEncryptUtil_reward.encoderByDES(newsParams.toString());
        postData.put("params",newsParamsEncode);
        postData.put("sig",AESEncryptUtil_reward.encoderByDES("params=" + newsParamsEncode));
        return postData;
    }

    /**
     * The score is kept as the caller's string, so "10" is sent as the string "10", with no number
     * conversion.
     */
    private Map<String, String> createQipaoParams(String openId, String accessToken, String score) {
        Map<String,String> postData = new HashMap<>();
        JSONObject newsParams = new JSONObject();
        try {
            newsParams.put("ip_address",PlatformUtils.getHostIP());
            newsParams.put("device_name",PlatformUtils.getModel());
            newsParams.put("os_version",PlatformUtils.getRELEASE());
            newsParams.put("device_id",PlatformUtils.getIMEI());
            newsParams.put("app_ver",PlatformUtils.getBrowserVersion());
            newsParams.put("ch",PlatformUtils.getChannel());
            newsParams.put("open_id",openId);
            newsParams.put("access_token",accessToken);
            newsParams.put("score",score);
            newsParams.put("clienttype","0");
        }catch (Exception e){

        }
        String newsParamsEncode = AESEncryptUtil_reward.encoderByDES(newsParams.toString());
        postData.put("params",newsParamsEncode);
        postData.put("sig",AESEncryptUtil_reward.encoderByDES("params=" + newsParamsEncode));
        return postData;
    }

    /**
     * time is sent as the caller's string; its unit and format are set by the caller.
     */
    private Map<String, String> createReadNewsParams(String openId, String accessToken,String time) {
        Map<String,String> postData = new HashMap<>();
        JSONObject newsParams = new JSONObject();
        try {
            newsParams.put("ip_address",PlatformUtils.getHostIP());
            newsParams.put("device_name",PlatformUtils.getModel());
            newsParams.put("os_version",PlatformUtils.getRELEASE());
            newsParams.put("device_id",PlatformUtils.getIMEI());
            newsParams.put("app_ver",PlatformUtils.getBrowserVersion());
            newsParams.put("ch",PlatformUtils.getChannel());
            newsParams.put("open_id",openId);
            newsParams.put("access_token",accessToken);
            newsParams.put("time",time);
            newsParams.put("clienttype","0");
        }catch (Exception e){

        }
        String newsParamsEncode = AESEncryptUtil_reward.encoderByDES(newsParams.toString());
        postData.put("params",newsParamsEncode);
        postData.put("sig",AESEncryptUtil_reward.encoderByDES("params=" + newsParamsEncode));
        return postData;
    }

    /**
     * Same common fields as createCanCashPayParams: device data, open_id, access_token and
     * "clienttype".
     */
    @NonNull
    private Map<String,String> createSpecialAppParams(String openId,String accessToken){
        Map<String,String> postData = new HashMap<>();
        JSONObject newsParams = new JSONObject();
        try {
            newsParams.put("ip_address",PlatformUtils.getHostIP());
            newsParams.put("device_name",PlatformUtils.getModel());
            newsParams.put("os_version",PlatformUtils.getRELEASE());
            newsParams.put("device_id",PlatformUtils.getIMEI());
            newsParams.put("app_ver",PlatformUtils.getBrowserVersion());
            newsParams.put("ch",PlatformUtils.getChannel());
            newsParams.put("open_id",openId);
            newsParams.put("access_token",accessToken);
            newsParams.put("clienttype","0");
        }catch (Exception e){

        }
        String newsParamsEncode = AESEncryptUtil_reward.encoderByDES(newsParams.toString());
        postData.put("params",newsParamsEncode);
        postData.put("sig",AESEncryptUtil_reward.encoderByDES("params=" + newsParamsEncode));
        return postData;
    }

    /**
     * Chooses the "ver" value for query-parameter requests. Most endpoints send the long stored
     * under their own preference key; the hot app, recommended app, special app and active app
     * endpoints send 0. An endpoint with no case keeps the starting value 1, so a new call added
     * to createGetRequestParams without a case here sends "ver" 1.
     */
    private void putVersionValue(ServerApi_reward api, RequestParams_reward requestParams) {
        long timestamp = 1;
        switch (api) {
            case APPUP_REWARD:
                // Reads from PreferanceUtil's no-recovery store; the key names here must match the
                // ones the request classes write, or the server gets a stale or default version.
                timestamp = PreferanceUtil.getNoRecoveryLong("timestamp_appup_reward_reward");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_APPUP_REWARD = " + timestamp);
                break;
            case BANNER_REWARD:
                timestamp = PreferanceUtil.getNoRecoveryLong("timestamp_banner_reward_reward");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_BANNER_REWARD = " + timestamp);
                break;
            case STARTPAGEAD_REWARD:
                timestamp = PreferanceUtil.getNoRecoveryLong("timestamp_splash_ad_reward");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_SPLASHAD_REWARD = " + timestamp);
                break;
            case HOTAPP_REWARD:
                // Set to 0 rather than read, so the hot app list is always requested as version 0.
                timestamp = 0;
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_HOT_APP = " + timestamp);
                break;
            case RECOMMEND_APP_REWARD:
                // Also fixed at 0, like the hot app case.
                timestamp = 0;
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_APP_RECOMMEND_REWARD = " + timestamp);
                break;
            case STAR_ICON_REWARD:
                timestamp = PreferanceUtil.getNoRecoveryLong("timestamp_star_icon_reward");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_STAR_ICON_REWARD = " + timestamp);
                break;
            case WHITE_LIST_REWARD:
                timestamp = PreferanceUtil.getNoRecoveryLong("timestamp_white_list_reward");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_WHITE_LIST_REWARD = " + timestamp);
                break;
            case BLACK_LIST_REWARD:
                timestamp = PreferanceUtil.getNoRecoveryLong("timestamp_black_list_reward");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_BLACK_LIST_REWARD = " + timestamp);
                break;
            case NOTICE:
                timestamp = PreferanceUtil.getNoRecoveryLong("timestamp_notice_reward");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_NOTICE_REWARD = " + timestamp);
                break;
            case SWITCH:
                timestamp = PreferanceUtil.getNoRecoveryLong("timestamp_switch_reward");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_NOTICE_REWARD = " + timestamp);
                break;
            case SPECIAL_APP:
                // Fixed at 0, so the special app request never sends a stored version.
                timestamp = 0;
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_NOTICE_REWARD = " + timestamp);
                break;
            case SCREEN_AD:
                // The only key here with a "key_" prefix; it is read exactly as written.
                timestamp = PreferanceUtil.getNoRecoveryLong("key_timestamp_screen_ad");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_SCREEN_AD = " + timestamp);
                break;
            // For this endpoint the value sent is 0, because the assignment after the read
            // replaces what was stored.
            case ACTIVE_APP:
                timestamp = PreferanceUtil.getNoRecoveryLong("timestamp_active_app_reward");
                timestamp = 0;
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_SCREEN_AD = " + timestamp);
                break;
        }
        // The long is sent as decimal text: a stored 42 gives "ver" "42", the fixed cases give
        // "0", and an endpoint with no case gives "1".
        requestParams.putValue("ver", String.valueOf(timestamp));
    }
}
