/*
 * Builds request URLs as server base, then API path, then query string. Most add and put methods
 * encrypt their value with AESEncryptUtil.encoderByDES and store it in the GET map; addLibVersion
 * stores its value raw. addPostData fills a separate map that getUrl never reads. getUrl joins the
 * GET pairs in HashMap iteration order, appends a "sig" pair made by encrypting the joined string,
 * and then strips spaces. Callers fill the map first and call getUrl last, because the signature
 * covers only what is present at that moment.
 */
package org.jz.virtual.net.request;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.jz.virtual.SpaceApp;
import org.jz.virtual.net.ServerApi;
import org.jz.virtual.utils.AESEncryptUtil;
import org.jz.virtual.utils.ChannelUtil;
import org.jz.virtual.utils.support.PlatformUtils;

public class RequestParams {


    private static final String LOGTAG = "RequestParams";

    private static final String TYPE_BROWSER = "0";
    /**
     * Keys map to values that are already encrypted. A later put with the same key replaces the
     * earlier value, as addAppVersionCode and addLibVersion both do with "app_ver_code".
     */
    private HashMap<String, String> mGetParams;
    private HashMap<String, String> mPostParams;

    private ServerApi mServerApi;
    private String mKeyword = "";

    public RequestParams(ServerApi serverApi) {
        mServerApi = serverApi;
        mGetParams = new HashMap<String, String>();
        mPostParams = new HashMap<String, String>();
    }

    /**
     * A null or empty keyword adds nothing.
     */
    public void putSearchTitle(final String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            String keywordEncoder = AESEncryptUtil.encoderByDES(keyword);
            mGetParams.put("title", keywordEncoder);
        }
    }

    /**
     * Both key and value must be non-empty; otherwise nothing is stored.
     */
    public void putValue(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            value = AESEncryptUtil.encoderByDES(value);
            mGetParams.put(key, value);
        }
    }

    private String getValue(String key) {
        return mGetParams.get(key);
    }

    public void addChannel(final Context context) {
        String mChannel = ChannelUtil.getChannelCode(context);
        if (!TextUtils.isEmpty(mChannel)) {
            mChannel = AESEncryptUtil.encoderByDES(mChannel);
            mGetParams.put("ch", mChannel);
        }
    }

    public void addImei(Context context) {
        String imei = PlatformUtils.getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            imei = AESEncryptUtil.encoderByDES(imei);
            mGetParams.put("imei", imei);
        }
    }

    public void addAppVersion() {
        String version = PlatformUtils.getBrowserVersion();
        if (!TextUtils.isEmpty(version)) {
            version = AESEncryptUtil.encoderByDES(version);
            mGetParams.put("app_ver", version);
        }
    }

    public void addPkName(final Context context) {
        String pkName = context.getPackageName();
        if (!TextUtils.isEmpty(pkName)) {
            pkName = AESEncryptUtil.encoderByDES(pkName);
            mGetParams.put("pkname", pkName);
        }
    }

    /**
     * A version code such as 42 becomes "42" before encryption. Integer.toString never returns an
     * empty string, so this pair is always added.
     */
    public void addAppVersionCode() {
        String appVersionCode = Integer.toString(PlatformUtils
                .getBrowserVersionCode());
        if (!TextUtils.isEmpty(appVersionCode)) {
            appVersionCode = AESEncryptUtil.encoderByDES(appVersionCode);
            mGetParams.put("app_ver_code", appVersionCode);
        }
    }

    /**
     * Stores the lib version unencrypted under the same key as addAppVersionCode, so whichever of
     * the two runs last wins. An empty value is later dropped by getGetParam.
     */
    public void addLibVersion() {
        String libVersionCode = ChannelUtil.getLibVersion();
        mGetParams.put("app_ver_code", libVersionCode);
    }

    public void addModel() {
        String model = PlatformUtils.getModel();
        if (!TextUtils.isEmpty(model)) {
            model = AESEncryptUtil.encoderByDES(model);
            mGetParams.put("model", model);
        }
    }

    /**
     * The client type sent is always the constant "0", encrypted.
     */
    public void addType() {
        String type = AESEncryptUtil.encoderByDES(TYPE_BROWSER);
        mGetParams.put("clienttype", type);
    }

    /**
     * The value is encrypted without an emptiness check; an empty result is dropped later in
     * getGetParam.
     */
    public void addRequestType() {
        String requestType = ChannelUtil.getRequestType(SpaceApp.getInstance());
        requestType = AESEncryptUtil.encoderByDES(requestType);
        mGetParams.put("request_type", requestType);
    }

    /**
     * Negative ids are skipped; 0 and above are added.
     */
    public void addNid(long nid) {
        if (nid >= 0) {
            String nidEncoder = AESEncryptUtil.encoderByDES(String.valueOf(nid));
            mGetParams.put("nid", nidEncoder);
        }
    }

    /**
     * Only APPUP gets extra pairs, namely the app version and its version code.
     */
    public void addSpecialParams(ServerApi api) {
        if (api == ServerApi.APPUP) {
            addAppVersion();
            addAppVersionCode();
        }
    }


    public String getUrl() {
        StringBuffer url = new StringBuffer();
        String serverUrl = getServerUrl();
        String apiUrl = getApiUrl();
        url.append(serverUrl);
        url.append(apiUrl);
        url.append(getHttpGetParamUrl());
        return url.toString().replace(" ", "");// remove all space of the url
    }

    /**
     * Chooses the test or production base according to isTest.
     */
    public String getServerUrl() {
        boolean isTest = isTest();
        return getServerUrl(isTest);
    }

    // In debuggable builds, a marker file on external storage switches requests to the test server
    public static boolean isTest() {
        if ((SpaceApp.getInstance().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return false;
        }
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/folding1234567890";
        File f = new File(path);
        return f.exists();
    }

    private String getServerUrl(boolean isTest) {
        return isTest ? "http://192.168.0.100:8099" : "http://api.host.example";
    }

    private String getApiUrl() {
        return mServerApi.getUrl();
    }

    /**
     * With no GET pairs this returns "", so the URL gets no "?".
     */
    private String getHttpGetParamUrl() {
        String params = getHttpGetParams();
        if (TextUtils.isEmpty(params)) {
            return "";
        }
        StringBuffer url = new StringBuffer();
        url.append("?");
        url.append(params);
        return url.toString();
    }

    /**
     * Returns null for an empty map. Each kept pair is followed by "&"; for example, {a=1, b=2} in
     * iteration order gives "a=1&b=2&", and the last "&" is then removed.
     */
    private String getHttpGetParams() {
        if (mGetParams.isEmpty()) {
            return null;
        }

        StringBuffer httpGetParams = new StringBuffer();

        Iterator<String> iter = mGetParams.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = getValue(key);
            String paramsItem = getGetParam(key, value);
            if (!TextUtils.isEmpty(paramsItem)) {
                httpGetParams.append(paramsItem).append("&");
            }
        }
        httpGetParams = httpGetParams.deleteCharAt(httpGetParams.length() - 1);
        // Appends "&sig=" plus the encryption of the joined string. Because HashMap order varies,
        // the signature is tied to the exact order used here.
        addSignature(httpGetParams);
        return httpGetParams.toString();
    }

    /**
     * Returns "" when the key or the value is empty, which callers use to skip the pair.
     */
    private String getGetParam(String key, String value) {
        StringBuffer params = new StringBuffer();
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params.append(key).append("=").append(value);
            return params.toString();
        }
        return "";
    }

    /**
     * Post values are stored as given, without encryption, and a null value is allowed.
     */
    public void addPostData(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            mPostParams.put(key, value);
        }
    }

    /**
     * Returns the live map, so the caller's changes affect this object.
     */
    public HashMap<String, String> getPostParams() {
        return mPostParams;
    }

    private void addSignature(StringBuffer requestParams) {
        if (!TextUtils.isEmpty(requestParams)) {
            String requestParamStr = AESEncryptUtil
                    .encoderByDES(requestParams.toString());
            requestParams.append("&");
            String params = getGetParam("sig", requestParamStr);
            requestParams.append(params);
        }
    }
}
