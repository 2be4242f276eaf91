/*
 * Shared Volley request base for calls whose JSON reply carries a success flag. Subclasses supply
 * parse, getListener and saveTimeStamp. The base decodes the body to text, checks success and
 * calls parse. On a non-null result it runs updateDB, updateCache and saveTimeStamp before
 * returning a success with cache headers; a null result becomes a ParseError.
 */
package org.jz.fl.net.request;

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
	/**
	 * This field is static, so all instances share one value. It holds the URL of the most
	 * recently constructed request, or of the last one to deliver an error, and that is what the
	 * default error listener logs.
	 */
	private static String mUrl;

	protected static Response.ErrorListener mDefaultErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Log.d(TAG, "error msg: " + error.toString() + "|url:" + mUrl);
		}
	};

	private static final int RETRY_RETRIES = 1;

	public LYBaseRequest(int method, String url, Response.ErrorListener listener) {
		super(method, url, listener);
		mUrl = url;
		// A 25000 ms timeout with one retry and multiplier 1 lets a request be sent twice, with
		// the retry waiting up to 50000 ms.
		DefaultRetryPolicy policy = new DefaultRetryPolicy(25000,
				RETRY_RETRIES, 1f);
		setRetryPolicy(policy);
	}

	abstract protected Response.Listener<T> getListener();

	abstract protected T parse(String data);

	abstract protected void saveTimeStamp();

	protected void updateDB(T response) {

	}

	protected void updateCache(T response) {

	}

	@Override
	public void deliverError(VolleyError error) {
		mUrl = getUrl();
		super.deliverError(error);
	}

	@Override
	protected void deliverResponse(T response) {
		Response.Listener<T> listener = getListener();
		// With a null listener the parsed response is dropped without notice.
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		String json = getJsonFromResponse(response);

		T mResponse = doParse(json);
		Response<T> result;
		// The hooks run only after a non-null parse, in the order updateDB, updateCache, then
		// saveTimeStamp, all before delivery.
		if (mResponse == null) {
			result = Response.error(new ParseError(response));
		} else {
			updateDB(mResponse);
			updateCache(mResponse);
			saveTimeStamp();
			result = Response.success(mResponse,
					HttpHeaderParser.parseCacheHeaders(response));
		}

		return result;
	}

	private String getJsonFromResponse(NetworkResponse response) {
		String json = "";
		if (response != null && response.data != null) {
			try {
				json = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
			} catch (UnsupportedEncodingException e) {
				// Falls back to the platform default charset when the header names a charset that
				// is not supported.
				json = new String(response.data);
			}
		}
		return json;
	}

	private T doParse(String json) {
		Log.d(TAG, "Request url: " + getUrl() + " Do parse json: " + json);
		T result = null;
		if (!TextUtils.isEmpty(json)) {
			if (validateResponseSuccess(json)) {
				result = parse(json);
			} else {
				Log.i(TAG, "receive the response not success");
			}
		} else {
			Log.i(TAG, "not receive the response data");
		}
		return result;
	}

	private boolean validateResponseSuccess(String json) {
		boolean success = true;
		try {
			JSONObject object = new JSONObject(json);
			// Passes if success is true or message is exactly "Success". Text that is not a JSON
			// object fails the check and is logged.
			success = object.optBoolean("success")
					|| object.optString("message").equals("Success");
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}
}
