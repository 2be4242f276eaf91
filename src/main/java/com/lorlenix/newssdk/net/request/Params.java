/*
 * Collects request parameters and assembles the full GET URL: the server host, the API path of the
 * chosen ServerApi, then a query string of key=value pairs ending in a sig pair. Every query value
 * passes through the subclass's encoder before it is stored, and the subclass also picks the
 * default host. POST data is kept in a separate map and is not encoded. Callers fill parameters
 * with the put/add methods first and call getUrl last, because the query and its signature are
 * built from whatever the map holds at that moment.
 */
package com.lorlenix.newssdk.net.request;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.lorlenix.newssdk.NewsSdkApplication;
import com.lorlenix.newssdk.net.ServerApi;
import com.lorlenix.newssdk.utils.ChannelUtil;
import com.lorlenix.newssdk.utils.PlatformUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public abstract class Params {

    private final static String LOGTAG = RequestParams.class.getSimpleName();

    private static final String TYPE_BROWSER = "0";
    /**
     * Query values, already encoded, keyed by parameter name; adding the same key twice keeps only
     * the last value.
     */
    private HashMap<String, String> mGetParams;
    private ServerApi mServerApi;
    /**
     * POST form fields, stored as given with no encoding; a null value is accepted.
     */
    private HashMap<String, String> mPostParams;
    private String mKeyword = "";

    public Params(ServerApi serverApi) {
        mServerApi = serverApi;
        mGetParams = new HashMap<String, String>();
        mPostParams = new HashMap<String, String>();
    }

    public void putSearchTitle(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            keyword = encoder(keyword);
            mGetParams.put("title", keyword);
        }
    }

    public void putValue(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            value = encoder(value);
            mGetParams.put(key, value);
        }
    }

    private String getValue(String key) {
        return mGetParams.get(key);
    }

    public void addChannel(Context context) {
        String channel = ChannelUtil.getChannelCode(context);
        if (!TextUtils.isEmpty(channel)) {
            channel = encoder(channel);
            mGetParams.put("ch", channel);
        }
    }

    public void addImei(Context context) {
        String imei = PlatformUtils.getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            imei = encoder(imei);
            mGetParams.put("imei", imei);
        }
    }

    public void addAppVersion() {
        String version = PlatformUtils.getBrowserVersion();
        if (!TextUtils.isEmpty(version)) {
            version = encoder(version);
            mGetParams.put("app_ver", version);
        }
    }

    public void addPkName(Context context) {
        String pkName = context.getPackageName();
        if (!TextUtils.isEmpty(pkName)) {
            pkName = encoder(pkName);
            mGetParams.put("pkname", pkName);
        }
    }

    public void addAppVersionCode() {
        String versionCode = Integer.toString(PlatformUtils.getBrowserVersionCode());
        // Integer.toString never gives an empty string, so the version code is always added.
        if (!TextUtils.isEmpty(versionCode)) {
            versionCode = encoder(versionCode);
            mGetParams.put("app_ver_code", versionCode);
        }
    }

    public void addModel() {
        String model = PlatformUtils.getModel();
        if (!TextUtils.isEmpty(model)) {
            model = encoder(model);
            mGetParams.put("model", model);
        }
    }

    public void addType() {
        String requestType = encoder(TYPE_BROWSER);
        mGetParams.put("clienttype", requestType);
    }

    public void addNid(long nid) {
        // Negative ids are left out of the query.
        if (nid >= 0) {
            String nidEncoder = encoder(String.valueOf(nid));
            mGetParams.put("nid", nidEncoder);
        }
    }

    public void addSpecialParams(ServerApi serverApi) {
        // Only CHANNELLIST and APPUP get extra parameters; any other API gets nothing added here.
        if (serverApi == ServerApi.CHANNELLIST) {
            putValue("num", "10");
        } else if (serverApi == ServerApi.APPUP) {
            addAppVersion();
            addAppVersionCode();
        }
    }

    public String getUrl() {
        // The host is resolved on every call, so the test-server switch is read again each time a
        // URL is built.
        StringBuffer url = new StringBuffer();
        String serverUrl = getServerUrl();
        String apiUrl = getApiUrl();
        url.append(serverUrl);
        url.append(apiUrl);
        url.append(getHttpGetParamUrl());
        return url.toString().replace(" ", "");
    }

    public String getServerUrl() {
        boolean isTest = isTest();
        return getServerUrl(isTest);
    }

    // In debuggable builds, a marker file on external storage switches requests to the test server
    public static boolean isTest() {
        // Non-debuggable builds never use the test server, whatever is on storage.
        if ((NewsSdkApplication.getInstance().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return false;
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/news1234567890";
        File f = new File(path);
        return f.exists();
    }

    /**
     * The four user-account APIs go to their own host, and every other API uses the subclass's
     * host. When the test flag is set, it overrides both.
     */
    private String getServerUrl(boolean isTest) {
        if (isTest) {
            return "http://192.168.0.100";
        } else
            return mServerApi == ServerApi.THIRDPARTYLOGIN
                    || mServerApi == ServerApi.SYNAPPOTHERUSER
                    || mServerApi == ServerApi.TOURIST
                    || mServerApi == ServerApi.REFRESHTOKEN
                    ? "http://user.newsfeed.example" : selectServerUrl();
    }

    protected abstract String selectServerUrl();

    private String getApiUrl() {
        return mServerApi.getUrl();
    }

    private String getHttpGetParamUrl() {
        // An empty parameter map gives null here, which yields a URL with no '?' at all.
        String parsms = getHttpGetParams();
        if (TextUtils.isEmpty(parsms)) {
            return "";
        } else {
            StringBuffer url = new StringBuffer();
            url.append("?");
            url.append(parsms);
            return url.toString();
        }
    }

    private String getHttpGetParams() {
        if (mGetParams.isEmpty()) {
            return null;
        } else {
            StringBuffer httpGetParams = new StringBuffer();
            // HashMap order is unspecified, so the pairs, and the text fed to the signature, come
            // out in whatever order the map iterates.
            Iterator<String> iterator = mGetParams.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = getValue(key);
                String param = getGetParam(key, value);
                // Pairs with an empty key or value are skipped, so no blank pair reaches the
                // query.
                if (!TextUtils.isEmpty(param)) {
                    httpGetParams.append(param);
                    httpGetParams.append("&");
                }
            }
            // Drops the '&' left after the last pair before the signature is added.
            httpGetParams = httpGetParams.deleteCharAt(httpGetParams.length() - 1);
            addSignature(httpGetParams);
            return httpGetParams.toString();
        }
    }

    private String getGetParam(String key, String value) {
        StringBuffer param = new StringBuffer();
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return "";
        }
        param.append(key);
        param.append("=");
        param.append(value);
        return param.toString();
    }

    public void addPostData(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            mPostParams.put(key, value);
        }
    }

    /**
     * Returns the live map, so a caller that changes it changes what is posted.
     */
    public HashMap<String, String> getPostParams() {
        return mPostParams;
    }

    private void addSignature(StringBuffer requestParams) {
        // Signs only the pairs. With a=X and b=Y the text becomes a=X&b=Y&sig=E, where E is the
        // encoder applied to "a=X&b=Y", computed before the sig pair is appended.
        if (!TextUtils.isEmpty(requestParams)) {
            String requestParamStr = encoder(requestParams.toString());
            requestParams.append("&");
            String param = getGetParam("sig", requestParamStr);
            requestParams.append(param);
        }
    }

    /**
     * Turns a raw value into the form sent in the query; each subclass supplies its own cipher.
     */
    protected abstract String encoder(String keyword);

}
