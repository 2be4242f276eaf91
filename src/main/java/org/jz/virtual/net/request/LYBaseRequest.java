/*
 * Base for the JSON GET requests. Volley calls parseNetworkResponse on its worker thread; that
 * step decodes the body, checks the reply's success marker and calls the subclass's parse. A
 * non-null result then runs updateDB, updateCache and saveTimeStamp in that order, before Volley
 * hands the result to the subclass's listener. A null result at any step becomes a ParseError, so
 * none of those hooks run. Every request gets a 25-second timeout and one retry.
 */
package org.jz.virtual.net.request;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;
import org.jz.virtual.utils.Log;

public abstract class LYBaseRequest<T> extends Request<T> {
    private static final String TAG = "Zhangku_Lib_virtualLYBaseRequest";
    private static final int RETRY_RETRIES = 1;
    /**
     * Static, so it holds the URL of whichever request was built or failed most recently; the
     * default error listener logs this value.
     */
    private static String mUrl;

    /**
     * Used by subclasses whose callers supply no error listener; it only logs the error together
     * with mUrl.
     */
    protected static Response.ErrorListener mDefaultErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d(TAG, "error msg: " + error.toString() + "|url:" + mUrl);
        }
    };

    public LYBaseRequest(int method, String url,
                        Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mUrl = url;
        // With Volley's DefaultRetryPolicy, the first try waits 25000 ms. The single retry's
        // timeout grows by 25000 * 1.0 to 50000 ms.
        setRetryPolicy(new DefaultRetryPolicy(25000,
                    RETRY_RETRIES, 1.0f));
    }

    /**
     * mUrl is reset to this request's URL before super passes the error on, so the default
     * listener logs the URL that actually failed.
     */
    @Override
    public void deliverError(VolleyError error) {
        mUrl = getUrl();
        super.deliverError(error);
    }

    /**
     * A subclass may return a null listener, in which case the result is dropped without notice.
     */
    @Override
    protected void deliverResponse(T response) {
        Response.Listener<T> listener = getListener();

        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json = getJsonFromResponse(response);
        // doParse returns null for an empty body, a failed success check, or a subclass parse
        // failure.
        T result = doParse(json);
        Response resp;
        if (result == null) {
            resp = Response.error(new ParseError(response));
        } else {
            // These hooks run on Volley's worker thread before delivery, and only for a non-null
            // result.
            updateDB(result);
            updateCache(result);
            saveTimeStamp();
            resp = Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        }
        return resp;
    }

    /**
     * Decodes using the charset from the Content-Type header, which Volley's parseCharset defaults
     * to ISO-8859-1 when the header names none. An unsupported charset falls back to the platform
     * default. A null response or body yields "", which doParse logs as no data.
     */
    private String getJsonFromResponse(NetworkResponse response) {
        String json = "";
        if (response != null && response.data != null) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                json = jsonString;
            } catch (UnsupportedEncodingException e) {
                json = new String(response.data);
            }
        }
        return json;
    }

    private T doParse(String json) {
        T result = null;

        Log.d(TAG, "Request url: " + getUrl() + " Do parse json: " + json);

        if (TextUtils.isEmpty(json)) {
            Log.i(TAG, "not receive the response data");
        } else if (!validateResponseSuccess(json)) {
            Log.i(TAG, "receive the response not success");
        } else {
            result = parse(json);
        }
        return result;
    }

    /**
     * Returns true when the top-level "success" is true, or when "message" equals exactly
     * "Success". For example, {"success":false,"message":"Success"} passes and
     * {"message":"success"} fails. A body that is not a JSON object returns false.
     */
    private boolean validateResponseSuccess(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean success = jsonObject.optBoolean("success");
            boolean isSucess = success || (jsonObject.optString("message").equals("Success"));
            return isSucess;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * No-op by default; subclasses override updateDB and updateCache to store results.
     */
    protected void updateDB(T response) {
    }

    protected void updateCache(T response) {
    }

    protected abstract void saveTimeStamp();

    protected abstract T parse(String json);

    protected abstract Response.Listener<T> getListener();
}
