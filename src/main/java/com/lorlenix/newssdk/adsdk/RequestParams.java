/*
 * Builds the query URL for ad server calls and keeps a separate map of POST fields. Callers create
 * it with a ServerApi, then add GET values through putValue or the add* helpers, then call getUrl.
 * Each GET value is passed through AESEncryptUtil.encoderByDES before it is stored. getUrl joins
 * host, path and query, and the query ends with a sig pair computed over the already encoded
 * pairs. POST values are stored unencoded and reach the network only through getPostParams.
 */
package com.lorlenix.newssdk.adsdk;

import android.content.Context;
import android.text.TextUtils;

import com.lorlenix.newssdk.utils.AESEncryptUtil;
import com.lorlenix.newssdk.utils.ChannelUtil;
import com.lorlenix.newssdk.utils.PlatformUtils;

import java.util.HashMap;
import java.util.Iterator;

public class RequestParams {
    private static final String LOGTAG = "RequestParams";

    /**
     * 接口返回结果是可以处理的格式
     */
    private static final String TYPE_BROWSER =  "0"; // 浏览器或第三方的标识

    private HashMap<String,String> mPostParams;//POST请求添加的数据
    /**
     * Keys map to already encoded values, and a repeated key replaces the earlier value. HashMap
     * iteration order sets the order of pairs in the query and in the signature input.
     */
    private HashMap<String,String> mGetParams;//GET请求添加的数据

    private ServerApi mServerApi;

    public RequestParams(ServerApi serverApi) {
        this.mServerApi = serverApi;
        mGetParams = new HashMap<>();
        mPostParams = new HashMap<>();
    }

    /**
     * 加密后添加GET参数
     */
    public void putValue(String key,String value) {
        // An empty key or value is dropped silently, so no bare "key=" pair is ever stored from
        // here.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        value = AESEncryptUtil.encoderByDES(value);
        mGetParams.put(key, value);
    }

    private String getValue(String key) {
        return mGetParams.get(key);
    }

    /**
     * 渠道号
     * @param context
     */
    public void addChannel(Context context){
        String channel = ChannelUtil.getChannelCode(context);

        // ch is added only when a channel code is found; otherwise the parameter is left out
        // rather than sent empty.
        if (!TextUtils.isEmpty(channel)){
            channel = AESEncryptUtil.encoderByDES(channel);
            mGetParams.put("ch", channel);
        }
    }

    /**
     * imei唯一标识
     * @param context
     */
    public void addImei(Context context) {
        String imei = PlatformUtils.getImei(context);

        if (!TextUtils.isEmpty(imei)) {
            imei = AESEncryptUtil.encoderByDES(imei);
            mGetParams.put("imei", imei);
        }
    }

    /**
     * app version
     */
    public void addAppVersion() {
        String version = PlatformUtils.getBrowserVersion();

        if (!TextUtils.isEmpty(version)) {
            version = AESEncryptUtil.encoderByDES(version);
            mGetParams.put("app_ver", version);
        }
    }

    /**
     * app包名
     * @param context
     */
    public void addPkName(Context context) {
        String pkName = context.getPackageName();

        if (!TextUtils.isEmpty(pkName)) {
            pkName = AESEncryptUtil.encoderByDES(pkName);
            mGetParams.put("pkname", pkName);
        }
    }

    /**
     * app version code
     */
    public void addAppVersionCode() {
        // Integer.toString never yields an empty string, so app_ver_code is always added; for
        // example, code 12 is encoded from "12".
        String versionCode = Integer.toString(PlatformUtils.getBrowserVersionCode());

        if (!TextUtils.isEmpty(versionCode)) {
            versionCode = AESEncryptUtil.encoderByDES(versionCode);
            mGetParams.put("app_ver_code", versionCode);
        }
    }

    public void addModel() {
        String model = PlatformUtils.getModel();

        if (!TextUtils.isEmpty(model)) {
            model = AESEncryptUtil.encoderByDES(model);
            mGetParams.put("model", model);
        }
    }

    /**
     * 添加接口返回可以处理类型的参数
     */
    public void addType() {
        // Always sent, whatever the device: clienttype is the encoded form of TYPE_BROWSER, "0".
        String requestType = AESEncryptUtil.encoderByDES(TYPE_BROWSER);
        mGetParams.put("clienttype", requestType);
    }

    public String getUrl() {
        StringBuffer url = new StringBuffer();

        String serverUrl = getServerUrl();
        String apiUrl = getApiUrl();

        // Each call rebuilds the query and recomputes the signature, so values added after one
        // call change the URL returned by the next.
        url.append(serverUrl).append(apiUrl).append(getHttpGetParamUrl());

        // Every space is stripped from the finished URL, including any inside encoded values,
        // after the signature was computed.
        return url.toString().replace(" ","");
    }

    /**
     * 获取服务器
     * @return
     */
    private String getServerUrl() {
        return this.mServerApi.getUrl();
    }

    private String getApiUrl() {
        return this.mServerApi.getApi();
    }
    /**
     * get 参数进场URl处理并拼接
     * @return
     */
    private String getHttpGetParamUrl() {
        String getParams = getHttpGetParams();
        String sb;
        // With no GET parameters there is no question mark, leaving just host plus path.
        if (TextUtils.isEmpty(getParams)) {
            sb = "";
        } else {
            StringBuffer url = new StringBuffer();
            url.append("?").append(getParams);
            sb = url.toString();
        }
        return sb;
    }

    /**
     * 获取GET添加参数
     * @return
     */
    private String getHttpGetParams() {
        String getParams;

        if (mGetParams.isEmpty()) {
            getParams = null;
        } else {
            StringBuffer httpGetParams = new StringBuffer();

            Iterator<String> iter = mGetParams.keySet().iterator();

            while (iter.hasNext()) {
                String key = iter.next();
                String value = getValue(key);
                String param = getGetParam(key, value);
                if (!TextUtils.isEmpty(param)) {
                    httpGetParams.append(param).append("&");
                }
            }
            // Removes the trailing ampersand left by the loop, e.g. "ch=A&imei=B&" becomes
            // "ch=A&imei=B" before signing.
            httpGetParams = httpGetParams.deleteCharAt(httpGetParams.length() -1);
            // Signs in place: "ch=A&imei=B" becomes "ch=A&imei=B&sig=S", where S is encoderByDES
            // applied to "ch=A&imei=B".
            addSignature(httpGetParams);
            getParams = httpGetParams.toString();
        }
        return getParams;
    }

    /**
     * Returns "key=value" with both parts as given, or an empty string when either part is empty;
     * the caller skips that empty result.
     */
    private String getGetParam(String key, String value) {
        StringBuffer params = new StringBuffer();

        if (TextUtils.isEmpty(key)) {
            return "";
        }

        if (TextUtils.isEmpty(value)) {
            return "";
        }

        params.append(key).append("=").append(value);

        return params.toString();
    }

    /**
     * post数据
     * @param key
     * @param value
     */
    public void addPostData(String key,String value) {
        // Only the key is checked; a null or empty value is stored as given and replaces any
        // earlier value for that key.
        if(TextUtils.isEmpty(key)) {
            return;
        }

        this.mPostParams.put(key, value);
    }

    /**
     * Returns the internal map itself, so changes the caller makes show up in later reads.
     */
    public HashMap<String, String> getPostParams() {
        return mPostParams;
    }

    /**
     * 签名验证
     * @param requestParams
     */
    private void addSignature(StringBuffer requestParams) {
        if (TextUtils.isEmpty(requestParams)) {
            return;
        }

        String requestParamStr = AESEncryptUtil.encoderByDES(requestParams.toString());
        requestParams.append("&");
        String param = getGetParam("sig", requestParamStr);
        requestParams.append(param);
    }
}
