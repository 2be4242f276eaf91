/*
 * Volley GET request that fetches the ad configuration from the URL a RequestParams builds, with a
 * 25 second timeout and one retry. parseNetworkResponse decodes the body and hands it to doParse.
 * When the server reports success, doParse decrypts the data field if it is flagged as encrypted,
 * then stores the JSON through AdSdkUtils.saveAdConfig. doParse always returns null, so the
 * listener receives null, and the saved configuration is the real outcome.
 */
package com.lorlenix.newssdk.adsdk.request;

import android.net.ParseException;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lorlenix.newssdk.adsdk.AdSdkConfig;
import com.lorlenix.newssdk.adsdk.AdSdkUtils;
import com.lorlenix.newssdk.adsdk.RequestParams;
import com.lorlenix.newssdk.utils.AESEncryptUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联网请求
 */
public class AdConfigRequest extends Request<AdSdkConfig> {

    private static final String TAG = "LYBaseRequest";//日志log

    private static final int RETRY_RETRIES = 1;

    /**
     * Static, so it is shared by every instance and holds the URL of the most recently constructed
     * request; the default error listener logs that value.
     */
    private static String mUrl;

    /**
     * 网络请求结果回调
     */
    private Response.Listener<AdSdkConfig> mListener;

    /**
     * error message in default.
     */
    protected static Response.ErrorListener mDefaultErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d(TAG, "error msg: " + error.toString() + "|url:" + mUrl);
        }
    };

    /**
     * 构造方法
     */
    public AdConfigRequest(RequestParams requestParams,  Response.ErrorListener errorListener, Response.Listener<AdSdkConfig> listener){
        // A null error listener is replaced by the default one, which only logs. getUrl is called
        // again on the next line, which rebuilds the query and signature a second time.
        super(Method.GET, requestParams.getUrl(), errorListener != null ? errorListener : mDefaultErrorListener);
        mUrl = requestParams.getUrl();
        this.mListener = listener;
        // 25000 ms initial timeout and one retry, so each request is attempted at most twice.
        setRetryPolicy(new DefaultRetryPolicy(25000,
                RETRY_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected void deliverResponse(AdSdkConfig response) {
        Response.Listener<AdSdkConfig> listener = getListener();

        // With no listener, delivery does nothing.
        if (listener != null) {
            listener.onResponse(response);
        }

    }

    @Override
    protected Response<AdSdkConfig> parseNetworkResponse(NetworkResponse response) {
        String json = getJsonFromResponse(response);

        AdSdkConfig t = this.doParse(json);

        return Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * @param response
     * @return
     *                      转码json
     */
    private String getJsonFromResponse(NetworkResponse response) {
        String data;

        if (response != null && response.data != null) {
            try {
                // Uses the charset taken from the response headers, falling back to the platform
                // default when that charset is unsupported; a null response or body yields an
                // empty string.
                data = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                // ignore charset error
                data = new String(response.data);
            }
        } else {
            data = "";
        }

        return data;
    }

    /**
     * 解析响应，必要时解密data后保存广告配置
     */
    private AdSdkConfig doParse(String json) {
        Log.d(TAG, "Request url: " + getUrl()+ " Do parse json: " + json);

        if (TextUtils.isEmpty(json)) {
            Log.i(TAG, "not receive the response data");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getBoolean and getInt throw JSONException when success or encrypt is missing, so
                // such a response is only logged through the catch and nothing is saved.
                if (jsonObject.getBoolean("success")) {
                    int encrypt = jsonObject.getInt("encrypt");
                    // Only encrypt == 1 triggers decryption. The decoded text must parse as a JSON
                    // array, which replaces the string, so "data":"..." is saved as "data":[...].
                    if (encrypt == 1) {
                        String data = jsonObject.getString("data");
                        data = AESEncryptUtil.decoderByDES2016(data);
                        Log.i(TAG, "data:" + data);
                        JSONArray dataArray = new JSONArray(data);
                        jsonObject.put("data", dataArray);
                    }
                    Log.i(TAG, "jsonObject:" + jsonObject.toString());
                    // When success is false, this save is skipped.
                    AdSdkUtils.saveAdConfig(jsonObject.toString());
                }
            } catch (ParseException e) {
                    e.printStackTrace();
            } catch (JSONException e) {
                    e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * @param json
     * @return
     *                      验证数据正确性
     */
    private boolean validateResponseSuccess(String json) {
        // Returns the success flag, or false when the body is not JSON or lacks the flag.
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getBoolean("success");
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private  Response.Listener<AdSdkConfig> getListener() {
        return mListener;
    }
}
