/*
 * Collects the query and form values for one reward API call and builds its full URL. Callers
 * create it with a ServerApi_reward and add GET values through the put and add methods. Most of
 * those methods store each value after passing it through AESEncryptUtil_reward.encoderByDES,
 * while addPostData keeps POST values as given. getUrl then joins the chosen host, the API's path
 * and a query of key=value pairs followed by a sig pair computed over those pairs. The request
 * classes pass that URL and getPostParams to Volley, so all values must be added before the
 * request is built.
 */
package com.dorratro.reward.net.request;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.dorratro.reward.net.ServerApi_reward;
import com.dorratro.reward.utils.AESEncryptUtil_reward;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.jz.virtual.SpaceApp;
import org.jz.virtual.utils.ChannelUtil;
import org.jz.virtual.utils.support.PlatformUtils;

public class RequestParams_reward {
    private static final String LOGTAG = RequestParams_reward.class.getSimpleName();

    private static final String TYPE_BROWSER = "0";

    /**
     * Maps keys to values that are already encrypted; putting a key again replaces its earlier
     * value.
     */
    private HashMap<String, String> mGetParams;     // 网络请求的参数
    /**
     * Values here stay unencrypted and may be null; the request classes' getParams turns this map
     * into the POST body.
     */
    private HashMap<String, String> mPostParams;    // post方式请求时的参数
    private ServerApi_reward mServerApi;
    private String mKeyword = "";

    public RequestParams_reward(ServerApi_reward mServerApi) {
        this.mServerApi = mServerApi;
        mGetParams = new HashMap<String, String>();
        mPostParams = new HashMap<String, String>();
    }

    public void putSearchTitle(String title) {
        if (!TextUtils.isEmpty(title)) {                            // 加密GET方式时的参数
            title = AESEncryptUtil_reward.encoderByDES(title);
            mGetParams.put("title", title);
        }
    }

    /**
     * A null or empty key or value is dropped silently instead of stored.
     */
    public void putValue(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {                            // 加密GET方式时的参数
            value = AESEncryptUtil_reward.encoderByDES(value);
            mGetParams.put(key, value);
        }
    }

    private String getValue(String key) {
        return mGetParams.get(key);
    }

    public void addChannel(Context context) {
        String ch = ChannelUtil.getChannelCode(context);
        if (!TextUtils.isEmpty(ch)) {                            // 加密GET方式时的参数
            ch = AESEncryptUtil_reward.encoderByDES(ch);
            mGetParams.put("ch", ch);
        }
    }

    public void addImei(Context context) {
        String imei = PlatformUtils.getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            imei = AESEncryptUtil_reward.encoderByDES(imei);
            mGetParams.put("imei", imei);
        }
    }

    public void addAppVersion() {
        String appVer = PlatformUtils.getBrowserVersion();
        if (!TextUtils.isEmpty(appVer)) {
            appVer = AESEncryptUtil_reward.encoderByDES(appVer);
            mGetParams.put("app_ver", appVer);
        }
    }

    public void addPkName(Context context) {
        String pkName = context.getPackageName();
        if (!TextUtils.isEmpty(pkName)) {
            pkName = AESEncryptUtil_reward.encoderByDES(pkName);
            mGetParams.put("pkname", pkName);
        }
    }

    public void addAppVersionCode() {
        // Integer.toString never returns an empty string, so this entry is always added.
        String appVerCode = Integer.toString(PlatformUtils.getBrowserVersionCode());
        if (!TextUtils.isEmpty(appVerCode)) {
            appVerCode = AESEncryptUtil_reward.encoderByDES(appVerCode);
            mGetParams.put("app_ver_code", appVerCode);
        }
    }

    /**
     * Stores the library version unencrypted under the same app_ver_code key that
     * addAppVersionCode uses, so whichever of the two runs last decides the value sent. A null or
     * empty result stays in the map but getGetParam drops it when the query is built.
     */
    public void addLibVersion() {
        String libVer = ChannelUtil.getLibVersion();
        mGetParams.put("app_ver_code", libVer);
    }

    public void addModel() {
        String os_ver = PlatformUtils.getModel();
        if (!TextUtils.isEmpty(os_ver)) {                            // 加密GET方式时的参数
            os_ver = AESEncryptUtil_reward.encoderByDES(os_ver);
            mGetParams.put("model", os_ver);
        }
    }

    public void addType() {
        String mType = AESEncryptUtil_reward.encoderByDES(TYPE_BROWSER);
        mGetParams.put("clienttype", mType);
    }

    /**
     * The request type is encrypted and stored without the empty check the other adders make.
     */
    public void addRequestType() {
        String requestType = ChannelUtil.getRequestType(SpaceApp.getInstance());
        requestType = AESEncryptUtil_reward.encoderByDES(requestType);
        mGetParams.put("request_type", requestType);
    }

    /**
     * Negative ids are not added; zero and above are turned into decimal text and then encrypted.
     */
    public void addNid(long nid) {
        if (nid >= 0) {
            String id = AESEncryptUtil_reward.encoderByDES("" + nid);
            mGetParams.put("nid", id);
        }
    }

    /**
     * Tests the API passed in, not the one given to the constructor. Only the update-check API
     * gets the extra encrypted app version and version code.
     */
    public void addSpecialParams(ServerApi_reward mServerApi) {
        if (mServerApi == ServerApi_reward.APPUP_REWARD) {     // 假设是检测更新的，则特别添加版本号
            addAppVersion();
            addAppVersionCode();
        }
    }

    /**
     * Builds host, then API path, then '?query', and removes every space from the whole string,
     * including spaces inside encrypted values. Each call rebuilds the query, so values added
     * after one call show up in the next.
     */
    public String getUrl() {
        StringBuffer mUrl = new StringBuffer();
        String mServerUrl = getServerUrl();
        String mApiUrl = getApiUrl();
        mUrl.append(mServerUrl);
        mUrl.append(mApiUrl);
        mUrl.append(getHttpGetParamUrl());
        return mUrl.toString().replace(" ", "");
    }

    /**
     * Same as getUrl, but always on SERVER_URL2, whatever isTest returns.
     */
    public String getUrl2() {
        StringBuffer mUrl = new StringBuffer();
        String mServerUrl = getServerUrl2();
        String mApiUrl = getApiUrl();
        mUrl.append(mServerUrl);
        mUrl.append(mApiUrl);
        mUrl.append(getHttpGetParamUrl());
        return mUrl.toString().replace(" ", "");
    }

    public String getServerUrl() {
        boolean isTest = isTest();
        return getServerUrl(isTest);
    }

    public String getServerUrl2() {
        return RequestConstants_reward.SERVER_URL2;
    }

    public static boolean isTest() {
        // Only debuggable builds let a marker file on external storage switch to the test server.
        if ((SpaceApp.getInstance().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return false;
        }
        // The marker file is checked on every getServerUrl call, so creating or deleting it
        // switches hosts for later requests without a restart.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/folding" + "1234567890";
        File f = new File(path);
        if (f.exists()) {
            return true;
        } else {
            return false;
        }
    }

    private String getServerUrl(boolean isTest) {
        if (isTest) {
            return RequestConstants_reward.SERVER_URL_TEST;
        } else {
            return RequestConstants_reward.SERVER_URL;
        }
    }

    private String getApiUrl() {
        return mServerApi.getUrl();
    }

    /**
     * Returns an empty string when there are no GET values, so the URL then ends at the API path
     * with no '?'.
     */
    private String getHttpGetParamUrl() {
        String url = "";
        String httpGetParams = getHttpGetParams();
        if (TextUtils.isEmpty(httpGetParams)) {
            return url;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("?");
        sb.append(httpGetParams);
        url = sb.toString();
        return url;
    }

    /**
     * Joins the pairs with '&', e.g. {ch: A, imei: B} gives 'ch=A&imei=B' before signing. The
     * order follows HashMap iteration, not insertion, and a pair whose value is empty is skipped.
     */
    private String getHttpGetParams() {
        if (mGetParams.isEmpty()) {
            return null;
        }
        StringBuffer sb = new StringBuffer();

        Set<String> keys = mGetParams.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = getValue(key);
            String getParam = getGetParam(key, value);
            if (!TextUtils.isEmpty(getParam)) {
                sb.append(getParam);
                sb.append("&");
            }
        }
        int length = sb.length();
        // Drops the '&' left after the final pair.
        sb.deleteCharAt(length - 1);
        // Signing has to come after that removal, because the signature is computed over exactly
        // the pair string that precedes '&sig='.
        addSignature(sb);
        return sb.toString();
    }

    private String getGetParam(String key, String value) {
        String param = "";
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return param;
        }

        sb.append(key);
        sb.append("=");
        sb.append(value);
        param = sb.toString();
        return param;
    }

    /**
     * Accepts null values; only the key must be non-empty.
     */
    public void addPostData(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            mPostParams.put(key, value);
        }
    }

    public HashMap<String, String> getPostParams() {
        return mPostParams;
    }

    /**
     * Encrypts the whole pair string as it stands and appends '&sig=<result>', so 'ch=A&imei=B'
     * becomes 'ch=A&imei=B&sig=E(ch=A&imei=B)'. The sig pair itself is not part of what gets
     * signed.
     */
    private void addSignature(StringBuffer sb) {
        if (!TextUtils.isEmpty(sb)) {
            String sig = AESEncryptUtil_reward.encoderByDES(sb.toString());                     // 加密签名
            sb.append("&");
            sb.append(getGetParam("sig", sig));
        }
    }
}
