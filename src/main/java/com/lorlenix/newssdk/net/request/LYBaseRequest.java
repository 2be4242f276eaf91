/*
 * Base Volley request for the SDK's JSON endpoints. On the worker thread, it decodes the body with
 * the header charset and checks that the envelope reports success through "success" or message
 * "Success". It then has the subclass parse the body. A non-null result is followed, in order, by
 * updateDB, updateCache and saveTimeStamp, and only then is it returned as a success. A null
 * result becomes a ParseError. Delivery goes to whatever listener the subclass returns. Every
 * instance gets a 25-second timeout with one retry.
 */
package com.lorlenix.newssdk.net.request;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public abstract class LYBaseRequest<T> extends Request<T> {

	private static final String TAG = "LYBaseRequest";
	private static final int RETRY_RETRIES = 1;
	/**
	 * Logs the static mUrl, which holds the URL last assigned by any request's constructor or
	 * deliverError.
	 */
	protected static Response.ErrorListener mDefaultErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.d(TAG, "error msg: " + error.toString() + "|url:" + mUrl);
		}
	};
	private static String mUrl;

	public LYBaseRequest(int method, String url, Response.ErrorListener listener) {
		super(method, url, listener);
		mUrl = url;
		setRetryPolicy(new DefaultRetryPolicy(25000, RETRY_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	@Override
	public void deliverError(VolleyError error) {
		// Set before the error reaches the listener so the logged URL is this request's.
		mUrl = getUrl();
		super.deliverError(error);
	}

	@Override
	protected void deliverResponse(T response) {
		Response.Listener<T> listener = getListener();
		// A subclass returning null receives no response callback.
		if (null != listener) {
			listener.onResponse(response);
		}
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		String json = getJsonFromResponse(response);
		T t = doParse(json);
		Response<T> result = null;
		// Empty bodies, unsuccessful envelopes and parse failures all end here.
		if (null == t) {
			result = Response.error(new ParseError(response));
		} else {
			// These hooks run before the response is delivered; a subclass that throws here
			// prevents the success result.
			updateDB(t);
			updateCache(t);
			saveTimeStamp();
			result = Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
		}
		return result;
	}

	private String getJsonFromResponse(NetworkResponse response) {
		String jsonString = "";
		if (null != response && null != response.data) {
			try {
				jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			} catch (UnsupportedEncodingException e) {
				jsonString = new String(response.data);
			}
		}
		return jsonString;
	}

	private T doParse(String json) {
		T t = null;
		Log.d(TAG, "Request url: " + getUrl() + " Do parse json: " + json);
		if (TextUtils.isEmpty(json)) {
			Log.i(TAG, "not receive the response data");
		} else if (!validateResponseSuccess(json)) {
			Log.i(TAG, "receive the response not success");
		} else {
			t = parse(json);
		}

		return t;
	}

	/**
	 * 请求是否成功
	 */
	private boolean validateResponseSuccess(String json) {
		try {
			// Invalid JSON is caught and counts as not successful.
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.optBoolean("success")) {
				return true;
			}else if(jsonObject.optString("message").equals("Success")){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  
		return false; 
	}

	/**
	 * 更新数据库
	 */
	protected void updateDB(T response) {
	}

	/**
	 * 更新缓存
	 */
	protected void updateCache(T response) {
	}
	
	/**
	 * 保存时间戳
	 */
	protected abstract void saveTimeStamp();

	/**
	 * 不同的json有不同的解析方式
	 */
	protected abstract T parse(String json);

	/**
	 * 获取监听器
	 */
	protected abstract Response.Listener<T> getListener();

}
