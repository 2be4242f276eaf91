/*
 * Fetches the download target for a native ad and starts the APK download. The GET response's
 * "data" object supplies a click id and a destination link. On delivery, the current network type
 * decides the path: type 1 downloads at once, type 2 first shows a confirmation dialog, and the
 * dialog's click listener proceeds with the stored response. Any other type does nothing.
 * mNetworkType is set on each path before the shared listener passes it to SplashUtil.downloadApk,
 * together with the ad item and ad type given to the constructor.
 */
package com.lorlenix.newssdk.net.request;

import android.content.Context;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lorlenix.newssdk.bean.AdItem;
import com.lorlenix.newssdk.bean.AdNativeDownload;
import com.lorlenix.newssdk.dialog.DialogUtil;
import com.lorlenix.newssdk.dialog.LYDialogListener;
import com.lorlenix.newssdk.utils.AdUtil;
import com.lorlenix.newssdk.utils.NetWorkUtils;
import com.lorlenix.newssdk.utils.SplashUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AdNativeDownloadRequest extends Request<AdNativeDownload> {
	/** Socket timeout in milliseconds */
	public static final int TIMEOUT_MS = 25000;
	/** Maximum number of retries */
	public static final int NUM_RETRIES = 1;

	private AdItem mAdItem;
	private Context mContext;
	private AdNativeDownload mResponse;
	private int mNetworkType;
	private int mAdType;

	public AdNativeDownloadRequest(Context context, AdItem adItem, int adType) {
		// The URL is built from the ad item by AdUtil; no error listener is passed to Volley.
		super(Method.GET, AdUtil.getInstance().replaceActtypeUrl(adItem), null);
		System.out.println("download url:" + AdUtil.getInstance().replaceActtypeUrl(adItem));
		mContext = context;
		mAdItem = adItem;
		mAdType = adType;
		// Waits 25 seconds per attempt and retries once, with Volley's default backoff multiplier.
		setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, NUM_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	@Override
	public Priority getPriority() {
		return Priority.HIGH;
	}

	@Override
	protected Response<AdNativeDownload> parseNetworkResponse(NetworkResponse response) {
		String jsonString = getJsonFromResponse(response);
		Response<AdNativeDownload> responseResult = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// Only "clickid" and "dstlink" are read from the "data" object.
			JSONObject jsonDataObject = jsonObject.optJSONObject("data");
			AdNativeDownload item = new AdNativeDownload();
			item.setClickid(jsonDataObject.optString("clickid"));
			item.setDstlink(jsonDataObject.optString("dstlink"));
			responseResult = Response.success(item, HttpHeaderParser.parseCacheHeaders(response));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Stays null when the body is not valid JSON, because the exception is only printed.
		return responseResult;
	}
	
	private String getJsonFromResponse(NetworkResponse response) {
		String jsonString = "";
		if (null != response && null != response.data) {
			try {
				// Decodes with the charset from the response headers and falls back to the
				// platform default if that charset is unsupported.
				jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			} catch (UnsupportedEncodingException e) {
				jsonString = new String(response.data);
			}
		}
		return jsonString;
	}

	@Override
	protected void deliverResponse(AdNativeDownload response) {
		int networkType = NetWorkUtils.getInstance().getNetWorkState(mContext);
		// 1: download right away, 2: ask the user first
		switch (networkType) {
		case 1:
			// The immediate path passes 2 to downloadApk, while the dialog path passes 1.
			mNetworkType = 2;
			mListener.onResponse(response);
			break;
		case 2:
			// Kept so the dialog listener can deliver it after the user confirms.
			mResponse = response;
			DialogUtil.showDownloadAdNativeDialog(mContext, mDialogListener);
			break;
		// Other network states start no download and show no dialog.
		default:
			break;
		}
	}

	private LYDialogListener mDialogListener = new LYDialogListener() {
		@Override
		public void onClick(View view) {
			mNetworkType = 1;
			mListener.onResponse(mResponse);
		}
	};

	/**
	 * Reads the fields from the given response and starts the download; any exception from
	 * downloadApk is swallowed, so failures are not reported to the caller.
	 */
	private Response.Listener mListener = new Response.Listener<AdNativeDownload>() {

		@Override
		public void onResponse(AdNativeDownload response) {
			String clickid = response.getClickid();
			String dstlink = response.getDstlink();
			try {
				new SplashUtil().downloadApk(mContext, dstlink, clickid, mAdItem, mNetworkType, mAdType);
			} catch (Exception e) {
			}
		}
	};
}
